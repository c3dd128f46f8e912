/*
 * Loads one Baidu native feed ad through BaiduNativeManager and passes it to the shared native
 * rendering path. loadAfterInit starts the request, and the callback keeps the first response. For
 * bidding sources it records that response's eCPM, then wraps it in a BaiduNativeAd and tells the
 * listener the ad has loaded. An empty result or any error records a failure and moves to the next
 * loader. nativeResponse is the state these steps share: doShow reports a bidding win through it,
 * and biddingECPMLoss reports a loss, and both act only once a load has succeeded.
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

public class BaiduNativeFeedLoader extends BaiduBaseLoader {

    /**
     * Built once per loader for this loader's positionId and reused by the load request.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Holds the first ad of the last successful load; it stays null until onNativeLoad gets a
     * non-empty list, which is what the null checks test.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String from) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, from);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winLoader) {
        super.biddingECPMLoss(winLoader);
        if (nativeResponse != null) {
            String ecpmStatus = ecpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            nativeResponse.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The adapter still forwards the normal show event to adListener. For bidding sources,
            // it then reports the win at the ad's own eCPM level at the moment of display.
            nativeAdData.setAdListener(new NativeAdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isEcpmSource() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }

            });
        }

        // Rendering is attempted whether or not a listener was attached above.
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // No size or other options are set, so the request uses the builder's defaults.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as a failed load, the same as onNoAd.
                if (list == null || list.size() == 0) {
                    String msg = StringDecoder.decode("");
                    loadFailStat(msg);
                    loadNext();
                    return;
                }

                // Only the first response is used; any further ones are ignored.
                nativeResponse = list.get(0);
                if (isEcpmSource()) {
                    // The price is parsed from Baidu's eCPM level string and set before onAdLoaded
                    // fires, so it is in place when listeners learn of the load.
                    double curADSourceEcpmPrice = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(curADSourceEcpmPrice);
                }
                nativeAdData = new BaiduNativeAd(context, nativeResponse, adListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                // The reason is the numeric code joined to Baidu's message, so both reach the
                // failure statistic.
                String failReason = code + StringDecoder.decode("") + msg;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + failReason);
                loadFailStat(failReason);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // Closing the landing page needs no handling here.
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeFail(int code, String msg) {
                String failReason = code + StringDecoder.decode("") + msg;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + failReason);
                loadFailStat(failReason);
                loadNext();
            }


        });
    }
}
