/*
 * Base for ads built from an AdInfo record, tracking a request state that starts at NONE and a
 * 10000 ms timeout value. display() does not use the subclass's own loading: it lazily wraps the
 * same AdInfo in a CustomAd, reports onAdLoaded, then shows that delegate.
 */
package com.weldedex.common.ads;

import android.app.Activity;

import com.weldedex.zalremex.sns.itemshop.data.AdInfo;

public abstract class AdDisplayer extends AdBase {
    public enum RequestState { NONE, REQUEST, REQUEST_FAIL, REQUEST_SUCCESS }
    protected RequestState state = RequestState.NONE;
    protected long timeoutMillis = 10000L;

    protected AdInfo adInfo;
    protected AdBase delegate = null;

    public AdDisplayer(Activity activity, AdInfo adInfoItem) {
        super(activity);
        this.adInfo = adInfoItem;
    }

    public abstract void init();

    public final void display(AdListener listener) {
        // The delegate is created once, so it keeps the listener passed to the first display()
        // call; later listeners still get this onAdLoaded.
        if(delegate == null) {
            delegate = new CustomAd(activity, adInfo);
            delegate.setListener(listener);
        }
        listener.onAdLoaded();
        delegate.show();
    }

    public final RequestState getState() {
        return state;
    }
}
