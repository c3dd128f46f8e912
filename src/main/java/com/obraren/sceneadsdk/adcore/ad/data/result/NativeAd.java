/*
 * Base class that holds one platform's native ad object and the listener for its events.
 * Subclasses turn the platform object into texts and image URLs, and they implement the
 * single-view doRegister. The platform's show and click callbacks come back through notifyAdShow
 * and notifyAdClick. The listener can be replaced at any time, and events use whichever listener
 * is set when they fire.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * A platform's native ad as data for the host's own layout: its texts and images, and the registering of the views
 * that show it, after which the platform reports its shows and clicks.
 */
public abstract class NativeAd<T> {
    protected T mNativeAdObj;
    /**
     * Left for subclasses to fill, for example from the platform ad in their constructor; this
     * class never sets it.
     */
    protected List<String> mImageUrlList;
    /**
     * May be null. The notify methods then drop the event without an error.
     */
    private IAdListener adListener;

    public NativeAd(T nativeAdObj, IAdListener listener) {
        this.mNativeAdObj = nativeAdObj;
        this.adListener = listener;
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract View getAdvancedView();

    public abstract boolean isIsApp();

    public abstract String getBtnText();

    public abstract String getSource();

    public abstract int getAdTag();

    /**
     * The platform of the ad, where its data tells it.
     */
    public String getSourceType() {
        return null;
    }

    /**
     * The address of the platform's ad tag image, where it has one.
     */
    public String getAdTagUrl() {
        return null;
    }

    /**
     * Lets the platform watch the view in the container for shows and clicks.
     */
    protected abstract void doRegister(ViewGroup container, View clickView);

    /**
     * Calls the single-view doRegister once per view, with the same container each time. An empty
     * list registers nothing.
     */
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        for (View clickView : clickViews) {
            doRegister(container, clickView);
        }
    }

    /**
     * The public entry point, which always takes the single-view path.
     */
    public void registerView(ViewGroup container, View clickView) {
        doRegister(container, clickView);
    }

    public abstract void unRegisterView();

    /**
     * Subclasses call this from the platform's show callback. It reaches the listener held at that
     * moment.
     */
    protected void notifyAdShow() {
        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    /**
     * Called from the platform's click callback, with the same null check as notifyAdShow.
     */
    protected void notifyAdClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }
}
