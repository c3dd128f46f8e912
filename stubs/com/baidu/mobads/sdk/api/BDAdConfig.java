/*
 * Stand-in for the Baidu SDK, an ad service this project can't have: a plain replacement with only the members that
 * the SDK's code calls. It loads no real ads and uses no network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class BDAdConfig {
    private static String appId;

    public static void init(Context context, String appId) {
        BDAdConfig.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }
}
