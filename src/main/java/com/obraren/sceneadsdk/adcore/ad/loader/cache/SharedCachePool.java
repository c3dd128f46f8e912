/*
 * Keeps ad loaders in the inherited AbstractAdCache under keys built by prepending a decoded
 * prefix. Callers pass plain ad codes, and each method adds the prefix before touching the cache.
 * Single loaders enter through addShareCacheLoader, directly or via addSharedLoader, and that path
 * also marks each loader with setAdCodeSharePoolCache. Bulk loads go through addEntries, which
 * reads a provider's set under the plain code. isSameLoader checks whether any loader cached under
 * a prefixed session key belongs to a worker whose normal cache key equals a given ad code.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.decode.util.StringDecoder;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 共享缓存池，所有缓存的key都带有固定前缀
 */
public final class SharedCachePool extends AbstractAdCache implements LoaderRegistry {

    public SharedCachePool() {
        super();
        logTag += StringDecoder.decode("");
    }

    public void addShareCacheLoader(String code, AdLoader adLoader) {
        // The loader is marked before it is cached; the bulk addEntries path below does not make
        // this call.
        adLoader.setAdCodeSharePoolCache();
        cacheAd(StringDecoder.decode("") + code, adLoader);
    }

    @Override
    public AdLoader getLoader(String adCode) {
        return getCachedAd(StringDecoder.decode("") + adCode);
    }

    @Override
    public AdLoader removeLoader(String adCode) {
        // This uses the same prefixed key as getLoader, but goes through takeAd with the flag set
        // to true.
        return takeAd(StringDecoder.decode("") + adCode, true);
    }

    @Override
    public boolean containsLoader(String adCode) {
        return hasCachedAd(StringDecoder.decode("") + adCode);
    }

    @Override
    public void evictLoader(String acceptableCode, AdLoader loader) {
        removeAd(StringDecoder.decode("") + acceptableCode, loader);
    }

    @Override
    public Set<CachedLoader> getLoaderSet(String adCode) {
        return getCachedEntries(StringDecoder.decode("") + adCode);
    }

    @Override
    public void addSharedLoader(String adCode, AdLoader loader) {
        addShareCacheLoader(adCode, loader);
    }

    @Override
    public AdLoader findLoaderBySession(String requestedAdCode, String requestedSession) {
        return findAdBySession(StringDecoder.decode("") + requestedAdCode, requestedSession);
    }

    /**
     * 把 acceptableCode 对应的广告集合放入共享缓存池
     *
     * @param acceptableCode     放入共享缓存池的key（会加上前缀）
     * @param sharedAdLoaderPool 提供广告集合的来源
     */
    @Override
    public void addEntries(String acceptableCode, AdSetProvider sharedAdLoaderPool) {
        // The provider is read with the unprefixed code, while the entries are stored under the
        // prefixed one. The provider and this pool therefore hold the same code under different
        // keys.
        this.addEntries(StringDecoder.decode("") + acceptableCode, sharedAdLoaderPool.getLoaderSet(acceptableCode));
    }

    @Override
    public boolean isSameLoader(String adCode, String session) {
        // A null session returns false before any prefixing or map access.
        if (session == null) {
            return false;
        }
        // Here the session, not adCode, becomes the prefixed cache key; adCode is only compared
        // against each worker's key.
        session = StringDecoder.decode("") + session;
        if (cacheMap.containsKey(session)) {
            ConcurrentSkipListSet<CachedLoader> cachedLoaderSet = cacheMap.get(session);
            // Entries that removeInvalidEntries drops are pruned from the stored set before it is
            // logged or scanned, so they cannot produce a match.
            removeInvalidEntries(cachedLoaderSet);
            if (AdConfig.isDebug()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + session + StringDecoder.decode("") + cachedLoaderSet.toString());
            }
            for (CachedLoader loader : cachedLoaderSet) {
                AdWorker adWorker = loader.loader.getTargetWorker();
                // Loaders without a target worker are skipped rather than ending the search.
                if (adWorker == null) {
                    continue;
                }

                String key = adWorker.getNormalCacheKey();
                // The first worker whose normal cache key equals adCode ends the search with true.
                // If no worker matches, or the session has no stored set, the method falls through
                // to false.
                if (key.equals(adCode)) {
                    return true;
                }
            }
        }

        return false;
    }

}
