/*
 * Static helpers that read the host's params through AdConfig. getHost feeds BaseRequest.buildUrl,
 * and getRequestHeader builds the identity JSON of product id and package name.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's server: its address, taken from the host's params, and the identity each request carries.
 */
public class NetSeverUtils {

    public static String getHost() {
        // Null until the host's params are set; buildUrl then starts from an empty string.
        return AdConfig.getParams() != null ? AdConfig.getParams().getServerHost() : null;
    }

    /**
     * Skips null or empty parts and adds no slash trimming. Example: host h, a null service and
     * tail t give h/t.
     */
    public static String buildUrl(String host, String service, String tail) {
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{service, tail}) {
            if (!TextUtils.isEmpty(part)) {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }

    public static JSONObject getRequestHeader(Context context) {
        JSONObject header = new JSONObject();
        try {
            // A null product id leaves the key out, because org.json's put removes a key that is
            // given null.
            header.put("prdId", AdConfig.getPrdId());
            header.put("pkg", context.getPackageName());
        } catch (JSONException ignored) {
        }
        return header;
    }
}
