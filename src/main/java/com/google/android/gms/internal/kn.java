/*
 * Process-wide singleton that obtains and initializes the setting manager (kf) once. Both the
 * instance lookup and the initialization lock on diI, so concurrent callers cannot create two
 * instances or initialize twice.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

@ri
public final class kn
{
    private static final Object diI = new Object();
    private static kn dUy;
    private kf dUz;

    private kn()
    {
    }

    public static kn asq()
    {
        synchronized (diI)
        {
            if (dUy == null)
                dUy = new kn();
            return dUy;
        }
    }

    public final void bi(Context context, String applicationCode)
    {
        
           
                synchronized (diI) {
                    // Once dUz is set, later calls do nothing: they ignore a new applicationCode
                    // and skip the null context check.
                    if (dUz == null)
                    {
                        if (context == null)
                            throw new IllegalArgumentException("Context cannot be null.");
                        try
                        {
                            // dUz is assigned before wl runs, so if wl or fE throws, the field
                            // stays set and later calls skip initialization.
                            dUz = js.asf().gk(context);
                            dUz.wl();
                            if (applicationCode != null)
                                dUz.fE(applicationCode);
                        }
                        catch (RemoteException remoteexception)
                        {
                            ux.f("Fail to initialize or set applicationCode on mobile ads setting manager", remoteexception);
                        }
                    }
                }
    }

}
