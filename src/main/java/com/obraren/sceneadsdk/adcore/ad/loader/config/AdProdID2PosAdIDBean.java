package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * One product id and its ad position id, as the server maps them.
 */
public class AdProdID2PosAdIDBean {
}
