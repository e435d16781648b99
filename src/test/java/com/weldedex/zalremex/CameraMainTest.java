package com.weldedex.zalremex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CameraMainTest {
    private static Intent route(Intent launch) {
        CameraMain main = Robolectric.buildActivity(CameraMain.class, launch).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void plainLaunchOpensHomeAndCameraActionsOpenTheCameraWithTheirExtras() {
        Intent home = route(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(ZalremexHomeActivity.class.getName(), home.getComponent().getClassName());

        Intent camera = route(new Intent("com.weldedex.camera.action.SELF_CAMERA").putExtra("photoSelectPath", "/a.jpg"));
        assertEquals(ZalremexCamera.class.getName(), camera.getComponent().getClassName());
        assertEquals("/a.jpg", camera.getStringExtra("photoSelectPath"));
    }

    @Test
    public void itemShopDetailLinkIsKeptAndOpenedByHome() {
        Intent home = route(new Intent(Intent.ACTION_VIEW, Uri.parse("zalremex://itemshop/detail?productSeq=101&categorySeq=11")));
        ZalremexHomeActivity homeActivity = Robolectric.buildActivity(ZalremexHomeActivity.class, home).setup().get();
        Intent detail = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(ItemShopDetailDialogActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("productSeq"));
        assertEquals(11, detail.getIntExtra("categorySeq", 0));
    }
}
