/*
 * Each constant pairs a key with a readable label for the debug page. LogConfigManager stores the
 * keys of the enabled constants, and isClosed is asked with the same key.
 */
package com.obraren.sceneadsdk.base.log;

/**
 * The SDK's log categories, each of which the debug page turns on and off.
 */
public enum LogConfigE {
    USER_TAG("user tags"),
    AD_LOAD("ad loading"),
    HIGH_ECPM("high-ECPM pool"),
    AD_SOURCE("ad platforms"),
    NET_REQUEST("network requests"),
    AD_STATIST_LOG("ad statistics"),
    AD_STAT_UPLOAD_TAG("statistics upload"),
    RECORD_AD_SHOW_COUNT("show counts"),
    INNER_SENSORS_DATA("tracked events"),
    WIND_CONTROL("risk control"),
    PUSH("push"),
    BEHAVIOR("user behaviour"),
    PLUGIN("plug-ins"),
    AD_LOADER_INTERCEPT("loader interception");

    private final String desc;

    LogConfigE(String desc) {
        this.desc = desc;
    }

    /**
     * The key is the constant's own name, so renaming a constant changes the string that
     * LogConfigManager.isClosed is asked with.
     */
    public String getValue() {
        return name();
    }

    public String getDesc() {
        return desc;
    }
}
