/*
 * Loads a single feed ad sized to the container width, mutes its video, and adds its view to the
 * container on show. loadAfterInitNormalOrS2S sets the count and an optional width on the scene
 * builder before runIfSdkReady hands the builder to loadFeedAd. The callback keeps the first ad in
 * feedAd and builds interactionListener, which maps click, show and dislike to adListener.
 * Failures go to loadNext and then loadFailStat. doShow and getAdvertisersInformation both need
 * feedAd to have been set by a successful load.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class FeedAdWorker extends KuaishouBaseAdLoader {

    /**
     * Stays null until a load succeeds.
     */
    private KsFeedAd feedAd;
    private KsFeedAd.AdInteractionListener interactionListener;

    public FeedAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adSource, configItem, listener, adWorkerParams, requestId);
    }

    /**
     * The builder arrives from loadAfterInitNormalOrS2S with the ad count and, when known, the
     * width already set.
     */
    private void loadFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int i, String s) {

                // Logs the numeric code and the message together.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);

                // The next load step is called before the failure is reported.
                loadNext();

                loadFailStat(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {

                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));

                // A null list, an empty list or a null first entry all count as a failure;
                // otherwise only index 0 is kept.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {

                    feedAd = adList.get(0);

                    //静音
                    feedAd.setVideoSoundEnable(false);

                    //广告事件监听
                    interactionListener = new KsFeedAd.AdInteractionListener() {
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
                         * 广告点击不喜欢
                         */
                        @Override
                        public void onDislikeClicked() {

                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                            // A dislike is reported to adListener as onAdClosed, not as a separate
                            // event.
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        // The two download tips dialog callbacks are left empty.
                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }
                    };

                    // Attached here at load time and attached again in doShow.
                    feedAd.setAdInteractionListener(interactionListener);

                    //代码中已设置只加载1条广告
                    if (adListener != null) {
                        // Sent only after the listener is in place, so events from an immediate
                        // show are forwarded.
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

        // Same guard as the draw worker: a view that already has a parent is not added again,
        // because addView would throw IllegalStateException for it.
        if (feedAd == null
                || activity == null || feedAd.getFeedView(activity).getParent() != null
                || params == null || params.getBannerContainer() == null) {
            return;
        }

        feedAd.setAdInteractionListener(interactionListener);

        // getFeedView is called a second time with the same activity that the parent check used.
        params.getBannerContainer().addView(feedAd.getFeedView(activity));
    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Unlike the draw and splash workers, this casts the reflected field straight to AdInfo. A
        // null value is returned as null, and a value of another type throws ClassCastException.
        Field info = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        info.setAccessible(true);
        return (AdInfo) info.get(feedAd);
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {

        KsScene.Builder builder = createSceneBuilder();
        //设置加载的广告数量
        builder.adNum(1);

        //按容器宽度设置广告宽度
        if (params != null && params.getBannerContainer() != null) {
            // getWidth returns 0 before the container has been laid out. Example: a container
            // measured at 1080 pixels gives width(1080); an unmeasured container gives 0, so no
            // width is set.
            int width = params.getBannerContainer().getWidth();
            if (width != 0) {
                builder.width(width);
            }
        }

        // The lambda captures the builder, so the width measured now is used even if the load runs
        // later.
        runIfSdkReady(() -> loadFeedAd(builder));
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
