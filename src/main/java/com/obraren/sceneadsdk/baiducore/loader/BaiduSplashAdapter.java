/*
 * Loads and shows a Baidu splash ad for one ad source, forwarding the SDK's interaction callbacks
 * to IAdListener. loadAfterInit builds request parameters sized to the screen in dp, creates the
 * SplashAd on the application context and starts loading. onAdCacheSuccess marks the ad loaded
 * and, for a bidding source, stores its ECPM price. doShow draws the ad into the banner container
 * from the worker params, so that container must be set before showing. destroy and
 * biddingECPMLoss act on the SDK ad only once loading has created it.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.decode.util.StringDecoder;

/**
 * 百度开屏广告SDK适配器
 */
public class BaiduSplashAdapter extends BaiduBaseLoader {

    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adRequestId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, adRequestId);
    }

    /**
     * Base loss handling runs first; the ECPM status is then logged with the source type and
     * position and sent to the SDK as a loss.
     */
    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);

        if (splashAd != null) {
            String ecpmStatus = ecpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            splashAd.biddingFail(ecpmStatus);
        }
    }

    /**
     * Releases the SDK splash ad after the base cleanup; a null ad, when load never ran, is
     * skipped.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container the show is abandoned with only a log and a debug toast; no
        // show-failure event reaches the listener.
        if (params.getBannerContainer() == null) {
            String tip = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, tip);
            debugToast(tip);
            return;
        }

        splashAd.show(params.getBannerContainer());
    }

    @Override
    protected void loadAfterInit() {
        Resources resources = context.getResources();
        // Width and height come from the current configuration in dp, so a 360 by 780 dp screen
        // passes 360 and 780. Three decoded key-value extras are also added to the request.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(resources.getConfiguration().screenHeightDp)
                .setWidth(resources.getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .build();
        splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParameters, new SplashInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // The show is reported first, then the SDK is told the ad won at its reported ECPM
            // level. Unlike the reward video adapter, this step does not check isEcpmSource.
            @Override
            public void onAdPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                if (splashAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd.getECPMLevel());
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // A failed load records the message and moves on to the next source through loadNext.
            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }


            // The cached ad is what counts as loaded; the ECPM price is stored before onAdLoaded
            // so it is set when listeners run.
            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (isEcpmSource()) {
                    double ecpm = parseEcpm(splashAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded() {

            }

        });

        splashAd.load();
    }
}
