/*
 * Wraps an AdLoader with the moment it entered the cache so cache code can sort loaders and drop
 * them once their lifetime has passed. wrap stamps the current elapsed-realtime clock and also
 * pushes it into the loader through setCacheTime. compareTo orders loaders by ecpm within the two
 * pool kinds or when a priority is zero, then by priority, weight and hash. isExpired compares the
 * stamp with the loader's own expiry setting.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public class CachedLoader implements Comparable<CachedLoader> {
    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime, so wall-clock changes do not move
     * expiry.
     */
    private final long cacheTimeMillis;
    public final AdLoader loader;

    /**
     * Private, so every instance comes from wrap.
     */
    private CachedLoader(AdLoader loader, long cacheTimeMillis) {
        this.loader = loader;
        this.cacheTimeMillis = cacheTimeMillis;
        loader.setCacheTime(cacheTimeMillis);
    }

    /**
     * A null loader never counts as priority zero.
     */
    private boolean isPriorityZero(AdLoader loader) {
        return loader != null && loader.getPriorityS() == 0;
    }

    /**
     * Smaller sorts first, and an ecpm tie falls through to the next rule. Example: priority 0
     * with ecpm 5 against priority 2 with ecpm 8 returns 1, so the second comes first, because the
     * priority-zero ecpm rule decides before priority is compared.
     */
    @Override
    public int compareTo(CachedLoader o) {
        AdLoader loader1 = loader;
        AdLoader loader2 = o.loader;
        if (loader1 == loader2) {
            return 0;
        }

        if (loader1.isAdCodeSharePoolCache() && loader2.isAdCodeSharePoolCache()) {
            if (loader1.getEcpm() > loader2.getEcpm()) {
                return -1;
            } else if (loader1.getEcpm() < loader2.getEcpm()) {
                return 1;
            }
        }

        if (loader1.isHighEcpmPoolCache() && loader2.isHighEcpmPoolCache()) {
            if (loader1.getEcpm() > loader2.getEcpm()) {
                return -1;
            } else if (loader1.getEcpm() < loader2.getEcpm()) {
                return 1;
            }
        }

        if (isPriorityZero(loader1) || isPriorityZero(loader2)) {
            if (loader1.getEcpm() > loader2.getEcpm()) {
                return -1;
            } else if (loader1.getEcpm() < loader2.getEcpm()) {
                return 1;
            }
        }

        if (loader1.getPriorityS() < loader2.getPriorityS()) {
            return -1;
        }
        if (loader1.getPriorityS() > loader2.getPriorityS()) {
            return 1;
        }

        if (loader1.getWeightL() < loader2.getWeightL()) {
            return -1;
        }
        if (loader1.getWeightL() > loader2.getWeightL()) {
            return 1;
        }

        // Different loaders with equal hash codes compare as 0.
        return Integer.compare(loader1.hashCode(), loader2.hashCode());
    }

    /**
     * Example: an expiry setting of 30 gives 1,800,000 ms. A setting of 0 makes the loader expired
     * at once.
     */
    public boolean isExpired() {
        // 过期时间以分钟为单位
        return SystemClock.elapsedRealtime() - cacheTimeMillis >= 60 * 1000L * loader.getCacheExpireTime();
    }

    /**
     * 缓存包装
     */
    public static CachedLoader wrap(AdLoader loader) {
        return new CachedLoader(loader, SystemClock.elapsedRealtime());
    }

    @Override
    public String toString() {
        // Debug text with priority, weight, position id, source type and ecpm, plus the target
        // worker's normal cache key, or nothing when there is no target worker.
        return StringDecoder.decode("") + loader.getPriorityS() +
                StringDecoder.decode("") + loader.getWeightL() +
                StringDecoder.decode("") + loader.getPositionId() +
                StringDecoder.decode("") + loader.getSource().getSourceType() +
                StringDecoder.decode("") + loader.getEcpm() +
                '}' + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) +
                StringDecoder.decode("");
    }
}
