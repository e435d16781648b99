/*
 * Plain holder of public warp-gesture state (points, rectangles, timing, position and velocity)
 * with no behaviour; its object fields start null.
 */
package com.weldedex.zalremex.render.shape;

import android.graphics.PointF;
import android.graphics.RectF;

public final class WarpParams {
    public PointF startPoint = null, endPoint = null, anchorPoint = null, currentPoint = null;
    public RectF clipRect = null, dirtyRect = null, contentRect = null, viewRect = null;
    public double timeMs, lastTimeMs;
    public float x, y, scale, startX, startY, endX, endY;
    public double velocity;
}
