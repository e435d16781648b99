/*
 * Loads an AdmobBannerAd that never fills, under the plain Application, and checks the failure
 * path. The listener gets an error beginning "Admob error", and the slot holds one child, which is
 * hidden.
 */
package com.weldedex.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class AdmobBannerAdTest {

    @Test
    public void bannerThatNeverFillsLeavesItsSlotEmptyAndReportsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        AdmobBannerAd banner = new AdmobBannerAd(activity, "2", "1", 0, 0);
        banner.setContainer(slot);
        // A one-element array lets the anonymous listener store the message it receives.
        final String[] error = new String[1];
        banner.setListener(new AdListener() {
            @Override
            public void onError(String errorMsg) {
                error[0] = errorMsg;
            }
        });
        banner.load();
        // Idling runs the load's posted callbacks before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // If onError never ran, error[0] is still null and startsWith throws NullPointerException,
        // so a missing callback fails the test as well.
        assertTrue(error[0].startsWith("Admob error"));
        assertEquals(1, slot.getChildCount());
        assertEquals(View.GONE, slot.getChildAt(0).getVisibility());
    }
}
