/*
 * Filter for effects that need no mask: every instance has strength 1.0, and applyFilter picks a
 * SafeImageProcessing routine by the name resource and passes the region straight through.
 */
package com.weldedex.zalremex.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.xui.R;

public final class SimpleFilter extends Filter {

    SimpleFilter(int nameRes) {
        super(nameRes, 1.0f);
    }

    @Override
    protected final void applyFilter(Context context, Bitmap src, Bitmap dst, int x, int y, int width, int height, float strengthDelta) {
        switch (nameRes) {
        case R.string.filter_cellophane:
            // The level is 20 * strengthDelta / 2, truncated toward zero: strengthDelta 1.0 gives
            // 10, 0.35 gives 3, and -0.35 gives -3.
            SafeImageProcessing.filterCellophane(src, dst, x, y, width, height, (int) (20.0f * (strengthDelta / 2.0f)));
            break;

        case R.string.filter_halftone:
            SafeImageProcessing.filterHalftone(src, dst, x, y, width, height);
            break;

        case R.string.filter_pensketch:
            SafeImageProcessing.filterPenSketch(src, dst, x, y, width, height);
            break;

        case R.string.filter_stippling:
            SafeImageProcessing.filterStippling(src, dst, x, y, width, height);
            break;

        case R.string.filter_sumie:
            SafeImageProcessing.filterSumie(src, dst, x, y, width, height);
            break;

        case R.string.filter_popart:
            // Plain popart calls filterPopArt4 with no extra arguments, unlike the lettered
            // variants below.
            SafeImageProcessing.filterPopArt4(src, dst, x, y, width, height);
            break;

        case R.string.filter_popart_a:
            // Each lettered variant passes its own fixed pair of int constants, and changing them
            // affects only that variant.
            SafeImageProcessing.filterPopArt(src, dst, x, y, width, height, 0xff00eafc, 0xff2d7e00);
            break;

        case R.string.filter_popart_b:
            SafeImageProcessing.filterPopArt(src, dst, x, y, width, height, 0xff01bffa, 0xff1368ec);
            break;

        case R.string.filter_popart_c:
            SafeImageProcessing.filterPopArt(src, dst, x, y, width, height, 0xff3b3ae8, 0xff904703);
            break;

        case R.string.filter_popart_d:
            SafeImageProcessing.filterPopArt(src, dst, x, y, width, height, 0xffecbf68, 0xff860d7f);
            break;

        case R.string.filter_canvas:
            SafeImageProcessing.filterCanvas(src, dst, x, y, width, height);
            break;

        case R.string.filter_comics1:
            SafeImageProcessing.filterComics1(src, dst, x, y, width, height);
            break;
            
        case R.string.filter_comics2:
            // comics2 is served by filterCartoon, and a name with no case here leaves dst
            // unchanged.
            SafeImageProcessing.filterCartoon(src, dst, x, y, width, height);
            break; 
            
        }
    }
}
