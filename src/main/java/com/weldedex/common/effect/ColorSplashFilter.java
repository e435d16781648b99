/*
 * Keeps the original colors only where brush strokes were painted and turns the rest gray. apply
 * makes a grayscale copy, cuts the image down to the stroke mask, draws the result over the copy
 * and copies it back into the image it returns.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import com.weldedex.zalremex.render.editor.deco.BrushStrokeManager;
import com.weldedex.zalremex.render.editor.deco.ColorSplashEffect;

public final class ColorSplashFilter extends ImageFilter {
	private Rect bounds;
	private BrushStrokeManager maskSource;

	/**
	 * Constructor
	 *  @param context
	 * @param bounds
	 * @param maskSource
	 */
	public ColorSplashFilter(Context context,Rect bounds, BrushStrokeManager maskSource) {
		super(EffectType.COLORSPLASH, context);
		this.bounds = bounds;
		this.maskSource = maskSource;
	}

	@Override
	public Bitmap apply(Bitmap image) {
		// The DST_IN step writes alpha, so the image needs an alpha channel; older platforms get
		// an ARGB_8888 copy, and the input is recycled.
		if (!image.hasAlpha()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				image.setHasAlpha(true);
			} else {
				Bitmap newImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Config.ARGB_8888);
				Canvas newCanvas = new Canvas(newImage);
				Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
				bgPaint.setAntiAlias(true);
                newCanvas.drawBitmap(image, 0, 0, bgPaint);
                image.recycle();
				image = newImage;
			}
		}
		Bitmap gray = ColorSplashEffect.desaturate(image);
		Canvas canvas = new Canvas(gray);

		if (image != null) {
			// The gray copy was already taken from the unmasked image; DST_IN now keeps image
			// pixels only where the mask is opaque.
			Canvas maskCanvas = new Canvas(image);
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
            Bitmap maskSt = BrushStrokeManager.renderToBitmap(maskSource,image.getWidth(), image.getHeight(), bounds.width(), bounds.height());
            maskCanvas.drawBitmap(maskSt,0,0,paint);
			paint.setXfermode(null);
			maskSt.recycle();
		}
		Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		bgPaint.setAntiAlias(true);
		canvas.drawBitmap(image, 0, 0, bgPaint);
		// The gray copy with color on top is drawn back onto the image, then recycled.
		Canvas finalCanvas = new Canvas(image);
        finalCanvas.drawBitmap(gray, 0, 0, bgPaint);
        gray.recycle();
		return image;
	}
}
