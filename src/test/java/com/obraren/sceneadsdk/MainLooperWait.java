/*
 * Polls a condition for up to five seconds of wall-clock time. It idles Robolectric's main looper
 * before each check and sleeps 10 ms between tries, so background threads can post their results.
 * It returns false if time runs out.
 */
package com.obraren.sceneadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Callbacks come on the main looper, some after work on other threads: idle it until the condition holds.
 */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
