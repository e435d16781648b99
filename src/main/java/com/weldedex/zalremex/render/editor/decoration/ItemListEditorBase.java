/*
 * Base scene node for editors that list item sets. draw() drives the loading. When the manager's
 * product flag is set, it clears the flag and starts a background thread. That thread fills and
 * sorts items, then sets the volatile dataReady. The render thread then pushes the items into the
 * list panel and calls the subclass hook. Next it attaches the close button and the list, runs
 * onLoaded, and marks the node ready so children are drawn.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;

import com.weldedex.common.sort.SortRepository;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ProductCallback;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.SceneNode;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class ItemListEditorBase extends SceneNode implements ProductCallback {
	protected ArrayList<SetItemInfo> items;
	protected BrushManager.ProductType2 cacheKey;
	protected BrushManager manager;

	protected boolean loaded = false;
	protected boolean pendingRefresh = false;
	protected volatile boolean dataReady = false;
    protected boolean locked = false; // Prevent load if true
    protected boolean ready = false;
	protected ArrayList<BrushManager.ItemEntry> pendingItems = null;
	protected boolean visible = true;
	protected String selectedName;
	/**
	 * Kept as a field so draw() can apply the loaded data without allocating a new lambda each
	 * frame.
	 */
	private final Runnable finishRunnable = () -> applyLoadedData();
	protected Runnable onLoaded;
	protected SetListPanel listView;
	protected PressableButton closeButton;

	public ItemListEditorBase(Context context, BrushManager.ProductType2 key) {
		super(context);
		cacheKey = key;
		manager = BrushManager.getInstance();

		// createList must assign listView here, because the next lines use it right away.
		createList();
		listView.setVisibilityAnimated(Visibility.VISIBLE, true);
		addChildOrHide(listView, true);
		closeButton = new PressableButton(context);
	}

	public void createList()
	{
		listView = new SetListPanel(mContext, cacheKey);
		listView.fromLiveFilter = false;
	}

	/**
	 * Loading spans several frames. The load thread sets dataReady, the render thread applies the items and sets
	 * pendingRefresh, and then children are attached and ready is set. Nothing draws until then.
	 */
	@Override
	public final void draw(GL10 g) {
		// needsLoad is true only while unlocked and the manager's flag for cacheKey is set.
		// Clearing that flag here stops the next frame from starting a second thread.
		if (needsLoad()) {
			setLoadingState(false);
			ready = false;
			dataReady = false;
			pendingRefresh = false;
			// loadData runs off the render thread and reports back only through dataReady.
			new Thread(() -> loadData(mContext)).start();
		}

		// dataReady is consumed here, so the loaded items are applied once per load.
		if (dataReady) {
			dataReady = false;
			finishRunnable.run();
		}

		// applyLoadedData sets pendingRefresh just above, so this block runs in the same draw call
		// that applies the data.
		if (pendingRefresh) {
			pendingRefresh = false;
			drawExtras(g);

            if ( closeButton != null) {
                addChild(closeButton);
            }
            addChild(listView);

			onLoadFailed();
			if (onLoaded != null)
				onLoaded.run();
			pendingItems = null;
			ready = true;
		}

        // ready is false from the start of a load until children are attached, so no child is
        // drawn in between.
        if (ready) {
            super.draw(g);
        }
	}

	public abstract void drawExtras(GL10 g);

	public final void setCallback(Runnable callback) {
		onLoaded = callback;
	}

	/**
	 * The argument becomes the manager's enabled flag for cacheKey; false cancels any load
	 * needsLoad would start.
	 */
	public void setLoadingState(boolean visible) {
		manager.setProductEnabled(cacheKey, visible);
	}

	public boolean needsLoad() {
		return !locked && manager.isProductEnabled(cacheKey);
	}

	public void drawItems(GL10 g) {
		listView.drawItems(g);
	}


	public void onShow()
	{
		if(!loaded) {
			loaded = true;
		}
		listView.activate();
	}

	@Override
	public boolean propagateEvent(SceneNode node, int type, int x, int y) {
		// For a SetItemView, the event type value is used as the index into items.
		if (node instanceof SetItemView) {
			selectItem(type, true);
			return true;
		}
		return super.propagateEvent(node, type, x, y);
	}

	public void selectItem(int atlasItemId, boolean showproduct) {
		try {
			selectedName = items.get(atlasItemId).setName;
			listView.selectCurrentSetIfFound();
		} catch (IndexOutOfBoundsException e) {
			ErrorReporter.reportException(e, true);
		}
	}

	/**
	 * Runs on the background thread. Sets are added in this order: downloaded, basic, recommended.
	 * They are then sorted by the product id.
	 */
	public void loadData(Context c) {
		items = new ArrayList<SetItemInfo>();
		SetListPanel.loadDownloadSets(c, cacheKey, items);
		SetListPanel.loadBasicSets(cacheKey, items, null);
		SetListPanel.loadRecommendSets(cacheKey, items, renderView.creationTime);
		SortRepository sortRepo = new SortRepository();
		sortRepo.sortItems(cacheKey.productId, items, false);
		sortRepo.close();

		// Set last, so the render thread never sees a half-filled list.
		dataReady = true;
	}

	private void applyLoadedData() {
		listView.setItems(items);
		onItemsLoaded(items);
		pendingRefresh = true;
	}

	public abstract void onItemsLoaded(ArrayList<SetItemInfo> items);
}
