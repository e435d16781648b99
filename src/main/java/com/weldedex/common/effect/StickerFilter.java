/*
 * Draws sticker items onto the input at full resolution. Each item's texture is looked up by key
 * in a new TextureCache and passed to ImageEditView.drawDecoration, together with the width and
 * height ratios between the input and the region the items were placed in. The item list is
 * emptied at the end of apply, so a second apply draws nothing.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.TextureCache;

import java.util.ArrayList;

public final class StickerFilter extends ImageFilter {
	private ArrayList<EditorItem> stickers = new ArrayList<EditorItem>();
	private Rect region;

	public StickerFilter(Context context, ArrayList<EditorItem> tiles, 
			Rect region, EffectType effectId) {
		super(effectId, context);
		// Only the references are copied into this filter's own list, so clearing it later leaves
		// the caller's list intact.
		stickers.addAll(tiles);
		this.region = region;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		final float orgWidth = (float) input.getWidth();
		final float orgHeight = (float) input.getHeight();
		final float tempWidth = region.width();
		final float tempHeight = region.height();
		// For example, a 2400x1800 input over an 800x600 region gives a ratio of 3 on both axes.
		final float ratioW = orgWidth / tempWidth;
		final float ratioH = orgHeight / tempHeight;
		
		TextureCache texCache = new TextureCache(context);
		for (EditorItem item: stickers) {			
			TextureCache.CachedBitmap bmp = texCache.loadByName(item.key);
			ImageEditView.drawDecoration(context, input, item, bmp, ratioW, ratioH);
		}
		
		stickers.clear();
		return input;
	}
}
