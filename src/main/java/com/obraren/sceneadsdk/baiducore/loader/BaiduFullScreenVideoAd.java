/*
 * Loads and shows a Baidu full-screen video ad, passing the SDK's callbacks on to adListener and
 * to the bidding price logic. loadAfterInit builds a FullScreenVideoAd with an inline listener,
 * stores it in the field and then calls load. Readiness is signalled when the video download
 * succeeds, not from the SDK's onAdLoaded. doShow plays the stored instance; impression reports a
 * bidding win and biddingECPMLoss reports a loss on the same instance.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.decode.util.StringDecoder;

/**
 * 百度-全屏视频
 *
 */
public class BaiduFullScreenVideoAd extends BaiduBaseLoader {

    /**
     * Null until loadAfterInit runs. Each call builds a new instance that replaces the previous
     * one.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener, AdWorkerParams adWorkerParams, String clientAppId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, clientAppId);
    }

    /**
     * Sends the ecpmStatus code to the SDK as a bidding failure only when an instance exists,
     * after the base loss handling has run.
     */
    @Override
    protected void biddingECPMLoss(AdLoader failSourceAdLoader) {
        super.biddingECPMLoss(failSourceAdLoader);
        if (fullScreenVideoAd != null) {
            String statusCode = ecpmStatus();
            fullScreenVideoAd.biddingFail(statusCode);
        }
    }

    /**
     * Requires loadAfterInit to have run, because fullScreenVideoAd is assigned only there.
     */
    @Override
    protected void doShow(Activity activity) {
        fullScreenVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        // The listener is an inner class, so its callbacks reach adListener and read this loader's
        // fullScreenVideoAd field directly.
        fullScreenVideoAd = new FullScreenVideoAd(context, positionId,
                new FullScreenVideoAd.FullScreenVideoAdListener() {

                    @Override
                    public void onAdClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose(float playScale) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        // A load failure passes the SDK's reason string to loadFailStat, and then
                        // loadNext is called.
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                        loadFailStat(reason);
                        loadNext();
                    }

                    @Override
                    public void onAdLoaded() {

                        // Only logs. The loader reports itself loaded from onVideoDownloadSuccess
                        // instead, after the SDK reports the video downloaded.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // Impression first notifies adListener, then, for bidding sources, sends
                        // the instance's own eCPM level back as the winning price.
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        if (isEcpmSource() && fullScreenVideoAd != null) {
                            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + fullScreenVideoAd.getECPMLevel());
                            fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdSkip(float playScale) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // Skipping is reported as onSkippedVideo. playScale is not used here, nor
                        // in onAdClose.
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        // A failed video download is treated as a failed load, even though the
                        // SDK's onAdLoaded may already have fired.
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                        loadFailStat(StringDecoder.decode(""));
                        loadNext();
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // The parsed eCPM price is stored before onAdLoaded is signalled, so it is
                        // in place when listeners react.
                        if (isEcpmSource()) {
                            double cpm = parseEcpm(fullScreenVideoAd.getECPMLevel());
                            setCurADSourceEcpmPrice(cpm);
                        }
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void playCompletion() {
                        // Finishing playback is forwarded as onVideoFinish.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                }, false);
        // load is called only after the instance is stored in the field, so callbacks that read
        // fullScreenVideoAd see it non-null.
        fullScreenVideoAd.load();
    }
}
