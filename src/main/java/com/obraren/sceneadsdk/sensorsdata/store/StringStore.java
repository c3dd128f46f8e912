/*
 * Persists one string under a fixed key in its own PrefsStore. Each saveString overwrites the
 * previous value, and getString returns PrefsStore's result for that key.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

/**
 * 永久缓存字符串工具类
 */
public class StringStore {

    private final PrefsStore prefs = new PrefsStore(AdConfig.getApplication(), StringDecoder.decode(""));

    public void saveString(String value) {
        prefs.putString(StringDecoder.decode(""), value);
    }

    public String getString() {
        return prefs.getString(StringDecoder.decode(""));
    }
}
