/*
 * Immutable carrier pairing a transport and an api with a request id; every field is final and set
 * once by the constructor without checks.
 */
package com.google.android.gms.internal;

public final class RegistrationHolder {
    public final com.google.android.gms.common.api.l<?> api;
    public final int requestId;
    public final xm transport;

    public RegistrationHolder(xm transport, int requestId, com.google.android.gms.common.api.l<?> api) {
        this.transport = transport;
        this.requestId = requestId;
        this.api = api;
    }
}
