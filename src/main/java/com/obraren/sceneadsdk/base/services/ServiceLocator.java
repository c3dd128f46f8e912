/*
 * A static, concurrent map from an interface class to its instance. A later register for the same
 * class replaces the earlier instance.
 */
package com.obraren.sceneadsdk.base.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the SDK's services by their interface; the start registers them.
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        // Returns null for a type that was never registered.
        return type.cast(SERVICES.get(type));
    }
}
