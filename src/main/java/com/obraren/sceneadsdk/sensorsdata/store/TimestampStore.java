/*
 * Keeps a timestamp in memory and in preferences, rereading preferences only when the in-memory
 * value is more than 30 seconds behind the current time.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

/**
 * 临时缓存时间戳工具类: 30秒内有效
 */
public class TimestampStore {

    private final PrefsStore prefs = new PrefsStore(AdConfig.getApplication(), StringDecoder.decode(""));
    private long timestamp = 0L;

    public void saveTimestamp(long value) {
        prefs.putLong(StringDecoder.decode(""), value);
        this.timestamp = value;
    }

    public long getTimestamp() {
        // Compares now with the timestamp's own value, not with when it was read. Saved 1000, read
        // at 20000: memory is used. Read at 40000: 39000 > 30000, so it rereads. The initial 0
        // forces the first read from preferences.
        if (System.currentTimeMillis() - this.timestamp > getInterval()) {
            this.timestamp = prefs.getLong(StringDecoder.decode(""));
        }
        return this.timestamp;
    }

    /**
     * 过期时间 30 秒
     */
    public long getInterval() {
        return 1000 * 30;
    }
}
