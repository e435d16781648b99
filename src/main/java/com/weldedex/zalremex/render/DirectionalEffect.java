/*
 * Base for renderable dials that slide in along one axis. The direction picks horizontal or
 * vertical movement and the sign of the offset. Each frame eases the offset towards a cosine
 * curve, and then subclasses draw through applyOffset. Becoming visible snaps the offset to its
 * full start value.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public abstract class DirectionalEffect extends RotatingDial {

    protected Direction direction;
    protected float maxOffset = 150.0f;
    protected float verticalOffset;
    protected float horizontalOffset;
    protected boolean horizontal = true;
    public DirectionalEffect(Context context, float x, float y,
                             Sprite center, Sprite dots, Direction direction) {
        super(context, 2003, x, y, center, dots, null);
        this.direction = direction;
        // Both constructors call initialize only after direction is set, because orientation and
        // sign are both read from it.
        initialize();
    }

    public DirectionalEffect(Context context, int id, Direction direction) {
        super(context, id);
        this.direction = direction;
        initialize();
    }

    private void updateOrientation() {
        if (direction == Direction.HORIZONTAL_LEFT_RIGHT || direction == Direction.HORIZONTAL_RIGHT_LEFT) {
            horizontal = true;
        } else {
            horizontal = false;
        }
    }

    private void initialize() {
        updateOrientation();
        applyDirectionSign();
    }

    /**
     * Fixes the sign of maxOffset from the direction: left-to-right and top-down keep 150, while
     * right-to-left and bottom-up turn it into -150.
     */
    private void applyDirectionSign() {
        switch (direction) {
            case HORIZONTAL_LEFT_RIGHT:
            case VERTICAL_TOP_DOWN:
                maxOffset = Math.abs(maxOffset);
                break;
            case HORIZONTAL_RIGHT_LEFT:
            case VERTICAL_BOTTOM_UP:
                maxOffset = -Math.abs(maxOffset);
                break;
            default:
                break;
        }
    }

    @Override
    public final void drawSelf(GL10 gl10, float progress) {
        if (horizontal) {
            // The target is maxOffset at progress 0 and 0 at progress 1. For maxOffset 150 and
            // progress 0.5 it is about 106. The current offset then covers a third of the
            // remaining gap each frame; for example, going from 150 towards 0 it moves to 100.
            horizontalOffset = (float) (maxOffset * Math.cos(Math.PI * progress / 2));
            offsetX += (horizontalOffset - offsetX) / 3.0f;
        } else {
            verticalOffset = (float) (maxOffset * Math.cos(Math.PI * progress / 2));
            offsetY += (verticalOffset - offsetY) / 3.0f;
        }
        applyOffset(gl10, progress);
    }

    public abstract void applyOffset(GL10 gl10, float progress);

    @Override
    public final void setVisibilityAnimated(Visibility visible, boolean immediate) {
        super.setVisibilityAnimated(visible, immediate);
        if (visible == Visibility.VISIBLE) {
            if (horizontal) {
                // Starts the slide from its full offset, so the following frames ease in from
                // there rather than from wherever the last animation stopped.
                horizontalOffset = offsetX = maxOffset;
            } else {
                verticalOffset = offsetY = maxOffset;
            }
        }
    }

    public enum Direction {
        VERTICAL_BOTTOM_UP,
        VERTICAL_TOP_DOWN,
        HORIZONTAL_LEFT_RIGHT,
        HORIZONTAL_RIGHT_LEFT
    }

}
