package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * Opens the page that a launch JSON asks for, when the launch is of its kind.
 */
public abstract class LaunchHandler {

    /**
     * @return whether this handler took the launch
     */
    public abstract boolean handle(Context context, String launchParam);
}
