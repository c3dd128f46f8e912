/*
 * Loads one native ad, wraps it together with adListener in a KuaishouNativeAdData stored in
 * nativeAdData, and leaves drawing to renderNativeView on show. Load errors and empty results go
 * to loadNext and then loadFailStat. getAdvertisersInformation reads a private field of the stored
 * nativeAd by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaishouNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class NativeAdWorker extends KuaishouBaseAdLoader {

    /** 信息流的广告对象 */
    private KsNativeAd nativeAd;

    public NativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adSource, configItem, listener, adWorkerParams, requestId);
    }

    private void loadAd() {
        KsAdSDK.getLoadManager().loadNativeAd(createSceneBuilder().build(), new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Unlike the other workers, this error log line leaves out code and msg; they
                // appear only in the failure text below.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                loadNext();

                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                // A null list, an empty list or a null first entry is handled as a failure;
                // otherwise only index 0 is used.
                if (adList != null && !adList.isEmpty() && adList.get(0) != null) {

                    nativeAd = adList.get(0);

                    // nativeAdData is assigned before onAdLoaded, so it is already in place when
                    // the listener is notified.
                    nativeAdData = new KuaishouNativeAdData(nativeAd, adListener);

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));

                }
            }
        });
    }


    @Override
    protected void doShow(Activity activity) {
        // No null checks are done here; the show is handed entirely to renderNativeView.
        renderNativeView();
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Needs nativeAd to have been set by a successful load, since it is dereferenced without a
        // check.
        Field info = nativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        info.setAccessible(true);
        return (AdInfo) info.get(nativeAd);
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load is deferred through runIfSdkReady.
        runIfSdkReady(() -> loadAd());
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }


}
