/*
 * Stand-in for the Kuaishou ad SDK, an ad service this project can't have: a plain replacement with only the
 * members that the SDK's code calls. A load for a placement id above 0 delivers one ad on the main looper, any
 * other the error callback; a show reports the ad shown and, for a video, played to its end, then closed.
 * No network.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static void init(Context context, String appId) {
        // Any non-empty id counts as started here, and the id itself is never checked.
        loadManager = TextUtils.isEmpty(appId) ? null : new StandInLoadManager(context);
    }

    public static boolean isInitSuccess() {
        return loadManager != null;
    }

    /**
     * The load manager, or null before the SDK started.
     */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
