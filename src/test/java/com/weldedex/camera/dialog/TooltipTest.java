package com.weldedex.camera.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weldedex.camera.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class TooltipTest {

    @Test
    public void galleryTooltipShowsOnceAndATouchClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tooltip.resetAll(activity);
        // 6 is the gallery's tooltip.
        Tooltip.showTooltipOnce(activity, 6);
        Dialog tooltip = ShadowDialog.getLatestDialog();
        assertTrue(tooltip instanceof Tooltip);
        assertTrue(tooltip.isShowing());

        View decor = tooltip.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(tooltip.isShowing());

        Tooltip.showTooltipOnce(activity, 6);
        assertSame(tooltip, ShadowDialog.getLatestDialog());
    }
}
