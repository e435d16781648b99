package com.weldedex.zalremex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.viewer.ImageViewerActivity;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.xui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.MediaStoreProvider;

@RunWith(AppTestRunner.class)
public class ShareFragmentTest {
    /** The viewer's Share lists the apps: Facebook gets the photo itself, Instagram's goes to the editor first, More opens the chooser. */
    @Test
    public void theViewersShareSendsThePhotoToTheAppChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MediaStoreProvider.install();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shared.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (String packageName : new String[]{"com.facebook.katana", "com.instagram.android"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = packageName;
            info.activityInfo.name = packageName + ".ShareActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(app, ImageViewerActivity.class).setData(Uri.fromFile(photo))).setup().get();
        viewer.findViewById(R.id.btn_bottom_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareFragment share = (ShareFragment) viewer.getSupportFragmentManager().findFragmentByTag("share");
        ListView list = (ListView) share.getView().findViewById(R.id.list_favorite);

        list.performItemClick(null, 0, 0);
        Intent facebook = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana.ShareActivity", facebook.getComponent().getClassName());
        assertEquals("image/*", facebook.getType());

        list.performItemClick(null, 1, 1);
        Intent instagram = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ZalremexCamera.class.getName(), instagram.getComponent().getClassName());
        assertEquals("instashare", instagram.getStringExtra("workingType"));
        assertEquals(photo.getPath(), instagram.getStringArrayListExtra("photoSelectPath").get(0));

        list.performItemClick(null, list.getCount() - 1, 0);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
