/*
 * Keeps one process-wide set of enabled category keys: updateEnabledConfigs replaces the whole
 * set, and isClosed reports whether a key is absent from it.
 */
package com.obraren.sceneadsdk.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * Which log categories are on.
 */
public class LogConfigManager {
    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private final Set<String> enabledValues = new HashSet<>();

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateEnabledConfigs(LogConfigE[] configs) {
        // Clears first, so a category left out of the array turns off, and an empty array turns
        // every category off.
        enabledValues.clear();
        for (LogConfigE config : configs) {
            enabledValues.add(config.getValue());
        }
    }

    /**
     * Both methods lock the instance, so a check never sees a half-rebuilt set; an unknown or null
     * key counts as closed.
     */
    public synchronized boolean isClosed(String value) {
        return !enabledValues.contains(value);
    }
}
