package com.sollara.zalremex.exif.metadata;

/**
 * A tag is missing or its value can't be read as the type asked for.
 */
public class MetadataException extends Exception {
    public MetadataException(String message) {
        super(message);
    }
}
