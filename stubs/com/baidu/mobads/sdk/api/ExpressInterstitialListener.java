/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onNoAd(int code, String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    void onLpClosed();

    void onADLoaded();

    void onADExposed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onADExposureFailed();
}
