package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.request.NetRequests;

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
        return null;
    }

    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    protected String buildUrl(String tail) {
        return NetSeverUtils.buildUrl(getHost(), getBaseUrl(), tail);
    }

    protected NetRequests.RequestBuilder newBuilder() {
        return NetRequests.RequestBuilder.builder(context);
    }
}
