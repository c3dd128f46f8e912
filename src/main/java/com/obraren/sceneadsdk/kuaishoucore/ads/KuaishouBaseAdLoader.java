/*
 * Base class for loaders that get ads from KsAdSDK. It checks that the SDK is ready, builds the
 * KsScene that every load and bid-token request uses, and chooses between a bidding path and a
 * direct load. In bidding mode, loadAfterInit gets a bid token and sends it with positionId
 * through KsApiClient. It keeps the returned BidData as JSON in bidResponse, so later scenes carry
 * it, and passes the price and callback URL to loadAfterInitS2S. Otherwise it calls
 * loadAfterInitNormalOrS2S, which each subclass implements. A won bid is reported by requesting
 * winNotifyUrl with the current eCPM.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.net.HttpRequestBuilder;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.net.KsApiClient;
import com.obraren.sceneadsdk.kuaishoucore.net.KuaishouBidResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手广告加载器的基类
 *
 */
public abstract class KuaishouBaseAdLoader extends ABIDAdLoader {
    // 竞价结果（JSON），加载广告时传给 SDK
    protected String bidResponse;

    public KuaishouBaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener IAdListener, AdWorkerParams adParam, String sdkName) {
        super(context, adSource, positionConfigItem, IAdListener, adParam, sdkName);
    }

    /**
     * Defers handleLoadFailure through ThreadHelper.post instead of running it inside the caller;
     * this includes the synchronous missing-token case in loadAfterInit.
     */
    private void runLoadFailAsync(String errorCode, String errorMsg) {
        ThreadHelper.post(() -> handleLoadFailure(errorCode, errorMsg));
    }

    /**
     * Returns null when KsAdSDK has no load manager yet; otherwise the token is for the same scene
     * a load would use, including bidResponse if one is already set.
     */
    private String getBidToken() {
        KsLoadManager newLoadManager = KsAdSDK.getLoadManager();
        if (newLoadManager == null) {
            return null;
        }
        return newLoadManager.getBidRequestToken(createSceneBuilder().build());
    }

    /**
     * The response body is not inspected; only a log line is written.
     */
    private void logWinNotifySuccess(String result) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logWinNotifyError(VolleyError res) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void handleLoadFailure(String code, String msg) {
        // A failure that arrives after the loader timed out is dropped, so it neither advances to
        // the next source nor records a stat.
        if (isTimeOut) {
            return;
        }

        // Order: advance to the next source, record code and message joined into one string, then
        // send the loss notice.
        loadNext();
        loadFailStat(code + StringDecoder.decode("") + msg);
        biddingLossNotifyServer();
    }

    /**
     * Empty, so the loss notice sent at the end of handleLoadFailure does nothing for these
     * loaders.
     */
    @Override
    protected void biddingLossNotifyServer() {
    }

    /**
     * 获胜notify的方法
     */
    @Override
    protected void biddingWinNotifyServer() {
        // Nothing is sent when no win URL has been set.
        String notifyUrl = winNotifyUrl;
        if (null != notifyUrl) {
            // Every occurrence of a marker substring in the URL is replaced by the text of
            // getEcpmByProperty() before sending.
            notifyUrl = notifyUrl.replace(StringDecoder.decode(""), String.valueOf(getEcpmByProperty()));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + notifyUrl);

            // The request is sent once; both success and failure are only logged and do not change
            // loader state.
            HttpRequestBuilder.requestBuilder(AdConfig.getApplication())
                    .url(notifyUrl)
                    .success(result -> {
                        logWinNotifySuccess(result);
                        // 不对结果做进一步的处理
                    })
                    .fail(vError -> logWinNotifyError(vError))
                    .build()
                    .request();
        }
    }

    /**
     * Unlike handleLoadFailure, this fails synchronously, ignores isTimeOut and sends no loss
     * notice.
     */
    protected void runIfSdkReady(Runnable task) {
        // SDK 未就绪时直接加载失败，否则执行任务
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            loadNext();
            loadFailStat(StringDecoder.decode(""));
            return;
        }
        task.run();
    }

    protected KsScene.Builder createSceneBuilder() {
        // Long.parseLong throws NumberFormatException if positionId is not a decimal long, so
        // every load and token request needs a numeric position id.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));

        Map<String, String> extraData = new HashMap<>();
        // Both reward-callback entries are recomputed on every call.
        extraData.put(StringDecoder.decode(""), makeRewardCallbackUserid());
        extraData.put(StringDecoder.decode(""), makeRewardCallbackExtraData());
        builder.rewardCallbackExtraData(extraData);
        // bidResponse is set only after a successful bid, so direct loads send none.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }

        return builder;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // eCPM can be calculated only in bidding mode; both subclasses shown override this to
        // return true.
        return isBiddingMode();
    }

    /**
     * 竞价模式下先请求竞价结果再加载，否则直接加载
     */
    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            String kuaishouBidToken = getBidToken();
            // A null or empty token, which also covers a missing load manager, fails with code 504
            // without contacting the bid server.
            if (TextUtils.isEmpty(kuaishouBidToken)) {
                runLoadFailAsync(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            KsApiClient.getInstance().sendReport(kuaishouBidToken, positionId, new HttpCallback<KuaishouBidResponse>() {
                @Override
                public void onSuccess(KuaishouBidResponse response) {
                    // Only the first item of a non-empty list is used; any missing piece falls
                    // through to the 504 failure below.
                    KuaishouBidResponse.BidData data = response.data;
                    if (data != null) {
                        List<KuaishouBidResponse.BidData.BidItem> items = data.items;
                        if (items != null && !items.isEmpty()) {
                            KuaishouBidResponse.BidData.BidItem bidItem = items.get(0);
                            if (!TextUtils.isEmpty(bidItem.bidPrice)) {
                                try {
                                    // bidPrice is copied into price, and that same string replaces
                                    // a marker in callbackUrl.
                                    bidItem.price = bidItem.bidPrice;
                                    String c2sPdid = bidItem.price;
                                    String callbackUrl = bidItem.callbackUrl;
                                    if (callbackUrl != null) {
                                        callbackUrl = callbackUrl.replace(StringDecoder.decode(""), c2sPdid);
                                    }
                                    bidItem.callbackUrl = callbackUrl;
                                    // bidPrice is divided by 100: "1250" gives 12.5. A non-numeric
                                    // price throws, and the empty catch sends it to the 504
                                    // failure.
                                    Double doubleECPM = Double.parseDouble(bidItem.bidPrice) / 100;

                                    // The whole BidData, including the edited first item, is
                                    // stored before loadAfterInitS2S, so scenes built afterwards
                                    // attach it.
                                    bidResponse = JSON.toJSONString(data);
                                    KuaishouBaseAdLoader.this.loadAfterInitS2S(bidResponse, doubleECPM,
                                            bidItem.callbackUrl, null);
                                    return;
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // Reached for null data, an empty item list, an empty bidPrice or any
                    // exception above.
                    runLoadFailAsync(String.valueOf(504), StringDecoder.decode(""));
                }

                @Override
                public void onFail(String error) {
                    // The error text from the bid request becomes the failure message, with code
                    // 504.
                    runLoadFailAsync(String.valueOf(504), error);
                }
            });
        } else {
            // 正常模式和S2S模式，初始化后直接加载广告
            loadAfterInitNormalOrS2S();
        }
    }

    @Override
    protected void setAdvertisersEvent() {
        // Copies app and description fields from the subclass's AdInfo into mStatisticsAdBean. A
        // null AdInfo, or any error while reading it, leaves the bean unchanged.
        AdInfo ksAdInfo;
        try {
            ksAdInfo = (AdInfo) getAdvertisersInformation();
            if (ksAdInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }
        if (null != ksAdInfo.adBaseInfo) {
            // With an app name, the developer and package are also recorded. Without one, the
            // product name is used as the app name and the developer and package stay unset.
            if (!TextUtils.isEmpty(ksAdInfo.adBaseInfo.appName)) {
                mStatisticsAdBean.setAdAppName(ksAdInfo.adBaseInfo.appName);
                // 软件开发商
                mStatisticsAdBean.setAdAppDeveloperName(ksAdInfo.adBaseInfo.corporationName);
                // 包名
                mStatisticsAdBean.setAdAppPackageName(ksAdInfo.adBaseInfo.appPackageName);
            } else {
                mStatisticsAdBean.setAdAppName(ksAdInfo.adBaseInfo.productName);
            }
            mStatisticsAdBean.setAdDesc(ksAdInfo.adBaseInfo.adDescription);
        }
    }
}
