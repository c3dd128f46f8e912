/*
 * A keyed cache of ad loaders, for subclasses to use: each key maps to an ordered concurrent set
 * of CachedLoader wrappers, and the set's first element is treated as the best candidate. Entries
 * come in through cacheAd or addEntries. Stored data is read through takeAd, hasCachedAd,
 * findAdBySession and getCachedEntries. Expired entries and entries whose loader reports
 * isHasTransferShow are pruned lazily on read, not on a timer. Static accessors expose one shared
 * LoaderCache, AdStore and LoaderRegistry, and factory methods build separate instances whose log
 * tag carries a source suffix.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class AbstractAdCache {

    /**
     * Subclass constructors append to this base tag, so each cache instance logs under its own
     * tag.
     */
    protected String logTag = StringDecoder.decode("");

    /**
     * The set order comes from how CachedLoader compares, so first() is the preferred ad. The map
     * is concurrent, but one key's set can be swapped for a fresh set by removeEntry.
     */
    protected final Map<String, ConcurrentSkipListSet<CachedLoader>> cacheMap = new ConcurrentHashMap<>();

    /**
     * Holder class: the three shared instances are created only when this nested class is first
     * touched, which is on the first call to one of the static getters. JVM class initialization
     * makes that creation thread-safe.
     */
    private static final class Instances {
        private static final LoaderCache pool = new AdCache();
        private static final AdStore store = new EcpmFilterPool();
        private static final LoaderRegistry manager = new SharedCachePool();
    }

    /**
     * 获取共享缓存广告池管理器
     *
     * @return 共享缓存广告池管理器
     */
    public static LoaderRegistry getCacheManager() {
        return Instances.manager;
    }

    /**
     * @return 广告存储工具对象
     */
    public static AdStore getAdStore() {
        return Instances.store;
    }

    /**
     * @return 广告缓存工具对象
     */
    public static LoaderCache getAdPool() {
        return Instances.pool;
    }

    /**
     * 创建广告存储
     *
     * @param source 创建的广告存储源
     */
    public static AdStore createAdStore(String source) {
        // Each call returns a new, independent store, unlike the shared instance from getAdStore.
        return new EcpmFilterPool(source);
    }

    /**
     * 创建特定广告池缓存对象
     *
     * @param source 创建广告存储源
     */
    public static LoaderCache createAdPool(String source) {
        // Each call builds a separate AdCache whose log tag ends with the given source, so its
        // logs can be told apart from the shared pool's.
        return new AdCache(StringDecoder.decode("") + source);
    }

    /**
     * 根据缓存key获取对应的的缓存广告集合，最优先的广告可能是缓存是未生效的，需要进一步处理
     *
     * @param key 缓存key
     * @return 返回该key下所有缓存的广告集
     */
    protected Set<CachedLoader> getCachedEntries(String key) {
        if (key == null) {
            return null;
        }
        // Returns the live set held in the map, not a copy, so callers' changes hit the cache
        // directly. It returns null when the key is null or absent.
        return !cacheMap.containsKey(key) ? null : cacheMap.get(key);
    }

    /**
     * 根据缓存key获取对应的最优有效广告
     *
     * @param key 缓存key
     * @return 返回该缓存key下最优的有效广告
     */
    protected AdLoader getCachedAd(String key) {
        return takeAd(key, false);
    }

    /**
     * 是否有对应的key，是否有缓存广告
     *
     * @param key 缓存key
     * @return true-有对应的缓存广告，false - 无
     */
    protected boolean hasCachedAd(String key) {
        if (key == null) {
            return false;
        } else if (cacheMap.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> entries = cacheMap.get(key);
            // Prunes before the emptiness test, so a key holding only expired or already-shown ads
            // reports false and is left with an empty set.
            removeInvalidEntries(entries);
            return entries != null && !entries.isEmpty();
        }
        return false;
    }

    /**
     * Returns the first valid loader but leaves it in the set. With isCacheExpire false it counts
     * a cache reference; with true it only peeks. Each invalid head found is removed, and the
     * method recurses until it finds a valid one or the set is empty.
     */
    protected AdLoader takeAd(String key, boolean isCacheExpire) {
        if (!cacheMap.containsKey(key)) {
            return null;
        }
        ConcurrentSkipListSet<CachedLoader> entries = cacheMap.get(key);
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        // 使用前先清除无效数据
        removeInvalidEntries(entries);
        // Pruning may have emptied a set that was non-empty a moment earlier, so first() would
        // throw NoSuchElementException without this check.
        if (entries.isEmpty()) {
            return null;
        }
        CachedLoader cachedLoader = entries.first();
        AdLoader loader = cachedLoader.loader;
        // The head is checked again because it can expire between the prune and this point. When
        // it is expired it is dropped and the search restarts.
        if (cachedLoader.isExpired()) {
            // 有效期已经过期
            if (AdConfig.isLogEnabled()) {
                if (isCacheExpire) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                }
            }
            // If the set cannot find the wrapper by comparison, removeEntry falls back to matching
            // the loader by reference and installs a rebuilt set under the key.
            if (!entries.remove(cachedLoader)) {
                removeEntry(key, entries, cachedLoader);
            }
            // The recursion reads the set from the map again, so it sees a replacement installed
            // by removeEntry and not the stale local reference.
            return takeAd(key, isCacheExpire);
        } else if (loader.isHasTransferShow()) {
            if (AdConfig.isLogEnabled()) {
                if (isCacheExpire) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                }
            }
            if (!entries.remove(cachedLoader)) {
                removeEntry(key, entries, cachedLoader);
            }
            return takeAd(key, isCacheExpire);
        }
        if (AdConfig.isLogEnabled()) {
            if (isCacheExpire) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
            } else {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
            }
        }
        if (AdConfig.isLogEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
        }
        // Only a counted take bumps the quote count. removeLoader passes true, so its peek leaves
        // the count unchanged.
        if (!isCacheExpire) {
            loader.addCacheQuoteCount();
        }
        // 重置广告池缓存的ecpm统计值
        loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1);
        // The ad stays cached after being returned. Callers must call removeAd to evict it.
        return loader;
    }

    /**
     * 添加条目信息
     *
     * @param newEntries 需要添加的条目集合
     */
    protected void addEntries(String key, Set<CachedLoader> newEntries) {
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
        if (newEntries == null || newEntries.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + newEntries.toString());
        // Creates the key's set on first use, atomically, so entries added at the same moment for
        // a new key land in one set.
        ConcurrentSkipListSet<CachedLoader> entries = cacheMap.computeIfAbsent(key, k -> new ConcurrentSkipListSet<>());
        entries.addAll(newEntries);
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
        // Ownership moves into the cache: the caller's set is emptied. For example, a source
        // holding two entries ends with zero, and the cache gains whichever of them it did not
        // already contain.
        newEntries.clear();
        LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + newEntries.toString());
    }

    /**
     * 去除掉无用的数据
     * 1，数据过期
     * 2，数据 hasTransferShow 为true
     *
     * @param entries 需要检查的数据集合
     */
    protected void removeInvalidEntries(ConcurrentSkipListSet<CachedLoader> entries) {
        if (entries == null) {
            return;
        }
        // Removing while iterating is allowed here because ConcurrentSkipListSet iterators are
        // weakly consistent and never throw ConcurrentModificationException.
        for (CachedLoader loader : entries) {
            if (loader.isExpired()) {
                entries.remove(loader);
            } else if (loader.loader.isHasTransferShow()) {
                entries.remove(loader);
            }
        }
    }

    /**
     * 根据 sessionId 匹配对应的广告
     *
     * @param key       缓存key
     * @param sessionId sessionId
     * @return null-没有找到合适的 或者 sessionId为null
     */
    protected AdLoader findAdBySession(String key, String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (!cacheMap.containsKey(key)) {
            return null;
        }
        ConcurrentSkipListSet<CachedLoader> children = cacheMap.get(key);
        if (children == null) {
            return null;
        }
        // Scans in set order and returns the first entry that is unexpired, not yet shown and has
        // a matching session. Unlike takeAd, it neither prunes nor counts a reference.
        for (CachedLoader cacheLoader : children) {
            if (!cacheLoader.isExpired()) {
                AdLoader adLoader = cacheLoader.loader;
                if (adLoader != null && !adLoader.isHasTransferShow()) {
                    if (sessionId.equals(adLoader.getSessionId())) {
                        return adLoader;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 将广告加入缓存
     */
    protected void cacheAd(String key, AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }
        // Ads that cannot be cached, or that were already shown, are dropped before any flag is
        // set or any entry is made.
        if (!adLoader.isSupportCache()) {
            // 当前的广告无法进行缓存
            if (AdConfig.isLogEnabled()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        if (adLoader.isHasTransferShow()) {
            if (AdConfig.isLogEnabled()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        // Only one origin flag is set: the virtual position-id check wins over the high-ecpm pool
        // check.
        AdWorker adWorker = adLoader.getTargetWorker();
        if (adWorker != null) {
            if (adWorker.isFillVAdPosIdCacheMode() || adWorker.isLoadVAdPosIdHostRequest()) {
                // 虚拟广告位拉取的广告需要做标记
                adLoader.setVADPosIdRequest();
            } else if (adWorker.isFillHighEcpmPoolMode()) {
                // 高价池查询的广告需要做标记
                adLoader.setHighEcpmPoolCache();
            }
        }
        // The ad is stored in the form that toCache returns, which need not be the same object
        // that was passed in.
        AdLoader loader = adLoader.toCache();
        ConcurrentSkipListSet<CachedLoader> cachedLoaderList = cacheMap.computeIfAbsent(key, k -> new ConcurrentSkipListSet<>());
        cachedLoaderList.add(CachedLoader.wrap(loader));
        // Impression orders are renumbered over the whole set after each insert. In normal mode
        // with a succeeded loader they start at 1, otherwise at 0; with three entries that gives
        // 1, 2, 3 or 0, 1, 2.
        assignImpressionOrder(cachedLoaderList, adWorker != null && adWorker.isNormalMode() && adLoader.getSucceedLoader() != null ? 1 : 0);
        if (AdConfig.isLogEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
        }
        // Puts this set back under the key. If another thread has meanwhile installed a different
        // set there, this set replaces it.
        cacheMap.put(key, cachedLoaderList);
        if (AdConfig.isLogEnabled()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedLoaderList.toString());
        }
    }

    /**
     * 清除掉特定的广告
     *
     * @param key 缓存key
     * @param del 需要删除的广告
     */
    protected void removeAd(String key, AdLoader del) {
        if (key == null) {
            return;
        }
        if (cacheMap.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> cachedLoaderList = cacheMap.get(key);
            if (!cachedLoaderList.isEmpty()) {
                // The argument is wrapped so the set can find it by its comparison rules.
                CachedLoader loader = CachedLoader.wrap(del);
                if (cachedLoaderList.remove(loader)) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + del.getPositionId() + StringDecoder.decode("") + (del.getTargetWorker() == null ? "" : del.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                } else {
                    // Reached when the comparison-based remove misses. It falls back to an
                    // identity match on the loader.
                    removeEntry(key, cachedLoaderList, loader);
                }
                if (AdConfig.isLogEnabled()) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cachedLoaderList.toString());
                }
            }
        }
    }

    /**
     * 移除指定的缓存广告
     */
    private void removeEntry(String key, ConcurrentSkipListSet<CachedLoader> entries, CachedLoader del) {
        if (del == null) {
            return;
        }
        LogUtils.logw(logTag, StringDecoder.decode("") + del.loader.getPositionId());
        // Works on a snapshot list, so the scan and removal do not touch the live set.
        ArrayList<CachedLoader> temp = new ArrayList<>(entries);
        CachedLoader lost = null;
        for (CachedLoader cl : temp) {
            // Compares by reference, so only this exact loader instance is removed, and only its
            // first occurrence.
            if (cl.loader == del.loader) {
                lost = cl;
                break;
            }
        }
        if (lost != null) {
            temp.remove(lost);
        }
        // A new set replaces the old one under the key even when no match was found, so existing
        // holders of the old set no longer see later changes.
        cacheMap.put(key, new ConcurrentSkipListSet<CachedLoader>(temp));
    }

    /**
     * 给广告设置展示顺序
     */
    private void assignImpressionOrder(ConcurrentSkipListSet<CachedLoader> entries, int order) {
        if (entries == null) {
            return;
        }
        // Numbering follows the set's iteration order, so the preferred ad gets the starting value
        // and each later one gets one more.
        for (CachedLoader entry : entries) {
            entry.loader.setImpressionOrder(order);
            order++;
        }
    }

    protected AbstractAdCache() {
    }

    protected AbstractAdCache(String key) {
        // The key is appended to the base tag, giving per-instance log tags for caches built by
        // createAdPool.
        logTag += StringDecoder.decode("") + key;
    }
}
