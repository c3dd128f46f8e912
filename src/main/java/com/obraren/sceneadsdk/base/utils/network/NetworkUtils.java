/*
 * Connectivity probes: isNetworkAvailable asks the ConnectivityManager for the active network, and
 * hasActiveInterface scans the device's network interfaces by name.
 */
package com.obraren.sceneadsdk.base.utils.network;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service and no active network all count as unavailable.
        if (context == null) return false;

        // The service name comes from StringDecoder; if it names no system service, the result is
        // null and the method returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            // Uses isAvailable, not isConnected, so a network that is possible but not yet
            // connected counts as up.
            return networkInfo.isAvailable();
        }
    }

    // Returns true if any network interface carries one of two given names.
    public static boolean hasActiveInterface() {
        try {
            // getNetworkInterfaces can return null when there are none; Collections.list then
            // throws a NullPointerException, which is caught below and gives false.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.getName().equals(StringDecoder.decode("")) || intf.getName().equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, including a SocketException, ends the scan with false after the trace
            // is printed.
            e.printStackTrace();
        }
        return false;
    }
}
