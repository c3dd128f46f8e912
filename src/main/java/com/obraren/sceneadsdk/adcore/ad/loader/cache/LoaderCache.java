/*
 * Declares a token-keyed store of AdLoader objects that is also an AdSetProvider. It covers get,
 * put, replace, evict and remove, lookup by session id, and merging entries from another provider
 * under a token.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface LoaderCache extends AdSetProvider {
    String cacheId = StringDecoder.decode("");

    void evictLoader(String token, AdLoader loader);

    AdLoader getLoader(String token);

    boolean containsLoader(String token);

    AdLoader removeLoader(String token);

    void replaceLoader(String token, AdLoader loader);

    AdLoader findLoaderBySession(String token, String sessionId);

    void putAd(String token, AdLoader loader);

    void addEntries(String token, AdSetProvider source);
}
