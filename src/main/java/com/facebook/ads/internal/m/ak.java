/*
 * Holds a response's status code; a() is true only when that code is 200.
 */
package com.facebook.ads.internal.m;

public final class ak {
    private int a;

    public ak(com.facebook.ads.internal.i.a.n httpResponse) {
        this.a = httpResponse.a;
    }

    public final boolean a() {
        return this.a == 200;
    }
}
