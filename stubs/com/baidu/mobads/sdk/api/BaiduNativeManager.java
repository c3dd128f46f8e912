/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Loads feed ads of a placement; a manager that caches videos loads video feed ads.
 */
public class BaiduNativeManager {
    private final String placementId;
    private final boolean video;

    public BaiduNativeManager(Context context, String placementId) {
        this(context, placementId, false);
    }

    public BaiduNativeManager(Context context, String placementId, boolean isCacheVideo) {
        this.placementId = placementId;
        this.video = isCacheVideo;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        BDAdConfig.answer(placementId, () -> {
            listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(placementId, video)));
            if (video) {
                listener.onVideoDownloadSuccess();
            }
        }, listener::onNoAd);
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
