/*
 * Draws one tappable editor item: an icon, an optional overlay icon drawn with the animation
 * progress as its third drawAt argument, a lazily loaded label sprite and an optional badge. The
 * item eases down when pressed and is tinted when it is the selected entry of its parent ItemList.
 * Each frame drawSelf sets targets from the press state and the parent's selection, moves the
 * current values a third of the way toward them, then draws. The highlight target is cleared at
 * the end of every frame, so the selection check has to renew it each time. The parent must be an
 * ItemList, since both drawSelf and dispatchTouchEvent cast it.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public class ItemButton extends TouchButton {
    private Sprite[] labels;
    private float targetOffset, liftOffset;
    private int styleIndex;

    private float targetHighlight, highlight;
    boolean highlightEnabled = false;
    boolean showBadge = false;

    public ItemButton(Context context, EditorItem2 item) {
        super(context, item.id, 0, 0,
                RenderView.SPRITE.get(item.iconId), null, null);

        // If either dimension is under 54x58, the layout becomes the full 54x58 with its anchor at
        // the centre (27, 29), giving small icons a touch box of at least that size.
        if ((int) textures[0].width < 54 || (int) textures[0].height < 58) {
            setLayout(0, 0, 54, 58, 27, 29);
        }

        targetOffset = 0;
        liftOffset = 0;
        styleIndex = item.labelId;

        targetHighlight = 0;
        highlight = 0;
    }

    public ItemButton(Context context, EditorItem2 item, float itemWidth) {
        // Width-based variant: 90 high and centered. The overlay icon sprite is drawn as a second
        // layer.
        super(context, item.id, 0, 0, itemWidth, 90, itemWidth / 2, 45);
        setTextures(RenderView.SPRITE.get(item.iconId),
                RenderView.SPRITE.get(item.overlayIconId),
                null);
        targetOffset = 0;
        liftOffset = 0;
        styleIndex = item.labelId;
        targetHighlight = 0;
        highlight = 0;
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        float ax = getAbsoluteX(), ay = getAbsoluteY();

        // Pressing sets the target to add 10 to y; releasing returns it to 0.
        if (state == TouchButton.ButtonState.PRESSED) {
            targetOffset = 10;
        } else {
            targetOffset = 0;
        }

        final boolean selected = ((ItemList) parent).isSelected(this);
        if (highlightEnabled && selected) {
            targetHighlight = 1;
        }

        // Each frame closes a third of the gap: going from 0 toward 10, the lift is 3.33, 5.56,
        // 7.04 and so on, so press and highlight animate over several frames instead of jumping.
        liftOffset += (targetOffset - liftOffset) / 3;
        highlight += (targetHighlight - highlight) / 3;
        ay = ay + liftOffset;
        // A fixed shift of 9, plus a further 10 when there is an overlay, applies to everything
        // drawn below, including drawExtras.
        ay = ay - 9;

        // Retried every frame until the cache returns an array whose first entry is set.
        if (labels == null || labels[0] == null) {
            labels = RenderView.PrimarySpriteCache.get(styleIndex);
        }

        if (textures[1] != null) {
            ay -= 10;
        }

        if (textures[0] != null) {
            float scale = 1, tx, ty;
            // Disabled items draw at half scale, and the label reuses the same scale.
            if (!isEnabled()) {
                scale = 0.5f;
            }
            textures[0].drawAt(ax, ay, scale);

            tx = ax;
            // The label sits half the height plus 4 below the icon, or 34 below it when an overlay
            // is present.
            ty = ay + (getHeight() / 2 + 4);

            if (textures[1] != null) {
                float animProgress = getAnimationProgress();
                textures[1].drawAt(ax, ay, animProgress);
                ty = ay + 34;
            }

            if (labels != null && labels[0] != null) {
                labels[0].drawAt(tx, ty, scale);
            }

            if (highlightEnabled && selected) {
                if (highlight > 0) {
                    // The tint is multiplied by highlight: at 1 it is about (0.47, 0.81, 0.76, 1),
                    // drawn as a second pass over the icon and the label.
                    textures[0].setColor(119 * highlight / 255, 207 * highlight / 255, 195 * highlight / 255, highlight);
                    textures[0].drawAt(ax, ay, scale);
                }

                if (labels != null && labels[0] != null) {
                    labels[0].setColor(119 * highlight / 255, 207 * highlight / 255, 195 * highlight / 255, highlight);
                    labels[0].drawAt(tx, ty, scale);
                }
            }
        }

        // Reset each frame; only a selected, highlight-enabled item sets it back to 1 before the
        // easing step.
        targetHighlight = 0;

        if (showBadge) {
            RenderView.SPRITE.get(SR.ic_new_5x5).drawAt(ax + 24, ay - 21, alpha);
        }

        // Hook for subclasses, given the shifted position and the frame alpha.
        drawExtras(ax, ay, alpha);
    }

    public void drawExtras(float ax, float ay, float alpha) {

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A selected item in a highlighting list refuses the touch, so the event never reaches
        // TouchButton's handling.
        if (highlightEnabled) {
            if (((ItemList) parent).isSelected(this)) {
                return false;
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
