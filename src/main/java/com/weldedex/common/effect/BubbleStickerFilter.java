/*
 * Draws speech-bubble stickers onto a photo. For each sticker handle, apply maps its position,
 * scale and angle from the bounds rectangle to image pixels. It then paints a dark rounded frame,
 * a tail bitmap loaded from a raw resource and a white rounded body, and lays a text bitmap from
 * renderText over them. renderText copies each sticker's text style into the instance fields and
 * shrinks the font with measureLineCount and doesTextFit. It then draws stroke and fill passes
 * through layoutText, which moves the text canvas and fills the shared textBounds that apply uses
 * to center the text.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.weldedex.zalremex.render.editor.deco.FontEntry;
import com.weldedex.zalremex.render.editor.deco.TextStylePanel2.TextStyle;
import com.weldedex.zalremex.render.editor.deco.TypefaceLoader;
import com.weldedex.zalremex.render.meme.TransformHandle;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class BubbleStickerFilter extends ImageFilter {
    /**
     * Pixel offset by which layoutText moves the text canvas down, and in from the left or right
     * edge for LEFT and RIGHT alignment.
     */
    private static final int TEXTBOX_MARGIN = 25;
    private Bitmap tailImage;
    private Bitmap textCanvasBitmap;
    private Bitmap textBitmap;
    /**
     * Static slot written by loadTail; apply keeps the same bitmap in tailImage, which release
     * recycles.
     */
    private static Bitmap tailBitmap;
    private ArrayList<TransformHandle> stickers;
    private Rect bounds;
    /**
     * Text style fields are seeded by the constructor and overwritten from each sticker handle at
     * the start of renderText, so the constructor values matter only when renderText gets a null
     * handle.
     */
    String text;
    FontEntry fontInfo;
    int[] fillColors;
    int[] strokeColors;
    Align textAlign;
    TextStyle textEffect;
    boolean bold, italic;
    float alpha;

    /**
     * Constructor
     * @param context
     */
    public BubbleStickerFilter(Context context,Rect bounds, ArrayList<TransformHandle> stickers, String text, FontEntry fontInfo,
                               int[] fillColors, int[] strokeColors, Align textAlign, TextStyle textEffect, boolean bold, boolean italic, float alpha) {
        // The stickers are copied into a new list, so later changes to the caller's list do not
        // change what is drawn; the handles themselves are shared, and a null list throws at
        // addAll.
        super(EffectType.BUBBLESTICKER, context);
        this.bounds = bounds;
        this.stickers = new ArrayList<TransformHandle>();
        this.stickers.addAll(stickers);
        this.text = text;
        this.fontInfo = fontInfo;
        this.fillColors = fillColors;
        this.strokeColors = strokeColors;
        this.textAlign = textAlign;
        this.textEffect = textEffect;
        this.bold = bold;
        this.italic = italic;
        this.alpha = alpha;
    }

    /**
     * Any exception or OutOfMemoryError while decoding is swallowed and null is returned; apply
     * then draws bubbles without a tail. The stream is closed in finally either way.
     */
    private static Bitmap loadTail(Context context) {
        InputStream tailStream = null;
        tailBitmap = null;
        try {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inPreferredConfig = Config.ARGB_8888;
                tailStream = context.getResources().openRawResource(R.raw.retouch_textbubble_tail);
                tailBitmap = BitmapFactory.decodeStream(tailStream, null, bitmapOptions);
        } catch (Exception ex) {
        } catch (OutOfMemoryError ex) {
        } finally {
            try {
                if (tailStream != null)
                    tailStream.close();
            } catch (IOException ex) {}
        }
        return tailBitmap;
    }

    @Override
    public Bitmap apply(Bitmap image) {
        if (stickers != null && stickers.size() > 0) {
            // Ratios map sticker coordinates given in the bounds rectangle to image pixels; for a
            // 2000-pixel-wide image in 1000-wide bounds, nRatioX is 2, so posX 300 lands at x 600.
            float nRatioX = (float) image.getWidth() / bounds.width();
            float nRatioY = (float) image.getHeight() / bounds.height();
            Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            bgPaint.setAntiAlias(true);
            Canvas canvas = new Canvas(image);
            Matrix renderMatrix = new Matrix();
                Matrix tailMatrix = new Matrix();
                tailImage = loadTail(context);
                Rect textBounds = new Rect();
                for (TransformHandle item : stickers) {
                    if (item != null) {
                        // The sticker transform is built in order: sticker center to the origin,
                        // scale by sticker scale times ratio, rotate by the sticker angle, move to
                        // the mapped position. The bubble shapes below are drawn in this local
                        // space.
                        renderMatrix.reset();
                        renderMatrix.setTranslate(-item.width / 2.0f, -item.height / 2.0f);
                        float nScale = item.scale;
                        // Matched by the restore after the white body, so the sticker matrix does
                        // not leak into the text drawing or the next sticker.
                        canvas.save();
                        renderMatrix.postScale(nScale * nRatioX, nScale * nRatioY);
                        renderMatrix.postRotate(item.angle);
                        renderMatrix.postTranslate(item.posX * nRatioX, item.posY * nRatioY);
                        canvas.setMatrix(renderMatrix);
                        // setColor also resets alpha, so the text alpha set for the previous
                        // sticker does not carry into this frame.
                        bgPaint.setColor(0x66000000);
                        // The white body drawn later is inset by 4 on every side of this dark
                        // frame, which leaves a thin dark border.
                        RectF bgFrame = new RectF(2, 2, 238, 176);
                        canvas.drawRoundRect(bgFrame, 100, 100, bgPaint);
                        // draw tail
                        canvas.save();
                        // The tail is drawn after the dark frame but before the white body, so the
                        // part of it starting at the bubble center is covered and only the part
                        // outside shows.
                        bgPaint.setColor(Color.BLACK);
                            if (tailImage != null) {
                                tailMatrix.reset();
                                // The tail is hung by the middle of its left edge. Dividing by
                                // nScale cancels the sticker scale already in the canvas matrix,
                                // so the tail length follows getHandleRadius times the image
                                // ratio. It is then rotated by knobAngle and pinned at the bubble
                                // center.
                                tailMatrix.postTranslate(0, -tailImage.getHeight() / 2f);
                                tailMatrix.postScale(item.getHandleRadius() / nScale, item.getHandleFlip() / nScale);
                                tailMatrix.postRotate(item.knobAngle);
                                tailMatrix.postTranslate(item.width / 2f, item.height / 2f);
                                canvas.drawBitmap(tailImage, tailMatrix, bgPaint);
                            }
                        canvas.restore();
                        bgPaint.setColor(Color.WHITE);
                        RectF fgFrame = new RectF(6, 6, 234, 172);
                        canvas.drawRoundRect(fgFrame, 100, 100, bgPaint);
                        canvas.restore();

                            // renderText returns the text bitmap and also rewrites textBounds,
                            // whose size drives the centering below; null means no stroke or fill
                            // pass ran, so no text is drawn.
                            textBitmap = renderText(item.getText(), item, textBounds);
                        if(textBitmap != null) {
                            // The text gets the bubble's scale, rotation and position but is
                            // centered on its own textBounds size; it uses an explicit matrix
                            // because the canvas matrix was restored.
                            renderMatrix.reset();
                            renderMatrix.setTranslate(-textBounds.width() / 2.0f, -textBounds.height() / 2.0f);
                            nScale = item.scale;
                            renderMatrix.postScale(nScale * nRatioX, nScale * nRatioY);
                            renderMatrix.postRotate(item.angle);
                            renderMatrix.postTranslate(item.posX * nRatioX, item.posY * nRatioY);
                            // Sticker alpha in 0..1 becomes paint alpha in 0..255; 0.5 gives 127
                            // after truncation.
                            bgPaint.setAlpha((int) (item.alpha * 255));
                            canvas.drawBitmap(textBitmap, renderMatrix, bgPaint);
                        }
                    }
                }
        }
          return image;
    }

    /**
     * Draws one sticker's text into a fresh 256 by 256 bitmap kept in textCanvasBitmap. Layouts
     * use the text parameter, which hides the field of the same name.
     */
    private Bitmap renderText(String text,TransformHandle handle,Rect textBounds) {
        final int IMAGE_WIDTH = 256;
        final int IMAGE_HEIGHT = 256;
        textCanvasBitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Config.ARGB_8888);
        if(handle != null) {
            this.text = handle.getText();
            this.fontInfo =  handle.getStyle();
            this.fillColors = handle.getFillColors();
            this.strokeColors = handle.getStrokeColors();
            this.textAlign = handle.getAlignment();
            this.textEffect = handle.getAnimationMode();
            this.bold = handle.isBold();
            this.italic = handle.isItalic();
            this.alpha = handle.getAlpha();
        }
        TextPaint textPaint = new TextPaint();
        Typeface typeface = TypefaceLoader.loadTypeface(context,fontInfo, "/system/fonts/DroidSans-Bold.ttf");
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setTextAlign(textAlign);
        textPaint.setFakeBoldText(bold);
        if (italic)
            textPaint.setTextSkewX(-0.2f);
        // At size 1, a 160-wide layout wraps almost nothing, so this count mostly reflects the
        // text's own line breaks and is the limit the shrinking loop must not exceed.
        int line_count = measureLineCount(text,textPaint);
        float nFontSize = 150;
        textPaint.setTextSize(nFontSize);
        // doesTextFit returns true when the text overflows, so the size steps down by 2 from 150
        // while wrapping adds lines or the layout is taller than 134, stopping at 1. The last
        // check ran at the final size, so stroke width stays at nFontSize/30, for example 4 at
        // size 120.
        while (doesTextFit(text,textPaint,nFontSize,line_count) && nFontSize > 1.0f) {
            nFontSize = Math.max(nFontSize - 2, 1.0f);
        }
        textPaint.setTextSize(nFontSize);
        Rect rc = null;
        Canvas canvas = new Canvas(textCanvasBitmap);
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        StaticLayout textLayout = null;
                if (textEffect == TextStyle.None) {
                    // The stroke pass runs only when the first stroke color is not transparent; as
                    // the first layout it calls layoutText to move the canvas and set textBounds.
                    if (strokeColors != null && strokeColors[0] != Color.TRANSPARENT) { // stroke
                        textPaint.setStyle(Paint.Style.STROKE);
                        textPaint.setColor(strokeColors[0]);
                        textLayout = new StaticLayout(text, textPaint, 160, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                        // layout the text and set the text textAlign
                        rc = layoutText(canvas, textLayout, textAlign,textBounds);

                        // Gradient stops are spread evenly, so 3 colors give 0, 0.5 and 1, along
                        // the diagonal of textBounds; requiring more than one color keeps length -
                        // 1 from being zero.
                        if (strokeColors != null && strokeColors.length > 1) { // gradient color
                            float[] pos = new float[strokeColors.length];
                            for (int i=0; i<strokeColors.length; i++) {
                                pos[i] = (float)i/(strokeColors.length-1);
                            }
                            textPaint.setShader(new LinearGradient(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, strokeColors, pos, Shader.TileMode.REPEAT));
                        }
                        // draw the text
                        textLayout.draw(canvas);
                        textPaint.setShader(null);
                        textPaint.clearShadowLayer();
                    }
                    if (fillColors != null) { // fill
                        textPaint.setStyle(Paint.Style.FILL);
                        textPaint.setColor(fillColors[0]);
                        textLayout = new StaticLayout(text, textPaint, 160, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                        // layoutText translates the canvas, so it runs once per bitmap; a second
                        // call would shift the fill away from the outline.
                        if (rc == null) rc = layoutText(canvas, textLayout, textAlign,textBounds);

                        if (fillColors != null && fillColors.length > 1) { // gradient color
                            float[] pos = new float[fillColors.length];
                            for (int i=0; i<fillColors.length; i++) {
                                pos[i] = (float)i/(fillColors.length-1);
                            }
                            textPaint.setShader(new LinearGradient(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, fillColors, pos, Shader.TileMode.REPEAT));
                        }
                        // draw the text
                        textLayout.draw(canvas);
                        textPaint.setShader(null);
                        textPaint.clearShadowLayer();
                    }
                } else {
                    // Only Shadow offsets the shadow, by nFontSize/20 on each axis, for example 6
                    // at size 120; other styles keep a zero offset, so the blur of radius
                    // nFontSize/10 surrounds the glyphs evenly.
                    float shadowY = 0;
                    float shadowX = 0;
                    if (textEffect == TextStyle.Shadow) {
                        shadowY = nFontSize / 20f;
                        shadowX = nFontSize / 20f;
                    }
                    boolean bDrawn = false;
                    if (strokeColors != null && strokeColors[0] != Color.TRANSPARENT) { // stroke
                        textPaint.setStyle(Paint.Style.STROKE);
                        textLayout = new StaticLayout(text, textPaint, 160, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                        // layout the text and set the text textAlign
                        rc = layoutText(canvas, textLayout, textAlign,textBounds);
                        if (textEffect == TextStyle.Shadow) {
                            // The shadow layer is left on the paint after this pass, so the fill
                            // pass reuses it instead of setting it again.
                            textPaint.setShadowLayer(nFontSize / 10f, shadowX, shadowY, 0xc8000000);
                            textPaint.setColor(strokeColors[0]);
                            if (strokeColors != null && strokeColors.length > 1) { // gradient color
                                float[] pos = new float[strokeColors.length];
                                for (int i=0; i<strokeColors.length; i++) {
                                    pos[i] = (float)i/(strokeColors.length-1);
                                }
                                textPaint.setShader(new LinearGradient(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, strokeColors, pos, Shader.TileMode.REPEAT));
                            }
                        } else {
                            // Other styles draw the outline fully transparent, so only its blurred
                            // shadow in the first stroke color shows, as a halo.
                            textPaint.setShadowLayer(nFontSize / 10f, shadowX, shadowY, strokeColors[0]);
                            textPaint.setColor(0x00ffffff);
                        }
                        // draw the text
                        textLayout.draw(canvas);
                        textPaint.setShader(null);
                        bDrawn = true;
                    }
                    // In Shadow style the fill sets the dark shadow only when no stroke pass ran;
                    // in other styles it gets the halo whenever stroke colors exist, even if the
                    // stroke pass was skipped.
                    if (fillColors != null) { // fill
                        if (textEffect == TextStyle.Shadow) {
                            if (!bDrawn) {
                                textPaint.setShadowLayer(nFontSize / 10f, shadowX, shadowY, 0xc8000000);
                            }
                        } else {
                            if (strokeColors != null) {
                                textPaint.setShadowLayer(nFontSize / 10f, shadowX, shadowY, strokeColors[0]);
                            }
                        }
                        textPaint.setStyle(Paint.Style.FILL);
                        textPaint.setColor(fillColors[0]);
                        textLayout = new StaticLayout(text, textPaint, 160, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                        if (rc == null) rc = layoutText(canvas, textLayout, textAlign,textBounds);

                        if (fillColors != null && fillColors.length > 1) { // gradient color
                            float[] pos = new float[fillColors.length];
                            for (int i=0; i<fillColors.length; i++) {
                                pos[i] = (float)i/(fillColors.length-1);
                            }
                            textPaint.setShader(new LinearGradient(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, fillColors, pos, Shader.TileMode.REPEAT));
                        }
                        // draw the text
                        textLayout.draw(canvas);
                        textPaint.setShader(null);
                        textPaint.clearShadowLayer();
                    }
                }
        // textBounds is replaced by rc, the unshifted box, only after the gradients above have
        // used the alignment-shifted bounds.
        if (textLayout != null) {
        if (rc != null) {
             textBounds.set(rc);
        }
            return textCanvasBitmap;
        }
        return null;
    }



    /**
     * 텍스팅의 줄수를 계산한다.
     * @param text
     * @param textPaint
     * @return
     */
    private static int measureLineCount(CharSequence text, TextPaint textPaint) {
        textPaint.setTextSize(1.0f);
        textPaint.setStrokeWidth(1.0f / 30.0f);
        StaticLayout textLayout = new StaticLayout(text, textPaint, 160, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return textLayout.getLineCount();
    }


    /**
     * Text 사이즈가 박스에 맞는지 동일 메소드
     * @param text
     * @param textPaint
     * @param textSize
     * @param nLineCount
     * @return
     */
    private static boolean doesTextFit(CharSequence text, TextPaint textPaint, float textSize, int nLineCount) {
        // True means overflow: more lines than nLineCount, a layout wider than 160, or taller than
        // 134. The paint's size and stroke width stay changed for the caller.
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(textSize / 30.0f);
        StaticLayout textLayout = new StaticLayout(text, textPaint, 160, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return textLayout.getLineCount() > nLineCount
                || textLayout.getWidth() > 160 || textLayout.getHeight() > 134;
    }


    /**
     * 실제 텍스트들을 레이양 시킨다  @description 해당 메소드는 텍스를 편안한 그리기 위해 실제 렌더링을 시키기 위해 선처리 사항들을 진행한다.
         * @param canvas 텍스트가 그려질 캔버스
         * @param layout
         * @param textAlign  정렬
         * @return
         */
        private static Rect layoutText(Canvas canvas, StaticLayout layout, Align textAlign,Rect textBounds) {
            float textLeft = Integer.MAX_VALUE;
            float textTop = Integer.MAX_VALUE;
            float textRight = 0f;
            float textBottom = 0f;
            for (int i = 0; i < layout.getLineCount(); i++) {
                textLeft = Math.min(layout.getLineLeft(i), textLeft);
                textTop = Math.min(layout.getLineTop(i), textTop);
                textRight = Math.max(layout.getLineRight(i), textRight);
                textBottom = Math.max(layout.getLineBottom(i), textBottom);
            }

            // Left and top are clamped at 0, right and bottom at 160, then 50 is added as padding;
            // lines spanning x 10 to 140 and y 0 to 120 give a box of 10, 0, 190, 170.
            int bbox_left = Math.max((int) Math.floor(textLeft), 0);
            int bbox_top = Math.max((int) Math.floor(textTop), 0);
            int bbox_right = Math.min((int) Math.ceil(textRight), 160) + 50;
            int bbox_bottom = Math.min((int) Math.ceil(textBottom), 160) + 50;
            // With that box, CENTER moves the canvas right by 100 and sets textBounds to -100, 0,
            // 80, 170; RIGHT moves by 165 and gives -190, 0, 0, 170; LEFT moves by 25 and keeps
            // the box. Each case also moves down by 25.
            switch (textAlign) {
                case CENTER:
                    canvas.translate((bbox_left + ((bbox_right - bbox_left) / 2.0f)), TEXTBOX_MARGIN);
                    textBounds.set(-((((bbox_right - bbox_left) / 2) + bbox_left)), bbox_top, -((((bbox_right - bbox_left) / 2) + bbox_left)) + (bbox_right - bbox_left), bbox_bottom);
                    break;
                case RIGHT:
                    canvas.translate(bbox_right - TEXTBOX_MARGIN, TEXTBOX_MARGIN);
                    textBounds.set((-bbox_right), bbox_top, 0, bbox_bottom);
                    break;
                case LEFT:
                default:
                    canvas.translate(TEXTBOX_MARGIN, TEXTBOX_MARGIN);
                    textBounds.set(bbox_left, bbox_top, bbox_right, bbox_bottom);
            }
            return new Rect(bbox_left, bbox_top, bbox_right, bbox_bottom);
        }

    /**
     * The fields are nulled after recycling, so a second call leaves these bitmaps alone.
     */
    @Override
    public void release() {
        super.release();
        if(tailImage != null && !tailImage.isRecycled()) {
            tailImage.recycle();
            tailImage = null;
        }
        if(textCanvasBitmap != null && !textCanvasBitmap.isRecycled()) {
            textCanvasBitmap.recycle();
            textCanvasBitmap = null;
        }
        if(textBitmap != null && !textBitmap.isRecycled()) {
            textBitmap.recycle();
            textBitmap = null;
        }
    }
}
