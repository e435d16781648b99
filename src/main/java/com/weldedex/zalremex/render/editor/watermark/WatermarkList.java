/*
 * Lists watermark entries in the bottom bar, newest first, with one entry moved to second place,
 * and creates a thumbnail item per entry. Loading fills nextItems and flags a refresh.
 * refreshItems then builds the thumbnails into pendingItems with each entry as the item's
 * userData, which selection restore, bitmap loading and the menu's tap handling all read back.
 * Each thumbnail's bitmap is prepared in onItemReady and uploaded by the item itself. The
 * background slides and fades with the same easing as the bar.
 */
package com.weldedex.zalremex.render.editor.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.TextureUtil;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

public final class WatermarkList extends AbstractItemPanel implements TextAtlasRenderer.TextureListener {

	public WatermarkList(Context context) {
		super(context, 0, 90.0F, 20.0F, 90.0F, 90.0F, 30.0F);

		enableHighlight();
	}

	@Override
	public void drawSelf(GL10 gl, float transitionAlpha) {

		if (getVisibility() == Visibility.VISIBLE) {
			// Fade in faster while visible
			transitionAlpha = transitionAlpha * 1.2f;
			if (transitionAlpha > 1) {
				transitionAlpha = 1;
			}
		}

		// With a 90-unit height, the target runs from 0 at alpha 1 to -180 at alpha 0.
		float targetY = -(float) (Math.sin((1f - transitionAlpha) * Math.PI / 2) * (getHeight() + 90.0F));

		offsetY += (targetY - offsetY) / 3.0f;

		float x = getAbsoluteX();
		float y = getAbsoluteY();

		// Fill background for list.
		renderView.fillRect(x, y, getWidth(), getHeight(), 0.2f * 2 / 3, 0.2f * 2 / 3, 0.2f * 2 / 3, transitionAlpha);
	}

	@Override
	public boolean propagateEvent(SceneNode sender, int id, int x, int y) {
		return super.propagateEvent(sender, id, x, y);
	}

	@Override
	public void drawChildren(GL10 gl, float width, float height) {
		// Position item list near edge
		setLayout(0, 20.0F, width, 90.0F, 0, 0);
	}

	@Override
	public void onActivated() {
	}

	private WatermarkItem createItem(int index) {
		final BrushManager.ItemEntry watermark = nextItems.get(index);
		return new WatermarkItem(mContext, watermark.getKey(), itemWidth, getItemWidth());
	}

	@Override
	public void loadItems(Context context) {
		final BrushManager itemRepo = BrushManager.getInstance();
		nextItems = itemRepo.getItemsByTypeFlag(BrushManager.Category2.Watermark.category, true);
		Collections.sort(nextItems, BrushManager.newestFirst);
		promoteDefault(nextItems);
		// These flags are set only after the list is sorted and reordered.
		busy = false;
		needsRefresh = true;
	}

	// Moves item 198016 to the second position
	private void promoteDefault(ArrayList<BrushManager.ItemEntry> items) {
		if (items == null || items.isEmpty()) {
			return;
		}

		int index = -1;
		// Searches from the end and moves the match. For example, [A, B, C, X] becomes [A, X, B,
		// C], and a list holding only the match keeps it at index 0.
		for (int i = nextItems.size() - 1; i >= 0; --i) {
			if (nextItems.get(i).getKey() == 198016) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			final BrushManager.ItemEntry promoted = nextItems.get(index);
			nextItems.remove(promoted);
			nextItems.add(Math.min(1, nextItems.size()), promoted);
		}
	}

	@Override
	public boolean isReadyToShow() {
		// Ready only when no load is running, the repository reports the watermark category as
		// needing a refresh, and the repository is build-idle.
		return !busy && BrushManager.getInstance().needsRefresh(BrushManager.Category2.Watermark.category)
				&& BrushManager.getInstance().isBuildIdle();
	}

	@Override
	public void refreshItems() {
		pendingItems.clear();
		for (int i = 0; i < nextItems.size(); i++) {
			final BrushManager.ItemEntry watermark = nextItems.get(i);
			final WatermarkItem item = createItem(i);
			// The entry is stored on the item so that taps, selection and bitmap loading can find
			// it.
			item.userData = watermark;
			pendingItems.add(item);
		}
		needsReload = true;
	}

	@Override
	public void clearSelection() {
		super.clearSelection();
		if (pendingItems != null) {
			// Select the last applied item
			final int lastApplied = AppPreferences.getInstance().getWatermarkItem(mContext);
			for (TexturedSprite item : pendingItems) {
				BrushManager.ItemEntry wm = (BrushManager.ItemEntry) item.userData;
				if (wm != null) {
					if (wm.getKey() == lastApplied) {
						selectedSprite = item;
						return;
					}
				} else {
					return;
				}
			}
		}
	}

	@Override
	public void onTexturesReady(int[] ids) {
	}

	@Override
	public void onItemReady(TexturedSprite item) {
		if (item == null) {
			return;
		}

		BrushManager.ItemEntry wm = (BrushManager.ItemEntry) item.userData;
		if (wm != null) {
			// The original's size is kept as the source bounds so the item fits the real image
			// rather than the padded square; the original is recycled once the square canvas is
			// made.
			Bitmap original = wm.getOnBitmap(mContext);
			if (original != null) {
				int size = ImageUtils.textureSize(original);
				Bitmap bitmap = TextureUtil.centerOnCanvas(original, size, false);
				Rect sourceBounds = new Rect(0, 0, original.getWidth(), original.getHeight());
				item.setBitmapAndBounds(bitmap, sourceBounds);
				original.recycle();
			}
		}
	}
}
