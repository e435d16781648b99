/*
 * A button drawn from a sprite, which also sets its size and pivot, that slides down while pressed
 * and can cross-fade between two sprites. Each drawSelf frame eases a press offset toward its
 * target and draws at the absolute position shifted by it, then, when an extra id is set and found
 * in RenderView.PrimarySpriteCache, draws the first cached sprite for that id below the button's
 * middle.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.GestureDetector;

import javax.microedition.khronos.opengles.GL10;

public final class TexturedButton extends TouchButton {
    private int textureId;
    private float pressOffset;
    private float targetPressOffset;

    private TexturedButton(final Context context, final int itemId) {
        super(context, itemId);
        this.textureId = -1;
        // Gesture callbacks are delivered through the shared main-thread handler.
        this.gestureDetector = new GestureDetector(this.mContext, new TouchGestureListener(), getMainHandler());
    }

    public TexturedButton(final Context context, final int itemId, final Sprite sprite, final int textureId) {
        this(context, itemId);
        Sprite sprite2;
        if (sprite != null) {
            sprite2 = sprite;
        } else {
            sprite2 = null;
        }
        // Sprite size and pivot are truncated to whole units.
        this.setLayout(0.0f, 0.0f, (int) sprite2.width, (int) sprite2.height, (int) sprite2.pivotX, (int) sprite2.pivotY);
        // The second slot starts empty, so drawSelf uses the single-sprite path until it is
        // filled.
        this.textures = new Sprite[]{sprite, null};
        this.texture = null;
        this.textureId = textureId;
    }

    /**
     * Each frame covers a third of the remaining distance toward 10 when pressed, else 0: from
     * rest, 3.33, 5.56, 7.04, so the speed depends on frame rate.
     */
    private float animatePressOffset(final float baseY) {
        if (this.state == ButtonState.PRESSED) {
            this.targetPressOffset = 10.0f;
        } else {
            this.targetPressOffset = 0.0f;
        }
        this.pressOffset += (this.targetPressOffset - this.pressOffset) / 3.0f;
        return this.pressOffset + baseY;
    }

    @Override
    public final void drawSelf(final GL10 gl10, final float alpha) {
        final float absoluteX = this.getAbsoluteX();
        final float animatePressOffset = this.animatePressOffset(this.getAbsoluteY());
        if (this.textures[1] != null) {
            // Cross-fade: the first sprite's alpha falls as animation progress rises, the second's
            // rises, both scaled by the node's fade.
            final float fadeProgress = this.getAnimationProgress() * alpha;
            this.textures[0].drawAt(absoluteX, textureOffsetY + animatePressOffset, (1.0f - this.getAnimationProgress()) * alpha);
            this.textures[1].drawAt(absoluteX, textureOffsetY + animatePressOffset, fadeProgress);
        } else {
            this.textures[0].drawAt(absoluteX, textureOffsetY + animatePressOffset, alpha);
        }
        // An id of -1 means no extra sprite.
        if (this.textureId != -1 && RenderView.PrimarySpriteCache.get(this.textureId) != null) {
            RenderView.PrimarySpriteCache.get(this.textureId)[0].drawAt(absoluteX, animatePressOffset + textureOffsetY + this.getHeight() / 2.0f + 10.0f, alpha);
        }
    }
}
