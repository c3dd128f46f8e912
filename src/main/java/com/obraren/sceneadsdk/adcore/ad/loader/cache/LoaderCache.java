package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface LoaderCache extends AdSetProvider {
    String cacheId = StringDecoder.decode("");

    void putLoader2(String token, AdLoader loader);

    AdLoader getLoader2(String token);

    boolean containsLoader2(String token);

    AdLoader removeLoader3(String token);

    void replaceLoader(String token, AdLoader loader);

    AdLoader findAdBySession2(String token, String sessionId);

    void putAd(String token, AdLoader loader);

    void addEntries(String token, AdSetProvider source);
}
