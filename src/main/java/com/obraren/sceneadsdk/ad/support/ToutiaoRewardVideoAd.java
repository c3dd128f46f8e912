/*
 * Loads and shows a CSJ rewarded video for one slot within AbstractCsjAdLoader's flow.
 * loadAfterInitNormalOrS2S requests the ad; on error it moves to the next loader via loadNext and
 * records the failure. On success it keeps the ad, records its request ids and attaches a download
 * listener plus a listener that forwards playback events to the IAdListener and the video tip,
 * then reports onAdLoaded. doShow reattaches that listener and plays the ad. getRequestUrl returns
 * a bidding token for the same slot, and getAdvertisersInformation reads data from the loaded ad
 * by reflection.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲激励视频
 */
public class ToutiaoRewardVideoAd extends AbstractCsjAdLoader {

    /**
     * Null until onRewardVideoAdLoad runs; doShow does nothing and getAdvertisersInformation
     * throws while it is null.
     */
    private TTRewardVideoAd ad;
    /**
     * Built once per successful load and kept, so doShow can set it on the ad again before each
     * show.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public ToutiaoRewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 反射读取广告对象的内部字段，再调用其方法取得广告主信息
        Field mAdBannerModelField = ad.getClass().getDeclaredField(StringDecoder.decode(""));
        // Needed to read a non-public field; a missing field or method surfaces as the Throwable
        // this method declares.
        mAdBannerModelField.setAccessible(true);
        Object mAdBannerModelObject = mAdBannerModelField.get(ad);

        Method getAdBannerModelMethod = mAdBannerModelObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        // The reflected result is cast to JSONObject, so any other return type throws
        // ClassCastException to the caller.
        return (JSONObject) getAdBannerModelMethod.invoke(mAdBannerModelObject);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        TTAdNative ttAdNative = createAdNative();

        ttAdNative.loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, ToutiaoRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // The error is logged first, then the load passes to the next loader, then the
                // failure is recorded with its code and message in one string.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.logi(AD_LOG_TAG, ToutiaoRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Stored before any listener is wired, so doShow can find it once onAdLoaded fires
                // below.
                ad = ttRewardVideoAd;

                // The ad's media extra info is handed to the base class before the host hears of
                // the load.
                applyRequestIds(ad.getMediaExtraInfo());

                // Download events of this ad go to a listener bound to this loader.
                ad.setDownloadListener(new InstallDownloadListener(ToutiaoRewardVideoAd.this));

                interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // With no params an empty string is passed, and showTip then only hides
                        // any old tip and shows nothing.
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
                        LogUtils.logi(AD_LOG_TAG, ToutiaoRewardVideoAd.this.toString() + StringDecoder.decode(""));
                        // Close, error and completion each hide the tip; a skip does not.
                        VideoAdFloatController.getIns(application).hideTip();

                        if (adListener != null) {
                            // onRewardFinish always comes before onAdClosed, so a host acting on
                            // the close, as ExampleActivity does with coins, has already seen the
                            // reward end.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // Only a verified reward triggers onStimulateSuccess; the amount, name and
                        // error fields are not used.
                        if (adListener != null && rewardVerify) {
                            adListener.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logi(AD_LOG_TAG, ToutiaoRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        // A playback error is recorded as a show failure and reported as
                        // onAdShowFailed, because the ad had already loaded.
                        showFailStat(StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, ToutiaoRewardVideoAd.this.toString() + StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    // Rewards reach the host only through onRewardVerify; this callback does
                    // nothing.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                };
                // Set here as well as in doShow, so the ad has the listener from the moment it
                // loads.
                ad.setRewardAdInteractionListener(interactionListener);
                // Reported last, after the ad and its listeners are in place, because the host may
                // call show from inside this callback.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Cache notices are ignored; the ad counts as ready from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    @Override
    protected String getRequestUrl() {
        // Uses the same slot that loading builds with createAdSlot; the true and 7 arguments are
        // passed to the SDK as given.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 7);
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded ad or an activity, the show is skipped and nothing is reported to the
        // listener.
        if (ad != null) {
            if (activity != null) {
                // Set again before each show, so the ad's events reach this loader's listener.
                ad.setRewardAdInteractionListener(interactionListener);
                ad.showRewardVideoAd(activity);
            }
        }
    }
}
