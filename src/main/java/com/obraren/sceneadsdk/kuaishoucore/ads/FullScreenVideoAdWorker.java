/*
 * Loads a full-screen video ad and plays it in portrait on show, translating the player's
 * callbacks into adListener events. The load callback only stores the first ad and reports
 * onAdLoaded. The interaction listener is created fresh in each doShow call, just before
 * showFullScreenVideoAd. Video start counts as the show, video end as the video finish, and page
 * dismissal reports both reward finish and close. Load errors and empty results go to loadNext and
 * then loadFailStat.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告
 */
public class FullScreenVideoAdWorker extends KuaishouBaseAdLoader {
    /**
     * Set by the load callback; stays null when loading fails.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adSource, configItem, listener, adWorkerParams, requestId);
    }

    private void loadAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {

            /**
             * 加载错误
             */
            @Override
            public void onError(int i, String s) {
                // Logs the error code and the message together before moving on to the next load
                // step.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);

                loadNext();

                // The failure text is the code followed by the message.
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            /**
             * 全屏广告加载成功
             * @param fullScreenVideoAds 广告列表
             */
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> fullScreenVideoAds) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));

                // Only the first non-null element is used. A null or empty list, or a null first
                // entry, goes to the failure branch.
                if (fullScreenVideoAds != null && fullScreenVideoAds.size() > 0 && fullScreenVideoAds.get(0) != null) {

                    fullScreenVideoAd = fullScreenVideoAds.get(0);

                    // No interaction listener is attached at load time; doShow attaches one.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }

                } else {

                    // Called before loadFailStat, matching the order in onError.
                    loadNext();

                    loadFailStat(StringDecoder.decode(""));
                }
            }

            /**
             * 全屏视频结果
             * @param fullScreenVideoResult 广告列表
             */
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> fullScreenVideoResult) {

            }
        });
    }

    @Override
    protected void doShow(Activity activity) {

        // Returns quietly when no ad is loaded, when isAdEnable reports false, or when activity is
        // null; adListener receives no failure event in these cases.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // showLandscape(false) asks for portrait playback.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // Each show call sets a new listener, which replaces any set by an earlier call.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                /**
                 * 广告点击
                 */
                @Override
                public void onAdClicked() {

                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                /**
                 * 视频播放开始
                 */
                @Override
                public void onVideoPlayStart() {

                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    if (adListener != null) {
                        // onAdShowed is tied to the start of the video, not to the page opening.
                        adListener.onAdShowed();
                    }


                }

                /**
                 * 视频播放结束
                 */
                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    if (adListener != null) {
                        // Reported when playback ends; a skip goes through onSkippedVideo instead.
                        adListener.onVideoFinish();
                    }
                }

                /**
                 * 视频播放异常
                 * @param errorCode errorCode
                 * @param extra   extra
                 */
                @Override
                public void onVideoPlayError(int errorCode, int extra) {

                    // A playback error is only logged, with its errorCode and extra values;
                    // adListener is not told.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")
                            + errorCode + StringDecoder.decode("") + extra);
                }

                /**
                 * 视频跳过
                 */
                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                /**
                 * 全屏视频页关闭
                 */
                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    if (adListener != null) {
                        // onRewardFinish is sent before onAdClosed on every page dismissal,
                        // including one that follows a skip.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }



    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Needs fullScreenVideoAd to be set; the reflected private field is cast straight to
        // AdInfo.
        Field info = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        info.setAccessible(true);
        return (AdInfo) info.get(fullScreenVideoAd);
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load is deferred through runIfSdkReady.
        runIfSdkReady(() -> loadAd());
    }


    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected boolean isVideo() {
        // The only worker shown here that reports itself as a video ad.
        return true;
    }
}
