/*
 * Holds the two lists of pools. Each item is a full PositionConfigBean plus a pool id and name.
 * The two item subclasses add no members and serve only to tell which list an item came from.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * The high-ECPM ad pools: those configured with success, and those whose config failed.
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> successPositionConfigs;
    public List<ErrorPositionConfigItem> errorPositionConfigs;

    /**
     * Extends PositionConfigBean, so a pool carries the same fields, slot lists and isEmpty check
     * as a single position.
     */
    public static class PoolConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;

        public String getAdPoolId() {
            return adPoolId;
        }

        public void setAdPoolId(String adPoolId) {
            this.adPoolId = adPoolId;
        }

        public String getAdPoolName() {
            return adPoolName;
        }

        public void setAdPoolName(String adPoolName) {
            this.adPoolName = adPoolName;
        }
    }

    public static class SuccessPositionConfigItem extends PoolConfigItem {
    }

    public static class ErrorPositionConfigItem extends PoolConfigItem {
    }
}
