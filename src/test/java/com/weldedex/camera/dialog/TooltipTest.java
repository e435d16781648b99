/*
 * Checks that the gallery's tooltip dialog appears when PhotoBoxActivity starts, closes on one
 * tap, and is not shown again on the next start. The last check relies on
 * ShadowDialog.getLatestDialog returning the most recently created dialog.
 */
package com.weldedex.camera.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.permission.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class TooltipTest {

    @Test
    public void galleryTooltipShowsOnceAndATouchClosesIt() {
        // setup() runs create, start and resume, so any dialog the activity shows at start exists
        // when this returns.
        Robolectric.buildActivity(PhotoBoxActivity.class,
                Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication())).setup();
        Dialog tooltip = ShadowDialog.getLatestDialog();
        assertTrue(tooltip instanceof Tooltip);
        assertTrue(tooltip.isShowing());

        View decor = tooltip.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The down and up events share the down time `now`, and the up comes 10 ms later, so
        // together they form one tap at (10, 10) in the decor view's coordinates.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(tooltip.isShowing());

        // Shown once: the gallery's next start shows none.
        Robolectric.buildActivity(PhotoBoxActivity.class,
                Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication())).setup();
        // A second Tooltip would be a new object, so sameness with the first proves the second
        // start created no dialog.
        assertSame(tooltip, ShadowDialog.getLatestDialog());
    }
}
