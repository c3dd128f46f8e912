/*
 * Forwards every ad callback unchanged to the wrapped listener. The loader is stored only for
 * subclasses, which can override single callbacks and use it to act before or instead of
 * forwarding. The listener must not be null, because every forwarding method calls it without a
 * check.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Hands a native ad's callbacks to a listener; a loader may override the ones it handles itself.
 */
public class NativeAdListenerAdapter implements IAdListener {
    private final IAdListener listener;
    /**
     * Nothing in this class reads it; it is protected so subclasses can reach the loader whose
     * callbacks they handle.
     */
    protected final AdLoader loader;

    public NativeAdListenerAdapter(IAdListener listener, AdLoader loader) {
        this.listener = listener;
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        listener.onAdFailed(msg);
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdShowed() {
        listener.onAdShowed();
    }

    @Override
    public void onAdShowFailed() {
        listener.onAdShowFailed();
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onVideoFinish() {
        listener.onVideoFinish();
    }

    @Override
    public void onSkippedVideo() {
        listener.onSkippedVideo();
    }

    @Override
    public void onRewardFinish() {
        listener.onRewardFinish();
    }

    @Override
    public void onStimulateSuccess() {
        listener.onStimulateSuccess();
    }
}
