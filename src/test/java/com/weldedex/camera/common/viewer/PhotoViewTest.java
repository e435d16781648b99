/*
 * Checks PhotoView's zoom. A 200x100 bitmap in a 400x400 view is fitted to 400 wide, a double tap
 * moves the scale to the mid step, and reset brings the scale back to 1.
 */
package com.weldedex.camera.common.viewer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weldedex.camera.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PhotoViewTest {

    /**
     * Dispatches a down and an up 40 ms apart at (200, 200), the view's centre, as one tap.
     */
    private static void tap(View view, long time) {
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 200, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 200, 200, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void doubleTapZoomsInStepByStepAndResetFitsThePhotoAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView view = new PhotoView(activity);
        activity.setContentView(view);
        // The view is laid out by hand so it has its 400-pixel size before the bitmap is fitted.
        view.layout(0, 0, 400, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The photo is fitted to the view's width.
        assertEquals(400f, view.getDisplayRect().width(), 0.01f);

        long now = SystemClock.uptimeMillis();
        tap(view, now);
        // A second tap 100 ms after the first falls within the platform's double-tap window, so
        // the pair counts as a double tap.
        tap(view, now + 100);
        assertEquals(view.getMidScale(), view.getScale(), 0.01f);
        assertEquals(400f * view.getMidScale(), view.getDisplayRect().width(), 0.01f);

        view.reset();
        assertEquals(1f, view.getScale(), 0.01f);
    }
}
