package com.sollara.zalremex.exif.jpeg;

/**
 * The data is not a JPEG file, or its segments are cut short.
 */
public class JpegProcessingException extends Exception {
    public JpegProcessingException(String message) {
        super(message);
    }
}
