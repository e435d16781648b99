/*
 * Draws one selectable entry of a decoration category panel: a loading spinner or its uploaded
 * texture, plus a corner badge. uploadBitmaps turns pending bitmaps into GL textures. drawContent
 * then picks one of two paths by item id. Items 450, 451 and 518 take drawPressed, which draws the
 * texture and a marker at a fixed offset. Every other item takes drawNormal, which dims unselected
 * entries and adds a lock or new badge based on its category. Both draw paths cast the parent to
 * DecorationCategoryPanel, so the sprite must be attached to one.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;
import android.graphics.Rect;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.LoadingSpinner;

import javax.microedition.khronos.opengles.GL10;

public final class SelectableSprite extends TexturedSprite {
    /**
     * Supplies the lock state and selected flag for the badge in drawNormal; when null, no badge
     * is drawn.
     */
    CategoryInfo category;
    /**
     * When set, drawPressed draws SR.ic_edit_more_free and skips the item 450 new badge.
     */
    boolean showMarker;

    public SelectableSprite(Context context, int itemId, float width,
            float height, CategoryInfo category) {
        super(context, itemId, width, height);
        this.category = category;
        this.retainWhenHidden = true;
    }

    @Override
    public final void uploadBitmaps(GL10 gl) {
        // Item 450 uses only SR.itemshop and never uploads or clears its own bitmaps.
        if (450 == itemId) {
            setNormalSprite(RenderView.SPRITE.get(SR.itemshop));
            setPressedSprite(RenderView.SPRITE.get(SR.itemshop));
        } else {
            // Item 518 first gets SR.collage_btn_icon_bg; any loaded bitmaps then replace it. Bitmaps are
            // cleared after upload, so a later call without new bitmaps keeps the current
            // textures.
            if (518 == itemId) {
                setNormalSprite(RenderView.SPRITE.get(SR.collage_btn_icon_bg));
                setPressedSprite(RenderView.SPRITE.get(SR.collage_btn_icon_bg));
            }
            // A pending bitmap becomes the normal sprite and a pending overlay bitmap becomes the
            // pressed sprite; either may be missing, which leaves that sprite unchanged.
            if (bitmap != null)
                setNormalSprite(TextureUtil.createTexture(createTextureHandle(),
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 128,
                        bitmap, true));
            if (overlayBitmap != null)
                setPressedSprite(TextureUtil.createTexture(createTextureHandle(),
                        new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap
                                .getHeight()), 128, overlayBitmap, true));
            clearBitmaps();
        }
    }

    @Override
    public final void drawContent(GL10 gl, float dx, float dy, float alpha) {
        // Items 450, 451 and 518 draw through drawPressed, which never checks selection; all other
        // items go through drawNormal.
        if (450 == itemId) {
            drawPressed(dx, dy, alpha);
        } else if (451 == itemId) {
            drawPressed(dx, dy, alpha);
        } else if (518 == itemId) {
            drawPressed(dx, dy, alpha);
        } else
            drawNormal(dx, dy, alpha);
    }


    private void drawNormal(float dx, float dy, float alpha) {
        // Until the first texture exists a spinner is drawn, but the category badge below is still
        // drawn on top of it.
        if (textures[0] == null) {
            LoadingSpinner.drawSpinnerSprite(dx, dy, alpha);
        } else if (textures[1] != null) {
            if (((DecorationCategoryPanel) parent).isSelected(this)) {
                textures[1].drawAt(dx, dy, alpha);
            } else {
                textures[0].drawAt(dx, dy, alpha);
            }
        } else {
            if (((DecorationCategoryPanel) parent).isSelected(this)) {
                textures[0].drawAt(dx, dy, alpha);
            } else {
                // Tints each channel to 90/255, about 0.35, to dim an entry that is not selected.
                textures[0].setColor(90f / 255, 90f / 255, 90f / 255, alpha);
                textures[0].drawAt(dx, dy, alpha);
            }
        }

        if (category == null) {
            return;
        }
        // Unlocked categories get SR.ic_new_5x5 only while selected; ALL_LOCK and MIXED always get
        // SR.ic_lock_item_white. Sprite sizes are truncated to int before halving to place them in the
        // corner.
        if (CategoryInfo.LockState.ALL_LOCK != category.lockState
                && CategoryInfo.LockState.MIXED != category.lockState) {
            if (category.selected) {
                RenderView.SPRITE.get(SR.ic_new_5x5).drawAt(dx + this.getWidth() / 2.0F
                        - (int) RenderView.SPRITE.get(SR.ic_new_5x5).width / 2.0F - 7, dy
                        - this.getHeight() / 2.0F
                        + (int) RenderView.SPRITE.get(SR.ic_new_5x5).height / 2.0F + 7, 1);
            }
        } else {
            // Example: with width 80 and a lock sprite 15.6 wide, the int cast gives 15, so x = dx
            // + 40 - 7.5 - 5 = dx + 27.5, which keeps half the sprite plus 5 inside the edge.
            RenderView.SPRITE.get(SR.ic_lock_item_white).drawAt(dx + this.getWidth() / 2.0F
                    - (int) RenderView.SPRITE.get(SR.ic_lock_item_white).width / 2.0F - 5, dy
                    - this.getHeight() / 2.0F
                    + (int) RenderView.SPRITE.get(SR.ic_lock_item_white).height / 2.0F + 5, 1);
        }
    }
    private void drawPressed(float dx, float dy, float alpha) {
        if (textures[0] == null) {
            LoadingSpinner.drawSpinnerSprite(dx, dy, alpha);
        } else
            textures[0].drawAt(dx, dy, alpha);

        // The marker takes precedence over the badge; both sit 24.5 from (dx, dy) on each axis,
        // whatever the sprite's size.
        if (showMarker) {
            RenderView.SPRITE.get(SR.ic_edit_more_free)
                    .drawAt(dx + 24.5f, dy - 24.5f, 1);
        } else if (450 == itemId && ((DecorationCategoryPanel) parent).showBadge) {
            RenderView.SPRITE.get(SR.ic_new_5x5).drawAt(dx + 24.5f, dy - 24.5f, 1);
        }
    }
}
