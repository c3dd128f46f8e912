/*
 * Saves a JSONObject as its string form under one key, and rebuilds it on load.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 永久缓存JSON 工具类
 */
public class JsonStore {

    private final PrefsStore prefs = new PrefsStore(AdConfig.getApplication(), StringDecoder.decode(""));

    public void saveJson(JSONObject value) {
        // value must not be null, since toString() on null throws.
        prefs.putString(StringDecoder.decode(""), value.toString());
    }

    public JSONObject loadJson() {
        String jsonStr = prefs.getString(StringDecoder.decode(""));
        JSONObject jsonObject;
        // Missing or empty text yields a new empty JSONObject, but stored text that fails to parse
        // yields null, so callers must handle both.
        if (TextUtils.isEmpty(jsonStr)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
