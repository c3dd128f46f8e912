/*
 * Process-wide identifiers: a counter that starts at 1 in each process, and a new random UUID
 * string on every call.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SequenceUtils {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * The next number of this run's sequence.
     */
    public static int next() {
        // Atomic, so concurrent callers never get the same number; it wraps to negative after
        // Integer.MAX_VALUE.
        return SEQUENCE.incrementAndGet();
    }

    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }
}
