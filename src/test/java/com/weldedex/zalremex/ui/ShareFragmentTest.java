/*
 * Tests the image viewer's Share list and the event guide shown over it. Both tests go through
 * openShare. It writes a JPEG and registers Facebook and Instagram as handlers for image sends
 * with the package manager. It then opens ImageViewerActivity on the photo, waits for the photo
 * count to read 1 and taps the upload button. The first test clicks list rows and reads the
 * intents started. The second test puts an event in the event cache before opening the list and
 * empties the cache in finally, so the event does not reach later tests.
 */
package com.weldedex.zalremex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.viewer.ImageViewerActivity;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.sns.share.PromotionDialogTest;
import com.weldedex.xui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.MediaStoreProvider;

@RunWith(AppTestRunner.class)
public class ShareFragmentTest {
    /** The viewer's Share lists the apps: Facebook gets the photo itself, Instagram's goes to the editor first, More opens the chooser. */
    @Test
    public void theViewersShareSendsThePhotoToTheAppChosen() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shared.jpg");
        ImageViewerActivity viewer = openShare(photo);
        // The list lives in the fragment added under the tag "share".
        ShareFragment share = (ShareFragment) viewer.getSupportFragmentManager().findFragmentByTag("share");
        ListView list = (ListView) share.getView().findViewById(R.id.list_favorite);

        // Position 0 is expected to be Facebook, whose row sends the photo straight to that app.
        list.performItemClick(null, 0, 0);
        Intent facebook = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        // This class name is the package name plus ".ShareActivity", as built for the fake app in
        // openShare.
        assertEquals("com.facebook.katana.ShareActivity", facebook.getComponent().getClassName());
        assertEquals("image/*", facebook.getType());

        list.performItemClick(null, 1, 1);
        Intent instagram = shadowOf(viewer).getNextStartedActivity();
        // Instagram's row does not send the photo. It starts the camera activity with workingType
        // "instashare" and the photo's path as the first item of photoSelectPath.
        assertEquals(ZalremexCamera.class.getName(), instagram.getComponent().getClassName());
        assertEquals("instashare", instagram.getStringExtra("workingType"));
        assertEquals(photo.getPath(), instagram.getStringArrayListExtra("photoSelectPath").get(0));

        // The last position is More, whatever number of app rows comes before it.
        list.performItemClick(null, list.getCount() - 1, 0);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** A share event's guide over the Facebook row shows its whole message, wrapped within the screen's width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, 720x1280 px
    public void aShareEventsGuideShowsItsWholeMessageOnTheScreen() throws Exception {
        CommonEventInfo event = new CommonEventInfo();
        event.setEventType("2");
        event.setTitle("Share event");
        event.setContent("Share your photo on Facebook with #zalremex this week and get the Spring Flower sticker set free");
        // The two dates span 2000 to 2999, so the current clock falls between them on any run.
        event.setsDate("2000-01-01 00:00:00");
        event.seteDate("2999-12-31 00:00:00");
        // Called with no events in finally, which empties the cache again even if an assertion
        // fails.
        PromotionDialogTest.cacheEvents(event);
        try {
            openShare(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/event.jpg"));
            // The guide is the most recent popup window the application showed.
            PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView message = (TextView) guide.getContentView().findViewById(R.id.msg);
            assertTrue(guide.isShowing());
            // The screen is 720 px wide under the config above, so the popup must fit within that.
            assertTrue(guide.getWidth() <= RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels);
            // More than one line shows that the long message wrapped rather than running off the
            // screen.
            assertTrue(message.getLineCount() > 1);
            // The message's bottom inside the popup's height shows that no line is cut off.
            assertTrue(message.getBottom() <= guide.getHeight());
        } finally {
            PromotionDialogTest.cacheEvents();
        }
    }

    /** The viewer on a photo, with Facebook and Instagram taking images, and its Share list opened. */
    private static ImageViewerActivity openShare(File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the viewer starts, since it reads the photo from
        // external storage.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MediaStoreProvider.install();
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

        // The photo is passed as a file URI in the intent's data.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(app, ImageViewerActivity.class).setData(Uri.fromFile(photo))).setup().get();
        TextView total = (TextView) viewer.findViewById(R.id.total_photos);
        LoginActivityTest.waitFor(() -> "1".equals(total.getText().toString())); // the viewer's photo list loads in the background
        // The upload button opens the Share list. Idling runs the posted work that shows the
        // fragment before the caller looks it up.
        viewer.findViewById(R.id.btn_bottom_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }
}
