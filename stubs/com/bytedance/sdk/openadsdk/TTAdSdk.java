/*
 * Stand-in for the CSJ SDK, an ad service this project can't have: a plain replacement with only the members that
 * the SDK's code calls. It loads no real ads and uses no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        TTAdSdk.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }
}
