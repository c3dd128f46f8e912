/*
 * Adapts a Baidu NativeResponse to the shared NativeAd type for self-rendered ads, with getters
 * reading mNativeAdObj and a cached image list. For video responses it also builds a Baidu
 * XNativeView player. Registration funnels into the list form of doRegister, which binds container
 * and click views to the response. That form forwards exposure as notifyAdShow (after recording
 * the impression) and clicks as notifyAdClick. The context given at construction is kept only for
 * building the player view.
 */
package com.obraren.sceneadsdk.baidu.nativead;

import strings.decode.util.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度自渲染广告
 */

public class BaiduNativeAd extends NativeAd<NativeResponse> {

    /**
     * Created on the first getAdvancedView call for a video ad and reused on later calls; it stays
     * null for non-video responses.
     */
    protected XNativeView nativeView;
    private final Context context;

    public BaiduNativeAd(Context context, NativeResponse nativeAdData, IAdListener adListener) {
        super(nativeAdData, adListener);
        this.context = context;
    }


    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        // The logo URL is read twice, once for the log line and once for the return value.
        LogUtils.logi(null, StringDecoder.decode("") + mNativeAdObj.getBaiduLogoUrl());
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
        // isIsApp picks the download label for app ads and the detail label otherwise.
        return AdConfig.getApplication().getResources().getString(isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail);
    }

    @Override
    public boolean isIsApp() {
        // Action type 2 means an app ad here; any other value does not.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Filled once. A non-empty main image URL is used alone; otherwise the whole multi-picture
        // list is used. With neither, the result is an empty list.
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
        // A video view is returned only when the URL is non-empty and the duration is positive;
        // for example, a URL with duration 0 returns null. The response is bound and rendered
        // before the first return, so the cached view is already rendered on reuse.
        if (!TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) && mNativeAdObj.getDuration() > 0) {
            if (nativeView == null) {
                nativeView = new XNativeView(context);
                nativeView.setShowProgress(true);
                nativeView.setProgressBarColor(Color.GRAY);
                nativeView.setProgressBackgroundColor(Color.BLACK);
                // The progress bar is drawn gray on black.
                nativeView.setProgressHeightInDp(1); // 进度条粗细，单位dp
                nativeView.setNativeItem(mNativeAdObj);
                nativeView.render();
            }
            return nativeView;
        } else {
            LogUtils.logi(null, StringDecoder.decode(""));
        }

        return null;
    }

    /**
     * Unregister does nothing and skips the superclass call, hence the suppression.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void unRegisterView() {

    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull View clickView) {
        boolean flag = false;
        try {
            // When NativeAd declares a method with this decoded name and a (ViewGroup, List)
            // signature, this override returns without registering. Only a NoSuchMethodException
            // leads to wrapping the view and calling the list overload.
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
        // Requires a response and at least one click view. A missing container falls back to the
        // first click view if it is a ViewGroup, else its parent cast to ViewGroup, else null.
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

            // Held final so the exposure callback records the impression on the same view that was
            // registered.
            final View anchorView = adContainer;
            this.mNativeAdObj.registerViewForInteraction(adContainer, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                public void onADExposed() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    mNativeAdObj.recordImpression(anchorView);
                    BaiduNativeAd.this.notifyAdShow();
                }

                // Exposure failures are dropped, so no show is reported for them.
                @Override
                public void onADExposureFailed(int reason) {

                }

                public void onADStatusChanged() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                }

                // Union clicks are only logged and, unlike onAdClick, are not forwarded.
                @Override
                public void onAdUnionClick() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                }

                public void onAdClick() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    BaiduNativeAd.this.notifyAdClick();
                }
            });
        }
    }


}
