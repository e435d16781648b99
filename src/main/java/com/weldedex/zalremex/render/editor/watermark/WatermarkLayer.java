/*
 * Keeps the single watermark shown on the edited photo. It picks the saved or default entry, turns
 * it into an editor item placed in the image's bottom-right corner, and draws it either as a scene
 * node or scaled into a given rectangle. The default watermark is built lazily once the brush
 * repository is idle: a string resource caption is drawn onto the item's bitmap and uploaded as a
 * 512-pixel texture, and the saved choice is then reapplied. Selections go through setCurrent,
 * which stores the key and recomputes size and position; editor resizes re-run it. Releasing drops
 * both items and the cached textures and marks the cache dirty, so the next draw reloads it.
 */
package com.weldedex.zalremex.render.editor.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.TextureCache;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.xui.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class WatermarkLayer extends SceneNode {

	private ImageEditView editor;
	private BrushManager itemRepo;
	private TextureCache textureCache;
	private EditorItem watermark;
	public BrushManager.ItemEntry currentItem;

	/**
	 * Set only by setVisibilityAnimated; it gates both drawing and tap handling.
	 */
	private boolean visible;
	/**
	 * Forces the texture cache to reload on the next draw after a release.
	 */
	private boolean dirty;
	private int[] textureIds;
	/**
	 * Image size used for the last placement, which onEditorChanged compares against to detect a
	 * resize.
	 */
	private float lastWidth, lastHeight;

	// Whether accepts user touch or not.
	public boolean touchEnabled = true;
	public static int statsId = 1980;

	public static int defaultItemKey = 19800;
	private BrushManager.ItemEntry defaultItem;
	private EditorItem defaultWatermark;

	public WatermarkLayer(Context context, RenderView renderView, ImageEditView editor) {
		super(context, renderView);
		this.editor = editor;
		itemRepo = BrushManager.getInstance();
		textureCache = new TextureCache(mContext);

		// Replaces any change listener already on the editor, so every editor change reaches
		// onEditorChanged.
		this.editor.changeListener = new ImageEditView.ChangeListener() {
			@Override
			public void onChanged() {
				onEditorChanged();
			}
		};
	}

	/**
	 * Returns true only for a stored key that is neither 0, which applySaved treats as unset, nor
	 * the default item's key.
	 */
	public boolean hasSavedWatermark() {
		// With the Watermark setting Off, no watermark counts as saved.
		if (renderView.isPreviewSizeDefault()) {
			return false;
		}

		int itemKey = AppPreferences.getInstance().getWatermarkItem(mContext);
		return itemKey != 0 && itemKey != defaultItemKey;
	}

	public void logApply() {
		if (currentItem != null && !renderView.isPreviewSizeDefault()) {
			// The default item logs "<category>-1980-99999" and any other item logs its key.
			// Having no item or the Watermark setting Off logs "...-99998".
			if (defaultItemKey == currentItem.getKey())
				ClickLogger.logClick("aos_deco_applyitem",
						BrushManager.Category2.Watermark.category + "-" + statsId + "-99999");
			else
				ClickLogger.logClick("aos_deco_applyitem", currentItem.getKey());
		} else {
			ClickLogger.logClick("aos_deco_applyitem",
					BrushManager.Category2.Watermark.category + "-" + statsId + "-99998");
		}
	}

	@Override
	public void drawChildren(GL10 gl, float width, float height) {
		// Sizes the layer to the full preview each frame.
		setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
	}

	@Override
	public void drawSelf(GL10 gl, float alpha) {
		if (!visible) {
			return;
		}
		// Retried every frame until the repository is idle and the default entry exists; once
		// built, the saved choice is applied again so a default selection picks up the new item.
		if (defaultWatermark == null && itemRepo.isBuildIdle()) {
			buildDefault();
			applySaved();
		}

		textureCache.reloadTextures(gl, dirty);
		// Cleared right after one reload, so each release causes a single reload.
		dirty = false;
		// An item that is animating is left to its own update.
		if (watermark != null && !watermark.animating) {
			watermark.update(alpha, false);
		}
	}

	/**
	 * Uses the same placement rule as setCurrent, but in rect's coordinates, and draws the item's
	 * sprite directly without moving the editor item.
	 */
	public void drawAt(GL10 gl, float deltaTime, RectF rect) {
		if (!renderView.isPreviewSizeDefault()) {
			if (defaultWatermark == null && itemRepo.isBuildIdle()) {
				buildDefault();
				applySaved();
			}

			textureCache.reloadTextures(gl, dirty);
			dirty = false;
			if (watermark != null && !watermark.animating) {
				Sprite sprite = watermark.getSprite();
				if (sprite != null) {
					float imageWidth = 0;
					float scale = 0;
					// The shorter side of rect sets the size: the watermark gets 20% of it and a
					// 3% margin. For example, a 1000x800 rect with a 512-wide watermark gives
					// scale 160/512 = 0.3125 and margin 24, so the centre x is left + 1000 - 80 -
					// 24 = left + 896.
					if (rect.height() > rect.width()) {
						imageWidth = rect.width();
						scale = imageWidth * 0.2f / watermark.width;
					} else {
						imageWidth = rect.height();
						scale = imageWidth * 0.2f / watermark.width;
					}
					float margin = imageWidth * 0.03f;
					float width = watermark.width * scale;
					float height = watermark.height * scale;
					float x = rect.left + rect.width() - width / 2 - margin;
					float y = rect.top + rect.height() - height / 2 - margin;
					sprite.drawScaled(x, y, scale, deltaTime);
				}
			}
		}
	}

	/**
	 * Notifies the editor when a saved watermark is set.
	 */
	public void applyIfNeeded() {
		if (hasSavedWatermark()) {
			// Watermark enabled !
			editor.setEditingLocked(true);
		}
	}

	public void onStateChange(Visibility visibility, long delayMilis) {

		if (visibility == Visibility.INVISIBLE) {
			// Textures are released right away on hiding, before the delayed visibility change
			// runs.
			release(null);
		}
		super.setVisibilityAfter(visibility, delayMilis);
	}

	@Override
	public void setVisibilityAnimated(Visibility visibility, boolean immediate) {

		// With the Watermark setting Off the layer stays hidden whatever is requested.
		if (renderView.isPreviewSizeDefault()) {
			visible = false;

		} else {
			visible = visibility == Visibility.VISIBLE;
		}
	}

	private void applySaved() {
		int itemKey = AppPreferences.getInstance().getWatermarkItem(mContext);
		// Fall back to the default watermark
		itemKey = itemKey == 0 ? defaultItemKey : itemKey;
		setCurrent(itemRepo.getItem(itemKey), false);
	}

	private void buildDefault() {
		// When the default entry is missing, defaultWatermark stays null, so drawSelf and drawAt
		// try again on the next frame.
		defaultItem = itemRepo.getItem(defaultItemKey);

		if (defaultItem != null) {
			// The item image is centred on a 512-pixel square canvas, and the caption is then
			// drawn onto that canvas.
			Bitmap bitmap = TextureUtil.centerOnCanvas(defaultItem.getBitmap(mContext, "item"), 512, true);

			TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			// Translucent white caption.
			textPaint.setColor(0xB2FFFFFF);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(55f);
			textPaint.setAntiAlias(true);
			textPaint.setSubpixelText(true);

			// The caption wraps within 90% of the canvas width, leaving 5% on each side.
			float imageWidthMargin = bitmap.getWidth() * 0.05f;
			float canvasHeightOffset = bitmap.getHeight() / 2f;
			float imageWidth = bitmap.getWidth() - imageWidthMargin * 2;
			String watermarkText = mContext.getString(R.string.edit_watermark);
			final StaticLayout sl = new StaticLayout(watermarkText,
					textPaint, (int) imageWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();

			float x = width / 2;
			// This centres the caption block in the lower half: with a 512 canvas and a
			// 60-unit-high layout, y = (256 - 60) / 2 + 256 = 354.
			float y = height / 2 - sl.getHeight();
			y = y / 2 + canvasHeightOffset;

			Canvas c = new Canvas(bitmap);
			c.translate(x, y);
			sl.draw(c);

			textureIds = new int[1];
			// The array is handed to createTexture, and release later deletes whatever id it then
			// holds.
			textureIds[0] = GLES20.GL_INVALID_VALUE;
			Rect bounds = new Rect(0, 0, 512, 512);
			Sprite sprite = TextureUtil.createTexture(textureIds, bounds, 512, bitmap, false);
			defaultWatermark = new EditorItem(0, sprite, this.editor, this, EditorItem.ItemType.NONE);
		}
	}

	@Override
	public void onHidden(GL10 g) {
		release(g);
	}

	@Override
	public void onPause() {
		release(null);
	}

	private void release(GL10 g) {
		dirty = true;
		// Both items are dropped, so the default is rebuilt and the saved choice reapplied on the
		// next draw.
		watermark = null;
		defaultWatermark = null;
		if (textureCache != null) {
			textureCache.clearAll(g);
		}
		// GL deletion runs only with a context and only when the id no longer equals GL_INVALID_VALUE. Pausing
		// resets state only.
		if (g != null && textureIds != null) {
			if (textureIds[0] != GLES20.GL_INVALID_VALUE)
				GLES20.glDeleteTextures(1, textureIds, 0);
		}
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (touchEnabled && visible && watermark != null) {
			// Touch coordinates are multiplied by screenScale to match the render coordinates of
			// the item's bounds; only a hit on the item consumes the tap.
			float x = e.getX() * RenderView.screenScale;
			float y = e.getY() * RenderView.screenScale;

			if (watermark.containsPoint(x, y)) {
				// 197: watermark tapped
				propagateEvent(this, 197, 0, 0);
				return true;
			}
		}
		return false;
	}

	/**
	 * @return Base watermark for current editor.
	 */
	public ArrayList<EditorItem> getWatermarks() {
		// The list always holds exactly one element, which is null when no watermark is set.
		ArrayList<EditorItem> watermarks = new ArrayList<EditorItem>();
		watermarks.add(watermark);
		return watermarks;
	}

	/**
	 * Synchronized with setCurrent; a null currentItem is simply ignored there.
	 */
	public synchronized void onEditorChanged() {
		if (editor != null && (lastWidth != editor.imageWidth || lastHeight != editor.imageHeight)) {
			// Re-apply watermark on resize
			setCurrent(currentItem, false);
		}
	}

	public synchronized void setCurrent(BrushManager.ItemEntry entry, boolean animated) {
		if (entry == null || editor == null) {
			return;
		}
		// Editing is locked only for an animated change to a different entry.
		if (animated && currentItem != entry) {
			editor.setEditingLocked(true);
		}
		currentItem = entry;
		lastWidth = editor.imageWidth;
		lastHeight = editor.imageHeight;
		// The key is stored before the texture loads, so if the load below returns null, the
		// earlier watermark item stays while the new key is already saved.
		AppPreferences.getInstance().setWatermarkItem(mContext, entry.getKey());

		if (entry.getKey() == defaultItemKey) {
			// defaultWatermark may still be null here; drawSelf calls applySaved again once it is
			// built.
			watermark = defaultWatermark;
		} else {
			TextureCache.CachedBitmap bitmap = textureCache.loadFromItem(entry, "item");
			if (bitmap == null) {
				return;
			}
			watermark = new EditorItem(entry.getFileKey("item"), bitmap,
					this.editor, this, EditorItem.ItemType.WATERMARK);
		}

		if (watermark != null) {
			float imageWidth = 0;
			float scale = 0;
			// Same sizing as drawAt, but in image coordinates. For example, a 3000x4000 image with
			// a 512-wide watermark gives a full scale of 600/512 ≈ 1.17 and a margin of 90, so the
			// centre x is 3000 - 300 - 90 = 2610.
			if (editor.imageHeight > editor.imageWidth) {
				imageWidth = editor.imageWidth;
				scale = imageWidth * 0.2f / watermark.width;
			} else {
				imageWidth = editor.imageHeight;
				scale = imageWidth * 0.2f / watermark.width;
			}
			float margin = imageWidth * 0.03f;
			// The item receives half the scale with true and then the full scale with false; the
			// positions below use the full scale.
			scale *= 0.5f;
			watermark.setScale(scale, true);
			scale = scale * 2f;
			watermark.setScale(scale, false);
			float width = watermark.width * scale;
			float height = watermark.height * scale;
			float x = editor.imageWidth - width / 2 - margin;
			float y = editor.imageHeight - height / 2 - margin;
			watermark.setPosition(x, y, true);
			watermark.setRotation(0.0, true);
		}
	}

	// Bounds of the watermark area for the given image
	public static Rect boundsFor(Bitmap bitmap) {
		return computeBounds(bitmap.getWidth(), bitmap.getHeight());
	}

	// Bounds of the watermark area for the given image size
	public static Rect computeBounds(int width, int height) {
		float imageWidth = 0;
		float scale = 0;
		if (height > width) {
			imageWidth = width;
			scale = imageWidth * 0.2f;
		} else {
			imageWidth = height;
			scale = imageWidth * 0.2f;
		}
		float margin = imageWidth * 0.03f;
		return new Rect(0, 0, (int) (scale + margin * 2), (int) (scale + margin * 2));
	}
}
