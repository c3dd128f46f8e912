/*
 * A mutable record of one loader's statistics. It has public fields and some setters that only
 * store values, with no logic or validation. Any field may be null or zero until something sets
 * it.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * What the statistics know of one loader: where it loads, its session, and what its ad showed.
 */
public class StatisticsAdBean {
    public String sessionId;
    /**
     * position, adPlatform and adId have no setters and are assigned directly.
     */
    public String position;
    public String adPlatform;
    public String adId;
    public String stratifyBestWaiting;
    /**
     * A primitive double, so an unset ECPM reads as 0.0, not null.
     */
    public double adPoolCachePlacementEcpm;
    public String adTitle;
    public String adDesc;
    public String adAppName;
    public String adAppPackageName;
    public String adAppDeveloperName;
    public String adReflectionAbnormalClassName;
    /**
     * Two separate request ids, each with its own setter, so setting one leaves the other
     * untouched.
     */
    public String csjRequestId;
    public String placementRequestId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStratifyBestWaiting(String stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }
}
