/*
 * Draws the bottom editing bar of the watermark menu: a 155-unit-high grey strip holding a close
 * button and the watermark list. Its layout is reset every frame to the bottom of the drawing
 * area. Its vertical offset eases toward a slid-out position as the transition alpha falls, so the
 * bar slides away while it fades.
 */
package com.weldedex.zalremex.render.editor.watermark;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bar for watermark editing.
 */
public final class WatermarkBar extends SceneNode {
	private CloseButton closeButton;
	private WatermarkList itemList;
	protected boolean shown = false;
	protected float targetY = 0;

	public WatermarkBar(Context context, float x, float y) {
		super(context, 0, x, y, 155.0F);

		// Exit edit mode
		closeButton = new CloseButton(mContext, getWidth() / 2, getHeight() - 24.0F,
				getWidth(), getWidth() / 2);
		addChildOrHide(closeButton, true);

		itemList = new WatermarkList(mContext);
		itemList.setViewWidth(getWidth());
		addChildOrHide(itemList, true);
	}

	@Override
	public void drawChildren(GL10 gl, float width, float height) {
		// Pins the bar to the bottom 155 units of whatever size it is drawn at.
		setLayout(0, height - 155.0F, width, 155.0F, 0, 0);
		super.drawChildren(gl, width, height);
	}

	/**
	 * Activates the item list once.
	 */
	public void show() {
		// shown is never reset here, so every call after the first does nothing.
		if (!shown) {
			shown = true;
			itemList.activate();
		}
	}

	@Override
	public void drawSelf(GL10 gl, float transitionAlpha) {

		// At alpha 1 the target is 0; at alpha 0 it is -(height + 90), which is -245 for the
		// 155-unit bar.
		targetY = -(float) (Math.sin((1f - transitionAlpha) * Math.PI / 2) * (getHeight() + 90));

		// Each frame covers a third of the remaining distance, so from 0 toward -245 the offset
		// becomes about -81.7 and then -136.1.
		offsetY += (targetY - offsetY) / 3.0f;

		float y = getAbsoluteY();

		// Background of bar.
		renderView.fillRect(0, y, getWidth(), getHeight(), 0.2f * 2 / 3, 0.2f * 2 / 3, 0.2f * 2 / 3, transitionAlpha);
	}

	/**
	 * Free resource
	 */
	public void release(GL10 gl) {
		itemList.drawItems(gl);
	}

	/**
	 * Common UI for panel close button.
	 */
	public final class CloseButton extends TouchButton {

		public CloseButton(Context context, float x, float y, float width, float height) {
			super(context, 904, x, y, width, 30.0F, height, 15.0F);
			setTexture(RenderView.SPRITE.get(SR.ic_item_filter_close));
		}
	}
}
