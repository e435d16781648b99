/*
 * Robolectric test that opens WebviewActivity with a url extra taken from a string resource,
 * presses back, and expects the activity to finish.
 */
package com.sollara.nextmem.auth.ui.activity.common;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page as the settings' Official page row opens it.
 */
@RunWith(AppTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void backOnALoadedPageLeavesIt() {
        Intent intent = new Intent().putExtra("url", RuntimeEnvironment.getApplication().getString(R.string.FACEBOOK_ZALREMEX_URL));
        // setup() takes the activity through create, start and resume before back is pressed.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        page.onBackPressed();

        assertTrue(page.isFinishing());
    }
}
