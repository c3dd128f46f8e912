package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * One ad position's config from the server: its strategy and the platforms' ad slots to load.
 */
public class PositionConfigBean {
    private String stgId;
    private String limitStg;
    private boolean cache;

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    /**
     * Whether this config was read back from the local cache rather than fetched.
     */
    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
