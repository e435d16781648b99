/*
 * List tile button whose bitmap is loaded by a task submitted to its parent TemplateListBase once
 * the tile comes within one tile width of the parent's visible span. The bitmap becomes textures
 * in the subclass's onBitmapReady during the next draw. A tile that moves further out releases its
 * textures and bitmap and is registered again when it returns. Texture id arrays from
 * allocateTextureId are tracked so they can be deleted on GL release or marked invalid on pause.
 * drawSelf also eases a press bounce and a highlight overlay.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public abstract class TexturedItem extends TouchButton {
	public TexturedItem(Context context, int id, float width, float height, Sprite sprite, Sprite sprite1) {
		// The superclass gets zero size; the real width and height are set by setLayout below,
		// with the pivot at the centre.
		super(context, id, 0.0F, 0.0F, sprite, sprite1, null);
		registered = false;
		bitmapDirty = false;
		highlighted = false;
		bounceOffset = 0.0F;
		bounceTarget = 0.0F;
		highlightAlpha = 0.0F;
		highlightTarget = 0.0F;
		textureIds = new ArrayList<int[]>();
		setLayout(0.0F, 0.0F, width, height, width / 2.0F, height / 2.0F);
	}

	/**
	 * Synchronized with drawSelf, so the bitmap and the dirty flag change together. onBitmapReady
	 * picks the bitmap up on the next visible draw.
	 */
	public final synchronized void setImageBitmap(Bitmap bitmap) {
		image = bitmap;
		bitmapDirty = true;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		// The ids are marked invalid without deleting any textures. Clearing registered makes the
		// next visible draw submit the load task again.
		super.onPause();
		releaseTextureIds();
		bitmapDirty = false;
		registered = false;
		recycleBitmap();
	}

	// marks every handed-out texture id as invalid (GL_INVALID_VALUE)
	private void releaseTextureIds() {
		// Each holder keeps the same array it got from allocateTextureId, so it sees the invalid
		// value.
		for (Iterator<int[]> iterator = textureIds.iterator(); iterator.hasNext(); iterator.next()[0] = GLES20.GL_INVALID_VALUE) {
		}
		textureIds.clear();
	}

	private void deleteTextures(GL10 gl10) {
		Iterator<int[]> iterator;
		// With a null gl nothing is deleted, but the list is still cleared.
		if (gl10 != null)
			for (iterator = textureIds.iterator(); iterator.hasNext(); GLES20.glDeleteTextures(1, iterator.next(), 0)) {

            }
		textureIds.clear();
	}

	public final void recycleBitmap() {
		if (image != null && !image.isRecycled())
			image.recycle();
		image = null;
	}

	/**
	 * Drops both texture slots and the bitmap. Clearing registered makes the tile request its
	 * image again when it comes back into range.
	 */
	public synchronized void releaseOnGl(GL10 gl10) {
		textures[0] = null;
		textures[1] = null;
		bitmapDirty = false;
		registered = false;
		recycleBitmap();
		deleteTextures(gl10);
	}

	/**
	 * The one-element array is both kept and returned. A GL call can write the generated id into
	 * it, and release later reaches that same id.
	 */
	public final int[] allocateTextureId() {
		int ai[] = { GLES20.GL_INVALID_VALUE };
		textureIds.add(ai);
		return ai;
	}

	@Override
	public final synchronized void drawSelf(GL10 gl10, float alpha) {
		float x = getAbsoluteX();
		// For a parent at x 0 that is 720 wide and a 200-wide tile, the tile stays loaded while x
		// is within -200 to 920.
		if (x < parent.getAbsoluteX() - getWidth() || x > parent.getAbsoluteX() + parent.getWidth() + getWidth()) {
			releaseOnGl(gl10);
		} else {
			// The load task is submitted once per stretch of visibility.
			if (!registered) {
				registered = true;
				((TemplateListBase) parent).submitItemTask(this);
			}
			if (bitmapDirty) {
				onBitmapReady();
				bitmapDirty = false;
			}
			float y = getAbsoluteY();
			if (state == TouchButton.ButtonState.PRESSED)
				bounceTarget = 10F;
			else
				bounceTarget = 0.0F;
			// Pressing pushes the tile 10 units down; the offset closes a third of its gap each
			// frame.
			bounceOffset = bounceOffset + (bounceTarget - bounceOffset) / 3F;
			y += bounceOffset;
			drawItemAt(x, y, alpha);
			// highlightTarget is reset to 0 after every frame, so the highlight fades out unless
			// the tile is highlighted and selected on each frame.
			if (highlighted && ((TemplateListBase) parent).isSelected(this))
				highlightTarget = 1.0F;
			highlightAlpha = highlightAlpha + (highlightTarget - highlightAlpha) / 3F;
			if (highlighted && highlightAlpha > 0.0F && textures[1] != null) {
				// The tint colour is multiplied by highlightAlpha as it fades.
				textures[1].setColor(highlightAlpha * 255F / 255F, 141F * highlightAlpha / 255F, 5F * highlightAlpha / 255F, highlightAlpha);
				textures[1].drawAt(x, y, 1.0F);
			}
			highlightTarget = 0.0F;
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionevent) {
		// A highlighted tile that is already selected passes no events to the button handling.
		if (highlighted && ((TemplateListBase) parent).isSelected(this))
			return false;
		else
			return super.dispatchTouchEvent(motionevent);
	}

	public abstract void drawItemAt(float x, float y, float alpha);

	public abstract void onBitmapReady();

	protected Bitmap image;
	protected boolean registered;
	private ArrayList<int[]> textureIds;
	protected boolean bitmapDirty;
	protected boolean highlighted;
	protected float bounceOffset;
	protected float bounceTarget;
	protected float highlightAlpha;
	protected float highlightTarget;
}
