/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * A full-screen video: shown, it plays to its end and closes.
 */
public class FullScreenVideoAd {
    private final String placementId;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String placementId, FullScreenVideoAdListener listener,
                             boolean useSurfaceView) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        BDAdConfig.answer(placementId, () -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, (code, msg) -> listener.onAdFailed(msg));
    }

    /**
     * Plays nothing: show, completion and close fire at once, where the library opens a
     * full-screen player.
     */
    public void show() {
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public String getECPMLevel() {
        return null;
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String reason) {
    }

    public interface FullScreenVideoAdListener {
        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }
}
