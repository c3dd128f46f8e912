/*
 * Thin wrapper over android.util.Log. Every method checks AdConfig's log switch on each call,
 * picks the tag and turns the message into text, so a null message prints "null".
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

/**
 * The SDK's log: prints only while the host enabled logs in its params; a null tag gets the SDK's own.
 */
public class LogUtils {
    /**
     * Used for null and empty tags alike.
     */
    private static final String DEFAULT_TAG = "SceneAdSdk";

    public static boolean isLogEnable() {
        // Read on every call, so a change to the switch takes effect at once.
        return AdConfig.isLogEnabled();
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (isLogEnable()) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (isLogEnable()) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable throwable) {
        if (isLogEnable()) {
            // The throwable is passed twice: its toString becomes the message and its stack trace
            // follows it.
            Log.e(tag(tag), String.valueOf(throwable), throwable);
        }
    }
}
