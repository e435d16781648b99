package com.weldedex.zalremex.render.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.CameraMain;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.database.ZalremexPhotoContentProvider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.zalremex.ui.PostSaveActivity;
import com.weldedex.zalremex.ui.ShortcutFilterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo editor as a shortcut or the gallery opens it: ZalremexCamera on a photo, driven by
 * touches on its scene, with the renderer called as the GL thread would (GL itself draws nothing).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(PhotoEditorTest.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private File photo;
    private RenderView view;
    private long downTime;
    /** The sizes that the last save's menu offered, largest first. */
    private final List<String> offered = new ArrayList<>();

    /** A 1600x1200 photo, red on the left half and blue on the right, on a phone with free storage. */
    @Before
    public void putPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingPrefs.reload(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
        host.MediaStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        writePhoto(1600, 1200);
    }

    private void writePhoto(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void theFilterShortcutOpensThePhotoInTheFilterTool() {
        Intent shortcut = new Intent().putExtra("photoSelectPath", photo.getPath());
        PhotoEditLayer editor = open(shadowOf(Robolectric.buildActivity(ShortcutFilterActivity.class, shortcut).setup().get())
                .getNextStartedActivity());
        assertTrue(editor.filterPanel.isShowing());
        assertEquals(1600, editor.canvas.imageRect.width());
        assertEquals(1200, editor.canvas.imageRect.height());
    }

    @Test
    public void savingAtTheNormalSizeWritesA1024JpegToTheAlbumAndThePhotoDatabase() throws Exception {
        openRotated();
        Bitmap saved = save("1024 px");
        assertEquals(768, saved.getWidth());
        assertEquals(1024, saved.getHeight());
    }

    @Test
    public void aSavedEditOfAFrontCameraPhotoKeepsItsCameraAndLensAsTheOriginal() throws Exception {
        ContentValues original = new ContentValues();
        original.put("photo_path", photo.getPath());
        original.put("photo_cameranum", "1");
        original.put("photo_lens", "3");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ZalremexPhotoContentProvider.iphotoUri, original);
        openRotated();
        save("1024 px");
        File[] jpegs = StorageVolumes.getPublicPicturesDir().listFiles();
        ContentValues saved = PhotoDbHelper.getPhotoRow(RuntimeEnvironment.getApplication(), jpegs[0].getPath());
        assertEquals("1", saved.getAsString("photo_cameranum"));
        assertEquals("3", saved.getAsString("photo_lens"));
    }

    @Test
    public void shareAfterASaveSendsTheSavedPhoto() throws Exception {
        openRotated();
        save("1024 px");
        tap(902);
        ShadowActivity camera = shadowOf((Activity) view.getContext());
        Intent chooser;
        do chooser = camera.getNextStartedActivity(); while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // what is sent is the cache's copy of the file that the share command names
        File saved = StorageVolumes.getPublicPicturesDir().listFiles()[0];
        Bitmap shared = BitmapFactory.decodeFile(new File(StorageVolumes.getCacheDirPath(), saved.getName()).getPath());
        assertEquals(768, shared.getWidth());
        assertEquals(1024, shared.getHeight());
    }

    @Test
    public void largeSaveScalesTo2048AndTheOriginalSizeIsStillOfferedAndSavedWholeAfterIt() throws Exception {
        writePhoto(3000, 2250);
        openRotated();
        Bitmap large = save("2048 px");
        assertEquals(1536, large.getWidth());
        assertEquals(2048, large.getHeight());
        ShadowToast.reset();
        // rotated once more, which enables the save again
        tap(170);
        tap(185);
        tap(0);
        tap(903);
        Bitmap saved = save("3000 px");
        assertEquals(3000, saved.getWidth());
        assertEquals(2250, saved.getHeight());
    }

    @Test
    public void aPhotoUnderTheSmallSizeIsSavedWholeWithoutTheSizeMenu() throws Exception {
        writePhoto(600, 400);
        openRotated();
        tap(900);
        Bitmap saved = awaitSaved();
        assertEquals(400, saved.getWidth());
        assertEquals(600, saved.getHeight());
    }

    @Test
    public void theSaveOpensThePostSaveScreenWhoseEditMorePhotoOpensInTheEditorWithItsOwnSizes() throws Exception {
        writePhoto(3000, 2250);
        PhotoEditLayer editor = openRotated();
        save("700 px");
        ShadowActivity camera = shadowOf((Activity) view.getContext());
        ShadowActivity.IntentForResult postSave = camera.getNextStartedActivityForResult();
        assertEquals(PostSaveActivity.class.getName(), postSave.intent.getComponent().getClassName());
        // Edit more picks the 525x700 file just saved
        ArrayList<String> picked = new ArrayList<>();
        picked.add(StorageVolumes.getPublicPicturesDir().listFiles()[0].getPath());
        camera.receiveResult(postSave.intent, Activity.RESULT_OK, new Intent().putExtra("photoSelectPath", picked));
        frames(1500);
        assertEquals(525, editor.canvas.imageRect.width());
        ShadowToast.reset();
        // rotated, which enables the save; the menu offers that photo's 700 px alone
        tap(170);
        tap(185);
        tap(0);
        tap(903);
        Bitmap saved = save("700 px");
        assertEquals(Arrays.asList("700 px"), offered);
        assertEquals(700, saved.getWidth());
        assertEquals(525, saved.getHeight());
    }

    @Test
    public void aPhotoThatAnotherAppSendsOrHandsOnToEditOpensInTheEditor() throws Exception {
        // shared from the phone's gallery: a media store row, sent with the type that the store gives it
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri shared = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        PhotoEditLayer editor = open(routed(new Intent(Intent.ACTION_SEND).setType(resolver.getType(shared)).putExtra(Intent.EXTRA_STREAM, shared)));
        assertEquals(1600, editor.canvas.imageRect.width());
        assertTrue(view.isInstaShareIntent);
        editor = open(routed(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(photo), "image/jpeg")));
        assertEquals(1600, editor.canvas.imageRect.width());
    }

    /** The intent as the launcher activity that the manifest gives it hands it on. */
    private static Intent routed(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
        assertEquals(CameraMain.class.getName(), target.activityInfo.name);
        return shadowOf(Robolectric.buildActivity(CameraMain.class, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void aPhotoThatAnotherAppSendsAndIsNotThereIsReportedAndTheScreenCloses() {
        Uri gone = Uri.fromFile(new File(photo.getParent(), "gone.jpg"));
        PhotoEditLayer editor = open(routed(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, gone)));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.weldedex.xui.R.string.edit_fail_load_photo),
                ShadowToast.getTextOfLatestToast());
        assertTrue(((Activity) view.getContext()).isFinishing());
        assertEquals(0, editor.canvas.imageRect.width());
    }

    /** Watermark On: a tap on the watermark opens its menu, and the orange one chosen there is saved with the photo. */
    @Test
    public void withWatermarkOnTheWatermarkChosenInItsMenuIsSavedWithThePhoto() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        settings.watermarkOnOff = 1;
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        PhotoEditLayer editor = openForEdit();
        EditorItem mark = editor.watermarkLayer.getWatermarks().get(0);
        assertNotNull(mark);
        for (int y = 0; y < view.getHeight() && !editor.watermarkOptions.isShowing(); y += 10) {
            for (int x = 0; x < view.getWidth(); x += 10) {
                if (mark.containsPoint(x * RenderView.screenScale, y * RenderView.screenScale)) {
                    touch(MotionEvent.ACTION_DOWN, x, y);
                    touch(MotionEvent.ACTION_UP, x, y);
                    frames(800);
                    break;
                }
            }
        }
        assertTrue(editor.watermarkOptions.isShowing());
        tap(198016);
        tap(904);
        int corner = save("1024 px").getPixel(925, 669);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) > 100 && Color.blue(corner) < 100);
    }

    @Test
    public void undoWithNothingToUndoChangesNothing() {
        PhotoEditLayer editor = openForEdit();
        Bitmap before = editor.canvas.captureBitmap();
        tap(300);
        assertEquals(0, EditDataManager.getInstance().currentIndex);
        assertTrue(before.sameAs(editor.canvas.captureBitmap()));
    }

    /** The undo bar of an editor that is closed no longer hears of the history's changes. */
    @Test
    public void aClosedEditorsUndoBarStopsWatchingTheHistory() {
        int watching = EditDataManager.getInstance().countObservers();
        Robolectric.buildActivity(ZalremexCamera.class, new Intent(RuntimeEnvironment.getApplication(), ZalremexCamera.class)
                .putExtra("workingType", "edit").putExtra("photoSelectPath", photo.getPath())).setup().pause().stop().destroy();
        assertEquals(watching, EditDataManager.getInstance().countObservers());
    }

    /** Two edits made before the undo worker gets to them are each kept as their own step. */
    @Test
    public void twoQuickEditsAreKeptAsTheirOwnUndoSteps() throws Exception {
        openForEdit();
        EditDataManager edits = EditDataManager.getInstance();
        edits.saveInBackground = true;
        CountDownLatch busy = new CountDownLatch(1);
        EditDataManager.getExecutorService().submit(() -> { busy.await(); return null; });
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        edits.addSaturation(red, 10);
        edits.addSaturation(blue, 20);
        busy.countDown();
        EditDataManager.getExecutorService().submit(() -> null).get();
        Bitmap first = edits.loadStep(1, false);
        edits.clearHistory(); // the next test's editor starts on no history
        assertNotNull(first);
        assertEquals(Color.RED, first.getPixel(0, 0));
    }

    /** The history's thumbnails are 330 dp on their longer side: a step that is read at that size already is shown, not released. */
    @Test
    public void theHistoryShowsTheStepsOfAPhotoWhoseStepsAreReadAtTheThumbnailSize() throws Exception {
        int thumb = Math.round(330 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        writePhoto(2 * thumb, 3 * thumb / 2); // the history reads each step at half its size
        openRotated();
        tap(299);
        ZalremexCamera camera = (ZalremexCamera) view.getContext();
        View history = camera.getSupportFragmentManager().findFragmentByTag("history").getView();
        RecyclerView steps = history.findViewById(com.weldedex.xui.R.id.list_item);
        for (long end = System.currentTimeMillis() + 30_000; steps.getChildCount() < 2 && System.currentTimeMillis() < end; ) frames(50);
        EditDataManager.getInstance().clearHistory(); // the next test's editor starts on no history
        assertEquals(2, steps.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView step = steps.getChildAt(i).findViewById(com.weldedex.xui.R.id.undoredo_preview_image);
            assertFalse(((BitmapDrawable) step.getDrawable()).getBitmap().isRecycled());
        }
    }

    @Test
    public void exposureBrightensTheSavedPhoto() throws Exception {
        openForEdit();
        tap(174);
        tap(186);
        // the tool makes its lighter and darker copies on a thread of its own, behind its loading sign
        for (long end = System.currentTimeMillis() + 30_000; !(Boolean) field(view.editorLayout.canvas, "hasProcessedLayer")
                && System.currentTimeMillis() < end; ) frames(50);
        SceneNode thumb = find(view.editorLayout, "HorizontalThumb", -1);
        drag(thumb, 100);
        tap(903);
        Bitmap saved = save("1024 px");
        int red = saved.getPixel(100, 100);
        assertTrue(Color.red(red) > 240 && Color.green(red) > 20 && Color.blue(red) > 20);
    }

    /** Opens the editor as the gallery's Edit does: the picked photo's path in a list. */
    private PhotoEditLayer openForEdit() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        return open(new Intent(RuntimeEnvironment.getApplication(), ZalremexCamera.class)
                .putExtra("workingType", "edit").putExtra("photoSelectPath", paths));
    }

    /** Opens the editor as openForEdit does, rotates the photo by 90 degrees and applies it. */
    private PhotoEditLayer openRotated() {
        PhotoEditLayer editor = openForEdit();
        tap(170);
        tap(185);
        tap(0);
        tap(903);
        return editor;
    }

    private PhotoEditLayer open(Intent intent) {
        ZalremexCamera activity = Robolectric.buildActivity(ZalremexCamera.class, intent).setup().get();
        view = (RenderView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
        frames(1500);
        return view.editorLayout;
    }

    /** Picks the size row that shows label in the save menu and waits for the JPEG. */
    private Bitmap save(String label) throws Exception {
        tap(900);
        ListView sizes = null;
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View list = windows.getRootView(name).findViewById(com.weldedex.xui.R.id.save_menu_list);
            if (list != null && list.isShown()) sizes = (ListView) list;
        }
        assertNotNull(sizes);
        offered.clear();
        for (int i = 0; i < sizes.getChildCount(); i++) {
            TextView size = sizes.getChildAt(i).findViewById(com.weldedex.xui.R.id.save_size);
            offered.add(size.getText().toString());
            if (label.contentEquals(size.getText())) ((View) size.getParent()).performClick();
        }
        return awaitSaved();
    }

    /** Waits for the save to end and returns the newest JPEG in the album, which the photo database holds. */
    private Bitmap awaitSaved() {
        for (long end = System.currentTimeMillis() + 30_000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) frames(50);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.weldedex.xui.R.string.edit_save_done),
                ShadowToast.getTextOfLatestToast());
        File[] jpegs = StorageVolumes.getPublicPicturesDir().listFiles();
        Arrays.sort(jpegs);
        File jpeg = jpegs[jpegs.length - 1];
        // The face scan writes the row after the save.
        for (long end = System.currentTimeMillis() + 30_000; !faceScanEnded() && System.currentTimeMillis() < end; ) frames(50);
        assertTrue(faceScanEnded());
        assertNotNull(PhotoDbHelper.getPhotoRow(RuntimeEnvironment.getApplication(), jpeg.getPath()));
        assertFalse(view.editorLayout.canvas.editingLocked);
        return BitmapFactory.decodeFile(jpeg.getPath());
    }

    /**
     * True once the face scan that a save starts has written the photo's whole row: its own values,
     * then those kept from the original (PhotoDbHelper.saveRecord). Its worker is cleared after both.
     */
    public static boolean faceScanEnded() {
        Object scan = field(null, PhotoDbHelper.class, "photoSaver");
        synchronized (scan) { // the lock under which the scan clears its worker
            return field(scan, "worker") == null;
        }
    }

    private void tap(int itemId) {
        SceneNode node = find(view.editorLayout, null, itemId);
        assertNotNull("no button " + itemId, node);
        float x = (node.getAbsoluteX() - node.getPivotX() + node.getWidth() / 2) / RenderView.screenScale;
        float y = (node.getAbsoluteY() - node.getPivotY() + node.getHeight() / 2) / RenderView.screenScale;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(800);
    }

    private void drag(SceneNode node, float dx) {
        float x = node.getAbsoluteX() / RenderView.screenScale;
        float y = node.getAbsoluteY() / RenderView.screenScale;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
        touch(MotionEvent.ACTION_UP, x + dx, y);
        frames(300);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
        view.onDrawFrame(GL);
    }

    /** The visible node that is a button of that id, or of that class name. */
    private static SceneNode find(SceneNode node, String className, int itemId) {
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            SceneNode child = node.getChild(i);
            if (child.getVisibility() != SceneNode.Visibility.VISIBLE) continue;
            if (className == null ? child.itemId == itemId && child instanceof com.weldedex.zalremex.render.TouchButton
                    : child.getClass().getName().endsWith(className)) return child;
            SceneNode found = find(child, className, itemId);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Lets time pass as on a phone: the main looper runs, and the GL thread runs its queue and draws;
     * both the looper's clock and this machine's move by millis at least.
     */
    @SuppressWarnings("unchecked")
    private void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long passed = 0; passed < millis || System.currentTimeMillis() < end; passed += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Runnable> queue = (List<Runnable>) field(field(view, GLSurfaceView.class, "mGLThread"), "mEventQueue");
            List<Runnable> events;
            synchronized (field(null, GLSurfaceView.class, "sGLThreadManager")) { // the lock queueEvent adds under
                events = new ArrayList<>(queue);
                queue.clear();
            }
            for (Runnable event : events) event.run();
            view.onDrawFrame(GL);
            SystemClock.sleep(10);
        }
    }

    private static Object field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
