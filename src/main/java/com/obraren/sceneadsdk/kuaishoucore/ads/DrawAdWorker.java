/*
 * Loads one draw-style video ad through the KsAdSDK load manager and, once it has loaded, adds the
 * ad's view to the container held by params. loadAfterInitNormalOrS2S starts the flow through
 * runIfSdkReady. The load callback keeps the first ad in drawAd and builds interactionListener,
 * which forwards clicks and shows to adListener. Empty results and SDK errors go to loadNext and
 * then loadFailStat. doShow and getAdvertisersInformation both read drawAd, so they depend on a
 * successful load having set it.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手平台，Draw广告位
 */
public class DrawAdWorker extends KuaishouBaseAdLoader {

    /**
     * Set only by a successful load callback. It stays null after an empty list or an error, and
     * doShow then returns without doing anything.
     */
    private KsDrawAd drawAd;
    /**
     * Built once per successful load and attached again in doShow, so the same listener is bound
     * before each show.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    public DrawAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {

        super(context, adSource, configItem, listener, adWorkerParams, requestId);
    }

    /**
     * The scene comes straight from createSceneBuilder with no extra settings, unlike the feed
     * worker, which also sets a count and a width.
     */
    private void loadDrawAd() {
        KsAdSDK.getLoadManager().loadDrawAd(createSceneBuilder().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {

                // Logged on every load callback, before the list is checked.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));


                // Only the first element is used, and a null list, an empty list or a null first
                // entry are all handled as a failed load. Example: a list of three ads keeps index
                // 0 and ignores the other two.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {

                    drawAd = adList.get(0);

                    // Only click and show reach adListener; the video progress callbacks below
                    // only write a log line.
                    interactionListener = new KsDrawAd.AdInteractionListener() {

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
                         * 广告展示
                         */
                        @Override
                        public void onAdShow() {

                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        /**
                         * 广告播放完成
                         */
                        @Override
                        public void onVideoPlayEnd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        /**
                         * 广告播放暂停
                         */
                        @Override
                        public void onVideoPlayPause() {

                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        /**
                         * 广告播放恢复
                         */
                        @Override
                        public void onVideoPlayResume() {

                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        /**
                         * 广告开始播放
                         */
                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        /**
                         * 广告播放错误
                         */
                        @Override
                        public void onVideoPlayError() {

                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }
                    };

                    //设置广告交互事件监听
                    drawAd.setAdInteractionListener(interactionListener);

                    // onAdLoaded fires after the listener has been attached, so a caller that
                    // shows at once already receives click and show events.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // loadNext is called before loadFailStat, both here and in onError.
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }

            @Override
            public void onError(int i, String s) {

                // Joins the numeric error code i and the message s into one log line.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);

                loadNext();

                // The failure text starts with the numeric code, followed by the message.
                loadFailStat(i + StringDecoder.decode("") + s);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Skips the show when there is no ad, no activity or no container, or when the draw view
        // already has a parent. Android throws IllegalStateException when addView is given a child
        // that already has a parent, so this check keeps a repeated show from adding the view
        // twice.
        if (drawAd == null
                || activity == null || drawAd.getDrawView(activity).getParent() != null
                || params == null || params.getBannerContainer() == null) {
            return;
        }

        //设置交互事件进行监听
        drawAd.setAdInteractionListener(interactionListener);

        // getDrawView is called a second time here with the same activity that the parent check
        // used.
        params.getBannerContainer().addView(drawAd.getDrawView(activity));
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Must run only after a successful load, because drawAd is dereferenced without a null
        // check. getDeclaredField throws NoSuchFieldException when the concrete ad class has no
        // such field, and the throws Throwable clause passes that error to the caller.
        Field info = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        info.setAccessible(true);

        AdTemplate adTemplate = (AdTemplate) info.get(drawAd);

        // A template can carry several ad infos, and only the first is returned. A null template
        // or an empty list gives null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }

        return null;
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load is deferred through runIfSdkReady instead of being called directly.
        runIfSdkReady(() -> loadDrawAd());
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reported as true, as in each of the workers shown here.
        return true;
    }
}
