/*
 * Loads one template-rendered banner through the ad SDK and puts its view into the host's banner
 * container. buildAdSlot sizes the request from the container's inner width, and both loading and
 * the bidding-token request use it. The load callback keeps the first ad, builds an interaction
 * listener and starts rendering. The host only hears onAdLoaded when rendering succeeds, not when
 * the load returns. doShow needs a finished load: it reattaches that listener and adds the ad
 * view, and onDestroy releases the ad.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲模板渲染Banner
 */

public class ExpressBannerAd extends AbstractCsjAdLoader {

    // 广告高度,单位dp
    protected int height = 0;

    /**
     * First ad from the latest successful load; null before that and after onDestroy.
     * getAdvertisersInformation uses it without a null check, so it must only run after a load.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Built once per load and set again in doShow, so callbacks keep reaching adListener after the
     * ad is shown.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adId);
    }

    /**
     * Looks up a private field by a decoded name on the ad's own runtime class, not its
     * superclass. It then calls a decoded no-argument method declared on that field value's class.
     * A missing member, a null field value or a result that is not a JSONObject is thrown to the
     * caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 反射读取广告对象的内部字段，再调用其方法取得广告主信息
        Field mAdBannerModelField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        mAdBannerModelField.setAccessible(true);
        Object mAdBannerModelObject = mAdBannerModelField.get(expressAd);

        Method getAdBannerModelMethod = mAdBannerModelObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getAdBannerModelMethod.invoke(mAdBannerModelObject);

    }

    /**
     * Width falls back to 320 dp when there are no params, no container, or the inner width is 0
     * or less, as before layout. For example, 1080 px wide with 20 px padding on each side gives
     * 1040 px, which PxUtils.px2dip converts. Height comes from the height field, 0 unless set.
     */
    private AdSlot buildAdSlot() {
        int widthDp = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int px = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (px > 0) {
                widthDp = PxUtils.px2dip(px);
            }
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, height)
                .setImageAcceptedSize(640, 320);
        // The bid token is attached only when one exists, so plain loads carry none.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        // The base class adds its own options before the slot is built.
        configureSlotBuilder(builder);
        return builder.build();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative ttAdNative = createAdNative();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure text is the code and message joined by a decoded separator; loadNext
                // then moves on to the next source.
                loadFailStat(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result counts as a failure. Here loadNext runs before the failure
                // statistic, the reverse of onError.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                expressAd = ads.get(0);

                applyRequestIds(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new InstallDownloadListener(ExpressBannerAd.this));

                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Clears the base class's click and show-notified flags on every show.
                        mIsClick = false;
                        mIsNotifyShowEvent = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure moves on to the next source without telling adListener.
                        loadNext();
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // The outcome is decided here: onAdLoaded comes only from onRenderSuccess.
                expressAd.render();
            }
        });

    }

    @Override
    protected void doShow(Activity activity) {
        // Returns when nothing is loaded, or when the view already has a parent, so repeated calls
        // never add it twice.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null) {
            return;
        }

        if (params == null || params.getBannerContainer() == null) {
            return;
        }

        expressAd.setDownloadListener(new InstallDownloadListener(this));
        expressAd.setExpressInteractionListener(interactionListener);
        // Picking a dislike option removes the view from its parent and reports onAdClosed; onShow
        // and onCancel do nothing.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (expressAd != null) {
                    ViewUtils.removeParent(expressAd.getExpressAdView());
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }
        });
        params.getBannerContainer().addView(expressAd.getExpressAdView());
    }

    @Override
    protected void onDestroy() {
        // Base cleanup runs first. Then the ad is destroyed and cleared, so a later doShow returns
        // early.
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected String getRequestUrl() {
        // Builds the same slot as a load and asks the SDK manager for a bidding token for it.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }
}
