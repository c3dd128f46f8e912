/*
 * Stand-in for the Kuaishou ad SDK (see KsAdSDK): only the members the SDK's code calls.
 */
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered ad: its texts, and the views that it reports shows and clicks of once registered.
 */
public interface KsNativeAd {

    String getAdDescription();

    String getAppName();

    String getActionDescription();

    String getAppIconUrl();

    List<String> getImageUrls();

    boolean isAppAd();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
