/*
 * Process-wide singleton that holds at most one long toast at a time. showTip cancels the current
 * toast before making a new one, and hideTip cancels and forgets it.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The host's tip over a playing video ad.
 */
public class VideoAdFloatController {
    /**
     * Created on the first getIns call; the context of later calls is ignored.
     */
    private static VideoAdFloatController sInstance;

    private final Context context;
    private Toast tip;

    private VideoAdFloatController(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoAdFloatController getIns(Context context) {
        if (sInstance == null) {
            sInstance = new VideoAdFloatController(context);
        }
        return sInstance;
    }

    public void showTip(String text) {
        hideTip();
        // Empty or null text still hides the old tip but shows nothing new.
        if (!TextUtils.isEmpty(text)) {
            tip = Toast.makeText(context, text, Toast.LENGTH_LONG);
            tip.show();
        }
    }

    public void hideTip() {
        if (tip != null) {
            tip.cancel();
            // Cleared so a second hideTip does nothing.
            tip = null;
        }
    }
}
