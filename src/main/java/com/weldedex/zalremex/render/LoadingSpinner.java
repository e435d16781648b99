/*
 * Draws a busy indicator as two sprites: a dark rounded box and a white spinner that rotates with
 * the wall clock. Both share a center taken from a rectangle or from the node's own middle. Its
 * opacity eases toward 1 while the node is visible and toward 0 otherwise. Showing it again resets
 * that opacity to 0, so each appearance fades in.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public final class LoadingSpinner extends SceneNode
{

    private float centerX;
    private float centerY;
    private float targetAlpha;
    private float mAlpha;

    public LoadingSpinner(Context context)
    {
        super(context);
        // Starts hidden at once and sized to the preview, so it stays invisible until shown.
        setVisibilityAnimated(Visibility.INVISIBLE, true);
        setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height)
    {
        super.drawChildren(gl, width, height);
        // After drawing the children, the layout is refitted to the size passed in, so the node
        // follows the current render size.
        setLayout(0.0F, 0.0F, width, height, 0.0F, 0.0F);
    }

    @Override
    public final void draw(GL10 gl)
    {
        if(isShowing())
            drawSelf(gl, updateTransition(gl));
    }

    @Override
    public final void drawSelf(GL10 gl, float parentAlpha)
    {
        // Drawing is skipped when the inherited opacity is at most 0.01.
        if(parentAlpha > 0.01F)
        {
            if(getVisibility() == Visibility.VISIBLE)
                targetAlpha = 1.0F;
            else
                targetAlpha = 0.0F;
            float transX = centerX;
            float transY = centerY;
            // Each frame closes a tenth of the gap, e.g. from 0 toward 1: 0.1, then 0.19, then
            // 0.271. The result is capped at the inherited opacity and drawn at 80% of it.
            mAlpha += (targetAlpha - mAlpha) / 10F;
            if(mAlpha > parentAlpha)
                mAlpha = parentAlpha;
            parentAlpha = mAlpha * 0.8F;
            RenderView.SPRITE.get(SR.round_box_black2).drawAt(transX, transY, parentAlpha);
            // Advances one step every 4 ms over 180 steps, times 2 degrees, giving angles 0..358
            // and one full turn every 720 ms.
            int angle = (int)(System.currentTimeMillis() / 4L % 180L);
            angle = (angle * 360) / 180;
            RenderView.SPRITE.get(SR.progress_spinner_white).drawRotated(transX, transY, angle - 2, parentAlpha);
        }
    }

    @Override
    public final void setVisibilityAnimated(Visibility visibility, boolean immediate)
    {
        super.setVisibilityAnimated(visibility, immediate);
        if(visibility == Visibility.VISIBLE)
            mAlpha = targetAlpha = 0.0F;
    }

    public final void setCenterFromRect(RectF rect)
    {
        // A null rectangle centers the spinner on this node.
        if(rect == null)
        {
            centerX = getWidth() / 2.0F;
            centerY = getHeight() / 2.0F;
        } else
        {
            centerX = rect.left + rect.width() / 2.0F;
            centerY = rect.top + rect.height() / 2.0F;
        }
    }

    /**
     * Draws only the spinner sprite, without the box, at the given point and opacity, using the
     * same 720 ms cycle as drawSelf.
     */
    public static void drawSpinnerSprite(float centerX, float centerY, float alpha)
    {
        int angle = (int)(System.currentTimeMillis() / 4L % 180L);
        angle = (angle * 360) / 180;
        RenderView.SPRITE.get(SR.progress_spinner_white).drawTransformed(centerX, centerY, 0.8F, angle - 2, alpha);
    }
}
