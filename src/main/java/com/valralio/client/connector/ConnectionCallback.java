/*
 * Receives what ServiceClient reports: onConnected carries the binder and a session holding both
 * keys; the other four report a timeout, a lost service, a refusal or a missing permission.
 */
package com.valralio.client.connector;

import com.valralio.crypto.SecureSession;
import com.valralio.ipc.iap.IapRequest;

public interface ConnectionCallback {
    void onConnected(IapRequest requestBinder, SecureSession session);

    void onTryBindTimeout();

    void onDisconnected();

    void onNotAllowed();

    void onPermissionRequired();
}
