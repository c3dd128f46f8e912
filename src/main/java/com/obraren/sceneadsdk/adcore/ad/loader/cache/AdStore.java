/*
 * Declares keyed operations over cached loaders: add, put, find by session, peek, take and evict.
 * filterByEcpm reads a set from another provider under the same key.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Loaded ads kept under a key, of which those at or above the ECPM threshold move to the shared pool.
 */
public interface AdStore extends AdSetProvider {

    AdLoader findLoaderBySession(String key, String sessionId);

    void evictLoader(String key, AdLoader loader);

    void addLoader(String key, AdLoader loader);

    void putLoaderByKey(String key, AdLoader loader);

    AdLoader takeLoader(String key);

    AdLoader peekLoader(String key);

    void filterByEcpm(String key, AdSetProvider source);
}
