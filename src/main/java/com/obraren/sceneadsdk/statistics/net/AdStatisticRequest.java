package com.obraren.sceneadsdk.statistics.net;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseRequest;

import org.json.JSONObject;

public class AdStatisticRequest extends BaseRequest {

    private final String apiPath = StringDecoder.decode("");

    protected AdStatisticRequest(Context context) {
        super(context);
    }

    protected void uploadErrorStat(int code, String adid, String event, String param1, String param2, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        try {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("adId", adid);
            data.put("event", event);
            data.put("param1", param1);
            data.put("param2", param2);
            newBuilder().url(buildUrl(apiPath))
                    .json(data)
                    .success(responseListener)
                    .fail(errorListener)
                    .build()
                    .request();
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }
}
