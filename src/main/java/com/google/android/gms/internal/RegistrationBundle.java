/*
 * Mutable holder for one public ListenerRegistration, null until assigned.
 */
package com.google.android.gms.internal;

public final class RegistrationBundle {
    public ListenerRegistration<com.google.android.gms.common.api.a_2.c, ?> registration;
}
