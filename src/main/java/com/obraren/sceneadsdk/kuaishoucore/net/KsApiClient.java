/*
 * Posts a report for one ad through a singleton HTTP client built on the shared BaseRequest. The
 * host comes from NetSeverUtils, and the base URL and path are decoded strings. sendReport puts
 * the request id and a one-item list holding the ad id into a ReportRequest, converts it to JSON
 * with fastjson, and POSTs it with the Volley-based RequestBuilder. The response is parsed into
 * KuaishouBidResponse and handed to the callback.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.request.NetRequests.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import strings.decode.util.StringDecoder;

/**
 * 上报
 * <p>
 */
public class KsApiClient extends BaseRequest {

    protected KsApiClient() {
        // The application from AdConfig serves as the context, so the singleton holds no activity.
        super(AdConfig.getApplication());
    }

    public static KsApiClient getInstance() {
        // The holder class is initialised on first access, so the JVM creates exactly one instance
        // lazily without explicit locking.
        return SingletonHolder.instance;
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    private static class SingletonHolder {
        private static final KsApiClient instance = new KsApiClient();
    }

    /**
     * The callback is used without a null check. A JSON conversion error reaches onFail at once on
     * the calling thread, and a network error reaches onFail with the error message.
     */
    public final void sendReport(String requestId, String adId, HttpCallback<KuaishouBidResponse> callback) {
        try {
            String url = buildUrl(StringDecoder.decode(""));
            ReportRequest body = new ReportRequest();
            body.a = requestId;
            ReportRequest.ReportItem item = new ReportRequest.ReportItem();
            item.a = adId;
            List<ReportRequest.ReportItem> items = new ArrayList<>();
            items.add(item);
            body.b = items;
            // The body goes through a fastjson string into an org.json JSONObject, because the
            // builder's json method takes a JSONObject.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(body));
            RequestBuilder.builder(context)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(response -> {
                        // The response object is turned back into a string and parsed with
                        // fastjson into the typed result.
                        KuaishouBidResponse responseBody =
                                JSON.parseObject(response.toString(), KuaishouBidResponse.class);
                        callback.onSuccess(responseBody);
                    })
                    .fail(netError -> callback.onFail(netError.getMessage()))
                    .build().request();
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }
}
