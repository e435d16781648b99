/*
 * Passes an implementation class name to the zzg superclass and turns the binders it yields into
 * typed interfaces. s converts a binder to kg. gm wraps the context, calls the kg's a with it and
 * a fixed int, and converts the returned binder to kf.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.zzg;

@ri
public final class ko extends zzg
{

    public ko()
    {
        super("com.google.android.gms.ads.MobileAdsSettingManagerCreatorImpl");
    }

    @Override
    protected final Object s(IBinder ibinder)
    {
        return kg.a_2.U(ibinder);
    }

    public final kf gm(Context context)
    {
        kf settingManager = null;

            try {
            com.google.android.gms.dynamic.c wrapper = com.google.android.gms.dynamic.d.aT(context);
            IBinder binder = ((kg)fT(context)).a(wrapper, 10084000);
            settingManager = kf.a_2.T(binder);
        }
        catch(RemoteException remoteexception)
        {
            ux.f("Could not get remote MobileAdsSettingManager.", remoteexception);
        }
        catch (zzg.zza loadException) {
            ux.f("Could not get remote MobileAdsSettingManager.", loadException);
        }
       // Returns null if the remote call fails or zzg reports a load error.
       return settingManager;
    }


}
