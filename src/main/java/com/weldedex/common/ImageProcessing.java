/*
 * Declares the static native entry points of the imagepro-core library: operations on Android
 * Bitmap objects, plus one call that reads a byte array into an output Bitmap. Every method is
 * static and native, so the class keeps no state, and the method bodies live in the library loaded
 * once during class initialisation. Most calls take a source and a destination bitmap plus a
 * region given as originX, originY, width and height. Some calls also take a mask bitmap or
 * numeric tuning values. SafeImageProcessing is the layer that calls these methods, fixes many of
 * the tuning values and swallows failures.
 */
package com.weldedex.common;

import android.graphics.Bitmap;

public class ImageProcessing {

    static {
        // Failures to load the native library are ignored.
        try {
            // Runs once, when the class is first initialised. Both Exception and Error are caught,
            // so a missing or incompatible library does not stop the class from loading. A later
            // call to any native method then fails with UnsatisfiedLinkError, and
            // SafeImageProcessing catches that error.
            System.loadLibrary("imagepro-core");
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * All members are static, so an instance carries nothing. Creating one still initialises the
     * class and so triggers the library load above.
     */
    public ImageProcessing() {
    }

    /**
     * In the proc* calls that take a mask, the mask is the third argument, after source and
     * destination. In the filter* calls that take one, it comes last. The bitmap slots all share
     * one type, so passing them in the wrong order still compiles.
     */
    public static native void procSaturation(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, float a, float b);

    public static native void procBrighContrast(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, float a, float b, float c, float d);

    public static native void procAutoLevel(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float a, float b, float c, int d, int e);

    public static native void procSceneMode(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b);

    public static native void procSharpen(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float a, float b, int c);

    /**
     * Takes a single bitmap and no destination. procClearAlphaChannel, procEraseNonAlphaPixels and
     * procBlurRGB have the same shape.
     */
    public static native void procSpotRemoval(Bitmap bitmap, int originX, int originY, int width, int height, int sidelength, int threshold);

    public static native void procSkinBright(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, int skinThreshold, float a, float b, int c, float d);

    public static native void procClearAlphaChannel(Bitmap bitmap, int originX, int originY, int width, int height);

    public static native void procEraseNonAlphaPixels(Bitmap bitmap, int originX, int originY, int width, int height);

    /**
     * Here and in procPixelize the destination bitmap comes before the source, the reverse of the
     * other two-bitmap calls. These trailing values are the only double parameters in the class.
     */
    public static native void procCoverSpots(Bitmap dstBitmap, Bitmap srcBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height,
                                             int spotColorThreshold, double a, double b, int c, double maskedPixelRate);

    public static native void procPixelize(Bitmap dstBitmap, Bitmap srcBitmap, int originX, int originY, int width, int height, int blockNumber, boolean a);

    /**
     * blendOverlay and blendHardLight share one signature: two float scale factors and a boolean
     * flag. blendAdd takes only the bitmaps and the region.
     */
    public static native void blendOverlay(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float scaleX, float scaleY, boolean isColorThreshold);

    public static native void blendHardLight(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float scaleX, float scaleY, boolean isColorThreshold);

    public static native void blendAdd(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    /**
     * The only call with no region origin. It takes a byte array with its width and height, and
     * the output bitmap comes last.
     */
    public static native void decodeYUVtoBitmap(byte[] yuvbits, int width, int height, Bitmap outBitmap);

    public static native void procBlurRGB(Bitmap bitmap, int originX, int originY, int width, int height, int sidelength);

    public static native void filterAtomic(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterClear(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterCharcoal(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    public static native void filterCloudy(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    public static native void filterEmbers(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    public static native void filterFallow(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterFloat(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterHaze(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterOrganic(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    public static native void filterPaleblue(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterRetro(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterSkyblue(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterSparkly(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterStain(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    public static native void filterSunlit(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height);

    public static native void filterSunset(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterSweet(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterTuner(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterVanilla(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterWarmth(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap);

    public static native void filterCellophane(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b);

    public static native void filterHalftone(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a);

    public static native void filterPenSketch(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b, int c);

    public static native void filterPopArt(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b, int c);

    /**
     * Takes nine int parameters after the region, and the wrapper supplies all of them as fixed
     * constants.
     */
    public static native void filterPopArt4(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b, int c, int d, int e, int f, int g, int h, int i);

    public static native void filterSumie(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b);

    public static native void filterStippling(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b, int c);

    /**
     * filterCanvas, filterCartoon, filterComics1 and filterRestoreRedEye each take a float.
     * SafeImageProcessing.computeInSampleSize works it out from the region size and a side-length
     * limit. The cartoon and comics calls also receive the limit itself.
     */
    public static native void filterCanvas(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float scale);

    public static native void filterCartoon(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int maxSideLength, int sidelength, float scale);

    public static native void filterComics1(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int maxSideLength, int sidelength, float scale);

    /**
     * Besides the processing region, takes a second rectangle, maskCropX, maskCropY, maskCropWidth
     * and maskCropHeight. SafeImageProcessing.restoreRedEyeAt builds it as a square centred on a
     * screen location.
     */
    public static native void filterRestoreRedEye(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int maskCropX, int maskCropY, int maskCropWidth, int maskCropHeight, float inSampleSize);
}
