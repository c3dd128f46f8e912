/*
 * Looks up an installed app's label through the PackageManager.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class DeviceAppUtils {

    /**
     * The label of the installed app with this package name, or null when there is none.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel falls back to the package name when the app has no label;
            // valueOf turns the CharSequence into a String.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
