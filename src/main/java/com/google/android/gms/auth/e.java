/*
 * Builds an aw for the category Auth with the given tags.
 */
package com.google.android.gms.auth;

import com.google.android.gms.internal.aw;

public final class e {
    public static aw o(String... tags) {
        return new aw("Auth", tags);
    }
}
