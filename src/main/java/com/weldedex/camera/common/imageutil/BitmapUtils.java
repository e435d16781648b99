package com.weldedex.camera.common.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;

import java.util.Locale;

/**
 * Decoding, sizing and memory checks for bitmaps.
 */
public final class BitmapUtils {

    /**
     * True when the heap has room for two more copies of the bitmap (the work copy and the
     * result). A null bitmap asks only whether the heap is a full-size one (at least 64 MB).
     */
    public static boolean isSafeToProcess(Bitmap bitmap) {
        Runtime runtime = Runtime.getRuntime();
        if (bitmap == null) {
            return runtime.maxMemory() >= 64L * 1024 * 1024;
        }
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return 2L * bitmap.getByteCount() < free;
    }

    /**
     * Scales to exactly width x height, ignoring the aspect ratio.
     */
    public static Bitmap resizeExact(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Width and height of the image file, read from its header only; {0, 0} when it can't be read.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least
     * width x height. Null when the file can't be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        int[] size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= width && size[1] / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Rotates by orientation degrees, then crops the centre to width x height. Null stays null.
     */
    public static Bitmap rotateAndScaleBitmap(Bitmap bitmap, int orientation, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * Writer parameters for the file's type: full JPEG quality (as the plain JPEG fallback
     * writes) for .jpg and .jpeg; null, the writer's defaults, for any other type.
     */
    public static MatOfInt getWriteParams(String path) {
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, 100);
        }
        return null;
    }
}
