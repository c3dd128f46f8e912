/*
 * Loads and shows a reward video ad through KsAdSDK. After runIfSdkReady confirms the SDK,
 * loadAfterInitNormalOrS2S requests an ad for the scene from createSceneBuilder, keeps the first
 * ad returned and tells the listener it loaded. doShow plays that ad and applies the mute setting.
 * During playback, reward verification becomes onStimulateSuccess and a play error becomes a
 * recorded show failure. getAdvertisersInformation reads the ad's AdInfo by reflection for the
 * base class's statistics.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手激励视频加载器
 *
 */
public class KuaishouRewardVideoLoader extends KuaishouBaseAdLoader {
    /**
     * Set only by a successful load. Until then, doShow returns early, and
     * getAdvertisersInformation throws; setAdvertisersEvent catches that throw.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener IAdListener, AdWorkerParams adParam, String sdkName) {
        super(context, adSource, positionConfigItem, IAdListener, adParam, sdkName);
    }

    /**
     * Reached only through runIfSdkReady, so the load manager was non-null just before this call.
     */
    private void loadRewardVideo() {
        // 请求广告
        KsAdSDK.getLoadManager().loadRewardVideoAd(createSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // An SDK error advances to the next source and records the code and message.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is used; no eCPM is read from it here. An empty list or a null
                // first entry is a load failure.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    rewardVideoAd = adList.get(0);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad is loaded or the SDK reports it unusable, and reports no show
        // failure.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
            return;
        }

        if (activity != null) {
            // The listener is attached before showRewardVideoAd so no playback event is missed.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Dismissal reports reward-finish and then closed, in that order.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                    // A play error is recorded as a show failure with both codes joined, then the
                    // listener is told the show failed.
                    showFailStat(what + StringDecoder.decode("") + extra);
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    // Skipping to the end is reported as a skip; playDuration is not used.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onRewardVerify() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Reward verification from the SDK is what grants the reward to the
                        // listener.
                        adListener.onStimulateSuccess();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Playback start is what counts as the ad being shown.
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {

                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                }

            });
            // Portrait playback. A mutedConfig of 0 keeps the SDK default, 1 mutes, and any other
            // nonzero value enables sound.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            if(mutedConfig != 0){
                videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
            }
            rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads the ad object's AdInfo field by name through reflection. A missing field or a null
        // ad throws, and setAdvertisersEvent catches it.
        Class KsRewardVideoAd_cls = rewardVideoAd.getClass();
        Field ksAdInfo_field = KsRewardVideoAd_cls.getDeclaredField(StringDecoder.decode(""));
        ksAdInfo_field.setAccessible(true);
        return (AdInfo) ksAdInfo_field.get(rewardVideoAd);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(this::loadRewardVideo);
    }
    
    @Override
    protected boolean isVideo() {
        // Marks this loader as a video format for the base class.
        return true;
    }
    
    @Override
    public boolean isSupportCalculateECPM() {
        // Always true, overriding the base rule that limits eCPM calculation to bidding mode.
        return true;
    }
}
