/*
 * Works out an oval crop frame from warp points and cuts that oval out of a bitmap, with a
 * feathered edge where the platform supports blurring. computeFrame sizes the oval from the
 * start-to-end distance, centres it on the centroid of the start, end and anchor points, and takes
 * its rotation from the start-to-end direction. makeOvalBitmap uses that frame to build a bitmap
 * with a margin on every side. On API 11 and later it first builds a blurred float mask, then
 * draws the rotated source clipped to the oval, and multiplies every channel by the mask. On older
 * platforms only the hard oval clip is applied.
 */
package com.weldedex.zalremex.render.meme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.render.shape.WarpParams;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.Mat;

public final class OvalMask {
    
    /**
     * Filled by computeFrame. shiftX is always 0 there, and scale is always 1.
     */
    public static final class MaskFrame {
        public float x;
        public float y;
        public float centerX;
        public float centerY;
        
        public float width;
        public float height;
        public float margin;
        
        public float shiftX;
        public float shiftY;
        public float rotation;
        
        public float scale;
        
        public boolean visible;
    }
    
    public static MaskFrame computeFrame(WarpParams wp) {
        MaskFrame frame = new MaskFrame();

        float centerX;
        float centerY;
        float dx;
        float dy;
        float len;
        float angle;
        float vpx;
        float vpy;
        float dl2;
        float val2;
        float rotDeg;
        double vlen;
        double theta;

        dx = wp.endPoint.x - wp.startPoint.x;
        dy = wp.endPoint.y - wp.startPoint.y;
        len = (float)Math.sqrt(dx * dx + dy * dy);
        // The start and end points must differ; otherwise dx / len is 0 / 0 and the angle and
        // rotation become NaN.
        angle = (float)Math.acos(dx / len);
        // This maps the negated angle into the range 0 to 360; an angle of π/2 gives -90, which
        // becomes 270.
        rotDeg = (float)((360.0 + Math.toDegrees(-angle)) % 360.0);
        centerX = (wp.endPoint.x + wp.startPoint.x + wp.anchorPoint.x) / 3.0f;
        centerY = (wp.endPoint.y + wp.startPoint.y + wp.anchorPoint.y) / 3.0f;
        vpx = wp.currentPoint.x - centerX;
        vpy = wp.currentPoint.y - centerY;
        vlen = Math.sqrt(vpx * vpx + vpy * vpy);

        theta = Math.atan2(vpx, vpy);
        // Both sides are proportional to the segment length. For len 100, the width is 271.25, the
        // height 358.75 and the margin 22.6.
        dl2 = 2.1f * len * 310 / 240;
        val2 = 2.1f * len * 410 / 240;

        angle = (float)(theta + angle);
        dx = (float)Math.sin(angle);
        dy = (float)Math.cos(angle);

        frame.x = wp.currentPoint.x;
        frame.y = wp.currentPoint.y;
        frame.centerX = centerX;
        frame.centerY = centerY;

        frame.width = dl2;
        frame.height = val2;
        frame.margin = dl2 / 12.0f;
        frame.shiftX = 0.0f;

        // This is the vertical offset of the current point from the centroid.
        float dmY = frame.y - centerY;
        frame.shiftY = dmY;
        frame.rotation = rotDeg;
        frame.scale = 1.0f;
        
        return frame;
    }


    public static Bitmap makeOvalBitmap(Bitmap original, final MaskFrame frame) {
        boolean supportBlur = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        Mat alpha = null;

        // The margin is added on both sides; for len 100 the bitmap is 316 by 403.
        final int width = (int)(frame.width + 2 * frame.margin);
        final int height = (int)(frame.height + 2 * frame.margin);
        final Bitmap result;

        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Allocation failure is reported as a null result, which callers must handle.
            return null;
        }
        // The blur radius is width / 15, clamped between 4 and 32; a width of 316 gives 21.
        final int hR = Math.max(Math.min(width / 15, 32), 4);
        Canvas canvas = new Canvas(result);

        if (supportBlur) {
            alpha = drawBlurredMask(canvas, result, frame, width, height, hR);
        }

        final RectF oval = new RectF(0, 0, width, height);
        final Path p = new Path();
        p.addOval(oval, Path.Direction.CW);
        // The clip covers the whole bitmap, margin included, so the mask rather than the clip
        // gives the soft edge.
        canvas.clipPath(p, Region.Op.REPLACE);

        // The matrix moves the frame centre to the origin, rotates it by the frame's rotation,
        // then places it at the bitmap centre.
        final Matrix m = new Matrix();
        m.postTranslate(-frame.centerX, -frame.centerY);
        m.postRotate(frame.rotation);
        m.postTranslate(width / 2f, height / 2f);

        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);

        canvas.drawBitmap(original, m, paint);

        if (supportBlur) {
            // This runs after the source is drawn, so the feathered mask fades the drawn pixels.
            // The caller owns the mask and releases it here.
            applyAlphaMask(result, alpha);
            alpha.release();
        }

        return result;
    }

    /**
     * Draws a white oval inset by the margin on black and blurs it, so the edge falls off across
     * the margin. It takes channel 0 as the mask and clears the bitmap before returning.
     */
    private static Mat drawBlurredMask(
            Canvas canvas, Bitmap result, final MaskFrame frame,
            int width, int height, int hR) {
        Mat alpha;
        final RectF originalOval = new RectF(frame.margin, frame.margin, frame.margin + frame.width, frame.margin + frame.height);
        final Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawColor(Color.BLACK);
        canvas.drawOval(originalOval, p);

        SafeImageProcessing.procBlurRGB(result, 0, 0, width, height, hR);

        Mat matImage = new Mat();
        List<Mat> channels = new ArrayList<Mat>();
        Utils.bitmapToMat(result, matImage, true);
        org.opencv.core.Core.split(matImage, channels);
        alpha = new Mat(channels.get(0).size(), org.opencv.core.CvType.CV_32FC1);
        // Multiplying by 1/255 turns 0 to 255 into a 0 to 1 weight.
        channels.get(0).convertTo(alpha, org.opencv.core.CvType.CV_32FC1, 0.00392156862745098);
        // Zeroing every channel, alpha included, leaves a transparent bitmap for the clipped draw.
        matImage.setTo(new org.opencv.core.Scalar(0));
        Utils.matToBitmap(matImage, result);
        matImage.release();
        for (Mat channel : channels) {
            channel.release();
        }
        return alpha;
    }

    /**
     * Scales all four channels, alpha included, by the mask weight in float, then converts back
     * with a factor of 255. If a failure occurs before the write-back, the bitmap keeps its
     * unmasked content.
     */
    private static void applyAlphaMask(Bitmap result, Mat alpha) {
        Mat matImage;
        List<Mat> channels;
        try {
            matImage = new Mat();
            channels = new ArrayList<Mat>();

            Utils.bitmapToMat(result, matImage, true);
            matImage.convertTo(matImage, org.opencv.core.CvType.CV_32FC4, 0.00392156862745098);
            org.opencv.core.Core.split(matImage, channels);
            Core.multiply(channels.get(0), alpha, channels.get(0));
            Core.multiply(channels.get(1), alpha, channels.get(1));
            Core.multiply(channels.get(2), alpha, channels.get(2));
            Core.multiply(channels.get(3), alpha, channels.get(3));

            Mat matDst = new Mat();
            org.opencv.core.Core.merge(channels, matDst);
            matDst.convertTo(matDst, org.opencv.core.CvType.CV_8UC4, 255);
            Utils.matToBitmap(matDst, result);
            matDst.release();
            matImage.release();
            for (Mat channel : channels) {
                channel.release();
            }
        }
        catch (CvException e) {

        } catch (Exception | Error e) {
            // ignore
        }
    }
}
