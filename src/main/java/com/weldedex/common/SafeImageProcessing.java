/*
 * Forwards each call to its native counterpart in ImageProcessing inside a try that catches both
 * Exception and Error. A missing library, or any exception or error from a native call, therefore
 * returns silently, and callers cannot tell whether the destination was written. Many wrappers
 * narrow the native signature by fixing tuning arguments as constants or by fixing the origin at
 * 0,0. The canvas, cartoon, comics and red-eye paths first clamp the region to the source bitmap.
 * They then work out a float sample size from a side-length limit through computeInSampleSize. No
 * state is kept here, and DisplayUtils.isLargeScreen() and ZalremexCamera.sideLengthLimit are read
 * afresh on every such call.
 */
package com.weldedex.common;

import android.graphics.Bitmap;
import android.util.Log;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.ZalremexCamera;

/**
 * Wrappers around the native ImageProcessing calls that ignore any exception or error they raise.
 */
public final class SafeImageProcessing {

    /**
     * Passes every argument to the native call in the same position. Catching Error as well as
     * Exception absorbs the UnsatisfiedLinkError raised when the library failed to load, so this
     * and every other wrapper can be called without the library.
     */
    public static void procSaturation(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, float a, float b) {
        try {
            ImageProcessing.procSaturation(srcBitmap, dstBitmap, maskBitmap, originX, originY, width, height, a, b);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Forwards all four float tuning values unchanged. Their ranges are the caller's concern,
     * since nothing is checked in Java before the native call.
     */
    public static void procBrighContrast(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, float a, float b, float c, float d) {
        try {
            ImageProcessing.procBrighContrast(srcBitmap, dstBitmap, maskBitmap, originX, originY, width, height, a, b, c, d);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * The catch variables are named e2 because the int parameter e is already in scope, and Java
     * forbids a catch parameter that redeclares it.
     */
    public static void procAutoLevel(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float a, float b, float c, int d, int e) {
        try {
            ImageProcessing.procAutoLevel(srcBitmap, dstBitmap, originX, originY, width, height, a, b, c, d, e);
        } catch (Exception e2) {
        } catch (Error e2) {
        }
    }

    /**
     * Exposes only the first native int. The second is always 20, so every caller gets that value.
     */
    public static void procSceneMode(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a) {
        try {
            ImageProcessing.procSceneMode(srcBitmap, dstBitmap, originX, originY, width, height, a, 20);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void procSharpen(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float a, float b, int c) {
        try {
            ImageProcessing.procSharpen(srcBitmap, dstBitmap, originX, originY, width, height, a, b, c);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Works on a single bitmap with no separate destination. sidelength and threshold are
     * forwarded without range checks.
     */
    public static void procSpotRemoval(Bitmap bitmap, int originX, int originY, int width, int height, int sidelength, int threshold) {
        try {
            ImageProcessing.procSpotRemoval(bitmap, originX, originY, width, height, sidelength, threshold);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Arguments pass by position into the native slots srcBitmap, dstBitmap and maskBitmap, in
     * that order. All five values after the region are fixed: skinThreshold 40, then 2.0f, 0.7f, 1
     * and 20.0f.
     */
    public static void procSkinBright(Bitmap dstBitmap, Bitmap srcBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.procSkinBright(dstBitmap, srcBitmap, maskBitmap, originX, originY, width, height, 40, 2.0f, 0.7f, 1, 20.0f);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Puts the destination first, as the native declaration does. All five trailing values are
     * fixed: spotColorThreshold 3, the doubles 0.03 and 0.058823529411764705, the int 10, and
     * maskedPixelRate 0.0. Callers control only the bitmaps and the region.
     */
    public static void procCoverSpots(Bitmap dstBitmap, Bitmap srcBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.procCoverSpots(dstBitmap, srcBitmap, maskBitmap, originX, originY, width, height, 3, 0.03d, 0.058823529411764705d, 10, 0.0d);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Puts the destination first, as the native method does. blockNumber and the boolean pass
     * through unchanged.
     */
    public static void procPixelize(Bitmap dstBitmap, Bitmap srcBitmap, int originX, int originY, int width, int height, int blockNumber, boolean a) {
        try {
            ImageProcessing.procPixelize(dstBitmap, srcBitmap, originX, originY, width, height, blockNumber, a);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Fixes the origin at 0,0, so the region is always the top-left block of width by height.
     * Passing the bitmap's own dimensions covers the whole image.
     */
    public static void procClearAlphaChannel(Bitmap bitmap, int width, int height) {
        try {
            ImageProcessing.procClearAlphaChannel(bitmap, 0, 0, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Uses the same 0,0 origin as procClearAlphaChannel. The public name drops the proc prefix
     * that the native method carries.
     */
    public static void eraseNonAlphaPixels(Bitmap bitmap, int width, int height) {
        try {
            ImageProcessing.procEraseNonAlphaPixels(bitmap, 0, 0, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Fixes scaleX at 1.0f and scaleY at 0.1f, so only isColorThreshold stays under the caller's
     * control.
     */
    public static void blendOverlay(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, boolean isColorThreshold) {
        try {
            ImageProcessing.blendOverlay(srcBitmap, dstBitmap, originX, originY, width, height, 1.0f, 0.1f, isColorThreshold);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Uses the same fixed 1.0f and 0.1f scales as blendOverlay, so the two blends differ only in
     * the native routine they reach.
     */
    public static void blendHardLight(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, boolean isColorThreshold) {
        try {
            ImageProcessing.blendHardLight(srcBitmap, dstBitmap, originX, originY, width, height, 1.0f, 0.1f, isColorThreshold);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void blendAdd(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.blendAdd(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Nothing in Java checks the byte array length against width and height. Whatever the native
     * call throws for a mismatch is swallowed, and outBitmap keeps whatever state it had reached.
     */
    public static void decodeYUVtoBitmap(byte[] yuvbits, int width, int height, Bitmap outBitmap) {
        try {
            ImageProcessing.decodeYUVtoBitmap(yuvbits, width, height, outBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void procBlurRGB(Bitmap bitmap, int originX, int originY, int width, int height, int sidelength) {
        try {
            ImageProcessing.procBlurRGB(bitmap, originX, originY, width, height, sidelength);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * The filters that take a mask put maskBitmap last, after the region. The wrappers from here
     * through filterWarmth keep the native signature unchanged.
     */
    public static void filterAtomic(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterAtomic(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterClear(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterClear(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Only the two bitmaps and the region reach native code. filterCloudy, filterEmbers,
     * filterOrganic, filterStain and filterSunlit follow the same pattern.
     */
    public static void filterCharcoal(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterCharcoal(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterCloudy(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterCloudy(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterEmbers(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterEmbers(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterFallow(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterFallow(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterFloat(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterFloat(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterHaze(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterHaze(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterOrganic(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterOrganic(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterPaleblue(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterPaleblue(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterRetro(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterRetro(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterSkyblue(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterSkyblue(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterSparkly(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterSparkly(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterStain(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterStain(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterSunlit(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterSunlit(srcBitmap, dstBitmap, originX, originY, width, height);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterSunset(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterSunset(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterSweet(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterSweet(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterTuner(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterTuner(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterVanilla(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterVanilla(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterWarmth(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, Bitmap maskBitmap) {
        try {
            ImageProcessing.filterWarmth(srcBitmap, dstBitmap, originX, originY, width, height, maskBitmap);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Fixes the native method's second int at 10; the first comes from the caller.
     */
    public static void filterCellophane(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a) {
        try {
            ImageProcessing.filterCellophane(srcBitmap, dstBitmap, originX, originY, width, height, a, 10);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterHalftone(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterHalftone(srcBitmap, dstBitmap, originX, originY, width, height, 10);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * All three native ints are fixed, at -1, 0 and 1.
     */
    public static void filterPenSketch(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterPenSketch(srcBitmap, dstBitmap, originX, originY, width, height, -1, 0, 1);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * The caller supplies the first two ints, and the third is fixed at 1.
     */
    public static void filterPopArt(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b) {
        try {
            ImageProcessing.filterPopArt(srcBitmap, dstBitmap, originX, originY, width, height, a, b, 1);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * All nine native int arguments are fixed constants. Every call therefore runs the same
     * configuration, and only the bitmaps and the region vary.
     */
    public static void filterPopArt4(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterPopArt4(srcBitmap, dstBitmap, originX, originY, width, height, -16717060, -13795840, -16662534, -15505172, -12895512, -7321853, -1261720, -7991937, 1);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Fixes the two native ints at 5 and 6.
     */
    public static void filterSumie(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterSumie(srcBitmap, dstBitmap, originX, originY, width, height, 5, 6);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Fixes the three native ints at 40, 9 and 7.
     */
    public static void filterStippling(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            ImageProcessing.filterStippling(srcBitmap, dstBitmap, originX, originY, width, height, 40, 9, 7);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static void filterCanvas(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            // The limit depends only on the screen class: 720 on a large screen and 400 otherwise.
            // Both values are positive, so computeInSampleSize always gets a usable limit here,
            // and ZalremexCamera.sideLengthLimit plays no part.
            int maxSideLength = DisplayUtils.isLargeScreen() ? 720 : 400;
            Logger2.i("filterCanvas", "maxSideLength\t: " + maxSideLength);

            // If either dimension is larger than the source bitmap's, both are replaced by the
            // full bitmap size, while originX and originY stay as given. For a 4000x3000 source
            // and a requested 5000x2000 region, the region becomes 4000x3000. A null srcBitmap
            // throws here, and the catch swallows it, so the native call is skipped.
            if (width > srcBitmap.getWidth() ||
                    height > srcBitmap.getHeight()) {
                width = srcBitmap.getWidth();
                height = srcBitmap.getHeight();
            }

            // With a limit of 720 and a 4000x3000 region, the ratios are about 5.56 and 4.17, so
            // about 5.56 is passed on. A region within 720x720 gives 1.0.
            float inSampleSize = computeInSampleSize(maxSideLength, width, height);

            // The sample size fills the native scale slot. The possibly clamped width and height
            // replace the caller's values.
            ImageProcessing.filterCanvas(srcBitmap, dstBitmap, originX, originY, width, height, inSampleSize);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Returns, as an unrounded float, how many times the region must shrink for its longer side to
     * fit maxSideLength. The result is 1 when both sides already fit or when the limit is not
     * positive. Otherwise it is above 1, because at least one side exceeds the limit. Example: a
     * limit of 400 and a 1200x900 region give ratios 3.0 and 2.25, so 3.0 is returned.
     */
    private static float computeInSampleSize(int maxSideLength, int origWidth, int origHeight) {
        float inSampleSize = 1.f;

        if(origWidth > maxSideLength ||
                origHeight  > maxSideLength) {
            // A non-positive limit leaves the sample size at 1
            if (maxSideLength > 0) {
                float wRatio = (float) origWidth / (float) maxSideLength;
                float hRatio = (float) origHeight / (float) maxSideLength;

                // Taking the larger ratio means dividing both sides by the result brings each
                // within the limit: 1200x900 divided by 3.0 is 400x300.
                inSampleSize = Math.max(wRatio, hRatio);
            }
        }
        return  inSampleSize;
    }

    public static void filterCartoon(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            // Large screens use ZalremexCamera.sideLengthLimit, and other screens use 400.
            int maxSideLength = DisplayUtils.isLargeScreen() ? ZalremexCamera.sideLengthLimit : 400;
            if(maxSideLength <= 0) {
                maxSideLength = ZalremexCamera.sideLengthLimit;
            }


            Log.i("filterCartoon", "SideLengthLimit\t: " + maxSideLength);

            // Uses the same clamp as filterCanvas: if one dimension is too large, both are reset
            // to the source bitmap's size.
            if (width > srcBitmap.getWidth() ||
                    height > srcBitmap.getHeight()) {
                width = srcBitmap.getWidth();
                height = srcBitmap.getHeight();
            }

            // When the limit is not positive, the sample size stays 1.0 whatever the region size.
            float inSampleSize = computeInSampleSize(maxSideLength, width, height);

            Log.i("filterCartoon", "inSampleSize\t\t: " + inSampleSize);

            // The native call receives maxSideLength itself as well as the derived sample size,
            // with sidelength fixed at 3.
            ImageProcessing.filterCartoon(srcBitmap, dstBitmap, originX, originY, width, height, maxSideLength, 3, inSampleSize);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Repeats filterCartoon's limit choice, clamp and sample-size steps. It differs only in the
     * native routine and the log tag, and the public filterComics1 is the way in.
     */
    private static void applyComics1Filter(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        try {
            int maxSideLength = DisplayUtils.isLargeScreen() ? ZalremexCamera.sideLengthLimit : 400;
            if(maxSideLength <= 0) {
                maxSideLength = ZalremexCamera.sideLengthLimit;
            }

            Log.i("filterComics1", "SideLengthLimit\t: " + maxSideLength);

            if (width > srcBitmap.getWidth() ||
                    height > srcBitmap.getHeight()) {
                width = srcBitmap.getWidth();
                height = srcBitmap.getHeight();
            }

            float inSampleSize = computeInSampleSize(maxSideLength, width, height);

            Log.i("filterComics1", "inSampleSize\t\t: " + inSampleSize);

            // Passes sidelength fixed at 3 and the computed sample size, the same as the cartoon
            // call.
            ImageProcessing.filterComics1(srcBitmap, dstBitmap, originX, originY, width, height, maxSideLength, 3, inSampleSize);

        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Always processes from 0,0 and uses ZalremexCamera.sideLengthLimit regardless of screen size.
     * With a non-positive limit, computeInSampleSize leaves the sample size at 1.
     */
    private static void applyRedEyeRestore(Bitmap srcBitmap, Bitmap dstBitmap, int width, int height, int maskCropX, int maskCropY, int maskCropWidth, int maskCropHeight) {
        try {
            int maxSideLength = ZalremexCamera.sideLengthLimit;

            if(maxSideLength <= 0) {
                maxSideLength = ZalremexCamera.sideLengthLimit;
            }

            Log.i("filterRestoreRedEye", "maxSideLength\t: " + maxSideLength);

            // Clamps like the other size-limited filters, but the mask crop rectangle is not
            // adjusted. It keeps the coordinates that restoreRedEyeAt computed.
            if (width > srcBitmap.getWidth() ||
                    height > srcBitmap.getHeight()) {
                width = srcBitmap.getWidth();
                height = srcBitmap.getHeight();
            }

            // There is no screen-class branch here. With a limit of 1000, a 4000x3000 region would
            // yield 4.0.
            float inSampleSize = computeInSampleSize(maxSideLength, width, height);

            // The mask crop is passed straight through alongside the processing region.
            ImageProcessing.filterRestoreRedEye(srcBitmap, dstBitmap, 0, 0, width, height, maskCropX, maskCropY, maskCropWidth, maskCropHeight, inSampleSize);

        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Public entry for the comics filter. All the work, including swallowing failures, happens in
     * applyComics1Filter.
     */
    public static void filterComics1(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        applyComics1Filter(srcBitmap, dstBitmap, originX, originY, width, height);
    }

    /**
     * Builds a square mask crop of side sidelength centred on the given screen location, halving
     * with integer division. For location 300,200 and sidelength 51, 51/2 is 25, so the crop
     * starts at 275,175 and spans 51x51. An even side puts one more pixel before the centre than
     * after: with sidelength 50 the crop runs from 275 to 324. Near an edge the corner can go
     * negative, and nothing here clamps it.
     */
    public static void restoreRedEyeAt(Bitmap srcBitmap, Bitmap dstBitmap, int width, int height, int screenLocationX, int screenLocationY, int sidelength) {
        int fromScreenLocationX = screenLocationX - sidelength / 2;
        int fromScreenLocationY = screenLocationY - sidelength / 2;

        applyRedEyeRestore(srcBitmap, dstBitmap, width, height, fromScreenLocationX, fromScreenLocationY, sidelength, sidelength);
    }

}
