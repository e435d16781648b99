/*
 * Back-button sprite that sinks while pressed and eases back when released. Each applyOffset call
 * moves the drawn vertical offset a third of the way toward its target: 10 while pressed, 0
 * otherwise.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SlideEffect;
import com.weldedex.zalremex.render.TouchButton;

public final class PressableButton extends SlideEffect {
    private float currentOffsetY;
    private float targetOffsetY;

    public PressableButton(Context c) {
        super(c, 0);
        setLayout(39, 66, 50, 50, 25, 25);
        currentOffsetY = 0.0F;
        targetOffsetY = 0.0F;
        maxOffset = 120F;
    }

    @Override
    public final void applyOffset(float a) {
        float xx = getAbsoluteX();
        float yy = getAbsoluteY();
        if(state == TouchButton.ButtonState.PRESSED) {
            targetOffsetY = 10F;
        } else {
            targetOffsetY = 0.0F;
        }
        // Easing example while pressed, starting from 0: 3.33, then 5.56, then 7.04. Each step
        // closes a third of the remaining gap, so the offset approaches 10 but never quite reaches
        // it.
        currentOffsetY += (targetOffsetY - currentOffsetY) / 3F;
        RenderView.SPRITE.get(SR.ic_filter_back).drawAt(xx, yy + currentOffsetY, a);
    }
}
