/*
 * Loads and plays one rewarded video through the SDK's RewardVideoAD. loadAfterInitNormalOrS2S
 * creates the SDK object with createRewardVideoAd and starts loading. onADLoad records the price
 * and success once, and onError treats an error as a show failure or a load failure depending on
 * adLoaded. doShow plays the video at most once per instance, guarded by showRequested and the
 * SDK's hasShown, and isShow reports either flag. Reward, completion, click, show and close events
 * are forwarded to adListener.
 */
package com.obraren.sceneadsdk.gdtads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频广告加载器
 */
public class GdtRewardVideoAd extends BaseGdtAdLoader {

    /**
     * Created in loadAfterInitNormalOrS2S; doShow, the bid notices and getAdvertisersInformation
     * read it afterwards.
     */
    private RewardVideoAD rewardVideoAd;

    public GdtRewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem,
                            IAdListener adListener, AdWorkerParams params, String s2sJson) {
        super(context, adSource, positionItem, adListener, params, s2sJson);
    }

    /**
     * Set by the first onADLoad; it also decides how onError treats a later error.
     */
    private boolean adLoaded = false;
    /**
     * Set just before showAD, so a second doShow is refused even before the SDK reports hasShown.
     */
    private boolean showRequested = false;

    @Override
    protected void loadAfterInitNormalOrS2S() {
        RewardVideoADListener listener = new RewardVideoADListener() {

            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                // The looked-up value is only logged; the reward is granted through
                // onStimulateSuccess whatever it holds.
                Object info = map.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + info);
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                // Closing reports the reward flow as finished first, then the close.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Repeated load callbacks are ignored, so the price update, loadSucceed and
                // onAdLoaded each happen once.
                if (adLoaded) {
                    //多次回调
                    return;
                }
                adLoaded = true;
                // rewardVideoAd is assigned before loadAD is called, so it is set when this
                // callback reads the price.
                updateEcpmPrice(rewardVideoAd.getECPM(),rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (adError != null ? adError.getErrorMsg() : ""));
                // A null error is only logged, and nothing is forwarded.
                if (adError != null) {
                    // After a load an error counts as a show failure and does not move on; before
                    // a load it sends a loss report with zero price, records the load failure and
                    // hands over to the next loader.
                    if (adLoaded) {
                        //显示错误上报即可
                        showFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    } else {
                        sendLossNotifyToServer("", 0, 3);
                        loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        loadNext();
                    }
                }
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }
        };
        // The SDK object is built with the application context, and s2sToken is passed through
        // unchanged.
        rewardVideoAd = createRewardVideoAd(application, positionId, listener, s2sToken);
        rewardVideoAd.loadAD();
    }

    @Override
    protected void doShow(Activity activity) {
        // Only the first show request goes through; later ones log a warning and return.
        if (showRequested) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            // A video the SDK already reports as shown is not shown again.
            if (!rewardVideoAd.hasShown()) {
                showRequested = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void sendWinNotification() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    public boolean isShow() {
        // Returns true once a show is requested, even before the SDK reports hasShown.
        return showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    protected void onBidLoss(String lossAdnName, int maxPriceInCent) {
        if (rewardVideoAd != null) {
            //竞价失败上报
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + lossAdnName
                    + StringDecoder.decode("") + maxPriceInCent);
            // The loss is logged and reported only when the SDK object exists.
            rewardVideoAd.sendLossNotification(maxPriceInCent, 1, lossAdnName);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Unlike the native loader, the first field is read from the grandparent class of the SDK
     * object's class. The next two fields come from each object's runtime class and the last from
     * the superclass of the third object's class, and any failure propagates to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告对象内部的广告信息
        Object firstField = ReflectUtils.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object secondField = ReflectUtils.getFieldValue(firstField, firstField.getClass(), StringDecoder.decode(""));
        Object thirdField = ReflectUtils.getFieldValue(secondField, secondField.getClass(), StringDecoder.decode(""));
        Object adInfo = ReflectUtils.getFieldValue(thirdField, thirdField.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) adInfo;
    }
}
