/*
 * Represents one thumbnail in the watermark list. It uploads its pending bitmap into a square
 * texture and remembers the scale that fits the original image bounds into the cell. Until that
 * texture exists it draws a loading spinner. When the parent list reports it as selected, a check
 * badge is drawn at the cell's top-left corner. Pausing or releasing drops the sprite, so the
 * spinner shows again until the next upload.
 */
package com.weldedex.zalremex.render.editor.watermark;

import android.content.Context;
import android.graphics.Rect;

import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.TextureUtil;

import javax.microedition.khronos.opengles.GL10;

public final class WatermarkItem extends TexturedSprite {

	private Sprite scaledSprite;
	private float scale = 1.0f;
	private Sprite badgeSprite;

	public WatermarkItem(Context context, int key, float width, float height) {
		super(context, key, width, height);
		badgeSprite = RenderView.SPRITE.get(SR.ic_watermark_sel);
	}

	@Override
	public void uploadBitmaps(GL10 gl) {
		if (bitmap == null) {
			return;
		}

		// Now generate the actual texture with reference to the bounds
		int size = ImageUtils.textureSize(bitmap);
		int textureIds[] = createTextureHandle();
		Rect rect = new Rect(0, 0, size, size);
		scaledSprite = TextureUtil.createTexture(textureIds, rect, size, bitmap, false);
		// The scale comes from the source bounds, not the padded square texture, so the image fits
		// the cell by its real proportions.
		scale = ImageUtils.computeScale(bitmapBounds.width(), bitmapBounds.height(), getWidth(), getHeight());
		// The bitmap is dropped after upload, so a later call returns early until a new bitmap is
		// set.
		clearBitmaps();
	}

	@Override
	public void onPause() {
		super.onPause();
		scaledSprite = null;
	}

	@Override
	public void release(GL10 gl) {
		super.release(gl);
		scaledSprite = null;
	}

	@Override
	public void drawContent(GL10 gl, float x, float y, float alpha) {
		if (scaledSprite == null) {
			LoadingSpinner.drawSpinnerSprite(x, y, alpha);
		} else {
			scaledSprite.drawScaled(x, y, scale, alpha);
		}

		// The parent must be a WatermarkList, because the cast fails for any other parent.
		if (((WatermarkList) parent).isSelected(this)) {
			// Show watermark checked icon
			float nx = x - getWidth() / 2 + ((int) badgeSprite.width) / 2.0f;
			float ny = y - getHeight() / 2 + ((int) badgeSprite.height) / 2.0f;

			badgeSprite.drawAt(nx, ny, alpha);
		}
	}
}
