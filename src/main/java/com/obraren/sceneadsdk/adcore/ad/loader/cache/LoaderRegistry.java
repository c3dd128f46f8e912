/*
 * Declares a token-keyed registry of AdLoader objects that is also an AdSetProvider. It offers
 * lookup, shared-loader adds, eviction, removal, session lookup and a check whether a load id and
 * token map to the same loader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface LoaderRegistry extends AdSetProvider {
    String registryId = StringDecoder.decode("");

    AdLoader getLoader(String token);

    boolean isSameLoader(String loadId, String token);

    boolean containsLoader(String token);

    void evictLoader(String token, AdLoader loader);

    AdLoader removeLoader(String token);

    void addSharedLoader(String token, AdLoader loader);

    AdLoader findLoaderBySession(String token, String sessionId);

    void addEntries(String token, AdSetProvider source);
}
