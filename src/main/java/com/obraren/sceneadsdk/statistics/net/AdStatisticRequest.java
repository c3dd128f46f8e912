/*
 * Sends an ad error record as a JSON object posted to apiPath through BaseRequest.post, reporting
 * the result to the caller's Volley listeners. getBaseUrl supplies the base URL for BaseRequest.
 */
package com.obraren.sceneadsdk.statistics.net;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticRequest extends BaseRequest {

    private final String apiPath = StringDecoder.decode("");

    protected AdStatisticRequest(Context context) {
        super(context);
    }

    protected void uploadErrorStat(int code, String adid, String event, String param1, String param2, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        // A JSONException is ignored, so the object is still posted with whichever fields were
        // added before it.
        try {
            data.put("code", code);
            data.put("adId", adid);
            data.put("event", event);
            data.put("param1", param1);
            data.put("param2", param2);
        } catch (JSONException ignored) {
        }
        post(apiPath, data, responseListener, errorListener);
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }
}
