/*
 * Maps the current network type reported by NetworkUtils to a label string: 2G, 3G, 4G, Ethernet
 * and Wi-Fi each have their own label, and every other type shares the default label.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkTypeUtil {

    public static String getNetworkTypeName(Context ctx) {
        // The network type is read fresh on each call and nothing is cached.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        String typeName;
        switch (networkType) {
            case NETWORK_2G: {
                typeName = StringDecoder.decode("");
                break;
            }
            case NETWORK_3G: {
                typeName = StringDecoder.decode("");
                break;
            }
            case NETWORK_4G: {
                typeName = StringDecoder.decode("");
                break;
            }
            case NETWORK_ETHERNET: {
                typeName = StringDecoder.decode("");
                break;
            }
            case NETWORK_WIFI: {
                typeName = StringDecoder.decode("");
                break;
            }
            default: {
                typeName = StringDecoder.decode("");
                break;
            }
        }
        return typeName;
    }
}
