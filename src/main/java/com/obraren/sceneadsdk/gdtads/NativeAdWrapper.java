/*
 * Adapts a GDT NativeUnifiedADData to the SDK's NativeAd. The text and image getters read the GDT
 * object, which the superclass keeps as mNativeAdObj. Registering first installs an event listener
 * that turns GDT exposure and click events into the superclass's show and click notifications. It
 * then binds the ad to a NativeAdContainer with the given video option and one click view.
 * Unregistering calls destroy on the GDT object itself, not only an unbind.
 */
package com.obraren.sceneadsdk.gdtads;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

/**
 * A GDT self-rendered ad as the SDK's native ad data.
 */
public class NativeAdWrapper extends NativeAd<NativeUnifiedADData> {
    private final VideoOption videoOption;
    private final String sourceType;

    public NativeAdWrapper(NativeUnifiedADData data, VideoOption videoOption, String sceneAdId, String sourceType,
                           String positionId, IAdListener listener) {
        super(data, listener);
        this.videoOption = videoOption;
        this.sourceType = sourceType;
        // The image list is read once, here; getImageUrlList returns this field rather than
        // reading the GDT object again.
        this.mImageUrlList = data.getImgList();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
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
        return mNativeAdObj.getButtonText();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    protected void doRegister(ViewGroup container, View clickView) {
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(AdError error) {
            }
        });
        // The cast needs the render's container to be a NativeAdContainer, such as the one
        // GdtNativeAdRenderWrapper supplies; any other ViewGroup throws ClassCastException here.
        // Only the single click view is registered as clickable.
        mNativeAdObj.bindAdToView(container.getContext(), (NativeAdContainer) container, videoOption,
                Collections.singletonList(clickView));
    }

    @Override
    public void unRegisterView() {
        mNativeAdObj.destroy();
    }
}
