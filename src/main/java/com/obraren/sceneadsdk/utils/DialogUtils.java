/*
 * Builds a progress dialog in the SDK's custom dialog style; the caller shows it and must dismiss
 * it.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.obraren.sceneadsdk.R;

public class DialogUtils {

    /**
     * A dialog that only shows that work is in progress.
     */
    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.SceneSdkCustomDialog);
        dialog.setContentView(new ProgressBar(activity));
        // Back presses and outside touches can't close it, so only code can dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
