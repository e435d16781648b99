/*
 * Renders text elements onto the input. For each element, renderText builds a styled bitmap scaled
 * from region to image coordinates. apply() then places it with a matrix: centre at the origin,
 * scale by the element's scale (mirrored on X if flipped) times textScale, rotate by its angle,
 * then move to its scaled position, drawn with the element's alpha. renderText sets textScale and
 * apply reads it for the same element, so the two steps must stay in this order. Each text bitmap
 * is recycled right after drawing.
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
import android.graphics.Rect;
import android.text.TextPaint;

import com.weldedex.zalremex.render.editor.deco.DecoTextEditor;
import com.weldedex.zalremex.render.editor.deco.FontEntry;
import com.weldedex.zalremex.render.editor.deco.TextElement;
import com.weldedex.zalremex.render.editor.deco.TextStylePanel2;

import java.util.ArrayList;

public final class TextFilter extends ImageFilter {
	private ArrayList<TextElement> textItems;
	/**
	 * Set by renderText for each element: it is 1 unless the font size was capped at 255, in which
	 * case the smaller rendered bitmap is enlarged by this factor when drawn.
	 */
	private float textScale = 1.0f;
	private Rect region;
	
	public TextFilter(Context context, Rect region, ArrayList<TextElement> textItems) {
		super(EffectType.TEXT, context);
		this.region = region;

		this.textItems = new ArrayList<TextElement>();
		this.textItems.addAll(textItems);
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		Canvas canvas = new Canvas(input);
		float ratioW = (float) input.getWidth() / region.width();
		float ratioH = (float) input.getHeight() / region.height();

		for (int i = 0; i < textItems.size(); ++i) {
			TextElement text = textItems.get(i);
			// The longer image side bounds the text box width computed in renderText.
			Bitmap textBitmap = renderText(text, ratioW, ratioH, Math.max(input.getWidth(),	input.getHeight()));
	
			if (text == null)
				continue;

			Matrix textMatrix = new Matrix();
			// The shift uses ratio/textScale to match the bitmap size renderText produced, so the
			// bitmap's centre lands on the origin before scaling. For example, width 200 with
			// ratioW 4 and textScale 2 gives a 400-wide bitmap, shifted by -200.
			textMatrix.postTranslate(-text.width * (ratioW / textScale) / 2, -text.height
					* (ratioH / textScale) / 2);
			float sx = text.scale, sy = text.scale;
			if (text.flippedX)
				sx *= -1;
			textMatrix.postScale(sx * textScale, sy * textScale);
			textMatrix.postRotate(text.angle);
			textMatrix.postTranslate(text.posX * ratioW, text.posY * ratioH);

			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setDither(true);
			// getAlpha() is multiplied by 255 to get the paint alpha; e.g. 0.5 gives 127.
			paint.setAlpha((int) (text.getAlpha() * 255f));
			canvas.drawBitmap(textBitmap, textMatrix, paint);
			
			if (!textBitmap.isRecycled())
				textBitmap.recycle();
		}

		return input;
	}

	/**
	 * Besides returning the bitmap, this method writes the textScale field that apply reads right
	 * afterwards.
	 */
	private synchronized Bitmap renderText(TextElement text, float ratioW, float ratioH,
			int longly) {
		int[] taColor = text.getFillColors();
		int[] taStroke = text.getStrokeColors();
		String taText = text.getText();
		FontEntry taStyle = text.getStyle();
		Paint.Align taAlign = text.getAlignment();
		TextStylePanel2.TextStyle taBg = text.getAnimationMode();
		boolean taBold = text.isBold();
		boolean taItalic = text.isItalic();
		boolean visibleBackground = text.isVisible();
		TextPaint mTextPaint = DecoTextEditor.createTextPaint(context, taStyle, taBold, taAlign,
				taItalic, visibleBackground);

		float textSize = text.getTextSize() * ratioW;
		int boxMargin = 30;
		textScale = 1.0f;
		// Large text is rendered at 255 and scaled back up when drawn
		if (textSize > 255f) {
			// For example, text size 40 at ratioW 10 gives 400, so textScale is about 1.57 and the
			// size becomes 255; both ratios are divided by 1.57, so the bitmap is about 1/1.57 of
			// full size.
			textScale = textSize / 255f;
			textSize = 255f;

			ratioW /= textScale;
			ratioH /= textScale;
		}

		// The box width is the longer image side minus a 30-unit margin on each side, scaled by
		// the (possibly reduced) ratioW; e.g. longly 4000 with ratioW 4 gives 4000-240=3760.
		int boxWidth = longly - (int) (2 * boxMargin * ratioW);
		textSize = DecoTextEditor.fitTextSize(textSize, taText, mTextPaint, boxWidth, textSize);

		// The bitmap size is the element's region size times the ratios, which were already
		// reduced when the font size was capped.
		final int bWidth = (int) (text.width * ratioW);
		final int bHeight = (int) (text.height * ratioH);
		Bitmap tBitmap = Bitmap.createBitmap(bWidth, bHeight, Config.ARGB_8888);
		Canvas tCanvas = new Canvas(tBitmap);
        tCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		text.getAlpha();

		// Draw text
		DecoTextEditor.drawStyledText(tCanvas, taBg, mTextPaint, ratioW, ratioH,
				taStroke, boxWidth, taText, taColor, taAlign, textSize);

		return tBitmap;
	}

	@Override
	public final void release() {
		super.release();
		// Clears and nulls the items and the region, so apply must not be called after release.
		textItems.clear();
		textItems = null;
		region = null;
	}
}
