/*
 * Callbacks a collage image editor uses to reach the component that hosts it.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.graphics.RectF;

public interface EditorHost {
    void onFlyBackRequested();

    void onEditStart();

    void pickReplacementForSlot(int slot);

    void setLocked(boolean locked);

    RectF getBounds();
}
