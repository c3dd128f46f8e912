/*
 * Loads ads through the TTAdSdk, with an optional server-side bidding step in front of the SDK
 * request. In bidding mode, loadAfterInit asks getRequestUrl for a bid token, an ecpm and lists of
 * win and loss notify URLs, then hands them to loadAfterInitS2S; otherwise it goes straight to
 * loadAfterInitNormalOrS2S. createAdSlot builds the SDK request from positionId, bidToken,
 * renderControl and the splash container size, with configureSlotBuilder as a hook that subclasses
 * may override. The win and loss notifiers parse the stored JSON URL arrays and send one GET-style
 * request per URL, and the outcome is only logged. Failures are posted through ThreadHelper and
 * dropped once isTimeOut is set.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.HttpRequestBuilder;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 穿山甲广告加载器
 */
public abstract class AbstractCsjAdLoader extends ABIDAdLoader {

    /**
     * Filled from the bidding response in loadAfterInit, rewritten with the price in
     * loadADWhenS2SSuccess, and passed to withBid in createAdSlot only when non-empty.
     */
    protected String bidToken;

    /**
     * Nothing in this class sets it, so it stays false unless a subclass assigns it; when true,
     * createAdSlot asks the SDK for render control.
     */
    protected boolean renderControl;

    protected AbstractCsjAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 获取穿山甲广告请求地址
     *
     * @return 穿山甲广告请求地址
     */
    protected abstract String getRequestUrl();

    private void onLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Defers the failure handling through ThreadHelper instead of running the fallback chain
     * inside the network callback.
     */
    private void postLoadFailure(final String errorCode, final String errorMsg) {
        ThreadHelper.post(() -> handleLoadFailure(errorCode, errorMsg));
    }

    private void onS2sLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onS2sLossNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * A failure arriving after the timeout has already been handled is ignored, so it cannot start
     * a second fallback; otherwise the next loader starts first, then stats are recorded and
     * losers are notified.
     */
    private void handleLoadFailure(String errorCode, String errorMsg) {
        if (isTimeOut) {
            return;
        }
        loadNext();
        loadFailStat(errorCode + StringDecoder.decode("") + errorMsg);
        biddingLossNotifyServer();
    }

    private void onWinNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void onWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    /**
     * 穿山甲广告竞价结束后，通知服务端竞价结果
     */
    @Override
    protected void biddingLossNotifyServer() {
        // Nothing is reported when no loss URLs were stored or the loader is not bidding.
        if (lossNotifyUrl == null || !isBiddingMode()) {
            return;
        }
        //获得胜者具体的渠道
        String winDspId = "";
        // winDspId stays empty when there is no winner or its source type matches none of the
        // branches below.
        if (winEcpmAdLoader != null) {
            String sourceType = winEcpmAdLoader.getSource().getSourceType();
            if (sourceType.equals(StringDecoder.decode(""))) {
                winDspId = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winDspId = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winDspId = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winDspId = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winDspId = StringDecoder.decode("UERC");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winDspId = StringDecoder.decode("");
            }
        }


        // lossNotifyUrl holds the JSON array built in loadAfterInit; a null parse result skips
        // reporting.
        List<String> lossNotifyUrlList = JSON.parseArray(lossNotifyUrl, String.class);
        if (lossNotifyUrlList != null) {
            for (String url : lossNotifyUrlList) {
                //上报loss_url
                url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                String s = String.valueOf(winAdLoaderEcpmFen);
                url = url.replace(StringDecoder.decode(""), s);
                url = url.replace(StringDecoder.decode(""), winDspId);

                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode("") + winDspId);

                // Each request is fire-and-forget; success and failure only reach the log.
                HttpRequestBuilder.requestBuilder(AdConfig.getApplication()).url(url)
                        .success(response -> onLossNotifySuccess(response))
                        .fail(volleyError -> onLossNotifyError(volleyError))
                        .build()
                        .request();
            }
        }
    }


    /**
     * 判定接口返回没广告，无胜者，（实际上算是失败）
     */
    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        // Runs the base handling first, then reports loss with a single token replaced, since
        // there is no winner price or DSP id to fill in.
        super.biddingS2sHadLoadGetNoAD();

        List<String> lossNotifyUrlList = JSON.parseArray(lossNotifyUrl, String.class);
        if (lossNotifyUrlList != null) {
            for (String url : lossNotifyUrlList) {
                url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + url);
                HttpRequestBuilder.requestBuilder(AdConfig.getApplication()).url(url)
                        .success(response -> onS2sLossNotifySuccess(response))
                        .fail(volleyError -> onS2sLossNotifyError(volleyError))
                        .build()
                        .request();
            }
        }
    }

    /**
     * 穿山甲广告竞价结束后，通知服务端竞价结果
     */
    @Override
    protected void biddingWinNotifyServer() {
        // Same guard as the loss path: no stored URLs or not bidding means no report.
        if (winNotifyUrl == null || !isBiddingMode()) {
            return;
        }
        List<String> winNotifyUrlList = JSON.parseArray(winNotifyUrl, String.class);
        if (winNotifyUrlList != null) {
            // The loop variable shadows the winNotifyUrl field; each URL is sent unchanged.
            for (String winNotifyUrl : winNotifyUrlList) {
                //上报 winNotifyUrl
                HttpRequestBuilder.requestBuilder(AdConfig.getApplication()).url(winNotifyUrl)
                        .success(response -> onWinNotifySuccess(response))
                        .fail(volleyError -> onWinNotifyError(volleyError))
                        .build()
                        .request();
            }
        }
    }

    /**
     * Starts from one ad, deep links on and the full app screen as the accepted image size, then
     * applies the hook, render control, bid token and splash sizing in that order.
     */
    protected AdSlot createAdSlot() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(1); //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL

        // Runs before the settings below, so a later call that sets the same builder field
        // replaces what the hook set.
        configureSlotBuilder(builder);

        if (renderControl) {
            // 是否支持控制视频主动播放（是否需要用户点击播放）
            builder.supportRenderControl();
        }
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }

        // For splash ads the accepted size follows the banner container; a container not yet laid
        // out, e.g. 1080x0, falls back to the app screen size.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            AdWorkerParams params = this.params;
            if (params != null) {
                ViewGroup bannerContainer = params.getBannerContainer();
                if (bannerContainer != null) {
                    int width = bannerContainer.getWidth();
                    int height = bannerContainer.getHeight();
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
        }

        return builder.build();
    }

    /**
     * When prime rit is enabled, tags the slot with targetCSJPrimeId and randomCsjSeqId; otherwise
     * it only logs.
     */
    protected void configureSlotBuilder(AdSlot.Builder builder) {
        if (EcpmAdjustConfig.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + targetCSJPrimeId + StringDecoder.decode("") + randomCsjSeqId);

            builder.setPrimeRit(targetCSJPrimeId);

            builder.setAdloadSeq(randomCsjSeqId);

        } else {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        }
    }

    /**
     * 应用RequestIds 到报表中
     *
     * @param requestIds 请求ID的map
     */
    protected void applyRequestIds(Map<String, Object> requestIds) {
        // A null map, a missing key or a non-String value leaves the statistics unchanged; a
        // String id is copied to both the CSJ and placement request ids.
        if (requestIds != null) {
            Object requestId = requestIds.get(StringDecoder.decode(""));
            if (requestId instanceof String) {
                mStatisticsAdBean.setCsjRequestId((String) requestId);
                mStatisticsAdBean.setPlacementRequestId((String) requestId);

            }
        }
    }

    @Override
    protected void loadADWhenS2SSuccess() {
        //穿山甲的ecpm单位是分
        double ecpmYuan = (lossAdLoaderEcpmFen / 1000.0) / 100;
        // Relies on bidToken having been set by the bidding response; a token in it is replaced by
        // that price before the base load runs.
        bidToken = bidToken.replace(StringDecoder.decode(""), String.valueOf(ecpmYuan));
        super.loadADWhenS2SSuccess();
    }

    @Override
    protected void loadAfterInit() {

        if (isBiddingMode()) {

            // With no request URL there is nothing to ask, so the load fails at once with code
            // 504.
            if (TextUtils.isEmpty(getRequestUrl())) {
                postLoadFailure(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            AdConfigClient.getInstance().requestAdConfig(getRequestUrl(), sceneAdId, positionId, new HttpCallback<AdConfigResponse>() {
                @Override
                public void onSuccess(final AdConfigResponse response) {
                    // Handled through ThreadHelper, and dropped if the loader timed out while the
                    // request was in flight.
                    ThreadHelper.post(() -> {
                        if (isTimeOut) {
                            return;
                        }

                        bidToken = response.bidToken;

                        // A non-numeric or null ecpm makes parseDouble throw; the exception is
                        // swallowed and control falls through to the failure path below.
                        if (!TextUtils.isEmpty(bidToken)) {
                            try {
                                Double winEcpm = Double.parseDouble(response.ecpm);
                                List<String> lossNotifyUrl = response.lossNotifyUrls;
                                List<String> winNotifyUrl = response.winNotifyUrls;

                                // The URL lists are stored as JSON strings, which the notify
                                // methods parse back into lists.
                                String lossNotifyUrlJson = JSON.toJSONString(lossNotifyUrl);
                                String winNotifyUrlJson = JSON.toJSONString(winNotifyUrl);

                                loadAfterInitS2S(bidToken, winEcpm, winNotifyUrlJson, lossNotifyUrlJson);
                                return;
                            } catch (Exception e) {

                            }
                        }
                        String errorCode = response.code;
                        String errorMsg = response.message;
                        // An empty server message is replaced by a fixed default text so the
                        // failure stat is never blank.
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = StringDecoder.decode("");
                        }
                        postLoadFailure(errorCode, errorMsg);
                    });
                }

                @Override
                public void onFail(final String errorMsg) {
                    // Network failures are reported with code 504 and the callback's message.
                    postLoadFailure(String.valueOf(504), errorMsg);
                }
            });


        } else {
            loadAfterInitNormalOrS2S();
        }
    }

    /**
     * Creates a new TTAdNative for each call, bound to this loader's context.
     */
    protected TTAdNative createAdNative() {
        // 创建TTAdNative对象
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    protected void setAdvertisersEvent() {
        // The advertiser object must be a JSONObject; one key holds a nested JSON string that is
        // parsed, and two more keys are copied into it.
        JSONObject info = null;
        try {
            JSONObject infoJson = (JSONObject) getAdvertisersInformation();
            if (infoJson != null && infoJson.has(StringDecoder.decode(""))) {
                info = new JSONObject(infoJson.optString(StringDecoder.decode(""), StringDecoder.decode("")));

                info.put(StringDecoder.decode(""), infoJson.optString(StringDecoder.decode(""), null));
                info.put(StringDecoder.decode(""), infoJson.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable throwable) {
            //解析广告主信息失败时，记录广告对象的类名
            LogUtils.loge(null, StringDecoder.decode(""));
            // getAdTarget returns null here, so the class name is recorded only when a subclass
            // overrides it.
            if (getAdTarget() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdTarget().getClass().getName());
            }
        } finally {
            // Runs even after an exception, but writes the five ad fields only when the nested
            // JSON was parsed.
            if (info != null) {
                mStatisticsAdBean.setAdAppName(info.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(info.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(info.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(info.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(info.optString(StringDecoder.decode(""), null));
            }
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // CSJ loaders always report that they can compute ECPM.
        return true;
    }

    /**
     * Hook for subclasses to expose the SDK ad object; used only for error statistics in
     * setAdvertisersEvent.
     */
    protected Object getAdTarget() {
        return null;
    }
}
