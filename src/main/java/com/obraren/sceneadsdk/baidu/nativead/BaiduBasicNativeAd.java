/*
 * Adapts a Baidu NativeResponse to the shared NativeAd result type, so callers read title,
 * description, icon, images, brand and button text through one interface, with no rich view. Each
 * getter reads mNativeAdObj directly, except the image list, which is built once and cached.
 * Registration always ends in the list form of doRegister. That form hands the container and click
 * views to the Baidu response and turns its exposure and click callbacks into notifyAdShow and
 * notifyAdClick.
 */
package com.obraren.sceneadsdk.baidu.nativead;

import strings.decode.util.StringDecoder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度基础原生广告
 */
public class BaiduBasicNativeAd extends NativeAd<NativeResponse> {
    public BaiduBasicNativeAd(NativeResponse nativeAdData, IAdListener adListener) {
        super(nativeAdData, adListener);
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getBtnText() {
        // The label comes from isIsApp: download text for app ads, detail text otherwise.
        // Resources are read from the application held by AdConfig, so no activity context is
        // needed.
        return AdConfig.getApplication().getResources().getString(isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail);
    }

    @Override
    public boolean isIsApp() {
        // Only action type 2 counts as an app ad; every other value reads as not an app.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built on the first call only, and later calls return the same list. A single main image
        // URL wins over the multi-picture list. If both are absent, the list stays empty rather
        // than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }

        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public View getAdvancedView() {
        // This type offers no rich view, so callers render from the getters.
        return null;
    }

    /**
     * Nothing is undone on unregister and the superclass method is not called, hence the lint
     * suppression.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void unRegisterView() {

    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull View clickView) {
        // flag is true only when NativeAd declares a method with the decoded name taking
        // (ViewGroup, List). In that case this override registers nothing. Only when the lookup
        // throws NoSuchMethodException is the single view wrapped in a one-element list and passed
        // to the list overload.
        boolean flag = false;
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            flag = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (!flag) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            this.doRegister(adContainer, clickViews);
        }

    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // Nothing is registered if the response is null or the list is null or empty. With no
        // container, the first click view stands in: itself if it is a ViewGroup, else its parent
        // cast to ViewGroup, else null.
        if (this.mNativeAdObj != null && clickViews != null && clickViews.size() > 0) {
            if (adContainer == null) {
                View clickView = clickViews.get(0);
                if (clickView instanceof ViewGroup) {
                    adContainer = (ViewGroup) clickView;
                } else if (clickView.getParent() != null) {
                    adContainer = (ViewGroup) clickView.getParent();
                } else {
                    adContainer = null;
                }
            }
            // A final copy lets the listener pass the same view to recordImpression; the same
            // clickViews list fills both view-list arguments.
            final View anchorView = adContainer;
            this.mNativeAdObj.registerViewForInteraction(adContainer, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                public void onADExposed() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    // The impression is recorded on the anchor before the show is reported.
                    mNativeAdObj.recordImpression(anchorView);
                    BaiduBasicNativeAd.this.notifyAdShow();
                }

                public void onADStatusChanged() {
                }

                @Override
                public void onAdUnionClick() {
                }

                // Clicks are forwarded; status changes, union clicks and exposure failures are
                // ignored.
                public void onAdClick() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    BaiduBasicNativeAd.this.notifyAdClick();
                }

                @Override
                public void onADExposureFailed(int i) {
                }
            });
        }
    }
}
