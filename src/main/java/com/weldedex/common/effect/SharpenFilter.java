/*
 * Sharpens the whole input with procSharpen into a scratch bitmap and draws the result back over
 * it, blended by alpha. region is the reference size the effect was set up against. The sharpen
 * radius is scaled by the smaller of the width and height ratios between the input and region, so
 * the radius grows with resolution.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class SharpenFilter extends ImageFilter {
	private Bitmap sharpenBitmap;
	private Rect region;
	private float alpha;

	private float sharpenRadius = 5;
	private float sharpenStrength = 0.5f;
	private int sharpenIterations = 1;
	
	
	public SharpenFilter(Context context,  float alpha, Rect rect) {
		super(EffectType.SHARPEN, context);
		this.alpha = alpha;
		region = rect;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		float ratioW = (float) input.getWidth() / region.width();
		float ratioH = (float) input.getHeight() / region.height();
		// For example, a 4000x3000 input and a 1000x800 region give ratios 4 and 3.75; the
		// minimum, 3.75, makes the radius 5*3.75=18.75.
		float ratio = Math.min(ratioW, ratioH);
		
		sharpenBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(input);
		SafeImageProcessing.procSharpen(input, sharpenBitmap, 0, 0, input.getWidth(), input.getHeight(), 
				sharpenRadius * ratio, sharpenStrength, sharpenIterations);
		
		Paint p = null;
		// A null paint at alpha 1.0 or above is fully opaque; e.g. alpha 0.6 gives paint alpha
		// 153.
		if (alpha < 1.0f) {
			p = new Paint();
			p.setAlpha((int) (alpha * 255.0f));
		}
	
		canvas.drawBitmap(sharpenBitmap, new Rect(0,0, input.getWidth(), input.getHeight()), 
				new Rect(0,0, input.getWidth(), input.getHeight()), p);
		
		return input;
	}

	@Override
	public final void release() {
		super.release();
		if (sharpenBitmap != null && !sharpenBitmap.isRecycled()) {
			sharpenBitmap.recycle();
			sharpenBitmap = null;
		}
	}
}
