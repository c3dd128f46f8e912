/*
 * Loads one Baidu feed ad through BaiduNativeManager, wraps it as native ad data and takes part in
 * ECPM bidding. loadAfterInit sends a request sized to the banner container. Its callback either
 * stores the first response, records its price for ECPM sources, builds video or basic native data
 * and signals onAdLoaded, or records a failure and calls loadNext. The stored response is shared
 * with doShow, which reports a bidding win on show, and with biddingECPMLoss, which reports a
 * loss.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.NativeAdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduBasicNativeAd;
import com.obraren.sceneadsdk.baidu.nativead.VideoNativeAdData;

import java.util.List;

import strings.decode.util.StringDecoder;

public class BaiduFeedLoader extends BaiduBaseLoader {

    /**
     * Created once in the constructor and reused by every request.
     */
    private BaiduNativeManager nativeManager;

    /**
     * Null until a successful load; both bidding reports are skipped while it is null.
     */
    private NativeResponse response;

    public BaiduFeedLoader(Context context,
                           AdSource source,
                           PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener,
                           AdWorkerParams params,
                           String positionId) {
        super(context, source, positionConfigItem, adListener, params, positionId);
        // Uses the positionId field set by the super constructor rather than the parameter.
        nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    /**
     * After the base handling, tells Baidu this ad lost the bid, passing the status derived from
     * the last parseEcpm result.
     */
    @Override
    protected void biddingECPMLoss(AdLoader nextLoader) {
        super.biddingECPMLoss(nextLoader);
        if (response != null) {
            String ecpmStatus = ecpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            response.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // Wraps the existing listener so the normal show callbacks still reach it, then adds
            // the bidding win report.
            nativeAdData.setAdListener(new NativeAdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported with the response's own ECPM level text, not the price
                    // divided by 100.
                    if (isEcpmSource() && response != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + response.getECPMLevel());
                        response.biddingSuccess(response.getECPMLevel());
                    }
                }
            });
        }
        // Rendering runs even when no native data was built.
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // Stays 0 without params, without a container, or while the container has no measured
        // width; then the request is built without a width.
        int adContainerWidth = 0;
        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                adContainerWidth = bannerContainer.getWidth();
            }
        }
        if (adContainerWidth > 0) {
            builder.setWidth(adContainerWidth);
        }
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int reason, String message) {
                // Prefixes the numeric reason so the failure stat keeps both the code and the
                // text.
                message = reason + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                // Every failure path in this callback records a stat first and then calls
                // loadNext.
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is handled like a failed request.
                if (ads == null || ads.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                } else {
                    // Only the first response is used; any further ads in the list are ignored.
                    response = ads.get(0);
                    /*获取广告信息的ecpm*/
                    if (isEcpmSource()) {
                        setCurADSourceEcpmPrice(parseEcpm(response.getECPMLevel()));
                    }
                    // Style type 37 gets the video wrapper and its material is preloaded; the cast
                    // expects the response to be an XAdNativeResponse.
                    if (response.getStyleType() == 37) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // 创建视频NativeAd
                        nativeAdData = new com.obraren.sceneadsdk.baidu.nativead.VideoNativeAdData(context, response, adListener);
                        ((XAdNativeResponse) response).preloadVideoMaterial(); // 预加载视频素材
                    } else {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // 创建普通NativeAd
                        nativeAdData = new BaiduBasicNativeAd(response, adListener);
                    }
                    // onAdLoaded fires only after nativeAdData is set, so doShow can find it.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAd(int reason, String message) {
                message = reason + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }
}
