/*
 * Base for clients of the SDK's server. A subclass names its service in getBaseUrl, and post joins
 * host, service and tail into the URL, then hands the JSON body and listeners to the NetRequests
 * builder. Any exception while building or sending reaches the same fail listener as a network
 * error.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.request.NetRequests;

import org.json.JSONObject;

/**
 * A request to one service of the SDK's server: the URL is the host, the service and the request's tail.
 */
public abstract class BaseRequest {
    protected final Context context;

    protected BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * The service's part of the URL.
     */
    protected String getBaseUrl() {
        // Null adds no service segment, because buildUrl skips empty parts, so the URL is then
        // host plus tail.
        return null;
    }

    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    protected String buildUrl(String tail) {
        // Example: host h, service coin and tail add give h/coin/add.
        return NetSeverUtils.buildUrl(getHost(), getBaseUrl(), tail);
    }

    protected NetRequests.RequestBuilder newBuilder() {
        return NetRequests.RequestBuilder.builder(context);
    }

    /**
     * Posts the data to the tail of this request's service; a request that can't be sent goes to the fail listener.
     */
    protected void post(String tail, JSONObject data, Response.Listener<JSONObject> success,
                        Response.ErrorListener fail) {
        try {
            newBuilder().url(buildUrl(tail))
                    .json(data)
                    .success(success)
                    .fail(fail)
                    .build()
                    .request();
        } catch (Exception e) {
            // Wraps the exception so callers handle a single error type; fail must be non-null, or
            // this line throws too.
            fail.onErrorResponse(new VolleyError(e));
        }
    }
}
