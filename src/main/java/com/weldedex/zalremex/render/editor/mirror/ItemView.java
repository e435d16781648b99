/*
 * Shows one carousel item's thumbnail. onLoad turns the entry attached as userData into a square
 * texture bitmap. uploadBitmaps makes that bitmap a GL sprite and clears it. drawContent draws the
 * scaled sprite, or a grey box with a spinner until the sprite exists, and adds a tint when the
 * item is selected. onPause and release drop the sprite, so drawing falls back to the placeholder.
 */
package com.weldedex.zalremex.render.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.carousel.CarouselView;

import javax.microedition.khronos.opengles.GL10;

public final class ItemView extends TexturedSprite
{
	private float textureScale;
	private Sprite itemSprite;
	
	public ItemView(Context context, int key, float width, float height)
	{
		super(context, key, width, height);
		textureScale = 1.0F;
	}

	@Override
	public final void onLoad()
	{
		BrushManager.ItemEntry entry = (BrushManager.ItemEntry)userData;
		Bitmap image;
		Bitmap texture;
		// Does nothing when no entry is attached or the entry has no bitmap. itemSprite then stays
		// null and the placeholder keeps drawing.
		if(entry != null && entry instanceof BrushManager.ItemEntry && (image = entry.getOnBitmap(mContext)) != null)
		{
			// The image is centered on a square of ImageUtils.textureSize; the rect passed along
			// records the image's own size.
			texture = TextureUtil.centerOnCanvas(image, ImageUtils.textureSize(image), false);
			setBitmapAndBounds(texture, new Rect(0, 0, image.getWidth(), image.getHeight()));
			image.recycle();
		}
	}

	@Override
	public final void uploadBitmaps(GL10 gl)
	{
		if (bitmap != null)
		{
			int textureSize = ImageUtils.textureSize(bitmap);
			itemSprite = TextureUtil.createTexture(createTextureHandle(), new Rect(0, 0, textureSize, textureSize), textureSize, bitmap, false);
			// textureScale comes from the recorded image size against the item size, not from the
			// padded texture size.
			textureScale = ImageUtils.computeScale(bitmapBounds.width(), bitmapBounds.height(), this.getWidth(), this.getHeight());
			clearBitmaps();
		}
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
		itemSprite = null;
	}
	
	@Override
	public final void release(GL10 gl)
	{
		super.release(gl);
		itemSprite = null;
	}

	@Override
	public final void drawContent(GL10 gl, float x, float y, float alpha)
	{
		if(itemSprite == null)
		{
			renderView.fillRect(x - getWidth() / 2.0f, y - getWidth() / 2.0f, getWidth(), getHeight(), 0.2f, 0.2f, 0.2f, alpha);
			LoadingSpinner.drawSpinnerSprite(x, y, alpha);
		}
		else
		{
			itemSprite.drawScaled(x, y, textureScale, alpha);
		}
		if(((CarouselView)parent).isSelected(itemId))
		{
			// Selection overlay in a fixed tint at half the given alpha, reaching one unit above
			// the item.
			renderView.fillRect(x - getWidth() / 2.0f, y - getWidth() / 2.0f - 1.0f, getWidth(), getHeight() + 1.0f, 0.2901961f, 0.6627451f, 0.6431373f, 0.5f * alpha);
		}
	}
}
