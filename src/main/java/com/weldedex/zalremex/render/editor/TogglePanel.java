/*
 * A 120 by 68 panel with two image toggle buttons, ids 300 and 301, that slides in horizontally as
 * its alpha rises. setVisibilityAnimated(VISIBLE) parks it at -120. Each draw then eases offsetX
 * toward a cosine of alpha, paints a backing sprite and a bar, and draws the children.
 * setToggleStates sets each button's state and touch flag together, and the panel consumes every
 * touch it is offered.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.TouchButton.ButtonState;

import javax.microedition.khronos.opengles.GL10;

public final class TogglePanel extends SceneNode
{
	private static final int PANEL_WIDTH = 120;
	private static final int PANEL_HEIGHT = 68;

	private float targetOffset;

	/**
	 * A negative offset of one full panel width.
	 */
	private final float hiddenOffset = -PANEL_WIDTH;
	public ToggleButton leftToggle;
	private ToggleButton rightToggle;

	public TogglePanel(final Context context)
	{
		super(context, 0, 0f, PANEL_WIDTH, PANEL_HEIGHT);
		this.leftToggle = new ToggleButton(context, 300, 27, RenderView.SPRITE.get(SR.edit_btn_undo), RenderView.SPRITE.get(SR.edit_btn_undo_tap));
		this.rightToggle = new ToggleButton(context, 301, 92, RenderView.SPRITE.get(SR.edit_btn_redo), RenderView.SPRITE.get(SR.edit_btn_redo_tap));
		this.addChild(this.leftToggle);
		this.addChild(this.rightToggle);
	}

	@Override
	public final void setVisibilityAnimated(final Visibility vis, final boolean immediate)
	{
		super.setVisibilityAnimated(vis, immediate);

		if (vis == Visibility.VISIBLE)
		{
			this.offsetX = hiddenOffset;
			this.targetOffset = hiddenOffset;
		}
	}

	@Override
	public final void drawSelf(final GL10 gl, float alpha)
	{
		// Alpha 0 gives -120 and alpha 1 gives 0. Example: alpha 0.5 gives cos(pi/4)*-120, about
		// -84.9.
		targetOffset = (float)(Math.cos((alpha * Math.PI) / 2.0) * (hiddenOffset));
		// Moves a third of the remaining distance each frame.
		offsetX += (targetOffset - offsetX) / 3f;

		// Dim the panel when neither toggle is enabled
		float spriteAlpha = alpha;
		if (!leftToggle.isEnabled() && !rightToggle.isEnabled())
		{
			spriteAlpha = 0.7f * alpha;
		}

		final float currentLeft = this.getAbsoluteX();
		final float currentTop = this.getAbsoluteY();
		// The backing starts 7 left of the panel and is 134 wide, so it reaches past the panel's
		// 120 width.
		RenderView.SPRITE.get(SR.preset_btn_nor).drawResizedAlpha(currentLeft - 7, currentTop + 34, 134, spriteAlpha);
		RenderView.SPRITE.get(SR.facelift_center_bar).drawAt(currentLeft + (this.getWidth() / 2f),
				currentTop - 1 + 34,
				spriteAlpha);

		// Children are drawn after the backing so the toggles appear on top.
		super.drawSelf(gl, alpha);
	}

	public final void setToggleStates(final boolean front, final boolean forIdol)
	{
		leftToggle.setState(front ? ButtonState.NORMAL : ButtonState.DISABLED);
		leftToggle.touchEnabled = front;

		rightToggle.setState(forIdol ? ButtonState.NORMAL : ButtonState.DISABLED);
		rightToggle.touchEnabled = forIdol;
	}

	@Override
	public final boolean dispatchTouchEvent(final MotionEvent ev)
	{
		// The result is ignored; returning true stops touches from passing through the panel even
		// when no toggle takes them.
		super.dispatchTouchEvent(ev);

		return true;
	}

	public final class ToggleButton extends TouchButton
	{
		private float pressOffset = 0.0f;
		private float pressTarget = 0.0f;

		public ToggleButton(final Context context, final int id, final float x, final Sprite normal, final Sprite pressed)
		{
			// Both toggles sit at y 34; only x differs.
			super(context, id, x, 34, normal, pressed, null);
		}

		@Override
		public final void drawSelf(final GL10 gl, final float alpha)
		{
			if (state == ButtonState.PRESSED)
			{
				// A pressed toggle lifts by up to 5 through a negative y offset, eased a third of
				// the gap each frame.
				pressTarget = 5f;
			}
			else
			{
				pressTarget = 0f;
			}
			pressOffset += (pressTarget - pressOffset) / 3f;
			setOffsetY(-pressOffset);

			super.drawSelf(gl, alpha);
		}
	}
}
