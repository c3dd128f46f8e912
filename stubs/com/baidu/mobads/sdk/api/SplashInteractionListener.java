/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener extends SplashAdListener {
    void onAdClick();

    void onAdPresent();

    void onAdDismissed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();
}
