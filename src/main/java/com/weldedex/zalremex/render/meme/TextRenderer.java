package com.weldedex.zalremex.render.meme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.TextureUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class renders text upon a bitmap and returns the texture for the result.
 */
public final class TextRenderer {

	/**
	 * Draws the specified text onto the bitmap.
	 * 
	 * @param gl
	 *            An instance of GL10
	 * @param heightEst
	 *            Text size, in a 512-pixel wide coordinate system.
	 * @param maxLines
	 *            The maximum number of lines to draw. Extra text will be
	 *            truncated. A negative value lets the text decide.
	 * @param texture
	 *            The sprite to reuse, or null to create a new one.
	 * @param text
	 *            The text string.
	 * @param bitmap
	 *            A square bitmap to draw to.
	 * @param bounds
	 *            Receives the bounding box of the text, in bitmap coordinates.
	 *            Can be null.
	 * @param bold
	 *            Whether to draw bold text with a black border around it.
	 * @param autoSize
	 *            Whether to shrink the text until it fits.
	 * @return The updated texture, or null if gl is null.
	 */
	public static Sprite renderText(GL10 gl, int heightEst, int maxLines,
			Sprite texture, String text, Bitmap bitmap, Rect bounds,
			boolean bold, boolean autoSize) {
		// Converts 512-wide units to bitmap pixels. For a 256-px bitmap, factor is 0.5, so
		// heightEst 60 gives size 30 and pad 5.
		final float factor = bitmap.getWidth() / 512.0f;
		text = text.trim();

		// Set up text drawing.
		final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG
				| Paint.SUBPIXEL_TEXT_FLAG);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setFakeBoldText(bold);
		final int pad = (int) (10.0f * factor);
		// For a 512-px bitmap: 512 - 2 * 10 = 492.
		final int maxWidth = (int) (bitmap.getWidth() - 2 * pad);

		float textSize = heightEst * factor;
		textPaint.setTextSize(textSize);

		// A negative maxLines becomes however many lines the wrapped text needs at the starting
		// size.
		if (maxLines < 0) {
			maxLines = countLines(text, textPaint, maxWidth, textSize);
		}

		// Height is bounded by maxWidth because the bitmap is square. The floor of 30 is in pixels
		// and is not scaled by factor, so text may still overflow at 30.
		if (autoSize) {
			// Shrink the text until it fits, but not below 30.
			while (doesTextOverflow(text, textPaint, maxWidth, maxWidth,
					textSize, maxLines) && textSize > 30.0f) {
				textSize = Math.max(textSize - 2.0f, 30.0f);
			}
		}
		// The measuring helpers change the paint's size, so the final size is set again here.
		textPaint.setTextSize(textSize);

		// Draw into bitmap.
		final Canvas canvas = new Canvas(bitmap);
		// The bitmap may be reused, so old text is wiped first.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Rect realBounds = new Rect();
		Rect layoutBounds;
		if (bounds == null) {
			layoutBounds = new Rect();
		} else {
			layoutBounds = bounds;
		}

		// A black stroke is drawn first and white fill on top. Stroke width is whatever the
		// helpers last set (size / 8), or the paint default if neither ran.
		if (bold) {
			textPaint.setColor(Color.BLACK);
			textPaint.setStyle(Paint.Style.STROKE);
			final Layout layout = buildLayout(text, textPaint,
					maxWidth, maxLines);
			// alignLayout translates the canvas. It must run exactly once, because the fill layout
			// drawn later relies on the same translation.
			layoutBounds.set(alignLayout(canvas, layout, Paint.Align.CENTER,
					maxWidth, realBounds, pad * 1));
			layout.draw(canvas);
		}

		// Render text here.
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		final Layout layout = buildLayout(text, textPaint,
				maxWidth, maxLines);
		if (!bold) {
			layoutBounds.set(alignLayout(canvas, layout, Paint.Align.CENTER,
					maxWidth, realBounds, pad * 1));
		}
		layout.draw(canvas);
		// Even without gl, the bitmap already holds the rendered text.
		if (gl == null) {
			return null;
		}

		final Sprite tex = texture == null ? new Sprite() : texture;
		// Only a new sprite is initialized; a reused one keeps its texture ids.
		if (texture == null) {
			tex.setFromBounds(new int[] { GLES20.GL_INVALID_VALUE }, 1, 1, 0,
					0, 1, 1, 0, 0);
		}
		return TextureUtil.createTexture(tex.textures, layoutBounds, bitmap
				.getWidth(), bitmap, false);
	}

	private static Rect alignLayout(Canvas canvas, Layout sl,
			Paint.Align align, int width, Rect bounds, int pad) {
		float aLeft = 0, aTop = 0, aRight = 0, aBottom = 0;
		// Minimums start high and maximums at 0 so the first line sets them.
		aLeft = aTop = Integer.MAX_VALUE;
		aRight = aBottom = 0;
		for (int i = 0; i < sl.getLineCount(); i++) {
			aLeft = Math.min(sl.getLineLeft(i), aLeft);
			aTop = Math.min(sl.getLineTop(i), aTop);
			aRight = Math.max(sl.getLineRight(i), aRight);
			aBottom = Math.max(sl.getLineBottom(i), aBottom);
		}

		final int left = Math.max((int) Math.floor(aLeft), 0);
		final int top = Math.max((int) Math.floor(aTop), 0);
		// Clamped to the square's width, then padded on both sides. Lines ending at 400 with pad
		// 10 give 420.
		final int right = Math.min((int) Math.ceil(aRight), width) + pad
				* 2 * 1;
		final int bottom = Math.min((int) Math.ceil(aBottom), width) + pad
				* 2 * 1;
		switch (align) {
		case CENTER:
			// Moves the origin to the horizontal middle of the measured box and down by pad.
			canvas.translate(left + (right - left) / 2.0f, pad * 1);
			bounds.set((int) -(left + (right - left) / 2.0f), top,
					(int) -(left + (right - left) / 2.0f)
					+ (right - left), bottom);
			break;
		case RIGHT:
			canvas.translate(right - pad * 1, pad * 1);
			bounds.set(-right, top, 0, bottom);
			break;
		case LEFT:
		default:
			canvas.translate(pad * 1, pad * 1);
			bounds.set(left, top, right, bottom);
			break;
		}

		return new Rect(left, top, right, bottom);
	}

	private static int countLines(String text, TextPaint textPaint,
			int maxWidth, float heightEst) {
		textPaint.setTextSize(heightEst);
		textPaint.setStrokeWidth(heightEst / 8.0f);
		return new StaticLayout(text, textPaint, maxWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount();
	}

	private static boolean doesTextOverflow(String text, TextPaint textPaint,
			int maxWidth, int maxHeight, float heightEst, int maxLines) {
		textPaint.setTextSize(heightEst);
		textPaint.setStrokeWidth(heightEst / 8.0f);
		final StaticLayout layout = new StaticLayout(text, textPaint,
				maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
		return layout.getLineCount() > maxLines
				|| layout.getWidth() > maxWidth
				|| layout.getHeight() > maxHeight;
	}

	private static Layout buildLayout(String text, TextPaint textPaint,
			int maxWidth, int maxLines) {
		StaticLayout layout = new StaticLayout(text, textPaint, maxWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		if (layout.getLineCount() > maxLines) {
			// Cuts the text at the end of line maxLines. maxLines must be at least 1 when this
			// branch runs.
			layout = new StaticLayout(text, 0, layout.getLineEnd(maxLines - 1),
					textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
					false);
		}
		return layout;
	}
}
