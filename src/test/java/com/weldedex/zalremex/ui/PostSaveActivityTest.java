/*
 * Checks the screen shown after a save. One JPEG is written to external storage and registered
 * through the content resolver, and the stored save count is set to 2. The post-save screen is
 * then started from the intent the navigator produces. The test waits for the preview to load,
 * checks that the preview is centred, and checks the intents that the share and review buttons
 * start.
 */
package com.weldedex.zalremex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.xui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.MediaStoreProvider;

@RunWith(AppTestRunner.class)
public class PostSaveActivityTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void thirdSaveShowsTheNewestPhotoSharesItAndLinksToTheReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the insert below, which writes the photo's row through the content
        // resolver to the media store's URI.
        MediaStoreProvider.install();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/saved.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 30 px wide by 40 px tall, a portrait photo, so the preview should be narrower than
            // its parent and the centring check means something.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        // The path stored here is the value the preview's tag must later equal.
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        AppPreferences.setSaveTimesNew(app, 2);

        // A plain activity stands in as the caller, so the intent the navigator starts is captured
        // and not launched.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ItemShopNavigator.openPostSave(editor, false);
        // openPostSave starts the screen for a result, so the intent is read from the for-result
        // queue rather than the plain one.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        PostSaveActivity post = Robolectric.buildActivity(PostSaveActivity.class, intent).setup().get();
        View image = post.findViewById(R.id.save_image);
        // Polls for up to 30 s. Each pass runs whatever was posted to the main looper, then sleeps
        // 10 ms so background loading can go on. It stops as soon as the preview's tag under
        // R.id.save_image is set.
        for (long end = System.currentTimeMillis() + 30_000; image.getTag(R.id.save_image) == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(photo.getPath(), image.getTag(R.id.save_image));
        // the portrait photo's preview stands in the middle of the screen's width
        shadowOf(Looper.getMainLooper()).idle();
        int width = ((View) image.getParent()).getWidth();
        assertTrue(image.getWidth() > 0 && image.getWidth() < width);
        // Left gap equals right gap within 1 px, allowing for rounding when the width is split.
        assertEquals(width - image.getRight(), image.getLeft(), 1);

        post.findViewById(R.id.save_share_etc).performClick();
        // The share button starts a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());

        post.findViewById(R.id.save_review_icon).performClick();
        // The review icon opens a link with the market scheme.
        assertEquals("market", shadowOf(post).getNextStartedActivity().getData().getScheme());
    }
}
