/*
 * Holds ad loaders whose eCPM falls below a configured threshold and forwards those at or above it
 * to a shared cache. The AdStore methods are thin wrappers over the inherited AbstractAdCache
 * operations, keyed by the ad code as given. filterByEcpm pulls a loader set from another
 * provider, moves qualifying loaders to the cache manager under their position type, and removes
 * them from that set. It then stores what remains here under the same code, and when filtering is
 * off or no threshold is set, the whole set is stored here unchanged.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.decode.util.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * ecpm过滤池：ecpm不低于阈值的广告交给缓存管理器，其余的广告放入本缓存
 */
public final class EcpmFilterPool extends AbstractAdCache implements AdStore {

    /**
     * The no-argument constructor extends the inherited log tag with a decoded suffix; the tag
     * constructor below does not.
     */
    public EcpmFilterPool() {
        super();
        logTag += StringDecoder.decode("");
    }

    @Override
    public AdLoader findLoaderBySession(String adCode, String session) {
        return findAdBySession(adCode, session);
    }

    @Override
    public void evictLoader(String adCode, AdLoader adLoader) {
        removeAd(adCode, adLoader);
    }

    @Override
    public void addLoader(String adCode, AdLoader adLoader) {
        cacheAd(adCode, adLoader);
    }

    @Override
    public Set<CachedLoader> getLoaderSet(String adCode) {
        return getCachedEntries(adCode);
    }

    @Override
    public void putLoaderByKey(String adCode, AdLoader adLoader) {
        // This has the same effect as addLoader, with the key passed through unchanged.
        addLoader(adCode, adLoader);
    }

    @Override
    public AdLoader takeLoader(String adCode) {
        // This delegates to takeAd with the flag set to true, whereas peekLoader goes through
        // getCachedAd instead.
        return takeAd(adCode, true);
    }

    @Override
    public AdLoader peekLoader(String adCode) {
        return getCachedAd(adCode);
    }

    /**
     * 按ecpm过滤acceptableSet内的广告
     */
    @Override
    public void filterByEcpm(String acceptableCode, AdSetProvider acceptableAdCache) {
        // The set comes from the provider and is changed in place below. Loaders moved to the
        // shared cache are therefore also removed from the set object the provider returned.
        Set<CachedLoader> hookedSet = acceptableAdCache.getLoaderSet(acceptableCode);
        // A null or empty set is only logged, and nothing is added to this pool in that case.
        if (hookedSet != null && !hookedSet.isEmpty()) {
        	boolean isEcpmFilterEnabled = EcpmAdjustConfig.getInstance().isEcpmFilterEnabled();

        	// 如果没有开启过滤的开关，直接将所有广告添加到筛选池中
        	if (isEcpmFilterEnabled) {
                Double threshold = EcpmAdjustConfig.getInstance().getEcpmThreshold();
                // A null threshold skips filtering even when the switch is on, and the full set is
                // kept here.
                if (threshold != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + threshold);
                    // Matches are collected first and removed after the loop, because removing
                    // from hookedSet while iterating it could throw on a set whose iterator is
                    // fail-fast.
                    Set<CachedLoader> nonReversed = new HashSet<>();
                    for (CachedLoader context : hookedSet) {
                        AdLoader adLoader = context.loader;
                        String positionType = String.valueOf(adLoader.getPositionType());
                        // For example, with a threshold of 10.0, loaders at 12.0 and 10.0 go to
                        // the shared cache, while a loader at 9.5 stays in hookedSet.
                        if (adLoader.getEcpm() >= threshold) { // ecpm >= 阈值的广告交给缓存管理器
                            LogUtils.logd(logTag, adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode("") + threshold);
                            // The shared cache receives the loader under its position type
                            // converted to a string, not under acceptableCode.
                            getCacheManager().addSharedLoader(positionType, context.loader);
                            nonReversed.add(context); // 记录需要删除的元素
                        }
                    }
                    if (!nonReversed.isEmpty()) {
                        for (CachedLoader c : nonReversed) {
                            hookedSet.remove(c); // 从hookedSet移除
                        }
                    }
                } else {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                }
            } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }
            // The remaining loaders are stored here under acceptableCode; when no filtering ran,
            // this is the full set.
            this.addEntries(acceptableCode, hookedSet);
        } else {
            LogUtils.logi(logTag, StringDecoder.decode("")
                    + acceptableCode + StringDecoder.decode(""));
        }
    }

    /**
     * This constructor uses the given tag as is, without the suffix that the no-argument
     * constructor appends.
     */
    public EcpmFilterPool(String tag) {
        super(tag);
    }

}
