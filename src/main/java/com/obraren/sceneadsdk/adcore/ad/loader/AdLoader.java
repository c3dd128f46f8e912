/*
 * Base class for loading and showing one platform's ad for one slot of a position. It holds the
 * slot's config, the statistics bean and the pricing data. Subclasses report their results through
 * adListener, which is a LoaderListener. That listener turns a fill into onLoaded and a failure
 * into loadNext, lets the first click and the first show through once each, and forwards
 * everything else to the AdWorker's listener once one is set, or otherwise to the host's.
 * loadFinished makes only the first of fill, failure or time-out count. The result then goes to
 * the group when there is one, and to the listener when there is not.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.obraren.sceneadsdk.AdStatisticsReporter;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.DefaultNativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and shows one platform's ad for one slot of a position. {@link #load()} starts the platform's SDK when it
 * isn't ready and calls {@link #loadAfterInit()} under a time-out; the subclass reports a fill through
 * {@code adListener.onAdLoaded()} and a failure through {@link #loadNext()}, and the group it belongs to goes on from
 * there. {@link #show(Activity)} hands the loaded ad to {@link #doShow(Activity)}.
 */
public abstract class AdLoader {
    protected static final String AD_LOG_TAG = "SceneAdSdk_AdLoader";
    /**
     * If neither onLoaded nor loadNext runs within 10 seconds of startCountTime, onLoadTimeOut
     * fails the load.
     */
    private static final long LOAD_TIMEOUT_MILLIS = 10_000L;
    /**
     * A slot whose config property equals this value is treated as bidding by isBiddingMode.
     */
    private static final int PROPERTY_BIDDING = 5;

    protected final Context context;
    protected final Application application;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /**
     * Replaced in the constructor by a LoaderListener, so the subclass's calls pass through the
     * guards and the routing in that class.
     */
    protected IAdListener adListener;
    protected AdWorkerParams params;
    /**
     * The platform's ad code.
     */
    protected String positionId;
    /**
     * The AdWorker's position.
     */
    protected String sceneAdId;
    protected int property;
    /**
     * 1: play the video muted.
     */
    protected int mutedConfig;
    protected int adStyle;
    /**
     * Once set, a fill that arrives late is ignored by onLoaded.
     */
    protected boolean isTimeOut;
    /**
     * Set only by onLoaded. getSucceedLoader checks it.
     */
    protected boolean loadSucceed;
    /**
     * A native ad's data, for loaders that load one.
     */
    protected NativeAd<?> nativeAdData;
    protected final StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();
    /**
     * Whether the ad's click and its show were reported: each is reported once per ad.
     */
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;
    protected String targetCSJPrimeId;
    protected int randomCsjSeqId;

    /**
     * When the group is set, a load's outcome goes to the group instead of to a listener.
     */
    StratifyLoaderGroup group;
    AdLoader nextLoader;
    /**
     * The listener given at construction. It is used only until setTargetWorker supplies a worker.
     */
    private final IAdListener hostListener;
    private AdWorker targetWorker;
    private String sessionId;
    private TaggedStringPair sceneAdRequest;
    private long requestConfigTimeCost;
    private int cacheExpireTime;
    private long cacheTime;
    private int cacheQuoteCount;
    private int impressionOrder;
    private PositionConfigBean limitConfig;
    private boolean needRecordShowCount;
    private boolean hasTransferShow;
    /**
     * Guards onLoaded and loadNext, so that a fill, a failure and the time-out cannot each be
     * reported for the same load.
     */
    private boolean loadFinished;
    /**
     * A bit set. For example, addLoadMode(1) and then addLoadMode(4) give 5, and removeLoadMode(1)
     * leaves 4.
     */
    private int loadMode;
    /**
     * Null until a subclass sets a price. getEcpm and getEcpmByProperty fall back in different
     * ways when it is null.
     */
    private Double curADSourceEcpmPrice;
    private boolean vadPosIdRequest;
    private boolean highEcpmPoolCache;
    private boolean adCodeSharePoolCache;
    /**
     * A single Runnable instance, so that removeCallbacks can find exactly the one that
     * postDelayedMain queued.
     */
    private final Runnable loadTimeout = this::onLoadTimeOut;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener listener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        // Keeps the application context as well as the one given.
        this.application = (Application) context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.hostListener = listener;
        this.adListener = new LoaderListener();
        this.params = params;
        this.sceneAdId = sceneAdId;
        // Without a config item, positionId stays null and property is 0, so the slot never counts
        // as bidding.
        if (positionConfigItem != null) {
            positionId = positionConfigItem.getAdId();
            property = positionConfigItem.getProperty();
            mutedConfig = positionConfigItem.getMuted();
            adStyle = positionConfigItem.getAdStyle();
        }
        mStatisticsAdBean.position = sceneAdId;
        mStatisticsAdBean.adId = positionId;
        mStatisticsAdBean.adPlatform = source != null ? source.getSourceType() : null;
    }

    protected abstract void loadAfterInit();

    protected abstract void doShow(Activity activity);

    public void load() {
        // The SDK is started only once per source. After that, the load goes straight to the
        // platform call.
        if (!source.isReady()) {
            source.init(context, AdConfig.getParams());
        }
        // The timer starts before loadAfterInit, so a platform that never calls back still fails
        // after 10 seconds.
        startCountTime();
        loadAfterInit();
    }

    public void show(Activity activity) {
        hasTransferShow = true;
        doShow(activity);
    }

    public void destroy() {
        // Removes the pending time-out, so a destroyed loader cannot later run loadNext.
        resetLoadAdTimeOutHandler();
        onDestroy();
    }

    /**
     * The platform's ad is released.
     */
    protected void onDestroy() {
    }

    /**
     * The page that shows the ad is back in front.
     */
    protected void onResume() {
    }

    public boolean isShow() {
        return hasTransferShow;
    }

    protected boolean isVideo() {
        return false;
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /**
     * The advertiser's details, read from the platform's ad, for the statistics; null where the platform has none.
     */
    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    /**
     * Copies the advertiser's details into the statistics once the ad is loaded.
     */
    protected void setAdvertisersEvent() {
    }

    /**
     * The user id that a platform hands back to the SDK's server with a reward.
     */
    protected String makeRewardCallbackUserid() {
        return AdConfig.getPrdId();
    }

    /**
     * What a platform hands back with a reward: the position, the slot and the session.
     */
    protected String makeRewardCallbackExtraData() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("position", sceneAdId);
            extra.put("adId", positionId);
            extra.put("sessionId", sessionId);
        } catch (JSONException ignored) {
        }
        // If put throws, the string holds only the keys added before the failure.
        return extra.toString();
    }

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    /**
     * Shows the native ad's data in the host's container.
     */
    protected void renderNativeView() {
        // The cast selects the INativeAdRender overload of wrapperRender, which is the one a
        // subclass's wrapper for in-place renders takes.
        INativeAdRender render = wrapperRender((INativeAdRender) new DefaultNativeAdRender(context));
        // nativeAdData and params.getBannerContainer() must be set before this call. The ad's
        // views are registered only after the container is attached.
        render.setNativeDate(nativeAdData);
        params.getBannerContainer().addView(render.getAdContainer());
        nativeAdData.registerView(render.getAdContainer(), render.getClickView());
    }

    /**
     * Shows the native ad's data as an interstitial over the activity.
     */
    protected void renderNativeInteraction(Activity activity) {
        IInteractionAdRender render = wrapperRender(new DefaultNativeAdRender(activity));
        render.setNativeDate(nativeAdData);
        Dialog dialog = new Dialog(activity, R.style.SceneSdkCustomDialog);
        // Closing dismisses the dialog first, then reports onAdClosed through LoaderListener to
        // the current listener.
        render.setCloseListener(() -> {
            dialog.dismiss();
            adListener.onAdClosed();
        });
        dialog.setContentView(render.getAdContainer());
        dialog.show();
        nativeAdData.registerView(render.getAdContainer(), render.getClickView());
    }

    /**
     * The load failed: the group goes on with the next loader.
     */
    protected void loadNext() {
        // A second failure, or a failure after a fill, is dropped here.
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        resetLoadAdTimeOutHandler();
        // Only subclasses that override isBiddingModeS2s reach this, because the base version
        // returns false.
        if (isBiddingMode() && isBiddingModeS2s()) {
            biddingS2sHadLoadGetNoAD();
        }
        if (group != null) {
            group.onLoaderFailed(this);
        } else {
            // With no group, the failure goes straight to the listener, with the platform ad code
            // as the message.
            listener().onAdFailed(positionId);
        }
    }

    private void onLoaded() {
        // A fill after the time-out or after a failure has no effect, and loadSucceed stays false.
        if (loadFinished || isTimeOut) {
            return;
        }
        loadFinished = true;
        loadSucceed = true;
        resetLoadAdTimeOutHandler();
        // The advertiser's details are copied before the group or the listener learns of the fill.
        setAdvertisersEvent();
        if (group != null) {
            group.onLoaderLoaded(this);
        } else {
            listener().onAdLoaded();
        }
    }

    private void onLoadTimeOut() {
        // Set before loadNext, so a fill that arrives later is rejected by onLoaded.
        isTimeOut = true;
        loadFailStat("load timed out");
        loadNext();
    }

    protected void startCountTime() {
        // Removing any pending time-out first stops repeated calls from queuing several time-outs.
        resetLoadAdTimeOutHandler();
        ThreadHelper.postDelayedMain(loadTimeout, LOAD_TIMEOUT_MILLIS);
    }

    protected void resetLoadAdTimeOutHandler() {
        ThreadHelper.removeCallbacks(loadTimeout);
    }

    /**
     * The server priced the bid before the load.
     */
    protected void biddingS2SGetPriceSuccess() {
        LogUtils.logd(AD_LOG_TAG, positionId + " priced at " + curADSourceEcpmPrice);
    }

    /**
     * The server priced the bid, and the platform then had no ad: the bid counts as lost, with no winner.
     */
    protected void biddingS2sHadLoadGetNoAD() {
        mStatisticsAdBean.setStratifyBestWaiting("no ad after the bid");
    }

    /**
     * The platform's ad object, where a loader keeps one.
     */
    protected Object getAdObject() {
        return null;
    }

    /**
     * This loader's bid lost to the winner's.
     */
    protected void biddingECPMLoss(AdLoader winner) {
        mStatisticsAdBean.setStratifyBestWaiting("lost to " + winner.getPositionId());
    }

    /**
     * This loader's bid won; the loser is the next best, or null.
     */
    protected void biddingECPMWin(AdLoader loser) {
        mStatisticsAdBean.setStratifyBestWaiting("won" + (loser != null ? " over " + loser.getPositionId() : ""));
    }

    protected void loadFailStat(String message) {
        loadFailStat(-1, message);
    }

    protected void loadFailStat(int code, String message) {
        AdStatisticsReporter.reportFailure(mStatisticsAdBean, code, message);
    }

    /**
     * Tells a developer of the host what happened, in debug builds only.
     */
    protected void debugToast(String message) {
        if (AdConfig.isDebug()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showFailStat(String message) {
        AdStatisticsReporter.reportFailure(mStatisticsAdBean, -2, message);
    }

    private IAdListener listener() {
        // Once setTargetWorker has run, every later event goes to the worker's listener, even for
        // a loader created for another host.
        return targetWorker != null ? targetWorker.getADListener() : hostListener;
    }

    /**
     * What the platform code tells: a fill goes to the group, the rest to the AdWorker's listener.
     */
    private final class LoaderListener implements IAdListener2 {

        @Override
        public void onAdLoaded() {
            onLoaded();
        }

        @Override
        public void onAdFailed(String msg) {
            loadFailStat(msg);
            loadNext();
        }

        @Override
        public void onAdClicked() {
            // The first click is recorded and forwarded. Repeats are dropped, because this flag is
            // never cleared in this class.
            if (mIsClick) {
                return;
            }
            mIsClick = true;
            AdRecordManager.getInstance().recordClick();
            listener().onAdClicked();
        }

        @Override
        public void onAdShowed() {
            if (mIsNotifyShowEvent) {
                return;
            }
            mIsNotifyShowEvent = true;
            // The show-count key is passed only when setNeedRecordShowCount(true) was called.
            // Otherwise only the type and platform counts go up.
            AdRecordManager.getInstance().recordShow(AdLoader.this,
                    needRecordShowCount ? positionConfigItem.getRecordShowCountKey() : null);
            listener().onAdShowed();
        }

        @Override
        public void onAdShowFailed() {
            listener().onAdShowFailed();
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            // Hosts whose listener doesn't take ErrorInfo get the plain callback without it.
            IAdListener listener = listener();
            if (listener instanceof IAdListener2) {
                ((IAdListener2) listener).onAdShowFailed(errorInfo);
            } else {
                listener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClosed() {
            listener().onAdClosed();
        }

        @Override
        public void onVideoFinish() {
            listener().onVideoFinish();
        }

        @Override
        public void onSkippedVideo() {
            listener().onSkippedVideo();
        }

        @Override
        public void onRewardFinish() {
            listener().onRewardFinish();
        }

        @Override
        public void onStimulateSuccess() {
            listener().onStimulateSuccess();
        }
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    public AdSource getSource() {
        return source;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public int getAdType() {
        return positionConfigItem.getAdType();
    }

    public int getPositionType() {
        return positionConfigItem.getAdPositionType();
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public long getWeightL() {
        return positionConfigItem.getWeightL();
    }

    /**
     * The ECPM in yuan: the price the platform or the server gave, else the config's.
     */
    public double getEcpm() {
        // For example, with no price set and a config ECPM of 12.5 this returns 12.5. With neither
        // value set it returns 0.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    /**
     * The ECPM by the slot's kind: a bidding slot's own price, else the config's.
     */
    public double getEcpmByProperty() {
        // A bidding slot with no price returns 0, even when the config has an ECPM.
        if (isBiddingMode()) {
            return curADSourceEcpmPrice != null ? curADSourceEcpmPrice : 0;
        }
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    protected void setCurADSourceEcpmPrice(Double ecpm) {
        curADSourceEcpmPrice = ecpm;
    }

    protected boolean isBiddingMode() {
        return property == PROPERTY_BIDDING;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportPreLoad() {
        return false;
    }

    public boolean isSupportCache() {
        return true;
    }

    protected void addLoadMode(int mode) {
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public void setSceneAdRequest(TaggedStringPair sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    public void setTargetWorker(AdWorker targetWorker, String sessionId) {
        this.targetWorker = targetWorker;
        // The worker's params replace those given at construction, so the render methods use its
        // container.
        this.params = targetWorker.getParams();
        this.sessionId = sessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCacheExpireTime(int cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    /**
     * Minutes the loaded ad stays in the cache.
     */
    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    public void setVADPosIdRequest() {
        vadPosIdRequest = true;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    /**
     * The loader to keep in a cache.
     */
    public AdLoader toCache() {
        return this;
    }

    public AdLoader getSucceedLoader() {
        // Returns null until a fill has been accepted, including after a failure or a time-out.
        return loadSucceed ? this : null;
    }
}
