/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

/**
 * An interstitial: shown, it is exposed and closed.
 */
public class ExpressInterstitialAd {
    private final String placementId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        BDAdConfig.answer(placementId, () -> {
            ready = true;
            listener.onADLoaded();
            listener.onVideoDownloadSuccess();
        }, listener::onNoAd);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The activity goes unused, so no interstitial window opens, unlike the library's.
     */
    public void show(Activity activity) {
        ready = false;
        listener.onADExposed();
        listener.onAdClose();
    }

    public String getECPMLevel() {
        return null;
    }

    public void biddingFail(String reason) {
    }
}
