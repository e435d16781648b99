/*
 * Checks that ScaledPictureDrawable draws a recorded Picture enlarged by its scale factors,
 * reading back real pixels drawn in NATIVE graphics mode.
 */
package com.weldedex.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;

import com.weldedex.camera.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaledPictureDrawableTest {

    /** A picture drawn at twice its size stands only where the scale puts it. */
    @Test
    public void thePictureIsDrawnOnceAtItsScale() {
        Picture picture = new Picture();
        picture.beginRecording(20, 20).drawColor(Color.RED);
        picture.endRecording();
        ScaledPictureDrawable drawable = new ScaledPictureDrawable(picture, 2f, 2f);
        drawable.setBounds(5, 5, 15, 15);
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        // At scale 2 the 20x20 red picture covers 40x40. With bounds starting at (5, 5), pixel
        // (25, 25) lies beyond the 10x10 bounds yet is red, while (2, 2), before the bounds, stays
        // 0.
        assertEquals(Color.RED, bitmap.getPixel(25, 25));
        assertEquals(0, bitmap.getPixel(2, 2));
    }
}
