/*
 * Declares three callbacks: two without arguments, one taking a View.
 */
package com.google.android.gms.ads.internal;

import android.view.View;

public interface h {

    void afq();

    void afr();

    void cw(View view);
}
