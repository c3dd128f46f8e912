/*
 * A mutable holder whose fields start null. Only filePath is read by InstallReminderManager, which
 * keys its entries by it.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * An app that an ad downloaded: where the ad was, and the downloaded file.
 */
public class InstallAppData {
    private String adPlacement;
    private String adResourceId;
    private String adSource;
    private String adType;
    /**
     * Must be set before InstallReminderManager.scan, which ignores data with a null path. Two
     * data objects with the same path share one entry.
     */
    private String filePath;

    public String getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public String getAdResourceId() {
        return adResourceId;
    }

    public void setAdResourceId(String adResourceId) {
        this.adResourceId = adResourceId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
