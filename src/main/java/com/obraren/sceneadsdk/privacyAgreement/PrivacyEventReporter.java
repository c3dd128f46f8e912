/*
 * Sends privacy-agreement counters as analytics events through SensorsDataTracker, each method
 * packing its counts into a fresh JSONObject and tracking it under its own event name.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyEventReporter {

    /**
     * Puts today before total; a JSONException is only printed, and the event is still tracked
     * with whatever fields were added.
     */
    public static void reportAgreeCounts(int total, int today) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), today);
            data.put(StringDecoder.decode(""), total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), data);

    }


    /**
     * Same shape as reportAgreeCounts, but with its own event and property names.
     */
    public static void reportDisagreeCounts(int total, int today) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), today);
            data.put(StringDecoder.decode(""), total);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), data);

    }


    /**
     * Carries a single count, so the event has one property.
     */
    public static void reportCount(int today) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), today);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), data);
    }
}
