/*
 * Copies the input into a scratch bitmap, blurs the copy, cuts a mask region into the blurred copy
 * with VignetteRenderer, and composites the result over the input, optionally faded by alpha. Mask
 * position and radii are given in the coordinates of sourceBitmap and are scaled to the input by
 * the ratio of their widths. release() recycles both the scratch bitmap and the bitmap passed to
 * the constructor, so the filter takes ownership of that bitmap.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.VignetteRenderer;

public final class BlurFilter extends ImageFilter {
	/**
	 * Only its width is read, as the reference size that x, y and the radii were measured against.
	 */
	private Bitmap sourceBitmap;
	private Bitmap blurredBitmap;
	private float x;
	private float y;
	private int shape;
	private float alpha;
	private float radiusX;
	private float radiusY;
	private float angle;



	public BlurFilter(Context context, Bitmap oldBitmap, int type, float x, float y,
			float maskRadiusNear, float maskRadiusFar, float angle, float alpha) {
		super(EffectType.BLUR, context);
		this.sourceBitmap = oldBitmap;
		this.x = x;
		this.y = y;
		this.shape = type;
		this.radiusX = maskRadiusNear;
		this.radiusY = maskRadiusFar;
		this.angle = angle;
		this.alpha = alpha;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		blurredBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		Rect bitmapRect = new Rect(0, 0, input.getWidth(), input.getHeight());
		Canvas canvas1 = new Canvas(blurredBitmap);
		canvas1.drawBitmap(input, bitmapRect, bitmapRect, null);
		// For example, an input 2000 wide with a source 1000 wide gives ratio 2, so the blur step
		// becomes 40 and a mask centre at x=300 maps to 600.
		float ratio = (float) input.getWidth() / sourceBitmap.getWidth();

		// Blur strength scales with resolution; the cast truncates, so a ratio below 0.05 gives a
		// step of 0.
		int step = (int) (20 * ratio);
		SafeImageProcessing.procBlurRGB(blurredBitmap, bitmapRect.left, bitmapRect.top, bitmapRect.width(), bitmapRect.height(), step);
		
		// Shape 111 masks without an angle; every other shape uses the rotation angle
		if (shape == 111)
			VignetteRenderer.cutRadialHole(blurredBitmap, x * ratio, y * ratio, radiusX * ratio,
					radiusY * ratio);
		else
			VignetteRenderer.cutLinearBand(blurredBitmap, x * ratio, y * ratio, radiusX * ratio,
					radiusY * ratio, angle);

		// The masked, blurred copy is drawn over the original input; source and destination rects
		// are equal, so no scaling occurs.
		final Canvas canvas = new Canvas(input);
		Paint paint = null;

		if (alpha < 1.0f) {
			paint = new Paint();
			paint.setAlpha((int) (alpha * 255f));
		}

		canvas.drawBitmap(blurredBitmap, bitmapRect, bitmapRect, paint);
	
		return input;
	}

	@Override
	public final void release() {
		super.release();

		if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
			blurredBitmap.recycle();
			blurredBitmap = null;
		}
		// Because this bitmap is recycled here, the caller must not use the bitmap it passed to
		// the constructor after release.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}

	}
}
