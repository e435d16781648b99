/*
 * Decoration item tied to one face part that draws its first sprite at unit scale and has no
 * handles. Its scale fields are pinned to 1, and the width and height passed to draw are ignored.
 * Layer updates and the selector do nothing, and each handle test reports no hit.
 */
package com.weldedex.zalremex.render.editor.beauty;

import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class FacePartDeco extends EditorItem {
    private FacePart part = FacePart.LEFT_EYE;

    public FacePartDeco(Sprite item, ImageEditView extra, SceneNode node, FacePart part) {
        super(0, item, extra, node, EditorItem.ItemType.DECO);
        // All three scale values start at 1; draw also uses a fixed scale of 1 whatever they hold.
        this.scale = 1.0f;
        this.scaleTarget = 1.0f;
        this.fitScale = 1.0f;
        this.part = part;
    }

    @Override
    public final void updateLayer(float absx, float adsy, float width, float height, boolean isSub) {
    }

    @Override
    public final void draw(float centerX, float centerY, float width, float height, float rotation, float alpha) {
        // Width and height are ignored; only position, rotation and alpha reach the sprite.
        this.sprites[0].drawRotatedScaled(centerX, centerY, 1.0f, 1.0f, rotation, alpha);
    }

    @Override
    public final void drawSelector(float rotation, boolean asDrawer) {
    }

    @Override
    public final int hitCornerIndex(float x, float y) {
        // A return of -1 means no corner was hit.
        return -1;
    }

    @Override
    public final boolean isNearTopHandle(float x, float y) {
        return false;
    }

    @Override
    public final boolean isNearCornerHandle(float x, float y) {
        return false;
    }

    @Override
    public final boolean isNearBottomHandle(float x, float y) {
        return false;
    }

    @Override
    public final boolean isNearOppositeHandle(float x, float y) {
        return false;
    }

    @Override
    public final boolean isNearTopRightHandle(float x, float y) {
        return false;
    }

    public enum FacePart {
        LEFT_EYE,
        RIGHT_EYE,
        MOUTH
    }
}
