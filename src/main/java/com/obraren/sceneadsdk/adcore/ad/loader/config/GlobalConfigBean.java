/*
 * A data holder filled from the server's global config: public fields plus a nested StratifyConfig
 * with accessors, and no logic. Values the server leaves out keep Java's defaults. An empty bean
 * therefore means no position entries, zero price adjustments, both switches off and no threshold.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.List;
import java.util.Map;

/**
 * The server's global ad config: per position type the cache and waiting limits, the show limits and the bidding
 * prices.
 */
public class GlobalConfigBean {
    /**
     * Searched by adPositionType in EcpmAdjustConfig. A null list counts as no entries.
     */
    public List<PositionGroupConfig> configs;
    public StratifyConfig stratifyConfig;
    /**
     * Yuan added to the winner's price that a lost bid reports, and to the loser's price that a won bid pays.
     */
    public double adjustEcpmPriceWhenLoss;
    public double adjustEcpmPriceWhenWin;
    /**
     * 1: bids are priced by the SDK's server.
     */
    public int bidMode;
    /**
     * primeRitEnabled and ecpmFilterEnabled default to false, so both stay off unless the server
     * sends true.
     */
    public boolean primeRitEnabled;
    public boolean ecpmFilterEnabled;
    /**
     * A boxed Double, so a missing threshold stays null rather than 0. Callers must check for null
     * before unboxing.
     */
    public Double ecpmThreshold;

    public static class PositionGroupConfig {
        public int adPositionType;
        /**
         * Minutes a loaded ad stays in the cache.
         */
        public int cacheExpireTime;
        /**
         * Milliseconds the bidding group waits for its bids.
         */
        public int waitingLimit;
    }

    public static class StratifyConfig {
        private LimitConfig limitConfig;
        private boolean positionLimitEnabled;
        /**
         * Keyed and valued by integers, and null when the server sends none.
         */
        private Map<Integer, Integer> positionLimits;

        public LimitConfig getLimitConfig() {
            return limitConfig;
        }

        public void setLimitConfig(LimitConfig limitConfig) {
            this.limitConfig = limitConfig;
        }

        public boolean isPositionLimitEnabled() {
            return positionLimitEnabled;
        }

        public void setPositionLimitEnabled(boolean positionLimitEnabled) {
            this.positionLimitEnabled = positionLimitEnabled;
        }

        public Map<Integer, Integer> getPositionLimits() {
            return positionLimits;
        }

        public void setPositionLimits(Map<Integer, Integer> positionLimits) {
            this.positionLimits = positionLimits;
        }

        public static class LimitConfig {
            /**
             * All five limits default to 0 when the server omits them.
             */
            public int totalLimit;
            public int platformLimitB;
            public int platformLimitC;
            public int platformLimitD;
            public int platformLimitE;
        }
    }
}
