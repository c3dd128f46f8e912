/*
 * Loads and shows a splash ad and, when the position enables useIcon, hands the finished splash
 * view to the shared SplashClickEye singleton. The load listener treats render success, not load
 * success, as loaded. At that point it stores splashAd, applies request ids and attaches show,
 * click and close callbacks that forward to adListener. doShow then draws into the banner
 * container and, with useIcon, binds a SplashClickEyeHandler that animates the view into the
 * container when the SDK reports it ready. Close handling and the handler both reset the
 * singleton's state.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 开屏广告加载器（广告类型 7）。
 *
 * 请求并展示开屏广告，渲染成功后回调曝光/点击/关闭；
 * useIcon=true 时在展示后接入点睛。
 *
 * @see AbstractCsjAdLoader 统一加载抽象
 * @see SplashClickEye 点睛管理器
 */
public class SplashAdSource extends AbstractCsjAdLoader {

    /** 当前加载的开屏广告对象 */
    private CSJSplashAd splashAd;

    /** 点睛事件监听 */
    private SplashClickEyeHandler clickEyeListener;

    /** 点睛管理器 */
    private SplashClickEye clickEyeManager;

    /**
     * Read once from the position config, so the constructor needs a non-null positionConfigItem;
     * it switches both slot building and click-eye binding.
     */
    private final boolean useIcon;

    public SplashAdSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adUnionName) {
        super(context, adSource, positionConfigItem, adListener, params, adUnionName);
        useIcon= positionConfigItem.isUseIcon();
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot comes from buildAdSlot, so with useIcon it is sized to the container or the
        // screen.
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createAdNative();

        // The value 5000 is passed to loadSplashAd as its timeout argument.
        int timeout = 5000;
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                loadNext();
                loadFailStat( error.getCode() + StringDecoder.decode("") + error.getMsg());

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                loadNext();
                loadFailStat(error.getCode() + StringDecoder.decode("") + error.getMsg());
                LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // Stored before onAdLoaded so that doShow and the reflection lookup can use it.
                splashAd = ad;
                applyRequestIds(ad.getMediaExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                //下载监听
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new InstallDownloadListener(SplashAdSource.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode("") + closeType);
                        reportClickEyeStatus();

                        switch (closeType){
                            case 1:
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            case 2:
                            case 4:
                                LogUtils.logi(AD_LOG_TAG,  StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onVideoFinish();
                                }

                                break;
                            case 3:
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            default:
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                        }

                        // The singleton is reset only when click-eye is on and not showing; a
                        // showing click-eye view is left for its handler to reset.
                        boolean showing = SplashClickEye.getInstance().getShowing();
                        if (useIcon && !showing){
                            SplashClickEye.getInstance().reset();
                        }
                    }

                });
            }
        }, timeout);

    }

    @Override
    protected String getRequestUrl() {
        // The SDK bidding token for the buildAdSlot slot is returned as the request id string;
        // true and 3 are passed through as given.
        String requestId = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);

        return requestId;
    }
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // The same reflection pattern as in DrawFeedAdSource, but it starts one class up: a
        // private field of splashAd's superclass, then a no-argument method on that field's
        // runtime class. A null splashAd or any missing member throws to the caller.
        Class<?> aClass = splashAd.getClass().getSuperclass();
        Field baseBNR = aClass.getDeclaredField(StringDecoder.decode(""));
        baseBNR.setAccessible(true);
        Object mBaseBNR = baseBNR.get(splashAd);
        Class<?> baseBNRClass = mBaseBNR.getClass();
        Method bnrMethod = baseBNRClass.getDeclaredMethod(StringDecoder.decode(""));
        return  (JSONObject)bnrMethod.invoke(mBaseBNR);

    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown without a rendered ad, params and a banner container.
        if (splashAd != null && params != null && params.getBannerContainer() != null){

            splashAd.showSplashView(params.getBannerContainer());
            if (useIcon) {
                LogUtils.logw(AD_LOG_TAG, StringDecoder.decode(""));

                View splashView = splashAd.getSplashView();

                // getSplashView may return null, in which case bindSplashView does nothing.
                bindSplashView(activity, splashAd, splashView);

            }else {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected Object getAdObject() {
        return splashAd;
    }

    private void reportClickEyeStatus(){
        // With useIcon on but no manager bound yet, because doShow never reached bindSplashView,
        // nothing is logged.
        if (useIcon && clickEyeManager != null) {
            boolean showing = clickEyeManager.getShowing();
            String s = StringDecoder.decode("") + showing;

            LogUtils.logw(null, s);
            // 调试模式下点睛未展示时提示
            if (AdConfig.isDebug() && !showing) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }

        } else if (!useIcon) {

            LogUtils.logd(null, StringDecoder.decode(""));
        }
    }

    /**
     * Receives the SDK's click-eye events. It holds the activity only through a SoftReference, so
     * the activity can still be collected, and it draws the view only when showAnim is true.
     */
    public static class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {
        private static final String TAG = StringDecoder.decode("");

        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View splashView;

        private boolean showAnim = false;

        public SplashClickEyeHandler(Activity context, CSJSplashAd splashAd, ViewGroup container, View splashView, boolean showAnim) {
            this.activityRef = new SoftReference<>(context);
            this.splashAd = splashAd;
            this.container = container;
            this.splashView = splashView;
            this.showAnim = showAnim;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {

            LogUtils.logd(TAG,  StringDecoder.decode(""));
            // Showing is set to true before the readiness check, even when the activity is gone
            // and nothing is then animated.
            SplashClickEye.getInstance().setShowing(true);

            //准备好了
            if (activityRef.get() != null && splashAd != null && container != null) {
               showClickEyeIfReady(ad);
            }

        }

        @Override
        public void onSplashClickEyeClick() {
        LogUtils.logd(TAG, StringDecoder.decode(""));

        }

        @Override
        public void onSplashClickEyeClose() {
            LogUtils.logd(TAG,  StringDecoder.decode(""));
            SplashClickEye instance = SplashClickEye.getInstance();
            boolean showing = instance.getShowing();
            // The singleton is reset on close whatever its showing state was.
            instance.reset();
        }


        private void showClickEyeIfReady(CSJSplashAd ad) {
            // Without showAnim nothing is drawn here and nothing is reset, so showing stays true
            // until onSplashClickEyeClose resets it.
            if (!showAnim){
                return;
            }

            SplashClickEye.getInstance().animateIntoContainer(splashView, container, new SplashClickEye.ClickEyeCallback() {
                @Override
                public void onAnimationStart(int duration) {

                }

                @Override
                public void onAnimationEnd() {
                    // The SDK's click-eye view is placed into the container only once the
                    // animation ends, and the singleton is then reset.
                    ad.showSplashClickEyeView(container);
                    SplashClickEye.getInstance().reset();
                }
            });
        }

    }


    private  void bindSplashView(Activity activity, CSJSplashAd splashAd, View splashView) {
        if (splashAd !=null && splashView != null){
            // The handler takes the banner container and the animation flag from params, which
            // doShow has already checked to be non-null.
            clickEyeListener = new SplashClickEyeHandler(activity, splashAd, params.getBannerContainer(), splashView, params.isShouldShowTTSplashAnim());
            splashAd.setSplashClickEyeListener(clickEyeListener);

            clickEyeManager = SplashClickEye.getInstance();
            // The manager is bound to the ad, its splash view and the activity's decor view;
            // activity must be non-null here.
            clickEyeManager.bind(splashAd, splashView, activity.getWindow().getDecorView());

        }
    }

    /**
     * 构建开屏请求的 AdSlot
     *
     * @return 开屏 AdSlot
     */
    private AdSlot buildAdSlot() {
        // With useIcon the slot is built here; otherwise the shared createAdSlot is used
        // unchanged.
        AdSlot adSlot= null;
        if (useIcon){
            AdSlot.Builder rscon = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);


            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null){
                // The size starts at 1080x1920. A laid-out 720x1280 container replaces it with
                // 720x1280, while a 0x0 container that has not been laid out falls back to the app
                // screen size. With no container, 1080x1920 stays.
                final int width = bannerContainer.getWidth();
                final int height = bannerContainer.getHeight();
                if ( width > 0 && height > 0){
                    rscon.setImageAcceptedSize(width, height);
                }else {
                   rscon.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }

            }

            // The bid token is added only when it is non-empty.
            if (!TextUtils.isEmpty(bidToken)){
                rscon.withBid(bidToken);
            }
            // Shared slot settings are applied after the size and bid settings, just before build.
            configureSlotBuilder(rscon);
            adSlot = rscon.build();
        }else {
            adSlot = createAdSlot();
        }

        return adSlot;
    }

}
