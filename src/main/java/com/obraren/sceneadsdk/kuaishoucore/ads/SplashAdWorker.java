/*
 * Loads a splash-screen ad and, on show, asks the ad for its view with an interaction listener and
 * adds that view to the container from params. The load callback receives a single ad rather than
 * a list, and a null ad is handled as a failure through loadNext and loadFailStat. Show start,
 * click, end and skip are forwarded to adListener, and both end and skip are reported as
 * onAdClosed. A show error goes to showFailStat and then onAdShowFailed.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

public class SplashAdWorker extends KuaishouBaseAdLoader {

    /**
     * Set only when the load callback delivers a non-null ad.
     */
    private KsSplashScreenAd splashAd;

    public SplashAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adSource, configItem, listener, adWorkerParams, requestId);
    }


    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(createSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // Logs the error code and the message before moving on to the next load step.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + message);

                loadNext();

                loadFailStat(errorCode + StringDecoder.decode("") + message);
            }

            // The request count reported here is ignored.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {

                // The ad is appended to the log text, so a null result is logged as "null" before
                // the check below.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ad);

                // A null ad takes the same failure path as onError and returns without touching
                // splashAd.
                if (ad == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                splashAd = ad;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // activity is not checked here and is passed directly to getView.
        if (splashAd != null && params != null && params.getBannerContainer() != null) {
            renderSplashView(activity, params.getBannerContainer());
        }
    }

    private void renderSplashView(Activity activity, ViewGroup viewGroup) {

        // The listener is created inside the getView call, so each render binds a new one.
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")
                        + code + StringDecoder.decode("") + extra);
                // The failure is recorded before adListener is told that the show failed.
                showFailStat(code + StringDecoder.decode("") + extra);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onAdShowStart() {

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    // A normal end of the splash is reported as a close.
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    // A skip is reported as a close, just like a normal end.
                    adListener.onAdClosed();
                }
            }
        });
        // When getView returns null, nothing is added and adListener is not told.
        if (view != null) {
            viewGroup.addView(view);
        }

    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Needs splashAd to be set; the reflected private field is read as an AdTemplate.
        Field info = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        info.setAccessible(true);

        AdTemplate adTemplate = (AdTemplate) info.get(splashAd);

        // Only the first ad info is returned; a null template or an empty list gives null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }

        return null;
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load is deferred through runIfSdkReady.
        runIfSdkReady(() -> loadSplashAd());
    }


    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
