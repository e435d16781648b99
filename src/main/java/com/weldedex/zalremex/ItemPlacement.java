/*
 * Mutable record of one placed item: its id, bounding edges, rotation and scale, with the px/py
 * pair packed into a PointF center by the constructor.
 */
package com.weldedex.zalremex;

import android.graphics.PointF;

public final class ItemPlacement {
    public int id;

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int rotation;
    /* package */int scale;
    /* package */PointF center;

    public ItemPlacement(int id, int left, int top, int right, int bottom, int rotation, int scale, float px, float py) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rotation = rotation;
        this.scale = scale;
        this.center = new PointF(px, py);
    }
}
