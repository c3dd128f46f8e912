/*
 * Posts a JSON body holding an app package, an optional code and a subscene to a server endpoint.
 * It runs through a lazily created singleton built on BaseRequest, and the outcome is only logged.
 * The URL joins the NetSeverUtils host, this class's base path and an appId argument.
 */
package com.obraren.sceneadsdk.privacyAgreement.net;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 收集到的隐私数据发送到服务器
 */
public class PrivacyReportRequest extends BaseRequest {

    /**
     * Reads AdConfig.getApplication() once, when the singleton is first created through
     * getInstance.
     */
    protected PrivacyReportRequest() {
        super(AdConfig.getApplication());
    }

    public static PrivacyReportRequest getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call and only once, even
     * with concurrent callers, so exactly one instance exists.
     */
    private static class InstanceHolder {
        private static final PrivacyReportRequest INSTANCE = new PrivacyReportRequest();
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    protected String buildUrl(String appId) {
        return NetSeverUtils.buildUrl(NetSeverUtils.getHost(), getBaseUrl(), appId);
    }

    /**
     * 发送隐私数据到服务器，第二个参数为空时不上报
     */
    public void sendPrivacyReport(String appPkg, String code, String subscene) {
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), appPkg);
            // When code is null or empty, only that field is left out; the request is still sent
            // with the other two.
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put(StringDecoder.decode(""), code);
            }
            jsonObject.put(StringDecoder.decode(""), subscene);
            // Success and failure callbacks only log, and exceptions while building are printed,
            // so the caller gets no result and there is no retry.
            newBuilder().url(url)
                    .json(jsonObject)
                    .success(response -> LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("")))
                    .fail(error -> {
                        String msg = StringDecoder.decode("") + error.getMessage();
                        LogUtils.logd(StringDecoder.decode(""), msg);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
