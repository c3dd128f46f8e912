/*
 * Stand-in for the Baidu ad SDK, an ad service this project can't have: a plain replacement with only the members
 * that the SDK's code calls. A load with a non-empty placement id delivers one ad on the main looper, an empty one
 * the error callback; a show reports the ad shown and, for a video, played to its end, then closed. No network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BDAdConfig {
    private static String appId;

    public static void init(Context context, String appId) {
        BDAdConfig.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }

    /**
     * Answers a load on the main looper: the ad for a placement id once the SDK started, else the error.
     */
    static void answer(String placementId, Runnable onAd, ErrorCallback onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null) {
                onError.onError(-1, "SDK not initialised");
            } else if (TextUtils.isEmpty(placementId)) {
                onError.onError(1040001, "empty placement id");
            } else {
                onAd.run();
            }
        });
    }

    interface ErrorCallback {
        void onError(int code, String msg);
    }
}
