/*
 * A touch button whose texture is drawn rotated, turning at 360 degrees per second along the
 * shorter way to an angle set by setRotation. setRotation normalises the target and fixes the
 * start time, direction and end time. Each draw derives the current angle from the elapsed time
 * before calling the superclass draw, and drawContents renders the texture at the negated angle.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.GestureDetector;
import android.view.animation.AnimationUtils;

import javax.microedition.khronos.opengles.GL10;

public class RotatingDial extends TouchButton
{

    public void setRotation(int i)
    {
        // Normalises to 0..359, e.g. -90 gives (-90 % 360 + 360) % 360 = 270.
        if(i >= 0)
            i %= 360;
        else
            i = (i % 360 + 360) % 360;
        if(i != targetRotation)
        {
            targetRotation = i;
            startRotation = rotation;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // Picks the shorter direction and a duration of 1000 ms per 360 degrees. For example,
            // from 350 to 10 the difference of -340 becomes 20, so the dial turns clockwise for 55
            // ms.
            i = targetRotation - rotation;
            if(i < 0)
                i += 360;
            if(i > 180)
                i -= 360;
            clockwise = i >= 0;
            endTime = startTime + (long)(Math.abs(i) * 1000 / 360);
        }
    }

    @Override
    public final void draw(GL10 gl)
    {
        // Each frame recomputes the angle from elapsed time rather than stepping it. For example,
        // starting at 10 and turning counterclockwise, 100 ms gives 10-36 = -26, stored as 334. At
        // or after the end time the angle snaps to the target.
        if(rotation != targetRotation)
        {
            long gt = AnimationUtils.currentAnimationTimeMillis();
            if(gt < endTime)
            {
                int i = (int)(gt - startTime);
                if(!clockwise)
                    i = -i;
                i = startRotation + (i * 360) / 1000;
                if(i >= 0)
                    rotation = i % 360;
                else
                    rotation = i % 360 + 360;
            } else
            {
                rotation = targetRotation;
            }
        }
        super.draw(gl);
    }

    @Override
    public final void drawContents(GL10 gl, float transX, float transY, float parentAlpha)
    {
        // Nothing is drawn without a texture.
        if(texture != null)
            texture.drawRotated(transX, transY, -rotation, parentAlpha);
    }

    public final int getRotation()
    {
        return rotation;
    }

    public RotatingDial(Context context, int id, float x, float y, Sprite sprite, 
            Sprite sprite1, Sprite sprite2)
    {
        // The layout comes from the first sprite, or from the second when the first is null. The
        // first two sprites go into textures, and the third is drawn rotated.
        this(context, id);
        Sprite sprite3;
        if(sprite != null)
            sprite3 = sprite;
        else
            sprite3 = sprite1;
        setLayout(x, y, (int)sprite3.width, (int)sprite3.height, (int)sprite3.pivotX, (int)sprite3.pivotY);
        textures = (new Sprite[] {
            sprite, sprite1
        });
        texture = sprite2;
    }

    public RotatingDial(Context context, int id)
    {
        super(context, id);
        rotation = 0;
        startRotation = 0;
        targetRotation = 0;
        clockwise = false;
        startTime = 0L;
        endTime = 0L;
        // Only this constructor creates a gesture detector.
        gestureDetector = new GestureDetector(mContext, new TouchGestureListener(), getMainHandler());
    }

    public RotatingDial(Context context)
    {
        super(context);
        rotation = 0;
        startRotation = 0;
        targetRotation = 0;
        clockwise = false;
        startTime = 0L;
        endTime = 0L;
    }

    /**
     * Current displayed angle in degrees, kept in 0..359.
     */
    protected int rotation;
    private int startRotation;
    private int targetRotation;
    private boolean clockwise;
    private long startTime;
    private long endTime;
}
