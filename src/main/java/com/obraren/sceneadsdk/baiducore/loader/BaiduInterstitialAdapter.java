/*
 * Loads and shows a Baidu express interstitial ad for one ad source, translating the SDK's
 * listener callbacks into the shared IAdListener events. loadAfterInit creates the ad, registers
 * the listener and starts loading. The ad counts as loaded only when onVideoDownloadSuccess fires,
 * not on onADLoaded. Any load failure records a statistic and calls loadNext so the next source
 * can try. The interstitialAd field is set by loadAfterInit and read by doShow and
 * biddingECPMLoss, which both check it for null.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.decode.util.StringDecoder;

/**
 * 百度插屏加载
 */
public class BaiduInterstitialAdapter extends BaiduBaseLoader {

    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAdapter(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adRequestId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, adRequestId);
    }

    /**
     * When another loader wins the bid, the base class runs first and then the status from
     * ecpmStatus is passed to the Baidu ad so the SDK learns of the loss. Nothing is sent if
     * loading never created the ad.
     */
    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        if (interstitialAd != null) {
            String ecpmStatus = ecpmStatus();
            interstitialAd.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs a created ad that the SDK reports ready; otherwise the failure goes out
        // through notifyShowFailed with code -100 and show is not called.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new ExpressInterstitialAd(application, positionId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            // No-fill and request errors are handled alike: the SDK code and message are recorded,
            // then loading falls through to the next source.
            @Override
            public void onNoAd(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(code, message);
                loadNext();
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(code, message);
                loadNext();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            /**
             * 广告成功展现
             */
            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

            }

            // This marks the ad loaded. For a bidding source, the SDK's ECPM level is first parsed
            // and stored as this source's price, so the price is in place before onAdLoaded
            // reaches listeners.
            @Override
            public void onVideoDownloadSuccess() {

                if (isEcpmSource()) {
                    double ecpm = parseEcpm(interstitialAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }

                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            // A failed exposure is reported as a show failure with the same -100 code that doShow
            // uses.
            @Override
            public void onADExposureFailed() {
                notifyShowFailed(-100, StringDecoder.decode(""));
            }
        });
        interstitialAd.load();
    }

}
