package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * The server's strategy bundle, kept as it comes.
 */
public class PositionConfigBundle {
}
