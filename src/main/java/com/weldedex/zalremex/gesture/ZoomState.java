package com.weldedex.zalremex.gesture;

import java.util.Observable;

/**
 * Pan and zoom of an image shown in a view. centerX and centerY are the image point, as a fraction
 * of its size, that sits at the view centre; zoom 1 shows the whole image fitted to the view.
 */
public final class ZoomState extends Observable {
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float zoom = 1.0f;

    public void setCenterX(float centerX) {
        if (this.centerX != centerX) {
            this.centerX = centerX;
            setChanged();
        }
    }

    public void setCenterY(float centerY) {
        if (this.centerY != centerY) {
            this.centerY = centerY;
            setChanged();
        }
    }

    public void setZoom(float zoom) {
        if (this.zoom != zoom) {
            this.zoom = zoom;
            setChanged();
        }
    }

    /**
     * The zoom along one axis for the given ratio of the content's aspect to the view's: the axis
     * that the fitted image leaves short is zoomed less.
     */
    public float getScaledZoom(float aspectQuotient) {
        return Math.min(zoom, zoom * aspectQuotient);
    }
}
