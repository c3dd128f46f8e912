/*
 * Singleton facade that reads the platforms' id configs, keyed by a string, from ConfigCache on
 * every call.
 */
package com.obraren.sceneadsdk.dynamic.source.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;

/**
 * The platforms' app ids that the server sent after the start, as ConfigCache keeps them.
 */
public class AdSourceConfigProvider {
    private static final AdSourceConfigProvider INSTANCE = new AdSourceConfigProvider();

    public static AdSourceConfigProvider getInstance() {
        return INSTANCE;
    }

    public Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        // Nothing is kept here, so each call returns whatever ConfigCache loads at that moment.
        return ConfigCache.loadAdSourceIdConfigs();
    }
}
