/*
 * Attaches an ad's source and placement pair to outgoing data. insertAdPathToLaunchJson nests the
 * pair as two fields of an object in a JSON string. insertAdPathToUrl appends the pair as two
 * query parameters on a URL.
 */
package com.obraren.sceneadsdk.statistics;

import strings.decode.util.StringDecoder;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.parcel.StringPair;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    /**
     * 给LaunchJson中添加广告来源信息
     *
     * @param originLaunchJson json
     * @param adPathPair       广告来源与推广位信息
     */
    public static String insertAdPathToLaunchJson(String originLaunchJson, StringPair adPathPair) {
        // These are the outer object key followed by the two field keys written into that object.
        String key_ad_map = StringDecoder.decode("");
        String key_ad_path = StringDecoder.decode("");
        String key_ad_ossid = StringDecoder.decode("");

        // If the input does not parse as a JSON object, the original string is returned unchanged.
        String newJson = originLaunchJson;
        JSONObject rootJson;
        JSONObject valueJson;
        try {
            rootJson = new JSONObject(originLaunchJson);
            // An existing object under the key is reused, so its other fields survive. A missing
            // key or a non-object value gives a fresh object instead.
            valueJson = rootJson.optJSONObject(key_ad_map);
            if (valueJson == null) {
                valueJson = new JSONObject();
            }
            valueJson.put(key_ad_path, adPathPair.getName());
            valueJson.put(key_ad_ossid, adPathPair.getValue());
            rootJson.put(key_ad_map, valueJson);
            newJson = rootJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }

    public static String insertAdPathToUrl(String url, StringPair adPathPair) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // appendQueryParameter adds parameters and never replaces them, so calling this twice on
        // the same URL repeats both parameters.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String advtSource = adPathPair.getName();
        builder.appendQueryParameter(StringDecoder.decode(""), advtSource);
        String duccId = adPathPair.getValue();
        builder.appendQueryParameter(StringDecoder.decode(""), duccId);
        return builder.toString();
    }
}
