/*
 * A thin wrapper over the delegate euG. Each of its two methods makes one call on euG with true
 * and rethrows RemoteException as RuntimeRemoteException.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class i {
    private final com.google.android.gms.maps.a.j euG;

    i(com.google.android.gms.maps.a.j delegate) {
        this.euG = delegate;
    }

    public final void axu() {
        try {
            this.euG.eI(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void axv() {
        try {
            this.euG.eN(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
