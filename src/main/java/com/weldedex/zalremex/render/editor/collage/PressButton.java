/*
 * Draws a pressable add button made of a frame sprite, a thumbnail that cross-fades when replaced,
 * and an add icon, all sinking by up to 10 units while pressed. initLayout must run before
 * drawing, since it sets the frame sprite, size and gesture detector; each frame drawSelf rebuilds
 * the thumbnail, eases the press offset and draws the layers back to front.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.camera.PreviewSprite;

import javax.microedition.khronos.opengles.GL10;

public final class PressButton extends PreviewSprite {

    public PressButton(Context context) {
        super(context);

        useSmallScale();
    }

    public final void setRenderView(RenderView p) {
        renderView = p;
    }

    @Override
    public final void initLayout() {
        itemId = 517;
        thumbSprite = RenderView.SPRITE
                .get(8);
        // 62 by 54 with the pivot at its center.
        super.setLayout(0, 0, 62, 54, 31, 27);

        currentOffset = 0;
        targetOffset = 0;

        initGestureDetector();
    }

    @Override
    public final void drawSelf(GL10 gl, float parentAlpha) {
        final float absX = getAbsoluteX();
        final float absY = getAbsoluteY();

        // Runs every frame, before the thumbnail slots are read.
        rebuildThumbnail();

        if (state == TouchButton.ButtonState.PRESSED) {
            targetOffset = 10;
        } else {
            targetOffset = 0;
        }

        // Eases a third of the way each frame: pressing from 0 gives about 3.3, 5.6 and 7.0 on the
        // way to 10.
        currentOffset += (targetOffset - currentOffset) / 3.0f;

        final float thumbX = absX - 9.5f;
        final float thumbY = absY - 3.5f;
        thumbSprite.drawRotatedAround(thumbX,
                thumbY, 0, currentOffset, -getRotation(), parentAlpha
        );

        if (flashing) {
            // The swap flash lasts 250 ms; the previous thumbnail, in the other of the two slots,
            // stays at full alpha while the new one fades in over it.
            float ratio = (float) (System.currentTimeMillis() - flashStartTime) / 250.0f;
            if (ratio > 1) {
                flashing = false;
                ratio = 1;
            }

            // Draw both images while switching
            if (thumbnailSprites[(activeIndex + 1) % 2] != null) {
                thumbnailSprites[(activeIndex + 1) % 2].drawOrbitingScaled(absX - 8.5f, absY - 2.5f, currentOffset,
                        thumbScale, -getRotation(), parentAlpha);
            }

            float alpha = parentAlpha * ratio;

            if (thumbnailSprites[activeIndex] != null) {
                thumbnailSprites[activeIndex].drawOrbitingScaled(absX - 8.5f, absY - 2.5f, currentOffset, thumbScale,
                        -getRotation(), alpha);
            }
        } else {
            if (thumbnailSprites[activeIndex] != null) {
                thumbnailSprites[activeIndex].drawOrbitingScaled(absX - 8.5f, absY - 2.5f, currentOffset, thumbScale,
                        -getRotation(), parentAlpha);
            }
        }

        // The add icon sits 16 right and 12 down from the button origin, moves with the press
        // offset, and uses the tapped sprite while pressed.
        final float buttonX = absX + 16;
        final float buttonY = absY + 12 + currentOffset;
        if (state == TouchButton.ButtonState.PRESSED) {
            RenderView.SPRITE.get(SR.btn_collage_add_tap).drawAt(
                    buttonX, buttonY, parentAlpha);
        } else {
            RenderView.SPRITE.get(SR.btn_collage_add_nor).drawAt(
                    buttonX, buttonY, parentAlpha);
        }
    }
}
