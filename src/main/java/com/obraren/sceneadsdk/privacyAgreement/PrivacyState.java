/*
 * Both checks read DeviceActivateManager's restricted mode on every call. They therefore always
 * give the same answer and follow the mode as it changes. Companion is a single static instance,
 * reached as PrivacyState.Companion.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

/**
 * What the SDK may collect while the user has not agreed to the privacy policy: in the restricted mode neither the
 * phone state nor the activation id.
 */
public class PrivacyState {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public boolean isPhoneStateRestricted() {
            return DeviceActivateManager.getInstance().isRestrictedMode();
        }

        public boolean isActivateIdRestricted() {
            return DeviceActivateManager.getInstance().isRestrictedMode();
        }
    }
}
