/*
 * Each method posts one JSON body to a path under the "config" base through BaseRequest. Results
 * come back asynchronously through the Volley listener pair. Only requestPositionConfig sends
 * data, the ad id; the others send an empty object.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;

import org.json.JSONObject;

/**
 * The config server's requests: ad config, position configs, global config, strategy bundle, high-ECPM pools and
 * the product-to-position map. A request that can't be sent is reported to its error listener.
 */
public class ConfigNetworkClient extends BaseRequest {

    public ConfigNetworkClient(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        // Returned to BaseRequest as the base that every path below sits under.
        return "config";
    }

    public void requestAdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("ad", new JSONObject(), listener, errorListener);
    }

    public void requestPositionConfig(String adId, Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            // org.json's put never throws for a string value; a null adId removes the key, so the
            // body goes out as an empty object.
            data.put("adId", adId);
        } catch (Exception ignored) {
        }
        // Posted even if building the body failed, so the caller always gets an answer through one
        // of its listeners.
        post("position", data, listener, errorListener);
    }

    public void requestGlobalConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("global", new JSONObject(), listener, errorListener);
    }

    public void requestConfigBundle(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Like the requests beside it, this carries no parameters; the server chooses what to
        // return.
        post("bundle", new JSONObject(), listener, errorListener);
    }

    public void requestHighEcpmConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("highEcpm", new JSONObject(), listener, errorListener);
    }

    public void requestAdProdIds(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("prodIds", new JSONObject(), listener, errorListener);
    }
}
