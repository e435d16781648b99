package com.weldedex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;

import com.larvalabs.svgandroid.SVGParser;
import com.weldedex.zalremex.render.editor.TextureCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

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
     * The picture at path, a file or else an asset: an SVG or SVGZ drawing as vectors, any other
     * image as its bitmap; an empty picture when it can't be read.
     */
    public final Picture loadPicture(String path) {
        if (path != null) {
            String lower = path.toLowerCase();
            try {
                InputStream in = open(path);
                try {
                    if (lower.endsWith(".svg") || lower.endsWith(".svgz")) {
                        InputStream svg = lower.endsWith(".svgz") ? new GZIPInputStream(in) : in;
                        return SVGParser.getSVGFromInputStream(svg, 0, 0).createPictureDrawable().getPicture();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    Picture picture = record(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return picture;
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // An unreadable file gives the empty picture below.
            }
        }
        return record(null);
    }

    private InputStream open(String path) throws IOException {
        return new File(path).isFile() ? new FileInputStream(path) : context.getAssets().open(path);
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
