/*
 * Builds a collage that replaces the filter input: apply picks an output size that fits in memory,
 * recycles the input and fills a new bitmap with a background. It then stretches the constructor's
 * source bitmap over the whole output. backgroundType chooses a flat color, a tiled pattern, a
 * resource image, or a blurred or pixelated photo.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.editor.collage.CollageEditor;
import com.weldedex.zalremex.render.editor.collage.CollageEditor.BackgroundType;

public final class CollageFilter extends ImageFilter {
    private Bitmap sourceBitmap;
    private BackgroundType backgroundType;
    private int red, green, blue;
    private String mosaicSource;
    private String squareResName;
    private String resName;
    private BrushManager.ItemEntry resourceLoader;
    private boolean square = false;
    private int outWidth, outHeight;
    /**
     * Set by onAdjust and halved in place by apply, so later apply calls start from the reduced
     * value.
     */
    private int maxSize = 2048;

    public CollageFilter(Context context, Bitmap source, boolean square , BackgroundType bg
            , int red, int green, int blue
            , String mosaicSource, String square_res, String res
            , BrushManager.ItemEntry loader) {
        super(ImageFilter.EffectType.COLLAGE, context);
        this.sourceBitmap = source;
        this.backgroundType = bg;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.squareResName = square_res;
        this.resName = res;
        this.mosaicSource = mosaicSource;
        this.resourceLoader = loader;
        this.square = square;
    }

    @Override
    public Bitmap apply(Bitmap input) {
        //check limitsize
        long nAvailableMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
        // Cost in bytes at 4 per pixel; maxSize halves until half of maxMemory minus totalMemory
        // covers it. For 2048 non-square this is 2048 by 2728 by 4, or 22,347,776 bytes.
        long long_limit = maxSize * (square ? maxSize : maxSize / 3 * 4) * 4;
        while( ((nAvailableMemory / 2) < long_limit)){
            maxSize /= 2;
            long_limit = maxSize * (square ? maxSize : maxSize / 3 * 4) * 4;
        }
        outWidth = maxSize;
        if (square) {
            outHeight = maxSize;
        } else {
            // 3 by 4 portrait; integer division comes first, so 1024 gives 341 times 4, which is
            // 1364.
            outHeight = outWidth / 3 * 4;
        }
        // The input is recycled and the result does not depend on it; the caller must not use it
        // afterwards.
        input.recycle();
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Config.ARGB_8888);
        // setup a canvas for the collage
        Canvas canvas = new Canvas(output);
        // draw background
        drawBackground(canvas,output);
        // draw the source
        drawSource(canvas);
        return output;
    }

    private void drawSource(Canvas canvas) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The source is stretched without keeping its aspect ratio, over the background, which
        // shows only where the source is transparent.
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0, 0, outWidth, outHeight), paint);
    }

    private void drawBackground( Canvas canvas,Bitmap output) {
    	Rect destRect = new Rect(0, 0, outWidth, outHeight);   
        // Any type not handled here leaves the output transparent; the helpers' return values are
        // ignored.
        if (backgroundType == BackgroundType.Color) {
            canvas.drawRGB(red, green, blue);
        } else if (backgroundType == BackgroundType.Pattern) {
            drawTiledPattern(context, canvas,destRect);
        } else if (backgroundType == BackgroundType.Image) {
            drawImageBackground( context, canvas);
        } else if (backgroundType == BackgroundType.Custom) {
            drawMosaicBackground(context, output, destRect, BackgroundType.Custom);
        } else if (backgroundType == BackgroundType.Mosaic) {
            drawMosaicBackground(context, output, destRect, BackgroundType.Mosaic);
        }
    }

    
    private boolean drawTiledPattern(Context context, Canvas canvas, Rect destRect) {
            Bitmap pattern = resourceLoader.getBitmapByName(context , "item");
            // The pattern is scaled by the factor that fits the source into the output, for
            // example 2 for a 512 by 682 source and a 1024 by 1364 output. It is then tiled from
            // the top left, and the canvas clips the last row and column.
            float scale = Math.min((float)destRect.width() / sourceBitmap.getWidth(), (float)destRect.height() / sourceBitmap.getHeight());
            if (pattern != null) {
                pattern = Bitmap.createScaledBitmap(pattern, (int)(pattern.getWidth() * scale), (int)(pattern.getHeight() * scale), true);
            }

            if (pattern != null && canvas != null) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                for (int y = 0; y < height; y += pattern.getHeight()) {
                    for (int x = 0; x < width; x += pattern.getWidth()) {
                        canvas.drawBitmap(pattern, x, y, null);
                    }
                }
                pattern.recycle();
                return true;
            }

            return false;
    }

    private boolean drawImageBackground(Context context, Canvas canvas) {
        Bitmap background = null;
        if (square) {
            String name = null;
            // The part after the last dot is dropped, so bg.png is looked up as bg; a name without
            // a dot draws nothing.
            int dot = squareResName.lastIndexOf(".");
            if (dot != -1) {
                name = squareResName.substring(0, dot);
            }
            if(name != null) {
                background = resourceLoader.getBitmapByName(context , name);
            }
        } else {
            String name = null;
            int dot = resName.lastIndexOf(".");
            if (dot != -1) {
                name = resName.substring(0, dot);
            }
            if(name != null) {
            	background =  resourceLoader.getBitmapByName(context , name);
            }
        }
        if(background != null) {
            Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            bgPaint.setDither(true);
            bgPaint.setAntiAlias(true);
            canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bgPaint);
            background.recycle();
            return true;
        }
        return false;
    }

    private boolean drawMosaicBackground(Context context, Bitmap dest, Rect destRect, BackgroundType type) {

        Bitmap loadBitmap =CollageEditor.loadOrientedBitmap(context, mosaicSource,outWidth,outHeight);
        if (loadBitmap != null && !loadBitmap.isRecycled())
        {
            float width = loadBitmap.getWidth();
            float height = loadBitmap.getHeight();
            // Effect strength scales with width in units of 515 pixels: a 1030-wide photo gives
            // 20-pixel mosaic blocks or a blur radius of 60.
            float factor = width / 515.0f;
            if (type==BackgroundType.Mosaic)
                SafeImageProcessing.procPixelize(loadBitmap, loadBitmap, 0, 0, (int)width, (int)height, (int)(10 * factor),false);
            else
                SafeImageProcessing.procBlurRGB(loadBitmap,0,0,(int) width,(int) height, (int)(30 * factor));
            Canvas mcanvas = new Canvas(loadBitmap);
            mcanvas.drawARGB(0x14, 255, 255, 255);
            mcanvas.setBitmap(dest);
            Matrix xfm = new Matrix();
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // The larger ratio covers the output and centering crops the overflow evenly; a 1000
            // by 800 photo on 1024 by 1364 scales by about 1.705.
            float scale = Math.max((float) destRect.width() / width, (float) destRect.height() / height);
            xfm.postTranslate(-width / 2.0f, -height / 2.0f);
            xfm.postScale(scale, scale);
            xfm.postTranslate(destRect.width() / 2.0f, destRect.height() / 2.0f);
            mcanvas.drawBitmap(loadBitmap, xfm, paint);
            loadBitmap.recycle();
            mcanvas.setBitmap(dest);
            return true;
        } 
        return false;
    }

    @Override
    public void release() {
        // The filter owns the source bitmap and recycles it here.
        super.release();
        if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    public void onAdjust(int value) {
        maxSize = value;
    }
}
