/*
 * Fluent builder that collects a URL and listeners and sends a Volley StringRequest when request()
 * is called; build() returns the same instance and changes nothing. Every builder shares one
 * static request queue, created lazily on the first request.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * A plain GET of a full URL, such as a bidding notice URL that the server handed out; the answer is text.
 */
public class HttpRequestBuilder {
    /**
     * Shared by all builders for the life of the process; it is created from the application
     * context, so it keeps no activity alive.
     */
    private static RequestQueue queue;

    private final Context context;
    private String url;
    private Response.Listener<String> success;
    private Response.ErrorListener fail;

    private HttpRequestBuilder(Context context) {
        // Application context, because it may end up inside the static queue.
        this.context = context.getApplicationContext();
    }

    public static HttpRequestBuilder requestBuilder(Context context) {
        return new HttpRequestBuilder(context);
    }

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestBuilder success(Response.Listener<String> success) {
        this.success = success;
        return this;
    }

    public HttpRequestBuilder fail(Response.ErrorListener fail) {
        this.fail = fail;
        return this;
    }

    public HttpRequestBuilder build() {
        return this;
    }

    public void request() {
        // Locks on the class so that two threads making the first request create only one queue.
        synchronized (HttpRequestBuilder.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context);
            }
        }
        // The queue is never set back to null, so once created it can be read outside the lock.
        queue.add(new StringRequest(Request.Method.GET, url, success, fail));
    }
}
