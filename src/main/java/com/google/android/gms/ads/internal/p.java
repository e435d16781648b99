/*
 * Annotated final class that declares no members.
 */
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ri;

@ri
public final class p {
}
