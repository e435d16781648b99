/*
 * A bottom panel that lists decoration or brush categories as section views and slides open and
 * closed over the preview. Loading runs in three stages handed between threads by flags: draw()
 * starts loadCategories on a worker thread, which sets dataLoaded; the next frame starts
 * setupItems to build section views, which sets itemsReady; a later frame calls rebuildItems on
 * the GL thread, then sets renderReady so drawItems runs every frame. The open position is
 * scrollPos, animated over 150 ms by drawSelf, driven by taps, drags and flings from DragHandle.
 * Every state change routes through setPanelState or togglePanel, which also notify the owning
 * editor.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ProductCallback;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.FadeOverlay;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.render.editor.decoration.DecorationCategoryPanel;
import com.weldedex.zalremex.render.editor.decoration.SetDownloadController;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class DecoPanel2 extends SceneNode implements ProductCallback, TouchButton.ClickListener, DecoSectionView.SectionsListener, DragHandle.DragListener {

	/**
	 * The constructor sets exactly one of these two callbacks, chosen by the runtime type of the
	 * FadeOverlay. If it is neither type, both stay null and editMode stays null.
	 */
	private DecoEditor2 decoCallback;
	private DecoBrushEditor brushCallback;

	private BrushManager.ProductType2 editMode;

	private BrushManager productManager;

	/**
	 * Replaced as a whole list by the loader thread in loadCategories, never edited in place.
	 */
	ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
	private DecoSectionView[] itemViews = new DecoSectionView[0];

	protected SetDownloadController itemLoader;

	/**
	 * Static, so it is shared by every instance; drawSelf writes the panel's absolute Y here each
	 * frame.
	 */
	public static float currentTop = 0;

	private boolean initialized = false;
	/**
	 * Raised by background threads and consumed once by draw() on the GL thread, hence volatile.
	 */
	private volatile boolean itemsReady = false;
	private volatile boolean dataLoaded = false;
	private boolean renderReady = false;
	private float panelHeight;
	private CategoryInfo selectedCategory = null;
	/**
	 * While true, needsReload returns false, so a load in progress is not restarted; rebuildItems
	 * and setVisibilityAnimated clear it.
	 */
	private boolean loading = false;
	private SimpleProductData product;

	public static enum PanelState {
		UP, DOWN, SCROLL
	}

	PanelState panelState = PanelState.DOWN;
	private float targetAngle;
	/**
	 * How far the panel is raised above its closed spot, in layout units: 0 is closed and
	 * openPosition is fully open.
	 */
	float scrollPos = 0;
	private long animStartTime = 0;
	private boolean animating = true;
	/**
	 * Stays -1 until layoutPanel runs; onDragEnd may replace it with a position the user dragged
	 * to.
	 */
	float openPosition = -1;
	boolean expandedOnShow = false;
	private DragHandle dragHandle;
	private HashMap<Integer, SetObject> setObjects;
	/**
	 * Makes onShown auto-open the decoration panel only once per visible period; a non-visible
	 * setVisibilityAnimated resets it.
	 */
	private boolean autoOpened = false;

	public DecoPanel2(Context context, FadeOverlay callback, SimpleProductData product) {
		super(context);

		if (callback instanceof DecoEditor2) {
			decoCallback = (DecoEditor2) callback;
			editMode = BrushManager.ProductType2.Decoration;
		} else if (callback instanceof DecoBrushEditor) {
			brushCallback = (DecoBrushEditor) callback;
			editMode = BrushManager.ProductType2.Brush;
		}

		productManager = BrushManager.getInstance();

		itemLoader = new SetDownloadController(mContext);
		itemLoader.renderer = this;
		itemLoader.itemType = editMode;

		this.product = product;
	}

	public final void layoutPanel() {
		// Example: if the parent is 800 high and ConfirmDialog.panelHeight is 100, then
		// panelHeight = 800 - 100 - 1 - 76 - 24 + 1 = 600, and openPosition = 400.
		panelHeight = getParent().getHeight() - ConfirmDialog.panelHeight - 1 - 76 - 24 + 1;
		openPosition = panelHeight * 2 / 3;

		// The handle and the layout are created once; later calls only recompute the heights.
		if (initialized == false) {
			initialized = true;
			dragHandle = new DragHandle(mContext);
			dragHandle.listener = this;
			dragHandle.clickListener = this;
			addChildOrHide(dragHandle, false);
			setLayout(0, panelHeight - 90 + 24 - 2, parent.getWidth(), panelHeight, 0, 0);
		}

		dragHandle.setVisibilityAnimated(Visibility.INVISIBLE, true);
		dragHandle.setVisibility(Visibility.VISIBLE);
	}

	@Override
	public final void onPause() {
		int itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			getChild(i).onPause();
		}

		// Cancels pending set downloads so they do not keep running while paused.
		itemLoader.cancelAll();
	}

	@Override
	public final void onResume() {
		int itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			getChild(i).onResume();
		}
	}

	public final void clearCategoryCache(String categoryId) {
		for (DecoSectionView item : itemViews) {
			// Every section's category must have a non-null categoryId, or this equals call
			// throws.
			if (item.category.categoryId.equals(categoryId)) {
				item.selectedItem = null;
			}
		}
	}

	@Override
	public final float getHeight() {
		// Fixed height of the collapsed strip; drawItems uses the same 90 to find where the
		// section area starts.
		return 90;
	}

	@Override
	public final void drawSelf(GL10 gl, float alpha) {
		if (getVisibility() == Visibility.VISIBLE) {
			// While visible, alpha is boosted by 1.2 and capped, so the panel turns opaque before
			// the fade ends: 0.9 becomes 1.
			alpha *= 1.2f;
			if (alpha > 1) {
				alpha = 1;
			}
		}

		// 열기/닫기 애니메이션
		if (animating) {
			// delta is the elapsed fraction of a 150 ms animation; togglePanel and setPanelState
			// move animStartTime back so the animation resumes from the current scrollPos.
			float delta = (System.currentTimeMillis() - animStartTime) / 150.0f;
			if (delta > 1) {
				animating = false;
				delta = 1;
				refreshVisibleItems();
			}
			if (panelState == PanelState.UP) {
				scrollPos = delta * defaultOpenPosition();
			} else {
				float d = 1f - delta;
				scrollPos = d * defaultOpenPosition();
			}
		}

		// At alpha 1, r is 0 and the target equals scrollPos. At alpha 0 it is -180, which pushes
		// the panel down. At alpha 0.5, s = -180·sin(π/4) ≈ -127.3, so the target is -127.3 +
		// 0.5·scrollPos.
		double r = (1f - alpha) * Math.PI / 2;
		float s = -(float) (180 * Math.sin(r));
		targetAngle = s + scrollPos * alpha;
		// Moves a third of the remaining distance each frame, so offsetY eases toward targetAngle.
		offsetY += (targetAngle - offsetY) / 3f; // easing
		currentTop = getAbsoluteY();
	}

	private float defaultOpenPosition() {
		// Recomputed whenever unset, for example when still -1 before layout.
		if (openPosition <= 0) {
			openPosition = panelHeight * 2 / 3;
		}
		return openPosition;
	}

	@Override
	public final void draw(GL10 gl) {
		// needsReload turns true when the product manager enables this editMode; clearing that
		// flag here makes each enable start one reload.
		if (needsReload()) {
			loading = true;
			productManager.setProductEnabled(editMode, false);
			renderReady = false;
			dataLoaded = false;
			itemsReady = false;
			loadCategories(mContext);
		}

		if (dataLoaded) {
			dataLoaded = false;

			new Thread(setupItems).start();
		}

		// Rebuilding happens here on the GL thread because releaseResources needs the gl handle.
		if (itemsReady) {
			itemsReady = false;

			rebuildItems(gl);

			renderReady = true;
			loading = false;
		}

		if (renderReady) {
			drawItems(gl);
		}
	}

	private void drawItems(GL10 gl) {
		// The alpha from updateTransition drives both the open offset in drawSelf and the fill
		// colours below.
		float parentAlpha = updateTransition(gl);
		// 알파에 맞춰서 열리게 컨트롤
		drawSelf(gl, parentAlpha);

		float absoluteY = getAbsoluteY();
		// Height of the area below the 90 strip, truncated to int. Example: previewHeight 1000 and
		// absoluteY 600 give 1000 - 600 - 88 = 312.
		float previewHeight = (int) (RenderView.previewHeight - absoluteY - 90 + 2);

		if (previewHeight > 0) {
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			// GL scissor coordinates start at the bottom-left, so a box from y = 0 with this
			// height clips drawing to the area below the strip, scaled by screenScale.
			GLES20.glScissor(0, 0, (int) RenderView.screenWidth, (int) (previewHeight / RenderView.screenScale));

			// Brush mode fills with opaque grey at 0.93 of alpha; decoration mode uses alpha for
			// every colour component.
			if (brushCallback != null) {
				float a = 0.93f * parentAlpha;
				getRenderView().fillRect(0, absoluteY + 90 - 2, getWidth(), previewHeight, a, a, a, 1);
			} else {
				getRenderView().fillRect(0, absoluteY + 90 - 2, getWidth(), previewHeight, parentAlpha, parentAlpha, parentAlpha, parentAlpha);
			}

			// draw decorations
			int childCount = getChildCount();
			// Only section views are drawn under the scissor; other children, such as the drag
			// handle, are drawn after it is disabled so they are not clipped.
			for (int i = 0; i < childCount; i++) {
				SceneNode child = getChild(i);
				if (child.isShowing() && child instanceof DecoSectionView) {
					child.draw(gl);
				}
			}
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

			childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				SceneNode child = getChild(i);
				if (!(child instanceof DecoSectionView)) {
					child.draw(gl);
				}
			}
		}
	}

	@Override
	public final void onHidden(GL10 gl) {
		super.onHidden(gl);

		// Clearing the selection makes canExpand true and makes findSelectedIndex return -1 on the
		// next show.
		selectedCategory = null;
		refreshItems(gl);
		itemLoader.cancelAll();
	}

	public final void refreshItems(GL10 gl) {
		for (DecoSectionView item : itemViews) {
			item.releaseResources(gl);
			item.setVisibilityAnimated(Visibility.INVISIBLE, true);
		}
	}

	public final void setExpandedOnShow(boolean expanded) {
		expandedOnShow = expanded;
		// Shown expanded starts at the baseline; otherwise it starts 180 below it, where the
		// fade-in also begins.
		if (expanded) {
			scrollPos = 0;
		} else {
			scrollPos = -180;
		}
	}

	@Override
	public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		super.setVisibilityAnimated(visibility, immediate);

		loading = false;

		if (visibility == Visibility.VISIBLE) {
			// Resets to the collapsed, faded-out offset so the panel eases up from below.
			targetAngle = offsetY = -180;

			scrollPos = 0;
			animating = false;
			panelState = PanelState.DOWN;
			expandedOnShow = true;

			for (DecoSectionView item : itemViews) {
				if (item != null) {
					item.touchEnabled = false;
					item.selectedItem = null;
				}
			}

			// Forcing the notification makes brush mode pick a pending item even if a brush is
			// already set.
			int index = defaultIndex();
			selectItem(index);

			notifyItemSelected(index, true);

			clearRefreshFlag();
		} else {
			autoOpened = false;
		}
	}

	/**
	 * Returns 0 when neither callback is set.
	 */
	private int defaultIndex() {
		int index = 0;
		if (decoCallback != null) {
			index = defaultIndexDecoration();
		} else if (brushCallback != null) {
			index = defaultIndexBrush();
		}
		return index;
	}

	// 찾은 상품 인덱스가 필터링 조건으로 사용 가능한 상태라면 반환 (즉 음이 아니면 반환)
	private int findSelectedIndex() {

		// 상품을 바로 사용해야 한다면 인덱스를 찾아 지금 열린 카테고리로
		// 설정한다.
		if (product != null && product.getIsUseNowItem()) {
			// A use-now product makes its category the selected one, and the flag is cleared so
			// this happens only once.
			if (categories != null) {
				for (int i = 0; i < categories.size(); i++) {

					CategoryInfo categoryInfo = categories.get(i);

					if (TextUtils.equals(categoryInfo.categoryId, product.getCategoryId())) {
						selectedCategory = categories.get(i);
						product.setIsUseNowItem(false);
						break;
					}
				}
			}
		}

		if (selectedCategory == null || categories == null) {
			return -1;
		}

		for (int i = 0; i < categories.size(); i++) {

			CategoryInfo categoryInfo = categories.get(i);

			// Hidden or fully locked categories are skipped, so a selection that has since become
			// hidden or locked gives -1.
			if (!categoryInfo.hidden && categoryInfo.lockState != CategoryInfo.LockState.ALL_LOCK) {
				if (TextUtils.equals(selectedCategory.categoryId, categoryInfo.categoryId)) {
					return i;
				}
			}
		}

		return -1;
	}

	@Override
	public final void onLoadFailed() {
	}

	@Override
	public final void onProductLoaded(SimpleProductData product) {
		this.product = product;
		selectItem(defaultIndex());
		clearRefreshFlag();
	}

	private int defaultIndexDecoration() {

		int index = findSelectedIndex();
		if (index != -1) {
			return index;
		}

		if(decoCallback != null) {
			// Any locally stored set makes index 0 the default; in decoration mode, index 0 is the
			// slot addRecentCategory fills first.
			List<String> localSetIds = DecoSectionView.loadLocalSets(mContext);
			if(localSetIds != null && localSetIds.size() > 0)
			{
				return 0;
			}
		}

		// Starts at 1, skipping the first category. For [recent, hidden, A] it returns 2, and it
		// falls back to 0 when nothing else is usable.
		for (int i = 1; i < categories.size(); i++) {
			CategoryInfo categoryInfo = categories.get(i);

			if (!categoryInfo.hidden && CategoryInfo.LockState.ALL_LOCK != categoryInfo.lockState) {
				return i;
			}
		}
		return 0;
	}

	private int defaultIndexBrush() {

		int index = findSelectedIndex();
		if (index != -1) {
			return index;
		}

		// Brush mode considers index 0 too.
		for (int i = 0; i < categories.size(); i++) {
			CategoryInfo categoryInfo = categories.get(i);

			if (!categoryInfo.hidden && CategoryInfo.LockState.ALL_LOCK != categoryInfo.lockState) {
				return i;
			}
		}

		return 0;
	}

	private void selectItem(int selectedItem) {
		// An index outside the array hides every section and notifies no callback.
		for (int i = 0; i < itemViews.length; i++) {

			itemViews[i].hideTooltips();

			if (selectedItem == i) {
				itemViews[i].setVisibilityAnimated(Visibility.VISIBLE, true);

				if (decoCallback != null) {
					decoCallback.onCategorySelected(itemViews[i]);
					decoCallback.setHintIndex(i);
				} else if (brushCallback != null) {
					brushCallback.setSelectedStyle(itemViews[i].category);
					brushCallback.selectCategory(i);
				}

				itemViews[i].scrollToBottom();
				itemViews[i].touchEnabled = true;
			} else {
				itemViews[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
			}
		}
	}

	private void notifyItemSelected(int index, boolean force) {
		if (brushCallback != null && (force || brushCallback.currentBrush == null)) {

			if (itemViews.length != 0) {

				if (itemViews.length > index && itemViews[index] != null) {

					BrushThumbnailButton item = itemViews[index].selectFirstUnusedItem();

					brushCallback.setPendingItem(item);
				}
			}
		}
	}

	@Override
	public final void onShown(GL10 gl) {
		super.onShown(gl);

		if (decoCallback != null) {

			if (!autoOpened) {
				autoOpened = true;
				setPanelState(PanelState.UP);
			}
		}
	}

	private boolean canExpand() {
		// A category can expand when none is selected, or it is the Recent or a brand-only
		// category, or it has items.
		return (selectedCategory == null) ||
				BrushManager.Category2.Recent.category.equals(selectedCategory.categoryId) ||
				selectedCategory.brandOnly ||
				!productManager.getItemsByTypeFlag(selectedCategory.categoryId, false).isEmpty();
	}

	private final Runnable setupItems = () -> loadItemsInBackground();

	public final void onItemClicked(final int selectedItem) {
		// Runs on the render thread, so selection and panel-state changes stay on the same thread
		// as drawing.
		getRenderView().queueEvent(() -> {
			if (itemViews != null) {
				for (int i = 0; i < itemViews.length; i++) {
					if (selectedItem == i) {
						selectedCategory = itemViews[i].category;
						if (canExpand() == false) {
							setPanelState(PanelState.DOWN);
						} else if (itemViews[i].isShowing() || panelState == PanelState.DOWN) {
							togglePanel();
						}
						itemViews[i].setVisibilityAnimated(Visibility.VISIBLE, true);

						if (decoCallback != null) {
							decoCallback.onCategorySelected(itemViews[i]);
						} else if (brushCallback != null) {
							brushCallback.setSelectedStyle(itemViews[i].category);
						}

						itemViews[i].scrollToBottom();
						itemViews[i].touchEnabled = true;
					} else {
						itemViews[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
					}
				}
			}
		});
	}

	private void refreshVisibleItems() {
		if (itemViews != null) {
			for (DecoSectionView item : itemViews) {
				if (item != null && item.isShowing()) {
					item.scrollToBottom();
				}
			}
		}
	}

	private void notifyPanelOpen(boolean open) {
		if (brushCallback != null) {
			brushCallback.setFadeIn(open);
		} else if (decoCallback != null) {
			decoCallback.setFadeIn(open);
		}
		// Drives the handle's open or closed icon; dragHandle exists only after layoutPanel.
		dragHandle.isOpen = open;
	}

	private void togglePanel() {
		if (canExpand() == false) {
			setPanelState(PanelState.DOWN);
		} else {
			animating = true;
			animStartTime = System.currentTimeMillis();

			if (panelState == PanelState.UP) {
				panelState = PanelState.DOWN;

				for (DecoSectionView item : itemViews) {
					if (item != null) {
						item.touchEnabled = false;
					}
				}

				// Resumes a closing animation from the current point. With openPosition 400 and
				// scrollPos 100, d = 300 moves the start back 112 ms, so delta starts at 0.75 and
				// scrollPos stays at 100.
				float d = (defaultOpenPosition() - scrollPos);
				animStartTime -= (long) (d * 150.0f / defaultOpenPosition());
				clearRefreshFlag();
			} else {
				panelState = PanelState.UP;

				for (DecoSectionView item : itemViews) {
					if (item != null) {
						item.touchEnabled = true;
					}
				}

				// When opening from scrollPos 100 of 400, the start moves back 37 ms, so delta
				// starts near 0.25.
				float t = scrollPos;
				animStartTime -= (long) (t * 150.0f / defaultOpenPosition());
			}
			notifyPanelOpen(panelState == PanelState.UP);
		}
	}

	public final void setPanelState(PanelState state) {
		// UP is downgraded to DOWN when the selected category cannot expand.
		if (canExpand() == false && state == PanelState.UP) {
			state = PanelState.DOWN;
		}

		// Requests are ignored while an animation runs, unlike togglePanel, which restarts it.
		if (animating) {
			return;
		}

		notifyPanelOpen(state == PanelState.UP);
		animating = true;
		animStartTime = System.currentTimeMillis();

		if (state == PanelState.DOWN) {
			panelState = PanelState.DOWN;

			for (DecoSectionView item : itemViews) {
				if (item != null) {
					item.touchEnabled = false;
				}
			}

			float d = (defaultOpenPosition() - scrollPos);
			animStartTime -= (long) (d * 150.0f / defaultOpenPosition());

			clearRefreshFlag();
		} else {
			panelState = PanelState.UP;

			for (DecoSectionView item : itemViews) {
				if (item != null) {
					item.touchEnabled = true;
				}
			}

			animStartTime -= (long) (scrollPos * 150.0f / defaultOpenPosition());
		}
	}

	public final boolean collapseIfExpanded() {
		boolean ret = false;
		// Only a fully open panel is collapsed; in DOWN or SCROLL state this returns false.
		if (panelState == PanelState.UP) {
			togglePanel();
			ret = true;
		}
		return ret;
	}

	private void clearRefreshFlag() {
		if (needsRefresh) {
			needsRefresh = false;
		}
	}

	@Override
	public final boolean propagateEvent(SceneNode sender, int x, int y, int eventType) {
		// A thumbnail tap collapses the panel and drops the selection in every other section.
		if (sender instanceof BrushThumbnailButton) {
			setPanelState(PanelState.DOWN);

			for (DecoSectionView item : itemViews) {
				if (!item.isSelectedItem((BrushThumbnailButton) sender)) {
					item.selectedItem = null;
				}
			}
		}

		return super.propagateEvent(sender, x, y, eventType);
	}

	@Override
	public final boolean onClick(SceneNode sender) {
		if (canExpand() == false) {
			setPanelState(PanelState.DOWN);
		} else if (panelState == PanelState.DOWN) {
			setPanelState(PanelState.UP);
		} else {
			setPanelState(PanelState.DOWN);
		}
		return true;
	}

	@Override
	public final void onDragScroll(float distanceY) {
		if (canExpand() == false) {
			return;
		}
		notifyPanelOpen(true);
		panelState = PanelState.SCROLL;
		// GestureDetector gives distanceY as previous minus current, so dragging up raises
		// scrollPos; it is clamped at 0 but not at the top.
		scrollPos += distanceY;
		scrollPos = scrollPos < 0 ? 0 : scrollPos;

		for (DecoSectionView item : itemViews) {
			if (item.isShowing()) {
				item.scrollToBottom();
			}
		}
	}

	@Override
	public final void onDragFling(float velocityY) {
		if (canExpand() == false) {
			return;
		}
		// Flings slower than 500 are ignored. A negative velocity is an upward fling and opens the
		// panel; a downward fling closes it.
		if (Math.abs(velocityY) > 500) {
			if (velocityY < 0) {
				if (panelState == PanelState.DOWN) {
					setPanelState(PanelState.UP);
				}
			} else {
				if (panelState != PanelState.DOWN) {
					setPanelState(PanelState.DOWN);
				}
			}
		}
	}

	@Override
	public final void onDragStart(DragHandle btn) {
		if (canExpand() == false) {
			return;
		}
		btn.setState(TouchButton.ButtonState.PRESSED);
	}

	@Override
	public final void onDragEnd(DragHandle btn) {
		if (canExpand() == false) {
			return;
		}
		btn.setState(TouchButton.ButtonState.NORMAL);
		if (panelState == PanelState.SCROLL) {
			// Releasing at 130 or below collapses. Above that the panel stays open there, snapping
			// to full height within 70 of the top. With panelHeight 600, a release at 550 becomes
			// 600, and one at 300 becomes the new openPosition.
			if (scrollPos <= 130) {
				setPanelState(PanelState.DOWN);
			} else {
				panelState = PanelState.UP;
				if (scrollPos > panelHeight - 70) {
					scrollPos = panelHeight;
				}
				if (scrollPos > 130) {
					openPosition = scrollPos;
				}
			}
		}
		clearRefreshFlag();

		for (DecoSectionView item : itemViews) {
			if (item.isShowing()) {
				item.touchEnabled = true;
				item.scrollToBottom();
			}
		}
	}

	@Override
	public final void onSectionsApplied(DecoSectionView c) {
		// Only the default brush section has this listener registered, in createItemViews.
		notifyItemSelected(c.itemId, false);
	}

	public final void setPreviewItem(BrushThumbnailButton item) {
		// Assumes at least one section exists.
		itemViews[0].selectedItem = item;
	}

	private boolean needsRefresh = false;

	private boolean needsReload() {
		return !loading && productManager.isProductEnabled(editMode);
	}

	private void loadCategories(Context context) {
		new Thread(() -> {

			// setObjects is refreshed only when logged in; otherwise it keeps its previous value,
			// which starts as null.
			AccountDataStore.getInstance();
			if (AccountDataStore.isLoggedIn(context)) {
				setObjects = BrushManager.loadDownloadSetMap();
			}

			// Built in a local list in this order: recent (decoration only), downloaded, basic,
			// recommended. It replaces the field before dataLoaded is raised.
			ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();

			if (BrushManager.ProductType2.Decoration == editMode) {
				DecorationCategoryPanel.addRecentCategory(categories);
			}

			DecorationCategoryPanel.addDownloadCategories(context, editMode, categories, setObjects);

			DecorationCategoryPanel.addBasicCategories(editMode, categories, setObjects);

			DecorationCategoryPanel.addRecommendCategories(editMode, categories, renderView.creationTime);
			DecoPanel2.this.categories = categories;

			dataLoaded = true;
		}).start();
	}

	/** 카테고리 목록으로 섹션 뷰를 구성한다 - GL Thread 가 아닌 background thread에서 실행 */
	protected final void loadItemsInBackground() {
		createItemViews(categories); // UI 구성

		itemsReady = true;
	}

	private void createItemViews(ArrayList<CategoryInfo> sections) {

		// Uses the categories just loaded, so in brush mode the listener goes to the section that
		// will be selected by default.
		int defaultIndex = (brushCallback != null) ? defaultIndex() : 0;

		DecoSectionView[] itemViews = new DecoSectionView[sections.size()];
		for (int i = 0; i < sections.size(); i++) {

			if (decoCallback != null) {
				itemViews[i] = new DecoSectionView(mContext, i, sections.get(i), itemLoader, (int) panelHeight, decoCallback);
			} else {
				itemViews[i] = new DecoSectionView(mContext, i, sections.get(i), itemLoader, (int) panelHeight, brushCallback);
			}

			// Frame sections refresh their children right away.
			if (BrushManager.Category2.Frame.category.equals(sections.get(i).categoryId)) {
				itemViews[i].refreshChildren();
			} else if (brushCallback != null && i == defaultIndex) {
				itemViews[i].sectionsListener = this;
			}
		}

		// The new array is published only after every view is built.
		this.itemViews = itemViews;

		if (decoCallback != null) {
			decoCallback.setEntries(sections);
		} else if (brushCallback != null) {
			brushCallback.setBrushItems(sections);
		}
	}

	private void rebuildItems(GL10 gl) {
		int itemCount = getChildCount();
		// Old sections are collected first and removed afterwards, because removing while indexing
		// over children would skip some.
		ArrayList<SceneNode> tmpArrayList = new ArrayList<>(itemCount);
		for (int i = 0; i < itemCount; i++) {
			SceneNode child = getChild(i);
			if (child instanceof DecoSectionView) {
				tmpArrayList.add(child);
				((DecoSectionView) child).releaseResources(gl);
			}
		}
		for (SceneNode child : tmpArrayList) {
			removeChild(child);
		}

		int count = itemViews.length;
		for (int i = 0; i < count; i++) {
			addChildOrHide(itemViews[i], false);

			if (decoCallback != null) {
				itemViews[i].setFrameHost(parent);
				itemViews[i].layoutChildren();
			}
		}
		// The default section becomes visible, and decoration mode then opens the panel.
		selectItem(defaultIndex());

		// open on load
		if (decoCallback != null) {
			setPanelState(PanelState.UP);
		}
	}
}
