/*
 * Checked exception that only wraps another throwable as its cause.
 */
package com.weldedex.zalremex;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
