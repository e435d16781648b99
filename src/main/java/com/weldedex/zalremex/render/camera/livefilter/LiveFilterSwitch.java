/*
 * Round switch drawn as a tinted sprite on a rotating dial. Each drawSelf frame eases a press
 * offset and picks one of two sprites from toggled. When enabled, it blends the active and base
 * tints by the dial's animation progress through drawSprite; when disabled, it draws at half
 * opacity instead. The active tint follows cameraState.isIa, which is read at construction and
 * again in updateActiveColor.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RotatingDial;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class LiveFilterSwitch extends RotatingDial {

    private float[] baseColor;
    /**
     * updateActiveColor changes this array in place, so the reference never changes after
     * construction.
     */
    private float[] activeColor;
    
    /**
     * Vertical press offset added to y. It eases toward targetOffset, which is 10 while the switch
     * is pressed and 0 otherwise.
     */
    private float animOffset;
    private float targetOffset;
    
    /**
     * Package-private. toggle() flips it, and drawSelf uses it to choose between sprite 19 and
     * sprite 20.
     */
    boolean toggled;

    public LiveFilterSwitch(Context context) {
        super(context, 1);

        this.setLayout(0, 0, 38, 38, 19, 19);

        animOffset = 0.0f;
        targetOffset = 0.0f;

        baseColor = new float[] {0.2f, 0.2f, 0.2f};
        if (ZalremexCamera.cameraState.isIa) {
            activeColor = new float[] {1, 0.28f, 0.28f};
        } else {
            activeColor = new float[] {0.16f, 0.72f, 0.69f};
        }
    }
    
    @Override
    public final void drawSelf(GL10 gl, float parentOpacity) {
        float x = this.getAbsoluteX();
        float y = this.getAbsoluteY();
        
        if (state == TouchButton.ButtonState.PRESSED) {
            targetOffset = 10.0f;
        } else {
            targetOffset = 0.0f;
        }
        // Each easing step closes a third of the remaining gap, and the step runs twice per frame.
        // From rest, a first pressed frame gives 10/3 = 3.33, then 3.33 + 6.67/3 = 5.56, which is
        // the offset used when drawing.
        animOffset += (targetOffset - animOffset) / 3;

        int spriteId = toggled ? 19 : 20;

        animOffset += (targetOffset - animOffset) / 3;
        y += animOffset;

        float progress = this.getAnimationProgress();

        if (this.isEnabled()) {
            // The sprite is first drawn whole with its current tint at full parentOpacity.
            // drawSprite then layers the active and base tints on top.
            if (RenderView.SPRITE.get(spriteId) != null) {
                RenderView.SPRITE.get(spriteId).drawTransformed(x, y, 1, -getRotation(),
                        parentOpacity);
            }
            drawSprite(spriteId, x, y, progress, parentOpacity, parentOpacity * progress);
        } else {
            // When disabled, both the sprite and drawContents get half the opacity, and the tint
            // blend is skipped.
            float shadowedAlpha = parentOpacity * 0.5f;
            if (RenderView.SPRITE.get(spriteId) != null) {
                RenderView.SPRITE.get(spriteId).drawTransformed(x, y, 1, -getRotation(), shadowedAlpha);
            }
            drawContents(gl, x, y, shadowedAlpha);
        }
    }

    /**
     * Active colour is drawn at wholeAlpha and base colour at parentOpacity - wholeAlpha, so at full
     * opacity 0.25 gives 0.25 active and 0.75 base. With zero progress, only the base colour is
     * drawn. Both branches leave the sprite tinted with baseColor.
     */
    private void drawSprite(int spriteId, float x, float y, float progress, float parentOpacity,
            float wholeAlpha) {
        if (RenderView.SPRITE.get(spriteId) != null && progress > 0.0f) {
            RenderView.SPRITE.get(spriteId).setColor(activeColor[0], activeColor[1],
                    activeColor[2], 1.0f);
            RenderView.SPRITE.get(spriteId).drawTransformed(x, y, 1, -getRotation(),
                    wholeAlpha);

            RenderView.SPRITE.get(spriteId).setColor(baseColor[0], baseColor[1],
                    baseColor[2], 1.0f);
            RenderView.SPRITE.get(spriteId).drawTransformed(x, y, 1, -getRotation(),
                    (parentOpacity - wholeAlpha));
        } else if (RenderView.SPRITE.get(spriteId) != null) {
            RenderView.SPRITE.get(spriteId).setColor(baseColor[0], baseColor[1],
                    baseColor[2], 1.0f);
            RenderView.SPRITE.get(spriteId).drawTransformed(x, y, 1, -getRotation(), parentOpacity);
        }
    }

    /**
     * The constructor reads isIa only once, so this must be called after that flag changes for the
     * active tint to follow. It writes the same two colour sets the constructor chooses between.
     */
    public final void updateActiveColor() {
        if (ZalremexCamera.cameraState.isIa) {
            activeColor[0] = 1;
            activeColor[1] = 0.28f;
            activeColor[2] = 0.28f;
        } else {
            activeColor[0] = 0.16f;
            activeColor[1] = 0.72f;
            activeColor[2] = 0.69f;
        }
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // The position is recomputed every frame from the parent's current height. For example, a
        // parent 200 high puts the y anchor at 30 + 100 = 130.
        this.setLayout(134.5f, 0 + 30 + parent.getHeight() / 2.0f, 38, 38, 19, 19);
        super.drawChildren(gl, width, height);
    }

    public final void toggle() {
        toggled = !toggled;
    }

}
