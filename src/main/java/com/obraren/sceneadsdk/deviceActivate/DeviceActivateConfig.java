/*
 * Persists one string in a private preferences file through PrefsStore.
 */
package com.obraren.sceneadsdk.deviceActivate;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

/**
 * The activation id the server gave this device, kept across starts.
 */
public class DeviceActivateConfig {
    private static final DeviceActivateConfig INSTANCE = new DeviceActivateConfig();
    private static final String ACTIVATION_ID = "activationId";

    public static DeviceActivateConfig getInstance() {
        return INSTANCE;
    }

    private PrefsStore store() {
        // Builds a new PrefsStore on every call from AdConfig's application, so it works only
        // after the application is set; Android caches the underlying file.
        return new PrefsStore(AdConfig.getApplication(), "sceneadsdk_activation");
    }

    public String getAcId() {
        // Null until the server has given an id.
        return store().getString(ACTIVATION_ID);
    }

    public void setAcId(String acId) {
        store().putString(ACTIVATION_ID, acId);
    }
}
