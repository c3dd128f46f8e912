/*
 * Resolves a numeric link id into a jump link, caches the server's answer per id, and either opens
 * the link or shows a toast. resolve fails invalid ids at once. For a cached id it goes through
 * deliver, and otherwise it asks LaunchRequest, stores the returned string and then delivers it.
 * launchById builds on resolve, and one shared instance is reached through getInstance.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastMaker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * Launch 解析器，一些简单的缓存。
 */
public class LaunchCache {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LaunchCache instance;

    private LaunchRequest request;

    private Context appContext;

    /**
     * Maps each id to the raw string the server returned. Entries are added only after a
     * successful response and are never removed, so an empty answer is cached too and later
     * reported as failure without a new request.
     */
    private Map<Integer, String> cache = new HashMap<>();

    public LaunchCache(Context context) {
        request = new LaunchRequest(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static LaunchCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LaunchCache.class) {
                if (instance == null) {
                    instance = new LaunchCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Turns a stored string into the callback result. Null, empty or equal to one decoded marker
     * string means failure with a null href, and anything else is passed on as success.
     */
    private void deliver(String value, LaunchCallback callback) {
        if (TextUtils.isEmpty(value) || value.equals(StringDecoder.decode(""))) {
            callback.onResult(false, null);
        } else {
            callback.onResult(true, value);
        }
    }

    public void launchById(int id) {
        resolve(id, new LaunchCallback() {
            @Override
            public void onResult(boolean isSuccess, String href) {
                if (isSuccess) {
                    // The resolved href is placed between two decoded strings before LaunchUtils
                    // opens it with the application context.
                    LaunchUtils.launch(appContext, StringDecoder.decode("") + href + StringDecoder.decode(""));
                } else {
                    ToastMaker.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 根据id解析跳转链接
     *
     * @param id       跳转链接id
     * @param callback 结果回调
     */
    public void resolve(int id, LaunchCallback callback) {
        // Ids of zero or below fail at once without touching the cache or the network; for example
        // resolve(0, cb) calls cb.onResult(false, null).
        if (id <= 0) {
            callback.onResult(false, null);
            return;
        }

        if (cache.containsKey(id)) {
            deliver(cache.get(id), callback);
        } else {
            request.requestInfo(id, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String href = response.optString(StringDecoder.decode(""));
                    // Stored before delivering, so a callback that resolves the same id again is
                    // answered from the cache.
                    cache.put(id, href);
                    deliver(href, callback);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Failures are not cached, so the next resolve of this id sends the request
                    // again.
                    callback.onResult(false, null);
                }

            });
        }
    }

}
