/*
 * Fronts an interstitial ad through a delegate (ka) that is created only on the first load. Each
 * setter stores its listener locally and forwards a wrapped copy only if the delegate already
 * exists. hO builds the delegate through js.asf() and then replays every stored non-null listener
 * onto it. setAdUnitId must come before the first load, and show needs a loaded delegate;
 * otherwise an IllegalStateException is thrown. RemoteExceptions are caught and passed to ux.f
 * instead of propagating.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

@ri
public final class km
{
	private final ow dUk;
	private final Context mContext;
	private final jo dcP;
	private com.google.android.gms.ads.a_2 dST;
	private jg dSS;
	private com.google.android.gms.ads.a.a_2 dTI;
	private com.google.android.gms.ads.purchase.a_2 dUq;
	private com.google.android.gms.ads.purchase.b dUs;
	private com.google.android.gms.ads.a.b dUr;
	private com.google.android.gms.ads.a.d dUw;
	private com.google.android.gms.ads.c.b zzcI;
	private com.google.android.gms.ads.g dUo;
	private String die;
	private String dhe;
	public boolean dUx;
	private ka dUp;

	public km(Context context)
	{
		this(context, jo.arO());
	}

	private km(Context context, jo requestFactory)
	{
		dUk = new ow();
		mContext = context;
		dcP = requestFactory;
		dUw = null;
	}

	private void hP(String methodName)
	{
		// The check throws only while no delegate exists; the buffer is sized as the name's length
		// plus 63 for the fixed text.
		if (dUp == null)
			throw new IllegalStateException(new StringBuilder(String.valueOf(methodName).length() + 63).append("The ad unit ID must be set on InterstitialAd before ").append(methodName).append(" is called.").toString());
	}

	public final void setAdListener(com.google.android.gms.ads.a_2 listener)
	{
		try
		{
			this.dST = listener;
			if (dUp != null)
			{
				ka delegate = this.dUp;
				ji listenerProxy = null;
				if (listener !=null)
					listenerProxy=new ji(listener);
				delegate.a(listenerProxy);
			}
			return;
		} catch (RemoteException remoteException)
		{
			ux.f("Failed to set the AdListener.", remoteException);
		}

	}

	public final void setAdUnitId(String adUnitId)
	{
		// A second call throws even with the same ID, while setting null leaves the ID unset so a
		// later call is still accepted.
		if (die != null)
			throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
		this.die = adUnitId;
	}

	public final void show()
	{
		try
		{
			// Throws IllegalStateException if the ad has never been loaded, because only hO
			// creates the delegate.
			hP("show");
			dUp.showInterstitial();
			return;
		} catch (RemoteException remoteException)
		{
			ux.f("Failed to show interstitial.", remoteException);
		}

	}

	public final void a(jg listener)
	{
		try
		{
			this.dSS = listener;
			if (dUp != null)
			{
				ka delegate = this.dUp;
				jh clickListenerProxy = null;
				if (listener !=null)
					clickListenerProxy=new jh(listener);
				delegate.a(clickListenerProxy);
			}
			return;
		} catch (RemoteException remoteException)
		{
			ux.f("Failed to set the AdClickListener.", remoteException);
		}

	}

	public final boolean isLoaded()
	{
		boolean ready = false;

		try
		{
			// Without a delegate this returns false instead of throwing.
			if (dUp != null)
				ready = dUp.de();

		} catch (RemoteException remoteException)
		{
			ux.f("Failed to check if ad is ready.", remoteException);
		}

		return ready;
	}

	public final void a(com.google.android.gms.ads.c.b listener)
	{
		try
		{
			this.zzcI = listener;
			if (dUp != null)
			{
				ka delegate = this.dUp;
				sy eventListenerProxy = null;
				if (listener !=null)
					eventListenerProxy=new sy(listener);
				delegate.a(eventListenerProxy);
			}
			return;
		} catch (RemoteException remoteException)
		{
			ux.f("Failed to set the AdListener.", remoteException);
		}

	}

	public final void a(kj request)
	{
		try
		{
			// The delegate is created only on the first load; later loads reuse it.
			if (dUp == null)
				hO("loadAd");

			// The request's class-keyed map is kept in dUk only when the delegate accepts the
			// load.
			if (dUp.b(jo.a(mContext, request)))
				dUk.eeL = request.dUc;
		} catch (RemoteException remoteException)
		{
			ux.f("Failed to load ad.", remoteException);
		}

	}


	private void hO(String methodName)
			throws RemoteException
	{
		// With no ad unit ID, hP always throws here because the delegate is still null, and its
		// message names the calling method.
		if (die == null)
			hP(methodName);
		// dUx chooses between zzec.arQ() and the default zzec constructor for the size passed to
		// the delegate.
		zzec adSizeParcel = dUx ? zzec.arQ() : new zzec();
		dUp = js.asf().b(mContext, adSizeParcel, die, dUk);
		// Listeners set before the first load are attached now, each wrapped the same way the
		// setters wrap them.
		if (dST != null)
			dUp.a(new ji(dST));
		if (dSS != null)
			dUp.a(new jh(dSS));
		if (dTI != null)
			dUp.a(new jq(dTI));
		if (dUq != null)
			dUp.a(new ql(dUq));
		if (dUs != null)
			dUp.a(new qp(dUs), dhe);
		if (dUr != null)
			dUp.a(new ls(dUr));
		if (dUo != null)
			dUp.a(dUo.ddi);
        if (zzcI != null)
            dUp.a(new sy(zzcI));
	}

}
