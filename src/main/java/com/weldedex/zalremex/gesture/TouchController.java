/*
 * Turns Android touch events into pan and pinch-zoom calls on viewController, with pixel distances
 * given as fractions of the target's width and height. onTouch keeps the last anchor point, the
 * last two-finger span and the dragging flag between calls, so each event is measured against the
 * one before it. ACTION_DOWN must arrive first to set the anchor for a one-finger pan.
 */
package com.weldedex.zalremex.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touches into pan (one finger, past the touch slop) and pinch zoom (two fingers) on its
 * ViewController.
 */
public final class TouchController {
    public ViewController viewController;
    /** Off while a tool takes the touches itself. */
    public boolean enabled = true;

    private final float touchSlop;
    /**
     * Anchor in pixels for the next move; a lastSpan of 0 means there is no pinch baseline yet.
     */
    private float lastX, lastY, lastSpan;
    private boolean dragging;

    public TouchController(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * target is the rectangle the image is shown in, or the node that shows it, whose size the
     * display model holds; that size turns pixels into fractions. Returns whether the touch was
     * used.
     */
    public boolean onTouch(Object target, MotionEvent event) {
        if (!enabled || viewController == null) {
            return false;
        }
        // The floor of 1 keeps the divisions below finite when the target has an empty or negative
        // size.
        float width = Math.max(1.0f, widthOf(target));
        float height = Math.max(1.0f, heightOf(target));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                lastX = midX(event);
                lastY = midY(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Skips zooming right after a finger lifts (lastSpan 0). For example, a span
                    // growing from 100 to 200 px zooms by a factor of 2 about the midpoint.
                    if (lastSpan > 0 && span > 0) {
                        viewController.zoom(span / lastSpan, midX(event) / width, midY(event) / height);
                    }
                    lastSpan = span;
                    lastX = midX(event);
                    lastY = midY(event);
                    return true;
                }
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // The slop is only checked before dragging starts; after that, every move pans.
                if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                // Negated so the content follows the finger: moving 50 px right on a 500 px wide
                // target pans by -0.1.
                viewController.pan(-dx / width, -dy / height);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpan = 0;
                // Picks the finger that stays down, so the pan anchor does not jump to the lifted
                // one.
                int up = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(up);
                lastY = event.getY(up);
                return true;
            default:
                // Consumes the final up event only if it ended a drag.
                return dragging;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float midX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    private float widthOf(Object target) {
        // Any target other than a RectF takes the view controller's size.
        return target instanceof RectF ? ((RectF) target).width() : viewController.getViewWidth();
    }

    private float heightOf(Object target) {
        return target instanceof RectF ? ((RectF) target).height() : viewController.getViewHeight();
    }
}
