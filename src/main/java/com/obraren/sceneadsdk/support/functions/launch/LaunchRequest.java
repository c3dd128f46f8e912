/*
 * Sends the POST that LaunchCache uses to look up a jump link by id. requestInfo builds a JSON
 * body from the product id of the registered IModuleSceneAdService and the link id. It hands the
 * caller's listeners unchanged to the builder inherited from BaseRequest, with the URL from
 * buildUrl and the endpoint path.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.decode.util.StringDecoder;

public class LaunchRequest extends BaseRequest {

    /**
     * Relative path that requestInfo passes to buildUrl.
     */
    String endpoint = StringDecoder.decode("");

    protected LaunchRequest(Context context) {
        super(context);
    }

    /**
     * 获取跳转链接请求
     */
    protected void requestInfo(int id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String href = buildUrl(endpoint);
        try {
            JSONObject jsonObject = new JSONObject();
            // The service is looked up on every call and supplies the product id sent with each
            // lookup.
            IModuleSceneAdService service = ServiceLocator.get(IModuleSceneAdService.class);
            jsonObject.put(StringDecoder.decode(""), service.getPrdId());
            jsonObject.put(StringDecoder.decode(""), id);
            newBuilder()
                    .url(href)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // Any exception while building the body or request is only printed, and neither
            // listener is invoked in that case.
            e.printStackTrace();
        }
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }
}
