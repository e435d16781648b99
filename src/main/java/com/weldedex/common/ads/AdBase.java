/*
 * Base for the ad classes here: holds the host activity, an optional container view and the
 * listener that subclasses set and notify.
 */
package com.weldedex.common.ads;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdBase {
    protected Activity activity;
    protected ViewGroup container;
    protected AdListener listener;

    public AdBase(Activity activity) {
        this.activity = activity;
    }

    public abstract void setListener(AdListener listener);
    public abstract void load();
    public abstract void show();
    public abstract void hide();
}
