package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface LoaderCache extends AdSetProvider {
    String cacheId = StringDecoder.decode("");

    void putCachedLoader(String token, AdLoader loader);

    AdLoader getCachedLoader(String token);

    boolean containsCachedLoader(String token);

    AdLoader removeCachedLoader(String token);

    void replaceLoader(String token, AdLoader loader);
}
