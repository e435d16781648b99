/*
 * Crops a bitmap to a frame area, draws a frame overlay on top and returns a new bitmap. apply
 * maps the frame rectangle from source-view coordinates to image pixels. It sizes the output to
 * the image's width at the frame's aspect ratio and copies the crop into it. Then it stretches an
 * overlay over it, read from a .cmi file through CryptoAES128 or from the app's assets. Both the
 * input and the overlay are recycled before returning.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;

import com.weldedex.common.DecoCanvasDrawer;
import com.weldedex.common.crypto.CryptoAES128;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FrameEffect extends ImageFilter {
    private Rect frameRect;
    private String path;
    private Rect sourceRect;
    private boolean usePicture;

    public FrameEffect(Context context, Rect sourceRect, Rect targetRect, String path) {
        super(EffectType.FRAME, context);
        this.sourceRect = sourceRect;
        frameRect = targetRect;
        this.path = path;
        usePicture = false;
    }

    @Override
    public final Bitmap apply(Bitmap sourceImage) {
        Bitmap overlayImage = null;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Factors from sourceRect, the space frameRect is given in, to the image's pixels.
        float widthScale = (float) sourceImage.getWidth() / (float) sourceRect.width();
        float heightScale = (float) sourceImage.getHeight() / (float) sourceRect.height();
        float frameRatio = (float) frameRect.width() / (float) frameRect.height();
        int resultWidth = sourceImage.getWidth();
        // The output keeps the image's width and takes its height from the frame's aspect ratio. A
        // 1200-wide image and a 300×400 frame give a ratio of 0.75 and a 1200×1600 result.
        int resultHeight = (int) ((float) sourceImage.getWidth() / frameRatio);
        Rect resultBounds = new Rect(0, 0, resultWidth, resultHeight);
        // frameRect itself is rewritten in pixel coordinates and becomes the crop copied into the
        // result.
        frameRect.set((int) (widthScale * (float) frameRect.left), (int) (heightScale * (float) frameRect.top), (int) (widthScale * (float) frameRect.right), (int) (heightScale * (float) frameRect.bottom));
        if (usePicture) {
            Picture picture = new DecoCanvasDrawer(context).loadPicture(path);
            overlayImage = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            (new Canvas(overlayImage)).drawPicture(picture, resultBounds);
        } else {
            File pathFile = new File(path);
            // Paths ending in .cmi are decoded by CryptoAES128; any other path is read from the
            // app's assets.
            if (path.endsWith(".cmi")) {
                overlayImage = CryptoAES128.getDecodedBitmap(path);
            } else {
                overlayImage = this.loadAssetBitmap(pathFile.getAbsolutePath(), decodeOptions);
            }
        }
        Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        // The pixel-space crop is stretched to the whole result. When the width and height scales
        // differ, the crop's shape differs from the output's.
        resultCanvas.drawBitmap(sourceImage, frameRect, resultBounds, paint);
        // The overlay is stretched to the result bounds whatever its own size. The input and the
        // overlay are both recycled, so the caller must not use the source bitmap after this call.
        if (overlayImage != null) {
            resultCanvas.drawBitmap(overlayImage, new Rect(0, 0, overlayImage.getWidth(), overlayImage.getHeight()), resultBounds, paint);
            overlayImage.recycle();
        }
        sourceImage.recycle();
        return result;
    }

    /**
     * Opens the path as an asset and decodes it. Returns null if the asset cannot be opened, and
     * otherwise whatever decodeStream returns. IOExceptions are printed as stack traces, not
     * thrown.
     */
    private Bitmap loadAssetBitmap(String path, BitmapFactory.Options options) {
        AssetManager assetManager = context.getAssets();
        InputStream stream = null;
        try {
            // Asset paths are stored with a leading slash
            stream = assetManager.open(path.substring(1));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Bitmap loadedImage = null;
        if (stream != null) {
            loadedImage = BitmapFactory.decodeStream(stream, null, options);
            try {
                stream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        
        return loadedImage;
    }
}
