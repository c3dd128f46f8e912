/*
 * Base loader for Tencent GDT ad formats that picks between client-side bidding, server-to-server
 * (S2S) bidding and plain loading, and sends bid win and loss results. When property is 5 and
 * bidMode is 1, loadAfterInit first asks the bid server for a price and token and then calls
 * loadAfterInitS2S. In every other case it clears the S2S state and calls
 * loadAfterInitNormalOrS2S, which subclasses implement. Win and loss URLs are sent over HTTP only
 * in S2S mode. Outside S2S mode, the bidding callbacks go to the subclass hooks onBidLoss and
 * sendWinNotification.
 */
package com.obraren.sceneadsdk.gdtads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.HttpRequestBuilder;
import com.obraren.sceneadsdk.base.utils.device.SourceTypeMapper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇基础模板
 */
public abstract class BaseGdtAdLoader extends ABIDAdLoader {

    /**
     * 优量汇价格宏
     */
    private static final String priceMacro = StringDecoder.decode("");

    /**
     * 优量汇失败原因宏
     */
    private static final String lossReasonMacro = StringDecoder.decode("");

    /**
     * 优量汇失败原因宏 对应编码
     */
    private static final String lossReasonCodeMacro = StringDecoder.decode("");

    /**
     * 当前选择的竞价模式
     */
    protected final int bidMode = EcpmAdjustConfig.getInstance().getBidMode();

    /**
     * Activity used to build views; it may stay null when the context holds no activity and none
     * is on top, and isSupportCache reports that case.
     */
    protected Activity activity;

    /**
     * Looks up the activity behind the given context first, then falls back to the topmost running
     * activity.
     */
    public BaseGdtAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, positionId);
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * In client-side bidding only (bidMode not 1), tells the subclass it lost, passing the
     * winner's eCPM in fen.
     */
    @Override
    protected void biddingECPMLoss(AdLoader loser) {
        super.biddingECPMLoss(loser);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            // The reason string depends only on whether the loser's source type equals one fixed
            // value.
            String reason = StringDecoder.decode(loser.getSource().getSourceType().equals(StringDecoder.decode("")) ? "" : "");
            onBidLoss(reason, winAdLoaderEcpmFen);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader winner) {
        super.biddingECPMWin(winner);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            sendWinNotification();
        }
    }

    /**
     * Reports the loss with the winner's mapped source type as the reason and code 1;
     * sendLossNotifyToServer drops the call unless S2S bidding is active.
     */
    @Override
    protected void biddingLossNotifyServer() {
        sendLossNotifyToServer(SourceTypeMapper.map(winEcpmAdLoader.getSource().getSourceType()), winAdLoaderEcpmFen, 1);
    }

    /**
     * Sends the win URL only for S2S bidding (property 5, bidMode 1) when the server gave one.
     */
    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl != null && property == 5 && bidMode == 1) {
            // The price macro becomes the runner-up eCPM in fen, for example 350, or an empty
            // string when it is 0. The field itself is overwritten, so any later call works on the
            // already substituted URL.
            winNotifyUrl = winNotifyUrl.replace(priceMacro, lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
            HttpRequestBuilder.requestBuilder(AdConfig.getApplication())
                    .url(winNotifyUrl)
                    .success(this::onWinNotifySuccess)
                    .fail(this::onWinNotifyError)
                    .build().request();
        }
    }

    private void onWinNotifySuccess(String s) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void onWinNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    /**
     * 通知竞价失败
     *
     * @param loser    上报的广告源标识
     * @param ecpmFen  胜出广告源的ecpm(分)
     */
    protected abstract void onBidLoss(String loser, int ecpmFen);

    /**
     * 发送未中选通知
     *
     * @param reason   未选中原因
     * @param ecpmFen   竞价价格(分)
     * @param lossReasonCode    失败原因对应CODE
     */
    protected void sendLossNotifyToServer(String reason, int ecpmFen, int lossReasonCode) {
        // Same S2S guard as the win path. Callers pass code 1 when another source won, 4 when the
        // S2S bid request failed, and 3 (from the banner loader) when no ad was returned.
        if (lossNotifyUrl != null && property == 5 && bidMode == 1) {
            // Each replace reassigns lossNotifyUrl, so the three substitutions stack on the stored
            // URL and are not repeated on a later call.
            lossNotifyUrl = lossNotifyUrl.replace(priceMacro, ecpmFen == 0 ? "" : String.valueOf(ecpmFen));
            lossNotifyUrl = lossNotifyUrl.replace(lossReasonMacro, reason);
            lossNotifyUrl = lossNotifyUrl.replace(lossReasonCodeMacro, String.valueOf(lossReasonCode));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossNotifyUrl);
            HttpRequestBuilder.requestBuilder(AdConfig.getApplication())
                    .url(lossNotifyUrl)
                    .success(this::onLossNotifySuccess)
                    .fail(this::onLossNotifyError)
                    .build().request();
        }
    }

    private void onLossNotifySuccess(String s) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }


    @Override
    protected void loadAfterInit() {
        // The S2S path needs both property 5 and bidMode 1. Both other branches clear any earlier
        // S2S token and price, so a normal load never reuses stale bid data.
        if (property == 5) {
            if (bidMode == 1) {
                // The buyer id from the GDT SDK is sent as the token in the bid request.
                String token = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                AdSourceRequester.getInstance().requestBid(getAppId(), positionId, token, new HttpCallback<BidResponse>() {
                    @Override
                    public void onSuccess(final BidResponse bidResponse) {
                        // The result is handled through ThreadHelper.post. If the load has already
                        // timed out, it is dropped so a late bid cannot start a load.
                        ThreadHelper.post(() -> {
                            if (isTimeOut) {
                                return;
                            }
                            String server_impression_id = bidResponse.token;
                            List<BidResponse.Bid> bids = bidResponse.bids;
                            if (bids != null && !bids.isEmpty()) {
                                // Only the first bid and its first item are used.
                                BidResponse.Bid bid = bids.get(0);
                                List<BidResponse.Bid.BidItem> items = bid.items;
                                if (items != null && !items.isEmpty()) {
                                    BidResponse.Bid.BidItem bidItem = items.get(0);
                                    String price = bidItem.price;
                                    if (price != null) {
                                        try {
                                            // The price string is in fen and is converted to yuan,
                                            // for example "350" becomes 3.5. If the string cannot
                                            // be parsed, the exception is swallowed and control
                                            // falls through to the failure path below.
                                            Double ecpm = Double.parseDouble(price) / 100;
                                            loadAfterInitS2S(server_impression_id, ecpm, bidItem.sourceName, bidItem.sourceToken);
                                            return;
                                        } catch (Exception ignored) {}
                                    }
                                }
                            }
                            // Reached when bids or items are missing or empty, or the price is
                            // null or cannot be parsed; the server's errorMessage is used as the
                            // error code.
                            postFail(bidResponse.errorMessage, StringDecoder.decode(""));
                        });
                    }

                    @Override
                    public void onFail(String s) {
                        // A transport failure is reported with the fixed code 504 and the
                        // callback's message.
                        postFail(String.valueOf(504), s);
                    }

                    // Shared failure path: unless the load has timed out, it moves on to the next
                    // source, records the failure and sends a loss notice with no reason, price 0
                    // and code 4.
                    private void postFail(String errorCode, String errorMessage) {
                        ThreadHelper.post(() -> {
                            if (isTimeOut) {
                                return;
                            }
                            loadNext();
                            loadFailStat(errorCode + StringDecoder.decode("") + errorMessage);
                            sendLossNotifyToServer("", 0,4);
                        });
                    }
                });
            } else {
                s2sToken = null;
                s2sEcpm = null;
                loadAfterInitNormalOrS2S();
            }
        } else {
            s2sToken = null;
            s2sEcpm = null;
            loadAfterInitNormalOrS2S();
        }
    }

    /**
     * Sets this source's eCPM in yuan. S2S uses the price from the bid response, ignoring the
     * arguments. Client bidding converts fen, so 250 gives 2.5, with -1 meaning no price. Any
     * other property parses ecpmLevel as a number and leaves the price unset if parsing fails.
     */
    protected void updateEcpmPrice(int ecpmFen, String ecpmLevel) {
        if (property == 5) {
            if (bidMode == 1) {
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            } else {
                if (ecpmFen != -1) {
                    setCurADSourceEcpmPrice(ecpmFen / 100.0);
                }
            }
        } else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(ecpmLevel));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender iInteractionAdRender) {
        return new GdtInteractionAdRenderWrapper(iInteractionAdRender);
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return new GdtNativeAdRenderWrapper(render);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /**
     * Caching is allowed only when an activity was found at construction.
     */
    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    /**
     * 发送竞价中选结果
     */
    protected abstract void sendWinNotification();

    /**
     * bidMode 1 is the S2S mode; every other value counts as client-side bidding in the bidding
     * callbacks.
     */
    @Override
    protected boolean isBiddingModeS2s() {
        return bidMode == 1;
    }

    /**
     * 创建一个激励视频广告
     *
     * @param context         上下文
     * @param appId           应用id
     * @param adListener      广告监听
     * @param sceneCustomInfo 场景自定义数据
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String appId, RewardVideoADListener adListener, String sceneCustomInfo) {
        RewardVideoAD rewardVideoAD;
        // 0 表示未配置，1 表示静音
        Boolean volumeOn = null;
        // mutedConfig 0 leaves volumeOn null, 1 gives false and any other value gives true.
        if (mutedConfig != 0) {
            volumeOn = mutedConfig != 1;
        }
        if (TextUtils.isEmpty(sceneCustomInfo)) {
            if (volumeOn != null) {
                rewardVideoAD = new RewardVideoAD(context, appId, adListener, volumeOn);
            } else {
                rewardVideoAD = new RewardVideoAD(context, appId, adListener);
            }
        } else {
            if (volumeOn != null) {
                rewardVideoAD = new RewardVideoAD(context, appId, adListener, volumeOn, sceneCustomInfo);
            } else {
                // With custom scene data but no mute setting, volume is passed as true because
                // this constructor needs a volume value.
                rewardVideoAD = new RewardVideoAD(context, appId, adListener, true, sceneCustomInfo);
            }
        }
        // Every reward video gets server-side verification options built from the reward callback
        // user id and extra data.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(makeRewardCallbackUserid()).setCustomData(makeRewardCallbackExtraData()).build());
        return rewardVideoAD;
    }

    /**
     * Assumes the source is a GDTSource; any other source type throws ClassCastException.
     */
    public String getAppId() {
        return ((GDTSource) getSource()).getAppId();
    }

    /**
     * Copies three fields from the advertiser info, plus two more read from a JSON string nested
     * inside it, into the statistics bean.
     */
    @Override
    protected void setAdvertisersEvent() {
        JSONObject information = null;
        try {
            JSONObject advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation != null) {
                information = new JSONObject();
                information.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                information.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                information.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                // A missing nested field falls back to a default string before parsing; a
                // malformed value throws and lands in the catch below.
                JSONObject permissions = new JSONObject(advertisersInformation.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                information.put(StringDecoder.decode(""), permissions.optString(StringDecoder.decode(""), null));
                information.put(StringDecoder.decode(""), permissions.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
        } finally {
            // Runs even after an exception, so fields filled before the failure are still written
            // and the rest become null.
            if (information != null) {
                mStatisticsAdBean.setAdAppName(information.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(information.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(information.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(information.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(information.optString(StringDecoder.decode(""), null));
            }
        }
    }

}
