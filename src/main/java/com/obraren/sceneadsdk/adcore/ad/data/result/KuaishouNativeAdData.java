/*
 * Wraps a loaded Kuaishou native ad so the rest of the SDK can read it through the NativeAd
 * accessors and register views on it. Each getter reads straight from the wrapped KsNativeAd,
 * except the image list, which is taken once when the object is built. doRegister passes the
 * container and one click view to the platform. The platform's click and show callbacks then go
 * through notifyAdClick and notifyAdShow to whichever IAdListener the base class holds at that
 * moment. The view kept at registration is the one unRegisterView later detaches.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import strings.decode.util.StringDecoder;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * A Kuaishou self-rendered ad as the SDK's native ad data.
 */
public class KuaishouNativeAdData extends NativeAd<KsNativeAd> {
    /**
     * Kept from the latest doRegister call so unRegisterView can reach it. When the base class
     * registers a list of views, each call overwrites it, so only the last view stays here.
     */
    private View clickView;

    public KuaishouNativeAdData(KsNativeAd ad, IAdListener listener) {
        super(ad, listener);
        // The image list is read from the platform once, here, and getImageUrlList returns this
        // same list every time after that.
        this.mImageUrlList = ad.getImageUrls();
    }

    @Override
    public String getTitle() {
        // The title comes from the app name, so getTitle and getSource return the same text.
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getActionDescription();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    protected void doRegister(ViewGroup container, View clickView) {
        this.clickView = clickView;
        // Each call registers the whole container again with a one-element click list. The
        // anonymous listener turns the platform's click into notifyAdClick and its show into
        // notifyAdShow.
        mNativeAdObj.registerViewForInteraction(container, Collections.singletonList(clickView),
                new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ad) {
                        notifyAdClick();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ad) {
                        notifyAdShow();
                    }
                });
    }

    @Override
    public void unRegisterView() {
        // The null check makes a second call, or a call before any registration, do nothing.
        if (clickView != null) {
            clickView.setOnClickListener(null);
            clickView = null;
        }
    }
}
