/*
 * The front for the SDK's own statistics. doStatistics adds the enter-from value that
 * recordPageEnterFrom last stored to the event's properties, then hands the event to
 * SensorsDataTracker. The enter-from value is a static shared by every caller, so it applies to
 * all events until it is recorded again. addEnterFromToLaunchParam is a standalone JSON helper for
 * launch parameters.
 */
package com.obraren.sceneadsdk.statistics;

import strings.decode.util.StringDecoder;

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
    /**
     * Null until recordPageEnterFrom runs; while it is null, events go out without an enter_from
     * property.
     */
    private static String sEnterFrom;

    private StatisticsManager() {
    }

    public static synchronized StatisticsManager getIns(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    /**
     * Remembers where the user entered the current page from; the events that follow carry it.
     */
    public static void recordPageEnterFrom(String enterFrom) {
        sEnterFrom = enterFrom;
    }

    /**
     * The launch JSON with the page-from and enter-from values put into its params, where LaunchUtils reads them.
     */
    public static String addEnterFromToLaunchParam(String launchParam, String pageFrom, String enterFrom) {
        try {
            JSONObject json = new JSONObject(launchParam);
            // optJSONObject gives null for a missing or non-object entry, and that entry is then
            // replaced by a new empty object, so the values always have a place to go.
            JSONObject params = json.optJSONObject(StringDecoder.decode(""));
            if (params == null) {
                params = new JSONObject();
                json.put(StringDecoder.decode(""), params);
            }
            params.put(StringDecoder.decode(""), pageFrom);
            params.put(StringDecoder.decode(""), enterFrom);
            return json.toString();
        } catch (JSONException e) {
            // Input that isn't valid JSON comes back unchanged, with nothing added.
            return launchParam;
        }
    }

    public void doStatistics(String event, JSONObject properties) {
        try {
            if (sEnterFrom != null) {
                // The caller's own properties object is changed in place, so it still carries
                // enter_from after this call.
                properties.put("enter_from", sEnterFrom);
            }
        } catch (JSONException ignored) {
        }
        SensorsDataTracker.getInstance().track(event, properties);
    }

    /**
     * Reports which ad platforms the host's params registered.
     */
    public void doAdComponentContainStatistics(List<String> components) {
        JSONObject properties = new JSONObject();
        try {
            // For example, a list of two platform names becomes {"components":[name1,name2]}, sent
            // as the ad_components event.
            properties.put("components", new JSONArray(components));
        } catch (JSONException ignored) {
        }
        doStatistics("ad_components", properties);
    }
}
