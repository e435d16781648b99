package com.weldedex.zalremex.gesture;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps a ZoomState within bounds: zoom between MIN_ZOOM and MAX_ZOOM, and the centre where no
 * empty border shows beside the zoomed image. Touch input moves it through pan and zoom.
 */
public final class ViewController implements Observer {
    static final float MIN_ZOOM = 1.0f;
    static final float MAX_ZOOM = 8.0f;

    public final ZoomState zoomState = new ZoomState();
    private DisplayModel displayModel;

    public void setDisplayModel(DisplayModel displayModel) {
        if (this.displayModel != null) {
            this.displayModel.deleteObserver(this);
        }
        this.displayModel = displayModel;
        displayModel.addObserver(this);
    }

    /** Moves the view by a fraction of its size: dx 0.1 pans one tenth of the view to the left. */
    public void pan(float dx, float dy) {
        float aspect = getAspectQuotient();
        zoomState.setCenterX(zoomState.centerX + dx / zoomState.getScaledZoom(aspect));
        zoomState.setCenterY(zoomState.centerY + dy / zoomState.getScaledZoom(1.0f / aspect));
        update();
    }

    /** Zooms by factor, keeping the view point (x, y), as fractions of the view, in place. */
    public void zoom(float factor, float x, float y) {
        float aspect = getAspectQuotient();
        float oldX = zoomState.getScaledZoom(aspect);
        float oldY = zoomState.getScaledZoom(1.0f / aspect);
        zoomState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomState.zoom * factor)));
        float newX = zoomState.getScaledZoom(aspect);
        float newY = zoomState.getScaledZoom(1.0f / aspect);
        zoomState.setCenterX(zoomState.centerX + (x - 0.5f) * (1.0f / oldX - 1.0f / newX));
        zoomState.setCenterY(zoomState.centerY + (y - 0.5f) * (1.0f / oldY - 1.0f / newY));
        update();
    }

    /** Sets the centre to the image middle moved by the given fractions. */
    public void setOffset(float x, float y) {
        zoomState.setCenterX(0.5f + x);
        zoomState.setCenterY(0.5f + y);
        update();
    }

    /** Clamps the state and tells its observers of a change. */
    public void update() {
        float aspect = getAspectQuotient();
        zoomState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomState.zoom)));
        zoomState.setCenterX(clampCenter(zoomState.centerX, zoomState.getScaledZoom(aspect)));
        zoomState.setCenterY(clampCenter(zoomState.centerY, zoomState.getScaledZoom(1.0f / aspect)));
        zoomState.notifyObservers();
    }

    @Override
    public void update(Observable observable, Object data) {
        update();
    }

    float getViewWidth() {
        return displayModel == null ? 0 : displayModel.viewWidth;
    }

    float getViewHeight() {
        return displayModel == null ? 0 : displayModel.viewHeight;
    }

    private float getAspectQuotient() {
        return displayModel == null ? 1.0f : displayModel.getAspectQuotient();
    }

    /** With the image narrower than the view on an axis the centre stays at the middle. */
    private static float clampCenter(float center, float axisZoom) {
        if (axisZoom <= 1.0f) {
            return 0.5f;
        }
        float half = 0.5f / axisZoom;
        return Math.max(half, Math.min(1.0f - half, center));
    }
}
