/*
 * Sets the app's live wallpaper through WallpaperHost and checks that its engine filled the screen
 * with the background drawable, comparing the centre pixel and the top-left corner.
 */
package com.weldedex.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldedex.xui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    @Test
    public void pickedLiveWallpaperDrawsItsBackgroundOverTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap screen = WallpaperHost.show(app);
        Bitmap background = BitmapFactory.decodeResource(app.getResources(), R.drawable.zalremex_bg);

        // Each bitmap is sampled at its own centre, since the decoded drawable and the screen need
        // not have the same size.
        int expected = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        assertEquals(expected, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        assertEquals(background.getPixel(0, 0), screen.getPixel(0, 0));
    }
}
