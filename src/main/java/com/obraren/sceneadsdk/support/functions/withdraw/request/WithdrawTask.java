/*
 * Builds one withdrawal POST at a time through a fluent chain. begin creates a fresh builder and
 * parameter object, and putParam, onSuccess and onError fill them. sendEncrypted, fetchInfo or
 * fetchStatus then picks the endpoint and sends through send. send clears the builder and
 * parameters, so each request must start with begin; calling putParam, a non-null onSuccess or
 * onError, or a sender before that throws a NullPointerException. Listeners live in fields read
 * when Volley answers, so setting a new one also changes what pending replies reach.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.request.NetRequests;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * 提现网络请求任务
 *
 */

public class WithdrawTask extends BaseRequest implements WithdrawCallback {
    /**
     * Non-null only between begin and send.
     */
    private NetRequests.RequestBuilder builder;
    private JSONObject params;
    private ResultListener<JSONObject> successListener;
    private ResultListener<WithdrawError> errorListener;

    public WithdrawTask(Context context) {
        super(context);
    }

    /**
     * Throws with a decoded message, turning a call out of order into an immediate failure.
     */
    private void requireNonNull(@Nullable Object object) {
        if (object == null) throw new NullPointerException(StringDecoder.decode(""));
    }

    /**
     * After the request is queued both fields are nulled, so the task cannot send twice without a
     * new begin.
     */
    private void send(String url) {
        builder.method(Request.Method.POST)
                .url(url)
                .json(params)
                .build().request();
        // 结束后将内部变量置null
        builder = null;
        params = null;
    }

    public WithdrawTask begin() {
        builder = newBuilder();
        params = new JSONObject();
        return this;
    }

    public WithdrawTask onError(ResultListener<WithdrawError> errorListener) {
        // A null listener is skipped silently, even before begin.
        if (errorListener == null) return this;

        requireNonNull(builder);
        this.errorListener = errorListener;
        builder.fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure is reported as a WithdrawError with code 11 and the error's
                // message.
                if (WithdrawTask.this.errorListener != null) {
                    WithdrawTask.this.errorListener.onResult(
                            new WithdrawError(11, volleyError.getMessage())
                    );
                }
            }
        });
        return this;
    }

    public WithdrawTask putParam(String k, Object value) {
        requireNonNull(params);
        try {
            // A JSONException, for example a NaN double or a null key, is logged and that
            // parameter is skipped while the chain goes on.
            params.put(k, value);
        } catch (JSONException e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
        return this;
    }

    public WithdrawTask onSuccess(ResultListener<JSONObject> successListener) {
        if (successListener == null) return this;

        requireNonNull(builder);
        this.successListener = successListener;
        builder.success(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (WithdrawTask.this.successListener != null) {
                    WithdrawTask.this.successListener.onResult(response);
                }
            }
        });
        return this;
    }

    /**
     * 提现加密提交
     */
    public void sendEncrypted(String accountNumber, int channel, double money, int type) {
        // Puts channel, money, type and, when not empty, the account number into an inner object.
        // It AES-encrypts that object's text with AESUtils and stores it as one parameter beside
        // any from putParam.
        requireNonNull(builder);
        String url = buildCommerceUrl(StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), channel);
            jsonObject.put(StringDecoder.decode(""), money);
            jsonObject.put(StringDecoder.decode(""), type);
            if (!TextUtils.isEmpty(accountNumber)) {
                jsonObject.put(StringDecoder.decode(""), accountNumber);
            }
            String personalJsonString = AESUtils.encrypt(jsonObject.toString());
            params.put(StringDecoder.decode(""), personalJsonString);
        } catch (Exception e) {
            // If building or encryption fails the error is printed and the request is still sent,
            // just without the encrypted field.
            e.printStackTrace();
        }
        send(url);
    }

    /**
     * Joins the current host, this class's base path and the given sub path.
     */
    protected String buildCommerceUrl(String subUrl) {
        return NetSeverUtils.buildUrl(NetSeverUtils.getHost(), getBaseUrl(), subUrl);
    }

    /**
     * Sends only what putParam added; there is no body of its own.
     */
    public void fetchInfo() {
        requireNonNull(builder);
        String url = buildCommerceUrl(StringDecoder.decode(""));
        send(url);
    }

    public void fetchStatus() {
        requireNonNull(builder);
        String url = buildCommerceUrl(StringDecoder.decode(""));
        send(url);
    }

    @Override
    protected String getBaseUrl() {
        // Base path that buildCommerceUrl places between the host and each sub path.
        return StringDecoder.decode("");
    }
}
