package com.weldedex.camera.common.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.weldedex.camera.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class EventPopupManagerTest {

    @Test
    public void newVersionPopupOpensTheStoreAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventPopupManager.showNewVersionUpdate(activity);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.weldedex.camera", store.getData().getQueryParameter("id"));
        assertFalse(popup.isShowing());
    }
}
