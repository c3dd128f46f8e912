/*
 * Serves a reward video through the same GDT UnifiedInterstitialAD full-screen flow as the
 * interstitial loader, but reports its type as AdSourceType.REWARD_VIDEO. It also applies the
 * muting setting before loading. loadAfterInitNormalOrS2S needs an Activity, builds the SDK object
 * with or without s2sToken, sets the video option and starts the load. The listener forwards
 * events to adListener, and the reward is signalled only on close, as onRewardFinish followed by
 * onAdClosed. Showing, bidding, advertiser lookup and destroy all share the interstitialAd field.
 */
package com.obraren.sceneadsdk.gdtads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 激励视频加载器（基于插屏全屏视频）
 */
public class RewardVideoAdLoader extends BaseGdtAdLoader {

    /**
     * Null until a load passes the Activity check; replaced on each load.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Must run after the SDK object exists and before loadFullScreenAD, and does nothing when
     * either condition fails. A mutedConfig of 0 keeps SDK defaults, 1 mutes autoplay and the
     * detail page, and any other value, for example 2, sets both unmuted.
     */
    private void applyMutedConfig() {
        if (interstitialAd != null && mutedConfig != 0) {
            boolean isMuted = mutedConfig == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(isMuted)
                    .setDetailPageMuted(isMuted)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }
    public RewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object mPosIdRef = ReflectUtils.getFieldValue(interstitialAd, interstitialAd.getClass()
                .getSuperclass()
                .getSuperclass(), StringDecoder.decode(""));
        Object mInterstitialUIRef = ReflectUtils.getFieldValue(mPosIdRef, mPosIdRef.getClass(),
                StringDecoder.decode(""));
        Object adapterRef = ReflectUtils.getFieldValue(mInterstitialUIRef,
                mInterstitialUIRef.getClass(), StringDecoder.decode(""));
        Object nativeADRef = ReflectUtils.getFieldValue(adapterRef, adapterRef.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(nativeADRef,
                nativeADRef.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    public void destroy() {
        // Base cleanup first, then the SDK ad is destroyed if one exists.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded SDK object, the call does nothing and no callback fires.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void sendWinNotification() {
        // Sends the base-class price lossAdLoaderEcpmFen as the win value; skipped before a load.
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }


    @Override
    protected void onBidLoss(String lossAdLoaderCode, int lossAdLoaderWinEcpmFen) {
        // Logs, then reports the loss with the winner's eCPM in fen, a fixed 1 and the winning
        // loader's code.
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") +
                    getSource().getSourceType() + StringDecoder.decode("") +
                    positionId + StringDecoder.decode("") +
                    lossAdLoaderCode + StringDecoder.decode("") +
                    lossAdLoaderWinEcpmFen);
            interstitialAd.sendLossNotification(lossAdLoaderWinEcpmFen, 1, lossAdLoaderCode);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // No Activity means the SDK object cannot be built, so the loader advances to the next
        // one, records the failure and, in debug builds, shows a toast.
        if (activity == null) {
            String errorLog = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, errorLog);
            loadNext();
            loadFailStat(errorLog);

            if (AdConfig.isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + errorLog, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener iADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // The eCPM is stored before onAdLoaded so listeners see the price.
                updateEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Attached only after an ad arrives; only completion is forwarded, as
                // onVideoFinish, and the other callbacks just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        String error = StringDecoder.decode("");
                        // The error code and message are added only when the SDK passes a non-null
                        // error.
                        if (adError != null) {
                            error += StringDecoder.decode("") +
                                    adError.getErrorMsg() +
                                    StringDecoder.decode("") +
                                    adError.getErrorCode();
                        }
                        LogUtils.logi(null, error);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // This close handler is the only place the reward is reported, and it is always
                // sent before onAdClosed.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // Loss notice with an empty code, price 0 and 3 as the last argument, followed by
                // a log, the next loader and the failure stat.
                sendLossNotifyToServer("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }
        };

        // A null or empty token picks the plain constructor; otherwise the server-to-server form
        // with null as the fourth argument.
        if (TextUtils.isEmpty(s2sToken)) {
            this.interstitialAd = new UnifiedInterstitialAD(activity, positionId, iADListener);
        } else {
            this.interstitialAd = new UnifiedInterstitialAD(activity, positionId, iADListener, null, s2sToken);
        }

        // Placed between construction and load because applyMutedConfig needs the object and the
        // option must be set before loading.
        applyMutedConfig();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected boolean isVideo() {
        // Marks this source as video for the base class.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // True because the SDK supplies the eCPM when the ad is received.
        return true;
    }
}
