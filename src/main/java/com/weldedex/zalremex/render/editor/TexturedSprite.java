/*
 * Base for scrolling item tiles whose GL textures are built from bitmaps during drawing. drawSelf
 * eases posX back to homeX and releases textures once the tile is more than one width outside its
 * parent. It requests a load once per visible period, using a new thread inside a CarouselView and
 * otherwise the parent AbstractItemPanel's queue. It then uploads bitmaps that a setter flagged
 * and hands off to drawContent with a press sink and a selection highlight. Subclasses supply
 * onLoad, uploadBitmaps and drawContent; release deletes only textures registered through
 * createTextureHandle or addTextureHandle.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class TexturedSprite extends TouchButton
{
	protected Bitmap bitmap;
	protected Bitmap overlayBitmap;
	protected Rect bitmapBounds;

	/**
	 * When true, scrolling off screen keeps the textures instead of releasing them.
	 */
	protected boolean retainWhenHidden;
	protected float pressOffset;
	protected float pressTarget;
	protected float highlightAlpha;
	protected float highlightTarget;
	/**
	 * Every handle array handed out or registered; deleteTextures deletes them all together.
	 */
	private ArrayList<int[]> textureHandles;

	/**
	 * Set once a load has been requested. release clears it, so the tile loads again when it comes
	 * back into view.
	 */
	protected boolean loadRequested = false;
	/**
	 * Set by the bitmap setters and consumed by the next draw.
	 */
	protected boolean needsUpload = false;
	
	protected boolean highlightEnabled = false;

	/**
	 * Resting x that posX eases toward each frame; setPosition keeps it up to date.
	 */
	public float homeX;

	private void setupSize(final float width, final float height)
	{
		this.pressOffset = 0f;
		this.pressTarget = 0f;
		this.highlightAlpha = 0f;
		this.highlightTarget = 0f;

		this.textureHandles = new ArrayList<int[]>();
		
		this.homeX = this.getX();
		
		setLayout(0f, 0f, width, height, width / 2f, height / 2f);
	}

	public TexturedSprite(final Context context, final int id,
			final float width, final float height)
	{
		super(context, id, 0f, 0f, width, height, width / 2f, height / 2f);
		setupSize(width, height);
	}

	public TexturedSprite(final Context context, final int id,
			final float width, final float height,
			final Sprite normalTexture,
			final Sprite pressedTexture)
	{
		super(context, id, 0f, 0f, normalTexture, pressedTexture, (Sprite)null);
		setupSize(width, height);
	}
	
	public final synchronized void setNormalSprite(final Sprite normalTexture)
	{
		// Null is ignored and the current sprite is kept.
		if (normalTexture != null)
		{
			this.textures[0] = normalTexture;
		}
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		// Without this, the next draws would pull the sprite back to the old homeX.
		homeX = getX();
	}

	public final synchronized void setPressedSprite(final Sprite pressedTexture)
	{
		if (pressedTexture != null)
		{
			this.textures[1] = pressedTexture;
		}
	}

	public final synchronized void setBitmaps(final Bitmap bitmap, final Bitmap overlayBitmap)
	{
		this.bitmap = bitmap;
		this.overlayBitmap = overlayBitmap;
		this.needsUpload = true;
	}

	public final synchronized void clearBitmap()
	{
		this.bitmap = null;
		this.needsUpload = true;
	}

	public final synchronized void setBitmapAndBounds(final Bitmap bitmap, final Rect bitmapBounds)
	{
		this.bitmap = bitmap;
		this.bitmapBounds = bitmapBounds;
		this.needsUpload = true;
	}

	public final synchronized void setAllBitmaps(final Bitmap bitmap, final Bitmap overlayBitmap, final Rect bitmapBounds)
	{
		this.bitmap = bitmap;
		this.overlayBitmap = overlayBitmap;
		this.bitmapBounds = bitmapBounds;
		this.needsUpload = true;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onHidden(final GL10 gl)
	{
		// Release the texture for this sprite
		this.release(gl);
	}

	private void deleteTextures(final GL10 gl)
	{
		// With a null gl, the handles are forgotten without any GL calls.
		if (gl != null)
		{
			for (final int[] handle : textureHandles)
			{
				// Don't delete invalid texture IDs
				if (handle[0] != GLES20.GL_INVALID_VALUE)
				{
					GLES20.glDeleteTextures(1, handle, 0);
				}
			}
		}
		textureHandles.clear();
	}

	public final void clearBitmaps()
	{
		this.bitmap = null;
		this.overlayBitmap = null;
	}

	public synchronized void release(final GL10 gl)
	{
		// Clearing the frame sprites also stops the highlight from drawing.
		textures[0] = null;
		textures[1] = null;

		this.needsUpload = false;
		this.loadRequested = false;
		clearBitmaps();

		deleteTextures(gl);
	}

	public final int[] createTextureHandle()
	{
		// Starts as GL_INVALID_VALUE, so deleteTextures skips it if no texture is ever generated
		// into it.
		final int[] textureHandle = new int[] {GLES20.GL_INVALID_VALUE};
		this.textureHandles.add(textureHandle);

		return textureHandle;
	}

	public final void addTextureHandle(final int[] textureHandle)
	{
		this.textureHandles.add(textureHandle);
	}

	@Override
	public final synchronized void drawSelf(final GL10 gl, final float alpha)
	{
		// Move towards home X
		posX += (homeX - posX) / 5f;
		// A tile counts as off screen when its left edge is more than one tile width outside the
		// parent. Example: with the parent at 0, parent width 500 and tile width 100, it is kept
		// from -100 to 600.
		final float currentLeft = this.getAbsoluteX();

		// Only draw if we are on screen
		if ((currentLeft < parent.getAbsoluteX() - getWidth()) || (currentLeft > parent.getAbsoluteX() + parent.getWidth() + getWidth()))
		{
			if (!retainWhenHidden)
			{
				this.release(gl);
			}
			return;
		}

		// Queue for loading if necessary
		if (!loadRequested)
		{
			loadRequested = true;

			if (parent instanceof com.weldedex.zalremex.render.editor.carousel.CarouselView)
			{
				// Carousel tiles run onLoad on their own thread; other parents receive the tile
				// through queueItem.
				new Thread(this::onLoad).start();
			}
			else
			{
				((AbstractItemPanel)parent).queueItem(this);
			}
		}

		// Upload pending bitmaps
		if (needsUpload)
		{
			// Done in the draw call, where gl is available, so bitmaps set earlier by a loader
			// become textures here.
			this.uploadBitmaps(gl);
			needsUpload = false;
		}

		// Sink the sprite while pressed
		final float currentTop = this.getAbsoluteY();
		// A pressed tile sinks by up to 10 through pressOffset, which drawFrame eases.
		if (state == ButtonState.PRESSED)
		{
			pressTarget = 10f;
		}
		else
		{
			pressTarget = 0f;
		}

		drawFrame(gl, alpha, currentLeft, currentTop);
	}

	private void drawFrame(final GL10 gl, final float alpha, final float currentLeft, final float currentTop)
	{
		// Tick the animation
		{
			// Eases a third of the gap each frame. Example: from 0 toward 10 gives 3.33, then
			// 5.56.
			pressOffset += (pressTarget - pressOffset) / 3f;
		}

		final float offsetTop = currentTop + pressOffset;
		
		if (highlightEnabled && isSelectedInParent())
		{
			// highlightTarget is reset to 0 after every frame, so the highlight holds only while
			// the tile stays selected and fades otherwise.
			highlightTarget = 1.0f;
		}
		highlightAlpha += (highlightTarget - highlightAlpha) / 3f;
		
		drawContent(gl, currentLeft, offsetTop, alpha);
			
		if (highlightEnabled && highlightAlpha > 0f && textures[1] != null)
		{
			// The pressed sprite doubles as the highlight, with its RGB scaled by highlightAlpha
			// as well as its alpha.
			textures[1].setColor((255f * highlightAlpha) / 255f, (141f * highlightAlpha) / 255f, (5f * highlightAlpha) / 255f, highlightAlpha);
			textures[1].drawAt(currentLeft,
					offsetTop,
					1);
		}
		
		highlightTarget = 0.0f;
	}
	
	protected final boolean isSelectedInParent()
	{
		return ((AbstractItemPanel)parent).isSelected(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev)
	{
		// While highlighting is on, a selected tile ignores touches, so selecting it again does
		// nothing.
		if (highlightEnabled && ((AbstractItemPanel)parent).isSelected(this))
		{
			return false;
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Does nothing by default; carousel tiles run it on a separate thread.
	 */
	public void onLoad() {};
	public abstract void uploadBitmaps(final GL10 gl);
	public abstract void drawContent(final GL10 gl, final float x, final float y, final float alpha);
}
