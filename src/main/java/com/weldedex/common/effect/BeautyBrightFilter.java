/*
 * Brightens skin by having procSkinBright fill two scratch bitmaps the size of the input, then
 * draws only the smooth result back over the input, faded by alpha. Both scratch bitmaps live in
 * fields so release() can recycle them after apply.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.weldedex.common.SafeImageProcessing;

public final class BeautyBrightFilter extends ImageFilter {
	Bitmap smoothBitmap;
	Bitmap detailBitmap;
	
	private final int radius = 40;
	private final float sigma = 2.0f;
	private final float strength = 0.7f;
	private final int iterations = 1;
	private final float threshold = 20.0f; 
	private float alpha;
	
	public BeautyBrightFilter(Context context, float alpha) {
		super(EffectType.BEAUTY_BRIGHT, context);
		this.alpha = alpha;
	}
	
	@Override
	public final Bitmap apply(Bitmap input) {		
		smoothBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		detailBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		SafeImageProcessing.procSkinBright(input, smoothBitmap, detailBitmap, 0, 0, input.getWidth(), input.getHeight());
		
		Canvas canvas = new Canvas(input);
		Paint p = null;
		if (alpha < 1.0f) {
			p = new Paint();
			p.setAlpha((int) (alpha * 255.0f));
		}
	
		// Drawn at the origin with no scaling; smoothBitmap covers the input exactly because both
		// share the input's dimensions. For example, alpha 0.5 gives paint alpha 127.
		canvas.drawBitmap(smoothBitmap, 0, 0, p);
		
		return input;
	}
	
	@Override
	public final void release() {
		// Superclass cleanup runs first. Each bitmap is then recycled only if it exists and is not
		// already recycled, so calling release twice, or before apply, does nothing extra.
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
