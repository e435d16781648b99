/*
 * Expandable menu of ColorSwatchItem children, each selectable by item ID. addSwatch creates
 * hidden swatches and grows the expanded height and visibleCount for each one. Selection is kept
 * as the selected flag on every child and mirrored onto the public selectedItem by copying the
 * chosen texture. collapse is overridden to hide the whole menu at once instead of animating.
 * expand, collapse and refreshColors dereference selectedItem, so it must be set before they run.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;

public final class FilterMenu
extends ExpandableGroup
{
	public ColorSwatchItem selectedItem;
	
	
	public FilterMenu(Context uiContext, Sprite backdrop, Sprite selectedSprite) {
		super(uiContext, backdrop, selectedSprite);
	}
	
	
	public final RotatingDial addSwatch(int itemId, Sprite iconSprite, Sprite contrastSprite, boolean isSelected) {
		// The icon sprite becomes the swatch's tinted texture, and the contrast sprite fills its
		// textures[1] slot.
		final ColorSwatchItem newItem = new ColorSwatchItem(mContext, itemId, contrastSprite, iconSprite, false);
		newItem.selected = isSelected;
		// New swatches start hidden and appear only when expand switches the listed children to
		// visible.
		newItem.setVisibilityAnimated(Visibility.INVISIBLE, true);
		newItem.textureOffsetY = 0;
		// Swatches in this menu never take the highlight branch, so even a selected one blends
		// between its normal and accent colors.
		newItem.highlightable = false;
		addChild(newItem);
		
		// Twice the group height plus one item height for each child beyond two: with height 60
		// and item height 60, three children give 120 + 60 = 180.
		expandedHeight = getHeight() * 2 + (getChildCount() - 2) * itemHeight;
		visibleCount++;
		
		return newItem;
	}
	
	
	public final void selectItem(int itemId) {
		// Each child is cast to ColorSwatchItem; every matching ID is marked selected and all
		// others are cleared.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i).itemId == itemId) {
				if (selectedItem != null) {
					selectedItem.setTexture(((RotatingDial)getChild(i)).getTexture());
				}
				((ColorSwatchItem)getChild(i)).selected = true;
			}
			else {
				((ColorSwatchItem)getChild(i)).selected = false;
			}
		}
	}
	
	public final void refreshColors() {
		// Each swatch's highlight is set to the current accent, so the highlight matches the
		// accent color.
		selectedItem.refreshAccent();
		for (int i = 0; i < getChildCount(); i++) {
			((ColorSwatchItem)getChild(i)).refreshAccent();
			if (ZalremexCamera.cameraState.useRedAccent) {
				((ColorSwatchItem)getChild(i)).setHighlight(1.f, 0.28f, 0.28f);
			}
			else {
				((ColorSwatchItem)getChild(i)).setHighlight(0.16f, 0.72f, 0.69f);
			}
		}
	}
	
	
	public final void setItemEnabled(int itemId, boolean isEnabled) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i).itemId == itemId) {
				((ColorSwatchItem)getChild(i)).setState(isEnabled? ButtonState.NORMAL : ButtonState.DISABLED);
			}
		}
	}
	
	
	public final boolean isExpanded() {
		return (expandState == ExpandState.EXPAND);
	}
	
	
	/**
	 * Overridden so that touches cancelled by a parent neither collapse the menu nor reset its
	 * state.
	 */
	@Override
	public final void cancel() {
		// Intentionally does nothing; the menu keeps its current state
	}
	
	
	@Override
	public final void expand() {
		// The flag is set before the expand guard runs, so it is set even when expand is ignored
		// mid-animation.
		selectedItem.selected = true;
		super.expand();
	}
	
	
	@Override
	public final void collapse() {
		// Sets the state directly without starting the timed animation and hides the whole menu
		// node, so the children's visibility is left unchanged.
		expandState = ExpandState.COLLAPSE;
		selectedItem.selected = false;
		setVisibilityAnimated(Visibility.INVISIBLE, true);
	}
	
	
	@Override
	public final boolean propagateEvent(final SceneNode source, final int relatedItemId, final int arg1, final int arg2) {
		boolean result = true;
		if (isEnabled()) {
			setState(ButtonState.NORMAL);
			// The superclass method called below also runs setState and collapse (this override)
			// again and puts the source's overlay or texture on the menu.
			collapse();
			
			if (selectedItem != null) {
				selectedItem.setTexture(((RotatingDial)source).getTexture());
			}
			
			for (int i = 0; i < getChildCount(); i++) {
				// Selection follows relatedItemId, while the texture shown on selectedItem comes
				// from source.
				if (getChild(i).itemId == relatedItemId) {
					((ColorSwatchItem)getChild(i)).selected = true;
				}
				else {
					((ColorSwatchItem)getChild(i)).selected = false;
				}
			}
		}
		
		result = super.propagateEvent(source, relatedItemId, arg1, arg2);
		return result;
	}
}
