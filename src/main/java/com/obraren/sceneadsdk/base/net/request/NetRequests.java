/*
 * Sends signed, encoded JSON requests over one lazily built OkHttp client and reports results
 * through Volley listener types on the main thread. postRequest takes the device header from
 * NetSeverUtils, stamps it with the current time and a signature, and sends it as a single HTTP
 * header. The caller's JSON is wrapped under one key, encoded and posted as the body. The reply is
 * decoded and parsed: a code of 0 passes a nested object to the listener, any other code becomes a
 * StarbabaServerError, and a missing body or a failed parse becomes a ParseError. RequestBuilder
 * collects the same arguments fluently and then calls postRequest.
 */
package com.obraren.sceneadsdk.base.net.request;

import strings.decode.util.StringDecoder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequests {
    protected static final String logTag = StringDecoder.decode("") ;

    /**
     * Created on the first getClient call and reused for every later request.
     */
    private static OkHttpClient client;

    /**
     * Prints only when logging is enabled: the call's method and URL, the caller's JSON, the
     * requestUrl argument and the exception message, between decoded marker lines.
     */
    private static void logFailure(@NonNull Call call, String requestUrl, JSONObject header, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode(""));
            LogUtils.logv(logTag, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode("") + request.method());
            LogUtils.logv(logTag, StringDecoder.decode("") + request.url());
            LogUtils.logv(logTag, StringDecoder.decode("") + (header == null ? "" : header.toString()));
            LogUtils.logv(logTag, StringDecoder.decode("") + requestUrl);
            LogUtils.logv(logTag, StringDecoder.decode("") + e.getMessage());
            LogUtils.logv(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Same layout as logFailure, but it prints the parsed response instead of an exception
     * message.
     */
    private static void logResponse(@NonNull Call call, String requestUrl, JSONObject header, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode(""));
            LogUtils.logv(logTag, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode("") + request.method());
            LogUtils.logv(logTag, StringDecoder.decode("") + request.url());
            LogUtils.logv(logTag, StringDecoder.decode("") + (header == null ? "" : header.toString()));
            LogUtils.logv(logTag, StringDecoder.decode("") + requestUrl);
            LogUtils.logv(logTag, StringDecoder.decode("") + response);
            LogUtils.logv(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Connect timeout is 30 seconds, events go to NetEventFactory listeners, and failed
     * connections are retried. Read and write timeouts stay at OkHttp's defaults.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetEventFactory.create())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * Here header is the request payload, not an HTTP header. When it is null no body is attached,
     * and OkHttp's builder then sends a GET. A null listener or errorListener just means that
     * outcome is not reported.
     */
    public static void postRequest(Context context, String requestUrl, final JSONObject header, final com.android.volley.Response.Listener<JSONObject> listener, final com.android.volley.Response.ErrorListener errorListener) {

        JSONObject headerInfo = NetSeverUtils.getRequestHeader(context);

        // The timestamp is put before signing so the signature covers it; the signature itself is
        // added afterwards. If either put throws, the catch swallows it and the request still goes
        // out with whatever headerInfo holds.
        try {
            headerInfo.put(StringDecoder.decode(""), System.currentTimeMillis());
            String sign = EncodeUtils.sign(headerInfo);
            headerInfo.put(StringDecoder.decode(""), sign);
        } catch (JSONException e) {
        }

        String requestHeader = headerInfo.toString();
        String headerName = StringDecoder.decode("");
        Headers.Builder builder = new Headers.Builder();
        // The header is added only when its decoded name is non-empty. addUnsafeNonAscii lets the
        // JSON value keep non-ASCII characters that OkHttp's plain add would reject.
        if (!headerName.isEmpty()) {
            builder.addUnsafeNonAscii(headerName, requestHeader);
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl)
                .headers(builder.build());
        // The caller's JSON is nested under one decoded key, and the whole wrapper is encoded by
        // EncodeUtils.encode and sent with the decoded media type. If the put fails, only its
        // stack trace is printed and an empty wrapper is still sent.
        if (header != null) {
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), header);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(object.toString()));
            requestBuilder.post(requestBody);
        }

        final Request request = requestBuilder.build();
        // enqueue runs the call on OkHttp's dispatcher threads. Every listener call is handed to
        // ThreadHelper.post, which always queues it onto the main looper.
        getClient().newCall(request).enqueue(new Callback() {

            // Passes on only the exception's message, wrapped in a plain VolleyError; the original
            // exception type is not forwarded.
            private static void notifyIoFailure(Call call,
                                                String requestUrl,
                                                JSONObject header,
                                                IOException e,
                                                com.android.volley.Response.ErrorListener errorListener) {
                logFailure(call, requestUrl, header, e);
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            }

            private static void notifyParseFailure(Call call,
                                                   String requestUrl,
                                                   JSONObject header,
                                                   Exception e,
                                                   com.android.volley.Response.ErrorListener errorListener,
                                                   VolleyError error) {
                logFailure(call, requestUrl, header, e);
                errorListener.onErrorResponse(error);
            }

            private static void notifyNullBody(Call call,
                                               String requestUrl,
                                               JSONObject header,
                                               NullPointerException e,
                                               com.android.volley.Response.ErrorListener errorListener,
                                               VolleyError error) {
                logFailure(call, requestUrl, header, e);
                errorListener.onErrorResponse(error);
            }

            private static void notifyServerError(Call call,
                                                  String requestUrl,
                                                  JSONObject header,
                                                  JSONObject response,
                                                  com.android.volley.Response.ErrorListener errorListener,
                                                  StarbabaServerError error) {
                logResponse(call, requestUrl, header, response);
                errorListener.onErrorResponse(error);
            }

            // The listener gets only the nested object under a decoded key, not the whole reply.
            // optJSONObject yields null when that key is absent or not an object.
            private static void notifySuccess(Call call,
                                              String requestUrl,
                                              JSONObject header,
                                              JSONObject response,
                                              com.android.volley.Response.Listener<JSONObject> listener) {
                logResponse(call, requestUrl, header, response);
                listener.onResponse(response.optJSONObject(StringDecoder.decode("")));
            }

            // Reached only when no response arrives at all. onResponse does not check the HTTP
            // status, so a body returned with an error status still goes through decoding and the
            // code check.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (errorListener != null) {
                    ThreadHelper.post(() -> notifyIoFailure(call, requestHeader, header, e, errorListener));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() reads and closes the body. A failure there, in
                        // EncodeUtils.decode or in JSON parsing lands in the catch below.
                        JSONObject json = new JSONObject(EncodeUtils.decode(body.string()));
                        // optInt returns 0 when the field is missing or not numeric. So a reply
                        // such as {"other":1} counts as success.
                        int code = json.optInt(StringDecoder.decode(""));
                        if (code == 0) {

                            if (listener != null) {
                                ThreadHelper.post(() -> notifySuccess(call, requestHeader, header, json, listener));
                            }
                        } else {
                            // optString gives an empty message when the field is absent; the
                            // numeric code is kept on the error.
                            String msg = json.optString(StringDecoder.decode(""));
                            StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(code);
                            error.setMessage(msg);
                            if (errorListener != null) {
                                ThreadHelper.post(() -> notifyServerError(call, requestHeader, header, json, errorListener, error));
                            }
                        }
                    } else {
                        // The NullPointerException is created, not thrown, and serves as the cause
                        // of the ParseError. Copying its stack trace makes the error point at this
                        // branch.
                        NullPointerException e = new NullPointerException(StringDecoder.decode(""));
                        VolleyError error = new ParseError(e);
                        error.setStackTrace(e.getStackTrace());
                        if (errorListener != null) {
                            ThreadHelper.post(() -> notifyNullBody(call, requestHeader, header, e, errorListener, error));
                        }
                    }
                } catch (Exception e) {
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }

                    // Any failure while reading, decoding or parsing is reported as a ParseError
                    // that wraps the original exception.
                    VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadHelper.post(() -> notifyParseFailure(call, requestHeader, header, e, errorListener, error));
                    }
                }
            }
        });
    }

    /**
     * A JSON request to the SDK's server, sent through {@link #postRequest}.
     */
    public static class RequestBuilder {
        private final Context context;
        private String url;
        private JSONObject json;
        /**
         * POST is the default; only GET changes what request sends.
         */
        private int method = com.android.volley.Request.Method.POST;
        private com.android.volley.Response.Listener<JSONObject> success;
        private com.android.volley.Response.ErrorListener fail;

        private RequestBuilder(Context context) {
            this.context = context;
        }

        public static RequestBuilder builder(Context context) {
            return new RequestBuilder(context);
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder json(JSONObject json) {
            this.json = json;
            return this;
        }

        public RequestBuilder method(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder success(com.android.volley.Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public RequestBuilder fail(com.android.volley.Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        /**
         * The transport's one client keeps its own time-outs: a request asks for none of its own.
         */
        public RequestBuilder timeout(int timeout) {
            return this;
        }

        /**
         * Returns the same instance, so request can be called straight on the result.
         */
        public RequestBuilder build() {
            return this;
        }

        /**
         * GET drops the JSON, so postRequest attaches no body and OkHttp sends a GET. Any other
         * method value, such as PUT, still goes out as a POST carrying the JSON.
         */
        public void request() {
            postRequest(context, url, method == com.android.volley.Request.Method.GET ? null : json, success, fail);
        }
    }
}
