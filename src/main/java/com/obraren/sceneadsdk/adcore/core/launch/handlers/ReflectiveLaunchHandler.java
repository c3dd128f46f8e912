/*
 * Handles one launch type by calling a static method, found by reflection, with the Activity and
 * two strings taken from params. When context is not an Activity, it logs a message and records a
 * statistics event instead. Both paths return true, so the caller stops looking for another
 * handler. Any exception returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * 原生跳转处理器
 */

public class ReflectiveLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launchParam) {
        try {
            JSONObject json = new JSONObject(launchParam);
            String intType = json.optString(StringDecoder.decode(""));
            JSONObject params = json.optJSONObject(StringDecoder.decode(""));

            if (TextUtils.isEmpty(intType) || !intType.equals(StringDecoder.decode(""))) {
                return false;
            }

            if (context instanceof Activity) {
                // If the request has no params object, params is null and this call throws a
                // NullPointerException. The outer catch turns that into false.
                String key = params.optString(StringDecoder.decode(""));
                String userTags = params.optString(StringDecoder.decode(""));
                // getDeclaredMethod with setAccessible reaches a non-public method. The null
                // receiver in invoke means it must be static.
                Method method = Class.forName(StringDecoder.decode("")).getDeclaredMethod(StringDecoder.decode(""), Activity.class, String.class, String.class);
                method.setAccessible(true);
                method.invoke(null, (Activity) context, key, userTags);
                return true;
            } else {
                String msg = StringDecoder.decode("");
                LogUtils.loge(null, msg);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The event carries two fields: a fixed decoded value and the same message
                    // that was just logged.
                    jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    jsonObject.put(StringDecoder.decode(""), msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), jsonObject);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing target class gets an extra log line. Every failure, including a failure
            // inside the invoked method, returns false.
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, StringDecoder.decode(""));
            }
            return false;
        }
    }
}
