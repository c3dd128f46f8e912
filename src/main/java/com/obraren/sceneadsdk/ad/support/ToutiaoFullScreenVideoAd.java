/*
 * Loads and shows a full-screen video ad from the ByteDance ad SDK. loadAfterInitNormalOrS2S
 * requests the ad with the base class's createAdSlot. On success it stores the ad, records request
 * ids, attaches an InstallDownloadListener and builds an interaction listener. That listener
 * forwards show, click, close, completion and skip events to adListener and shows or hides the
 * VideoAdFloatController tip. Only after all this does it report onAdLoaded. doShow sets that
 * listener again and shows the ad on the given activity, so it needs an earlier successful load.
 * Errors call loadNext and then loadFailStat.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ToutiaoFullScreenVideoAd extends AbstractCsjAdLoader {

    /**
     * Null until onFullScreenVideoAdLoad runs; doShow does nothing while it is null.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Kept after loading so doShow can attach it again just before showing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public ToutiaoFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                    IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader as a video ad for the base class.
        return true;
    }

    /**
     * 获取广告主信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the feed and native loaders, this looks up the decoded field name on the ad's own
        // runtime class, with no superclass walk, and then invokes a decoded no-argument method on
        // the field's value.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object ttNativeMaterialMeta = field.get(fullScreenVideoAd);
        return (JSONObject) ttNativeMaterialMeta.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(ttNativeMaterialMeta);
    }

    @Override
    protected void doShow(Activity activity) {
        // With no loaded ad or a null activity, the call returns silently and reports no failure.
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadFullScreenVideoAd(createAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The unqualified toString() here resolves to the anonymous listener's own
                // toString, not the loader's.
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                fullScreenVideoAd = ad;
                // Request ids are recorded before any listener is attached or any load is
                // reported.
                applyRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new InstallDownloadListener(ToutiaoFullScreenVideoAd.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // In this order the listener is notified first, and then the tip is shown;
                        // its text comes from params, or is an empty string when params is null.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // The tip is hidden before listeners are told, so it is gone even when
                        // adListener is null.
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // Every close reports onRewardFinish before onAdClosed, whether the
                            // video completed or was skipped.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // The tip is hidden on completion as well, so it also disappears when the
                        // user keeps the ad open after the video ends.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // 到这了才算广告加载成功
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching is only logged, and the overload that receives the ad is empty, so
                // onAdLoaded never waits for the video to be cached.
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected String getRequestUrl() {
        // Builds the token request from a fresh createAdSlot with the arguments true and 8, in the
        // same way loading uses createAdSlot.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }
}
