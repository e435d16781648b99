/*
 * Keeps at most one directory per class in insertion order, so iteration follows the order in
 * which getDirectory first created each one. hasDirectory checks presence without creating
 * anything.
 */
package com.sollara.zalremex.exif.metadata;

import com.sollara.zalremex.exif.lang.Rational;

import java.util.LinkedHashMap;

/**
 * The EXIF directories of one image. getDirectory makes a directory that is not there yet.
 * bigEndian is the byte order of the EXIF last read, which the writer keeps.
 */
public class Metadata {
    /**
     * Shared by all instances; readTiff overwrites it on each EXIF read.
     */
    public static boolean bigEndian = true;

    private final LinkedHashMap<Class<? extends MetadataDirectory>, MetadataDirectory> directories =
            new LinkedHashMap<Class<? extends MetadataDirectory>, MetadataDirectory>();

    @SuppressWarnings("unchecked")
    public <T extends MetadataDirectory> T getDirectory(Class<T> type) {
        MetadataDirectory directory = directories.get(type);
        if (directory == null) {
            try {
                // Needs an accessible no-argument constructor; a failure is rethrown as
                // IllegalArgumentException naming the class.
                directory = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            directories.put(type, directory);
        }
        // The cast holds because each directory is stored under its own class.
        return (T) directory;
    }

    public boolean hasDirectory(Class<? extends MetadataDirectory> type) {
        return directories.containsKey(type);
    }

    public int getDirectoryCount() {
        return directories.size();
    }

    public static void setInt(MetadataDirectory directory, int tag, int value) {
        directory.setObject(tag, value);
    }

    public static void setString(MetadataDirectory directory, int tag, String value) {
        directory.setObject(tag, value);
    }

    public static void setRationalArray(MetadataDirectory directory, int tag, Rational[] value) {
        directory.setObject(tag, value);
    }
}
