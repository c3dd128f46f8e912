/*
 * Loads and shows a GDT UnifiedBannerView, passing its SDK callbacks on to the shared IAdListener.
 * loadAfterInitNormalOrS2S creates the view, using the S2S token when there is one, and starts the
 * request. doShow attaches the view once a banner container is available. The view is null before
 * loading, so the show, bidding and cleanup methods check for null first. Advertiser details for
 * statistics are read by walking the view's internal fields with reflection.
 */
package com.obraren.sceneadsdk.gdtads;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class GdtBannerAdLoader extends BaseGdtAdLoader {

    /**
     * Created only when loading starts; it stays null when no activity is available.
     */
    private UnifiedBannerView bannerView;
    /**
     * Set after the first onNoAD so a repeated callback does not move to the next source or send a
     * loss notice twice.
     */
    private boolean noAdReported;

    public GdtBannerAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, positionId);
    }

    /**
     * The base class is cleaned up first, then the banner view if one was created.
     */
    @Override
    public void destroy() {
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Adds the view only when it is not already attached. It also registers a removal handle so
     * that taking the view out of the container calls destroy.
     */
    @Override
    protected void doShow(Activity activity) {
        if (bannerView != null && params != null && params.getBannerContainer() != null && bannerView.getParent() == null) {
            params.getBannerContainer().addView(bannerView);
            AdViewRemoveHandle.regAdView(params.getBannerContainer(), bannerView, this::destroy);
        }
    }

    /**
     * Passes the runner-up eCPM in fen to the SDK as the win price.
     */
    @Override
    protected void sendWinNotification() {
        if (bannerView != null) {
            bannerView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    /**
     * Reports the loss to the SDK with reason code 1 and the winner's price, but only if a view
     * exists.
     */
    @Override
    protected void onBidLoss(String loser, int ecpmFen) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG,StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + loser + StringDecoder.decode("") + ecpmFen);
            bannerView.sendLossNotification(ecpmFen, 1, loser);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Without an activity the banner cannot be built, so the load fails right away and moves
        // on; debug builds also show a toast naming the scene ad id.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (AdConfig.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // The price is updated before onAdLoaded so listeners that compare prices see this
                // source's eCPM.
                updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Only the first no-ad callback starts the failure path: loss notice code 3, the
                // next source, and a failure record.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode());
                if (!noAdReported) {
                    sendLossNotifyToServer("", 0, 3);
                    loadNext();
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    noAdReported = true;
                }
            }
        };
        // An empty or null S2S token means a normal or client-bidding load; otherwise the token
        // from the bid response is passed to the SDK.
        if (TextUtils.isEmpty(s2sToken)) {
            bannerView = new UnifiedBannerView(activity, positionId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, listener, null, s2sToken);
        }
        // The refresh interval is set to 0 before the request starts.
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    /**
     * Always true, so this banner's eCPM takes part in price comparison.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Follows a fixed chain of internal fields; some are looked up on superclasses. A null or
     * missing field throws, and setAdvertisersEvent catches it.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Object unifiedBannerViewImplOb = ReflectUtils.getFieldValue(bannerView, bannerView.getClass(), StringDecoder.decode(""));
        Object unifiedBannerViewaOb = ReflectUtils.getFieldValue(unifiedBannerViewImplOb, unifiedBannerViewImplOb.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object bannerRequestParmaOb = ReflectUtils.getFieldValue(unifiedBannerViewaOb, unifiedBannerViewaOb.getClass(), StringDecoder.decode(""));
        Object adParamsOb = ReflectUtils.getFieldValue(bannerRequestParmaOb, bannerRequestParmaOb.getClass(), StringDecoder.decode(""));
        Object adParamsAOb = ReflectUtils.getFieldValue(adParamsOb, adParamsOb.getClass().getSuperclass(), StringDecoder.decode(""));
        Object jSONObjectOb = ReflectUtils.getFieldValue(adParamsAOb, adParamsAOb.getClass(), StringDecoder.decode(""));
        Object advertisersInformationOb = ReflectUtils.getFieldValue(jSONObjectOb, jSONObjectOb.getClass(), StringDecoder.decode(""));
        Object privacyOb = ReflectUtils.getFieldValue(advertisersInformationOb, advertisersInformationOb.getClass(), StringDecoder.decode(""));
        Object filedOb = ReflectUtils.getFieldValue(privacyOb, privacyOb.getClass(), StringDecoder.decode(""));
        Object jsonOb = ReflectUtils.getFieldValue(filedOb, filedOb.getClass(), StringDecoder.decode(""));
        return (JSONObject) jsonOb;
    }
}
