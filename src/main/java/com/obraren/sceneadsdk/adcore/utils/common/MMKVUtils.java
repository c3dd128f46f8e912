/*
 * Maps each store id to a private SharedPreferences file named "mmkv_" plus the id, so the id
 * "ads" uses the file "mmkv_ads".
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

/**
 * Key-value stores by id. MMKV can't load its native library on the JVM, so each store is a SharedPreferences file.
 */
public class MMKVUtils {

    /**
     * Needs AdConfig's application to be set first. Each call builds a new Store, but the same id
     * always reaches the same file.
     */
    public static Store mmkvWithID(String id) {
        return new Store(AdConfig.getApplication().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public static class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void encode(String key, String value) {
            // apply writes to disk in the background, yet a decodeString right after it already
            // sees the new value.
            prefs.edit().putString(key, value).apply();
        }

        public String decodeString(String key) {
            return decodeString(key, null);
        }

        public String decodeString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }
    }
}
