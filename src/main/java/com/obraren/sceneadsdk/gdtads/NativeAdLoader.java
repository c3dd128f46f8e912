/*
 * Loads one self-render native ad through NativeUnifiedAD and wraps it in a NativeAdWrapper that
 * the base class renders. In loadAfterInitNormalOrS2S, the listener's onADLoaded takes the first
 * returned item. It records its eCPM, builds an optional VideoOption from mutedConfig, stores the
 * wrapper in nativeAdData and fires onAdLoaded. doShow then attaches a listener to that wrapper
 * and calls renderNativeInteraction. The raw SDK item kept in unifiedAd serves the bid
 * notifications, resume, destroy and the advertiser lookup.
 */
package com.obraren.sceneadsdk.gdtads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.NativeAdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class NativeAdLoader extends BaseGdtAdLoader {

    /**
     * The first item of the last successful load; null before one arrives.
     */
    private NativeUnifiedADData unifiedAd;

    public NativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {

        // Three reflective field reads: the first two on each object's runtime class, the last in
        // the superclass of the second result. A null link throws out of this method.
        Object nativeAdapterObj = ReflectUtils.getFieldValue(unifiedAd, unifiedAd.getClass()
                , StringDecoder.decode(""));
        Object nativeADDataRef = ReflectUtils.getFieldValue(nativeAdapterObj, nativeAdapterObj.getClass()
                , StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(nativeADDataRef, nativeADDataRef.getClass().getSuperclass()
                , StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // The wrapper's listener is replaced with one that forwards to adListener, with null as
        // the adapter's second argument. Rendering still runs when no wrapper exists.
        NativeAd nativeAd = nativeAdData;
        if (nativeAd != null) {
            nativeAd.setAdListener(new NativeAdListenerAdapter(adListener, null){
                        @Override
                        public void onAdShowed() {
                            super.onAdShowed();
                        }
                    });
        }
        renderNativeInteraction(activity);
    }

    @Override
    protected void sendWinNotification() {
        // Skipped until a load has stored an SDK item.
        if (unifiedAd != null) {
            unifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void onBidLoss(String lossAdLoaderCode, int lossAdLoaderWinEcpmFen) {
        // Logs the loss, then reports it to the SDK with the winner's eCPM in fen, a fixed 1 and
        // the winning loader's code.
        if (unifiedAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") +
                    getSource().getSourceType() + StringDecoder.decode("") +
                        positionId + StringDecoder.decode("") +
                        lossAdLoaderCode + StringDecoder.decode("") +
                        lossAdLoaderWinEcpmFen);
            unifiedAd.sendLossNotification(lossAdLoaderWinEcpmFen, 1, lossAdLoaderCode);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeADUnifiedListener nativeADListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADDataList) {
                // An empty or null result only advances to the next loader. Unlike onNoAD, it
                // records no failure and sends no server loss notice.
                if (nativeUnifiedADDataList == null || nativeUnifiedADDataList.isEmpty()) {
                    loadNext();
                    return;
                }

                // Only index 0 is used, which matches the single ad requested by loadData(1).
                unifiedAd = nativeUnifiedADDataList.get(0);
                updateEcpmPrice(unifiedAd.getECPM(), unifiedAd.getECPMLevel());

                // 构建VideoOption
                VideoOption videoOption = null;
                // A mutedConfig of 0 leaves videoOption null so SDK defaults apply. A value of 1
                // mutes both autoplay and the detail page, and any other value, for example 2,
                // gives isMuted false.
                if (mutedConfig != 0) {
                    boolean isMuted = mutedConfig == 1;
                    videoOption = new VideoOption.Builder()
                            .setAutoPlayMuted(isMuted)
                            .setDetailPageMuted(isMuted)
                            .build();
                }

                nativeAdData = new NativeAdWrapper(unifiedAd, videoOption, sceneAdId, getSource().getSourceType(), positionId, adListener);

                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Server loss notice with an empty code, price 0 and 3 as the last argument, sent
                // before logging and before moving on.
                sendLossNotifyToServer("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError
                        .getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };

        NativeUnifiedAD nad;
        if (TextUtils.isEmpty(s2sToken)) {
            // Built with application rather than an Activity, so this loader has no Activity
            // check. A non-empty s2sToken selects the four-argument constructor.
            nad = new NativeUnifiedAD(application, positionId, nativeADListener);
        } else {
            nad = new NativeUnifiedAD(application, positionId, nativeADListener, s2sToken);
        }

        // 单次请求广告数量
        nad.loadData(1);
    }

    @Override
    protected void onDestroy() {
        // Base teardown runs before the SDK item is destroyed.
        super.onDestroy();
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        // Base resume runs first, then the SDK item is resumed if present.
        super.onResume();
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    @Override
    public boolean isSupportCache() {
        // Answers true, allowing the base class to keep this loaded ad for later use.
        return true;
    }

    /**
     * 是否支持计算ecpm
     */
    @Override
    public boolean isSupportCalculateECPM(){
        return true;
    }
}
