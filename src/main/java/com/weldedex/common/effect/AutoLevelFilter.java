/*
 * Runs SafeImageProcessing.procAutoLevel on the whole input into a scratch bitmap of the same
 * size, then draws that result back over the input in place, faded by alpha. The scratch bitmap is
 * kept in a field so release() can recycle it after apply(). apply() returns the same input object
 * it was given.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class AutoLevelFilter extends ImageFilter {
	/**
	 * Scratch output of procAutoLevel; it is allocated on each apply call and recycled by release.
	 */
	private Bitmap lumBitmap;
	private float alpha;
	private float shadowLimit = 10f;
	private float highlightLimit = 10f;
	private float gammaValue = 15.0f;
	private int levelSteps = 25;
	private int max = 230;
	
	
	public AutoLevelFilter(Context context, float alpha) {
		super(EffectType.AUTOLEVER, context);
		this.alpha = alpha;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		lumBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		SafeImageProcessing.procAutoLevel(input, lumBitmap, 0, 0, input.getWidth(), input.getHeight(), 
				shadowLimit, highlightLimit, gammaValue, levelSteps, max);
		
		Canvas canvas = new Canvas(input);
		Paint p = null;

		// An alpha of 1 or more leaves the paint null, which draws fully opaque; below that, e.g.
		// 0.4 gives paint alpha (int)(0.4*255)=102.
		if (alpha < 1.0f) {
			p = new Paint();
			p.setAlpha((int) (alpha * 255.0f));
		}
	
		canvas.drawBitmap(lumBitmap, new Rect(0,0, input.getWidth(), input.getHeight()), 
				new Rect(0,0, input.getWidth(), input.getHeight()), p);
		
		return input;
	}
	
	@Override
	public final void release() {
		super.release();
		if (lumBitmap != null && !lumBitmap.isRecycled()) {
			lumBitmap.recycle();
			lumBitmap = null;
		}

	}
}
