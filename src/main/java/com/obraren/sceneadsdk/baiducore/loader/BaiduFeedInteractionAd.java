/*
 * Loads a Baidu feed ad through the same request flow as the plain feed loader and shows it in
 * interaction form. loadAfterInit stores the first response as nativeResponse, wraps it in
 * BaiduNativeAd as nativeAdData, records a price for bidding sources and signals onAdLoaded;
 * failures go through loadFailStat and loadNext. doShow attaches an impression listener that
 * reports the bidding win and then renders with renderNativeInteraction on the given activity.
 * biddingECPMLoss reports a lost bid on the same stored response.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.NativeAdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeAd;

import strings.decode.util.StringDecoder;

import java.util.List;

/**
 * 百度-信息流插屏
 *
 */
public class BaiduFeedInteractionAd extends BaiduBaseLoader {

    /**
     * Built in the constructor from the positionId field, which the superclass constructor must
     * already have set.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until a load succeeds; shared by the load callback, the impression listener and the
     * loss report.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedInteractionAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener, AdWorkerParams adWorkerParams, String clientAppId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, clientAppId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * The loss status from ecpmStatus is sent to the SDK only when a response exists, after the
     * base loss handling has run.
     */
    @Override
    protected void biddingECPMLoss(AdLoader failSourceAdLoader) {
        super.biddingECPMLoss(failSourceAdLoader);
        if (nativeResponse != null) {
            String statusCode = ecpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + statusCode);
            nativeResponse.biddingFail(statusCode);
        }
    }

    /**
     * Unlike the plain feed loader, this sets no adStyle and renders through
     * renderNativeInteraction with the activity passed in. The listener is attached only when
     * nativeAdData exists.
     */
    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new NativeAdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Reports a bidding win at impression time, passing the response's own eCPM
                    // level back as the price.
                    if (isEcpmSource() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        renderNativeInteraction(activity);
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters requestParameters = new RequestParameters.Builder().build();

        // Each call starts a new request. A successful result replaces both nativeResponse and
        // nativeAdData.
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is treated as a failure and leaves the earlier state
                // untouched.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }

                // Only the first entry is kept, and the eCPM price is stored before onAdLoaded is
                // signalled.
                nativeResponse = list.get(0);
                if (isEcpmSource()) {
                    double cpm = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(cpm);
                }

                nativeAdData = new BaiduNativeAd(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // Error code and message are joined, logged and passed to loadFailStat before
                // loadNext is called. onNoAd repeats the same steps.
                String s = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String s = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged; they change neither the load outcome nor
                // the listener state.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));

            }

            // Closing the landing page is ignored here, so adListener gets no onAdClosed from this
            // callback.
            @Override
            public void onLpClosed() {
            }
        });
    }
}
