/*
 * Base filter holding a name string resource and an optional mask resource; apply forwards the
 * region to applyFilter, which subclasses override and which does nothing here.
 */
package com.weldedex.zalremex.b;

import android.content.Context;
import android.graphics.Bitmap;

public class Filter {
    int nameRes; 
    private float strength;

    int maskRes;
    boolean hasMask = false;


    Filter(int nameRes, float strength) {
        this.nameRes = nameRes;
        this.strength = strength;
    }

    Filter(int nameRes, float strength, int maskRes) {
        this(nameRes, strength);
        // Only a positive resource id enables the mask; zero or a negative id leaves hasMask false
        // and maskRes 0.
        if (maskRes > 0) {
            hasMask = true;
            this.maskRes = maskRes;
        } else {
            hasMask = false;
        }
    }

    public final String getName(Context context) {
        return context.getResources().getString(nameRes);
    }

    public final void apply(Context context, Bitmap src, Bitmap dst, int x, int y, int width, int height, float strengthDelta) {
        applyFilter(context, src, dst, x, y, width, height, strengthDelta);
    }

    /**
     * The default does nothing, so a plain Filter leaves dst unchanged.
     */
    protected void applyFilter(Context context, Bitmap src, Bitmap dst, int x, int y, int width, int height, float strengthDelta) {
    }
}
