/*
 * Base for buttons that slide horizontally into place. Each frame moves offsetX towards a
 * cosine-shaped target, and then subclasses draw through applyOffset.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public abstract class SlideEffect extends TouchButton {

    /**
     * Negative by default, so the slide starts at -150 and its target reaches 0 when progress
     * reaches 1.
     */
    protected float maxOffset = -150.0f;
    private float currentOffset;

    public SlideEffect(Context context, int id) {
        super(context, id);
    }

    @Override
    public final void drawSelf(GL10 unused, float progress) {
        // Ease the offset a third of the way towards a cosine-shaped target
        currentOffset = (float) (maxOffset * Math.cos(Math.PI * progress / 2));
        offsetX += (currentOffset - offsetX) / 3.0f;
        applyOffset(progress);
    }

    public abstract void applyOffset(float progress);

    @Override
    public final void setVisibilityAnimated(Visibility visible, boolean immediate) {
        super.setVisibilityAnimated(visible, immediate);
        if (visible == Visibility.VISIBLE) {
            // Snaps to the start of the slide on becoming visible, so the next frames ease in from
            // maxOffset.
            currentOffset = offsetX = maxOffset;
        }
    }

}
