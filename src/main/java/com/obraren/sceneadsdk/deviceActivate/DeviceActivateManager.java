package com.obraren.sceneadsdk.deviceActivate;

/**
 * The device's activation state.
 */
public class DeviceActivateManager {
    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    private boolean natureUser = true;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public boolean isNatureUser() {
        return natureUser;
    }
}
