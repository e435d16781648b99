/*
 * Holds the outcome of one call, either a result with an fr.a_2 value or a zzr error. The
 * factories a and d fill exactly one side and leave the other null.
 */
package com.google.android.gms.internal;

public final class rg<T> {

    public final T result;
    public final fr.a_2 eia;
    public final zzr eib;

    public boolean eic = false;

    private rg(T result, fr.a_2 callback) {
        this.result = result;
        this.eia = callback;
        this.eib = null;
    }

    private rg(zzr error) {
        this.result = null;
        this.eia = null;
        this.eib = error;
    }

    public static <T> rg<T> a(T result, fr.a_2 callback) {
        return new rg<>(result, callback);
    }

    public static <T> rg<T> d(zzr error) {
        return new rg<>(error);
    }

    /**
     * Success depends only on eib being null, so a value built by a with a null result still
     * counts as success.
     */
    public boolean isSuccess() {
        return eib == null;
    }

    public interface b<T> {
        void aZ(T resp);
    }

    public interface a_2 {
        void e(zzr error);
    }

}
