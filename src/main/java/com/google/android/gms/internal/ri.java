/*
 * Marker annotation retained at runtime, so reflection can detect it.
 */
package com.google.android.gms.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ri {
}
