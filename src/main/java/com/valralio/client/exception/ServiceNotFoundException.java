package com.valralio.client.exception;

/**
 * The store's billing service is not installed on the device.
 */
public class ServiceNotFoundException extends Exception {
    public ServiceNotFoundException(String message) {
        super(message);
    }
}
