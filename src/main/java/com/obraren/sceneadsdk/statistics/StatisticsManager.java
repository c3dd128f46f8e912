package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's own statistics events, sent through the tracker.
 */
public class StatisticsManager {
    private static StatisticsManager sInstance;

    private StatisticsManager() {
    }

    public static synchronized StatisticsManager getIns(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    public void doStatistics(String event, JSONObject properties) {
        SensorsDataTracker.getInstance().track(event, properties);
    }

    /**
     * Reports which ad platforms the host's params registered.
     */
    public void doAdComponentContainStatistics(List<String> components) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("components", new JSONArray(components));
        } catch (JSONException ignored) {
        }
        doStatistics("ad_components", properties);
    }
}
