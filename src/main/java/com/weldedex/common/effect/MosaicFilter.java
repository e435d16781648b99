/*
 * Overlays a caller-supplied mosaic bitmap onto the input. The region's size selects the part of
 * mosaicBitmap that is used; eraseNonAlphaPixels processes that area first, and the area is then
 * stretched to cover the whole input. The filter owns mosaicBitmap and recycles it in release().
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class MosaicFilter extends ImageFilter {
	private Bitmap mosaicBitmap;
	private Rect region;

	public MosaicFilter(Context context, Bitmap mosaicBitmap, Rect region) {
		super(EffectType.MOSAIC, context);
		this.mosaicBitmap = mosaicBitmap;
		this.region = region;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		Canvas canvas = new Canvas(input);
		Paint p = null;

		SafeImageProcessing.eraseNonAlphaPixels(mosaicBitmap, region.width(), region.height());
		// The source rect is the region's size anchored at (0,0), not at the region's offset; e.g.
		// a 500x400 region drawn onto a 2000x1600 input scales by 4 on each axis.
		canvas.drawBitmap(mosaicBitmap, new Rect(0, 0, region.width(), region.height()),
				new Rect(0, 0, input.getWidth(), input.getHeight()), p);
	
		return input;
	}
	
	@Override
	public final void release() {
		super.release();
		if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
			mosaicBitmap.recycle();
			mosaicBitmap = null;
		}
	}
}
