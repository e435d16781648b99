/*
 * Checks that each of the four shortcut activities, once set up with a photoSelectPath extra,
 * starts ZalremexCamera. Each should pass its own workingType from the table and forward the path
 * unchanged. No click is needed: the camera intent must already be started after setup.
 */
package com.weldedex.zalremex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.ZalremexCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ShortcutActivitiesTest {
    @Test
    public void eachShortcutStartsTheCameraWithItsWorkingType() {
        Object[][] shortcuts = {
                {ShortcutCollageActivity.class, "collage"}, {ShortcutFilterActivity.class, "filter"},
                {ShortcutInstafitActivity.class, "instafit"}, {ShortcutStickerActivity.class, "sticker"}};
        for (Object[] shortcut : shortcuts) {
            // The cast is unchecked because the table holds classes as plain Objects.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) shortcut[0],
                    new Intent().putExtra("photoSelectPath", "/a.jpg")).setup().get();
            Intent camera = shadowOf(activity).getNextStartedActivity();
            assertEquals(ZalremexCamera.class.getName(), camera.getComponent().getClassName());
            assertEquals(shortcut[1], camera.getStringExtra("workingType"));
            assertEquals("/a.jpg", camera.getStringExtra("photoSelectPath"));
        }
    }
}
