/*
 * A square button near the lower left of the preview that shows one sprite per aspect ratio and
 * steps through the ratios on request. setAspectRatio stores the ratio, picks its sprite and
 * widens the button to that sprite's width, and nextRatio advances by enum ordinal, wrapping to
 * the first ratio. The original flag decides whether ORIGINAL is part of that cycle. layout sets
 * only the position, with a fixed 50x50 box that the next setAspectRatio call widens again.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;

import javax.microedition.khronos.opengles.GL10;

public final class AspectRatioButton extends TouchButton {
    AspectRatio ratio     = AspectRatio.BG_1_1;
    boolean     original  = false;
    private int spriteId;

    public AspectRatioButton(Context context) {
        super(context, -1);
    }

    /**
     * The y position is measured up from the bottom of the preview; without crop the button also
     * clears ConfirmDialog's panel height, so it sits higher.
     */
    public void layout(boolean cropEnabled) {
        if (cropEnabled) {
            setLayout(16, RenderView.previewHeight - 140 - 50 - 16, 50, 50, 0, 0);
        } else {
            setLayout(16, RenderView.previewHeight - ConfirmDialog.panelHeight - 12 - 120 - 50 - 16, 50, 50, 0, 0);
        }
    }

    @Override
    public void drawSelf(GL10 gl, float alpha) {
        float absX = getAbsoluteX();
        float absY = getAbsoluteY();
        RenderView.SPRITE.get(spriteId).drawAt(absX + getWidth() / 2.0f, absY + getHeight() / 2.0f, alpha);
    }

    /**
     * The sprite width replaces the button width while x, y and height are kept, so the touch area
     * follows the drawn icon.
     */
    public void setAspectRatio(AspectRatio ratio) {
        this.ratio = ratio;
        if (this.ratio == AspectRatio.BG_1_1) {
            spriteId = 320;
        } else if (this.ratio == AspectRatio.BG_4_5) {
            spriteId = 321;
        } else if (this.ratio == AspectRatio.BG_1dot91_1) {
            spriteId = 322;
        } else {
            // This branch covers ORIGINAL, the only constant the checks above leave out.
            spriteId = 319;
        }

        int spriteWidth = (int) RenderView.SPRITE.get(spriteId).width;
        setLayout(getX(), getY(), spriteWidth, getHeight(), 0, 0);
    }

    /**
     * Example: with original false the cycle size is 3, so from BG_1dot91_1 (ordinal 2) next
     * becomes 3, wraps to 0 and gives BG_1_1; with original true the same step gives ORIGINAL.
     */
    public AspectRatio nextRatio() {
        // ORIGINAL is only part of the cycle when it is allowed
        int size = original ? AspectRatio.values().length : AspectRatio.values().length - 1;
        int next = ratio.ordinal() + 1;
        if (next >= size) {
            next = 0;
        }
        AspectRatioButton.this.setAspectRatio(AspectRatio.values()[next]);
        return ratio;
    }

    public static enum AspectRatio {
        /**
         * ORIGINAL has to stay the last constant, because nextRatio drops it from the cycle by
         * shortening the count by one.
         */
        BG_1_1(1, 1), BG_4_5(.8f, 1), BG_1dot91_1(1, 0.5235602f), ORIGINAL(0, 0);

        public float widthRatio;
        public float heightRatio;

        AspectRatio(float w, float h) {
            widthRatio = w;
            heightRatio = h;
        }
    }
}
