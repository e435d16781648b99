/*
 * Shows the sets of one product type (held in cacheKey) as a panel that slides in: first a list of
 * sets, then, once a set is opened, that set's StickerPanel with its items. onItemsLoaded turns
 * the loaded sets into StickerPanels in setPanels, and drawExtras re-adds them as children on each
 * call. selectItem opens a set and switches to item mode, unless the set has expired; then an
 * ExpiredItemDialog offers extension, more items or deletion through the two click listeners.
 * Deletion goes through one cached ProductDeleter, and onAllRequestCompleted later removes that
 * deleter's product from the manager. drawSelf eases the panel's vertical offset each frame from
 * the visibility alpha and the slide offset.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.content.Context;
import android.graphics.RectF;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.ToastUtil;
import com.weldedex.camera.common.download.DownloadQueue.QueueListener;
import com.weldedex.camera.common.download.DownloadQueue.Summary;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.util.ProductDeleter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;
import com.weldedex.zalremex.render.editor.decoration.ItemListEditorBase;
import com.weldedex.zalremex.render.editor.decoration.PressableButton;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PromotionPanel extends ItemListEditorBase implements QueueListener {
	public PanelListener listener;
	protected StickerPanel selectedItem;
	protected SceneNode renderer;
	protected ArrayList<StickerPanel> setPanels = new ArrayList<StickerPanel>();
	public enum PanelMode {SetList, ItemList};
	protected enum SlideState {
		UP,
		DOWN
	};
	
	/**
	 * When true, getHeight reports 180 instead of 132; it changes only through setExpanded.
	 */
	private boolean expanded;
	protected SlideState slideState = SlideState.DOWN;
	/**
	 * slideOffset is added to the target Y in proportion to alpha. setOpen sets it to 0 or -250,
	 * and showing the panel resets it to 0.
	 */
	private float slideOffset = 0, targetY;
	private long slideStartTime = 0;
	private boolean sliding = false;
	
	protected SimpleProductData productData;
	protected RectF clipRect;
	
	protected int scrollPosition = -100;
	
	private ProductDeleter purchaseRequest;
	
	protected int pendingIndex = -100;
	
	protected boolean editMode;
	
	private ArrowButton arrowButton;
	
	/**
	 * Only this constructor turns on edit mode. That makes the list editable and, through
	 * createItem, marks every set panel created afterwards as highlighted.
	 */
	public PromotionPanel(Context context, SceneNode renderer, ProductType2 type, SimpleProductData productData, byte variant) {
		super(context, type);
		this.productData = productData;
		attachRenderer(renderer);
		editMode = true;
		listView.editable = editMode;
	}
	
	public PromotionPanel(Context context, ProductEditorPanel editor, ProductType2 type, SimpleProductData productData) {
		super(context, type);
		this.productData = productData;
		
		attachRenderer(editor);
	}
	
	public PromotionPanel(Context context, SceneNode renderer, ProductType2 type, SimpleProductData productData) {
		super(context, type);
		this.productData = productData;
		
		attachRenderer(renderer);
	}
	
	/**
	 * Lays the list out across the full preview width at 132 high, the same as the collapsed
	 * getHeight. It also points the list overlay back at this panel and its product type.
	 */
	private void attachRenderer(SceneNode renderer) {
		this.renderer = renderer;
		
		listView.setLayout(0, 0, RenderView.previewWidth, 132.0f, 0, 0);
		
		listView.getOverlay().renderer = this;
		listView.getOverlay().itemType = cacheKey;
	}
	
	/**
	 * Insets the bounds by 5 on the left. Panels made in createItem take whatever clipRect holds
	 * at that moment, and it stays null until this is called.
	 */
	public void initClipRect(){
		clipRect = new RectF(5, 0, 5, 0);
	}
	

	@Override
	public final void onShow() {
		super.onShow();
		refreshItems();
	}
	
	/**
	 * Reactivates every set panel and returns to set-list mode. setMode does nothing until a set
	 * has been selected.
	 */
	public void refreshItems() {
		for (int i = 0; i < setPanels.size(); i++) {
			setPanels.get(i).activate();
		}
		
		setMode(PanelMode.SetList);
	}
	
	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
	}
	
	@Override
	public final float getHeight() {
		if (expanded)
			return 180.0f;
		return 132.0f;
	}
	
	/**
	 * Stores the index, resets the list scroll and then pushes position to every set panel through
	 * setItemIndex.
	 */
	public void setPendingIndex(int index, int position) {
		pendingIndex = index;
		listView.resetScroll();
		setItemIndex(position);
	}
	public final int getPendingIndex() {
		return pendingIndex;
	}
	
	@Override
	public void drawSelf(GL10 gl, float parentAlpha) {
		// While visible, alpha is boosted by 20% and capped at 1, so 0.5 becomes 0.6 and 0.9
		// becomes 1.
		if (getVisibility() == Visibility.VISIBLE) {
			parentAlpha *= 1.2f;
			if (parentAlpha > 1) {
				parentAlpha = 1;
			}
		}

		// The sliding flag clears once 150 ms have passed since slideStartTime, which toggleSlide
		// and slideTo may have set into the past.
		if (sliding) {
			long elapsedTime = System.currentTimeMillis() - slideStartTime;
			float slideRatio = elapsedTime / 150.0f;
			if (slideRatio > 1) {
				sliding = false;
			}
		}
		
		// At alpha 1 the target is just slideOffset; at alpha 0 it is -282 (sine of pi/2 times
		// 282), so a fading panel moves 282 away. For example, alpha 0.5 and offset 0 give about
		// -199.
		targetY = -(float)(Math.sin((1.0f-parentAlpha) * Math.PI / 2) * 282.0) + slideOffset * parentAlpha;
		
		// Moves a third of the remaining distance each frame. From 0 toward -90 that is -30, then
		// -50, and so on, an ease-out.
		offsetY += (targetY - offsetY) / 3.0f;
	}

	@Override
	public final float updateTransition(GL10 gl) {
		// During transitionDelay the panel holds its starting state: 0 when it is becoming
		// visible, 1 when it is becoming invisible.
		if (transitioning) {
			long elapsedTime = System.currentTimeMillis() - visibilityStartTime;
			if (elapsedTime < transitionDelay) {
				if (Visibility.VISIBLE == visibility) {
					return 0;
				}
				else {
					return 1;
				}
			}
			elapsedTime -= transitionDelay;
			// Showing takes 300 ms and hiding 200 ms. For example, 150 ms into a show gives a
			// ratio of 0.5.
			float transitionRatio = elapsedTime / (Visibility.VISIBLE == visibility ? 300.0f : 200.0f);
			if (transitionRatio > 1) {
				transitioning = false;
				transitionDelay = 0;
				
				// At the end of a hide the items are drawn with drawItems, which also cancels the
				// overlay downloads. At the end of a show the panel starts sliding up.
				if (Visibility.INVISIBLE == visibility) {
					drawItems(gl);
					transitionRatio = 1;
				}
				else {
					slideTo(SlideState.UP);
					transitionRatio = 1;
				}
			}
			
			// For a hide the ratio is inverted, so the value runs from 1 down to 0.
			if (Visibility.VISIBLE != visibility) {
				transitionRatio = 1-transitionRatio;
			}
			
			return transitionRatio * 1.0f;
		}
		else {
			return Visibility.INVISIBLE != visibility ? 1.0f : 0.0f;
		}
	}

	/**
	 * Closed moves the panel by -250 through drawSelf's target; open removes the offset.
	 */
	public final void setOpen(boolean open) {
		this.open = open;
		if (open) slideOffset = 0;
		else slideOffset = -250;
	}
	
	public boolean open = false; 
	
	@Override
	public final void onHidden(GL10 gl) {
		super.onHidden(gl);
		drawItems(gl);
	}
	
	@Override
	public final void drawItems(GL10 gl) {
		super.drawItems(gl);

		for (int i = 0; i < setPanels.size(); i++) {
			setPanels.get(i).drawItems(gl);
		}
		
		// The set downloads are cancelled after each set has drawn its items.
		listView.getOverlay().cancelAll();
	}
	
	@Override
	public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		super.setVisibilityAnimated(visibility, immediate);
		// A panel being shown starts from -(ConfirmDialog.panelHeight + 132) with no slide in
		// progress, so drawSelf eases it in from there.
		if (visibility == Visibility.VISIBLE) {
			offsetY = targetY = -(ConfirmDialog.panelHeight + 132);
			
			slideOffset = 0;
			sliding = false;
			slideState = SlideState.DOWN;
		}
	}
	
	public void setMode(PanelMode mode) {
		// Mode cannot change before any set has been selected, because both views are needed.
		if (listView == null || selectedItem == null)
			return;
		
		// Set list shows the list and hides the selected set and the close button. Item list does
		// the reverse and hides the renderer's extra panel only when the set already has a
		// selected item.
		if (PanelMode.SetList == mode) {
			listView.setVisibility(Visibility.VISIBLE);
			selectedItem.setVisibility(Visibility.INVISIBLE);
			closeButton.setVisibility(Visibility.INVISIBLE);
			showFilterOrLightPanel();
		}
		else {
			listView.setVisibility(Visibility.INVISIBLE);
			selectedItem.setVisibility(Visibility.VISIBLE);
			if (hasSelectedItem()) {
				hideFilterOrLightPanel();
			}
			closeButton.setVisibility(Visibility.VISIBLE);
		}
	}

	public final PanelMode getCurrentMode() {
		if (listView == null || selectedItem == null)
			return PanelMode.SetList;
		return listView.getVisibility() == Visibility.VISIBLE ? PanelMode.SetList: selectedItem.getVisibility() == Visibility.VISIBLE ? PanelMode.ItemList : PanelMode.ItemList;
	}
	
	/**
	 * Returns false only when the set has no selected item. Otherwise it scrolls to that item, and
	 * any exception from scrolling is swallowed, so the result is still true.
	 */
	private boolean hasSelectedItem() {
		try {
			if (selectedItem.getSelectedItem() == null) {
				return false;
			}
			else {
				selectedItem.scrollToItem(selectedItem.getSelectedItem());
			}
		} catch (Exception e) {
		}
		return true;
	}
	
	public void openSetPanel(int id, boolean setMode) {
		// Opening in set mode slides the panel up if it is down.
		if (slideState == SlideState.DOWN && setMode) {
			toggleSlide();
		}
		// Every panel whose itemId differs is hidden at once. selectedItem becomes the panel that
		// matches and keeps its previous value if none does.
		for (int i = 0; i < setPanels.size(); i++) {
			StickerPanel item = setPanels.get(i);
			if (id != item.itemId) {
				item.setVisibilityAnimated(Visibility.INVISIBLE, true);
			}
			else {
				selectedItem = item;
			}
		}
		
		if (selectedItem != null) {
			// Expired sets ask to extend or delete before their items are shown
			if (selectedItem.setInfo.expired) {
				showExtendDialog(selectedItem.setInfo);
			} else {
				setMode(PanelMode.ItemList);
			}
		}
	}
	
	/**
	 * When a purchase record exists for the set, the dialog offers a time extension; otherwise it
	 * offers more items. The date line shows the set's expiry date.
	 */
	protected final void showExtendDialog(final SetItemInfo setInfo) {
		final PurchaseItems item = PurchaseExpiry.getPurchaseItems(setInfo.setId);
		ExpiredItemDialog dialog = new ExpiredItemDialog(mContext);
		if(item != null) {
			dialog.moreIconRes = R.drawable.btn_edit_time_extension;
			dialog.moreText = mContext.getString(R.string.edit_promotion_alert_extension_button);
			dialog.messageText = mContext.getString(R.string.edit_promotion_alert_extension);
		} else {
			dialog.moreIconRes = R.drawable.btn_edit_time_more;
			dialog.moreText = mContext.getString(R.string.edit_promotion_expirynotice_button_moreitems);
			dialog.messageText = mContext.getString(R.string.edit_promotion_expirynotice_content);
		}
		dialog.itemName = setInfo.setName;
		dialog.dateText = mContext.getResources().getString(R.string.edit_promotion_useuntil)+" ~"+DisplayUtils.formatDate(setInfo.expireDate);
		dialog.onMoreClick = new ExtendClickListener(this, item, dialog);
		dialog.onDeleteClick = new DeleteClickListener(this, setInfo, dialog);
		dialog.show();
	}
	
	/**
	 * Logs an event for filter, light or border types only; other types log nothing. With a
	 * purchase record it opens that product's detail page, otherwise the item shop. The dialog is
	 * dismissed in both cases.
	 */
	final void onExtendConfirmed(PurchaseItems item, ExpiredItemDialog dialog) {
		if(item != null) {
			if(ProductType2.Filter.productId.equals(cacheKey.productId)) {
				Analytics.logEvent("deco_effect_filter_periodpopup_extend");
			} else if(ProductType2.Light.productId.equals(cacheKey.productId)) {
				Analytics.logEvent("deco_effect_light_periodpopup_extend");
			} else if(ProductType2.Border.productId.equals(cacheKey.productId)) {
				Analytics.logEvent("deco_effect_boarder_periodpopup_extend");
			}
			ItemShopNavigator.openItemDetailFromLiveFilter(mContext, String.valueOf(item.getProductSeq()), item.getCategorySeq(), item.getProductTypeSeq(), listView.fromLiveFilter);
		} else {
			if(ProductType2.Filter.productId.equals(cacheKey.productId)) {
				Analytics.logEvent("deco_effect_filter_periodpopup_moreitems");
			} else if(ProductType2.Light.productId.equals(cacheKey.productId)) {
				Analytics.logEvent("deco_effect_light_periodpopup_moreitems");
			} else if(ProductType2.Border.productId.equals(cacheKey.productId)) {
				Analytics.logEvent("deco_effect_boarder_periodpopup_moreitems");
			}
			listView.openItemShop();
		}
		dialog.dismiss();
	}
	
	/**
	 * Uses the cached deleter, so onAllRequestCompleted later reads the product from this same
	 * instance. The dialog is dismissed right after the delete dialog is requested.
	 */
	final void onDeleteConfirmed(SetItemInfo setInfo, ExpiredItemDialog dialog) {
		if(ProductType2.Filter.productId.equals(cacheKey.productId)) {
			Analytics.logEvent("deco_effect_filterr_periodpopup_delete");
		} else if(ProductType2.Light.productId.equals(cacheKey.productId)) {
			Analytics.logEvent("deco_effect_light_periodpopup_delete");
		} else if(ProductType2.Border.productId.equals(cacheKey.productId)) {
			Analytics.logEvent("deco_effect_boarder_periodpopup_delete");
		}
		getPurchaseRequest().showDeleteDialog(this, getRenderView(), setInfo.setName, setInfo.setId, 
				cacheKey.productId, setInfo.brandName, setInfo.categoryId);
		dialog.dismiss();
	}
	
	/**
	 * Individual download events are ignored; only the final summary is handled.
	 */
	@Override
	public void onStart(DownloadRequest2 request) {
	}
	@Override
	public void onProgress(DownloadRequest2 request, int progress, int length) {
	}
	@Override
	public void onCancel(DownloadRequest2 request) {
	}
	@Override
	public void onCompleted(DownloadRequest2 request) {
	}
	/**
	 * Hides loading, removes the set whose id is the deleter's product sequence, flags the manager
	 * to refresh and shows a toast.
	 */
	@Override
	public void onAllRequestCompleted(Summary summary) {
		getRenderView().showLoading(false, null, 0L);
		int deletedSetId = getPurchaseRequest().product.getProductSeq();
		manager.removeSet(deletedSetId);
		manager.initRefreshFlag();
		
		ToastUtil.showToastRes(mContext, R.string.edit_promotion_expirynotice_deletealert, Toast.LENGTH_SHORT);
	}
	
	public void showFilterOrLightPanel() {
		// Requires renderer to be a FilterEffectPanel for Filter and a DecoLightLayer for Light,
		// or the cast throws. Other types do nothing.
		if (cacheKey == ProductType2.Filter) {
			((FilterEffectPanel)renderer).hidePreviewSlider();
		}
		else if (cacheKey == ProductType2.Light) {
			((DecoLightLayer)renderer).hidePanel();
		}
	}
	
	public void hideFilterOrLightPanel() {
		if (cacheKey == ProductType2.Filter) {
			((FilterEffectPanel)renderer).showPreviewSlider();
		}
		else if (cacheKey == ProductType2.Light) {
			((DecoLightLayer)renderer).showPanel();
		}
	}
	
	
	
	@Override
	public final void drawExtras(GL10 gl) {
		// Only StickerPanel children draw their items here; the arrow and any other children are
		// skipped.
		for(int i=0, end=getChildCount(); i<end; ++i){
			SceneNode so = getChild(i);
			if(so instanceof StickerPanel){
				((StickerPanel)so).drawItems(gl);
			}
		}

		// Children are rebuilt from setPanels on every call, after each StickerPanel child has drawn
		// its items. The arrow is added again because removeAllChildren drops it.
		removeAllChildren();
		
		// Each set panel is re-added, hidden or not as addChildOrHide decides, and reactivated.
		int size = setPanels.size();
		for (int i = 0; i < size; i++) {
			addChildOrHide(setPanels.get(i), true);
			setPanels.get(i).activate();
		}
		if(arrowButton!=null){
			addChild(arrowButton);
		}
	}
	
	
	@Override
	public final boolean propagateEvent(SceneNode node, int x, int y, int action) {
		// A tap on any PressableButton returns to the set list and consumes the event.
		if (node instanceof PressableButton) {
			setMode(PanelMode.SetList);
			
			return true;
		}
		
		return super.propagateEvent(node, x, y, action);
	}
	
	@Override
	public void onLoadFailed() {
		// Runs only while a product that is used immediately is marked visible. Clearing visible
		// makes it run once per onProductLoaded.
		if (visible && productData != null && productData.getIsUseNowItem()) {
			visible = false;

			String productName = productData.getProductName();
			// Selects the first item whose setName equals the product name. A null or empty name,
			// or no match, selects nothing.
			if (productName != null && !productName.isEmpty()) {
				int itemIndex = -1;
				int count = items.size();
				for (int i = 0; i < count; i++) {
					if (productName.equals(items.get(i).setName)) {
						itemIndex = i;
						break;
					}
				}

				if (itemIndex != -1) {
					selectItem(itemIndex, true);
				}
			}
		}
	}
	
	@Override
	public final void onProductLoaded(SimpleProductData product) {
		// Enters the loading state and re-arms onLoadFailed for the new product.
		setLoadingState(true);
		visible = true;
		productData = product;
	}
	
	/**
	 * Flips the slide direction and backdates the start by the share already covered. Going down
	 * from offset 0 backdates 114*150/114 = 150 ms; going up from 0 backdates nothing.
	 */
	private void toggleSlide() {
		sliding = true;
		slideStartTime = System.currentTimeMillis();
		if (slideState == SlideState.UP) {
			slideState = SlideState.DOWN;
			float slideAmt = 114.0f-slideOffset;
			slideStartTime -= (long)(slideAmt * 150.0f / 114.0f);
		}
		else {
			slideState = SlideState.UP;
			slideStartTime -= (long)(slideOffset * 150.0f / 114.0f);
		}
	}
	
	private void slideTo(SlideState state) {
		// A request made while a slide is in progress is dropped.
		if (sliding) return;
		sliding = true;
		slideStartTime = System.currentTimeMillis();
		if (state == SlideState.DOWN) {
			slideState = SlideState.DOWN;
			float slideAmt = 114.0f-slideOffset;
			slideStartTime -= (long)(slideAmt * 150.0f / 114.0f);
		}
		else {
			slideState = SlideState.UP;
			slideStartTime -= (long)(slideOffset * 150.0f / 114.0f);
		}
	}
	
	public final boolean onBackPressed() {
		// When the list is hidden, so a set is open, back returns to the set list and is consumed;
		// otherwise it is left to the caller.
		if (listView != null && !listView.isShowing()) {
			setMode(PanelMode.SetList);
			return true;
		}
		return false;
	}
	
	@Override
	public final void onPause() {
		// Children pause first, then the overlay downloads are cancelled.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChild(i).onPause();
		}
		// The set downloads are cancelled after every child has paused.
		listView.getOverlay().cancelAll();
	}
	
	@Override
	public void selectItem(int id, boolean update) {
		super.selectItem(id, update);
		openSetPanel(id, true);
		if (listener != null)
			listener.onPanelChanged();
	}
	
	public final StickerPanel getSelectedItem() {
		return selectedItem;
	}
	
	/**
	 * The position is pushed to every existing panel; onItemsLoaded gives it to new ones.
	 */
	public final void setItemIndex(int index) {
		scrollPosition = index;
		
		for (int i = 0; i < setPanels.size(); i++) {
			setPanels.get(i).setMode(scrollPosition);
		}
	}
	
	/**
	 * Returns the set id of the first visible panel, or null when none is visible.
	 */
	private Integer findVisibleSetId() {
		Integer result = null;

		for (StickerPanel imagePanel : setPanels) {
			if (imagePanel.getVisibility() == Visibility.VISIBLE) {
				result = imagePanel.setInfo.setId;
				break;
			}
		}

		return result;
	}

	@Override
	public void onItemsLoaded(ArrayList<SetItemInfo> sets) {
		// The visible set is remembered before the list is rebuilt, so after a reload the same set
		// stays shown and selected.
		Integer visibleSetId = findVisibleSetId();

		setPanels.clear();
		
		for (SetItemInfo setItem : sets) {
			// An item's id is its position in setPanels.
			StickerPanel itemPanel = createItem(setPanels.size(), setItem);
			itemPanel.setMode(scrollPosition);
			itemPanel.enableHighlight();

			// The Integer is unboxed for the comparison with setItem.setId.
			if (visibleSetId != null && visibleSetId == setItem.setId) {
				itemPanel.setVisibilityAnimated(Visibility.VISIBLE, true);

				selectedItem = itemPanel;
			} else {
				itemPanel.setVisibilityAnimated(Visibility.INVISIBLE, true);
			}

			setPanels.add(itemPanel);
		}
	}
	
	/**
	 * The variant byte is always 0. The highlight follows editMode, and the bounds are the current
	 * clipRect, which may still be null.
	 */
	public StickerPanel createItem(int id, SetItemInfo info) {
		StickerPanel sticker = new StickerPanel(mContext, cacheKey, id, info, (byte) 0);
		sticker.setHighlighted(this.editMode);
		sticker.setBounds(clipRect);
		return sticker;
	}
	
	/**
	 * Created lazily once and reused, so later calls return the same deleter and its product.
	 */
	private ProductDeleter getPurchaseRequest() {
		if(purchaseRequest == null) {
			purchaseRequest = new ProductDeleter(mContext);
		}
		return purchaseRequest;
	}
	public static interface PanelListener {
		public void onPanelChanged();
	}
	
	public final void setExpanded(boolean expanded) {
		// Only a real change acts. expanded is set before setLayout, so getHeight already returns
		// the new 180 or 132.
		if(this.expanded != expanded) {
			this.expanded = expanded;
			setLayout(getX(), getY(), getWidth(), getHeight(), getPivotX(), getPivotY());
			
			// A collapsed panel dims the list, and the manager's category and refresh flags are
			// reset on each change.
			listView.setDimmed(!expanded);
			manager.resetCategoryFlags();
			manager.initRefreshFlag();

			// The arrow is built on the first expand, centred horizontally 24 above the bottom,
			// and is kept afterwards.
			if(expanded && arrowButton == null) {
				arrowButton = new ArrowButton(mContext, getWidth()/2, getHeight() - 24, getWidth(), getWidth()/2);
				addChildOrHide(arrowButton, true);
			}
			
			// Each change toggles the arrow's visibility and lays it out again as 30 high against
			// the new height.
			if(arrowButton!= null) {
				arrowButton.setVisibility(expanded ? Visibility.VISIBLE : Visibility.INVISIBLE);
				arrowButton.setLayout(getWidth()/2, getHeight() - 24, getWidth(), 30, getWidth()/2, 15);
			}
			
		}
	}
	
	/**
	 * Made only by setExpanded, which passes half the panel width as h.
	 */
	public final class ArrowButton extends TouchButton {
		ArrowButton(Context context, float x, float y, float w, float h) {
			super(context, 904, x, y, w, 30, h, 15);
			setTexture(RenderView.SPRITE.get(SR.ic_item_filter_close));
		}
	}
}
