/*
 * Computes a saturated and a desaturated version of the input in one procSaturation call
 * (strengths 120 and -80), picks one by the sign of alpha, and draws it over the input. alpha is a
 * signed percentage; its magnitude divided by 100 becomes the blend opacity. release() recycles
 * all three bitmap fields.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class SaturationFilter extends ImageFilter {
	private float alpha;
	private Bitmap satPosBitmap;
	private Bitmap satNegBitmap;
	/**
	 * Refers to one of the two bitmaps above; it is not a separate allocation.
	 */
	private Bitmap selectedBitmap;
	private int positiveSat = 120;
	private int negativeSat = -80;
	
	
	public SaturationFilter(Context context, float alpha) {
		super(EffectType.SATURATE, context);
		this.alpha = alpha;
	}

	@Override
	public final Bitmap apply(Bitmap input) {		
		satPosBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		satNegBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		SafeImageProcessing.procSaturation(input, satPosBitmap, satNegBitmap, 0, 0, input.getWidth(), input.getHeight(), 
				positiveSat, negativeSat);
		
		Canvas canvas = new Canvas(input);
		Paint p = null;

		// For example, alpha 40 draws the positive bitmap at opacity 0.4 (paint alpha 102), alpha
		// -25 draws the negative one at 0.25 (paint alpha 63), and alpha 0 gives paint alpha 0, so
		// nothing visible is drawn. Magnitudes of 100 or more draw fully opaque.
		if (alpha >= 0) {
			alpha /= 100.0f;
			selectedBitmap = satPosBitmap;
		} else {
			alpha = -alpha / 100.0f;
			selectedBitmap = satNegBitmap;
		}
		
		if (alpha < 1.0f) {
			p = new Paint();
			p.setAlpha((int) (alpha * 255.0f));
		}

		canvas.drawBitmap(selectedBitmap, new Rect(0, 0, input.getWidth(), input.getHeight()), 
				new Rect(0, 0, input.getWidth(), input.getHeight()), p);
		
		return input;
	}
	
	@Override
	public final void release() {
		super.release();
		if (satPosBitmap != null && !satPosBitmap.isRecycled()) {
			satPosBitmap.recycle();
			satPosBitmap = null;
		}
		if (satNegBitmap != null && !satNegBitmap.isRecycled()) {
			satNegBitmap.recycle();
			satNegBitmap = null;
		}
		if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
			selectedBitmap.recycle();
			selectedBitmap = null;
		}

	}
}
