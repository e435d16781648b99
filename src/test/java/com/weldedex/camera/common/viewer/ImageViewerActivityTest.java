/*
 * Exercises ImageViewerActivity on photos put both on disk and in a media store provider installed
 * for the test. One long test opens the viewer from the gallery and walks its buttons (details,
 * best mark, wallpaper, print, delete, edit), checking each outcome through shadows and the app's
 * photo table. The others check the details list of a photo with a place and filters, that the
 * swiped-to photo survives a trip to the editor, and that taps toggle the bars. waitFor polls with
 * the main looper idled, so results posted back from loads can land.
 */
package com.weldedex.camera.common.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.photoalbum.DailyPhotoFragment;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.xui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import host.MediaStoreProvider;
import host.ShadowPrintManager;
import host.ShadowWallpaperManager;

@RunWith(AppTestRunner.class)
public class ImageViewerActivityTest {

    /**
     * Checks the condition, idles the main looper and sleeps 10 ms, until the condition holds or
     * 30 seconds pass. The final assert makes a timeout fail the test rather than return quietly.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Puts three photos in the camera folder and the media store, oldest first. */
    private static File[] putPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are granted first so the app's storage permission checks pass.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Installs the test's media store provider so the inserts below and the app's queries
        // reach it.
        MediaStoreProvider.install();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        final File[] files = new File[3];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // A small real JPEG gives the viewer's decoders a picture to load.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, files[i].getPath());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Each photo is taken one second after the one before. Newest first, the order is
            // photo2, photo1, photo0.
            row.put(MediaStore.Images.Media.DATE_TAKEN, 1700000000000L + i * 1000L);
            // The bucket id is the hashCode of the lower-cased folder path, as the platform
            // derives it. All three rows therefore fall in one album.
            row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        return files;
    }

    @Test
    public void viewerOpensFromTheGalleryShowsDetailsMarksBestSetsTheWallpaperPrintsDeletesAndEdits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File[] files = putPhotos();
        // The gallery opens its second photo (newest first: the middle one).
        final PhotoBoxActivity gallery = Robolectric.buildActivity(PhotoBoxActivity.class, Intents.createPhotoBoxIntent(app)).setup().get();
        // Waits for the gallery to load all three rows from the media store.
        waitFor(() -> gallery.photoItems.size() == 3);
        ((DailyPhotoFragment) gallery.getCurrentPage()).onItemClick(null, gallery.photoItems.get(1));
        // The gallery's click starts the viewer. The intent is taken from the shadow instead of
        // being launched.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        // FileProvider keeps the roots of the first test's storage for the whole run.
        intent.setData(Uri.fromFile(files[1]));

        final ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.total_photos);
        final TextView current = (TextView) activity.findViewById(R.id.current_index);
        // The total appears once the viewer has loaded the folder. Index 2 is photo1, the middle
        // photo in newest-first order.
        waitFor(() -> "3".equals(total.getText().toString()));
        assertEquals("2", current.getText().toString());

        activity.onTopBarButtonClick(R.id.btn_photo_info);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The favourite mark puts the photo in the Best album.
        activity.findViewById(R.id.acut).performClick();
        // Polls the app's photo table until this path's row has photo_best set to 1. The row may
        // not exist right after the click, hence the null check.
        waitFor(() -> {
            ContentValues row = PhotoDbHelper.getPhotoRow(activity, files[1].getPath());
            return row != null && "1".equals(row.getAsString("photo_best"));
        });

        // Cleared first, so the assert below proves this click set it.
        ShadowWallpaperManager.wallpaper = null;
        activity.findViewById(R.id.btn_bottom_wallpaper).performClick();
        assertNotNull(ShadowWallpaperManager.wallpaper);

        // Print hands the photo to the print spooler, which writes it as a PDF job.
        activity.findViewById(R.id.btn_bottom_print).performClick();
        // ShadowPrintManager.jobs fills as the spooler writes jobs, and exactly one is expected.
        waitFor(() -> ShadowPrintManager.jobs.size() == 1);
        File job = ShadowPrintManager.jobs.get(0);
        assertTrue(job.getName().endsWith(files[1].getName() + ".pdf"));
        // A PDF file begins with the four bytes %PDF.
        assertEquals("%PDF", new String(Files.readAllBytes(job.toPath()), 0, 4, StandardCharsets.US_ASCII));

        activity.findViewById(R.id.btn_bottom_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete dialog removes the file, and the count drops from 3 to 2.
        waitFor(() -> "2".equals(total.getText().toString()));
        assertFalse(files[1].exists());
        // The next photo takes its place, as the media store reloads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After the reload the index stays at 2, which now holds photo0, the oldest, as the edit
        // intent below confirms.
        assertEquals("2", total.getText().toString());
        assertEquals("2", current.getText().toString());

        activity.findViewById(R.id.btn_bottom_edit).performClick();
        // The edit button starts ZalremexCamera with the shown photo's path as the first
        // photoSelectPath entry.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZalremexCamera.class.getName(), edit.getComponent().getClassName());
        assertEquals(files[0].getPath(), edit.getStringArrayListExtra("photoSelectPath").get(0));
    }

    /** Scrolled to its end, the details of a photo with a place show each row, the one drawn in the map row's view too. */
    @Test
    public void theDetailsOfAPhotoWithAPlaceShowEachRowWhenScrolled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File[] files = putPhotos();
        String path = files[1].getPath();
        ContentValues place = new ContentValues();
        place.put("latitude", 51.5007);
        place.put("longitude", -0.1246);
        // Adds a position to the middle photo's media store row, matched by its _data path, so the
        // details list gains a map row.
        app.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, place, "_data=?", new String[]{path});
        // Taken with the basic lens and saved with filters 1 and 3, as the camera and editor record them.
        PhotoDbHelper.registerPhoto(app, path);
        ContentValues record = new ContentValues();
        record.put("photo_lens", "0");
        record.put("photo_filter", "1,3");
        // Updates the app's own photo row through its content provider, keyed by the URL-encoded
        // path under /path/.
        app.getContentResolver().update(Uri.withAppendedPath(Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/"),
                Uri.encode(path)), record, null, null);

        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(app, ImageViewerActivity.class).setData(Uri.fromFile(files[1]))).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.total_photos);
        waitFor(() -> "3".equals(total.getText().toString()));
        activity.onTopBarButtonClick(R.id.btn_photo_info);
        // The details dialog holds its rows in a ListView with the platform list id.
        final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Rows are filled after a load, so the test waits for an adapter and at least one laid-out
        // child.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Row 2 is the map row and row 4 the filter row. The filter row's text joins the names of
        // filters 1 and 3 with a space.
        assertEquals(app.getString(R.string.detail_map), list.getAdapter().getItem(2));
        assertEquals(app.getString(R.string.detail_filter), list.getAdapter().getItem(4));
        assertEquals(app.getString(R.string.filter_vanilla) + " " + app.getString(R.string.filter_embers),
                ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.detailinfo)).getText().toString());
        // Scrolls 100 pixels at a time, at most 20 times, until the last row is visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A first visible position past 2 means the list scrolled beyond the map row.
        assertTrue(list.getFirstVisiblePosition() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            String label = (String) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            // Rows with an empty label are skipped. Every other visible row must show its title
            // view.
            if (!label.isEmpty()) {
                assertTrue(label, list.getChildAt(i).findViewById(R.id.detailtitle).isShown());
            }
        }
    }

    /** Swiped to another photo, the viewer shows that photo again when it comes back from the editor. */
    @Test
    public void theViewerKeepsThePhotoSwipedToWhenItComesBack() throws Exception {
        File[] files = putPhotos();
        ActivityController<ImageViewerActivity> controller = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class).setData(Uri.fromFile(files[1]))).setup();
        // The controller is kept so the activity can later be taken through stop and restart.
        ImageViewerActivity activity = controller.get();
        final TextView total = (TextView) activity.findViewById(R.id.total_photos);
        TextView current = (TextView) activity.findViewById(R.id.current_index);
        waitFor(() -> "3".equals(total.getText().toString()));
        // Newest first: the oldest photo is the third.
        ((ViewPager) ((ViewGroup) activity.findViewById(R.id.viewer_pager)).getChildAt(0)).setCurrentItem(2);
        // Starts the editor. The lifecycle calls then take the viewer to the background and back.
        activity.findViewById(R.id.btn_bottom_edit).performClick();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The index still reads 3, so the viewer kept the swiped position rather than the photo it
        // was opened with.
        assertEquals("3", current.getText().toString());
        activity.findViewById(R.id.btn_bottom_edit).performClick();
        // Discards the first edit's intent, so the next one read comes from the second click.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(files[0].getPath(), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("photoSelectPath").get(0));
    }

    /** A tap on the photo hides the top and bottom bars and the info button; a second tap brings them back. */
    @Test
    public void aTapOnThePhotoHidesTheBarsAndAnotherBringsThemBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install();
        // A single photo in the app's files folder, and the pager is expected to hold just this
        // one view.
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(app, ImageViewerActivity.class).setData(Uri.fromFile(photo))).setup().get();
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewer_pager)).getChildAt(0);
        // Waits until the pager's one PhotoView has its drawable, so the taps land on a loaded
        // photo.
        waitFor(() -> pager.getChildCount() == 1 && ((PhotoView) pager.getChildAt(0)).getDrawable() != null);
        // The edit button, the close button and the first child of viewer_info stand for the
        // bottom bar, the top bar and the info button.
        View[] bars = {activity.findViewById(R.id.btn_bottom_edit), activity.findViewById(R.id.close),
                ((ViewGroup) activity.findViewById(R.id.viewer_info)).getChildAt(0)};
        // The first tap should hide every bar, and the second should show them again.
        for (boolean shown : new boolean[]{false, true}) {
            long now = SystemClock.uptimeMillis();
            pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
            pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, 20, 0));
            // Advances the looper's clock by one second, so work the tap posted with a delay has
            // run before visibility is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (View bar : bars) {
                assertEquals(shown, bar.isShown());
            }
        }
    }
}
