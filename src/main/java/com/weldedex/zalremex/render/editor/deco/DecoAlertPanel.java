/*
 * Draws the panel shown in place of an expired set's items: a light grey box 340 units high with a
 * message and two stacked buttons. The constructor picks the message, the upper button's text and
 * its icon from one flag, so the extension and expiry variants never mix. ConfirmButton and
 * DeleteButton only fix a vertical centre and two colours. ActionButton does the drawing: it fills
 * a rectangle in the idle or pressed colour and places an icon and a text sprite on it.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Color;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

final public class DecoAlertPanel extends SceneNode
{
	/**
	 * String resource ID of the message; it is looked up in the sprite cache on every draw, not
	 * held as a sprite.
	 */
	private int alertTextRes;

	public DecoAlertPanel(Context context, int parentId, boolean extensionItem, float y, float width)
	{
		super(context, parentId, 0.0f, y, width, 340.0f);
		
		alertTextRes = extensionItem ? R.string.edit_promotion_alert_extension : R.string.itemshop_myitem_alert_expiry;

		int bottomButtonText = extensionItem ? R.string.edit_promotion_alert_extension_button : R.string.edit_promotion_expirynotice_button_moreitems;

		int bottomButtonIcon = extensionItem ? SR.btn_edit_time_extension : SR.btn_edit_time_more;

		// Both buttons use half the panel width as their centre x, so they sit centred; each text
		// sprite is the first entry the cache holds for its resource.
		final DecoAlertPanel.ConfirmButton confirmButton = new DecoAlertPanel.ConfirmButton(this.mContext, parentId, this.getWidth() / 2.0f, RenderView.SPRITE.get(bottomButtonIcon), RenderView.PrimarySpriteCache.get(bottomButtonText)[0]);

		addChildOrHide(confirmButton, true);

		final DecoAlertPanel.DeleteButton deleteButton = new DecoAlertPanel.DeleteButton(this.mContext, parentId, this.getWidth() / 2.0f, RenderView.SPRITE.get(SR.btn_edit_time_delete), RenderView.PrimarySpriteCache.get(R.string.delete)[0]);

		addChildOrHide(deleteButton, true);
	}

	@Override
	public final void drawSelf(final GL10 gl, final float alpha)
	{

		final float alertPanelAx = this.getAbsoluteX();

		final float alertPanelAy = this.getAbsoluteY();

		this.renderView.fillRect(alertPanelAx, alertPanelAy, this.getWidth(), this.getHeight(), 0.972549f, 0.972549f, 0.972549f, alpha);

		final Sprite[] alertText = RenderView.PrimarySpriteCache.get(alertTextRes);

		if (alertText != null && alertText[0] != null)
		{
			// The message is centred horizontally and drawn 90 units below the panel top (249 −
			// 159), above the buttons centred at 174 and 244.
			alertText[0].drawAt(alertPanelAx + this.getWidth() * 0.5f, alertPanelAy + (249.0f - 159.0f), 1.0f);
		}

	}

public final class ConfirmButton extends ActionButton
{
	public ConfirmButton(Context context, int parentId, float centerX, Sprite leftSprite, Sprite rightSprite)
	{
		// Vertical centre is 174 in panel units; 0x8ABAB2 becomes the idle fill and 0x5A9E93 the
		// pressed fill, in the order ActionButton takes them.
		super(context, parentId, centerX, 174.0f, leftSprite, rightSprite, 0x8ABAB2, 0x5A9E93);
	}
}

public final class DeleteButton extends ActionButton
{
	public DeleteButton(Context context, int parentId, float centerX, Sprite leftSprite, Sprite rightSprite)
	{
		super(context, parentId, centerX, 244.0f, leftSprite, rightSprite, 0xCCCCCC, 0xAEAEAE);
	}
}

public class ActionButton extends TouchButton
{

	private float[] idleColor;
	private float[] pressedColor;
	private Sprite leftSprite;
	private Sprite rightSprite;

	public ActionButton(Context context, int parentId, float centerX, float centerY, Sprite leftSprite, Sprite rightSprite, int bgColor, int buttonColor)
	{

		// The button is 240 by 57; the last two values are exactly half of those.
		super(context, parentId, centerX, centerY, 240.0f, 57.0f, 120.0f, 28.5f);

		this.leftSprite = leftSprite;
		this.rightSprite = rightSprite;

		this.idleColor = new float[3];
		// Each 0–255 channel becomes a 0–1 float for fillRect; for 0xCCCCCC every channel is
		// 204/255 = 0.8.
		this.idleColor[0] = Color.red(bgColor) / 255.0f;
		this.idleColor[1] = Color.green(bgColor) / 255.0f;
		this.idleColor[2] = Color.blue(bgColor) / 255.0f;

		this.pressedColor = new float[3];
		this.pressedColor[0] = Color.red(buttonColor) / 255.0f;
		this.pressedColor[1] = Color.green(buttonColor) / 255.0f;
		this.pressedColor[2] = Color.blue(buttonColor) / 255.0f;
	}

	@Override
	public final void drawSelf(final GL10 gl, float alpha)
	{

		final float x = this.getAbsoluteX();

		final float y = this.getAbsoluteY();

		// The absolute position is treated as the button centre, so the rectangle starts half a
		// width to the left and half a height up.
		final float drawLeft = x - this.getWidth() * 0.5f;

		if (this.state == TouchButton.ButtonState.PRESSED)
		{
			this.renderView.fillRect(drawLeft, y - this.getHeight() * 0.5f, this.getWidth(), this.getHeight(), this.pressedColor[0], this.pressedColor[1], this.pressedColor[2], alpha);

			// Pressing dims only the sprites drawn after this, to 80% of the incoming alpha; the
			// fill keeps the full alpha.
			alpha *= 0.8f;
		}
		else
		{
			this.renderView.fillRect(drawLeft, y - this.getHeight() * 0.5f, this.getWidth(), this.getHeight(), this.idleColor[0], this.idleColor[1], this.idleColor[2], alpha);
		}

		if (this.leftSprite != null)
		{
			this.leftSprite.drawAt(drawLeft + 31.5f, y, alpha);
		}

		if (this.rightSprite != null)
		{
			// The right sprite's centre is offset by half its width, truncated to an int first, so
			// its left edge lands about 55 units in; a width of 101.6 gives 55 + 50 = 105.
			final float rightX = drawLeft + 55.0f + (int) this.rightSprite.width / 2;

			this.rightSprite.drawAt(rightX, y, alpha);
		}

	}
}
}
