/*
 * Base for ads shown inside a layout, storing area, type, start and interval position values and
 * the contentView a subclass creates.
 */
package com.weldedex.common.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdPlacement extends AdBase {
    protected View contentView;
    protected String adArea;
    protected String adType;
    protected int adStartPos;
    protected int adIntervalPos;

    public AdPlacement(Activity activity, String adArea, String adType, int startPos, int intervalPos) {
        super(activity);
        this.adArea = adArea;
        this.adType = adType;
        this.adStartPos = startPos;
        this.adIntervalPos = intervalPos;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Moves contentView from the current container into parent, which then becomes the container;
     * nothing happens until both are set. removeAllViews clears every child of the old container,
     * not only the ad.
     */
    public final void reattachTo(ViewGroup parent) {
        if(contentView != null && container != null) {
            container.removeAllViews();
            parent.addView(contentView);
            container = parent;
        }
    }
}
