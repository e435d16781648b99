/*
 * Cuts a region out of a bitmap. The region is given in the coordinates of a reference rectangle,
 * so it is first rescaled to the bitmap's size and can then be trimmed to a square.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * CropFilter has crop rect, reference rect.
 */
public final class CropFilter extends ImageFilter {
	private Rect referenceRect;
	private Rect cropRect;
	private boolean square;

	public CropFilter(Context context, Rect referenceRect, Rect cropRect, boolean square) {
		super(EffectType.CROP, context);
		this.referenceRect = referenceRect;
		this.cropRect = cropRect;
		this.square = square;
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		// Example: a 1000-wide reference and a 2000-wide bitmap give scaleX 2, so a left edge of
		// 100 becomes 200; cropRect itself is overwritten with the scaled values.
		float scaleX = (float) bitmap.getWidth() / referenceRect.width();
		float scaleY = (float) bitmap.getHeight() / referenceRect.height();

		cropRect.set((int) (cropRect.left * scaleX), (int) (cropRect.top * scaleY),
				(int) (cropRect.right * scaleX), (int) (cropRect.bottom * scaleY));

		if (square) {
			if (cropRect.width() != cropRect.height()) {
				// The square keeps the top-left corner: 300 by 200 becomes 200 by 200.
				int cropLength = Math.min(cropRect.width(), cropRect.height());
				cropRect.set(cropRect.left, cropRect.top, cropRect.left + cropLength, cropRect.top
						+ cropLength);
			}
		}
		return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(),
				cropRect.height());
	}
}
