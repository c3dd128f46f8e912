/*
 * Clears the SDK's singletons between Robolectric tests.
 */
package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import java.lang.reflect.Field;

/**
 * The SDK keeps its start in statics, which outlive one test under Robolectric: each test starts from none.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    public static void forgetStart() throws Exception {
        for (Class<?> type : new Class<?>[]{AdConfig.class, SourceManager.class}) {
            // Sets the private static sInstance of AdConfig and of SourceManager to null. Both
            // classes must keep a field with exactly that name, or this throws
            // NoSuchFieldException. Callers run it before AdConfig.init.
            Field instance = type.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
