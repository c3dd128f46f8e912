/*
 * Three methods an ad view implements: the container to attach, the view that takes the click, and
 * setNativeDate, which fills the view from a NativeAd.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Lays out a native ad's data in a view of its own.
 */
public interface INativeAdRender {

    /**
     * The view that holds the ad.
     */
    ViewGroup getAdContainer();

    /**
     * The view whose click is the ad's click.
     */
    View getClickView();

    void setNativeDate(NativeAd<?> nativeAd);
}
