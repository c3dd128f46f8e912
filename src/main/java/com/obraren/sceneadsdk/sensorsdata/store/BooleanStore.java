/*
 * Persists one boolean flag under a fixed key in its own PrefsStore; getFlag returns true until
 * saveFlag has stored a value.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

/**
 * 永久缓存布尔量工具类
 */
public class BooleanStore {

    private final PrefsStore prefs = new PrefsStore(AdConfig.getApplication(), StringDecoder.decode(""));
    public void saveFlag(boolean value) {
        prefs.putBoolean(StringDecoder.decode(""), value);
    }

    public boolean getFlag() {
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }
}
