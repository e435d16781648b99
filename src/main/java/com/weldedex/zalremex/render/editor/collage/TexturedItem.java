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
	public TexturedItem(Context context, int i, float f, float f1, Sprite sprite, Sprite sprite1) {
		super(context, i, 0.0F, 0.0F, sprite, sprite1, null);
		registered = false;
		bitmapDirty = false;
		highlighted = false;
		bounceOffset = 0.0F;
		bounceTarget = 0.0F;
		highlightAlpha = 0.0F;
		highlightTarget = 0.0F;
		textureIds = new ArrayList<int[]>();
		setLayout(0.0F, 0.0F, f, f1, f / 2.0F, f1 / 2.0F);
	}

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
		super.onPause();
		releaseTextureIds();
		bitmapDirty = false;
		registered = false;
		recycleBitmap();
	}

	// marks every handed-out texture id as invalid (GL_INVALID_VALUE)
	private void releaseTextureIds() {
		for (Iterator<int[]> iterator = textureIds.iterator(); iterator.hasNext(); iterator.next()[0] = 1281) {
		}
		textureIds.clear();
	}

	private void deleteTextures(GL10 gl10) {
		Iterator<int[]> iterator;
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

	public synchronized void releaseOnGl(GL10 gl10) {
		textures[0] = null;
		textures[1] = null;
		bitmapDirty = false;
		registered = false;
		recycleBitmap();
		deleteTextures(gl10);
	}

	public final int[] allocateTextureId() {
		int ai[] = { 1281 };
		textureIds.add(ai);
		return ai;
	}

	@Override
	public final synchronized void drawSelf(GL10 gl10, float f) {
		float f1 = getAbsoluteX();
		if (f1 < parent.getAbsoluteX() - getWidth() || f1 > parent.getAbsoluteX() + parent.getWidth() + getWidth()) {
			releaseOnGl(gl10);
		} else {
			if (!registered) {
				registered = true;
				((TemplateListBase) parent).submitItemTask(this);
			}
			if (bitmapDirty) {
				onBitmapReady();
				bitmapDirty = false;
			}
			float f2 = getAbsoluteY();
			if (state == TouchButton.ButtonState.PRESSED)
				bounceTarget = 10F;
			else
				bounceTarget = 0.0F;
			bounceOffset = bounceOffset + (bounceTarget - bounceOffset) / 3F;
			f2 += bounceOffset;
			layoutAt(f1, f2, f);
			if (highlighted && ((TemplateListBase) parent).isSelected(this))
				highlightTarget = 1.0F;
			highlightAlpha = highlightAlpha + (highlightTarget - highlightAlpha) / 3F;
			if (highlighted && highlightAlpha > 0.0F && textures[1] != null) {
				textures[1].setColor(highlightAlpha * 255F / 255F, 141F * highlightAlpha / 255F, 5F * highlightAlpha / 255F, highlightAlpha);
				textures[1].drawAt(f1, f2, 1.0F);
			}
			highlightTarget = 0.0F;
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionevent) {
		if (highlighted && ((TemplateListBase) parent).isSelected(this))
			return false;
		else
			return super.dispatchTouchEvent(motionevent);
	}

	public abstract void layoutAt(float f, float f1, float f2);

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
