/*
 * Checks how ZalremexIntent sorts launch intents under Robolectric. A VIEW intent carrying a
 * zalremex link gives its host, path and query. A SEND intent with the same link still matches the
 * scheme but gives no host or query. Image capture and the self-camera action are flagged as
 * leaving the main path, and a null intent is handled without raising the self-camera flag.
 */
package com.weldedex.zalremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the launcher routes by: which actions go to the camera and which links are kept for
 * the item shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class ZalremexIntentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void itemShopLinksAreReadFromViewIntentsOnly() {
        ZalremexIntent link = new ZalremexIntent(context,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalremex://itemshop/detail?productSeq=12")));
        assertFalse(link.isNonMainAction());
        assertEquals("itemshop", link.getZalremexHost());
        assertEquals("/detail", link.getPath("itemshop"));
        assertEquals("productSeq=12", link.getItemShopQuery("itemshop"));
        // Asking with a host other than the link's own gives no path, so a lookup with the wrong
        // host returns null rather than the itemshop path.
        assertNull(link.getPath("event"));

        ZalremexIntent sent = new ZalremexIntent(context,
                new Intent(Intent.ACTION_SEND, Uri.parse("zalremex://itemshop/detail?productSeq=12")));
        assertTrue(sent.isZalremexScheme());
        assertFalse(sent.isNonMainAction());
        // Only the action differs from the first intent. The null host and query show the link is
        // read for VIEW alone, although isZalremexScheme still matches the URI.
        assertNull(sent.getZalremexHost());
        assertNull(sent.getItemShopQuery("itemshop"));
    }

    @Test
    public void captureAndSelfCameraActionsLeaveTheLauncherPath() {
        assertTrue(new ZalremexIntent(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)).isNonMainAction());
        assertFalse(new ZalremexIntent(context, new Intent(Intent.ACTION_MAIN)).isNonMainAction());
        assertTrue(new ZalremexIntent(context, new Intent("com.weldedex.camera.action.SELF_CAMERA")).isSelfCameraAction());
        // The constructor accepts a null intent, and the check answers false rather than failing.
        assertFalse(new ZalremexIntent(context, null).isSelfCameraAction());
    }
}
