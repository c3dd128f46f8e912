/*
 * A process-wide registry keyed by the downloaded file's path. scan adds or refreshes an entry
 * while the file exists and drops it once the file is gone.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps that ads downloaded and the user has not installed yet, by their file.
 */
public class InstallReminderManager {
    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    /**
     * A ConcurrentHashMap, so scans from several threads need no lock. A later scan of the same
     * path replaces the earlier data.
     */
    private final Map<String, InstallAppData> pending = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app to remind of while its downloaded file is there.
     */
    public void scan(InstallAppData data) {
        // Data with a null path is ignored entirely, neither kept nor removed.
        if (data.getFilePath() != null && new File(data.getFilePath()).exists()) {
            pending.put(data.getFilePath(), data);
        } else if (data.getFilePath() != null) {
            pending.remove(data.getFilePath());
        }
    }
}
