/*
 * Starts the configured main activity in a new task when the request's type field equals one
 * decoded value, and declines any other type so the caller can try other handlers.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * 跳转首页
 */

public class MainActivityLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String launchParam) {
        try {
            JSONObject json = new JSONObject(launchParam);
            String intType = json.optString(StringDecoder.decode(""));

            if(TextUtils.isEmpty(intType) || !intType.equals(StringDecoder.decode(""))) {
              return false;
            }
            if (AdConfig.getInstance() != null && AdConfig.getInstance().getMainActivityClass() != null) {
                Intent intent = new Intent(context, AdConfig.getInstance().getMainActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Returns true even when no main activity class is configured and nothing starts, so
            // such a request still counts as handled.
            return true;
        } catch (Exception e) {
            // Invalid JSON or a failing startActivity reports the request as not handled.
            return false;
        }
    }
}
