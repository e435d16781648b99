/*
 * Smooths skin blemishes: procCoverSpots writes a smoothed image and a detail image from the input
 * into two scratch bitmaps of equal size, and the smoothed one is drawn back over the input,
 * blended by alpha. The input object is modified in place and returned, and release() recycles
 * both scratch bitmaps.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.weldedex.common.SafeImageProcessing;

public final class BeautySkinFilter extends ImageFilter {
	private Bitmap smoothBitmap;
	private Bitmap detailBitmap;
	private final int radiusInt = 3;
	private final double thresholdA = 0.03;
	private final double thresholdB = 0.058823529411764705;
	private final int iterations = 10;
	private final double offset = 0.0; 
	private float alpha;
	
	
	public BeautySkinFilter(Context context, float alpha) {
		super(EffectType.BEAUTY_CLEAR_SKIN, context);
		this.alpha = alpha;
	}
	
	@Override
	public final Bitmap apply(Bitmap input) {
		smoothBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		detailBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		// The whole image is processed, from (0,0) to the input's width and height; the two output
		// bitmaps match that size because they were created from the input's dimensions just
		// above.
		SafeImageProcessing.procCoverSpots(input, smoothBitmap, detailBitmap, 0, 0, input.getWidth(), input.getHeight());
		
		Canvas canvas = new Canvas(input);
		Paint p = null;

		// A null paint at alpha 1.0 or above means fully opaque; e.g. alpha 0.3 yields paint alpha
		// 76.
		if (alpha < 1.0f) {
			p = new Paint();
			p.setAlpha((int) (alpha * 255.0f));
		}
		canvas.drawBitmap(smoothBitmap, 0, 0, p);
		
		return input;
	}
	
	@Override
	public final void release() {
		super.release();
		if (smoothBitmap != null && !smoothBitmap.isRecycled()) {
			smoothBitmap.recycle();
			smoothBitmap = null;
		}
		if (detailBitmap != null && !detailBitmap.isRecycled()) {
			detailBitmap.recycle();
			detailBitmap = null;
		}
	}
}
