/*
 * Drives the camera screen end to end under Robolectric. Each test starts ZalremexCamera from an
 * intent, calls the render view's surface and frame callbacks itself, taps, drags and presses keys
 * in window pixels, then checks the shadow camera's parameters, the media store, the saved
 * settings or the scene's nodes. Every input helper ends with frames, which draw, run the main
 * looper and sleep, so the scene's clock-driven animations advance. Shots are found by polling the
 * media store for up to 30 s, and the statics that hold camera and settings state are reset before
 * every test.
 */
package com.weldedex.zalremex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.weldedex.camera.AppRunner;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SwitchSprite;
import com.weldedex.zalremex.render.camera.BeautyPanel;
import com.weldedex.zalremex.render.camera.CameraLayer;
import com.weldedex.zalremex.render.camera.CameraOverlay2;
import com.weldedex.zalremex.render.camera.PreviewSprite;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.LayeredFilter;
import com.weldedex.zalremex.render.editor.PhotoEditorTest;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;

import host.MediaStoreProvider;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class ZalremexCameraTest {
    /** GL calls draw nothing here; the render view only needs answers of the right type. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(ZalremexCameraTest.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @Before
    public void setUp() {
        // Set before any activity is built in the test, so the camera can be opened and photos
        // written once setup() runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the content resolver a media store to answer the photo queries below.
        MediaStoreProvider.install();
        AppRunner.addCameras();
        // The camera manager and ZalremexCamera.cameraState are statics, so both are replaced here
        // and no camera choice, flash or timer carries over from an earlier test.
        CameraManager.clearInstance();
        ZalremexCamera.cameraState = new ZalremexCamera.CameraConfig();
        // The stored settings are kept in a static: each test starts from the cleared preferences.
        SettingPrefs.reload(RuntimeEnvironment.getApplication());
    }

    /** Starts the camera screen as the home screen does and lets the GL thread draw its first frames. */
    private ZalremexCamera start(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume before the scene is drawn.
        return start(Robolectric.buildActivity(ZalremexCamera.class, intent).setup());
    }

    /**
     * Takes a controller already driven to resume; the multi-shot test passes one again after
     * pause().resume(), which redraws the scene through fresh surface callbacks.
     */
    private ZalremexCamera start(ActivityController<ZalremexCamera> controller) throws InterruptedException {
        ZalremexCamera camera = controller.get();
        RenderView view = view(camera);
        // The surface callbacks, with the view's laid-out size, come before the first of 20
        // frames, which take at least 600 ms of sleeps.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
        frames(view, 20);
        return camera;
    }

    private static RenderView view(ZalremexCamera camera) {
        return (RenderView) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Frames drawn as time passes: the scene's panels slide and fade in by the clock. */
    private static void frames(RenderView view, int count) throws InterruptedException {
        // The sleep moves on the real clock the animations read; idling the main looper runs any
        // main-thread work left pending by the frame.
        for (int i = 0; i < count; i++) {
            view.onDrawFrame(GL);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** A finger's tap at window pixels, as the user touches the GL scene. */
    private static void tap(ZalremexCamera camera, float x, float y) throws InterruptedException {
        RenderView view = view(camera);
        long now = SystemClock.uptimeMillis();
        // Both events are sent at once; only their timestamps are 80 ms apart. The 40 frames after
        // let the tap's effect finish animating.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        frames(view, 40);
    }

    /** A key pressed and let go on the screen. */
    private static void press(ZalremexCamera camera, int keyCode) throws InterruptedException {
        // Key events go to the activity rather than the render view, so the activity's own key
        // handling for back and volume is what runs.
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(view(camera), 20);
    }

    /** A finger pressed at (x1, y1), moved to (x2, y2) frame by frame, and lifted. */
    private static void drag(ZalremexCamera camera, float x1, float y1, float x2, float y2) throws InterruptedException {
        RenderView view = view(camera);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten moves along a straight line, a frame before each, stamped 30 ms apart; for a drag
        // from (296, 276) to (296, 160) the first move is at y = 276 - 116 / 10 = 264.4 and the
        // tenth at 160. The up comes 330 ms after the down.
        for (int i = 1; i <= 10; i++) {
            frames(view, 1);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x2, y2, 0));
        frames(view, 10);
    }

    /** Whether a node of this type shows in the scene under node. */
    private static boolean shows(SceneNode node, Class<?> type) {
        // A hidden node hides its whole subtree: the check stops before its type or children are
        // looked at.
        if (!node.isShowing()) {
            return false;
        }
        // Depth-first: a matching node counts only when it and every node above it, up to the
        // starting one, show.
        if (type.isInstance(node)) {
            return true;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (shows(node.getChild(i), type)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the shutter; returns the path of the photo that it saves. */
    private static String shoot(ZalremexCamera camera) throws InterruptedException {
        // Taps the shutter at (160, 429), then polls every 50 ms until a photo row exists or 30 s
        // pass; the path read is the first row's, so the store is expected to start empty.
        tap(camera, 160, 429);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        Cursor cursor = photos();
        assertTrue(cursor.moveToFirst());
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    private static int photoCount() {
        Cursor cursor = photos();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Cursor photos() {
        // Only the DATA column, the file path, is asked for; each caller closes the cursor it
        // gets.
        return RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
    }

    @Test
    public void cameraOpensWithPreview() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        assertNotNull(camera.camera);
        // Camera id 0 is the one opened when the intent chooses none.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.camera).isPreviewing());
    }

    @Test
    public void shutterSavesAPhotoToTheAlbumAndTheMediaStore() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 160, 429);
        Cursor cursor = photos();
        // Each poll closes the old cursor and runs the query again.
        for (long end = System.currentTimeMillis() + 30_000; cursor.getCount() == 0 && System.currentTimeMillis() < end; ) {
            cursor.close();
            Thread.sleep(50);
            cursor = photos();
        }
        assertTrue(cursor.moveToFirst());
        File photo = new File(cursor.getString(0));
        cursor.close();
        // Photos go to the Zalremex2 folder under the public DCIM directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Zalremex2"),
                photo.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker, and the preview
        // must be running again after the shot.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        assertTrue(shadowOf(camera.camera).isPreviewing());
    }

    @Test
    public void imageCaptureReturnsTheShotToTheCaller() throws Exception {
        ZalremexCamera camera = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), ZalremexCamera.class));
        // With ACTION_IMAGE_CAPTURE the shutter tap is followed by a second tap at (211, 440)
        // before the screen finishes; the result carries a "data" extra, the small bitmap that
        // capture callers read.
        tap(camera, 160, 429);
        tap(camera, 211, 440);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertNotNull(shadowOf(camera).getResultIntent().getParcelableExtra("data"));
    }

    @Test
    public void flashChoiceGoesToTheCameraStateAndIsKeptForTheNextLaunch() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 27, 20);
        tap(camera, 27, 145);
        // The flash choice must land both in the static camera state and in the saved flash mode.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, ZalremexCamera.cameraState.flashMode);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, BaseCameraActivity.getSavedFlashMode(camera));
    }

    @Test
    public void switchCameraOpensTheFrontCameraInBeautyMode() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 93, 20);
        // The first switch opens camera 1 with preview running, turns beauty mode on and shows a
        // SwitchSprite; the second returns to camera 0 and hides it.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertTrue(ZalremexCamera.cameraState.beautyMode);
        assertTrue(shows(view(camera).cameraRootLayout, SwitchSprite.class));
        tap(camera, 93, 20);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shows(view(camera).cameraRootLayout, SwitchSprite.class));
    }

    /** A phone with one camera: the switch has no other camera, so its tap leaves the open camera as it is. */
    @Test
    public void aPhoneWithOneCameraHasNoCameraToSwitchTo() throws Exception {
        // The shadow's camera list is cleared and only a back camera with id 0 is added, and the
        // camera manager is cleared again after the change.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CameraManager.clearInstance();
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        Camera opened = camera.camera;
        tap(camera, 93, 20);
        // The same Camera object afterwards means it was not released and reopened.
        assertSame(opened, camera.camera);
    }

    @Test
    public void thumbnailOfTheShotOpensTheGallery() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 160, 429);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        tap(camera, 33, 439);
        // The thumbnail must start the gallery's PICK action for a result.
        assertEquals("zalremex.gallery.action.PICK", shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void zoomSliderSetsTheCameraZoom() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        // A vertical drag at x=296 from y=276 up to y=160 must leave a zoom above 0.
        drag(camera, 296, 276, 296, 160);
        assertTrue(camera.camera.getParameters().getZoom() > 0);
    }

    /** Max (4096) is longer than any of the camera's sizes: the largest is taken. */
    @Test
    public void chosenPictureSizeIsTheCamerasPictureSize() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        // cameraFileSize 3 is the largest size choice; the assertion takes 2048 as the widest
        // picture size the runner's camera offers.
        settings.cameraFileSize = 3;
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        assertEquals(2048, camera.camera.getParameters().getPictureSize().width);
    }

    /** Small (700) takes the smallest size at least 700 long, 800x600, and the photo is that long. */
    @Test
    public void defaultPictureSizeSavesAPhotoAbout700PixelsLong() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        // cameraFileSize 0 is the smallest size choice; the long side is taken from the decoded
        // bounds, whichever way the photo is turned.
        settings.cameraFileSize = 0;
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight and decodes no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shoot(camera), bounds);
        assertEquals(800, Math.max(bounds.outWidth, bounds.outHeight));
    }

    /** In 1:1 the saved photo is the square that the preview shows, not the camera's 3:4 picture. */
    @Test
    public void oneToOnePreviewSavesASquarePhoto() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The preview mode is stored by its enum name.
        settings.previewSizeModeName = RenderView.PreviewSizeMode.ONE_ONE.toString();
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shoot(camera), bounds);
        assertEquals(bounds.outWidth, bounds.outHeight);
    }

    /** A fresh start: no screen has built the storage list when the first shot comes in. */
    @Test
    public void firstShotAfterAFreshStartShowsInTheThumbnail() throws Exception {
        // Clears the private static StorageVolumes.instance by reflection, so the shot runs with
        // the storage list not yet built.
        Field volumes = StorageVolumes.class.getDeclaredField("instance");
        volumes.setAccessible(true);
        volumes.set(null, null);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 160, 429);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // After the row appears, 300 ms and 5 frames give the thumbnail time to reach the preview
        // sprite.
        Thread.sleep(300);
        frames(view(camera), 5);
        Field pending = PreviewSprite.class.getDeclaredField("pendingBitmaps");
        pending.setAccessible(true);
        // pendingBitmaps of the first thumbnail button has two slots; either one filled counts.
        Bitmap[] thumbnails = (Bitmap[]) pending.get(view(camera).thumbnailButtons[0]);
        assertTrue(thumbnails[0] != null || thumbnails[1] != null);
    }

    @Test
    public void backClosesTheFilterListBeforeTheCamera() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        // Opening the filter list hides CameraOverlay2; the first back must bring the overlay back
        // without finishing, the second must finish.
        tap(camera, 230, 439);
        assertFalse(shows(view(camera).cameraRootLayout, CameraOverlay2.class));
        press(camera, KeyEvent.KEYCODE_BACK);
        assertFalse(camera.isFinishing());
        assertTrue(shows(view(camera).cameraRootLayout, CameraOverlay2.class));
        press(camera, KeyEvent.KEYCODE_BACK);
        assertTrue(camera.isFinishing());
    }

    /** On a phone's screen (the runner's), where the beauty switch stands clear of the lens button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void backClosesTheBeautyPanelBeforeTheCamera() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntentWithAction(RuntimeEnvironment.getApplication(),
                ZalremexCamera.ACTION_SELF_CAMERA));
        // Window pixels of the 720x1280-pixel screen these qualifiers give.
        tap(camera, 647, 989);
        assertTrue(shows(view(camera).cameraRootLayout, BeautyPanel.class));
        press(camera, KeyEvent.KEYCODE_BACK);
        assertFalse(camera.isFinishing());
        assertFalse(shows(view(camera).cameraRootLayout, BeautyPanel.class));
        assertTrue(shows(view(camera).cameraRootLayout, SwitchSprite.class));
    }

    /** Each tap focuses where it lands, not only the first one of the session. */
    @Test
    public void eachTapSetsTheCamerasFocusAreaWhereItLands() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        // Focus areas use the camera's -1000 to 1000 coordinates with 0 at the centre, so a centre
        // more than 100 from 0 on either axis shows that the tap at (80, 150) landed off-centre.
        tap(camera, 80, 150);
        Rect area = camera.camera.getParameters().getFocusAreas().get(0).rect;
        assertTrue(Math.abs(area.centerX()) > 100 || Math.abs(area.centerY()) > 100);
        // 20 frames pass between the two taps.
        frames(view(camera), 20);
        tap(camera, 160, 300);
        // The second tap, at (160, 300), must produce a different rectangle.
        assertNotEquals(area, camera.camera.getParameters().getFocusAreas().get(0).rect);
    }

    /** The focus area is a square centred where the tap lands: at the preview's middle, the camera's middle. */
    @Test
    public void aTapInTheMiddleFocusesOnTheMiddle() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        RectF preview = view(camera).getPreviewPosition();
        // The tap aims at the preview's middle; the area's centre must come out within 10 of the
        // camera's (0, 0).
        tap(camera, preview.width() / 2, preview.centerY());
        Rect area = camera.camera.getParameters().getFocusAreas().get(0).rect;
        assertTrue(Math.abs(area.centerX()) < 10 && Math.abs(area.centerY()) < 10);
    }

    /** A fixed-focus camera: a tap on its preview runs no autofocus and sets no focus area. */
    @Test
    public void aFixedFocusCameraRunsNoAutofocusOnATap() throws Exception {
        // Camera 0 is opened, set to fixed focus with that as its only listed mode, and released
        // before the activity opens it, so the activity meets a fixed-focus camera.
        Camera back = Camera.open(0);
        Camera.Parameters parameters = back.getParameters();
        parameters.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        back.setParameters(parameters);
        back.release();
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 80, 150);
        // No focus area is set at all, so getFocusAreas returns null.
        assertNull(camera.camera.getParameters().getFocusAreas());
    }

    @Test
    public void volumeKeyShootsWhenSetToShoot() throws Exception {
        // Volume key function "0" shoots; "1", in the next test, steps the zoom.
        AppPreferences.setVolumeButtonFunction(RuntimeEnvironment.getApplication(), "0");
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        press(camera, KeyEvent.KEYCODE_VOLUME_DOWN);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(1, photoCount());
    }

    @Test
    public void volumeKeyStepsTheZoomWhenSetToZoom() throws Exception {
        AppPreferences.setVolumeButtonFunction(RuntimeEnvironment.getApplication(), "1");
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        press(camera, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(camera.camera.getParameters().getZoom() > 0);
    }

    @Test
    public void silentModeTurnsTheShutterSoundOff() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        // soundMode 1 is the silent choice; the shadow camera records whether the shutter sound
        // was left enabled.
        settings.soundMode = 1;
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        assertFalse(shadowOf(camera.camera).isShutterSoundEnabled());
    }

    /** The GL thread may still start the preview once the screen has paused: no camera is opened then. */
    @Test
    public void previewStartedAfterThePauseOpensNoCamera() throws Exception {
        // setup() then pause(): startPreview is then called directly, as a late GL-thread call
        // would be, and must leave camera null.
        ActivityController<ZalremexCamera> controller = Robolectric.buildActivity(ZalremexCamera.class,
                Intents.createCameraIntent(RuntimeEnvironment.getApplication())).setup().pause();
        controller.get().startPreview();
        assertNull(controller.get().camera);
    }

    @Test
    public void frontCameraFramesReachTheFaceDetector() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntentWithAction(RuntimeEnvironment.getApplication(),
                ZalremexCamera.ACTION_SELF_CAMERA));
        CameraLayer layer = view(camera).cameraRootLayout.focusController;
        // currentFace is private, so a face is planted by reflection; the loop advances the main
        // looper's clock 40 ms at a time until the layer drops the face or 30 s pass.
        Field face = CameraLayer.class.getDeclaredField("currentFace");
        face.setAccessible(true);
        face.set(layer, new FaceDetectJNIManager.FaceInfo(1, 1, new Rect(), null, null, null));
        // The detector finds no face in the camera's frames, and the tracked face is dropped.
        for (long end = System.currentTimeMillis() + 30_000; face.get(layer) != null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(10);
        }
        assertNull(face.get(layer));
    }

    @Test
    public void selfTimerShootsOnlyWhenTheCountdownEnds() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        // The taps before the shutter set the self-timer; the shutter then only arms the capture,
        // with no photo yet. 80 frames, at least 2.4 s, let the countdown run before polling.
        tap(camera, 230, 20);
        tap(camera, 291, 66);
        tap(camera, 230, 20);
        tap(camera, 160, 429);
        assertTrue(ZalremexCamera.cameraState.captureArmed);
        assertEquals(0, photoCount());
        frames(view(camera), 80);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(1, photoCount());
    }

    /** The multi-shot lens's timer (7 s here) still counts down after the camera comes back from another screen. */
    @Test
    public void multiShotTimerKeepsItsSecondsWhenTheCameraComesBack() throws Exception {
        ActivityController<ZalremexCamera> controller = Robolectric.buildActivity(ZalremexCamera.class,
                Intents.createCameraIntent(RuntimeEnvironment.getApplication())).setup();
        ZalremexCamera camera = start(controller);
        // The same three lens taps as the four-shot test, then four taps at (89, 439). After
        // pause().resume() the scene is redrawn through start, and the shutter must still only arm
        // the capture.
        tap(camera, 286, 439);
        tap(camera, 223, 363);
        tap(camera, 285, 435);
        for (int i = 0; i < 4; i++) {
            tap(camera, 89, 439);
        }
        start(controller.pause().resume());
        tap(camera, 160, 429);
        assertTrue(ZalremexCamera.cameraState.captureArmed);
    }

    @Test
    public void liveFilterFromTheListReplacesThePreviewFilter() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        Object before = view(camera).getFilter();
        // Taps open the filter list and pick a filter; the view's filter must be a new object
        // named Judy, and settings reloaded from storage must hold that name.
        tap(camera, 230, 439);
        tap(camera, 157, 403);
        tap(camera, 83, 403);
        assertNotSame(before, view(camera).getFilter());
        assertEquals("Judy", view(camera).getFilter().getRenderParams().name);
        // The camera settings keep the chosen filter by its name.
        assertEquals("Judy", SettingPrefs.reload(RuntimeEnvironment.getApplication()).getFilterName());
    }

    @Test
    public void fourShotLensSavesOnePhotoOfItsFourFrames() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 286, 439);
        tap(camera, 223, 363);
        tap(camera, 285, 435);
        // A lens scale of 4 gathers four shots into one photo: after three shutter taps the
        // preview keeps running and, 500 ms later, nothing is saved; the fourth tap saves exactly
        // one.
        assertEquals(4, LensUtil.getCurrentLens().scale);
        for (int shot = 0; shot < 3; shot++) {
            tap(camera, 160, 429);
            assertTrue(shadowOf(camera.camera).isPreviewing());
        }
        Thread.sleep(500);
        assertEquals(0, photoCount());
        tap(camera, 160, 429);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(1, photoCount());
    }

    @Test
    public void cameraReopensOnTheLiveFilterLastUsed() throws Exception {
        // The last used live filter is stored before launch; it must come back as a LOOKUP filter.
        AppPreferences.setLiveFilterUsed(RuntimeEnvironment.getApplication(), RenderView.createJudyFilterMeta(null));
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        assertEquals(FilterFactory.FilterType.LOOKUP, view(camera).getFilter().getRenderParams().filterType);
    }

    /** On a phone's screen: the live filter's strength, set with its slider, is the one it reopens with. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cameraReopensTheLiveFilterAtTheStrengthLastSet() throws Exception {
        ActivityController<ZalremexCamera> controller = Robolectric.buildActivity(ZalremexCamera.class,
                Intents.createCameraIntent(RuntimeEnvironment.getApplication())).setup();
        ZalremexCamera camera = start(controller);
        tap(camera, 518, 1210);
        tap(camera, 353, 1128);
        tap(camera, 187, 1128);
        // Dragging the slider left from x=596 to x=400 must bring the strength below 0.9; the
        // activity is then destroyed, and a new one must reopen Judy at that strength within
        // 0.001.
        drag(camera, 596, 1005, 400, 1005);
        float strength = view(camera).getFilter().getRenderParams().strength;
        assertTrue(strength < 0.9f);
        controller.pause().stop().destroy();
        camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        assertEquals("Judy", view(camera).getFilter().getRenderParams().name);
        assertEquals(strength, view(camera).getFilter().getRenderParams().strength, 0.001f);
    }

    /** On a phone's screen; the runner's cameras have no torch, so the flash list's torch takes no tap. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void flashListOffersOnlyTheCamerasFlashModes() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 60, 45);
        // The mode is read from the camera's own parameters, not from the static camera state.
        tap(camera, 60, 416);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, camera.camera.getParameters().getFlashMode());
    }

    /** A front camera without a flash, as most phones have: its flash control is off and opens no list. */
    @Test
    public void aCameraWithoutAFlashTakesNoFlashChoice() throws Exception {
        // Both the list of flash modes and the current mode are removed from camera 1's parameters
        // before the activity opens it; the same two taps as the flash test must leave
        // cameraState.flashMode at auto.
        Camera front = Camera.open(1);
        Camera.Parameters parameters = front.getParameters();
        parameters.remove("flash-mode-values");
        parameters.remove("flash-mode");
        front.setParameters(parameters);
        front.release();
        ZalremexCamera camera = start(Intents.createCameraIntentWithAction(RuntimeEnvironment.getApplication(),
                ZalremexCamera.ACTION_SELF_CAMERA));
        tap(camera, 27, 20);
        tap(camera, 27, 145);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, ZalremexCamera.cameraState.flashMode);
    }

    /** On a phone's screen: the front camera's beauty slider softens the live beauty filter as it stores. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void beautySliderSetsTheLiveFiltersSoftening() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntentWithAction(RuntimeEnvironment.getApplication(),
                ZalremexCamera.ACTION_SELF_CAMERA));
        // An upward drag at x=53 from y=666 to y=420; the softening is read from the frame filter
        // inside the LayeredFilter.
        drag(camera, 53, 666, 53, 420);
        assertTrue(((LayeredFilter) view(camera).getFilter()).frameFilter.getRenderParams().intensity > 0.9f);
    }

    /** Edit right away with Save original: the shot opens in the editor and is saved to the album too. */
    @Test
    public void editRightAwayWithSaveOriginalSavesTheShotToo() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Both settings are 1: after the shot the editor layout must show and exactly one photo
        // must be in the store.
        settings.inlineEditing = 1;
        settings.saveOriginal = 1;
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        tap(camera, 160, 429);
        for (long end = System.currentTimeMillis() + 30_000; photoCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(view(camera).editorLayout.isShowing());
        assertEquals(1, photoCount());
    }

    /** Location On: the shot's saved JPEG carries the phone's last known location in its EXIF. */
    @Test
    public void withLocationOnAShotSavesThePhonesLocationInItsExif() throws Exception {
        CameraSettings settings = SettingPrefs.getInstance(RuntimeEnvironment.getApplication());
        settings.includingLocation = 1;
        SettingPrefs.save(RuntimeEnvironment.getApplication(), settings);
        // A GPS fix is given to the shadow location manager before launch; the EXIF latitude and
        // longitude must match it within 0.001.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(-122.25);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        float[] latLong = new float[2];
        assertTrue(new ExifInterface(shoot(camera)).getLatLong(latLong));
        assertArrayEquals(new float[] {37.5f, -122.25f}, latLong, 0.001f);
    }

    /** A tap shows the exposure slider beside the focus point; sliding it up raises the camera's exposure. */
    @Test
    public void exposureSliderBesideTheFocusSetsTheCamerasExposure() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntent(RuntimeEnvironment.getApplication()));
        // The tap at (160, 200) sets the focus point with its slider beside it; the drag starts at
        // (213, 201) and moves up 41 pixels.
        tap(camera, 160, 200);
        drag(camera, 213, 201, 213, 160);
        assertTrue(camera.camera.getParameters().getExposureCompensation() > 0);
    }

    /** On a phone's screen: on the front camera an upward swipe on the preview raises the beauty softening. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void swipeUpOnTheFrontPreviewRaisesTheSoftening() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntentWithAction(RuntimeEnvironment.getApplication(),
                ZalremexCamera.ACTION_SELF_CAMERA));
        // The softening is read from AppPreferences before and after a 400-pixel upward swipe down
        // the preview's middle column.
        float before = AppPreferences.getSofteningIntensity(camera);
        drag(camera, 360, 800, 360, 400);
        assertTrue(AppPreferences.getSofteningIntensity(camera) > before);
    }

    /** A front camera shot goes to the gallery's Self album with its lens, as its face scan records it. */
    @Test
    public void frontCameraShotIsListedInTheSelfAlbum() throws Exception {
        ZalremexCamera camera = start(Intents.createCameraIntentWithAction(RuntimeEnvironment.getApplication(),
                ZalremexCamera.ACTION_SELF_CAMERA));
        String path = shoot(camera);
        // the face scan writes the row in two steps (PhotoDbHelper.saveRecord)
        for (long end = System.currentTimeMillis() + 30_000; (PhotoDbHelper.getPhotoRow(camera, path) == null
                || !PhotoEditorTest.faceScanEnded()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // The Self album's URI; the row's lens column holds the current lens id as text.
        Cursor self = camera.getContentResolver().query(Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/self/1/all"),
                new String[] {"photo_path", "photo_lens"}, null, null, null);
        assertTrue(self.moveToFirst());
        assertEquals(path, self.getString(0));
        assertEquals(String.valueOf(LensUtil.getCurrentLens().id), self.getString(1));
        self.close();
    }
}
