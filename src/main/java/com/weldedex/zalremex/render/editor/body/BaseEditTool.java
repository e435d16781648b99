/*
 * Shared base for body editing tools that drag handles and follow a mesh-warp curve, with
 * subclasses providing touch handling, drawing, layout and handle points. It keeps drag state, the
 * editor for converting image coordinates to view coordinates, and an optional listener for
 * activation changes. drawSegmentWithOffset stretches and rotates a sprite between two handles in
 * view space.
 */
package com.weldedex.zalremex.render.editor.body;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;

public abstract class BaseEditTool {
    protected boolean dragging;
    protected float startX, startY;
    protected float deltaX, deltaY;
    protected float touchX, touchY;
    /**
     * Added to both start coordinates before resizing a segment sprite.
     */
    private float handleRadius = 2;
    protected float scale;
    protected ImageEditView editor;
    public BaseEditTool(ImageEditView editor) {
        this.editor = editor;
    }

    protected Handle activeHandle;
    protected MeshWarp curve;
    protected StateListener listener;

    public final void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the offset from the given point to the last touch, then marks a drag as started.
     */
    protected final void setDragOrigin(float x, float y) {
        deltaX = touchX - x;
        deltaY = touchY - y;
        dragging = true;
    }

    public final void setCurve(MeshWarp curve) {
        this.curve = curve;
    }

    public final float getCurveLength() {
        // Gives 0 without a curve; otherwise it gives the curve's last vertex coordinate.
        return curve == null ? 0.0f : curve.vertexCoords[curve.vertexCoords.length - 1];
    }

    public abstract PointF getHandlePoint(int index);

    protected final void drawSegment(Sprite sprite, Handle start, Handle end, float deg) {
        drawSegmentWithOffset(sprite, start, end, deg, 0);
    }

    protected final void drawSegmentWithOffset(Sprite sprite, Handle start, Handle end, float deg, float offset) {
        float startPosX, startPosY, endPosX, endPosY;

        // The offset is divided by the editor scale, so it becomes the same distance in view units
        // after conversion.
        offset /= editor.getScale();

        // Moves the start point right by the offset and the end point left by it, which shortens
        // the segment at both ends.
        startPosX = editor.imageToViewX(start.posX + offset);
        startPosY = editor.imageToViewY(start.posY);

        endPosX = editor.imageToViewX(end.posX - offset);
        endPosY = editor.imageToViewY(end.posY);

        float lengthX = endPosX - startPosX;
        float lengthY = endPosY - startPosY;

        float length = (float) Math.sqrt((lengthX * lengthX) + (lengthY * lengthY));

        // Length and angle come from the view-space difference: a difference of (3, 4) gives
        // length 5 and theta of about 53.13 degrees.
        float theta = (float) Math.toDegrees(Math.atan2(lengthY, lengthX));

        sprite.resizeFrame(startPosX + handleRadius, startPosY + handleRadius, length, theta, deg);

    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(RenderView renderView, float parentAlpha);

    public interface StateListener {
        void onStateChanged(boolean actived);
    }

    public abstract void layout(boolean force);
}
