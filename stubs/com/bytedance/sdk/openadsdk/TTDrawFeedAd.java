/*
 * Stand-in for the CSJ ad SDK (see TTAdSdk): only the members the SDK's code calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTDrawFeedAd extends TTFeedAd {

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setActivityForDownloadApp(Activity activity);
}
