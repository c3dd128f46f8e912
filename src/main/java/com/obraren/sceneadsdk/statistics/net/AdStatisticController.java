/*
 * Provides a singleton that turns ad events (show, click, install, video, download, pre-download)
 * into JSON and hands them to the statistics implementation from ThirdPartyFactory. Error stats
 * skip this path and are posted over HTTP by AdStatisticRequest. Each public event method passes a
 * fixed action id to report or buildAndUpload. Those methods assemble the ad id, position, path,
 * form, config pair, custom params, global params with the city, and the show and click counts.
 * uploadStatistic then maps the action id to an event name, lifts the global params to the top
 * level, and uploads. Action ids with no event name are not uploaded.
 */
package com.obraren.sceneadsdk.statistics.net;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticController {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static AdStatisticController instance;
    private Context context;
    private AdStatisticRequest request;

    private AdStatisticController(Context context) {
        // Only the application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.request = new AdStatisticRequest(context.getApplicationContext());
    }

    private static void logVolleyError(VolleyError volleyError) {
        LogUtils.loge(null, StringDecoder.decode("") + volleyError.getMessage());
    }

    /**
     * construct statistic report data.
     *
     * @param adId      广告来源 ID
     * @param position  广告推广位
     * @param path      推广路径
     * @param actionId  事件类型
     * @param advtSconf 广告参数配置
     * @param params    用户统计自定义参数
     */
    private void report(String adId, String position, String path, int actionId,
                               int form, TaggedStringPair advtSconf, Map<String, Object> params) {
        // Passes no global params, so buildAndUpload starts a fresh map holding just the city.
        buildAndUpload(adId, position, path, actionId, form, advtSconf, params, null);
    }

    private void buildAndUpload(String adId, String position, String path, int actionId,
                               int form, TaggedStringPair advtSconf, Map<String, Object> params, Map<String, Object> globalParams) {
        JSONObject json = new JSONObject();

        int nId;
        try {
            // A null or non-numeric id becomes -1, e.g. "123" gives 123 and "abc" gives -1.
            nId = Integer.parseInt(adId);
        } catch (Exception e) {
            nId = -1;
        }

        try {
            json.put(StringDecoder.decode(""), nId);
            json.put(StringDecoder.decode(""), position);
            json.put(StringDecoder.decode(""), actionId);
            json.put(StringDecoder.decode(""), path);
            // A positive form is sent as text, e.g. 2 gives "2", and zero or a negative form gives
            // an empty string.
            json.put(StringDecoder.decode(""), form > 0 ? String.valueOf(form) : "");

            String type = StringDecoder.decode("");
            // The default type is replaced only when the position equals one specific decoded
            // value.
            if (TextUtils.equals(position, StringDecoder.decode(""))) {
                type = StringDecoder.decode("");
            }
            json.put(StringDecoder.decode(""), type);

            // The pair's name and value are added only when a pair is given, and install, video,
            // download and pre-download always pass null.
            if (advtSconf != null) {
                json.put(StringDecoder.decode(""), advtSconf.getName());
                json.put(StringDecoder.decode(""), advtSconf.getValue());
            }

            // Custom params are written after the fixed fields, so a custom key with the same name
            // overwrites them.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (globalParams == null) {
                // A caller-supplied map is modified in place, so the caller's extParams gains the
                // city entry.
                globalParams = new HashMap<>();
            }
            globalParams.put(StringDecoder.decode(""), ServiceLocator.get(ISdkConfigService.class).getCity());
            JSONObject globalParamObj = new JSONObject(globalParams);
            json.put(StringDecoder.decode(""), globalParamObj);
            ISdkConfigService sdkConfigService = ServiceLocator.get(ISdkConfigService.class);
            int adShowTimes = sdkConfigService.getAdShowTimes(context);
            // The show and click counts are sent only when positive.
            if (adShowTimes > 0) {
                json.put(StringDecoder.decode(""), adShowTimes);
            }
            int adClickTimes = sdkConfigService.getAdClickTimes(context);
            if (adClickTimes > 0) {
                json.put(StringDecoder.decode(""), adClickTimes);
            }
        } catch (JSONException e) {
            // After a JSONException, the partly built object is still uploaded below.
            e.printStackTrace();
        }
        uploadStatistic(json, actionId);
    }

    /**
     * 统计上传结果log
     */
    private static void logStatistic(JSONObject jsonObject) {
        // Serves as the success listener for error stats. It logs a fixed message and does not
        // read the response.
        LogUtils.logd(null, StringDecoder.decode(""));
    }

    /**
     * 通过第三方统计上传事件
     *
     * @param json 事件数据
     */
    private void uploadStatistic(@NonNull JSONObject json, int nStatisticType) {
        String eventName = "";
        // Action ids 0, 1, 3, 4 and 5 get names. Id 2 (install) and any other id fall to default,
        // which leaves eventName empty.
        switch (nStatisticType) {
            case 0:
                eventName = StringDecoder.decode("");
                break;
            case 1:
                eventName = StringDecoder.decode("");
                break;
            case 3:
                eventName = StringDecoder.decode("");
                break;
            case 4:
                eventName = StringDecoder.decode("");
                break;
            case 5:
                eventName = StringDecoder.decode("");
                break;
            default:
                break;
        }

        // An event with no name is dropped here without any upload.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // The nested global-params object is removed and its keys are copied to the top level,
        // overwriting fields with the same name, so the city ends up as a top-level field.
        JSONObject paramsJson = json.optJSONObject(StringDecoder.decode(""));
        if (paramsJson != null) {
            json.remove(StringDecoder.decode(""));
            try {
                Iterator<String> iterator = paramsJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    json.put(key, paramsJson.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Hands the event name and the flattened JSON to whatever implementation ThirdPartyFactory
        // returns.
        ThirdPartyFactory.getStatistics().execUpload(context, eventName, json);
    }

    public static AdStatisticController getInstance(Context context) {
        // Double-checked locking means only the first caller's context is used, and later contexts
        // are ignored.
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    public void adErrorStat(int what, String adSource, String actOssid,
                            String actName, String actValue) {
        // Error stats bypass JSON building and the event-name switch, and are sent as an HTTP post
        // with logging callbacks.
        request.uploadErrorStat(what, adSource,
                actOssid, actName, actValue,
                AdStatisticController::logStatistic, AdStatisticController::logVolleyError);
    }

    /**
     * show 事件
     *
     * @param pair      广告来源推广位信息
     * @param position  广告推广位
     * @param path      推广路径
     * @param form      广告来源
     * @param params    用户自定义配置
     */
    public void adShowed(TaggedStringPair pair, String position, String path, int form, Map<String, Object> params) {
        // The pair's label serves as the ad id, and the whole pair is sent as the config.
        report(pair.getLabel(), position, path, 0, form, pair, params);
    }

    /**
     * show 事件
     *
     * @param pair      广告来源推广位信息
     * @param position  广告推广位
     * @param path      推广路径
     * @param form      广告来源
     * @param params    用户自定义配置
     */
    public void adShowed(TaggedStringPair pair, String position, String path, int form, Map<String, Object> params,
            Map<String, Object> extParams) {
        // extParams serve as the global params, so after flattening their keys become top-level
        // fields.
        buildAndUpload(pair.getLabel(), position, path, 0, form, pair, params, extParams);
    }

    /**
     * click 事件
     *
     * @param pair      广告来源推广位信息
     * @param position  广告推广位
     * @param path      推广路径
     * @param form      广告来源
     * @param params    用户自定义配置
     */
    public void adClicked(TaggedStringPair pair, String position, String path, int form, Map<String, Object> params) {
        report(pair.getLabel(), position, path, 1, form, pair, params);
    }

    /**
     * click 事件
     *
     * @param pair      广告来源推广位信息
     * @param position  广告推广位
     * @param path      推广路径
     * @param form      广告来源
     * @param params    用户自定义配置
     */
    public void adClicked(TaggedStringPair pair, String position, String path, int form, Map<String, Object> params,
            Map<String, Object> extParams) {
        buildAndUpload(pair.getLabel(), position, path, 1, form, pair, params, extParams);
    }

    /**
     * install 事件
     *
     * @param adId     广告来源
     * @param position 广告推广位
     * @param path     推广路径
     * @param form     广告来源
     * @param params   用户自定义配置
     */
    public void adInstall(String adId, String position, String path, int form, Map<String, Object> params) {
        report(adId, position, path, 2, form, null, params);
    }

    /**
     * video 事件
     *
     * @param adId     广告来源
     * @param position 广告推广位
     * @param path     推广路径
     * @param form     广告来源
     * @param params   用户自定义配置
     */
    public void adVideo(String adId, String position, String path, int form, Map<String, Object> params) {
        report(adId, position, path, 3, form, null, params);
    }

    /**
     * download 事件
     *
     * @param adId     广告来源
     * @param position 广告推广位
     * @param path     推广路径
     * @param form     广告来源
     * @param params   用户自定义配置
     */
    public void adDownload(String adId, String position, String path, int form, Map<String, Object> params) {
        report(adId, position, path, 4, form, null, params);
    }

    /**
     * preDownload预下载 事件
     *
     * @param adId     广告来源
     * @param path     推广路径
     * @param form     广告来源
     * @param params   用户自定义配置
     */
    public void adPreDownload(String adId, String path, int form, Map<String, Object> params) {
        // Pre-download always reports under one fixed decoded position.
        report(adId, StringDecoder.decode(""), path, 5, form, null, params);
    }
}
