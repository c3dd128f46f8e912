/*
 * Base of every platform. A subclass names its type, and init marks the source ready.
 * personalEnabled is stored for subclasses to read and starts out true.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * One ad platform: its type id, and the start of its SDK, which runs once before its first load.
 */
public abstract class AdSource {
    private boolean ready;
    protected boolean personalEnabled = true;

    public abstract String getSourceType();

    public void init(Context context, SceneAdParams params) {
        // An override that skips super.init leaves the source never ready.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void personalEnable(boolean enable) {
        personalEnabled = enable;
    }
}
