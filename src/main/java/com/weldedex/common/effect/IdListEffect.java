/*
 * Builds one Matrix from the stored tap ids in order and applies it to the bitmap in a single
 * pass, skipping the copy when the taps cancel out.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * Replays the rotate tool's taps in order: 151 turns left, 152 turns right, 153 mirrors
 * left to right and 154 mirrors top to bottom.
 */
public final class IdListEffect extends ImageFilter {
    private final ArrayList<Integer> ids;

    public IdListEffect(Context context, ArrayList<Integer> ids) {
        super(EffectType.ROTATE, context);
        // Copied, so later changes to the caller's list leave this effect unchanged.
        this.ids = new ArrayList<>(ids);
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        for (int id : ids) {
            switch (id) {
                case 151:
                    // Each post call adds its step after the earlier ones, e.g. 151 then 153 turns
                    // left and then mirrors the turned image; ids outside 151 to 154 add nothing.
                    matrix.postRotate(-90);
                    break;
                case 152:
                    matrix.postRotate(90);
                    break;
                case 153:
                    matrix.postScale(-1, 1);
                    break;
                case 154:
                    matrix.postScale(1, -1);
                    break;
            }
        }
        // e.g. 153 twice gives the identity, and the input comes back unchanged.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled when a new bitmap is made, so callers must use only the returned
        // one.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
