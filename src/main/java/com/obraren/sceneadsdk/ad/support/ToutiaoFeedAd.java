/*
 * Loads one feed ad from the ByteDance ad SDK and hands it to the shared native-ad display path.
 * loadAfterInitNormalOrS2S sends the slot from buildAdSlot through the base class's
 * createAdNative. On success the callback keeps the first ad, wraps it in a CsjNativeAd stored as
 * nativeAdData, records request ids from the ad's media extra info and calls
 * adListener.onAdLoaded. Errors and empty results call loadNext and then loadFailStat, so the next
 * source is tried. doShow renders the stored nativeAdData, and getRequestUrl reuses the same slot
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条信息流广告实现类
 */
public class ToutiaoFeedAd extends AbstractCsjAdLoader {

    /**
     * First ad from the last successful load; null before onFeedAdLoad runs and again after
     * destroy.
     */
    private TTFeedAd feedAd;

    public ToutiaoFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // Set in the constructor so that every slot built later, including the one used for the
        // bidding token, gets supportRenderControl.
        renderControl = true;
    }

    private AdSlot buildAdSlot() {
        // Requests a single ad with 640x320 images, and attaches the reward-callback user id and
        // extra data from the base class helpers.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(1);
        // The base class adds its shared slot settings before render control and the bid token are
        // applied.
        configureSlotBuilder(builder);
        if (renderControl) {
            // 开启渲染控制
            builder.supportRenderControl();
        }
        // A bid token is attached only when one is present; without it the slot is a plain
        // request.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    /**
     * 获取广告主信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks two superclass levels up from the ad's runtime class, reads a private field whose
        // name comes from StringDecoder, then invokes a no-argument method on that object and
        // casts its result to JSONObject. A null feedAd or a missing member surfaces as a
        // Throwable to the caller.
        Field field = feedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object ttNativeMaterialMeta = field.get(feedAd);
        return (JSONObject) ttNativeMaterialMeta.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(ttNativeMaterialMeta);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
            // Cleared so that a second destroy call does not destroy the same ad again.
            feedAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Relies on nativeAdData having been set by onFeedAdLoad.
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadFeedAd(buildAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

                // A null or empty list is reported as a failure in the same way as onError.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                // Only the first ad is used, matching the count of 1 requested in the slot.
                feedAd = ads.get(0);
                nativeAdData = new CsjNativeAd(feedAd, adListener, ToutiaoFeedAd.this);
                applyRequestIds(ads.get(0).getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getRequestUrl() {
        // Builds a fresh slot, so any bidToken already set is included in the token request.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 5);
    }
}
