/*
 * activate sends two uploads. The info request's answer sets the natural-user flag and, when it
 * holds a non-empty id, stores the id and reports it through the stat request. A separate stat
 * upload goes out without listeners. The flags live in memory only, so on every start isNatureUser
 * is true until an answer says otherwise.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.upload.ActivateInfoRequest;
import com.obraren.sceneadsdk.deviceActivate.upload.ActivateStatRequest;

/**
 * The device's activation: the start reports the device to the SDK's server, whose answer tells whether the user
 * came by themselves (a natural user) and gives the device its activation id.
 */
public class DeviceActivateManager {
    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    /**
     * Defaults to true, so the user counts as natural before any answer arrives, or when none
     * does.
     */
    private boolean natureUser = true;
    private boolean restrictedMode;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void activate(Context context) {
        new ActivateInfoRequest(context).uploadDeviceInfo(response -> {
            if (response == null) {
                return;
            }
            // optBoolean keeps the current value when the key is missing or is not a boolean.
            natureUser = response.optBoolean("natureUser", natureUser);
            // optString gives an empty string for a missing key, which the check below skips, so
            // any stored id is kept.
            String acId = response.optString("acId");
            if (!TextUtils.isEmpty(acId)) {
                DeviceActivateConfig.getInstance().setAcId(acId);
                new ActivateStatRequest(context).reportActivation(acId);
            }
        }, error -> LogUtils.logw(null, "activation failed: " + error.getMessage()));
        // Sent at once, without waiting for the info answer.
        new ActivateStatRequest(context).uploadDeviceInfo(null, null);
    }

    public boolean isNatureUser() {
        return natureUser;
    }

    /**
     * Whether the SDK works with what the user has not agreed to share.
     */
    public boolean isRestrictedMode() {
        return restrictedMode;
    }
}
