/*
 * Stores a bitmap through one ImageCacheManager and reads it back through a second one built
 * afterwards. The read therefore does not rely on the first instance's fields. A URL that was
 * never stored gives null.
 */
package com.weldedex.zalremex.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class ImageCacheManagerTest {
    @Test
    public void aCachedImageIsReadBackFromDiskByALaterCache() {
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(10, 120, 240));
        new ImageCacheManager(RuntimeEnvironment.getApplication()).putBitmap("http://127.0.0.1/banner.png", image);

        ImageCacheManager later = new ImageCacheManager(RuntimeEnvironment.getApplication());
        Bitmap read = later.getBitmap("http://127.0.0.1/banner.png");

        assertNotNull(read);
        assertEquals(8, read.getWidth());
        // The image is a single solid colour, so the pixel at (3, 3) stands for the whole image.
        // An exact match means the colour survived the round trip unchanged.
        assertEquals(Color.rgb(10, 120, 240), read.getPixel(3, 3));
        assertNull(later.getBitmap("http://127.0.0.1/other.png"));
    }
}
