/*
 * Runs the bottom panel for picking InstaFit collage sets and their items. It switches between a
 * set list (listView) and one StickerPanel per loaded set. onItemsLoaded rebuilds the panels and
 * keeps open the set that was visible; drawExtras then makes them this node's children. A set tap
 * arrives through propagateEvent, and selectSet shows its panel with a close button, or for an
 * expired set a dialog to extend or delete it. A lazily made ProductDeleter handles deletion, and
 * once the download queue reports all requests done, the set is removed and a toast shown.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.ToastUtil;
import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.util.ProductDeleter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;
import com.weldedex.zalremex.render.editor.decoration.ItemListEditorBase;
import com.weldedex.zalremex.render.editor.decoration.PressableButton;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.render.editor.watermark.GuidePopup;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class InstaFitScene extends ItemListEditorBase implements DownloadQueue.QueueListener {
	public static enum ListMode {
		SetList, ItemList
	}

	protected boolean headerLaidOut = false;
	/**
	 * Rebuilt by onItemsLoaded; each panel's itemId equals its index here, and selectSet matches
	 * it against the event id.
	 */
	protected final ArrayList<StickerPanel> setViewList = new ArrayList<StickerPanel>();
	private StickerPanel activeSetView;
	/**
	 * Mode handed to every panel, both existing ones in setRefreshFlag and new ones in
	 * onItemsLoaded; -1 until it is set.
	 */
	private int refreshFlag = -1;
	protected int selectedSetId = -1;

	public final class ItemBar extends TouchButton {
		public ItemBar(Context context) {
			super(context, 904, 0, 0, 0, 0, 0, 0);
			this.setTexture(RenderView.SPRITE.get(SR.ic_item_filter_close));
		}
	}

	private ItemBar headerSprite;

	public InstaFitScene(Context context) {
		super(context, BrushManager.ProductType2.Collage);
		manager = BrushManager.getInstance();
		this.headerSprite = new ItemBar(this.mContext);
		this.addChild(this.headerSprite);

		this.listView.resetScale();
		this.listView.setLayout(0, 0, RenderView.previewWidth, 132, 0, 0);
		this.listView.showLiveSets = true;
		this.listView.showFeatured = true;
		this.listView.showMoreItem = false;
		this.listView.editable = true;
		this.listView.onAddPressed = this::openPhotoBox;
		this.listView.showDownloads = true;
		this.listView.showAddItem = false;
		this.listView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
		this.listView.getOverlay().renderer = this;
		this.listView.getOverlay().itemType = BrushManager.ProductType2.CollageInstaFit;
		this.addChildOrHide(listView, true);

		this.closeButton = new PressableButton(context);
		this.addChild(closeButton);
	}
	
	public void setBarVisible(boolean visible) {
		this.listView.showExtraLiveSet = visible;
		this.listView.refresh();
	}

	// Opens the photo album to pick a background image.
	public void openPhotoBox() {
		// mContext must be an Activity; the pick returns through its onActivityResult with request
		// code 100.
		final Activity act = (Activity) mContext;
		final Intent intent = new Intent(act, PhotoBoxActivity.class);

		intent.putExtra("from", 3);
		intent.putExtra("collageSubType", "instafit_bg_image_selection");
		intent.putExtra("zalremex.gallery.extra.isMultiple", false);
		intent.putExtra("zalremex.gallery.extra.INSTANCE_CAMERA", true);
		intent.putExtra("zalremex.gallery.extra.hasShortcutCamera", false);
		act.startActivityForResult(intent, 100);
		act.overridePendingTransition(com.weldedex.xui.R.anim.photobox_start, com.weldedex.xui.R.anim.hold);
	}
	
	//--------------------
	// Layout and Drawing
	//--------------------
	public void setExpanded(boolean expanded) {
		// Expanded is 180 tall with the header shown; collapsed is 132 tall and sits above
		// ConfirmDialog.panelHeight. Either way the offset is reset to the alpha-0 slide target so
		// the panel eases in.
		if (expanded) {
			this.setLayout(0, RenderView.previewHeight - 180, RenderView.previewWidth, 180, 0, 0);
			this.headerSprite.setLayout(getWidth() / 2, getHeight() - 24,
					getWidth(), 30, getWidth() / 2, 15);
			this.headerSprite.setVisibility(SceneNode.Visibility.VISIBLE);
		} else {
			this.headerSprite.setVisibility(SceneNode.Visibility.INVISIBLE);
			this.setLayout(0, RenderView.previewHeight - ConfirmDialog.panelHeight - 132, RenderView.previewWidth,
					132, 0, 0);
		}
		slideOffset = offsetY = (float) (-(this.getHeight() + 90));
	}
	
	@Override
	public final void onShown(GL10 gl) {
		showStrawTipIfNeeded();
	}
	
	@Override
	public final void setVisibility(Visibility style) {
		super.setVisibility(style);
		if (style == Visibility.INVISIBLE) {
			dismissStrawTip();
		}
	}

	@Override
	public final void onShow() {
		// Only the first show applies this layout, 132 tall and 64 above the parent's bottom;
		// later shows keep the current layout.
		if (!this.headerLaidOut) {
			this.headerLaidOut = true;
			setLayout(0, this.parent.getHeight() - 64 - 132, parent.getWidth(),
					132, 0, 0);
		}

		listView.activate();
		for (int i = 0; i < setViewList.size(); i++) {
			setViewList.get(i).activate();
		}
		
		// Does nothing until activeSetView exists.
		switchMode(ListMode.SetList);
	}

	@Override
	public final void onHidden(GL10 gl) {
		this.drawItems(gl);
		this.listView.getOverlay().cancelAll();
	}

	@Override
	public final void onPause() {
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			getChild(i).onPause();
		}
		this.listView.getOverlay().cancelAll();
	}

	@Override
	public final void drawItems(GL10 gl) {
		super.drawItems(gl);
		for (int i = 0; i < setViewList.size(); i++) {
			setViewList.get(i).drawItems(gl);
		}
	}

	public final boolean backToSetList() {
		// Returns true when the list was hidden and a switch back to the set list was requested,
		// and false otherwise.
		if (this.listView != null && !this.listView.isShowing()) {
			switchMode(ListMode.SetList);
			return true;
		} else {
			return false;
		}
	}

	private float slideOffset;

	@Override
	public void drawSelf(GL10 gl, float alpha) {
		super.drawSelf(gl, alpha);
		if (this.getVisibility() == Visibility.VISIBLE) {
			// While visible, alpha is boosted and capped so the slide settles before the fade
			// ends: alpha 0.85 gives 1.02, clamped to 1, target 0.
			alpha *= 1.2f;
			if (alpha > 1.0f)
				alpha = 1.0f;
		}
		slideOffset = (float) (-Math.sin((1 - alpha) * Math.PI / 2) * (this.getHeight() + 90));
		this.offsetY = this.offsetY + (slideOffset - offsetY) / 3;
		final float x = getAbsoluteX(), y = getAbsoluteY();
		this.renderView.fillRect(x, y, this.getWidth(), this.getHeight(), 0.13f, 0.13f, 0.13f, 1);
	}
	
	@Override
	public void setLoadingState(boolean state) {
		// Loading state lives in the manager's enabled flag for CollageInstaFit, which needsLoad
		// reads back, and needsLoad is also false while locked.
		manager.setProductEnabled(BrushManager.ProductType2.CollageInstaFit, state);
	}
	
	@Override
	public boolean needsLoad() {
		return !locked && manager.isProductEnabled(BrushManager.ProductType2.CollageInstaFit);
	}
	
	final void onExtendClicked(PurchaseItems items, ExpiredItemDialog dialog) {
		// With a purchase record the button opens that product's detail page in the item shop;
		// without one it opens the item shop list.
		if (items != null) {

			Analytics.logEvent("deco_edit_collage_periodpopup_extend");

			ItemShopNavigator.openItemDetailByProduct(this.mContext, String.valueOf(items.getProductSeq()),
					items.getCategorySeq(), items.getProductTypeSeq());
		} else {

			Analytics.logEvent("deco_edit_collage_periodpopup_moreitems");

			listView.openItemShop();
		}
		dialog.dismiss();
	}

	private ProductDeleter deleteDispatcher;

	final void onDeleteClicked(SetItemInfo setData, ExpiredItemDialog dialog) {
		Analytics.logEvent("deco_edit_collage_periodpopup_delete");

		this.getDeleteDispatcher().showDeleteDialog(this, this.getRenderView(), setData.setName, setData.setId,
				cacheKey.productId, setData.brandName, setData.categoryId);

		dialog.dismiss();
	}

	private void showExpiryPopup(SetItemInfo setData) {
		// Whether a purchase record exists picks the dialog's wording and icon: extension when it
		// does, an expiry notice with more items when it doesn't. The same record, possibly null,
		// goes to PurchaseClickListener.
		PurchaseItems purchaseItems = PurchaseExpiry.getPurchaseItems(setData.setId);
		ExpiredItemDialog dialog = new ExpiredItemDialog(this.mContext);
		if (purchaseItems != null) {
			dialog.moreIconRes = R.drawable.btn_edit_time_extension;
			dialog.moreText = this.mContext.getString(R.string.edit_promotion_alert_extension_button);
			dialog.messageText = this.mContext.getString(R.string.edit_promotion_alert_extension);
		} else {
			dialog.moreIconRes = R.drawable.btn_edit_time_more;
			dialog.moreText = this.mContext.getString(R.string.edit_promotion_expirynotice_button_moreitems);
			dialog.messageText = this.mContext.getString(R.string.edit_promotion_expirynotice_content);
		}
		dialog.itemName = setData.setName;

		String useUntil = this.mContext.getResources().getString(R.string.edit_promotion_useuntil);
		dialog.dateText = useUntil + " ~" + DisplayUtils.formatDate(setData.expireDate);
		dialog.onMoreClick = new PurchaseClickListener(this, purchaseItems, dialog);
		dialog.onDeleteClick = new ExpiryClickListener(this, setData, dialog);
		dialog.show();
	}

	private void selectSet(int id) {
		// id indexes items and is matched against each panel's itemId; ids out of range are
		// ignored.
		if (id < 0 || id >= this.items.size())
			return;

		selectedName = items.get(id).setName;

		for (int i = 0; i < setViewList.size(); i++) {
			StickerPanel v = setViewList.get(i);

			if (id == v.itemId) {
				activeSetView = v;
				v.setVisibilityAnimated(Visibility.VISIBLE, true);
			} else {
				v.setVisibilityAnimated(Visibility.INVISIBLE, true);
			}
		}
		// activeSetView must be non-null here; if no panel matched, it still points at the panel
		// that was active before.
		if (activeSetView.setInfo.expired) {
			showExpiryPopup(activeSetView.setInfo);
		} else {
			switchMode(ListMode.ItemList);
		}
	}

	private void switchMode(ListMode mode) {
		// Nothing to switch until both the list and an active panel exist.
		if (this.listView == null || this.activeSetView == null) {
			return;
		}
		if (ListMode.SetList == mode) {
			this.listView.setVisibility(Visibility.VISIBLE);
			this.activeSetView.setVisibility(Visibility.INVISIBLE);
			this.closeButton.setVisibility(Visibility.INVISIBLE);
		} else {
			this.listView.setVisibility(Visibility.INVISIBLE);
			this.activeSetView.setVisibility(Visibility.VISIBLE);
			refreshActiveSet();
			// bring button to the front
			this.removeChild(this.closeButton);
			this.addChild(this.closeButton);
			this.closeButton.setVisibility(Visibility.VISIBLE);
		}
	}

	private void refreshActiveSet() {
		try {
			if (this.activeSetView.getSelectedItem() != null) {
				this.activeSetView.scrollToItem(this.activeSetView.getSelectedItem());
			}
		} catch (Exception e) {
			// do not crash app
		}
	}

	private void setRefreshFlag(int refreshFlag) {
		this.refreshFlag = refreshFlag;
		for (int i = 0; i < setViewList.size(); i++) {
			StickerPanel ev = setViewList.get(i);
			ev.setMode(this.refreshFlag);
		}
	}

	public void setSelectedSet(int id, int refreshFlag) {
		this.selectedSetId = id;
		// Picking a set clears the list's own selection and pushes the refresh mode to every
		// panel.
		this.listView.clearSelection();
		setRefreshFlag(refreshFlag);
	}

	public int getSelectedSetId() {
		return this.selectedSetId;
	}

	/**
	 * Returns the setId of the first visible panel, or null when none is visible.
	 */
	private Integer findVisibleSetId() {
		for (StickerPanel ev : setViewList) {
			if (ev.getVisibility() == Visibility.VISIBLE) {
				return ev.setInfo.setId;
			}
		}
		return null;
	}

	@Override
	public void onItemsLoaded(ArrayList<SetItemInfo> items) {
		// Captured before clearing, since the old panels are dropped.
		Integer activeId = findVisibleSetId();
		setViewList.clear();
		for (SetItemInfo info : items) {
			int id = setViewList.size();
			StickerPanel v = new StickerPanel(mContext, this.cacheKey, id, info);
			// Only the panel whose setId matches the one visible before stays visible and becomes
			// active, so a reload keeps an open set open. The panels become children only in
			// drawExtras.
			v.markForceReady();
			v.setMode(refreshFlag);
			v.enableHighlight();
			if (activeId != null && activeId == info.setId) {
				v.setVisibilityAnimated(Visibility.VISIBLE, true);
				this.activeSetView = v;
			} else {
				v.setVisibilityAnimated(Visibility.INVISIBLE, true);
			}
			setViewList.add(v);
		}
	}
	
	@Override
	public void drawExtras(GL10 gl) {
		// Draws the items of panels that are children now, then replaces every child with the
		// setViewList panels in order, activating each, and adds headerSprite last.
		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			SceneNode child = this.getChild(i);
			if (child instanceof StickerPanel) {
				((StickerPanel) child).drawItems(gl);
			}
		}

		this.removeAllChildren();
		for (int i = 0; i < setViewList.size(); i++) {
			this.addChildOrHide(this.setViewList.get(i), true);
			this.setViewList.get(i).activate();
		}
		if (this.headerSprite != null) {
			this.addChild(this.headerSprite);
		}
	}

	@Override
	public void onProductLoaded(SimpleProductData data) {
	}

	@Override
	public void onLoadFailed() {
	}
	
	@Override
	public boolean propagateEvent(SceneNode sender, int id, int param1, int param2) {
		// Ids 600 to 603 go straight to the parent whatever the sender.
		switch (id) {
		case 600:
		case 601:
		case 602:
		case 603:
			return parent.propagateEvent(sender, id, param1, param2);
		}

		// For a set tap the event id is the set index, and the parent must be an InstaFitEditor
		// for the cast.
		if (sender instanceof SetItemView) {
			((InstaFitEditor) parent).hideAllMenus();
			selectSet(id);
			return true;
		} else if (sender instanceof PressableButton) {
			switchMode(ListMode.SetList);
			return true;
		}
		return super.propagateEvent(sender, id, param1, param2);
	}

	private GuidePopup strawTip;

	private void showStrawTipIfNeeded() {
		// The preference is set right after the popup is posted to the UI thread, so the tip
		// appears at most once.
		boolean use = AppPreferences.getInstance().isInstafitStraw(this.mContext);
		if (!use) {
			((Activity) this.mContext).runOnUiThread(() -> {
				dismissStrawTip();
				// Gap from this node's top to the preview bottom, in screen pixels plus the bottom
				// margin. Example: previewHeight 1280, getY 1148, screenScale 2 and margin 40 give
				// 132/2 + 40 = 106.
				final float y = RenderView.previewHeight - getY();
				int margin = ((FrameLayout.LayoutParams) renderView.getLayoutParams()).bottomMargin;
				strawTip = new GuidePopup((Activity) mContext);
				strawTip.showNear(renderView, R.string.edit_instafit_straw_desc,
						(int) (100 / RenderView.screenScale), (int) (y / RenderView.screenScale + margin));
			});
			AppPreferences.getInstance().setInstafitStraw(mContext,true);
		}
	}

	private void dismissStrawTip() {
		if (this.strawTip != null && this.strawTip.isShowing()) {
			this.strawTip.dismiss();
			this.strawTip = null;
		}
	}
	
	/**
	 * Made on first use and reused, so onAllRequestCompleted reads the same deleter that showed
	 * the dialog.
	 */
	private ProductDeleter getDeleteDispatcher() {
		if (this.deleteDispatcher == null)
			this.deleteDispatcher = new ProductDeleter(this.mContext);
		return this.deleteDispatcher;
	}

	@Override
	public void onStart(DownloadRequest2 request) {
	}

	@Override
	public void onProgress(DownloadRequest2 request, int progress, int total) {
	}

	@Override
	public void onCancel(DownloadRequest2 request) {
	}

	@Override
	public void onCompleted(DownloadRequest2 request) {
	}

	@Override
	public void onAllRequestCompleted(DownloadQueue.Summary summary) {
		this.getRenderView().showLoading(false, null, 0L);
		ProductDeleter dispatcher = getDeleteDispatcher();
		// dispatcher.product must be set; its product sequence is the set id removed from the
		// manager before the refresh flag is reset.
		int sid = dispatcher.product.getProductSeq();
		manager.removeSet(sid);
		manager.initRefreshFlag();
		ToastUtil.showToastRes(this.mContext, R.string.edit_promotion_expirynotice_deletealert, Toast.LENGTH_SHORT);
	}
}
