/*
 * Loads and shows a full-screen video ad through KsAdSDK. loadAfterInitNormalOrS2S goes through
 * runIfSdkReady and requests an ad for the scene from createSceneBuilder. The first ad returned is
 * kept, its eCPM is recorded when positive, and the listener learns that the ad loaded. doShow
 * later plays that same ad, applies the mute setting and relays SDK playback events to adListener.
 * getAdvertisersInformation reads the ad's AdInfo by reflection so the base class can fill its
 * statistics.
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
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频加载器
 *
 */
public class KuaishouFullScreenVideoLoader extends KuaishouBaseAdLoader {
    /**
     * Set only by a successful load. Before that, doShow returns early, and
     * getAdvertisersInformation throws; setAdvertisersEvent catches that throw.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KuaishouFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener IAdListener, AdWorkerParams adParam, String sdkName) {
        super(context, adSource, positionConfigItem, IAdListener, adParam, sdkName);
    }

    /**
     * Reached only through runIfSdkReady, which has just checked that getLoadManager is non-null.
     */
    private void loadFullScreenVideo() {
        // 请求广告
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // An SDK error advances to the next source and records the code and message.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is used; a null or empty list, or a null first entry, counts
                // as a load failure.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    // getECPM is divided by 100, so 850 is recorded as 8.5. Zero or a negative
                    // value leaves the source price unchanged.
                    if(fullScreenVideoAd.getECPM() > 0){
                        setCurADSourceEcpmPrice(fullScreenVideoAd.getECPM() / 100.00);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }

            // Left empty; only onFullScreenVideoAdLoad drives loading.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adResultDataList) {
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad is loaded or the SDK reports it unusable, and reports no show
        // failure.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable()) {
            return;
        }
        if (activity != null) {
            // The listener is attached before showFullScreenVideoAd so no playback event is
            // missed.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                public void onVideoPlayError(int what, int extraInfo) {
                    // Play errors are only logged here; no show-failure stat or listener call
                    // follows.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + what + StringDecoder.decode("") + extraInfo);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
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

            });
            // Playback is in portrait.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // A mutedConfig of 0 keeps the SDK default, 1 turns sound off, and any other nonzero
            // value turns it on.
            if(mutedConfig != 0){
                videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads the ad object's AdInfo field by name through reflection. A missing field throws
        // NoSuchFieldException, which setAdvertisersEvent catches.
        Class KsFullScreenVideoAd_cls = fullScreenVideoAd.getClass();
        Field ksAdInfo_field = KsFullScreenVideoAd_cls.getDeclaredField(StringDecoder.decode(""));
        ksAdInfo_field.setAccessible(true);
        return (AdInfo) ksAdInfo_field.get(fullScreenVideoAd);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(this::loadFullScreenVideo);
    }
    
    @Override
    public boolean isSupportCalculateECPM() {
        // Always true, unlike the base class rule, because the loaded ad's own eCPM is recorded on
        // load.
        return true;
    }
}
