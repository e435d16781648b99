/*
 * Straightens the image by rotating and scaling it about its centre into a new bitmap of the same
 * size. When the angle is non-zero, the caller's input bitmap is recycled and a mutable copy of
 * the rotated result is returned instead, so callers must use the returned bitmap. At angle zero
 * the input is returned unchanged and scale has no effect.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public final class RotateFilter extends ImageFilter {
	private Bitmap rotatedBitmap;
	private int angleDegrees;
	private float scale;

	public RotateFilter(Context context, int angleDegrees, float scale) {
		super(EffectType.STRAIGHT, context);
		this.angleDegrees = angleDegrees;
		this.scale = scale;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		if (angleDegrees != 0) {
			rotatedBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(),
					Config.ARGB_8888);

			Canvas canvas = new Canvas(rotatedBitmap);
			canvas.drawBitmap(input, 0, 0, null);

			Matrix matrix = new Matrix();
			// The post- operations apply in order: move the centre to the origin, scale, rotate,
			// then move back. For example, a 1000x800 image is first shifted by (-500,-400);
			// integer division rounds odd sizes down, so an image 1001 wide shifts by -500.
			matrix.postTranslate(-input.getWidth() / 2, -input.getHeight() / 2);
			matrix.postScale(scale, scale);
			matrix.postRotate(angleDegrees);
			matrix.postTranslate(input.getWidth() / 2, input.getHeight() / 2);

			// Clears to fully transparent, so corners not covered by the rotated image stay
			// transparent.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(input, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
			input.recycle();
			// A copy is returned so the result does not depend on rotatedBitmap, which release()
			// recycles.
			input = rotatedBitmap.copy(Config.ARGB_8888, true);
		}

		return input;
	}

	@Override
	public final void release() {
		super.release();
		if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
			rotatedBitmap.recycle();
			rotatedBitmap = null;
		}
	}
}
