/*
 * Keeps a horizontal strip of TexturedSprite items whose contents are built off the GL thread and
 * swapped in during draw. On each draw, when BrushManager reports a refresh for keyItem and the
 * build is idle, the panel marks itself busy and runs loadItems on a new thread; a set
 * needsRefresh runs refreshItems on another thread. A set needsReload makes the next draw release
 * and remove the old children, attach everything in pendingItems, reset the selection and scroll,
 * then promote nextItems to readyItems. Nothing is drawn until readyItems is non-null.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Horizontal item list whose items are prepared on background threads and
 * attached on the GL thread during the next draw.
 */
public abstract class AbstractItemPanel extends ItemList {

	protected TexturedSprite selectedSprite = null;
	/**
	 * First item attached by the last reload; clearSelection falls back to it as the selection.
	 */
	protected TexturedSprite pendingItem = null;
	protected boolean initialized = false;

	/**
	 * When set, the next draw replaces all children with pendingItems.
	 */
	protected boolean needsReload = false;
	protected final ArrayList<TexturedSprite> pendingItems = new ArrayList<TexturedSprite>();
	/**
	 * Non-null means the panel has content to draw; see hasItems.
	 */
	protected ArrayList<BrushManager.ItemEntry> readyItems = null;

	protected boolean needsRefresh = false;
	/**
	 * Becomes readyItems when the next reload is applied, then resets to null.
	 */
	protected ArrayList<BrushManager.ItemEntry> nextItems = null;

	/**
	 * Category whose refresh state BrushManager is asked about; stays null until a subclass sets
	 * it, and onPause skips it while null.
	 */
	protected BrushManager.Category2 keyItem;
	/**
	 * Set by markBusy so isReadyToShow stays false and no second loadItems thread starts; nothing
	 * here clears it.
	 */
	protected boolean busy = false;
	protected boolean dirty = false;
	/**
	 * -1 means no mode; shared by setMode, isMode and clearSelection.
	 */
	protected int selectedIndex = -1;
	protected float itemWidth2;
	protected float itemGap;
	protected float startX;
	protected float endPadding;
	protected float stride;
	protected float topY;

	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refreshItems();
		}
	};

	/**
	 * Defaults: title id 0, topY 132, startX 0, endPadding 0, popup width 80, item width 132, gap
	 * 14.
	 */
	public AbstractItemPanel(Context context) {
		this(context, 0, 132.0F, 0.0F, 0.0F, 80.0F, 132.0F, 14.0F);
	}

	public AbstractItemPanel(Context context, int titleResId2, float topY, float startX, float popupWidth,
			float itemWidth, float itemGap) {
		this(context, titleResId2, topY, startX, 0.0F, popupWidth, itemWidth, itemGap);
	}

	public AbstractItemPanel(Context context, int titleResId2, float topY, float startX, float endPadding,
			float popupWidth, float itemWidth, float itemGap) {
		super(context, titleResId2, popupWidth, null, false);

		this.readyItems = null;
		this.keyItem = null;

		this.itemWidth2 = itemWidth;
		this.itemGap = itemGap;
		this.startX = startX;
		this.endPadding = endPadding;
		this.stride = this.itemWidth + this.itemGap;
		this.topY = topY;
	}

	public final float getTopY() {
		return topY;
	}

	public final float getItemWidth() {
		return itemWidth2;
	}

	public abstract void loadItems(Context context);

	public abstract void refreshItems();

	public abstract void onItemReady(TexturedSprite item);

	public abstract void onActivated();

	/**
	 * True only when not busy, BrushManager reports keyItem needs a refresh, and no build is
	 * running.
	 */
	public boolean isReadyToShow() {
		return !busy && BrushManager.getInstance().isRefreshNeeded(keyItem) && BrushManager.getInstance().isBuildIdle();
	}

	public void markBusy() {
		busy = true;
	}

	@Override
	public final void addChild(SceneNode item) {
		// Centres item n in slot n: x = startX + n * stride + stride / 2, so with startX 0 the
		// third item (n = 2) sits at 2.5 * stride.
		item.setPosition(startX + getChildCount() * stride + stride / 2.0F, 60.0F);
		attachChild(item);
		// Content size counts the item just attached, so it always spans every slot plus both
		// paddings.
		scroller.setContentSize(startX + endPadding + getChildCount() * stride);
		// Keeps the computed x and recentres vertically on the panel height, replacing the
		// temporary y of 60.
		item.setPosition(item.getX(), getHeight() / 2.0F);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (isReadyToShow()) {
			dirty = false;
		}
	}

	@Override
	public void draw(final GL10 gl) {
		// Flags are cleared before the thread starts so a reload requested earlier is dropped in
		// favour of the new load.
		if (isReadyToShow()) {
			needsRefresh = false;
			needsReload = false;
			markBusy();
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadItems(mContext);
				}
			}).start();
		}

		if (needsRefresh) {
			needsRefresh = false;
			new Thread(refreshTask).start();
		}

		// Children are released with this frame's gl before removal, so their GL resources go on
		// the GL thread.
		if (needsReload) {
			needsReload = false;
			pendingItem = null;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				TexturedSprite item = (TexturedSprite) getChild(i);
				item.release(gl);
			}
			removeAllChildren();

			count = pendingItems.size();
			for (int i = 0; i < count; i++) {
				try {
					// An IndexOutOfBoundsException from one item is printed and the loop goes on
					// with the rest.
					addChildOrHide(pendingItems.get(i), true);
					if (pendingItem == null) {
						pendingItem = pendingItems.get(i);
					}
				} catch (IndexOutOfBoundsException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}

			onItemsApplied();
			endScroll();
			pendingItems.clear();
			// Order matters: the selection and scroll reset before readyItems changes, and
			// pendingItems is emptied so a later reload does not attach them twice.
			readyItems = nextItems;
			nextItems = null;
			dirty = true;
		}

		// While readyItems is null the whole panel, including the superclass drawing, is skipped.
		if (hasItems()) {
			super.draw(gl);
		}
	}

	public void onItemsApplied() {
		clearSelection();
	}

	public boolean hasItems() {
		return readyItems != null;
	}

	/**
	 * Releases every child with the given gl but leaves them attached.
	 */
	public final void drawItems(GL10 gl) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TexturedSprite item = (TexturedSprite) getChild(i);
			item.release(gl);
		}
	}

	public final void queueItem(TexturedSprite item) {
		new Thread(new ItemRunnable(item)).start();
	}

	private final class ItemRunnable implements Runnable {
		private TexturedSprite item;

		public ItemRunnable(TexturedSprite item) {
			this.item = item;
		}

		@Override
		public final void run() {
			onItemReady(item);
		}
	}

	public final TexturedSprite getSelectedItem() {
		return selectedSprite;
	}

	/**
	 * Returns null when the index is out of range or the child is not a TexturedSprite, since any
	 * exception is swallowed.
	 */
	public final TexturedSprite getItemAt(int index) {
		TexturedSprite item = null;
		try {
			item = (TexturedSprite) getChild(index);
		} catch (Exception ignored) {
		}
		return item;
	}

	public final boolean isSelected(TexturedSprite item) {
		return item == selectedSprite;
	}

	@Override
	public void clearSelection() {
		selectedIndex = -1;
		// Selection falls back to the first item of the last reload, or null if none.
		selectedSprite = pendingItem;
	}

	@Override
	public boolean propagateEvent(SceneNode event, int eventType, int x, int y) {
		// The touched node becomes the selection before the event continues to the superclass;
		// subclasses can narrow this through acceptsSelection.
		if (highlightEnabled && acceptsSelection(event)) {
			selectedSprite = (TexturedSprite) event;
		}
		return super.propagateEvent(event, eventType, x, y);
	}

	public boolean acceptsSelection(SceneNode item) {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (keyItem != null) {
			BrushManager.getInstance().markCategoryRefreshed(keyItem);
		}
		// Releases children without a GL context; onHidden does the same with a real one.
		drawItems((GL10) null);
	}

	@Override
	public final void onHidden(GL10 gl) {
		super.onHidden(gl);
		drawItems(gl);
	}

	public final void activate() {
		if (!initialized) {
			initialized = true;
		}
		endScroll();
		// Viewport width comes from the parent, or the preview width when detached; scroll then
		// restarts at 0.
		scroller.setViewportSize(parent != null ? parent.getWidth() : RenderView.previewWidth);
		scroller.setPosition(0.0F);
		dirty = false;
		onActivated();
	}

	public void setMode(int mode) {
		selectedIndex = mode;
	}

	public final boolean isMode(int mode) {
		return selectedIndex == mode;
	}
}
