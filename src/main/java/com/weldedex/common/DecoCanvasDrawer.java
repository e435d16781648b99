package com.weldedex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;

import com.weldedex.zalremex.render.editor.TextureCache;

import java.io.File;
import java.io.InputStream;

/**
 * Records decoration items as pictures, so that they can be drawn onto the saved image through
 * any matrix.
 */
public final class DecoCanvasDrawer {
    private final Context context;

    public DecoCanvasDrawer(Context context) {
        this.context = context;
    }

    /**
     * The picture of the image at path, a file or else an asset; an empty picture when it can't
     * be read.
     */
    public final Picture loadPicture(String path) {
        Bitmap bitmap = null;
        if (path != null) {
            if (new File(path).isFile()) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                try {
                    InputStream in = context.getAssets().open(path);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        }
        Picture picture = record(bitmap);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return picture;
    }

    /**
     * The picture of a cached item texture at its own size; the caller's matrix places and scales
     * it.
     */
    public final Picture createPicture(TextureCache.CachedBitmap bitmap, float scaleH, float scaleW) {
        return record(bitmap != null ? bitmap.bitmap : null);
    }

    private static Picture record(Bitmap bitmap) {
        Picture picture = new Picture();
        int width = bitmap != null ? bitmap.getWidth() : 1;
        int height = bitmap != null ? bitmap.getHeight() : 1;
        Canvas canvas = picture.beginRecording(width, height);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        picture.endRecording();
        return picture;
    }
}
