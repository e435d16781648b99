/*
 * Receives a throwable with a message, while the nested a_2 discards every report.
 */
package com.google.android.gms.internal;

public interface rh {
    void b(Throwable t, String message);

    final class a_2 implements rh {
        @Override
        public final void b(Throwable t, String message) {
        }
    }
}
