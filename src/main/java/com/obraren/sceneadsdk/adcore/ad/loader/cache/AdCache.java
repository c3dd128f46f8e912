package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 广告临时缓存处理
 */
public final class AdCache extends AbstractAdCache implements LoaderCache {

    public AdCache() {
        logTag += StringDecoder.decode("");
    }

    /**
     * 根据 sessionId 匹配对应的广告
     *
     * @param key       缓存key
     * @param sessionId sessionId
     * @return null-没有找到合适的 或者 sessionId为null
     */
    @Override
    public AdLoader findLoaderBySession(String key, String sessionId) {
        return findAdBySession(StringDecoder.decode("") + key, sessionId);
    }

    /**
     * 根据缓存key获取对应的最优有效广告
     *
     * @param key 缓存key
     * @return 返回该缓存key下最优的有效广告
     */
    @Override
    public AdLoader getLoader(String key) {
        return getCachedAd(StringDecoder.decode("") + key);
    }

    /**
     * 是否有对应的key，是否有缓存广告
     *
     * @param key 缓存key
     * @return true-有对应的缓存广告，false - 无
     */
    @Override
    public boolean containsLoader(String key) {
        return hasCachedAd(StringDecoder.decode("") + key);
    }

    /**
     * 获取key下的最优缓存广告，不计入缓存引用次数
     *
     * @param key 缓存key
     */
    @Override
    public AdLoader removeLoader(String key) {
        return takeAd(StringDecoder.decode("") + key, true);
    }

    @Override
    public Set<CachedLoader> getLoaderSet(String key) {
        return getCachedEntries(StringDecoder.decode("") + key);
    }

    @Override
    public void putAd(String key, AdLoader loader) {
        replaceLoader(key, loader);
    }

    @Override
    public void replaceLoader(String key, AdLoader loader) {
        loader.setHighEcpmPoolCache();
        cacheAd(StringDecoder.decode("") + key, loader);
    }

    /**
     * 添加条目信息
     *
     * @param source 当前请求的条目
     */
    @Override
    public void addEntries(String key, AdSetProvider source) {
        addEntries(StringDecoder.decode("") + key, source.getLoaderSet(key));
    }

    /**
     * 清除掉特定的广告
     *
     * @param key 缓存key
     * @param del 需要删除的广告
     */
    @Override
    public void evictLoader(String key, AdLoader del) {
        removeAd(StringDecoder.decode("") + key, del);
    }

    public AdCache(String key) {
        super(key);
    }
}
