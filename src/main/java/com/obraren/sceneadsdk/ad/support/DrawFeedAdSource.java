/*
 * Loads one draw-style video feed ad through the SDK and exposes it as a CsjNativeAd in
 * nativeAdData. On an error or an empty result, the loader moves to the next source through
 * loadNext and records the failure. Otherwise it keeps the first ad, applies request ids from its
 * extra info and signals onAdLoaded. doShow and getAdvertisersInformation then use that stored
 * drawAd, so they depend on a successful load. destroy releases drawAd before the base cleanup
 * runs.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.VideoDrawStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 短视频信息流广告加载器。
 *
 * 短视频信息流（{@code TTDrawFeedAd}）广告（广告类型 8）的具体实现，
 * 加载成功后构造原生广告包装对象 {@link CsjNativeAd}；
 * 短视频渲染使用 {@link VideoDrawStyle}，绑定到 activity 下载，并在销毁时释放广告资源。
 *
 * @see AbstractCsjAdLoader 统一加载抽象
 */
public class DrawFeedAdSource extends AbstractCsjAdLoader {
    //短视频广告
    private TTDrawFeedAd drawAd;

    public DrawFeedAdSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adUnionName) {
        super(context, adSource, positionConfigItem, adListener, params, adUnionName);
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        TTAdNative adNative = createAdNative();
        AdSlot adSlot = createAdSlot();
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                // The error code and message are joined by a decoded separator into one
                // failure-stat string.
                loadFailStat(code + StringDecoder.decode("") + message);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list counts as a failure, the same as onError.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad in the list is used; any others are dropped.
                drawAd = list.get(0);
                applyRequestIds(drawAd.getMediaExtraInfo());

                drawAd.setCanInterruptVideoPlay(true);

                // The wrapper gets this loader so that downloads from its views report here;
                // nativeAdData is assigned before onAdLoaded fires, so listeners can already read
                // it.
                nativeAdData = new CsjNativeAd(drawAd, adListener, DrawFeedAdSource.this);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }
        });
    }
    @Override
    protected String getRequestUrl() {
        // Returns an SDK bidding token for this slot rather than a URL; the false and 9 arguments
        // are passed through as given.
        String requestId = TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 9);

        return requestId;
    }
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a private field from drawAd's grandparent class by reflection, then calls a
        // no-argument method on that field's runtime class and casts the result to JSONObject. A
        // null drawAd, a changed class layout or a missing member throws, and the error goes to
        // the caller.
        Class<?> aClass = drawAd.getClass().getSuperclass().getSuperclass();
        Field baseBNR = aClass.getDeclaredField(StringDecoder.decode(""));
        baseBNR.setAccessible(true);
        Object mBaseBNR = baseBNR.get(drawAd);
        Class<?> baseBNRClass = mBaseBNR.getClass();
        Method bnrMethod = baseBNRClass.getDeclaredMethod(StringDecoder.decode(""));
        return  (JSONObject)bnrMethod.invoke(mBaseBNR);

    }
    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render){
        // The base wrapping runs first; a render that is already a VideoDrawStyle is returned
        // unchanged.
        render = super.wrapperRender(render);
        if (render instanceof VideoDrawStyle) {
            return render;
        }

        // Without params or a banner container, the render is kept as it is.
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container == null) {
            return render;
        }

        VideoDrawStyle drawStyle = new VideoDrawStyle(application, container);
        // Button colours are applied only when set; null colours or a text colour of 0 leave the
        // style's defaults in place.
        if (params.getDrawVideoBtnColors() != null) {
            drawStyle.setBtnBackgroundColors(params.getDrawVideoBtnColors());
        }
        if (params.getDrawVideoBtnTextColor() != 0) {
            drawStyle.setBtnTextColor(params.getDrawVideoBtnTextColor());
        }
        return drawStyle;
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity is used only for app downloads, and a null activity still renders; drawAd
        // is dereferenced here, so a load must have succeeded first.
        if (activity!=null){
            drawAd.setActivityForDownloadApp(activity);
        }
        renderNativeView();
    }

    @Override
    public void destroy() {
        // 释放
        if (drawAd != null) {
            // The SDK ad is released before the base class destroy runs.
            drawAd.destroy();
        }
        super.destroy();
    }

}
