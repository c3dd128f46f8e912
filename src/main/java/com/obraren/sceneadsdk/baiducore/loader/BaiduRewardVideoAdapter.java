/*
 * Loads and shows a Baidu reward video for one ad source and reports it as the FULL_VIDEO source
 * type. loadAfterInit builds the RewardVideoAd with a listener that forwards load, show, click,
 * close, skip and completion to IAdListener. The ad is reported loaded on onVideoDownloadSuccess,
 * while onAdLoaded only logs. On show, a bidding source tells the SDK it won at its ECPM level; on
 * a lost bid, biddingECPMLoss sends the loss status instead. Load failures record a statistic and
 * call loadNext.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.decode.util.StringDecoder;

/**
 * 百度激励视频
 *
 */
public class BaiduRewardVideoAdapter extends BaiduBaseLoader {

    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAdapter(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                   IAdListener adListener, AdWorkerParams adWorkerParams, String adRequestId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, adRequestId);
    }

    /**
     * The base loss handling runs first, then the ecpmStatus value is passed to the SDK; this is
     * skipped when no ad was created.
     */
    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        if (rewardVideoAd != null) {
            String ecpmStatus = ecpmStatus();
            rewardVideoAd.biddingFail(ecpmStatus);
        }
    }

    /**
     * Relies on loadAfterInit having set rewardVideoAd; onVideoDownloadSuccess in its listener is
     * what signals the ad is ready to show.
     */
    @Override
    protected void doShow(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            // A failed video download counts as a load failure and moves on to the next source.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // The parsed ECPM price is stored before onAdLoaded, so it is in place when the
                // onAdLoaded listeners run.
                if (isEcpmSource()) {
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                //百度出价
                if (isEcpmSource() && rewardVideoAd != null) {
                    // The win is reported only for bidding sources, using the ECPM level the SDK
                    // gives for this ad.
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // A skip is forwarded as onSkippedVideo, separate from the onAdClosed that onAdClose
            // sends.
            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {

            }

            // Unlike the interstitial callbacks, this one gets only a message, which is both
            // logged and recorded before loadNext.
            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }, false);

        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }
}
