/*
 * Stand-in for the CSJ ad SDK, an ad service this project can't have: a plain replacement with only the members
 * that the SDK's code calls. A load with a non-empty code id delivers one ad on the main looper, an empty one the
 * error callback; a show reports the ad shown and, for a video, completed and rewarded, then closed. No network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        TTAdSdk.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    /**
     * True whenever init got a non-empty id, while the CSJ SDK reports success only once its own
     * start finishes.
     */
    public static boolean isInitSuccess() {
        return appId != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new StandInAdNative(context, appId);
            }

            @Override
            public String getBiddingToken(AdSlot slot, boolean isExpress, int adType) {
                return appId == null ? null : "csj-bid-" + adType + "-" + slot.getCodeId();
            }
        };
    }
}
