/*
 * Draws meme captions onto an image. apply can first frame the picture on black through addBorder,
 * then calls drawCaptions. drawCaptions renders each caption line with TextRenderer into a scratch
 * bitmap and stamps it onto the canvas at a height chosen by the style's gravity. Sizes measured
 * against the reference rectangle are scaled to the real bitmap resolution. drawCaptions is static
 * and takes every input as an argument.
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
import android.graphics.RectF;
import android.text.TextUtils;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.meme.MemeDecorator;
import com.weldedex.zalremex.render.meme.TextRenderer;

import java.util.regex.Pattern;

public final class MemeEffect extends ImageFilter {
    private String[] captions = new String[2];

    private Sprite[] textLayers = new Sprite[2];

    private MemeDecorator.MemeStyle style;

    private Bitmap resultBitmap;

    private Rect referenceRect;

    public MemeEffect(Context ctx, Rect ref, MemeDecorator.MemeStyle style, String[] captions, Sprite[] textLayers) {
        super(EffectType.MEME, ctx);
        this.style = style;
        this.captions = captions;
        this.textLayers = textLayers;
        this.referenceRect = ref;
    }

    public static void drawCaptions(Canvas canvas, MemeDecorator.MemeStyle style, float toSize,
                                    float toVSize, float ratio, String captions[],
                                    Sprite[] textLayers) {

        Paint maintPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Paint bgPaint = new Paint();
        // Gravity -1 gets a translucent black band with alpha 165 (0.65 × 255, truncated); every
        // other gravity gets opaque black.
        bgPaint.setColor(Color.argb((int) ((style.gravity == -1 ? 0.65f : 1) * 255), 0, 0, 0));

        // The scratch bitmap is a square as wide as the target. For the integer widths that apply
        // passes, textScale comes out as 1.
        Bitmap textBmp = Bitmap.createBitmap((int) toSize, (int) toSize, Config.ARGB_8888);
        float textScale = toSize / textBmp.getWidth();

        float hCenter = toSize / 2;

        // This is the bottom margin for gravity 2. Each line drawn adds 85% of its height to it,
        // so earlier lines stack upward.
        float vStart = 20;

        float vTop = 0;

        Matrix capMatrix = new Matrix();
        Rect textRect = new Rect();

        RectF rectBg = new RectF();

        for (int i = style.lineCount - 1; i >= 0; i--) {
            int fontSize = 44;

            if (style.gravity == 2 && i == 1) {
                fontSize = 28;
            }

            int gravity;

            String caption = captions[i];
            if (caption == null) {
                caption = "";
            }

            if (style.gravity == 1) {
                gravity = -1;
            } else if (style.gravity == -1) {
                gravity = 2;
                fontSize = 25;
            } else {
                gravity = 2;

                // Keep at most one line break in the caption
                String[] filtered = caption.split(Pattern.quote("\n"), 2);
                // For example, "a\nb\nc" splits into "a" and "b\nc", the second part becomes "bc",
                // and the rejoined result is "a\nbc".
                for (int si = 0; si < filtered.length; si++) {
                    filtered[si] = filtered[si].replace("\n", "");
                }
                caption = TextUtils.join("\n", filtered);
            }

            TextRenderer.renderText(null, fontSize, gravity, textLayers[i], caption, textBmp,
                    textRect, style.textStyle == 1,
                    style.gravity != -1);

            float textWidth = textRect.width();
            float textHeight = textRect.height();

            float textHeight2 = textHeight * textScale;

            float halfH = textHeight * 0.5f;

            // Vertical position of the current line depends on the style's gravity
            switch (style.gravity) {
                case 1:
                    if (i == 0) {
                        vTop = toVSize * 0.5f - textHeight2 * 0.5f;
                    }

                    break;

                case 2:
                    vTop = toVSize - textHeight2 - vStart;
                    vStart += textHeight2 * 0.85f;
                    break;

                case -1:
                    if (i == 0) {
                        vTop = style.textY * ratio;
                    }
                    break;

                default:
                    if (i == 0) {
                        vTop = 0;
                    } else {
                        vTop = toVSize - textHeight2;
                    }

                    break;
            }

            // The band is drawn before the empty-caption check, so it appears even when its line
            // has no text.
            if (style.hasBorder) {
                rectBg.set(0, vTop, toSize, vTop + textHeight2);
                canvas.drawRect(rectBg, bgPaint);
            }

            // The check reads the original array entry, so null or empty captions skip only the
            // text stamp.
            if (TextUtils.isEmpty(captions[i])) {
                continue;
            }

            capMatrix.reset();
            // Moves the text's centre to the origin, scales it, then places that centre at hCenter
            // and vTop plus half the scaled height, so the line's top lands on vTop.
            capMatrix.setTranslate(-(textRect.left + textWidth / 2), -(textRect.top + halfH));

            capMatrix.postScale(textScale, textScale);
            capMatrix.postTranslate(hCenter, vTop + halfH * textScale);

            canvas.drawBitmap(textBmp, capMatrix, maintPaint);
        }
    }

    private Bitmap addBorder(Bitmap inputBmp) {
        Bitmap result = inputBmp.copy(Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);

        // The smaller scale factor sets the frame width. For a 2000×1500 input against a 1000×1000
        // reference, ratio is 1.5 and border is 30 pixels.
        float ratio = Math.min((float) inputBmp.getWidth() / referenceRect.width(),
                (float) inputBmp.getHeight() / referenceRect.height());

        // Clears the copy and fills it with opaque black. The picture is then drawn inset within
        // it, leaving a black frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(0xFF000000);

        Rect src = new Rect(0, 0, inputBmp.getWidth(), inputBmp.getHeight());

        int border = (int) (ratio * 20);

        Rect dst = new Rect(border, border, inputBmp.getWidth() - border,
                inputBmp.getHeight() - border);

        canvas.drawBitmap(inputBmp, src, dst, null);
        // The input is recycled here, so after the border path only the returned bitmap is usable.
        inputBmp.recycle();

        return result;
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        Bitmap result = bitmap;

        if (style.showBackground) {
            result = addBorder(result);
        }

        Canvas canvas = new Canvas(result);
        // The ratio passed in uses heights only, unlike the frame ratio in addBorder.
        drawCaptions(canvas, style, result.getWidth(), result.getHeight(),
                (float) result.getHeight() / referenceRect.height(), captions, textLayers);

        // Without a background, the captions are drawn straight onto the caller's bitmap, which
        // must therefore be mutable. The caller still receives a separate copy.
        Bitmap output = result.copy(Config.ARGB_8888, true);
        if (result != bitmap) {
            result.recycle();
        }
        return output;
    }

    @Override
    public final void release() {
        super.release();

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }
}
