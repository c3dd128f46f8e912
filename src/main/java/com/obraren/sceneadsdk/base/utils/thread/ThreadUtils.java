/*
 * One lazily started HandlerThread runs all posted work in order, one task at a time.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work on the SDK's worker thread; a task not yet started can be cancelled.
 */
public class ThreadUtils {
    private static Handler workHandler;

    /**
     * Synchronized so that the thread is started only once; it is never quit.
     */
    private static synchronized Handler workHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("sceneadsdk-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public static void runInWorkThread(Runnable runnable) {
        workHandler().post(runnable);
    }

    public static void cancel(Runnable runnable) {
        // removeCallbacks drops only queued posts of this exact Runnable; a task that is already
        // running finishes.
        workHandler().removeCallbacks(runnable);
    }
}
