package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.opengl.GLES20;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.TextureUtil;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * A photo that a collage, mirror or InstaFit slot shows: a file, or "CURRENT_IMAGE" for the photo
 * being edited. It reads the size and EXIF orientation without decoding the pixels, decodes at a
 * requested size, and keeps one texture of the photo for drawing.
 */
public class ImageSource {
    /** Longest side of the texture a slot draws. */
    private static final int TEXTURE_SIZE = 512;

    public final String path;
    /** Pixel size as stored, before the EXIF rotation. */
    public int width;
    public int height;
    /** EXIF rotation in degrees. */
    public int orientation;
    /** The photo being edited: its pixels come from the editor's buffer and are never decoded here. */
    public boolean hasFixedBitmap;
    /** The pixels held for the texture; null until loaded. */
    public Bitmap image;

    private final Context context;
    private final RenderView renderView;
    private final int[] textureIds = { GLES20.GL_INVALID_VALUE };
    private Sprite sprite;
    private int textureWidth;
    private int textureHeight;

    public ImageSource(Context context, String path, RenderView renderView) {
        this.context = context;
        this.path = path;
        this.renderView = renderView;
        hasFixedBitmap = "CURRENT_IMAGE".equals(path);
        if (hasFixedBitmap) {
            Rect bounds = ImageCache.getInstance(renderView).getPrimaryBounds();
            if (bounds != null) {
                width = bounds.width();
                height = bounds.height();
            }
        } else if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
            orientation = readOrientation(path);
        }
    }

    private static int readOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public final int getImageWidth() {
        return width;
    }

    public final int getImageHeight() {
        return height;
    }

    /** Size as shown, after the EXIF rotation. */
    public final int getDisplayWidth() {
        return orientation % 180 == 0 ? width : height;
    }

    public final int getDisplayHeight() {
        return orientation % 180 == 0 ? height : width;
    }

    public final int getTextureWidth() {
        return textureWidth;
    }

    public final int getTextureHeight() {
        return textureHeight;
    }

    /**
     * The photo with its longest side at most maxSize (0: full size), not rotated; null when it
     * can't be read or memory runs out.
     */
    public Bitmap getBitmap(Context context, int maxSize) {
        try {
            if (hasFixedBitmap) {
                ImageCache cache = ImageCache.getInstance(renderView);
                Bitmap primary = cache.getPrimaryBitmap();
                Rect bounds = cache.getPrimaryBounds();
                if (primary == null || bounds == null || bounds.isEmpty()) {
                    return null;
                }
                Bitmap copy = Bitmap.createBitmap(primary, bounds.left, bounds.top, bounds.width(), bounds.height());
                int longest = Math.max(copy.getWidth(), copy.getHeight());
                if (maxSize > 0 && longest > maxSize) {
                    float s = (float) maxSize / longest;
                    copy = Bitmap.createScaledBitmap(copy, Math.max(1, (int) (copy.getWidth() * s)),
                            Math.max(1, (int) (copy.getHeight() * s)), true);
                }
                return copy;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (maxSize > 0 && Math.max(width, height) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null && maxSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
                float s = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
                        Math.max(1, (int) (bitmap.getHeight() * s)), true);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Replaces the held pixels; null drops them, and a decoded bitmap is recycled. */
    public synchronized void setBitmap(Bitmap bitmap) {
        if (image != null && image != bitmap && !image.isRecycled()) {
            image.recycle();
        }
        image = bitmap;
    }

    /** The texture of the photo, uploaded on first use on the GL thread. */
    public synchronized Sprite loadSprite(GL10 gl) {
        if (sprite == null) {
            if (image == null) {
                image = getBitmap(context, TEXTURE_SIZE);
            }
            if (image == null) {
                return null;
            }
            textureWidth = image.getWidth();
            textureHeight = image.getHeight();
            sprite = TextureUtil.createTexture(textureIds, new Rect(0, 0, textureWidth, textureHeight),
                    textureWidth, textureHeight, image, false);
        }
        return sprite;
    }

    /** Deletes the texture (on the GL thread; gl may be null there) and drops the pixels. */
    public synchronized void release(GL10 gl) {
        if (textureIds[0] != GLES20.GL_INVALID_VALUE) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = GLES20.GL_INVALID_VALUE;
        }
        sprite = null;
        setBitmap(null);
    }
}
