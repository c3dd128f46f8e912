/*
 * Lazily created singleton bound to AdConfig's application. requestBid posts the app, slot and
 * buyer ids to the bid service's gdt tail and gives the callback the parsed BidResponse or the
 * error message.
 */
package com.obraren.sceneadsdk.gdtads;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK's server to price a GDT slot for the buyer.
 */
public class AdSourceRequester extends BaseRequest {
    private static AdSourceRequester sInstance;

    private AdSourceRequester() {
        // Uses AdConfig's application, so the first getInstance must come after it is set.
        super(AdConfig.getApplication());
    }

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized AdSourceRequester getInstance() {
        if (sInstance == null) {
            sInstance = new AdSourceRequester();
        }
        return sInstance;
    }

    @Override
    protected String getBaseUrl() {
        return "bid";
    }

    public void requestBid(String appId, String positionId, String buyerId, HttpCallback<BidResponse> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", appId);
            data.put("positionId", positionId);
            data.put("buyerId", buyerId);
        } catch (JSONException ignored) {
        }
        // Both listeners call the callback, so it must be non-null; fastjson maps the response
        // JSON onto BidResponse's public fields.
        post("gdt", data, response -> callback.onSuccess(JSON.parseObject(response.toString(), BidResponse.class)),
                error -> callback.onFail(error.getMessage()));
    }
}
