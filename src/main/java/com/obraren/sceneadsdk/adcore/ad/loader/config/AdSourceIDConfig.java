/*
 * Plain public fields filled from the server. toString joins them into one line.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import androidx.annotation.NonNull;

/**
 * One platform's app ids as the server sends them.
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    @NonNull
    @Override
    public String toString() {
        // Null fields print as "null" rather than failing, since string concatenation turns them
        // into text.
        return platform + " appId=" + appId + " appKey=" + appKey + " appSecret=" + appSecret;
    }
}
