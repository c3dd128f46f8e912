package com.obraren.sceneadsdk.sensorsdata;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * Sends tracked events, each with its properties, to the SDK's server.
 */
public class SensorsDataTracker extends BaseRequest {
    private static SensorsDataTracker sInstance;

    private SensorsDataTracker() {
        super(AdConfig.getApplication());
    }

    public static synchronized SensorsDataTracker getInstance() {
        if (sInstance == null) {
            sInstance = new SensorsDataTracker();
        }
        return sInstance;
    }

    @Override
    protected String getBaseUrl() {
        return "sensors";
    }

    public void track(String event, JSONObject properties) {
        try {
            JSONObject data = new JSONObject();
            data.put("event", event);
            data.put("properties", properties);
            newBuilder().url(buildUrl("track"))
                    .json(data)
                    .fail(error -> LogUtils.logw(null, "track " + event + " failed: " + error.getMessage()))
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(null, e);
        }
    }
}
