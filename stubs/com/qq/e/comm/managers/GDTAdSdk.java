/*
 * Stand-in for the GDT SDK, an ad service this project can't have: a plain replacement with only the members that
 * the SDK's code calls. It loads no real ads and uses no network.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }
}
