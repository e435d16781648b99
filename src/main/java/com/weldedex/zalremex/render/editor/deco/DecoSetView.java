/*
 * Builds and lays out the scene subtree for one set and switches it between expanded and
 * collapsed. The constructor adds children in a fixed order: thumbnails or the alert panel first,
 * then the header, then the optional footer. layoutItems relies on that order when it turns child
 * indices into grid cells. Collapsing hides every child except the header and shrinks the node to
 * header height; expanding shows all children and reruns the layout. Taps on active touch buttons
 * go to the photo editor and login screens, and several methods assume the parent is a
 * DecoSectionView.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.catalog.CatalogRegistry;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.editor.decoration.DecorationCategoryPanel;
import com.weldedex.xui.R;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * One decoration set: a header, followed by either a grid of thumbnails or, if expired, an alert
 * panel, plus a spinner footer for a recommended set.
 */
public final class DecoSetView extends SceneNode
{

	private BrushManager.ProductType2 decoType;
	String setId;
	private int columnCount;
	protected DecoSetView.ExpandState state;
	DecoSectionView.SectionInfo setInfo;
	DecoSetView.SetHeader header;
	SpinnerPanel footerPanel;
	Sprite badgeSprite;
	Sprite extraSprite;
	/**
	 * True only when the set's duration is limited and not unlimited; it makes the header 70 high
	 * instead of 42 and turns on the timer icon and the extra sprite.
	 */
	boolean showPromoIcon;

	protected static enum ExpandState
	{
		EXPAND,
		COLLAPSE;
	}

	public final class DecoSetItem extends TouchButton
	{
		public DecoSetItem(Context context, int parentId, float centerY, Sprite leftSprite, Sprite rightSprite)
		{
			// Placed at x 454 within the header, using the TouchButton constructor that takes two
			// sprites and a trailing null.
			super(context, parentId, 454.0F, centerY, leftSprite, rightSprite, null);
		}
	}

	public final class SetHeader extends TouchButton
	{

		/**
		 * Reads the enclosing view's setId and setInfo, so a header can only be built after both
		 * are assigned.
		 */
		public SetHeader(Context context, int parentId, float width)
		{
			super(context, parentId, 0.0F, 0.0F, width, 42.0F, 0.0F, 0.0F);

			// The extra item is attached only when the set is not the recent list, has no known
			// catalog ID, and is not a recommended set.
			if (!TextUtils.equals(setId, this.mContext.getString(R.string.edit_deco_recent)) && !CatalogRegistry.isKnownCatalogId(setId) && !DecoSetView.this.setInfo.isRecommend)
			{
				// The item is centred vertically in the header; both sprites are the same delete
				// icon.
				this.attachChild(new DecoSetView.DecoSetItem(context, parentId, this.getHeight() * 0.5F, RenderView.SPRITE.get(SR.ic_edit_item_delete_nor), RenderView.SPRITE.get(SR.ic_edit_item_delete_nor)));
			}
		}

		@Override
		public final void drawSelf(GL10 gl, float alpha)
		{

			float x = this.getAbsoluteX();
			float y = this.getAbsoluteY();

			float nameHeaderMarginX = 17.0F;

			float nameX = this.getAbsoluteX() + nameHeaderMarginX; // icons and name are drawn from here

			// Captured before nameX is pushed right by the timer icon, so the extra sprite on the
			// second line stays at the left margin, 16 units in.
			float alertX = nameX - 1.0F;

			// White header background, then 1-unit grey lines at its top and bottom edges; the
			// height comes from getHeaderHeight, so it grows to 70 when the timer icon shows.
			this.renderView.fillRect(x, y, this.getWidth(), header.getHeaderHeight(), 1.0F, 1.0F, 1.0F, alpha);
			this.renderView.fillRect(x, y, this.getWidth(), 1.0F, 0.7490196F, 0.7490196F, 0.7490196F, alpha);
			this.renderView.fillRect(x, y + (float) header.getHeaderHeight(), this.getWidth(), 1.0F, 0.7490196F, 0.7490196F, 0.7490196F, alpha);

			if (showPromoIcon)
			{

				Sprite todaysPick;

				if (setInfo.expired)
				{
					todaysPick = RenderView.SPRITE.get(SR.ic_edit_time_off);
				}
				else
				{
					todaysPick = RenderView.SPRITE.get(SR.ic_edit_time_on);
				}

				todaysPick.drawAt(nameX + (int) todaysPick.width / 2.0F, y + (float) 22, alpha);
				// Whatever follows starts after the icon's truncated width plus a 7-unit gap; a
				// 24.6-wide icon moves nameX by 24 + 7 = 31.
				nameX += ((int) todaysPick.width) + 7;
			}

			if (badgeSprite != null)
			{

				// The badge does not advance nameX, so nothing drawn after it is shifted.
				badgeSprite.drawAt(nameX + (int) badgeSprite.width / 2.0F, y + (float) 22, alpha);

				if (setInfo.isNew)
				{
					Sprite newBadge = RenderView.SPRITE.get(SR.ic_new_5x5);
					float nx = nameX + (int) badgeSprite.width + (int) newBadge.width / 2.0F;
					// The new marker sits just right of the badge and 7 units higher.
					float ny = (y + (float) 22) - 7.0F;
					newBadge.drawAt(nx, ny, alpha);
				}
			}

			if (showPromoIcon && extraSprite != null)
			{
				// y + 49 places it in the extra 28 units the header gains in promo mode (70
				// against 42).
				extraSprite.drawAt(alertX + (int) extraSprite.width / 2.0F, y + (float) 49, alpha);
			}
		}

		public final int getHeaderHeight()
		{
			return showPromoIcon ? 70 : 42;
		}
	}

	//header + button*all or alert
	public DecoSetView(Context context, int parentId, BrushManager.ProductType2 decoType, String setId, List<BrushThumbnailButton> buttonList, int columnCount, DecoSectionView.SectionInfo setData)
	{
		super(context, parentId, 90.0F, RenderView.previewWidth, 679.0F);
		this.state = DecoSetView.ExpandState.EXPAND;
		this.decoType = decoType;
		this.setId = setId;
		this.columnCount = columnCount;
		this.setInfo = setData;
		// Equivalent to: not unlimited and of limited duration.
		this.showPromoIcon = PurchaseExpiry.isUnlimitedExpiry(this.setInfo.durationType, this.setInfo.expireDate) ? false : PurchaseExpiry.isLimitedDuration(this.setInfo.durationType);
		// Built only after setId, setInfo and showPromoIcon are set, since its constructor and its
		// height read them.
		this.header = new DecoSetView.SetHeader(context, parentId, this.getWidth());

		if (!this.setInfo.expired)
		{
			for (int i = 0; i < buttonList.size(); i++)
			{
				this.addChildOrHide(buttonList.get(i), true);
			}

		}
		else
		{
			// Expired sets get the alert panel instead of thumbnails, placed just below the
			// header; hasResolvedItems selects the extension wording.
			this.addChildOrHide(new DecoAlertPanel(context, parentId, setData.hasResolvedItems, this.header.getHeaderHeight(), this.getWidth()), true);
		}

		// The header is added after the items, so thumbnail child indices start at 0 for the grid.
		this.addChildOrHide(this.header, true);

		if (this.setInfo.isRecommend)
		{
			this.footerPanel = new SpinnerPanel(this.mContext, parentId);
			this.addChildOrHide(this.footerPanel, true);
		}

		this.layoutItems();
	}

	private void layoutItems()
	{

		int count = this.getChildCount();

		// Columns split the width minus 12 units of padding on each side; with width 720 and 4
		// columns each is 174 wide, and column 1's centre is 174 + 12 + 87 = 273.
		float columnWidth = (this.getWidth() - 24.0F) / this.columnCount;

		float paddingX = 12.0F;

		float y = 0.0F;

		this.header.setLayout(0.0F, 0.0F, this.getWidth(), this.header.getHeaderHeight(), 0.0F, 0.0F);

		if (this.setInfo.expired)
		{
			// Expired height is the header plus the alert panel's fixed 340.
			this.setLayout(0.0F, 0.0F, this.getWidth(), header.getHeaderHeight() + 340, 0.0F, 0.0F);

		}
		else
		{

			// The last child is the header or the footer, never a thumbnail; the instanceof check
			// skips every other non-thumbnail child.
			for (int i = 0; i < count - 1; i++)
			{

				SceneNode currNode = this.getChild(i);

				if (currNode instanceof BrushThumbnailButton)
				{

					int column = i % this.columnCount;

					int row = i / this.columnCount;

					float x = column * columnWidth + (paddingX + columnWidth / 2.0F);

					// Row centres start 67 units below the header and step by 114; with a 42-high
					// header, row 0 is at 109 and row 1 at 223.
					y = this.header.getHeaderHeight() + 15 + 52 + row * 114;

					currNode.setPosition(x, y);
				}
			}

			// The height ends 104 below the last row's centre; with no thumbnails y stays 0 and
			// the height is 104.
			this.setLayout(0.0F, 0.0F, this.getWidth(), y + 104.0F, 0.0F, 0.0F);
		}

		if (this.footerPanel != null)
		{
			// The footer fills everything under the header, so it must be laid out after this
			// node's height is set above.
			this.footerPanel.setLayout(0.0F, this.header.getHeaderHeight() + 0.0F, this.getWidth(), this.getHeight() - this.header.getHeaderHeight(), 0.0F, 0.0F);

			this.footerPanel.layoutSpinner();
		}

	}

	/**
	 * Returns the state after the switch, so a caller gets COLLAPSE after collapsing an expanded
	 * set.
	 */
	public final DecoSetView.ExpandState toggleState()
	{

		if (DecoSetView.ExpandState.EXPAND == this.state)
		{
			this.collapse();
		}
		else
		{
			this.expand();
		}

		return this.state;
	}

	public final void expand()
	{

		int count = this.getChildCount();

		for (int i = 0; i < count; i++)
		{

			this.getChild(i).setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
		}

		// Relayout restores the full height that collapse replaced with the header height.
		this.layoutItems();

		this.state = DecoSetView.ExpandState.EXPAND;
	}

	private void collapse()
	{

		int count = this.getChildCount();

		for (int i = 0; i < count; i++)
		{

			SceneNode child = this.getChild(i);

			if (!(child instanceof DecoSetView.SetHeader))
			{
				// Only the header stays visible.
				child.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
			}
		}

		float parentHeight = this.header.getHeaderHeight();

		float parentY = this.getY();

		// Keeps the current y so the collapsed set stays in place; only the height drops to the
		// header's.
		this.setLayout(0.0F, parentY, this.getWidth(), parentHeight, 0.0F, 0.0F);

		this.state = DecoSetView.ExpandState.COLLAPSE;
	}

	public final void removeItem(BrushThumbnailButton item)
	{

		// The cast fails with ClassCastException unless the parent is a DecoSectionView; the item
		// is handed to its queueBitmapLoad.
		DecoSectionView parent = (DecoSectionView) this.parent;

		parent.queueBitmapLoad(item);
	}

	/**
	 * Calls release(gl) on each thumbnail child and leaves other children alone.
	 */
	public final void drawItems(GL10 gl)
	{
		int count = this.getChildCount();

		for (int i = 0; i < count; i++)
		{
			if (this.getChild(i) instanceof BrushThumbnailButton)
			{
				((BrushThumbnailButton) this.getChild(i)).release(gl);
			}
		}
	}

	@Override
	public final void drawSelf(GL10 gl, float alpha)
	{

		float x = this.getAbsoluteX();

		float y = this.getAbsoluteY();

		// Fills only the body below the header, in the same light grey as the alert panel, because
		// the header paints its own white area.
		this.renderView.fillRect(x, y + this.header.getHeaderHeight(), this.getWidth(), this.getHeight() - this.header.getHeaderHeight(), 0.972549f, 0.972549f, 0.972549f, alpha);

	}

	@Override
	public final boolean propagateEvent(SceneNode child, int event, int x, int y)
	{

		boolean handled = false;

		if (child instanceof TouchButton)
		{

			TouchButton fw = (TouchButton) child;

			// Any event from an active touch button child, whatever its type, opens the photo
			// editor with the current file and the set's category, then the login screen, and is
			// not passed on.
			if (fw.active)
			{

				ItemShopNavigator.openPhotoEdit(this.renderView.getFilePath(), DecorationCategoryPanel.categoryName(decoType));
				
				ItemShopNavigator.openLogin(this.mContext);
					
				handled = true;

			}
		}

		if (!handled)
		{
			// Other children, and inactive buttons, fall back to the default handling.
			handled = super.propagateEvent(child, event, x, y);
		}


		return handled;
	}

	public final boolean containsItem(BrushThumbnailButton brushItem)
	{
		DecoSectionView parent = (DecoSectionView) this.getParent();
		// Membership is decided by the parent section's selection, not by this set's children.
		return parent.isSelectedItem(brushItem);
	}

	@Override
	public final void onPause()
	{
		int count = this.getChildCount();

		for (int i = 0; i < count; i++)
		{
			this.getChild(i).onPause();
		}

		// With the badge cleared, the header draws no badge until a new one is assigned.
		this.badgeSprite = null;
	}

	public final void setFooterSprite(Sprite sprite)
	{
		// Does nothing unless the set is a recommended one, since only then does a footer
		// exist.
		if (this.footerPanel != null)
		{
			this.footerPanel.icon = sprite;
		}
	}
}
