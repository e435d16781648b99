/*
 * Shows a strip of 25 colour swatches, drawn from the bar_color sprite, and reports the picked
 * colour to a ColorListener as separate red, green and blue values. The constructor splits the
 * sprite's width evenly among the colours and centres the strip. interceptTouch maps a touch x to
 * a swatch index with the same numbers, and drawSelf puts a marker at the last touched x. The
 * offset eases toward an alpha-based target just as in the bottom bar.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;

import javax.microedition.khronos.opengles.GL10;

public final class ColorPalette extends SceneNode {
	public static int paletteHeight = 80;
	
	public static interface ColorListener {
		public void onColorSelected(int r, int g, int b);
	}
	
	/**
	 * RGB values without alpha; Color.red, green and blue pull out the channels.
	 */
	public int[] swatchColors = {
			0xFFFFFF, 0x9E9E9E, 0x424242, 0x26272B,
			0x000000, 0xCD232E, 0xFF8A80, 0xFFC9C9, 
			0xE2ADFF, 0xAA00FF, 0xB8BBFE, 0x8E9EFF,
			0x536DFE, 0x125687, 0x0091EA, 0x80D8FE, 
			0xACE2FE, 0x86B6B0, 0xCBFFF3, 0xF9FFA7,
			0xF9FFA7, 0xFEC400, 0xDD2C00, 0xFF6E41, 
			0xFF9E81 };
	
	/**
	 * -1 means no colour has been picked: no marker is drawn, and applySelectedColor falls back to
	 * the first swatch.
	 */
	int selectedIndex = -1;
	
	ColorListener listener;
	
	private float markerX;
	private float swatchWidth;
	private float swatchStartX;

	public ColorPalette(Context mContext) {
		super(mContext, 0, 0, RenderView.previewWidth, paletteHeight);
		int paletteWidth = (int)RenderView.SPRITE.get(SR.bar_color).width;
		swatchWidth = paletteWidth / (float)swatchColors.length;
		// calculate offset for layout.
		swatchStartX = (this.getWidth() - paletteWidth) / 2.0f;
	}

	private float slideOffset;
	
	@Override
	public void drawSelf(GL10 gl, float alpha) {
		slideOffset = (float)(-Math.sin((1.0f - alpha) * Math.PI / 2) * (this.getHeight() + 90));
		offsetY = this.offsetY + (slideOffset - offsetY) / 3.0f;
		final float x = this.getAbsoluteX();
		final float y = this.getAbsoluteY();
		
		renderView.fillRect(x, y, this.getWidth(), this.getHeight(), 0.0f, 0.0f, 0.0f, alpha * 0.6f);
		
		// draw palette.
		final Sprite paletteSprite = RenderView.SPRITE.get(SR.bar_color);
		paletteSprite.drawAt(this.getWidth() / 2.0f, y + this.getHeight() / 2.0f, alpha);
		
		// draw marker.
		if (selectedIndex >= 0)
			RenderView.SPRITE.get(SR.ic_insta_colorpoint).drawAt(markerX, y + 10.5f, alpha);
	}

	public final void applySelectedColor() {
		if (selectedIndex < 0 || selectedIndex >= swatchColors.length) {
			selectedIndex = 0;
			markerX = swatchStartX + swatchWidth * selectedIndex + swatchWidth / 2;
		}
		
		int color = swatchColors[selectedIndex];
		// listener must be set; it is notified even when the colour is unchanged.
		listener.onColorSelected(Color.red(color), Color.green(color), Color.blue(color));
	}
	
	@Override
	public boolean interceptTouch(MotionEvent ev) {
		if (this.listener == null)
			return false;
		
		final float pointY = ev.getY();
		final float top = getAbsoluteY(), bot = getAbsoluteY() + getHeight();
		
		// ignore out of bound points.
		if (top > pointY || pointY > bot)
			return true;
		
		// Example: a 720-wide node and a 650-wide sprite give swatchStartX 35 and swatches 26
		// wide, so a touch at x 100 gives 65/26 = 2.5, index 2. A touch left of the strip leaves
		// index at -1.
		final float x = ev.getX() - swatchStartX;
		int index = -1;
		
		if (x >= 0)
			index = (int)(x / swatchWidth);
		
		if (index < 0 || index >= swatchColors.length)
			return true;
		
		// The marker follows the raw touch x even inside the same swatch, but the listener fires
		// only when the index changes.
		markerX = ev.getX();
		if (selectedIndex != index) {
			selectedIndex = index;
			int color = swatchColors[index];
			this.listener.onColorSelected(Color.red(color), Color.green(color), Color.blue(color));
		}
		
		return true;
	}
}
