package com.weldedex.zalremex.gesture;

import java.util.Observable;

/**
 * Sizes of the view and of the content shown in it, in the same units.
 */
public final class DisplayModel extends Observable {
    public float viewWidth;
    public float viewHeight;
    public float contentWidth;
    public float contentHeight;

    public void setSizes(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        setChanged();
    }

    /** Content aspect over view aspect; 1 when a size is not known yet. */
    public float getAspectQuotient() {
        if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            return 1.0f;
        }
        return (contentWidth / contentHeight) / (viewWidth / viewHeight);
    }
}
