package com.weldedex.zalremex.data.migration;

import java.io.File;

/**
 * File helpers for moving old item sets out of the way.
 */
public final class MigrationFileUtils {

    private MigrationFileUtils() {
    }

    /**
     * Deletes a folder with everything in it.
     */
    public static void deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
