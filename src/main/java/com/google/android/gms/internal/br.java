/*
 * Client bound to Config.API whose a method sends a request through bk.dwb using the inherited dol
 * handle.
 */
package com.google.android.gms.internal;

import android.content.Context;

/**
 * Client for the Config Api.
 */
public final class br extends com.google.android.gms.common.api.l<Object> {

  public com.google.android.gms.common.api.d<bl.b> a(bl.a_2 request) {
    return bk.dwb.a(dol, request);
  }

  public br(Context context) {
    super(context, bk.dnj, new xn());
  }

}
