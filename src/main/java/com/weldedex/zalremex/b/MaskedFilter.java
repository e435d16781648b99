/*
 * Filter that may blend a mask image into its effect: when a mask resource is set it decodes the
 * raw resource, scales it to the region size, hands it to the SafeImageProcessing call chosen by
 * the name resource, then recycles it. A decode or scale failure is swallowed, and the filter then
 * runs with a null mask.
 */
package com.weldedex.zalremex.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;

public final class MaskedFilter extends Filter {

    MaskedFilter(int nameRes, float strength) {
        super(nameRes, strength);
    }

    MaskedFilter(int nameRes, float strength, int maskRes) {
        super(nameRes, strength, maskRes);
    }

    @Override
    protected final void applyFilter(Context context, Bitmap src, Bitmap dst, int x, int y, int width, int height, float strengthDelta) {
        // Both bitmaps start null, so every failure path reaches the switch with maskSrc null.
        Bitmap maskSrc = null;
        Bitmap maskBuf = null;
        InputStream maskIS = null;
        if (hasMask) {
            try {
                maskIS = context.getResources().openRawResource(maskRes);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 is requested so the mask decodes with a full alpha channel.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
                maskBuf = BitmapFactory.decodeStream(maskIS, null, options);
                maskIS.close();
                // Nulling the stream after a clean close means the fallback close below runs only
                // when decoding threw first.
                maskIS = null;
            } catch (IOException ignored) {
            } catch (OutOfMemoryError ignored) {
            }
            if (maskIS != null) {
                try { maskIS.close(); } catch (Exception ignored) { }
            }

            // scale to fit target resolution
            if (maskBuf != null) {
                try {
                    // The mask is scaled to the region size, not the bitmap size, so a 100x50
                    // region stretches any mask to 100x50. A zero or negative width or height
                    // throws IllegalArgumentException.
                    maskSrc = Bitmap.createScaledBitmap(maskBuf, width, height, true);
                } catch (OutOfMemoryError ignored) {
                    // System.gc only hints the runtime to collect; maskSrc stays null.
                    System.gc();
                } catch (IllegalArgumentException ignored) {
                    System.gc();
                }

                // createScaledBitmap may return the same object when the size already matches, and
                // recycling maskBuf then would destroy the mask about to be used.
                if (maskSrc != null && maskSrc != maskBuf) {
                    maskBuf.recycle();
                }
            }
        }

        // Dispatch is by name resource, so a MaskedFilter whose name has no case leaves dst
        // unchanged. Embers, stain, sunlit, organic, cloudy and charcoal take no mask argument.
        switch (nameRes) {
        case R.string.filter_vanilla:
            SafeImageProcessing.filterVanilla(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_warmth:
            SafeImageProcessing.filterWarmth(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_embers:
            SafeImageProcessing.filterEmbers(src, dst, x, y, width, height);
            break;

        case R.string.filter_atomic:
            SafeImageProcessing.filterAtomic(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_sweet:
            SafeImageProcessing.filterSweet(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_clear:
            SafeImageProcessing.filterClear(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_sparkly:
            SafeImageProcessing.filterSparkly(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_sunset:
            SafeImageProcessing.filterSunset(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_stain:
            SafeImageProcessing.filterStain(src, dst, x, y, width, height);
            break;

        case R.string.filter_float:
            SafeImageProcessing.filterFloat(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_sunlit:
            SafeImageProcessing.filterSunlit(src, dst, x, y, width, height);
            break;

        case R.string.filter_retro:
            SafeImageProcessing.filterRetro(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_organic:
            SafeImageProcessing.filterOrganic(src, dst, x, y, width, height);
            break;

        case R.string.filter_paleblue:
            SafeImageProcessing.filterPaleblue(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_skyblue:
            SafeImageProcessing.filterSkyblue(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_haze:
            SafeImageProcessing.filterHaze(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_fallow:
            SafeImageProcessing.filterFallow(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_tuner:
            SafeImageProcessing.filterTuner(src, dst, x, y, width, height, maskSrc);
            break;

        case R.string.filter_cloudy:
            SafeImageProcessing.filterCloudy(src, dst, x, y, width, height);
            break;

        case R.string.filter_charcoal:
            SafeImageProcessing.filterCharcoal(src, dst, x, y, width, height);
            break;

        }

        // The mask is recycled only after the processing call returns, and it is decoded and
        // scaled again on every apply, since nothing is cached.
        if (maskSrc != null) {
            maskSrc.recycle();
            System.gc();
        }
    }
}
