/*
 * A lazily built singleton request object. The first getInstance builds it with the application
 * that AdConfig holds. Each track call wraps the event name and its properties in one JSON body
 * and hands it to BaseRequest.post under "track". Nothing reports success back; a failure is only
 * logged, with the event name and the error message.
 */
package com.obraren.sceneadsdk.sensorsdata;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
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
        JSONObject data = new JSONObject();
        try {
            data.put("event", event);
            data.put("properties", properties);
        } catch (JSONException ignored) {
        }
        post("track", data, null,
                error -> LogUtils.logw(null, "track " + event + " failed: " + error.getMessage()));
    }
}
