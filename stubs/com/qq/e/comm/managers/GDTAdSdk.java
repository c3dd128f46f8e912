/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls. A load with a non-empty code
 * id delivers one ad on the main looper, an empty one the error callback; a show reports the ad shown.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        // Init here only keeps a non-empty app id and starts nothing, so isInitSuccess just tells
        // whether one was given; GDT's init sets up the SDK itself.
        GDTAdSdk.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }

    public static GDTAdManager getGDTAdManger() {
        return extra -> appId == null ? null : "buyer-" + appId;
    }

    public interface GDTAdManager {
        String getBuyerId(Map<String, Object> extra);
    }

    /**
     * Runs the load's answer on the main looper: the ad for a code id once the SDK started, else the error.
     */
    public static void answer(String posId, Runnable onAd, AdErrorCallback onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null) {
                onError.onError(new AdError(2001, "SDK not initialised"));
            } else if (TextUtils.isEmpty(posId)) {
                onError.onError(new AdError(4001, "empty placement id"));
            } else {
                onAd.run();
            }
        });
    }

    public interface AdErrorCallback {
        void onError(AdError error);
    }
}
