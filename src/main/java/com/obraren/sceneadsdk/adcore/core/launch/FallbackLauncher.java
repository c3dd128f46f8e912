/*
 * Tries the handlers in the fixed order of HANDLERS and stops at the first whose handle returns
 * true. When none does, the launch is only logged as a warning and the caller hears nothing.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handlers.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.MainActivityLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ReflectiveLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WebLaunchHandler;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * The SDK's own launchers: each handler in turn, until one takes the launch.
 */
public class FallbackLauncher {
    /**
     * Created once and shared by every launch, so the handlers must hold no per-launch state.
     */
    private static final LaunchHandler[] HANDLERS = {
            new MainActivityLaunchHandler(), new WebLaunchHandler(), new ReflectiveLaunchHandler()
    };

    public static void launch(Context context, String launchParam) {
        for (LaunchHandler handler : HANDLERS) {
            if (handler.handle(context, launchParam)) {
                return;
            }
        }
        LogUtils.logw(null, "no launcher for " + launchParam);
    }
}
