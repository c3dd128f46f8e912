/*
 * Tries three sources in order: the ad store's loader for the position, a loader shared by the
 * position's type once PositionConfigController answers, and only then a new StratifyLoaderGroup
 * that is given this worker. Every path ends in onLoaderSucceed or onLoadFailed. destroyed, which
 * destroy sets, turns any later result into a cached ad or into silence.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.NativeAdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyLoaderGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AbstractAdCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.LoaderCache;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.utils.SequenceUtils;

/**
 * The host's ad at one position: {@link #load()} takes a cached ad of the position or loads the position's slots as
 * its config orders them, {@link #show(Activity)} shows the loaded ad, and {@link #destroy()} keeps an ad that was
 * loaded and not shown for the next AdWorker of the position, or of any position of its type when its ECPM is high.
 */
public class AdWorker {
    private final Context context;
    private final String position;
    private final AdWorkerParams params;
    private final IAdListener listener;
    private final IAdListener2 workerListener;
    /**
     * Null until a load wins. While it is null, show reports a show failure and destroy does
     * nothing.
     */
    private AdLoader succeedLoader;
    private boolean destroyed;

    public AdWorker(Context context, String position, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.position = position;
        this.params = params != null ? params : new AdWorkerParams();
        // Must not be null: show, onLoaderSucceed and onLoadFailed call it with no check.
        this.listener = listener;
        this.workerListener = new WorkerListener();
    }

    public void load() {
        // One session id serves both a reused loader and a new group.
        String sessionId = SequenceUtils.generateSessionId();
        // First choice, before any request is made. A hit reports success at once, on the calling
        // thread.
        AdLoader cached = AbstractAdCache.getAdStore().takeLoader(getNormalCacheKey());
        if (cached != null) {
            cached.setTargetWorker(this, sessionId);
            onLoaderSucceed(cached);
            return;
        }
        // Not moved by clock changes: a start of 1000 ms and a callback at 1240 ms give a
        // requestConfigTimeCost of 240.
        long start = SystemClock.elapsedRealtime();
        PositionConfigController.getInstance(context).loadPositionConfig(AdConfig.getPrdId(), position,
                new IPositionConfigListener() {
                    @Override
                    public void onGetConfigSuccess(PositionConfigBean config) {
                        // Second choice: a loader shared by the config's position type, keyed by
                        // its number, so type 3 reads key "3".
                        AdLoader shared = AbstractAdCache.getCacheManager()
                                .removeLoader(String.valueOf(config.getAdPositionType()));
                        if (shared != null) {
                            shared.setTargetWorker(AdWorker.this, sessionId);
                            onLoaderSucceed(shared);
                            return;
                        }
                        AdLoaderFactory.StratifyParams stratifyParams = new AdLoaderFactory.StratifyParams();
                        stratifyParams.sessionId = sessionId;
                        stratifyParams.sceneAdRequest = new TaggedStringPair(position);
                        stratifyParams.context = context;
                        stratifyParams.positionConfig = config;
                        stratifyParams.adWorker = AdWorker.this;
                        stratifyParams.requestConfigTimeCost = SystemClock.elapsedRealtime() - start;
                        StratifyLoaderGroup group = AdLoaderFactory.createLoaderStratifyGroup(stratifyParams);
                        // The factory may return null. The host then gets a failure rather than
                        // waiting for a callback that never comes.
                        if (group != null) {
                            group.load();
                        } else {
                            onLoadFailed("no slot of " + position + " could be loaded");
                        }
                    }

                    @Override
                    public void onGetConfigFail(int code, String msg) {
                        onLoadFailed(msg);
                    }
                });
    }

    public void show(Activity activity) {
        // An ad that was already shown (isHasTransferShow) is not shown twice. That case and the
        // case of no loaded ad both end in onAdShowFailed.
        if (succeedLoader != null && !succeedLoader.isHasTransferShow()) {
            succeedLoader.show(activity);
        } else {
            listener.onAdShowFailed();
        }
    }

    public void destroy() {
        // Set first, so that a load still in flight goes to the cache on success instead of
        // reaching the host.
        destroyed = true;
        // A loaded ad that was not shown is kept for later workers, and a shown one is destroyed.
        // With no loaded ad, nothing happens.
        if (succeedLoader != null && !succeedLoader.isHasTransferShow()) {
            cacheUnshown(succeedLoader);
        } else if (succeedLoader != null) {
            succeedLoader.destroy();
        }
    }

    /**
     * The loader that won the load; its ad is the one {@link #show(Activity)} shows.
     */
    public void onLoaderSucceed(AdLoader loader) {
        // A success that arrives after destroy goes into the cache and is not reported.
        if (destroyed) {
            cacheUnshown(loader);
            return;
        }
        // Set before onAdLoaded so the host may call show from inside that callback.
        succeedLoader = loader;
        listener.onAdLoaded();
    }

    /**
     * Keeps a loaded ad that was not shown: for this position, or, at or above the ECPM threshold, for any position
     * of its type.
     */
    private void cacheUnshown(AdLoader loader) {
        LoaderCache pool = AbstractAdCache.getAdPool();
        // Put into the pool before filterByEcpm runs, so the filter sees the pool with this loader
        // already in it.
        pool.putAd(getNormalCacheKey(), loader);
        AbstractAdCache.getAdStore().filterByEcpm(getNormalCacheKey(), pool);
    }

    public void onLoadFailed(String message) {
        if (!destroyed) {
            listener.onAdFailed(message);
        }
    }

    public AdLoader getSucceedLoader() {
        return succeedLoader;
    }

    public String getPosition() {
        return position;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public IAdListener2 getADListener() {
        return workerListener;
    }

    /**
     * The position itself, so load and cacheUnshown use the same key in the store and the pool.
     */
    public String getNormalCacheKey() {
        return position;
    }

    public boolean isNormalMode() {
        return true;
    }

    public boolean isFillHighEcpmMode() {
        return false;
    }

    public boolean isFillHighEcpmPoolMode() {
        return false;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    /**
     * The lowest ECPM a fill-high-ECPM load accepts; none in the normal mode.
     */
    public Double getLowestEcmp() {
        return null;
    }

    /**
     * What the loaders tell of the shown ad, handed to the host.
     */
    private final class WorkerListener extends NativeAdListenerAdapter implements IAdListener2 {

        WorkerListener() {
            super(listener, null);
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            // A listener that implements IAdListener2 gets the ErrorInfo. A plain IAdListener gets
            // the bare call and loses the code and message.
            if (listener instanceof IAdListener2) {
                ((IAdListener2) listener).onAdShowFailed(errorInfo);
            } else {
                listener.onAdShowFailed();
            }
        }
    }
}
