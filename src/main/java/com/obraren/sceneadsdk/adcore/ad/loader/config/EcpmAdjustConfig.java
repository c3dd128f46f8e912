/*
 * Serves the global config through one shared instance. Each getter reads the copy ConfigCache
 * holds at the moment of the call, so a config saved later shows up on the next read. When nothing
 * is stored, a fresh GlobalConfigBean stands in, and getters return Java's field defaults: 0,
 * false or null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;

import java.math.BigDecimal;

/**
 * The global config as the loaders read it, from the copy ConfigCache keeps.
 */
public class EcpmAdjustConfig {
    private static final EcpmAdjustConfig INSTANCE = new EcpmAdjustConfig();
    private static final int DEFAULT_CACHE_EXPIRE_MINUTES = 30;
    private static final int DEFAULT_WAITING_LIMIT_MILLIS = 3000;

    public static EcpmAdjustConfig getInstance() {
        return INSTANCE;
    }

    private GlobalConfigBean config() {
        GlobalConfigBean bean = ConfigCache.loadGlobalConfig();
        // Never returns null, so the getters need no null checks of their own. getStratifyConfig
        // and getEcpmThreshold can still return null.
        return bean != null ? bean : new GlobalConfigBean();
    }

    public BigDecimal getAdjustEcpmPriceWhenLoss() {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 becomes
        // exactly 0.1 rather than its binary expansion.
        return BigDecimal.valueOf(config().adjustEcpmPriceWhenLoss);
    }

    public BigDecimal getAdjustEcpmPriceWhenWin() {
        return BigDecimal.valueOf(config().adjustEcpmPriceWhenWin);
    }

    /**
     * The limits of a position type; the defaults where the config has none.
     */
    public GlobalConfigBean.PositionGroupConfig getPositionGroupConfig(int adPositionType) {
        GlobalConfigBean bean = config();
        if (bean.configs != null) {
            for (GlobalConfigBean.PositionGroupConfig groupConfig : bean.configs) {
                // The first entry with a matching type wins, and later duplicates are ignored.
                if (groupConfig.adPositionType == adPositionType) {
                    return groupConfig;
                }
            }
        }
        // A type missing from the config, or no config at all, gets 30 minutes of caching and a
        // 3000 ms wait. The object is built anew on each call.
        GlobalConfigBean.PositionGroupConfig defaults = new GlobalConfigBean.PositionGroupConfig();
        defaults.adPositionType = adPositionType;
        defaults.cacheExpireTime = DEFAULT_CACHE_EXPIRE_MINUTES;
        defaults.waitingLimit = DEFAULT_WAITING_LIMIT_MILLIS;
        return defaults;
    }

    public GlobalConfigBean.StratifyConfig getStratifyConfig() {
        return config().stratifyConfig;
    }

    public boolean isPrimeRitEnabled() {
        return config().primeRitEnabled;
    }

    public int getBidMode() {
        return config().bidMode;
    }

    public boolean isEcpmFilterEnabled() {
        return config().ecpmFilterEnabled;
    }

    public Double getEcpmThreshold() {
        return config().ecpmThreshold;
    }
}
