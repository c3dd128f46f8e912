/*
 * Wraps Baidu's RewardVideoAd and turns its callbacks into the shared IAdListener events.
 * loadAfterInit creates the ad with an anonymous listener, sets a download confirmation policy and
 * starts the load. Loading counts as done only when the video material has downloaded: at that
 * point bidding sources record the eCPM and onAdLoaded fires. doShow plays the ad and needs
 * loadAfterInit to have run first. The same rewardVideoAd field reports a bidding win when the ad
 * is shown and a loss from biddingECPMLoss.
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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import strings.decode.util.StringDecoder;

public class BaiduRewardVideoLoader extends BaiduBaseLoader {

    /**
     * Assigned in loadAfterInit; doShow requires it, while biddingECPMLoss tolerates null.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String from) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, from);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void biddingECPMLoss(AdLoader winLoader) {
        // Tells Baidu this ad lost, using the status from ecpmStatus(); this is skipped if no ad
        // was created.
        super.biddingECPMLoss(winLoader);
        if (rewardVideoAd != null) {
            String ecpmStatus = ecpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            rewardVideoAd.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Must follow loadAfterInit, since rewardVideoAd is null until then.
        rewardVideoAd.show();
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported at display time with the ad's own eCPM level, and only for
                // bidding sources.
                if (isEcpmSource() && rewardVideoAd != null) {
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

            @Override
            public void onAdFailed(String code) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code);
                loadFailStat(code);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (isEcpmSource()) {
                    double curADSourceEcpmPrice = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(curADSourceEcpmPrice);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A failed material download becomes a failed load and passes control to the next
                // loader.
                String failReason = StringDecoder.decode("");
                loadFailStat(failReason);
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + b);
                if (adListener != null) {
                    adListener.onRewardFinish();
                    if (b) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                    }
                }
            }
        }, false);

        // 设置下载类广告的确认策略
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // 广告加载
        rewardVideoAd.load();
    }
}
