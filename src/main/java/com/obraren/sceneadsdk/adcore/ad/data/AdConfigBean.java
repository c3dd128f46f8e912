package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * The server's ad config, kept as it comes.
 */
public class AdConfigBean {
}
