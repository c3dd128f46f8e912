/*
 * Loads one self-rendered native ad through the ad SDK and wraps it in CsjNativeAd for the host.
 * There is no render step, so onAdLoaded is reported as soon as the load returns an ad. doShow
 * hands drawing to the base class's renderNativeView, and destroy releases the ad before the base
 * cleanup. Loading and the bidding-token request share the same slot builder.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲自渲染原生广告
 */

public class NativeFeedAd extends AbstractCsjAdLoader {

    /**
     * First ad from the latest successful load; getAdvertisersInformation reads it without a null
     * check.
     */
    private TTNativeAd nativeAd;

    public NativeFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adId);
    }

    /**
     * Unlike the banner loader, the field is looked up on the superclass of the ad's runtime
     * class. The method is still taken from the field value's own class, and any failure is thrown
     * to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 反射读取广告对象父类的内部字段，再调用其方法取得广告主信息
        Field mAdBannerModelField = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        mAdBannerModelField.setAccessible(true);
        Object mAdBannerModelObject = mAdBannerModelField.get(nativeAd);

        Method getAdBannerModelMethod = mAdBannerModelObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getAdBannerModelMethod.invoke(mAdBannerModelObject);
    }

    private AdSlot buildAdSlot() {
        // Fixed image size of 600 by 257, native type 1 and a single ad; nothing is sized from a
        // container.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        configureSlotBuilder(builder);
        return builder.build();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative ttAdNative = createAdNative();
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // loadNext runs before the failure statistic on both failure paths.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                nativeAd = ads.get(0);

                applyRequestIds(nativeAd.getMediaExtraInfo());

                // Stores the wrapper in the base class's nativeAdData, holding the ad, the
                // listener and this loader for later rendering.
                nativeAdData = new CsjNativeAd(nativeAd, adListener, NativeFeedAd.this);

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });

    }

    @Override
    protected void doShow(Activity activity) {
        // The activity is not used; the base renderer draws from nativeAdData.
        renderNativeView();
    }

    @Override
    public void destroy() {
        // The SDK ad is released first, then the base class's own teardown runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected String getRequestUrl() {
        // Requests a bidding token for the same slot a load would use.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 1);
    }
}
