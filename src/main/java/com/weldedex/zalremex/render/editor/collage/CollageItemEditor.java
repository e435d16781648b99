/*
 * Drives the collage background picker in the editor, a strip holding a list of sets and, for the
 * chosen set, a panel of its items. Loading runs across frames: draw() notices that the product
 * manager has enabled this mode and builds the set list on the GL thread. A worker thread then
 * creates one StickerPanel per set, and a later frame swaps those panels in as children. The
 * itemViews list is shared between these threads and is guarded by synchronizing on it. Taps on a
 * set either open its item panel or, for an expired set, show a dialog whose buttons lead to the
 * shop or to deletion.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.ToastUtil;
import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.common.sort.SortRepository;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.util.ProductDeleter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;
import com.weldedex.zalremex.render.editor.decoration.PressableButton;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.SetListPanel;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class CollageItemEditor extends EditorItem implements DownloadQueue.QueueListener {
	public enum ViewMode {
		SetList,
		ItemList,
	}

	/**
	 * Created on first use by getPurchaseManager(); onAllRequestCompleted reads the product of
	 * this same instance.
	 */
	private ProductDeleter purchaseManager;

	/**
	 * The panel shown in ItemList mode. It stays null until a set is selected or a reload finds
	 * the previously visible set, and switchView does nothing while it is null.
	 */
	private StickerPanel selectedItemView;
	protected String selectedSetName;
	protected boolean isBusy = false;
	protected boolean needsLayout = false;
	protected boolean needsLoad = false;
	protected boolean loadSuspended = false;
	/**
	 * Set once a load has finished laying out its children; draw() renders the subtree only while
	 * this is true.
	 */
	protected boolean isReady = false;

	protected BrushManager.ProductType2 mode;

	protected BrushManager productManager;
	protected SetListPanel setListView;
	protected ArrayList<SetItemInfo> setList;
	protected ArrayList<BrushManager.ItemEntry> pendingItems = null;
	/**
	 * The index of each panel here equals its itemId and the position of its set in setList, which
	 * is how selectSet maps a tapped position to a panel.
	 */
	protected final ArrayList<StickerPanel> itemViews = new ArrayList<>();
	protected PressableButton itemListBackView;


	/**
	 * Passed to every StickerPanel through setMode, including panels rebuilt by a later load.
	 */
	private int scale = -1;
	protected int selectedIndex = -1;

	public CollageItemEditor(Context context, SimpleProductData productData) {
		super(context, 2, productData);
		mode = BrushManager.ProductType2.Collage;
		productManager = BrushManager.getInstance();
		setListView = new SetListPanel(mContext, mode);
		// The set list fills the preview width and is 132 high, the same height initLayout gives
		// this editor.
		setListView.setLayout(0.0F, 0.0F, RenderView.previewWidth, 132.0F, 0.0F, 0.0F);
		setListView.showShopEntry = true;
		setListView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
		setListView.getOverlay().renderer = this;
		setListView.getOverlay().itemType = mode;
		// The add entry of the set list opens the photo picker instead of a set.
		setListView.onAddPressed = this::openPhotoBox;
		addChildOrHide(setListView, true);
		setListView.fromLiveFilter = false;

		itemListBackView = new PressableButton(context);
	}

	@Override
	public final void initLayout() {
		// Only the first call positions the strip. It sits 132 high directly above a 64-pixel
		// bottom band, so with a parent height of 1000 its top is at 1000 - 64 - 132 = 804.
		if (!selected) {
			selected = true;
			setLayout(0.0F, parent.getHeight() - 64.0F - 132.0F, parent.getWidth(), 132.0F, 0.0F, 0.0F);
		}

		setListView.activate();
		setListView.setSetIds(getTextList());
		synchronized (itemViews) {
			for (int i = 0; i < itemViews.size(); i++) {
				itemViews.get(i).activate();
			}
		}
		// Has no effect until selectedItemView exists; see switchView.
		switchView(ViewMode.SetList);
	}

	@Override
	public final void onPause() {
		int childCount = getChildCount();
		// Each child is paused before the overlay's pending work is cancelled.
		for (int i = 0; i < childCount; i++) {
			getChild(i).onPause();
		}
		setListView.getOverlay().cancelAll();
	}

	@Override
	public final void releaseGl(GL10 gl) {
		// drawItems is called on the set list and on every item panel, including hidden ones,
		// before the overlay is cancelled.
		setListView.drawItems(gl);
		synchronized (itemViews) {
			for (int i = 0; i < itemViews.size(); i++) {
				itemViews.get(i).drawItems(gl);
			}
		}
		setListView.getOverlay().cancelAll();
	}

	/**
	 * Returns true only when the item panel was showing and the view has just been switched back,
	 * so a caller can treat the back action as handled. A false return leaves handling to the
	 * caller.
	 */
	public final boolean backToSetList() {
		if (setListView != null && !setListView.isShowing()) {
			switchView(ViewMode.SetList);
			return true;
		}
		return false;
	}

	public final void openPhotoBox() {
		// mContext must be an Activity, because the picker is started for a result and gets a
		// transition animation.
		Activity activity = (Activity) mContext;
		Intent intent = new Intent(activity, PhotoBoxActivity.class);
		intent.putExtra("from", 3);
		intent.putExtra("collageSubType", "collage_bg_image_selection");
		intent.putExtra("zalremex.gallery.extra.isMultiple", false);
		intent.putExtra("zalremex.gallery.extra.INSTANCE_CAMERA", true);
		intent.putExtra("zalremex.gallery.extra.hasShortcutCamera", false);
		// The picker's result is delivered to the activity with request code 100.
		activity.startActivityForResult(intent, 100);
		activity.overridePendingTransition(R.anim.photobox_start, R.anim.hold);
	}

	@Override
	public final void draw(GL10 gl) {
		// This block runs once per enable. Clearing the product flag stops the next frame from
		// reloading, and clearing isReady hides the subtree until the new layout is in place.
		if (isReadyToLoad()) {
			productManager.setProductEnabled(mode, false);
			isReady = false;
			needsLoad = false;
			needsLayout = false;
			// Runs on the drawing thread and sets needsLoad, so the worker below usually starts in
			// this same frame.
			loadSetData(mContext);
		}
		if (needsLoad) {
			needsLoad = false;
			// loadItems runs off the drawing thread and ends by setting needsLayout, which a later
			// frame picks up.
			new Thread(this.loadRunnable).start();
		}
		if (needsLayout) {
			needsLayout = false;
			// The children are rebuilt from itemViews first. The back button and set list are
			// added after the panels, so they come later in the child list.
			releaseItemViews(gl);
			if (itemListBackView != null) {
				addChild(itemListBackView);
			}
			addChild(setListView);
			isReady = true;
			pendingItems = null;
			// After a reload this selects the set named by the pending product, if there is one;
			// see onLoadFailed.
			onLoadFailed();
		}

		if (isReady) {
			super.draw(gl);
		}
	}

	private boolean isReadyToLoad() {
		return !loadSuspended && productManager.isProductEnabled(mode);
	}

	@Override
	public final boolean propagateEvent(SceneNode sceneNode, int position, int x, int y) {
		// Taps on a set or on the back button are consumed here. Every other event goes to the
		// parent class.
		boolean retValue = true;

		if (sceneNode instanceof SetItemView) {
			int setPosition = position;
			// The position is the set's index in setList.
			selectSet(setPosition);
		} else if (sceneNode instanceof PressableButton) {
			switchView(ViewMode.SetList);
		} else {
			retValue = super.propagateEvent(sceneNode, position, x, y);
		}

		return retValue;
	}

	private void showExpiryPopup(SetItemInfo setInfo) {
		PurchaseItems purchaseItem = PurchaseExpiry.getPurchaseItems(setInfo.setId);
		String moreText;

		ExpiredItemDialog ad = new ExpiredItemDialog(mContext);

		// A purchase record for the set means an extension can be offered. Without one, the dialog
		// offers more items in the shop.
		if (purchaseItem != null) {
			// 구매 정보가 있으면 연장 버튼
			ad.moreIconRes = R.drawable.btn_edit_time_extension;
			moreText = mContext.getString(R.string.edit_promotion_alert_extension_button);
			ad.moreText = moreText;
			ad.messageText = mContext.getString(R.string.edit_promotion_alert_extension);
		} else {
			// 구매 정보가 없으면 아이템 더보기 버튼
			ad.moreIconRes = R.drawable.btn_edit_time_more;
			moreText = mContext.getString(R.string.edit_promotion_expirynotice_button_moreitems);
			ad.moreText = moreText;
			ad.messageText = mContext.getString(R.string.edit_promotion_expirynotice_content);
		}

		ad.itemName = setInfo.setName;
		// The date line reads as the localized "use until" text followed by " ~" and the formatted
		// expiry date.
		String useTerm = mContext.getResources().getString(R.string.edit_promotion_useuntil) + " ~" + DisplayUtils.formatDate(setInfo.expireDate);
		ad.dateText = useTerm;
		ad.onMoreClick = new PurchaseClickListener(this, purchaseItem, ad);
		ad.onDeleteClick = new DeleteClickListener(this, setInfo, ad);
		ad.show();
	}

	/**
	 * With a purchase record this opens that exact product in the item shop, using its product,
	 * category and product-type numbers. Without one it opens the shop from the set list. The
	 * dialog is dismissed in both cases.
	 */
	final void onPurchaseClicked(PurchaseItems purchaseItem, ExpiredItemDialog ad) {
		if (purchaseItem != null) {
			Analytics.logEvent("deco_edit_collage_periodpopup_extend");
			ItemShopNavigator.openItemDetailByProduct(mContext, String.valueOf(purchaseItem.getProductSeq()),
													  purchaseItem.getCategorySeq(), purchaseItem.getProductTypeSeq());
		} else {
			Analytics.logEvent("deco_edit_collage_periodpopup_moreitems");
			setListView.openItemShop();
		}
		ad.dismiss();
	}

	final void onDeleteClicked(SetItemInfo setInfo, ExpiredItemDialog ad) {
		Analytics.logEvent("deco_edit_collage_periodpopup_delete");
		// The delete dialog receives this editor and the set's name, id, brand and category,
		// together with the product id of the collage mode.
		getPurchaseManager().showDeleteDialog(this, getRenderView(), setInfo.setName, setInfo.setId, mode.productId, setInfo.brandName, setInfo.categoryId);
		ad.dismiss();
	}

	private void selectSet(int position) {
		// An out-of-range position is ignored without any change.
		if (position >= 0 && position < setList.size()) {
			selectedSetName = setList.get(position).setName;

			synchronized (itemViews) {
				for (int i = 0; i < itemViews.size(); i++) {
					final StickerPanel itemView = itemViews.get(i);
					// Shows the matching panel and hides all the others, so at most one panel is
					// visible afterwards.
					if (position == itemView.itemId) {
						selectedItemView = itemView;
						itemView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
					} else {
						itemView.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
					}
				}
			}
			// An expired set keeps the set list on screen and only shows the expiry dialog.
			if (selectedItemView.setInfo.expired) {
				showExpiryPopup(selectedItemView.setInfo);
			} else {
				switchView(ViewMode.ItemList);
			}
		}

	}

	private void switchView(ViewMode viewMode) {
		// Both panels must exist. Before any set has been selected, no switch takes place.
		if (setListView == null || selectedItemView == null) {
			return;
		}
		if (ViewMode.SetList == viewMode) {
			setListView.setVisibility(SceneNode.Visibility.VISIBLE);
			selectedItemView.setVisibility(SceneNode.Visibility.INVISIBLE);
			itemListBackView.setVisibility(SceneNode.Visibility.INVISIBLE);
		} else {
			setListView.setVisibility(SceneNode.Visibility.INVISIBLE);
			selectedItemView.setVisibility(SceneNode.Visibility.VISIBLE);
			refreshSelectedItem();
			itemListBackView.setVisibility(SceneNode.Visibility.VISIBLE);
		}
	}

	private void refreshSelectedItem() {
		try {
			// Scrolls the panel back to its current selection. Any exception from this is ignored,
			// so the switch still completes.
			if (selectedItemView.getSelectedItem() != null) {
				selectedItemView.scrollToItem(selectedItemView.getSelectedItem());
			}
		} catch (Exception e) {
		}
	}

	private void loadSetData(Context context) {
		// Sets are gathered in a fixed order (downloaded, then basic, then recommended) and
		// afterwards reordered by the stored sort for this product id.
		setList = new ArrayList<>();
		SetListPanel.loadDownloadSets(context, mode, setList);
		SetListPanel.loadBasicSets(mode, setList, null);
		SetListPanel.loadRecommendSets(mode, setList, renderView.creationTime);

		final SortRepository repository = new SortRepository();
		repository.sortItems(mode.productId, setList, false);
		repository.close();
		// Hands the rest of the work to the worker thread that draw() starts.
		needsLoad = true;
	}

	/**
	 * Called on the worker thread from loadRunnable. The new panels only become children when
	 * draw() handles needsLayout.
	 */
	protected final void loadItems() {
		setListView.setItems(setList);
		createItemViews(setList);
		needsLayout = true;
	}


	@Override
	public final void onStart(DownloadRequest2 downloadRequest) {}

	@Override
	public final void onProgress(DownloadRequest2 downloadRequest, int progress, int total) {}

	@Override
	public final void onCancel(DownloadRequest2 downloadRequest) {}

	@Override
	public final void onCompleted(DownloadRequest2 downloadRequest) {}

	@Override
	public final void onAllRequestCompleted(DownloadQueue.Summary summary) {
		// Runs after the queued deletion requests finish. It hides the loading view and removes
		// the deleted set, identified by the purchase manager's product sequence number, then
		// resets the refresh flag and shows a toast.
		getRenderView().showLoading(false, null, 0L);
		int baseSeq = getPurchaseManager().product.getProductSeq();
		productManager.removeSet(baseSeq);
		productManager.initRefreshFlag();
		ToastUtil.showToastRes(mContext, R.string.edit_promotion_expirynotice_deletealert, 0);
	}

	@Override
	public final void onLoadFailed() {
		// Acts only while a product announced by onProductLoaded is still pending and is marked
		// for immediate use. Clearing visible makes this a one-time selection.
		if (!visible || productData == null || !productData.getIsUseNowItem()) {
			return;
		}
		visible = false;
		String productName = productData.getProductName();

		if (productName == null || productName.isEmpty()) {
			return;
		}

		int selection = -1;
		int setListSize = setList.size();
		// The first set whose name equals the product name is selected. If no set matches, nothing
		// changes.
		for (int i = 0; i < setListSize; i++) {
			if (productName.equals(setList.get(i).setName)) {
				selection = i;
				break;
			}
		}
		if (selection != -1) {
			selectSet(selection);
		}
	}

	@Override
	public final void onProductLoaded(SimpleProductData simpleProductData) {
		// Marks the product as pending and enables the mode, which makes the next draw() start a
		// reload.
		visible = true;
		this.productData = simpleProductData;
		productManager.setProductEnabled(mode, true);
	}

	private void setScale(int abs) {
		this.scale = abs;
		synchronized (itemViews) {
			for (int i = 0; i < itemViews.size(); i++) {
				itemViews.get(i).setMode(scale);
			}
		}
	}

	/**
	 * Stores the index, refreshes the set list's current set, and pushes the new mode value to
	 * every item panel.
	 */
	public final void setSelection(int selectedIndex, int abs) {
		this.selectedIndex = selectedIndex;
		setListView.selectCurrentSet();
		setScale(abs);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	private Integer findVisibleSetId() {
		Integer i = null;
		// Reads itemViews without locking its own; the only caller, createItemViews, already holds
		// the lock.
		for (StickerPanel itemView : itemViews) {
			if (itemView.getVisibility() == SceneNode.Visibility.VISIBLE) {
				i = itemView.setInfo.setId;
				break;
			}
		}
		return i;
	}

	private void createItemViews(ArrayList<SetItemInfo> setItemInfos) {
		synchronized (itemViews) {
			// The visible set id is captured before clearing, so after a reload the panel with the
			// same setId is shown again and becomes selectedItemView.
			Integer visibleSetId = findVisibleSetId();
			itemViews.clear();

			for (SetItemInfo set : setItemInfos) {
				// Ids follow list order: 0 for the first set, 1 for the second, and so on.
				int itemId = itemViews.size();
				StickerPanel item = new StickerPanel(mContext, mode, itemId, set);
				item.markForceReady();
				item.setMode(scale);
				item.enableHighlight();
				if (visibleSetId != null && visibleSetId.intValue() == set.setId) {
					item.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
					selectedItemView = item;
				} else {
					item.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
				}
				itemViews.add(item);
			}
		}

	}

	private void releaseItemViews(GL10 gl) {
		// Existing StickerPanel children get drawItems before all children are removed and the
		// current itemViews are re-added and activated.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final SceneNode child = getChild(i);
			if (child instanceof StickerPanel) {
				((StickerPanel) child).drawItems(gl);
			}
		}
		removeAllChildren();
		synchronized (itemViews) {
			int size = itemViews.size();
			for (int i = 0; i < size; i++) {
				addChildOrHide(itemViews.get(i), true);
				itemViews.get(i).activate();
			}
		}
	}

	private ProductDeleter getPurchaseManager() {
		if (purchaseManager == null) {
			purchaseManager = new ProductDeleter(mContext);
		}

		return purchaseManager;
	}

	/**
	 * Declared as a field so each load starts a new Thread with the same runnable.
	 */
	private final Runnable loadRunnable = this::loadItems;
}
