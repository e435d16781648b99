// Stand-in for the device's wallpaper service, as a Robolectric shadow of WallpaperManager: the
// wallpaper set is kept in memory. Robolectric's own shadow of the class names a type that
// Android 15's framework lacks, so the class can't load without this one.
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /** The bitmap that the app set last. */
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        return 1;
    }
}
