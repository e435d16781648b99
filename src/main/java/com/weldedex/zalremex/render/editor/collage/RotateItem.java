/*
 * Holds an editor item that carries the degrees one rotate button adds on each axis.
 */
package com.weldedex.zalremex.render.editor.collage;

import com.weldedex.zalremex.render.editor.EditorItem2;

public final class RotateItem extends EditorItem2 {
    
    public final int deltaX;
    public final int deltaY;
    public final int deltaZ;
    
    public RotateItem(int sceneId, int labelId, int iconId, int dx, int dy, int dz) {
        super(sceneId, labelId, iconId);
        deltaX = dx;
        deltaY = dy;
        deltaZ = dz;
    }
}
