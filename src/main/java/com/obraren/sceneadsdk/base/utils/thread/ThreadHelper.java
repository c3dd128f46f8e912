/*
 * Runs Runnables either on the main thread or on one background HandlerThread, each Handler
 * created lazily on first use and kept in static fields. post always queues onto the main looper,
 * even from the main thread, while postToMain with forcePost false runs the task inline there.
 * Every method here returns without doing anything when the runnable is null.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import strings.decode.util.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {
    private static Handler mainHandler;
    private static Handler workerHandler;
    private static HandlerThread workerThread;

    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

    }

    /**
     * Double-checked creation, so concurrent first callers share one thread. The thread is started
     * before getLooper is called, because getLooper waits until that thread's looper exists.
     */
    private static void initWorkerHandler() {
        if (workerHandler == null) {
            synchronized (ThreadHelper.class) {
                if (workerHandler == null) {
                    workerThread = new HandlerThread(StringDecoder.decode(""));
                    workerThread.start();
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    /**
     * Affects only the main-thread handler, so tasks queued with postDelayedWorker stay queued. It
     * does nothing if no main handler has been created yet.
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        ThreadUtils.cancel(runnable);
    }

    public static void postDelayedWorker(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        initWorkerHandler();
        workerHandler.postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        postToMain(runnable, true);
    }

    public static void postToMain(Runnable runnable, boolean forcePost) {
        if (runnable == null) {
            return;
        }

        if (mainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // The task runs inline only when the caller is already on the main thread and forcePost is
        // false. post passes true, so its tasks always run on a later pass of the main loop.
        if (Looper.myLooper() == Looper.getMainLooper() && !forcePost) {
            runnable.run();
            return;
        }

        mainHandler.post(runnable);
    }

    public static void postDelayedMain(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        initMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
