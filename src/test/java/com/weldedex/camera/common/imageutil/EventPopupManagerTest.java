/*
 * Tests the update popup. Shown directly on an activity, its Update button opens a store page for
 * the app's package and closes the dialog. A WebviewActivity started with isNewVer shows the same
 * popup once the server, run for the class by AppServerRule, reports a newer version.
 */
package com.weldedex.camera.common.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.sollara.nextmem.auth.ui.activity.common.WebviewActivity;
import com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest;
import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.BuildConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class EventPopupManagerTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void newVersionPopupOpensTheStoreAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventPopupManager.showNewVersionUpdate(activity);
        // getLatestDialog returns the last dialog Robolectric saw shown, here the update popup.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted to the main looper before the started intent and the
        // dialog state are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the package in its id query parameter.
        assertEquals("com.weldedex.camera", store.getData().getQueryParameter("id"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aScreenOpenedForANewVersionOffersTheUpdateOnceTheServerAnswers() throws Exception {
        String appVersion = BuildConfig.VERSION_NAME;
        // The version is restored in finally, so later tests see the real value even if the wait
        // fails.
        BuildConfig.VERSION_NAME = "3.4.1"; // older than the server's 3.4.2
        try {
            Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("isNewVer", true)).setup();
            // The popup appears only after the server answers, so the test polls for a dialog.
            LoginActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            BuildConfig.VERSION_NAME = appVersion;
        }
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
