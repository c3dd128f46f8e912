/*
 * A Handler that runs on the wrapped handler's looper and forwards every message to it.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps a toast's own handler so that a toast whose window is already gone doesn't crash the app.
 */
public class ToastHandlerWrapper extends Handler {
    private final Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // A BadTokenException from a toast whose window token is gone is swallowed; any other
            // exception still propagates.
            impl.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }
}
