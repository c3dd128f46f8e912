/*
 * Fetches ad-position configuration from the server through one shared client instance.
 * requestAdConfig serializes an AdConfigRequest with fastjson and posts it as JSON through the
 * request builder. The success or fail lambda then routes the reply to notifySuccess or
 * notifyFail. notifySuccess parses the reply into an AdConfigResponse, and notifyFail passes the
 * error text to the caller's HttpCallback. The instance uses the application context from AdConfig
 * and is created when the holder class first loads.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.request.NetRequests.RequestBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告位列表配置请求客户端。
 *
 * 拉取广告位配置，解析为 {@link AdConfigResponse}。
 *
 * 单例模式，请求结果通过 {@code notifySuccess} / {@code notifyFail} 回调分发。
 *
 * @see AdConfigRequest 广告位请求实体
 * @see AdConfigResponse 解析后的配置响应
 */
public final class AdConfigClient extends BaseRequest {
    private AdConfigClient() {
        super(AdConfig.getApplication());
    }

    public static AdConfigClient getInstance() {
        return AdConfigClient.SingletonHolder.INSTANCE;
    }

    /**
     * 请求广告位配置。
     *
     * 构造 {@link AdConfigRequest}、拼接请求 URL 并发起请求；
     * 成功后返回解析好的 {@link AdConfigResponse}，失败回调原因。
     *
     * @param bidToken 穿山甲 SDK 的竞价 token
     * @param sceneAdId 广告位
     * @param positionId 穿山甲代码位
     * @param callback 解析后的结果回调
     */
    public final void requestAdConfig(String bidToken, String sceneAdId, String positionId, HttpCallback<AdConfigResponse> callback) {
        // 组装请求体
        AdConfigRequest req = new AdConfigRequest();
        req.a = bidToken;
        req.b = new ArrayList<>();
        // The single list entry joins the config key, sceneAdId and positionId with decoded
        // separators; a null sceneAdId or positionId is appended as the text "null" by string
        // concatenation.
        req.b.add(StringDecoder.decode("") + AdConfig.getConfigKey() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

        //请求广告位配置
        final String url = NetSeverUtils.buildUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode(""));


        // If converting the request or sending it throws, the exception is caught here and neither
        // callback method runs for this call.
        try {
            // fastjson turns req into JSON text, which org.json parses again because the builder's
            // json() takes a JSONObject.
            JSONObject jsonObj = new JSONObject(JSON.toJSONString(req));
            RequestBuilder.builder(this.context)
                    .url(url)
                    .json(jsonObj)
                    .method(Request.Method.POST)
                    .success(response -> notifySuccess(callback, response))
                    .fail(error -> notifyFail(callback, error))
                    .build()
                    .request();
        } catch (Exception e) {
        }
    }
    private static void notifyFail(HttpCallback callback, VolleyError error) {

        // callback is raw-typed here, so any HttpCallback is accepted; the text passed is whatever
        // getMessage returns and may be null when the VolleyError carries no message.
        callback.onFail(error.getMessage());
    }
    private static void notifySuccess(HttpCallback<AdConfigResponse> callback, JSONObject response) {

        // fastjson maps the response text onto AdConfigResponse; a null result is turned into
        // onFail, so callers never receive a null success value.
        AdConfigResponse adDataBean = JSON.parseObject(response.toString(), AdConfigResponse.class);
        if (adDataBean == null) {
            callback.onFail(StringDecoder.decode(""));
        } else {
            callback.onSuccess(adDataBean);
        }
    }

    @Override
    protected String getBaseUrl() {
        // Returns null; requestAdConfig builds its own URL from NetSeverUtils and does not use
        // this value.
        return null;
    }


    /**
     * Holder idiom: the JVM initializes INSTANCE once, lazily and thread-safely, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final AdConfigClient INSTANCE = new AdConfigClient();
    }


}
