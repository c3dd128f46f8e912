/*
 * Keeps per-day show and click counts for the whole process in one shared instance. Show counts
 * come in three maps, keyed by position type, by platform and by the slot's show-count key. Each
 * map is loaded from ConfigCache the first time it is read, and it is cleared whenever its
 * creation time falls on an earlier local day than now. recordShow bumps the maps and saves each
 * one back asynchronously. Clicks are kept only in memory, as one counter tagged with the day it
 * belongs to.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.format.DateUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;

import java.util.Map;
import java.util.TimeZone;

/**
 * Today's show counts, by position type, by platform and by show-count key, kept in ConfigCache.
 */
public class AdRecordManager {
    private static final AdRecordManager INSTANCE = new AdRecordManager();

    private ConfigCache.PositionCounts positionCounts;
    private ConfigCache.TypeCounts typeCounts;
    private ConfigCache.SourceCounts sourceCounts;
    private int clickCount;
    private long clickDay;

    public static AdRecordManager getInstance() {
        return INSTANCE;
    }

    private static long day(long millis) {
        // Counts whole local days since the epoch. For example, with a +8 h offset, 23:00 UTC on
        // day 18999 becomes 07:00 local time, and the integer division gives 19000.
        return (millis + TimeZone.getDefault().getOffset(millis)) / DateUtils.DAY_IN_MILLIS;
    }

    private static boolean isToday(long createdAt) {
        return day(createdAt) == day(System.currentTimeMillis());
    }

    private synchronized ConfigCache.PositionCounts positionCounts() {
        if (positionCounts == null) {
            positionCounts = ConfigCache.loadPositionCounts();
        }
        // This rollover check runs on every read, so the first access on a new day clears
        // yesterday's counts and stamps the map with the current time.
        if (!isToday(positionCounts.createdAt)) {
            positionCounts.positionShowCounts.clear();
            positionCounts.createdAt = System.currentTimeMillis();
        }
        return positionCounts;
    }

    private synchronized ConfigCache.TypeCounts typeCounts() {
        if (typeCounts == null) {
            typeCounts = ConfigCache.loadTypeCounts();
        }
        if (!isToday(typeCounts.createdAt)) {
            typeCounts.todayTypeCounts.clear();
            typeCounts.createdAt = System.currentTimeMillis();
        }
        return typeCounts;
    }

    private synchronized ConfigCache.SourceCounts sourceCounts() {
        if (sourceCounts == null) {
            sourceCounts = ConfigCache.loadSourceCounts();
        }
        if (!isToday(sourceCounts.createdAt)) {
            sourceCounts.sourceShowCounts.clear();
            sourceCounts.createdAt = System.currentTimeMillis();
        }
        return sourceCounts;
    }

    private static <K> int count(Map<K, Integer> counts, K key) {
        // Null keys and missing keys both read as 0.
        Integer count = key != null ? counts.get(key) : null;
        return count != null ? count : 0;
    }

    private static <K> void increment(Map<K, Integer> counts, K key) {
        // A null key, such as a source whose type is null, is skipped rather than stored.
        if (key != null) {
            counts.put(key, count(counts, key) + 1);
        }
    }

    public int getShowCount(String recordShowCountKey) {
        return count(positionCounts().positionShowCounts, recordShowCountKey);
    }

    public int getPositionShowCount(int adPositionType) {
        return count(typeCounts().todayTypeCounts, adPositionType);
    }

    public int getTotalShowCount() {
        int total = 0;
        // Sums only today's map, so it matches the position-type counts in recordShow.
        for (Integer count : typeCounts().todayTypeCounts.values()) {
            total += count;
        }
        return total;
    }

    public int getPlatformShowCount(String platform) {
        return count(sourceCounts().sourceShowCounts, platform);
    }

    /**
     * Counts a show of the loader: its position type, its platform and, when the loader records it, its key.
     */
    public synchronized void recordShow(AdLoader loader, String recordShowCountKey) {
        ConfigCache.TypeCounts typeCounts = typeCounts();
        increment(typeCounts.todayTypeCounts, loader.getPositionType());
        // The total map is not cleared when the day rolls over, unlike the today map.
        increment(typeCounts.totalTypeCounts, loader.getPositionType());
        ConfigCache.saveTypeCountsAsync(typeCounts);
        ConfigCache.SourceCounts sourceCounts = sourceCounts();
        increment(sourceCounts.sourceShowCounts, loader.getSource().getSourceType());
        ConfigCache.saveSourceCountsAsync(sourceCounts);
        // A null key leaves the key-based map neither read nor saved.
        if (recordShowCountKey != null) {
            ConfigCache.PositionCounts positionCounts = positionCounts();
            increment(positionCounts.positionShowCounts, recordShowCountKey);
            ConfigCache.savePositionCountsAsync(positionCounts);
        }
    }

    /**
     * Today's ad clicks, counted while the app runs.
     */
    public synchronized int getClickCount() {
        // A count left from an earlier day reads as 0 until the next click resets it.
        return clickDay == day(System.currentTimeMillis()) ? clickCount : 0;
    }

    public synchronized void recordClick() {
        long today = day(System.currentTimeMillis());
        // For example, with three clicks yesterday, the first click today stores 1, not 4.
        clickCount = clickDay == today ? clickCount + 1 : 1;
        clickDay = today;
    }
}
