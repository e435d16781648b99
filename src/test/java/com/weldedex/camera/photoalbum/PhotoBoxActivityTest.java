/*
 * Drives the gallery activity's daily timeline, pick modes, album chooser and people tab under
 * Robolectric, against media rows that each test inserts itself. Before each test, putPhotos
 * writes three camera photos as JPEG files and inserts a media row for each. open and waitFor then
 * idle the main looper until the activity's background loading has filled photoItems. Tests act
 * through fragment callbacks and button clicks, confirm dialogs found with
 * ShadowDialog.getLatestDialog, and check the result on disk, in the media store, in PhotoDbHelper
 * records, or in pixels drawn into a bitmap. NATIVE graphics mode makes that drawing and decoding
 * real.
 */
package com.weldedex.camera.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.database.Cursor;

import com.weldedex.camera.photoalbum.data.AlbumItem;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.ThumbnailImageView;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.MediaSaver;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.xui.R;

import com.weldedex.camera.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import host.MediaStoreProvider;

@RunWith(AppTestRunner.class)
public class PhotoBoxActivityTest {
    /**
     * Holds the three seeded files in index order, so photos.get(i) is DCIM/Camera/photo<i>.jpg.
     */
    private final ArrayList<File> photos = new ArrayList<>();

    /** Puts three photos in the camera folder and the media store, as the start runner's photo step does. */
    @Before
    public void putPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the shadow application before any activity is
        // built.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Installed before the inserts below, which go through the content resolver to
        // EXTERNAL_CONTENT_URI.
        MediaStoreProvider.install();
        for (int i = 0; i < 3; i++) {
            photos.add(putPhoto(i));
        }
    }

    private static File putPhoto(int i) throws Exception {
        // A transparent fill has RGB 0,0,0, and JPEG keeps no alpha, so these photos decode as
        // black. The move test relies on this to tell them from white ones.
        return putPhoto("Camera", i, Color.TRANSPARENT);
    }

    /**
     * Writes a 40x30 JPEG of one color to DCIM/<folder>/photo<i>.jpg and inserts a matching media
     * row. An existing file at that path is truncated and overwritten, which later tests use to
     * put a new picture at an old path.
     */
    private static File putPhoto(String folder, int i, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        File file = new File(dir, "photo" + i + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, and both grow with i, so a
        // higher index is newer. For example, i = 2 gives 1700000002000 ms and 1700000002 s.
        row.put(MediaStore.Images.Media.DATE_TAKEN, 1700000000000L + i * 1000L);
        row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L + i);
        // The bucket id is the hash of the lower-cased folder path, written as a string, so photos
        // in the same folder share one bucket.
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** Idles the main looper until the background work that the condition waits for is done. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass runs pending main-looper tasks and then sleeps 10 ms so background threads can
        // post results. The loop stops once the condition holds or 30 s have passed.
        for (long end = System.currentTimeMillis() + 30_000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Calls the condition once more, so a timeout fails here instead of returning quietly. Any
        // side effect in the condition, such as advancing the clock, therefore runs at least
        // twice.
        assertTrue(condition.call());
    }

    private static PhotoBoxActivity open(Intent intent) throws Exception {
        final PhotoBoxActivity activity = Robolectric.buildActivity(PhotoBoxActivity.class, intent).setup().get();
        // Waits for exactly three items, so open only suits tests whose media store holds just the
        // three seeded photos.
        waitFor(() -> activity.photoItems.size() == 3);
        return activity;
    }

    @Test
    public void galleryShowsAllPhotosAndDeletesTheOnesSelectedByLongPress() throws Exception {
        final PhotoBoxActivity activity = open(Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication()));
        ThumbImageItem item = activity.photoItems.get(0);
        DailyPhotoFragment daily = (DailyPhotoFragment) activity.getCurrentPage();
        // A long press on a thumbnail enters select mode and selects that photo. The null view
        // argument is accepted here.
        daily.onItemLongClick(null, item);
        assertTrue(activity.isSelectMode());

        // Delete first asks for confirmation. Pressing the dialog's positive button starts the
        // deletion, which finishes in the background, hence the wait for two items.
        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.photoItems.size() == 2);
        assertFalse(new File(item.path).exists());
        assertFalse(activity.isSelectMode());
    }

    @Test
    public void dailyTimelineScrollsUnderItsPinnedDateHeaderWithoutTheEmptyText() throws Exception {
        // Adds 27 more photos to the three from putPhotos, for 30 in all, all in the camera
        // folder.
        for (int i = 3; i < 30; i++) {
            putPhoto(i);
        }
        final PhotoBoxActivity activity = Robolectric.buildActivity(PhotoBoxActivity.class,
                Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(() -> activity.photoItems.size() == 30);
        View page = activity.getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(android.R.id.list);
        // A date header and ten rows of three, laid out at the next frames.
        waitFor(() -> {
            // Each pass advances the clock 20 ms so layout frames run. With three photos per row,
            // 30 photos give 10 rows plus one date header, which makes 11 entries.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getCount() == 11 && list.getLastVisiblePosition() > 0;
        });
        // Scrolled past the date header, the list pins a copy of it at the top.
        list.scrollListBy(list.getHeight() / 2);
        // Half the list height is enough to push position 0, the date header, off the top.
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertFalse(page.findViewById(R.id.emptytv).isShown());
    }

    /** The collage editor's intent for one slot, then a multiple pick with a limit of two. */
    @Test
    public void pickModeReturnsOnePhotoOrSeveralUpToTheLimit() throws Exception {
        // from = 3 with a collage sub-type and isMultiple false asks for a single photo, so one
        // tap must finish the activity with that path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBoxActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("collageSubType", "collage_grid_image_selection");
        intent.putExtra("zalremex.gallery.extra.isMultiple", false);
        PhotoBoxActivity activity = open(intent);
        ThumbImageItem item = activity.photoItems.get(1);
        ((DailyPhotoFragment) activity.getCurrentPage()).onItemClick(null, item);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the chosen paths as a string array list under photoSelectPath, even
        // when only one is chosen.
        assertEquals(item.path, shadowOf(activity).getResultIntent().getStringArrayListExtra("photoSelectPath").get(0));

        // The same intent is reused with a limit of two, so this open builds a fresh activity in
        // multiple-pick mode.
        intent.putExtra("zalremex.gallery.extra.isMultiple", true);
        intent.putExtra("zalremex.gallery.extra.maxSelectedCount", 2);
        activity = open(intent);
        DailyPhotoFragment daily = (DailyPhotoFragment) activity.getCurrentPage();
        for (ThumbImageItem each : activity.photoItems) {
            daily.onItemClick(null, each);
        }
        // The third is refused with a message.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Done returns only the photos that were accepted. The refused third never joins them.
        activity.findViewById(R.id.btn_done).performClick();
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("photoSelectPath");
        assertEquals(2, paths.size());
        // Paths come back in tap order, so index 1 is photoItems.get(1), the second one tapped.
        assertEquals(activity.photoItems.get(1).path, paths.get(1));
    }

    /** A tap on a thumbnail in a pick of several photos (a collage's) draws the check on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void multiplePickDrawsTheCheckOnAPickedPhoto() throws Exception {
        // A multiple pick with no limit, so the first tap on any thumbnail selects it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBoxActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("zalremex.gallery.extra.isMultiple", true);
        PhotoBoxActivity activity = open(intent);
        final ThumbImageItem item = activity.photoItems.get(0);
        ThumbnailImageView thumb = shownThumb(activity, each -> each == item);
        thumb.performClick();

        Bitmap drawn = drawn(thumb);
        Bitmap check = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pic_check_tab);
        // These coordinates put the check's top at paddingTop and its right edge half of
        // paddingRight in from the view's edge. For example, a width of 100, paddingRight of 20
        // and a check 30 wide give x = 100 - 10 - 15 = 75.
        int x = thumb.getWidth() - thumb.getPaddingRight() / 2 - check.getWidth() / 2;
        int y = thumb.getPaddingTop() + check.getHeight() / 2;
        assertEquals(check.getPixel(check.getWidth() / 2, check.getHeight() / 2), drawn.getPixel(x, y));
    }

    /** A new photo at the path that a moved or deleted one left shows its own picture, not the one shown there before. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPhotoAtAnOldPhotosPathShowsItsOwnPicture() throws Exception {
        // Photo 2 is replaced in place: its row is deleted, a white file is written at the same
        // path, and a new row is inserted.
        final String path = photos.get(2).getPath();
        PhotoBoxActivity activity = open(Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication()));
        final long oldRow = shownThumb(activity, each -> each.path.equals(path)).getItem().id;
        // Removing the row while the activity is open lets the gallery see the path leave and come
        // back with a different row id.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
        putPhoto("Camera", 2, Color.WHITE);
        ThumbnailImageView thumb = shownThumb(activity, each -> each.path.equals(path) && each.id != oldRow);
        // The old file was black, so a white center pixel shows that the new file's pixels were
        // decoded, not earlier ones.
        assertEquals(Color.WHITE, drawn(thumb).getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
    }

    /** A photo that failed to load and is then written whole shows no dark frame of the failure around it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThumbnailThatLoadsAfterAFailureShowsNoDarkFrame() throws Exception {
        final String path = photos.get(2).getPath();
        // Three bytes are not a JPEG, so decoding this file fails and its item is marked with
        // error.
        Files.write(photos.get(2).toPath(), new byte[]{1, 2, 3});
        PhotoBoxActivity activity = open(Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication()));
        // findFirst().get() throws if no loaded item has this path.
        final ThumbImageItem broken = activity.photoItems.stream().filter(each -> each.path.equals(path)).findFirst().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return broken.error;
        });
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
        putPhoto("Camera", 2, Color.WHITE);
        ThumbnailImageView thumb = shownThumb(activity, each -> each.path.equals(path) && each != broken);
        // Transparent at (0, 0) means nothing is painted over the thumbnail's corner after the
        // good file loads.
        assertEquals(Color.TRANSPARENT, drawn(thumb).getPixel(0, 0));
    }

    /** Waits until the daily list shows the photo that pick names, drawn, and returns its view. */
    private static ThumbnailImageView shownThumb(PhotoBoxActivity activity, Predicate<ThumbImageItem> pick) throws Exception {
        // Only row views attached to the list are scanned, so the wanted photo must be on screen.
        final ListView list = (ListView) activity.getCurrentPage().getView().findViewById(android.R.id.list);
        // A one-element array lets the lambda hand back the view it finds.
        final ThumbnailImageView[] thumb = new ThumbnailImageView[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Cleared on each pass so that a recycled view now holding another item is not
            // returned stale. If several views match, the last one scanned wins.
            thumb[0] = null;
            for (int row = 0; row < list.getChildCount(); row++) {
                View child = list.getChildAt(row);
                for (int i = 0; child instanceof ViewGroup && i < ((ViewGroup) child).getChildCount(); i++) {
                    View view = ((ViewGroup) child).getChildAt(i);
                    if (view instanceof ThumbnailImageView && ((ThumbnailImageView) view).getItem() != null
                            && pick.test(((ThumbnailImageView) view).getItem())) {
                        thumb[0] = (ThumbnailImageView) view;
                    }
                }
            }
            // Besides a match, the wait also needs that item's flagged set.
            return thumb[0] != null && thumb[0].getItem().flagged;
        });
        return thumb[0];
    }

    /**
     * Draws the view at its current size into an ARGB bitmap. The view must already be laid out,
     * since Bitmap.createBitmap rejects a width or height of 0.
     */
    private static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * Opens the album chooser from the title, renames the camera folder (first to an empty name,
     * which is refused, then to Beach), and finally deletes it.
     */
    @Test
    public void albumChooserRenamesAndDeletesAFolderAndRefusesAnEmptyName() throws Exception {
        final PhotoBoxActivity activity = open(Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication()));
        // Tapping the title adds the chooser fragment under the tag "album", and idling the looper
        // lets the transaction commit before the lookup.
        activity.findViewById(R.id.album_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlbumSelectDialog chooser = (AlbumSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("album");
        final ListView albums = (ListView) chooser.getView().findViewById(R.id.list);
        // All, Best, Self, then the camera folder.
        waitFor(() -> albums.getAdapter().getCount() == 4);

        // oldDir is DCIM/Camera, and newDir is DCIM/Beach beside it.
        File oldDir = photos.get(0).getParentFile();
        File newDir = new File(oldDir.getParentFile(), "Beach");
        for (String name : new String[]{"", "Beach"}) {
            // Position 3 is the camera folder, after the three built-in albums.
            chooser.onItemLongClick(albums, null, 3, 0);
            // The menu item is built with only its title set, to the rename string.
            chooser.onMenuItemClick(new RoboMenuItem().setTitle(activity.getString(R.string.gallery_rename)));
            AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.input_box)).setText(name);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A refusal leaves nothing to wait for, so the loop idles for a fixed 50 passes of
            // about 10 ms each, then checks that the photo has not moved.
            if (name.isEmpty()) {
                for (int i = 0; i < 50; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                assertTrue(photos.get(0).exists());
            }
        }
        // Waiting on both the first and the last photo, and then on the old folder disappearing,
        // covers a move that runs file by file in the background.
        waitFor(() -> new File(newDir, photos.get(0).getName()).exists());
        waitFor(() -> new File(newDir, photos.get(2).getName()).exists());
        waitFor(() -> !oldDir.exists()); // the move drops the emptied folder after the last photo's rows
        assertFalse(photos.get(0).exists());
        // All three rows now carry Beach as their bucket name.
        try (Cursor moved = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "bucket_display_name = ?", new String[]{"Beach"}, null)) {
            assertEquals(3, moved.getCount());
        }

        // Position 3 shows the new name only after the chooser reloads its list.
        waitFor(() -> "Beach".equals(((AlbumItem) albums.getAdapter().getItem(3)).mName));
        chooser.onItemLongClick(albums, null, 3, 0);
        chooser.onMenuItemClick(new RoboMenuItem().setTitle(activity.getString(R.string.gallery_deletealbum)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !newDir.exists());
        // This query has no selection, so it counts every image row left in the store. Zero means
        // that deleting the album removed all three rows.
        try (Cursor left = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    /** The camera folder's row, drawn in a row view that showed the All album's badge, shows no badge. */
    @Test
    public void albumChooserShowsNoBadgeOnTheCameraFolderInARecycledRow() throws Exception {
        // Checks that a row view reused by the album adapter is reset rather than keeping old
        // state.
        PhotoBoxActivity activity = open(Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication()));
        activity.findViewById(R.id.album_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlbumSelectDialog chooser = (AlbumSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("album");
        final ListView albums = (ListView) chooser.getView().findViewById(R.id.list);
        waitFor(() -> albums.getAdapter().getCount() == 4);
        // The All album's row view is passed as convertView for position 3, so the adapter must
        // hide a badge that the earlier row may have shown.
        View row = albums.getAdapter().getView(3, albums.getAdapter().getView(0, null, albums), albums);
        assertEquals(View.GONE, row.findViewById(R.id.badge).getVisibility());
    }

    /** Two photos moved into an album that holds one of their names: each stays, with its media row and photo record. */
    @Test
    public void movingPhotosIntoAnAlbumKeepsTheAlbumsPhotoOfTheSameName() throws Exception {
        // Trip already holds a white photo0.jpg. Moving camera photos 0 and 1 there means one name
        // clashes and the other does not.
        Application app = RuntimeEnvironment.getApplication();
        File own = putPhoto("Trip", 0, Color.WHITE);
        for (File photo : new File[]{own, photos.get(0), photos.get(1)}) {
            PhotoDbHelper.registerPhoto(app, photo.getPath());
        }
        // photo_idx is read before the move so that the records can be checked afterwards for
        // being kept rather than recreated.
        String ownRecord = PhotoDbHelper.getPhotoRow(app, own.getPath()).getAsString("photo_idx");
        String movedRecord = PhotoDbHelper.getPhotoRow(app, photos.get(0).getPath()).getAsString("photo_idx");
        final PhotoBoxActivity activity = Robolectric.buildActivity(PhotoBoxActivity.class,
                Intents.createPhotoBoxIntent(app)).setup().get();
        waitFor(() -> activity.photoItems.size() == 4);
        DailyPhotoFragment daily = (DailyPhotoFragment) activity.getCurrentPage();
        // Iterates over a copy, so any change to photoItems during the long presses cannot break
        // the loop.
        for (ThumbImageItem item : new ArrayList<>(activity.photoItems)) {
            if (item.path.equals(photos.get(0).getPath()) || item.path.equals(photos.get(1).getPath())) {
                daily.onItemLongClick(null, item);
            }
        }
        activity.findViewById(R.id.btn_move).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first entry in the move dialog's list opens the album chooser, and idling lets its
        // fragment attach.
        shadowOf(Looper.getMainLooper()).idle();
        AlbumSelectDialog chooser = (AlbumSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("album");
        final ListView albums = (ListView) chooser.getView().findViewById(R.id.list);
        // Camera, then Trip: a move lists no built-in album.
        waitFor(() -> albums.getAdapter().getCount() == 2);
        // A move lists only the camera folder and Trip, so position 1 is Trip.
        chooser.onItemClick(albums, null, 1, 0);

        // The clashing photo0.jpg is saved as photo0_1.jpg, while photo1.jpg keeps its name.
        File moved = new File(own.getParentFile(), "photo0_1.jpg");
        // the move's rows and records are written before its toast
        waitFor(() -> activity.photoItems.size() == 4 && "2 photo(s) moved to Trip.".equals(ShadowToast.getTextOfLatestToast()));
        // Trip's own photo is still white and the moved one decodes black, so neither file
        // overwrote the other.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(own.getPath()).getPixel(0, 0));
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(moved.getPath()).getPixel(0, 0));
        assertTrue(new File(own.getParentFile(), photos.get(1).getName()).exists());
        // Sorted by _data, photo0.jpg comes before photo0_1.jpg because '.' (0x2E) sorts before
        // '_' (0x5F). The third row is photo1.jpg.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "bucket_display_name = ?", new String[]{"Trip"}, "_data")) {
            assertEquals(3, rows.getCount());
            rows.moveToFirst();
            assertEquals(own.getPath(), rows.getString(0));
            rows.moveToNext();
            assertEquals(moved.getPath(), rows.getString(0));
        }
        // Both records keep their photo_idx. The moved photo's record is found at its new, renamed
        // path.
        assertEquals(ownRecord, PhotoDbHelper.getPhotoRow(app, own.getPath()).getAsString("photo_idx"));
        assertEquals(movedRecord, PhotoDbHelper.getPhotoRow(app, moved.getPath()).getAsString("photo_idx"));
    }

    /** The sub-list shows a photo that it moved into an album holding one of its name where it went, not the album's. */
    @Test
    public void subListShowsAPhotoMovedBesideOneOfItsNameAtItsNewPath() throws Exception {
        // The sub-list starts with one path, camera photo 0, and Trip already holds a photo0.jpg.
        Application app = RuntimeEnvironment.getApplication();
        File own = putPhoto("Trip", 0, Color.WHITE);
        Intent intent = new Intent(app, PhotoBoxSubListActivity.class);
        intent.putStringArrayListExtra("photoSelectPath", new ArrayList<>(Collections.singletonList(photos.get(0).getPath())));
        PhotoBoxSubListActivity activity = Robolectric.buildActivity(PhotoBoxSubListActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        // A click on position 0 with a bare View selects that photo for the move.
        activity.onItemClick(grid, new View(activity), 0, 0);
        activity.findViewById(R.id.btn_move).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button of the move dialog opens the album chooser in this screen.
        shadowOf(Looper.getMainLooper()).idle();
        AlbumSelectDialog chooser = (AlbumSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("album");
        final ListView albums = (ListView) chooser.getView().findViewById(R.id.list);
        // Camera, then Trip.
        waitFor(() -> albums.getAdapter().getCount() == 2);
        chooser.onItemClick(albums, null, 1, 0);
        final String moved = new File(own.getParentFile(), "photo0_1.jpg").getPath();
        // The grid's items are path strings, and the first must become the renamed path
        // photo0_1.jpg in Trip.
        waitFor(() -> moved.equals(grid.getAdapter().getItem(0)));
    }

    /** A photo that the app saves, as the camera and the editor do, is listed under its folder. */
    @Test
    public void aPhotoThatTheAppSavesIsListedAsTheAlbumOfItsFolder() throws Exception {
        // The saved file goes to the public Pictures folder, which is outside DCIM/Camera.
        File dir = StorageVolumes.getPublicPicturesDir();
        MediaSaver.insertImage(RuntimeEnvironment.getApplication().getContentResolver(), "shot", System.currentTimeMillis(), null,
                dir.getPath(), "shot.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null, false);
        final PhotoBoxActivity activity = Robolectric.buildActivity(PhotoBoxActivity.class,
                Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication())).setup().get();
        activity.findViewById(R.id.album_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlbumSelectDialog chooser = (AlbumSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("album");
        final ListView albums = (ListView) chooser.getView().findViewById(R.id.list);
        // All, Best, Self, the app's own folder first, then the camera folder.
        waitFor(() -> albums.getAdapter().getCount() == 5);
        // The app's folder is listed at position 3, ahead of the camera folder, under the folder's
        // own name.
        assertEquals(dir.getName(), ((AlbumItem) albums.getAdapter().getItem(3)).mName);
    }

    /** With the camera settings' "Gallery opens with" on this app's photos, the gallery opens on the app's own folder. */
    @Test
    public void theGalleryOpensOnTheAppsFolderWhenTheSettingSaysSo() throws Exception {
        // The same saved photo as above, but here the gallery's starting album comes from the
        // camera settings.
        Application app = RuntimeEnvironment.getApplication();
        File dir = StorageVolumes.getPublicPicturesDir();
        MediaSaver.insertImage(app.getContentResolver(), "shot", System.currentTimeMillis(), null,
                dir.getPath(), "shot.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null, false);
        CameraSettings settings = SettingPrefs.reload(app);
        // With galleryStart set to 1, the gallery opens on the app's own folder.
        settings.galleryStart = 1;
        SettingPrefs.save(app, settings);
        // The setting is restored to 0 in finally, so it goes back even when an assertion fails.
        try {
            final PhotoBoxActivity activity = Robolectric.buildActivity(PhotoBoxActivity.class,
                    Intents.createPhotoBoxIntent(app)).setup().get();
            waitFor(() -> !activity.photoItems.isEmpty());
            // Only the one saved photo is listed. The three camera photos are in another folder.
            assertEquals(1, activity.photoItems.size());
            assertEquals(new File(dir, "shot.jpg").getPath(), activity.photoItems.get(0).path);
            assertEquals(dir.getName(), ((TextView) activity.findViewById(R.id.album_title)).getText().toString());
        } finally {
            settings.galleryStart = 0;
            SettingPrefs.save(app, settings);
        }
    }

    /** The first photo shows a face (NASA's portrait of an astronaut, from Debian's scikit-image data). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void peopleScanFindsTheFaceAndTheTabListsItWithoutAReload() throws Exception {
        // Photo 0 is overwritten with the face picture, while photos 1 and 2 stay plain black.
        final String person = photos.get(0).getPath();
        // A relative name resolves against this class's package, so face.jpg is read from
        // com/weldedex/camera/photoalbum on the test classpath.
        try (InputStream face = getClass().getResourceAsStream("face.jpg")) {
            Files.copy(face, photos.get(0).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        final PhotoBoxActivity activity = open(Intents.createPhotoBoxIntent(RuntimeEnvironment.getApplication()));
        // The people tab is opened by a click, and idling lets its fragment become the current
        // page.
        activity.findViewById(R.id.tab_people).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PeopleFragment people = (PeopleFragment) activity.getCurrentPage();
        people.getView().findViewById(R.id.start_face_scan).performClick();

        waitFor(() -> "Face scan finished.".equals(ShadowToast.getTextOfLatestToast()));
        // each photo's type is written on a thread of its own (PhotoDbHelper.updatePersonType)
        waitFor(() -> people.getItems().size() == 1
                && "O".equals(PhotoDbHelper.getPhotoRow(activity, photos.get(1).getPath()).getAsString("photo_persontype")));
        // The face photo is listed without reopening the activity, and it is the only one.
        assertEquals(person, people.getItems().get(0).path);
        // Waiting on both the list and photo 1's record first means the per-photo type writes have
        // landed before "P" is read here.
        assertEquals("P", PhotoDbHelper.getPhotoRow(activity, person).getAsString("photo_persontype"));
        assertFalse(people.getView().findViewById(R.id.emptytv).isShown());
    }
}
