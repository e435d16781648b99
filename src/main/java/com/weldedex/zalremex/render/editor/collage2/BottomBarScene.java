/*
 * Draws a dark bar along the preview bottom that holds a dimmable left button, a right button and
 * a thumbnail of the watermark layer's current item. layoutBar places the bar and parks its offset
 * at the slid-out value. Each drawSelf then eases offsetY toward a target set by the fade alpha,
 * so fading in also slides the bar into place. The thumbnail decodes its bitmap on a worker thread
 * and uploads it as a GL texture on a later draw, with pendingUpload handing the result from one
 * to the other.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.watermark.WatermarkLayer;

import javax.microedition.khronos.opengles.GL10;

public final class BottomBarScene extends SceneNode {
	private TouchButton rightSprite;
	private TouchButton leftSprite;
	private ThumbnailSprite thumbnail;
	/**
	 * Read on each thumbnail draw; its currentItem decides which image the thumbnail shows.
	 */
	WatermarkLayer sourceInfo;

	// ---------------
	// Main functions
	// ---------------
	public BottomBarScene(Context context, WatermarkLayer layer) {
		super(context);
		this.sourceInfo = layer;
		this.leftSprite = new HighlightSprite(context, RenderView.SPRITE.get(SR.ic_insta_backchange), RenderView.SPRITE.get(SR.ic_insta_backchange));
		this.addChildOrHide(this.leftSprite, true);
				
		this.rightSprite = new TouchButton(context, 191, 0, 0, RenderView.SPRITE.get(SR.ic_insta_filter),
				RenderView.SPRITE.get(SR.ic_insta_filter), null);
		this.addChildOrHide(this.rightSprite, true);
		this.thumbnail = new ThumbnailSprite(context);
		this.addChildOrHide(this.thumbnail, true);
	}

	public void layoutBar() {
		// The offset is reset to minus (height + 90), the value drawSelf targets at alpha 0, so
		// the bar starts fully slid out and eases in from there.
		setLayout(0, RenderView.previewHeight - 140, this.parent.getWidth(), 140, 0, 0);
		slideOffset = offsetY = (float) (-(this.getHeight() + 90));
	}

	@Override
	public final void setVisibility(Visibility style) {
		super.setVisibility(style);
		// Watermark Off: two buttons at 150/330 and no thumbnail. Otherwise: three slots at
		// 55/240/425.
		if (this.renderView.isPreviewSizeDefault()) {
			final float top = this.getHeight() / 2.0f;
			this.leftSprite.setPosition(150, top);
			this.rightSprite.setPosition(330, top);
			// The thumbnail fades out instead of vanishing and keeps its last position.
			thumbnail.setVisibilityAnimated(Visibility.INVISIBLE, true);
		} else {
			final float top = this.getHeight() / 2.0f;
			this.leftSprite.setPosition(55, top);
			this.rightSprite.setPosition(240, top);
			thumbnail.setVisibilityAnimated(Visibility.VISIBLE, true);
			thumbnail.setPosition(425, top);
		}
	}

	// ------------
	// Class logic
	// ------------

	@Override
	public boolean interceptTouch(MotionEvent ev) {
		return true;
	}
	
	public void setLeftHighlighted(boolean enable) {
		// HighlightSprite reads this flag to draw the left button at full or 20% opacity.
		this.leftSprite.touchEnabled = enable;
	}

	@Override
	public final void onHidden(GL10 gl) {
		thumbnail.onHidden(gl);
	}
	
	/**
	 * Slide target recomputed from alpha on every draw.
	 */
	private float slideOffset;

	@Override
	public void drawSelf(GL10 gl, float alpha) {
		// this.offsetY는 이 오브젝트의 새 layout을 적용하기 전의 위치이다.
		// 따라서 이를 갱신해주려면 새로 slide할 위치가 필요하다.
		slideOffset = (float) (-Math.sin((1 - alpha) * Math.PI / 2) * (this.getHeight() + 90));
		// Moves a third of the remaining gap per frame. With height 140 and alpha 0.5 the target
		// is -sin(π/4)·230 ≈ -162.6; from -230 one frame lands near -207.5, and later frames
		// converge on the target.
		this.offsetY = this.offsetY + (slideOffset - offsetY) / 3;
		float x = this.getAbsoluteX(), y = this.getAbsoluteY();
		renderView.fillRect(x, y, getWidth(), getHeight(), 0.13333334f, 0.13333334f, 0.13333334f, 1 * alpha);
	}

	// ----------------
	// Helper classes
	// ----------------
	public final class HighlightSprite extends TouchButton {
		public HighlightSprite(Context context, Sprite normal, Sprite pressed) {
			super(context, 403, 0, 0, normal, pressed, null);
		}

		@Override
		public final void drawSelf(GL10 gl, float alpha) {
			float x = getAbsoluteX(), y = getAbsoluteY();
			// This draw uses only textures[0], dimmed to 20% while touchEnabled is false.
			float a = touchEnabled ? 1.0f : 0.2f;
			if (textures[0] != null) {
				textures[0].drawAt(x, y, alpha * a);
			}
		}
	}

	/**
	 * needsReload is inverted: false means a load must start. loadThread is non-null while a load
	 * runs, and pendingUpload marks a decoded bitmap that is waiting for upload.
	 */
	public final class ThumbnailSprite extends TouchButton {
		private boolean needsReload = true;
		protected volatile boolean pendingUpload = false;
		private Sprite bitmapSprite;
		private int[] textureIds = new int[1];
		private Bitmap decodedBitmap;
		private float bitmapScale;
		private BrushManager settings;
		Thread loadThread;
		BrushManager.ItemEntry imageSource;

		public ThumbnailSprite(Context context) {
			super(context, 197, 0, 0, 70, 70, 35, 35);
			this.settings = BrushManager.getInstance();
			// GL_INVALID_VALUE marks "no texture allocated" and is checked before every delete.
			this.textureIds[0] = GLES20.GL_INVALID_VALUE;
		}

		@Override
		public void drawSelf(GL10 gl, float alpha) {
			if (this.settings.isBuildIdle()) {
				// A new source is picked up only when no load runs and nothing waits for upload,
				// so decodedBitmap is not replaced before it is uploaded.
				if (loadThread == null && !this.pendingUpload) {
					BrushManager.ItemEntry entry = sourceInfo.currentItem;
					// A null item or the same entry as before leaves the current thumbnail in
					// place.
					if (entry != null && this.imageSource != entry) {
						this.imageSource = entry;

						// assume that we need to load bitmap.
						this.needsReload = false;
					}
				}

				// The flag goes back to true before the thread starts, so each new entry starts
				// one load.
				if (!this.needsReload) {
					this.needsReload = true;
					this.loadBitmapAsync();
				}

				if (this.pendingUpload) {
					// Runs on the draw path, where GL calls are valid; the flag is cleared only
					// after decodedBitmap has been consumed.
					this.uploadTexture();
					this.pendingUpload = false;
				}

				final float x = this.getAbsoluteX(), y = this.getAbsoluteY();
				if (bitmapSprite != null)
					bitmapSprite.drawScaled(x, y, bitmapScale, alpha);
			}
		}

		private void loadBitmapAsync() {
			loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Works from a snapshot of the source. A null source or a failed decode just
					// clears loadThread so that later draws can take a new entry.
					final BrushManager.ItemEntry source = imageSource;
					if (source == null) {
						loadThread = null;
						return;
					}
					
					Bitmap bitmap = source.getOnBitmap(mContext);
					if (bitmap == null) {
						loadThread = null;
						return;
					}

					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					bitmapScale = ImageUtils.computeScale(w, h, getWidth(), getHeight());

					int size = ImageUtils.textureSize(bitmap);
					// Centres the image on a square canvas of texture size, which matches the
					// square rect used in uploadTexture.
					decodedBitmap = TextureUtil.centerOnCanvas(bitmap, size, false);
					bitmap.recycle();

					// Set after decodedBitmap and bitmapScale are written; because the field is
					// volatile, the draw thread sees those writes once it reads true.
					pendingUpload = true;
					loadThread = null;
				}
			});
			loadThread.start();
		}

		private void uploadTexture() {
			// Frees the previous texture before textureIds is reused.
			if (this.textureIds[0] != GLES20.GL_INVALID_VALUE) {
				GLES20.glDeleteTextures(1, this.textureIds, 0);
				this.textureIds[0] = GLES20.GL_INVALID_VALUE;
			}

			int size = ImageUtils.textureSize(decodedBitmap);
			bitmapSprite = TextureUtil.createTexture(this.textureIds, new Rect(0, 0, size, size), size, this.decodedBitmap,
					false);
			decodedBitmap.recycle();
			decodedBitmap = null;
		}

		@Override
		public void onPause() {
			super.onPause();
			// With null no GL delete is issued; the id is reset and the source cleared, so the
			// next idle draw reloads the current item.
			release(null);
		}

		@Override
		public void onHidden(GL10 gl) {
			release(gl);
		}

		private void release(GL10 gl) {
			if (gl != null && textureIds[0] != GLES20.GL_INVALID_VALUE) {
				GLES20.glDeleteTextures(1, this.textureIds, 0);
			}
			textureIds[0] = GLES20.GL_INVALID_VALUE;
			bitmapSprite = null;
			imageSource = null;
		}
	};
}
