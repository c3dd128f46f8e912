/*
 * Loads a full-screen video ad with TTAdNative and reports it under the REWARD_VIDEO source type,
 * relaying its events to an IAdListener. buildAdSlot describes the position, and it serves both
 * loadAfterInitNormalOrS2S, which requests the ad, and getRequestUrl, which asks for a bidding
 * token. A successful load stores the ad in fullScreenVideoAd and creates mInteractionListener.
 * doShow then reattaches the listeners and starts playback. Both doShow and
 * getAdvertisersInformation expect that load to have succeeded first.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class RewardVideoAdSource extends AbstractCsjAdLoader {
    /**
     * Set only when onFullScreenVideoAdLoad runs and never cleared here. Until that happens doShow
     * is a no-op.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Recreated on every successful load, attached at once, and attached again in doShow before
     * playing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mInteractionListener;

    public RewardVideoAdSource(Context application, AdSource adSource, PositionConfigBean.PositionConfigItem sceneAdId, IAdListener adListener, AdWorkerParams params, String requestId) {
        super(application, adSource, sceneAdId, adListener, params, requestId);
    }

    /**
     * Applies the code id, size, deep-link support and orientation, then adds bidToken through
     * withBid only when it is non-empty. configureSlotBuilder is called last, so its settings land
     * after these fixed ones.
     */
    private AdSlot buildAdSlot() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500f, 500f)
                .setSupportDeepLink(true).setOrientation(1);
        if (!TextUtils.isEmpty(bidToken)) {
            adSlotBuilder.withBid(bidToken);
        }
        configureSlotBuilder(adSlotBuilder);
        return adSlotBuilder.build();
    }

    /**
     * Uses reflection to read a declared field of the loaded ad, invokes a no-argument declared
     * method on that field's value, and casts the result to JSONObject. Before a load the ad is
     * null and the first call throws. A missing member or a failed cast also surfaces as a
     * Throwable to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads the advertiser data from the SDK ad's internal object via reflection
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Enabling access lets a non-public declared field be read.
        field.setAccessible(true);
        Object obj = field.get(fullScreenVideoAd);
        Method method = obj.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(obj);
    }

    @Override
    protected void doShow(Activity activity) {
        // With no loaded ad or a null Activity the call returns without showing anything or
        // notifying the listener.
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setDownloadListener(new InstallDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(mInteractionListener);
            // 展示广告，并传入广告展示的场景
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative mTTAdNative = createAdNative();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // loadNext runs before loadFailStat, which gets the code and message joined into
                // one string; code 5 with message "x" yields text that begins with "5" and ends
                // with "x".
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

                // This assignment is what doShow and getAdvertisersInformation later rely on.
                fullScreenVideoAd = ad;
                applyRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new InstallDownloadListener(RewardVideoAdSource.this));

                mInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        // 广告展示
                        if (adListener != null) {
                            adListener.onAdShowed();

                        }
                        // With no params an empty tip string is shown.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // 广告被点击
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        VideoAdFloatController.getIns(application).hideTip();
                        // 广告关闭
                        if (adListener != null) {
                            // onRewardFinish precedes onAdClosed on every close, skipped video or
                            // not.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // 视频播放完成
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // onAdClose hides the tip as well, so completing and then closing hides it
                        // twice.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // 跳过视频播放...
                        if (adListener != null) {
                            adListener.onSkippedVideo();

                        }
                    }
                };

                // Attaching the listener before onAdLoaded means a show triggered from that
                // callback already has its events wired.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(mInteractionListener);


                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching only produces a log entry.
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected String getRequestUrl() {
        AdSlot adSlot = buildAdSlot();

        // Builds the same slot as loading and returns the SDK bidding token. Nothing is loaded
        // here.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
    }

    @Override
    protected boolean isVideo() {
        // Marks this source as video.
        return true;
    }
}
