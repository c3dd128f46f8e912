/*
 * Stateless probes of the device and the host app. Each reads one system source, and most map a
 * failure to null, 0 or false instead of throwing.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

/**
 * Facts about this device that the activation reports.
 */
public class Machine {

    public static String getUserAgentWeb() {
        try {
            // Uses the application from AdConfig, not a passed context; the lookup can throw at
            // runtime when no WebView is available, and that gives null.
            return WebSettings.getDefaultUserAgent(AdConfig.getApplication());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getUserAgentHttp() {
        // The JVM's http.agent property, the agent that HttpURLConnection sends; it may be null.
        return System.getProperty("http.agent");
    }

    /**
     * When the host app was first installed, in milliseconds.
     */
    public static long getInstallTime(Context context) {
        try {
            // Milliseconds since the epoch; 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // Reads the global setting with a default of 0, so a missing setting counts as off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * The last known latitude and longitude, or null when the app may not read the location or knows none.
     */
    public static double[] getLocation(Context context) {
        // Only the coarse permission is checked before any provider is asked.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers, in the order the manager lists them; the first with a cached fix
        // wins, whatever its age or accuracy.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                // Index 0 holds the latitude and index 1 the longitude.
                return new double[]{location.getLatitude(), location.getLongitude()};
            }
        }
        return null;
    }
}
