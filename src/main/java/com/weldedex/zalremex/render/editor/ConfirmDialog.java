/*
 * Bottom panel with apply and cancel buttons and a message that is either a string rendered into
 * its own texture or an image from the secondary sprite cache. reset places the panel at the
 * bottom of the preview, gives both buttons the width of the wider label, and starts it slid out
 * by panelHeight. Each frame, drawSelf eases offsetY toward a sine-shaped target built from the
 * visibility alpha plus offsetAdjust. setText and setImageId each clear the other source and mark
 * the message dirty, so the next draw reloads it. Rendered text textures stay in textCache, keyed
 * by string, until clearTextCache is called with a non-null gl.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.xui.R;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class ConfirmDialog extends SceneNode implements ActionButton.ActionListener
{
	/**
	 * Panel height in pixels; reset also uses it as the slid-out offset.
	 */
	public static int panelHeight = 79;
	private static int buttonWidth = 98;

	/**
	 * Added to the slide target each frame; setVisibility(VISIBLE) sets it back to zero.
	 */
	public  float offsetAdjust;
	private float slideTargetY;
	private ActionButton applyButton = null;
	private ActionButton cancelButton = null;

	private int imageId;
	private String text;
	private Sprite[] textSprites = null;
	private boolean textDirty = false;
	/**
	 * Maps each rendered string to its texture handle and sprite, so showing the same text again
	 * reuses the texture.
	 */
	private HashMap<String, TextureEntry> textCache = new HashMap<String, TextureEntry>();

	public ConfirmDialog(final Context context, final RenderView renderView)
	{
		super(context, renderView);

		this.applyButton = new ActionButton(context, 903, buttonWidth);
		this.applyButton.setTextures(RenderView.SPRITE.get(SR.edit_btn_apply_nor), RenderView.SPRITE.get(SR.edit_btn_apply_tap), null);
		this.applyButton.labelResId = R.string.edit_button_apply;
		this.applyButton.setColors(new float[] {1, 1, 1}, new float[] {134f / 255f, 182f / 255f, 176f / 255f});
		this.applyButton.listener = this;
		this.addChild(this.applyButton);

		this.cancelButton = new ActionButton(context, 904, buttonWidth);
		this.cancelButton.setTextures(RenderView.SPRITE.get(SR.edit_btn_cancel_nor), RenderView.SPRITE.get(SR.edit_btn_cancel_tap), null);
		this.cancelButton.labelResId = R.string.edit_button_cancel;
		this.cancelButton.setColors(new float[] {97f / 255f, 97f / 255f, 97f / 255f}, new float[] {165f / 255f, 165f / 255f, 165f / 255f});
		this.cancelButton.listener = this;
		this.addChild(this.cancelButton);
	}

	@Override
	public final boolean propagateEvent(final SceneNode source, final int eventType, final int x, final int y)
	{
		// 903 is the id the constructor gives applyButton. Turning off its touch here blocks a
		// second apply until setVisibility turns it back on.
		if (eventType == 903 && applyButton != null)
		{
			applyButton.touchEnabled = false;
		}

		return super.propagateEvent(source, eventType, x, y);
	}

	public final void setImageId(final int imageId)
	{
		this.text = null;
		this.imageId = imageId;
		this.textDirty = true;
	}

	public final void setText(final String text)
	{
		// Null or empty text is ignored, and the previous message stays in place.
		if (!TextUtils.isEmpty(text))
		{
			this.text = text;
			this.imageId = 0;
			this.textDirty = true;
			// Dropping the sprites makes drawSelf look up or render the new string.
			this.textSprites = null;
		}
	}

	public final void reset()
	{
		this.setVisibilityAnimated(Visibility.INVISIBLE, true);
		final float screenWidth = RenderView.previewWidth;
		this.setLayout(0, RenderView.previewHeight - panelHeight,
				screenWidth, panelHeight, 0f, 0f);

		layoutButtons();

		// Hide by default
		offsetY = -panelHeight;
		slideTargetY = offsetY;
	}

	private void layoutButtons()
	{
		int totalWidth = buttonWidth;
		// Both buttons share one width: the wider label plus 15, but never below 98. Example:
		// labels of 70 and 90 give 105.
		final int buttonWidthApply = Math.max(applyButton.getLabelWidth(), cancelButton.getLabelWidth()) + 15;
		if (buttonWidthApply > totalWidth)
		{
			totalWidth = buttonWidthApply;
		}

		// Apply sits 10 from the right edge and cancel 10 from the left, both at half the panel
		// height.
		applyButton.setLayout(getWidth() - 10 - totalWidth, getHeight() / 2f, totalWidth, 47f, 0f, 47f / 2f);
		cancelButton.setLayout(10f, getHeight() / 2f, totalWidth, 47f, 0f, 47f / 2f);
	}

	@Override
	public final void drawSelf(final GL10 gl, float alpha)
	{
		super.drawSelf(gl, alpha);

		if (getVisibility() == Visibility.VISIBLE)
		{
			// Visible alpha is boosted by 1.2 and clamped, so the panel is fully in once alpha
			// reaches about 0.83.
			alpha *= 1.2f;
			if (alpha > 1f)
			{
				alpha = 1f;
			}
		}
		// Alpha 1 gives offset 0 and alpha 0 gives -panelHeight. Example: a value of 0.5 gives
		// -sin(pi/4)*79, about -55.9, plus offsetAdjust.
		slideTargetY = (-(float)(Math.sin(((1.0f - alpha) * Math.PI) / 2.0) * panelHeight)) + offsetAdjust;
		// Moves a third of the remaining distance each frame, so the panel eases in rather than
		// jumping.
		offsetY += (slideTargetY - offsetY) / 3f;

		final float ax = getAbsoluteX();
		final float ay = getAbsoluteY();
		renderView.fillRect(0, ay, getWidth(), getHeight(),
				(34f / 255f), (34f / 255f), (34f / 255f), 1f);

		// Text path: the sprite is rendered or taken from textCache once, then kept until setText
		// or clearTextCache nulls it.
		if (textSprites == null && text != null)
		{
			textSprites = loadTextSprites(gl);
			textDirty = false;
		}
		
		// Image path: re-fetched after setImageId marks it dirty, and retried until the cache
		// supplies a sprite.
		if (imageId != 0 && (textDirty || textSprites == null || textSprites[0] == null))
		{
			textSprites = RenderView.SecondarySpriteCache.get(imageId);
			textDirty = false;
		}

		if (textSprites != null && textSprites[0] != null)
		{
			textSprites[0].drawAt(ax + (getWidth() / 2f), ay + (getHeight() / 2f), 1f);
		}
	}

	@Override
	public final void setVisibility(final Visibility vis)
	{
		if (vis == Visibility.VISIBLE)
		{
			offsetAdjust = 0;
		}

		super.setVisibility(vis);

		if (applyButton != null)
		{
			applyButton.touchEnabled = true;
		}
	}

	@Override
	public final boolean dispatchTouchEvent(final MotionEvent ev)
	{
		boolean handled = super.dispatchTouchEvent(ev);
		
		// Touches inside the panel that no child consumed are swallowed here.
		if (!handled && this.contains(ev.getX(), ev.getY()))
		{
			// Set as handled so it does not pass through
			handled = true;
		}
		
		return handled;
	}

	public final void clearTextCache(final GL10 gl)
	{
		// With a null gl, as onPause passes, the entries are dropped without any GL delete call.
		if (gl != null)
		{
			for (final TextureEntry entry : textCache.values())
			{
				if (entry.textureHandle != null)
				{
					GLES20.glDeleteTextures(1, entry.textureHandle, 0);
				}
			}
		}
		textCache.clear();

		// Only text sprites come from the cache; an image sprite is left as it is.
		if (text != null)
		{
			textSprites = null;
		}
	}

	@Override
	public final void onPause()
	{
		clearTextCache(null);
	}

	public final class TextureEntry
	{
		int[] textureHandle;
		Sprite textSprite;
	}

	private Sprite[] loadTextSprites(final GL10 gl)
	{
		final TextureEntry entry = textCache.get(text);
		if (entry != null)
		{
			// Cache hit: a new one-element array around the stored sprite.
			return new Sprite[] {entry.textSprite};
		}

		final TextureEntry newEntry = new TextureEntry();
		// The listener below writes its handle into this same entry, which clearTextCache later
		// deletes.
		textCache.put(text, newEntry);

		final TextAtlasRenderer textAtlas = new TextAtlasRenderer();
		textAtlas.listener = new TextAtlasRenderer.TextureListener() {
			@Override
			public final void onTexturesReady(int[] textureHandle)
			{
				newEntry.textureHandle = textureHandle;
			}
		};
		// Each string gets its own 256x256 ARGB_4444 atlas.
		textAtlas.initAtlas(gl, 256, 256, Bitmap.Config.ARGB_4444);

		// The packed color is 0xFFFFFFFF, which is opaque white in ARGB order.
		newEntry.textSprite = textAtlas.drawText(text, 24, (255 << 24) | (255 << 16) | (255 << 8) | (255), 4, 0);
		textAtlas.finish();

		Sprite.resetBoundTexture();

		return new Sprite[] {newEntry.textSprite};
	}
}
