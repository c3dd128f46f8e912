/*
 * Reports back the type it was given. Its init logs a warning instead of calling super.init, so
 * isReady stays false.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Stands for a platform that this build can't load: it never becomes ready.
 */
public class FallbackAdSource extends AdSource {
    private final String sourceType;

    public FallbackAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Logging is the only effect; no state changes.
        LogUtils.logw(null, "no ad platform for " + sourceType);
    }
}
