/*
 * Loads and shows a Kuaishou interstitial through the shared loader base. loadAfterInitNormalOrS2S
 * hands loadAd to runIfSdkReady, and loadAd requests ads from the KsAdSDK load manager using
 * createSceneBuilder. An error or empty result calls loadNext and records the failure. On success,
 * the first ad is kept and given a listener that maps click, show, close and skip onto the shared
 * IAdListener, then onAdLoaded fires. doShow later plays the kept ad in an activity, and
 * getAdvertisersInformation reads its ad info by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 插屏
 */
public class InterstitialAd extends KuaishouBaseAdLoader {

    public InterstitialAd(Context context, AdSource appInfo, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String posId) {
        super(context, appInfo, positionConfigItem, adListener, adWorkerParams, posId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    /**
     * Set only by a successful load. doShow ignores it while null, and getAdvertisersInformation
     * needs it set.
     */
    private KsInterstitialAd ksAd;

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(this::loadAd);
    }

    /**
     * Kept in a field so doShow can attach it again before each show.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    private void loadAd() {
        KsAdSDK.getLoadManager().loadInterstitialAd(createSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // loadNext runs before the failure stat, which joins code and message with a
                // decoded separator.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ads) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ads);
                // A null or empty list is handled like a load error.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    // Only the first ad is used; any extra ads are dropped.
                    ksAd = ads.get(0);
                    interactionListener = new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            // Each forwarding callback checks adListener for null, since it may be
                            // absent.
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            // Page dismissal and the video events below are only logged. Only
                            // click, show, close and skip reach adListener.
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayError(int what, int extra) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onSkippedAd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onSkippedVideo();
                            }
                        }

                    };
                    // The listener is attached before onAdLoaded fires, so a show triggered from
                    // that callback already reports events.
                    ksAd.setAdInteractionListener(interactionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adNumber);
            }
        });
    }


    @Override
    protected void doShow(Activity activity) {
        // Without both a loaded ad and an activity, nothing is shown and no callback fires.
        if (null != ksAd && null != activity) {
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
            ksAd.setAdInteractionListener(interactionListener);
            // A mutedConfig of 0 keeps the SDK default sound setting, 1 turns sound off, and any
            // other value turns it on.
            if (mutedConfig != 0) {
                videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
            }
            ksAd.showInterstitialAd(activity, videoPlayConfig);
        }
    }

    /**
     * Reads a private field, named by the decoded string, from the concrete ad class and casts it
     * to AdTemplate. It returns the first AdInfo, or null when the template is null or its list is
     * empty. A missing field or a null ksAd raises an exception to the caller.
     */
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        //反射获取 AdTemplate 对象
        Field ksFullScreenVideoFiled = ksAd.getClass().getDeclaredField(StringDecoder.decode(""));
        ksFullScreenVideoFiled.setAccessible(true);
        AdTemplate mAdTemplate = (AdTemplate) ksFullScreenVideoFiled.get(ksAd);
        AdInfo adInfo = null;
        //获取 adInfo 对象
        if (mAdTemplate != null && mAdTemplate.adInfoList.size() > 0) {
            adInfo = mAdTemplate.adInfoList.get(0);
        }
        return adInfo;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Always reports that eCPM can be computed for this ad type.
        return true;
    }
}
