/*
 * Lets one cache read another cache's loaders under a key, which is the source filterByEcpm takes.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import java.util.Set;

/**
 * A cache whose ads under a key can be handed to another cache.
 */
public interface AdSetProvider {

    Set<CachedLoader> getLoaderSet(String key);
}
