// Stand-in for the Android half of OpenCV's native library (org.opencv.android.Utils), which the
// desktop build of the served OpenCV lacks, put in place as a Robolectric shadow: bitmaps and
// 8-bit RGBA, RGB or grey Mats are copied into each other through the bitmap's pixels.
package host;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.opencv.android.Utils")
public class ShadowOpenCvUtils {
    /** Fills mat with the bitmap as CV_8UC4 RGBA, premultiplied unless unPremultiplyAlpha is set. */
    @Implementation
    protected static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int width = bmp.getWidth(), height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i], a = argb >>> 24;
            int r = (argb >> 16) & 255, g = (argb >> 8) & 255, b = argb & 255;
            if (!unPremultiplyAlpha) {
                r = r * a / 255;
                g = g * a / 255;
                b = b * a / 255;
            }
            data[i * 4] = (byte) r;
            data[i * 4 + 1] = (byte) g;
            data[i * 4 + 2] = (byte) b;
            data[i * 4 + 3] = (byte) a;
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Draws an 8-bit mat of the bitmap's size into it; RGBA data counts as premultiplied unless premultiplyAlpha is set. */
    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int width = bmp.getWidth(), height = bmp.getHeight(), channels = mat.channels();
        if (mat.cols() != width || mat.rows() != height || CvType.depth(mat.type()) != CvType.CV_8U) {
            throw new IllegalArgumentException("Mat and Bitmap differ in size, or the Mat is not 8-bit");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r, g, b, a = 255;
            if (channels == 1) {
                r = g = b = data[i] & 255;
            } else {
                r = data[i * channels] & 255;
                g = data[i * channels + 1] & 255;
                b = data[i * channels + 2] & 255;
                if (channels == 4) {
                    a = data[i * 4 + 3] & 255;
                    if (!premultiplyAlpha && a != 0) {
                        r = Math.min(255, r * 255 / a);
                        g = Math.min(255, g * 255 / a);
                        b = Math.min(255, b * 255 / a);
                    }
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
