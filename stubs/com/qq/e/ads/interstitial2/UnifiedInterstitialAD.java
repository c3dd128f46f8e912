/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.BiddingAd;

import java.util.Map;

/**
 * A full-screen interstitial: shown, it opens, plays its video to the end and closes.
 */
public class UnifiedInterstitialAD implements BiddingAd {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadFullScreenAD() {
        GDTAdSdk.answer(posId, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        }, listener::onNoAD);
    }

    /**
     * No screen opens in this stub: the events from opened to closed all fire at once within this
     * call, while the GDT SDK shows the ad and reports them as it plays.
     */
    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            listener.onRenderFail();
            return;
        }
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoComplete();
        }
        listener.onADClosed();
    }

    public void destroy() {
        loaded = false;
    }
}
