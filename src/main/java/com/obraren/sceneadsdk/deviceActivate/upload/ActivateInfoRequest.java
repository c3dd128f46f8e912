/*
 * Sends device-activation data to the SDK's server as JSON POST requests. Both methods build their
 * URL from the current host, the base path and their own tail. uploadDeviceInfo gathers user
 * agents, install time, developer and USB-debug flags, network state, SIM readiness and the
 * activation id, then hands the result to the caller's listeners. Privacy-state checks decide
 * whether SIM readiness and the activation id are included. reportEvent posts an event type with
 * an id and only logs the outcome.
 */
package com.obraren.sceneadsdk.deviceActivate.upload;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.request.NetRequests.RequestBuilder;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateConfig;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyState;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivateInfoRequest extends BaseRequest{

    public ActivateInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    protected String buildUrl(String tailWord) {
        // Joins host, base path and tail word into the full URL; each public method passes its own
        // tail.
        return NetSeverUtils.buildUrl(NetSeverUtils.getHost(), getBaseUrl(), tailWord);
    }

    public void uploadDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject data = new JSONObject();
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            // Null or empty user agents are left out rather than sent blank; present ones are
            // URL-encoded before being put in the JSON.
            if (!TextUtils.isEmpty(userAgentWeb)) {
                data.put(StringDecoder.decode(""), URLEncoder.encode(userAgentWeb));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                data.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }

            // Install time goes in as a raw long from Machine.
            long installTime = Machine.getInstallTime(context);
            data.put(StringDecoder.decode(""), installTime);
            data.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(context));
            data.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(context));
            data.put(StringDecoder.decode(""), NetworkUtils.hasActiveInterface());
            // 受隐私状态限制时跳过对应数据的上传
            if(!PrivacyState.Companion.isPhoneStateRestricted()) {
                // When phone-state access is restricted the key is absent, not false.
                data.put(StringDecoder.decode(""), PhoneUtils.isSimCardReady());
            }
            if(!PrivacyState.Companion.isActivateIdRestricted()) {
                String acId = DeviceActivateConfig.getInstance().getAcId();
                // The id is sent as a one-element JSON array; with no stored id the key is
                // omitted.
                if (!TextUtils.isEmpty(acId)) {
                    JSONArray acIdArray = new JSONArray();
                    acIdArray.put(acId);
                    data.put(StringDecoder.decode(""), acIdArray);
                }
            }

            // Results reach the caller only through the listeners; if building the payload or
            // request throws, the catch prints the error and neither listener is called.
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
            //进行数据上传
            RequestBuilder.builder(context)
                    .url(url)
                    .json(data)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(int acType, String acId) {
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), acType);
            data.put(StringDecoder.decode(""), acId);
            // Uses the inherited newBuilder rather than RequestBuilder.builder(context), and
            // supplies callbacks that only log, so the caller receives no result.
            newBuilder()
                    .url(url)
                    .json(data)
                    .success(response -> {
                        String msg = StringDecoder.decode("") + acType + StringDecoder.decode("") + acId + StringDecoder.decode("");
                        LogUtils.logd(StringDecoder.decode(""), msg);
                    })
                    .fail(error -> {
                        // error.getMessage() may be null, which string concatenation renders as
                        // the text "null".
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
