/*
 * Wall-clock milliseconds since the epoch, which can jump when the device clock is changed.
 */
package com.obraren.sceneadsdk.base.utils;

public class TimeUtils {

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
