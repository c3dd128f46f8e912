/*
 * AdWorker calls onAdLoaded when a loader wins, and onAdFailed with a message when the config or
 * the loaders fail. It calls onAdShowFailed when show has no unshown ad.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * What the host hears of one ad: its load, its show and what the user does with it.
 */
public interface IAdListener {

    void onAdLoaded();

    /**
     * No ad of the position could be loaded.
     */
    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onVideoFinish();

    void onSkippedVideo();

    void onRewardFinish();

    void onStimulateSuccess();
}
