/*
 * Static file helpers: a character filter for file names and a recursive emptying of a folder.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.File;

public class FileUtils {

    /**
     * The name with every character that a file name can't hold replaced by '_'.
     */
    public static String sanitize(String name) {
        // Example: "a b/c.txt" becomes "a_b_c.txt"; null stays null.
        return name == null ? null : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void clearDir(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null when the path is missing or is not a folder, so such a path does
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Empties a subfolder first, because File.delete fails on a non-empty folder; a
                // failed delete is ignored.
                clearDir(file.getPath());
            }
            file.delete();
        }
    }
}
