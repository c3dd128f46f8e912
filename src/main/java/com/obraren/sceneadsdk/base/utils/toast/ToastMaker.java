/*
 * Creates a toast as Toast.makeText does, then has ToastHook swap in its handler.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toasts, hooked against crashes.
 */
public class ToastMaker {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // The hook is applied before the toast is returned, so every caller gets the wrapped
        // toast.
        ToastHook.replaceHandler(toast);
        return toast;
    }
}
