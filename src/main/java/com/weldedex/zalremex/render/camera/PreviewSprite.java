/*
 * Shows the latest picture as a thumbnail over a background button sprite, with a press offset and
 * a cross-fade between two buffers. setPreviewBitmap stores the bitmap in the inactive slot
 * through renderView.queueEvent and sets bitmapReady. The next drawSelf calls rebuildThumbnail,
 * which flips activeIndex, copies the bitmap into a square texture-sized bitmap and turns it into
 * a sprite, then starts a 250 ms flash. In that flash the new thumbnail fades in over the previous
 * one. onPause resets the texture handles and sets needsRebuild, so the current slot is uploaded
 * again from its kept bitmap. initLayout must run before the first draw, because drawSelf draws
 * thumbSprite without a null check.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RotatingDial;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.TextureUtil;

import javax.microedition.khronos.opengles.GL10;

public class PreviewSprite extends RotatingDial {

	/**
	 * Scale passed to drawOrbitingScaled for the thumbnail. It defaults to 0.4666…, and
	 * useSmallScale raises it to 0.5.
	 */
	protected float thumbScale;

	/**
	 * Button background sprite.
	 */
	protected Sprite thumbSprite = null;

	/**
	 * Texture handles of the two thumbnail buffers.
	 */
	protected int[][] thumbnailLayouts = null;

	/**
	 * Double-buffered thumbnail sprites.
	 */
	protected Sprite[] thumbnailSprites = null;

	/**
	 * Source bitmap for each slot. It is kept after upload so a rebuild after onPause can use it
	 * again.
	 */
	protected Bitmap[] pendingBitmaps = null;

	/**
	 * Index of the active thumbnail.
	 */
	protected int activeIndex = 0;

	/**
	 * Animation tracking current and target offset.
	 */
	protected float currentOffset, targetOffset;

	/**
	 * Tracks if thumbnail is reacting to change.
	 */
	protected boolean flashing = false;

	/**
	 * Animation tracking start point.
	 */
	protected long flashStartTime;

	/**
	 * Set when a new bitmap waits to be turned into a texture.
	 */
	protected boolean bitmapReady = false;
	/**
	 * Set when the textures must be rebuilt after a pause.
	 */
	protected boolean needsRebuild = false;

	public PreviewSprite(Context context) {
		super(context);
		pendingBitmaps = new Bitmap[2];
		pendingBitmaps[0] = null;
		pendingBitmaps[1] = null;
		activeIndex = 0;

		// Each slot holds a one-element handle array passed to TextureUtil.createTexture. Both
		// start at GLES20.GL_INVALID_VALUE, the same value onPause writes back.
		thumbnailLayouts = new int[2][1];
		thumbnailLayouts[0][0] = GLES20.GL_INVALID_VALUE;
		thumbnailLayouts[1][0] = GLES20.GL_INVALID_VALUE;

		thumbnailSprites = new Sprite[2];
		thumbnailSprites[0] = null;
		thumbnailSprites[1] = null;
		itemId = 151;
		thumbScale = 0.46666667f;
	}

	/**
	 * Sets a 90 by 90 layout and zeroes the press offset, so a reused button does not start
	 * displaced.
	 */
	public void initLayout() {
		itemId = 151;
		thumbSprite = RenderView.SPRITE.get(SR.btn_album_nor);
		super.setLayout(0, 0, 90, 90, 45, 45);
		currentOffset = 0;
		targetOffset = 0;
		initGestureDetector();
	}

	public final void useSmallScale() {
		thumbScale = 0.5f;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The handles are reset but the bitmaps are kept, so the next draw rebuilds the current
		// slot from the same picture.
		if (thumbnailLayouts != null) {
			thumbnailLayouts[0][0] = GLES20.GL_INVALID_VALUE;
			thumbnailLayouts[1][0] = GLES20.GL_INVALID_VALUE;
			needsRebuild = true;
		}
	}

	public final void setPreviewBitmap(final Bitmap previewBitmap) {
		if (previewBitmap == null || renderView == null) {
			return;
		}

		// The slot write happens inside the Runnable handed to queueEvent, not on the caller's
		// thread. With activeIndex 0 the bitmap goes to slot 1, which rebuildThumbnail then makes
		// active. Two bitmaps queued before a draw land in the same slot, and the later one wins.
		renderView.queueEvent(new Runnable() {
			@Override
			public final void run() {
				int index = (activeIndex + 1) % 2;
				pendingBitmaps[index] = previewBitmap;
				bitmapReady = true;
			}
		});
	}

	/**
	 * Generates new thumbnail texture from decoded preview bitmap.
	 */
	protected final void rebuildThumbnail() {
		// needsRebuild alone keeps activeIndex, so only the current slot is re-uploaded. A slot
		// with no bitmap is skipped, but both flags are still cleared.
		if (bitmapReady || needsRebuild) {
			if (bitmapReady) {
				activeIndex = ((activeIndex + 1) % 2);
			}

			if (pendingBitmaps[activeIndex] != null) {
				// Texture side length for the bitmap.
				int side = ImageUtils
						.textureSize(pendingBitmaps[activeIndex]);

				// The square side comes from ImageUtils.textureSize. The source is drawn at the
				// origin, and the sprite maps the 90 by 90 region of that texture.
				Bitmap textureBitmap = Bitmap.createBitmap(side, side,
						Bitmap.Config.ARGB_8888);

				// Binds a new Bitmap in order to draw with it directly.
				Canvas renderer = new Canvas(textureBitmap);
				Paint painter = new Paint(Paint.FILTER_BITMAP_FLAG);
				// Draws source bitmap at new origin to the target.
				renderer.drawBitmap(pendingBitmaps[activeIndex], 0, 0, painter);
				Rect destination = new Rect(0, 0, 90, 90);
				thumbnailSprites[activeIndex] = TextureUtil.createTexture(
						thumbnailLayouts[activeIndex],
						destination, side, textureBitmap, false);
				// Only a new picture flashes. A rebuild after a pause shows the thumbnail without
				// the cross-fade.
				if (bitmapReady) {
					flashing = true;
					flashStartTime = System.currentTimeMillis();
				}

				Sprite.resetBoundTexture();
			}

			bitmapReady = false;
			needsRebuild = false;
		}
	}

	@Override
	public void drawSelf(GL10 g, float alpha) {
		float flash = 1;

		float x = getAbsoluteX();
		float y = getAbsoluteY();

		rebuildThumbnail();
		// Press offset animation.
		if (state == TouchButton.ButtonState.PRESSED) {
			targetOffset = 10;
		} else {
			targetOffset = 0;
		}
		// The press offset eases by a third of the remaining gap each frame. From 0 toward 10 it
		// goes to about 3.3, then 5.6, then 7.0.
		currentOffset += (targetOffset - currentOffset) / 3.f;

		thumbSprite.drawRotatedAround(x, y, 0, currentOffset,
				-getRotation(), alpha);

		if (flashing) {
			flash = (System.currentTimeMillis() - flashStartTime) / 250.f;
			if (flash > 1) {
				flash = 1;
				flashing = false;
			}

			// During the flash, the previous slot is drawn at full alpha and the new slot on top
			// at alpha × flash. For example, 125 ms in, the new slot is drawn at half alpha.
			if (thumbnailSprites[(activeIndex + 1) % 2] != null)
				thumbnailSprites[(activeIndex + 1) % 2].drawOrbitingScaled(x, y,
						currentOffset, thumbScale, -getRotation(), alpha);
			float f2 = alpha * flash;
			if (thumbnailSprites[activeIndex] != null)
				thumbnailSprites[activeIndex].drawOrbitingScaled(x, y,
						currentOffset, thumbScale, -getRotation(), f2);

		} else if (thumbnailSprites[activeIndex] != null) {

			thumbnailSprites[activeIndex].drawOrbitingScaled(x, y,
					currentOffset, thumbScale, -getRotation(), alpha);
		}
	}
}
