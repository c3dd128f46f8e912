/*
 * Posts device attributes and activation results to the server and records matching analytics
 * events. uploadDeviceInfo builds a JSON payload that can include location when the SDK params
 * enable it, sends it with the caller's listeners, then passes the install time to
 * reportInstallTime. That method tracks an install-time event only when the value differs from the
 * one saved in prefs, so the saved value is the state shared across calls and instances.
 * reportActivation posts an activation flag with the id without listeners, then tracks an
 * analytics event for it.
 */
package com.obraren.sceneadsdk.deviceActivate.upload;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.request.NetRequests.RequestBuilder;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateConfig;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateStatRequest extends BaseRequest {

    /**
     * Field initialisers run right after the super constructor, so every new instance opens this
     * store through the application from AdConfig and reloads lastInstallTime from it.
     */
    private PrefsStore prefs = new PrefsStore(AdConfig.getApplication(), StringDecoder.decode(""));
    /**
     * Last install time that was reported; reportInstallTime compares against it and updates it.
     */
    private long lastInstallTime = prefs.getLong(StringDecoder.decode(""));

    public ActivateStatRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    protected String buildUrl(String tailWord) {
        return NetSeverUtils.buildUrl(NetSeverUtils.getHost(), getBaseUrl(), tailWord);
    }

    public void uploadDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject data = new JSONObject();

            long installTime = Machine.getInstallTime(context);
            data.put(StringDecoder.decode(""), installTime);

            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            if (!TextUtils.isEmpty(userAgentWeb)) {
                data.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                data.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }
            // Location is added only when the params enable location attribution and Machine
            // returns an array; elements 0 and 1 go in under two separate keys.
            if (AdConfig.getParams().isEnableLocationAttribution()) {
                double[] locations = Machine.getLocation(context);
                if (locations != null) {
                    data.put(StringDecoder.decode(""), locations[0]);
                    data.put(StringDecoder.decode(""), locations[1]);
                }
            }

            data.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(context));
            data.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(context));
            data.put(StringDecoder.decode(""), NetworkUtils.hasActiveInterface());
            // SIM readiness and the activation id below are added without any privacy-state check.
            data.put(StringDecoder.decode(""), PhoneUtils.isSimCardReady());

            String acId = DeviceActivateConfig.getInstance().getAcId();
            if (!TextUtils.isEmpty(acId)) {
                JSONArray acIdArray = new JSONArray();
                acIdArray.put(acId);
                data.put(StringDecoder.decode(""), acIdArray);
            }

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
            //进行数据上传
            RequestBuilder.builder(context)
                    .url(url)
                    .json(data)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

            // Called as soon as request() returns, without waiting for either listener, so the
            // install time is recorded even if the upload later fails.
            reportInstallTime(installTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报安装时间
     */
    private void reportInstallTime(long installTime) {
        // Example: if 1000 is stored and Machine reports 1000, nothing happens. If it reports
        // 2000, the field and prefs become 2000 and one event is tracked, so later uploads with
        // 2000 track nothing.
        if (installTime != lastInstallTime) {
            // 只上报一次
            lastInstallTime = installTime;
            // Saved before the event is built, so a JSONException below still leaves this install
            // time marked as handled.
            prefs.putLong(StringDecoder.decode(""), installTime);
            JSONObject data = new JSONObject();
            try {
                data.put(StringDecoder.decode(""), AdConfig.getPrdId());
                data.put(StringDecoder.decode(""), DateFormatUtil.formatTime(installTime, null));
                SensorsDataTracker.getInstance().track(StringDecoder.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportActivation(String acId) {
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), true);
            data.put(StringDecoder.decode(""), acId);

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + acId);
            // Sent with no listeners, so the outcome of this post is neither delivered nor logged.
            RequestBuilder.builder(context)
                    .url(url)
                    .json(data)
                    .method(Request.Method.POST)
                    .build()
                    .request();

            //神策数据
            JSONObject sensorsData = new JSONObject();
            // The analytics event is sent right after request() returns, whether or not the post
            // succeeds. Its own JSONException is caught here, so it never reaches the outer catch.
            try {
                sensorsData.put(StringDecoder.decode(""), AdConfig.getPrdId());
                sensorsData.put(StringDecoder.decode(""), acId);
                SensorsDataTracker.getInstance().track(StringDecoder.decode(""), sensorsData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
