/*
 * The returned Statistics ignores its context and forwards the event name and properties to
 * SensorsDataTracker's single instance, so every upload goes through that tracker.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONObject;

/**
 * The statistics service that ad events are uploaded to: the SDK's tracker.
 */
public class ThirdPartyFactory {

    public static Statistics getStatistics() {
        return (context, eventName, properties) -> SensorsDataTracker.getInstance().track(eventName, properties);
    }

    public interface Statistics {
        void execUpload(Context context, String eventName, JSONObject properties);
    }
}
