/*
 * Grid cell sprite for a sticker item. uploadBitmaps turns the item bitmap into a texture scaled
 * to fit the cell minus the clip insets, and renders the label text into its own texture.
 * drawContent then draws the highlight, label and thumbnail (or a grey box with a spinner), then
 * the badge and the lock frame, around a given centre. Pause and release drop both sprites, so
 * cells show the placeholder until the next upload. Item id 452 is drawn through drawSelected
 * instead, as a grey frame with its label only.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;

import javax.microedition.khronos.opengles.GL10;

public class StickerView extends TexturedSprite {
	//region 멤버변수
    private float scale = 1;
    boolean showBadge;
    public boolean highlighted;
    public int index;

    String labelText;
    protected RectF clipRect;

    private Sprite thumbnail;
    private Sprite labelSprite;

    public StickerView(Context c, int id, float width, float height) {
        super(c, id, width, height);
    }

    public final void setClipRect(float l, float t, float r, float b) {
        // The four values act as insets: left and right are subtracted from the width, top and
        // bottom from the height.
        clipRect = new RectF(l, t, r, b);
    }

    @Override
    public final void uploadBitmaps(GL10 g) {
        if ( bitmap != null ) {
            int size = ImageUtils.textureSize(bitmap);
            thumbnail = TextureUtil.createTexture(createTextureHandle(), new Rect(0, 0, size, size), size, bitmap, false);
            // Example: a cell 80 wide with insets of 5 on each side leaves 70 for the image.
            float w = getWidth() - (clipRect == null ? 0 : clipRect.left + clipRect.right);
            float h = getHeight() - (clipRect == null ? 0 : clipRect.top + clipRect.bottom);
            // The scale fits the bitmap's bounds into the inset area and is applied when the
            // thumbnail is drawn.
            scale = ImageUtils.computeScale(bitmapBounds.width(), bitmapBounds.height(), w, h);
            // The source bitmap is cleared once the texture exists, so the next uploadBitmaps
            // skips this block.
            clearBitmaps();
        }

        // The label is built even when there is no bitmap to upload.
        buildLabel(g);
    }

    // 라벨 Texture 생성
    private void buildLabel(GL10 g) {
        // With a null or empty label, labelSprite keeps its current value.
        if (!TextUtils.isEmpty(labelText)) {
            int fontSize = 136;

            TextAtlasRenderer t = new TextAtlasRenderer("sans-serif-condensed-bold");
            t.initAtlas(g, 256, 256, Bitmap.Config.ARGB_8888);
            // The atlas's texture handles are handed to this view as they are created.
            t.listener = new TextAtlasRenderer.TextureListener() {
                @Override
                public final void onTexturesReady(int ai[]) {
                    addTextureHandle(ai);
                }
            };
            labelSprite = t.drawTextWithFont(labelText, Color.WHITE, "sans-serif", fontSize);
            t.finish();
            Sprite.resetBoundTexture();
        }
    }

	@Override
	public final void onPause() {
		super.onPause();
		thumbnail = null;
		labelSprite = null;
	}

	@Override
	public final void release(GL10 gl) {
		super.release(gl);
		thumbnail = null;
		labelSprite = null;
	}

    //region 선택 상자
    private float left, top;
    private Sprite iconSprite;
    float frameWidth, frameHeight;
    /**
     * Only active cells get the frame: an 82 by 110 box at 80% black centred on the point, with
     * the lock icon in its top-left corner.
     */
    private void drawSelectionFrame(float x, float y) {
        if (!active)
            return;
        left = x - 41.0F;
        top = y - 55.0F;
        renderView.fillRect(left, top, 82.0F, 110.0F, 0.0F, 0.0F, 0.0F, 0.8F);
        iconSprite = RenderView.SPRITE.get(SR.ic_lock_item_white);
        // The icon sizes are truncated to int before halving, then inset by 4 from the frame
        // corner.
        iconSprite.drawAt(left + (int) iconSprite.width / 2.0F + 4, top + (int) iconSprite.height / 2.0F + 4, 1.0F);
    }
    //endregion

    public void drawContent(GL10 g, float centerX, float centerY, float alpha) {
        if (452 == itemId) {
            drawSelected(centerX, centerY, alpha);
            return;
        }

        // The highlight is an 80 by 80 white square whose top edge matches the frame's top
        // (centreY - 55).
        if (highlighted)
            renderView.fillRect(centerX - 40, centerY - 55, 80, 80, 1, 1, 1, alpha);

        if (labelSprite != null)
            labelSprite.drawScaled(centerX, 41 + centerY, 0.5f, alpha);

        // The -14 lifts the image above the label drawn 41 below the centre.
        if (thumbnail == null) {
            float v = 0.2f;
            renderView.fillRect(centerX - 40, centerY - 40 - 14, 80, 80, v, v, v, alpha);
            LoadingSpinner.drawSpinnerSprite(centerX, centerY - 14, alpha);
        } else {
            thumbnail.drawScaled(centerX, centerY - 14, scale, alpha);
        }

        // The parent must be an AbstractItemPanel, or this cast throws.
        if (((AbstractItemPanel) parent).isMode(itemId)) {
            drawBadge(centerX, centerY, alpha);
        }

        drawSelectionFrame(centerX, centerY);
    }

    public void drawBadge(float centerX, float centerY, float alpha) {
        // The tinted overlay is one unit taller than the 80 by 80 thumbnail area and starts one
        // unit above it.
        renderView.fillRect(centerX - 40, centerY - 40 - 14 - 1, (float) 80, (float) 81, 0.54901963F, 0.6901961F, 0.6666667F, alpha * 0.7F);

        if (showBadge)
            RenderView.SPRITE.get(SR.ic_control_effect).drawAt(centerX, centerY - 14, alpha);
    }

    /**
     * Frame of 80 by 108 centred on the point, with the label 24 below the centre.
     */
    private void drawSelected(float centerX, float y3, float alpha) {
        frameWidth = 80;
        frameHeight = 108;
        float v = 0.2f;
        float left = centerX - frameWidth / 2;
        float top = y3 - frameHeight / 2;
        renderView.fillRect(left, top, frameWidth, frameHeight, v,v, v, alpha);
        if (labelSprite != null) {
            labelSprite.drawScaled(centerX, 24 + y3, 0.5f, alpha);
        }
    }
}
