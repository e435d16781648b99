/*
 * Static helpers that upload bitmaps into GL textures and wrap them in Sprite regions, plus bitmap
 * loading and square-canvas helpers. createTexture checks the bounds and hands the bitmap to
 * uploadBitmap, which either creates a mipmapped texture or updates an existing one. It then sets
 * the Sprite's region with a one-pixel margin and resets Sprite's bound-texture record.
 * createDefaultTexture builds a nine-patch Sprite without uploading anything. The GL methods need
 * a current GL context on the calling thread.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.permission.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;

public final class TextureUtil {

	public static Sprite createTexture(int[] textureId, Rect rect, int textureSize,
			Bitmap bitmap, boolean scaleUp) {
		// Square texture, with width and height both set to textureSize.
		return createTexture(textureId, rect, textureSize, textureSize, bitmap, scaleUp);
	}

	/**
	 * A null, recycled or zero-area bitmap is logged and skipped, leaving textureId as it was. A
	 * textureId of GL_INVALID_VALUE gets a newly generated and allocated texture; any other value is updated
	 * in place, so the bitmap must fit inside the earlier allocation.
	 */
	private static void uploadBitmap(int[] textureId, Bitmap bitmap) {
		if(bitmap == null || bitmap.isRecycled()) {
			ErrorReporter.logMessage("Failed making Texture. Due to bitmap is invalid.");
			return;
		}

		if(bitmap.getWidth() * bitmap.getHeight() <= 0) {
			ErrorReporter.logMessage("Failed making Texture. Due to bitmap is invalid.");
			return;
		}

		// GL_INVALID_VALUE marks a texture that has not been generated yet
		if(textureId[0] != GLES20.GL_INVALID_VALUE) {

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
			// Updates only level 0, in place, at offset 0,0.
			GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
		} else {
			GLES20.glGenTextures(1, textureId, 0);

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
			// Trilinear minification needs the full mipmap chain. glGenerateMipmap builds it from
			// the level 0 just uploaded, so it must come after texImage2D.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

		}
	}

	public static Sprite createTexture(
			int[] textureId,
			Rect bounds,
			int textureW, int textureH,
			Bitmap bitmap,
			boolean autoFit) {
		Sprite result = null;

		// Only null or empty bounds return null. An invalid bitmap is logged in uploadBitmap, yet
		// a Sprite is still built.
		if(bounds == null || bounds.isEmpty()) {
			ErrorReporter.logMessage("Failed making Texture. Due to bound is invalid.");
			return result;
		}

		uploadBitmap(textureId, bitmap);

		final int w = bounds.width();
		final int h = bounds.height();

		result = new Sprite ();

		final int MARGIN = 1;

		if(autoFit) {
			// autoFit centers the region in the texture and grows it by the margin on each side.
			// For example, bounds of 100x60 in a 128 texture give origin 14,34 and size 102x62.
			result.setFromBounds(textureId,
					textureW, textureH,
					(textureW - w) / 2, (textureH - h) / 2,
					w + MARGIN * 2 , h + MARGIN * 2,
					w / 2.0f, h / 2.0f);
		} else {
			// Otherwise the region starts at the bounds, one pixel lower, and shrinks by the
			// margin on each side: bounds 0,0,100,60 give origin 0,1 and size 98x58. In both cases
			// the anchor is the center of the bounds.
			result.setFromBounds(textureId,
					textureW, textureH,
					bounds.left, bounds.top + MARGIN,
					w - MARGIN * 2 , h - MARGIN * 2,
					w / 2.0f, h / 2.0f);
		}

		// uploadBitmap changed the GL binding, so Sprite's record of the bound texture is
		// reset.
		Sprite.resetBoundTexture();
		return result;
	}

	public static Sprite createDefaultTexture(
			int[] textureId,
			int width, int height) {
		Sprite result = null;

		result = new Sprite();

		final int TEXTURE_SIZE = 64;
		// Nothing is uploaded here. The Sprite points at whatever texture textureId names, treated
		// as 64x64, with a 63x63 region from the origin centered at 32,32.
		result.setFromBounds(textureId,
				TEXTURE_SIZE, TEXTURE_SIZE,
				0, 0,
				TEXTURE_SIZE - 1, TEXTURE_SIZE - 1,
				TEXTURE_SIZE / 2.0f, TEXTURE_SIZE / 2.0f);

		result.buildNinePatchBuffers(width, height);

		Sprite.resetBoundTexture();
		return result;
	}

	public static Bitmap loadBitmapResource(Context context, int resId) {
		Bitmap bitmap = null;
		try	{
			final InputStream imageStream =
					context.getResources().openRawResource(resId);

			// The result is null if the resource cannot be decoded or an IOException is reported.
			bitmap = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
		} catch (IOException ioe) {
			ErrorReporter.reportException(ioe, true);
		}

		return bitmap;
	}

	public static Bitmap toSquare128(Bitmap bitmap) {
		// Recycles the passed bitmap, so callers must not use it afterwards.
		return centerOnCanvas(bitmap, 128, true);
	}

	public static Bitmap centerOnCanvas(Bitmap bitmap, int size, boolean recycle) {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Bitmap bitmap2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap2);

		// A 100x60 bitmap on a 128 canvas lands at 14,34. A bitmap larger than size gets a
		// negative offset and is cropped.
		canvas2.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2.0f, (size - bitmap.getHeight()) / 2.0f, paint);

		if(recycle)
			bitmap.recycle();
		return bitmap2;
	}

	// Scales the bitmap to cover a 120px square and centers it on a 128x128 canvas
	public static Bitmap cropCenterToSquare128(Bitmap bitmap) {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setDither(true);
		paint.setAntiAlias(true);
		Bitmap bitmap2 = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap2);
		float origW = bitmap.getWidth();
		float origH = bitmap.getHeight();
		final float canvasSize = 120;
		// Uses the larger scale so the shorter side reaches 120. A 240x120 bitmap keeps scale 1,
		// is cropped to 128 wide, and leaves 4 pixels above and below. The input is not recycled
		// here.
		float scaleFactor = Math.max(canvasSize / origW, canvasSize / origH);

		Matrix m = new Matrix();
		// Moves the bitmap's center to the origin, scales about it, then moves it to the canvas
		// center at 64,64.
		m.postTranslate(-origW / 2.0f, -origH / 2.0f);
		m.postScale(scaleFactor, scaleFactor);
		m.postTranslate(128 / 2.0f, 128 / 2.0f);

		canvas2.drawBitmap(bitmap, m, paint);
		return bitmap2;
	}

}
