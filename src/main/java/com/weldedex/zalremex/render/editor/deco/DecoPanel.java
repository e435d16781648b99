/*
 * A bottom panel that slides vertically into view and horizontally between a brush value slider
 * and a brush category list. show() lays it out above the ConfirmDialog area, builds its four
 * children once, snaps to slider mode and primes the slider to range 0 to 100 with value 30. Each
 * draw eases offsetY and slideX toward targets and pushes slideX to every child. setMode starts a
 * 250 ms horizontal animation, and calculateSlide reports the new mode to the DecoBrushEditor when
 * it ends; methods touching children need show() first.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.render.editor.decoration.DecorationCategoryPanel;
import com.weldedex.zalremex.render.editor.ConfirmDialog;

import javax.microedition.khronos.opengles.GL10;

public final class DecoPanel extends SceneNode {

	DecorationCategoryPanel itemList;
	private BrushSelectorPanel brushPanel;
	private PressBounceSprite nextButton, prevButton;

	private boolean initialized = false;
	private DecoBrushEditor modeListener;

	public DecoPanel(Context context, DecoBrushEditor controller) {
		super(context, 0);
		this.modeListener = controller;
	}

	@Override
	public final void draw(GL10 gl) {
		final float v = updateTransition(gl);

		if (getVisibility() == Visibility.VISIBLE) {
			// While visible, the transition value is scaled by 1.2 and clamped so the panel
			// settles early; e.g. v = 0.5 gives v2 = 0.6, sin(0.4 * PI / 2) ≈ 0.588, so with
			// height 78 the target is about -0.588 * 168 ≈ -98.8.
			float v2 = v * 1.2f;
			if (v2 > 1.0f)
				v2 = 1.0f;
			slideTargetY = -(float) (Math.sin((1.0f - v2) * Math.PI / 2.0f) * (getHeight() + 90));
		} else {
			slideTargetY = -(float) (Math.sin((1.0f - v) * Math.PI / 2.0f) * (getHeight() + 90));
		}

		// Each frame covers a third of the remaining vertical distance and half of the horizontal
		// one, giving an exponential ease rather than a fixed-speed move.
		offsetY += (slideTargetY - offsetY) / 3.0f;
		slideTargetX = calculateSlide();
		slideX += (slideTargetX - slideX) / 2.0f;

		brushPanel.setOffsetX(slideX);
		itemList.setOffsetX(slideX);
		nextButton.setOffsetX(slideX);
		prevButton.setOffsetX(slideX);

		renderView.fillRect(0, getAbsoluteY(), getWidth(), getHeight(),
				0, 0, 0, 0.8f);
		super.draw(gl);
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {

	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// Children get the touch first; any remaining touch inside the panel bounds is still
		// consumed so it does not reach nodes behind it.
		boolean b = super.dispatchTouchEvent(event);
		if (b)
			return true;

		if (contains(event.getX(), event.getY()))
			return true;
		else
			return false;
	}

	public final void setInteractive(boolean interactive, boolean animated) {
		if (brushPanel != null) {
			brushPanel.setVisibleAnimated(interactive, animated);
		}
	}

	public final void show() {
		final float width = getParent().getWidth();
		setLayout(0, getParent().getHeight() - 78.0f
				- ConfirmDialog.panelHeight, width,
				78.0f, 0, 0);

		// Children are built only on the first show; later shows reuse them and only re-run the
		// reset steps below.
		if (!initialized) {
			initialized = true;

			brushPanel = new BrushSelectorPanel(mContext, modeListener);
			addChild(brushPanel);

			itemList = new DecorationCategoryPanel(mContext, ProductType2.Brush,
					78.0f, 39.0f, 78.0f, 78.0f);
			itemList.clipEnabled = true;
			itemList.setLayout(-width, 0, width, 78.0f, 0, 0);
			itemList.resetScroll();
			itemList.setViewWidth(width);
			addChild(itemList);

			nextButton = new PressBounceSprite(mContext, 343,
				20.0f, 39.0f, RenderView.SPRITE.get(SR.tap_brush_btn2));
			addChild(nextButton);

			prevButton = new PressBounceSprite(mContext, 344,
				-20.0f, 39.0f, RenderView.SPRITE.get(SR.tap_brush_btn1));
			addChild(prevButton);
		}

		// Immediate mode switch plus zeroed slide values snap the slider into place without
		// animating.
		setMode(PanelMode.SLIDER, true);
		slideTargetX = 0;
		slideX = 0;

		brushPanel.prepare();
		brushPanel.setRange(0, 100);
		brushPanel.setValue(30, true);

		itemList.activate();
	}

	public final void releaseTextures(GL10 gl) {
		brushPanel.releaseTexture();
		itemList.drawItems(gl);
	}

	public final void setMode(PanelMode mode, boolean immediate) {
		PanelMode previousMode = this.mode;
		this.mode = mode;

		// An immediate switch cancels any running animation and does not notify the listener; a
		// non-immediate call animates only when the mode actually changes.
		if (immediate) {
			modeAnimating = false;
		} else if (this.mode != previousMode) {
			modeChangeTime = System.currentTimeMillis();
			modeDelay = 0;
			modeAnimating = true;
		}
	}

	public final boolean isSlider() {
		return (mode == PanelMode.SLIDER);
	}

	public final boolean isCategory() {
		return (mode == PanelMode.CATEGORY);
	}

	public final void setSelectedItem(ItemEntry entry) {
		brushPanel.setBrush(entry);
	}

	/**
	 * Matches the current brush's item type string against category ids, returning null when there
	 * is no brush, no item list or no match.
	 */
	public final CategoryInfo findSelectedCategory() {
		if (brushPanel.getBrush() == null)
			return null;

		if (itemList.items == null)
			return null;

		String categoryCode = brushPanel.getBrush().getItemTypeString();
		for (CategoryInfo category : itemList.items) {
			if (category.categoryId.equals(categoryCode))
				return category;
		}
		return null;
	}

	// Horizontal offset that slides between the brush slider and the category list.
	private float calculateSlide() {
		float v = 0;

		if (modeAnimating) {
			long ft = System.currentTimeMillis() - modeChangeTime;

			if (ft < modeDelay) {
				if (mode == PanelMode.SLIDER) {
					v = -getWidth();
				}
			} else {
				final float split = 250.0f;

				// Progress runs over 250 ms and is eased by a quarter sine; e.g. at 125 ms
				// progress is 0.5, eased ≈ 0.707, so in CATEGORY mode the offset is about -0.707 *
				// width.
				float progress = (float) (ft - modeDelay) / split;
				// Once past 250 ms the animation stops and the listener is told the mode exactly
				// once.
				if (progress > 1.0f) {
					modeAnimating = false;
					modeDelay = 0;
					progress = 1.0f;
					modeListener.setPanelMode(mode);
				}

				float eased = (float) Math.sin((double) progress * Math.PI / 2.0);
				if (mode == PanelMode.SLIDER) {
					v = -getWidth() * (1.0f - eased);
				} else {
					v = -getWidth() * eased;
				}
			}
		} else {
			// At rest the slider sits at 0 and the category list view at -width.
			if (mode != PanelMode.SLIDER) {
				v = -getWidth();
			}
		}

		return v;
	}

	@Override
	public final void setVisibilityAnimated(Visibility visibility,
			boolean immediate) {
		super.setVisibilityAnimated(visibility, immediate);
		if (visibility == Visibility.VISIBLE) {
			// On becoming visible, target and current offset jump together so the slide starts
			// from that position without easing.
			slideTargetY = -(ConfirmDialog.panelHeight + 78);
			offsetY = slideTargetY;
		}
	}

	public final void selectCategory(final int code) {
		itemList.selectByCode(code);
		// The back listener reselects the same code once and then removes itself.
		itemList.backListener = new DecorationCategoryPanel.OnBackListener() {

			@Override
			public final void onBack() {
				itemList.selectByCode(code);
				itemList.backListener = null;
			}
		};
	}

	private long modeChangeTime;
	private long modeDelay;

	private float slideTargetX;
	private float slideX;

	private float slideTargetY;

	private boolean modeAnimating = false;
	private PanelMode mode = PanelMode.SLIDER;

	public static enum PanelMode {
		SLIDER, CATEGORY;
	};
}
