/*
 * Loads one native ad from the ByteDance ad SDK and shows it through the base class's
 * native-interaction rendering. buildAdSlot requests a single ad with 600x257 images and native
 * type 2, and adds the bid token when present. On success the callback keeps the first ad, records
 * its request ids, wraps it in a CsjNativeAd as nativeAdData and calls adListener.onAdLoaded.
 * Errors or an empty list call loadNext and then loadFailStat. getRequestUrl uses the same slot
 * construction to obtain a bidding token.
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
import java.util.List;

import org.json.JSONObject;

/**
 * 头条原生广告实现类
 */
public class ToutiaoNativeAd extends AbstractCsjAdLoader {

    /**
     * First ad from the last successful load; null until onNativeAdLoad runs.
     */
    private TTNativeAd nativeAd;

    public ToutiaoNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        // Here the bid token is attached before configureSlotBuilder runs, so the base class's
        // settings are applied after it.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        configureSlotBuilder(builder);

        return builder.build();
    }

    /**
     * 获取广告主信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Looks one superclass up from the ad's runtime class for the decoded field name, then
        // invokes a decoded no-argument method on its value and casts the result to JSONObject.
        Field field = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object ttNativeMaterialMeta = field.get(nativeAd);
        return (JSONObject) ttNativeMaterialMeta.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(ttNativeMaterialMeta);
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base class tears down its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        // Passes the activity on to the base class's interaction rendering, which uses
        // nativeAdData.
        renderNativeInteraction(activity);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadNativeAd(buildAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // No log is written here; the error code and message are recorded only through
                // loadFailStat.
                loadNext();
                loadFailStat(code + StringDecoder.decode("")+ message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {

                // A null or empty result is treated as a load failure.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                // Only the first ad is used, matching the count of 1 requested in the slot.
                nativeAd = list.get(0);
                applyRequestIds(nativeAd.getMediaExtraInfo());
                nativeAdData = new CsjNativeAd(nativeAd, adListener, ToutiaoNativeAd.this);

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getRequestUrl() {
        // Builds a fresh slot for the token request, passing false and 2.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 2);
    }

}
