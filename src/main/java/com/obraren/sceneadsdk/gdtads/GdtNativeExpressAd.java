/*
 * Loads one native express ad for a configured position through the com.qq.e SDK and shows it
 * inside the caller's banner container. loadAfterInitNormalOrS2S builds the SDK listener, sizes
 * the request from the container width and starts a load of a single ad. The first returned view
 * is kept in expressAdView, and doShow, destroyAdView, the bid notices and
 * getAdvertisersInformation all read it afterwards. Load, exposure, click and close events are
 * forwarded to adListener, while an empty result or a no-ad error hands over to the next loader
 * through loadNext.
 */
package com.obraren.sceneadsdk.gdtads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通信息流加载器
 */
public class GdtNativeExpressAd extends BaseGdtAdLoader {

    /**
     * The view taken from the last successful load; it stays null until onADLoaded stores one, and
     * doShow does nothing while it is null.
     */
    private NativeExpressADView expressAdView;

    public GdtNativeExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams params, String s2sJson) {
        super(context, adSource, positionItem, adListener, params, s2sJson);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Each callback maps an SDK event to an IAdListener call; render results and leaving the
        // application are only logged.
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is handled like a failed load: control passes to the next
                // loader and loadSucceed is not set.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first view is used, which matches the single ad requested by loadAD(1)
                // below.
                expressAdView = adList.get(0);
                AdData adData = expressAdView.getBoundData();
                // Without bound data the price is not updated, but the load still counts as
                // succeeded.
                if (null != adData) {
                    updateEcpmPrice(adData.getECPM(), adData.getECPMLevel());
                }
                // The flag is set before adListener.onAdLoaded, so it is already true while that
                // callback runs.
                loadSucceed = true;
                if (null != adListener) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // Exposure, not render success, is what reports the ad as shown.
            @Override
            public void onADExposure(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (null != adListener) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (null != adListener) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (null != adListener) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Sends a loss report with an empty name and zero price, moves on to the next
                // loader, then records the failure stat built from the error code and message.
                sendLossNotifyToServer("",0, 3);
                loadNext();
                loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            }

        };

        Application application = this.application;
        // Uses the activity when there is one, otherwise the application context.
        Context context = activity != null ? activity : application;
        //默认 320dp
        int width = 320;
        // Width is the container's inner width converted from px to dp; for example a 1080px
        // container with 30px padding on each side gives 1020px, which is 340dp at density 3. A
        // container that is not laid out yet reports width 0, so the 320dp default is kept.
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup viewGroup = params.getBannerContainer();
            int containerWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            if (containerWidth > 0) {
                width = SizeUtils.px2dp(containerWidth);
            }
        }

        ADSize adSize = new ADSize(width, -2);
        NativeExpressAD nativeExpressAD;
        // With no token the plain constructor is used; otherwise the token is passed to the SDK as
        // the last argument.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeExpressAD = new NativeExpressAD(context, adSize, positionId, listener);
        } else {
            nativeExpressAD = new NativeExpressAD(context, adSize, positionId, listener, s2sToken);
        }
        VideoOption videoOption =
                new VideoOption.Builder().setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true).build(); // 自动播放时为静音
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void doShow(Activity activity) {
        // Returns without effect when nothing is loaded, when the view is already attached, or
        // when there are no params; Android throws if a view that already has a parent is added
        // again.
        if (expressAdView == null || expressAdView.getParent() != null || params == null) {
            return;
        }
        ViewGroup bannerContainer = params.getBannerContainer();
        if (bannerContainer == null) {
            return;
        }
        // Rendering reports through onRenderSuccess or onRenderFail, and those callbacks only log.
        expressAdView.render();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A wrapper FrameLayout fills the container's width, and the ad is centered inside it at
        // its own size.
        FrameLayout frameLayout = new FrameLayout(activity);
        layoutParams.gravity = Gravity.CENTER;
        bannerContainer.addView(frameLayout, layoutParams);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER;
        frameLayout.addView(expressAdView, adParams);
        //记录展示的广告系统，以主动移除
        AdViewRemoveHandle.regAdView(frameLayout, expressAdView, this::destroyAdView);
    }

    /**
     * Registered with AdViewRemoveHandle in doShow as the removal callback; it does nothing if no
     * view was loaded.
     */
    private void destroyAdView() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    protected void sendWinNotification() {
        if (expressAdView != null) {
            // The win notice carries lossAdLoaderEcpmFen and is skipped when no view was loaded.
            expressAdView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void onBidLoss(String lossAdnName, int maxPriceInCent) {
        if (expressAdView != null) {
            //竞价失败上报
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + this.getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + lossAdnName
                    + StringDecoder.decode("") + maxPriceInCent);
            // The loss is logged and reported only when a view was loaded; otherwise nothing is
            // sent.
            expressAdView.sendLossNotification(maxPriceInCent, 1, lossAdnName);
        }
    }

    /**
     * Reads three fields in turn, each from the runtime class of the previous object, then a
     * fourth from the superclass of the third object's class, and casts the result to JSONObject.
     * A failure at any step, including a wrong type at the cast, propagates to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告视图内部的广告信息
        Object firstField = ReflectUtils.getFieldValue(expressAdView, expressAdView.getClass(), StringDecoder.decode(""));
        Object secondField = ReflectUtils.getFieldValue(firstField, firstField.getClass(), StringDecoder.decode(""));
        Object thirdField = ReflectUtils.getFieldValue(secondField, secondField.getClass(), StringDecoder.decode(""));
        Object adInfo = ReflectUtils.getFieldValue(thirdField, thirdField.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) adInfo;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports true; the price itself is set by updateEcpmPrice in onADLoaded.
        return true;
    }
}
