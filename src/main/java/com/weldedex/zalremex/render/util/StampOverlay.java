/*
 * Copies the watermark region from the bottom-right corner of a source bitmap and later draws it,
 * scaled, into the same corner of a target bitmap. setSourceBitmap must run first because it
 * records the source size that drawOnto uses for the scale. drawOnto recycles the copy after
 * drawing, so each stamp is drawn once.
 */
package com.weldedex.zalremex.render.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.zalremex.render.editor.watermark.WatermarkLayer;

public final class StampOverlay {

	private int mSourceWidth;
	private int mSourceHeight;
	private Bitmap mStamp;

	private WatermarkLayer layer;
	private Paint mPaint;

	public StampOverlay(WatermarkLayer layer) {
		// Bitmap filtering and dithering smooth the stamp when it is scaled.
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mPaint.setDither(true);
		this.layer = layer;
	}

	public final void setSourceBitmap(Bitmap source) {
		// Any earlier stamp is freed first, so a null, recycled or unwatermarked source leaves no
		// stamp and drawOnto then does nothing.
		recycleStamp();
		if (source == null || source.isRecycled())
			return;
		if (!layer.hasSavedWatermark())
			return;

		mSourceWidth = source.getWidth();
		mSourceHeight = source.getHeight();

		// cut the watermark region out of the bottom-right corner
		try {
			Rect bounds = WatermarkLayer.boundsFor(source);
			mStamp = Bitmap.createBitmap(source,
					mSourceWidth - bounds.width(),
					mSourceHeight - bounds.height(), bounds.width(),
					bounds.height());
		} catch (Exception e) {
		}
		
	}

	public final void drawOnto(Bitmap target) {
		if (target == null || target.isRecycled())
			return;
		if (mStamp == null || mStamp.isRecycled())
			return;

		// Takes the smaller axis ratio: a 2000x1000 source and a 1000x400 target give min(0.5,
		// 0.4) = 0.4, so the stamp is drawn at 40% of its size.
		float ratio = Math.min((float) target.getWidth()
				/ mSourceWidth, (float) target.getHeight()
				/ mSourceHeight);

		int width = (int) (mStamp.getWidth() * ratio);
		int height = (int) (mStamp.getHeight() * ratio);
		int left = target.getWidth() - width;
		int top = target.getHeight() - height;

		Canvas canvas = new Canvas(target);
		canvas.drawBitmap(mStamp, new Rect(0, 0, mStamp.getWidth(),
				mStamp.getHeight()), new Rect(left, top, left + width, top
				+ height), mPaint);
		// The copy is released right after the draw, so a second drawOnto needs another
		// setSourceBitmap call.
		recycleStamp();
	}

	public final void recycleStamp() {
		if (mStamp == null || mStamp.isRecycled())
			return;

		mStamp.recycle();
		mStamp = null;
	}

}
