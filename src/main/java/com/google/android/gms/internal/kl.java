/*
 * Declares a single call turning a pf request into ne, throwing zzr.
 */
package com.google.android.gms.internal;

public interface kl {

	ne a(pf<?> request) throws zzr;

}
