package com.weldedex.zalremex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Toast;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.facedetect.FaceDetectionManager;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.camera.PreviewSprite;
import com.weldedex.zalremex.render.editor.ImageSize;
import com.weldedex.zalremex.render.editor.collage.PressButton;
import com.weldedex.zalremex.render.editor.collage.CollageEditor;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.zalremex.ui.UndoRedoPreviewFragment;
import com.weldedex.xui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera and photo editor screen. One RenderView draws both; the intent decides where it
 * starts: a photo (the photoSelectPath extra) opens the editor, with the tool that workingType
 * names; IMAGE_CAPTURE returns the photo to the caller; SELF_CAMERA starts on the front camera;
 * anything else opens the camera.
 */
public class ZalremexCamera extends BaseCameraActivity implements RenderView.UICommandListener {
    private static final String TAG = "ZalremexCamera";
    public static final String ACTION_SELF_CAMERA = "com.weldedex.camera.action.SELF_CAMERA";
    private static final String ACTION_PICK = "zalremex.gallery.action.PICK";
    private static final int REQUEST_GALLERY = 100;
    /** The post-save screen; its "edit more" answers with a gallery pick. */
    private static final int REQUEST_POST_SAVE = 101;

    /** The camera and editor configuration, shared by the render code. */
    public static CameraConfig cameraState = new CameraConfig();
    /**
     * Longest side of the editor's working copy, which the larger save sizes write out: the save
     * menu's largest size (ImageSize.Max), within the texture limit that the surface reports.
     */
    public static int maxImageSize = ImageSize.Max.pixelSize;
    /** Longest side that the image filters work on. */
    public static int sideLengthLimit = 1024;
    /** Longest side of a collage that a template is scaled to. */
    public static float maxCollageSize = 2048.0f;
    public static boolean isFullScreen = false;
    /** One step of the self-timer countdown, in ms. */
    public static long stepDuration = 1000L;

    /**
     * Settings of the camera screen and of one shot: the preview, the out-focus effect (centre,
     * radii and angle as fractions of the preview) and the shooting modes.
     */
    public static final class CameraConfig {
        public int rotation;
        public float centerX = 0.5f;
        public float centerY = 0.5f;
        public float size = 0.3f;
        public float feather = 0.5f;
        public float angle;
        /** 110 off, 111 circle, 112 linear out-focus. */
        public int mode = 110;
        public int cameraId;
        public int cameraFacing;
        public int orientation;
        public String previewSizeMode = RenderView.PreviewSizeMode.FOUR_THREE.toString();
        public RectF previewRect = new RectF();
        public float previewBottomOffset;
        public int maxTextureSize = 2048;
        public String flashMode = Camera.Parameters.FLASH_MODE_AUTO;
        public boolean beautyMode;
        public boolean modeActive;
        public boolean forceFilter;
        public boolean useRedAccent;
        public boolean redTheme;
        public boolean alternateTheme;
        public boolean useAlternateShutter;
        public boolean useAlternateLensIcon;
        public boolean isIa;
        public boolean timerEnabled;
        public boolean secondaryTimerEnabled;
        public boolean showTimerDial = true;
        public boolean showStepProgress = true;
        public boolean notifyTimerOff;
        public boolean touchShotEnabled;
        public boolean stableShotMode;
        public boolean touchFocusSupported;
        public boolean captureArmed;
        public long captureArmedTime;
        public boolean captureDone;
        public boolean pendingReset;

        /** A copy taken when a shot is made, so later changes leave that shot alone. */
        public CameraConfig copy() {
            CameraConfig c = new CameraConfig();
            c.rotation = rotation;
            c.centerX = centerX;
            c.centerY = centerY;
            c.size = size;
            c.feather = feather;
            c.angle = angle;
            c.mode = mode;
            c.cameraId = cameraId;
            c.cameraFacing = cameraFacing;
            c.orientation = orientation;
            c.previewSizeMode = previewSizeMode;
            c.previewRect = new RectF(previewRect);
            c.flashMode = flashMode;
            c.beautyMode = beautyMode;
            return c;
        }

        public boolean isTimerActive() {
            return timerEnabled || secondaryTimerEnabled;
        }
    }

    /** Multi-shot recording state; a paused recording finishes with the edited photo. */
    public static final class Recorder {
        boolean recording;
        boolean paused;

        public boolean isRecording() {
            return recording;
        }

        public boolean isPaused() {
            return paused;
        }
    }

    public enum Mode {
        MODE_CAMERA,
        MODE_EDIT
    }

    /** Where a shot is written. */
    public static final class CaptureInfo {
        private final String filePath;

        public CaptureInfo(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * A tool that the screen was opened for (by workingType) ends the screen when it is cancelled;
     * once applied, a cancel only closes the tool.
     */
    public static final class ProductFlow {
        static String openedFor;

        public static int onApply(Context context, String type) {
            if (type.equals(openedFor)) {
                openedFor = null;
            }
            return 0;
        }

        public static int onCancel(Context context, String type) {
            return type.equals(openedFor) ? 2 : 0;
        }
    }

    public final Recorder recorder = new Recorder();
    public final CameraManager cameraController = CameraManager.getInstance();
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
    private RenderView renderView;
    private boolean imageCapture;
    /** The editor's save is running: the post-save screen follows it. */
    private volatile boolean postSavePending;
    /** Started on a photo (a shortcut or another app): leaving the editor leaves the screen. */
    private boolean openedForPhoto;
    private Uri captureOutput;
    private AlertDialog dialog;
    /** Shows the newest photo on the camera's and the editor's gallery buttons. */
    private ThumbnailLoader thumbnailLoader;
    /** Tracks the face in the front camera's frames for the beauty filters. */
    private FaceDetectJNIManager faceDetector;
    /** Between onPause and onResume: the GL thread may still ask for the preview, and opens no camera then. */
    private volatile boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageVolumes.init(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        // A shortcut hands on one path; the gallery, viewer and share screens hand on a list.
        ArrayList<String> photoPaths = intent.getStringArrayListExtra("photoSelectPath");
        String photoPath = photoPaths != null && !photoPaths.isEmpty() ? photoPaths.get(0)
                : intent.getStringExtra("photoSelectPath");
        if (photoPath == null) {
            // A photo from another app: SEND carries it as the stream, EDIT as the data.
            photoPath = receivedPhotoPath(Intent.ACTION_SEND.equals(action)
                    ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)
                    : Intent.ACTION_EDIT.equals(action) ? intent.getData() : null);
        }
        String workingType = intent.getStringExtra("workingType");
        imageCapture = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        captureOutput = imageCapture ? (Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        ProductFlow.openedFor = workingType;
        cameraState.flashMode = getSavedFlashMode(this);
        cameraState.cameraId = cameraController.findCameraId(ACTION_SELF_CAMERA.equals(action));
        cameraState.cameraFacing = cameraState.cameraId;

        LensUtil.initialize(this);
        renderView = new RenderView(this);
        renderView.setOnUICommandListener(this);
        renderView.setZalremexCapture(imageCapture);
        // The camera's gallery thumbnail shows unless the shot goes back to the calling app.
        renderView.setBypass(!imageCapture);
        renderView.setDirectEdit(photoPath != null);
        // Shared to the app (SEND) or to its InstaFit share: cancelling InstaFit leaves the screen.
        renderView.setIsInstaShareIntent("instashare".equals(workingType) || Intent.ACTION_SEND.equals(action));
        renderView.setThumbnailButton(new PreviewSprite[] {new PreviewSprite(this), new PreviewSprite(this),
                new PressButton(this), new PressButton(this)});
        renderView.setup(this, false, false, false, photoPath != null,
                (SimpleProductData) intent.getSerializableExtra(SimpleProductData.KEY));
        faceDetector = FaceDetectJNIManager.createDetectManager(this);
        renderView.setDetectManager(faceDetector);
        renderView.setupRenderer();
        setContentView(renderView);
        if (photoPath != null) {
            openedForPhoto = true;
            if ("collage".equals(workingType) && photoPaths != null) {
                renderView.openImageList(photoPaths, true);
            } else {
                processPath(photoPath, workingType);
            }
        }
    }

    /**
     * "Use now" in the shop brings the open screen back (CLEAR_TOP|SINGLE_TOP) with the item just
     * downloaded: the tool that workingType names opens its set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        final SimpleProductData product = (SimpleProductData) intent.getSerializableExtra(SimpleProductData.KEY);
        final String workingType = intent.getStringExtra("workingType");
        if (product != null && workingType != null) {
            renderView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderView.editorLayout.applyProduct(workingType, product);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        renderView.onResume();
        // The camera's live filter lists read the items that a build loads, as the editor's do;
        // once loaded, each list may read its set again.
        BrushManager items = BrushManager.getInstance();
        if (items.isBuildIdle()) {
            if (items.isLoadComplete()) {
                items.startFullBuild(this);
            } else {
                items.initRefreshFlag();
            }
        }
        if (thumbnailLoader == null) {
            thumbnailLoader = new ThumbnailLoader(renderView.thumbnailButtons, getContentResolver());
        }
        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The loader shows nothing while the storage list is empty: it is built before it is read.
                StorageVolumes.getInstance().refreshVolumes(ZalremexCamera.this);
                thumbnailLoader.updateThumbnail(ZalremexCamera.this, null, null);
            }
        });
    }

    @Override
    protected void onPause() {
        renderView.onPause();
        synchronized (this) {
            paused = true;
            if (camera != null) {
                camera = null;
                faceDetector.release();
                saveExecutor.execute(new ZalremexCameraReleaseTask(this));
                // The GL context goes with the pause: the resumed preview makes a new surface texture.
                renderView.releaseSurfaceTexture();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        saveExecutor.shutdown();
        EditDataManager.getInstance().deleteObserver(renderView.editorLayout.historyController);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && renderView.editorLayout != null
                && renderView.editorLayout.isShowing()) {
            renderView.editorLayout.handleBackPress();
            return true;
        }
        // The camera closes its open panel (filter list, beauty panel, lens list) before the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && renderView.isTouchBlocked()) {
            return true;
        }
        // On the camera the volume keys shoot ("0") or step the zoom, as the camera settings store.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && camera != null
                && !renderView.editorLayout.isShowing()) {
            if ("0".equals(AppPreferences.getVolumeButtonFunction(this))) {
                if (renderView.isReadyToRender()) {
                    renderView.setTouchLock(true);
                    renderView.dispatchUiCommand(1001, 0);
                }
            } else {
                renderView.setFaceEnabled(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the editor on the photo at path; "edit" (or none) opens its main menu, "beauty" the
     * beauty tab, and a workingType that names a tool (filter, sticker, instafit…) that tool.
     * A photo that is not there is reported and the screen closes.
     */
    public void processPath(String path, String workingType) {
        if (!new File(path).isFile()) {
            Toast.makeText(this, R.string.edit_fail_load_photo, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (workingType == null || "edit".equals(workingType) || "beauty".equals(workingType)) {
            renderView.loadEditImageWithMenu(path, null, String.valueOf(workingType));
        } else {
            renderView.openImageWithEffect(path, null, workingType);
        }
    }

    /**
     * The path of a photo that another app hands on: a file's own path, else a copy of what the
     * content URI holds, which the editor reads and saves from as from a gallery photo.
     */
    private String receivedPhotoPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(StorageVolumes.getCacheDirPath(), "received.jpg");
        try {
            ImageUtils.copyStream(getContentResolver().openInputStream(uri), new FileOutputStream(copy));
            return copy.getPath();
        } catch (IOException e) {
            Logger2.e(TAG, "received photo: " + e);
            return uri.toString();
        }
    }

    /** Called on the GL thread once the surface knows its texture limit. */
    public void prepareCamera() {
        if (cameraState.maxTextureSize > 0) {
            maxImageSize = Math.min(ImageSize.Max.pixelSize, cameraState.maxTextureSize);
        }
    }

    /**
     * Opens the camera of cameraState.cameraId and starts its preview into the render view: the
     * preview and picture sizes go to the render view and the lenses, the frames to the render
     * view (and, on the front camera, to face tracking), and the camera controls are enabled.
     */
    public synchronized void startPreview() throws CameraHardwareException {
        if (paused) {
            return;
        }
        camera = cameraController.open(cameraState.cameraId);
        cameraState.orientation = cameraController.getOrientation(cameraState.cameraId);
        // The screen is held upright, so a shot turns as the sensor is mounted.
        cameraState.rotation = cameraState.orientation;
        // The front camera shoots with the beauty filters, which follow the tracked face.
        cameraState.beautyMode = cameraController.isFrontFacing(cameraState.cameraId);
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        isFlashSupported = flashModes != null && flashModes.contains(cameraState.flashMode);
        if (isFlashSupported) {
            parameters.setFlashMode(cameraState.flashMode);
        }
        // The flash list offers only the modes that this camera has.
        renderView.setFlashControls(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO),
                flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON),
                flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));
        // A tap focuses where it lands when the camera takes focus areas.
        cameraState.touchFocusSupported = parameters.getMaxNumFocusAreas() > 0;
        // The picture size setting (0 small to 3 max) names an ImageSize: the smallest of the camera's
        // sizes whose longest side reaches it, else the largest.
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Collections.sort(pictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return a.width * a.height - b.width * b.height;
            }
        });
        int longestSide = ImageSize.values()[SettingPrefs.getInstance(this).cameraFileSize].pixelSize;
        Camera.Size chosen = pictureSizes.get(pictureSizes.size() - 1);
        for (Camera.Size size : pictureSizes) {
            if (Math.max(size.width, size.height) >= longestSide) {
                chosen = size;
                break;
            }
        }
        parameters.setPictureSize(chosen.width, chosen.height);
        camera.setParameters(parameters);
        // Silent mode (soundMode 1) turns the shutter sound off.
        camera.enableShutterSound(SettingPrefs.getInstance(this).soundMode == 0);
        Camera.Size preview = parameters.getPreviewSize();
        Camera.Size picture = parameters.getPictureSize();
        renderView.setPreviewSize(preview.width, preview.height);
        renderView.applyCameraOrientation(cameraState.cameraId, cameraState.orientation);
        LensUtil.setPreviewSize(preview.height, preview.width);
        LensUtil.setPictureSize(picture.height, picture.width);
        renderView.setPreviewTexture(camera);
        renderView.applyFaceList(parameters.isZoomSupported() ? parameters.getZoomRatios() : null, parameters.getZoom());
        // The slider beside the focus point steps the exposure within the camera's range.
        renderView.setFocusRegion(parameters.getMinExposureCompensation(), parameters.getMaxExposureCompensation(),
                parameters.getExposureCompensation());
        faceDetector.setPreviewSize(preview.width, preview.height);
        camera.addCallbackBuffer(faceDetector.getPreviewSizeBytes(preview.width, preview.height));
        camera.setPreviewCallbackWithBuffer(renderView);
        camera.startPreview();
        if (cameraController.isFrontFacing(cameraState.cameraId)) {
            faceDetector.startCameraSource(this, cameraState.cameraId);
        }
        renderView.setReadyFilterRendering(true);
        renderView.setEnabled(true);
        // A camera without a flash (most front cameras) turns the flash control off.
        renderView.setButtonEnabled(RenderView.ControlType.Flash, flashModes != null
                && (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO) || flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                || flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)));
        // A phone with one camera has none to switch to.
        renderView.setButtonEnabled(RenderView.ControlType.SwitchCamera, Camera.getNumberOfCameras() > 1);
        // A fixed-focus camera runs no autofocus: a tap on its preview sets the exposure back instead.
        renderView.setButtonEnabled(RenderView.ControlType.AutoFocus,
                parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO));
        isCameraReady = true;
    }

    /**
     * A shot is in (every frame of a multi-shot lens): the preview runs again, and the photo is
     * saved, or opened in the editor when it goes back to another app or the user edits at once.
     */
    public void onShotProcessed(Bitmap photo, ExifInfo exif) {
        if (camera != null) {
            camera.startPreview();
            isCameraReady = true;
        }
        if (photo == null) {
            renderView.setTouchLock(false);
        } else if (imageCapture || SettingPrefs.getInstance(this).inlineEditing == 1) {
            // Kept as the temp photo until the user saves it: the editor locks editing on it.
            String dir = TempPhotoUtils.getTempPhotoDir();
            new File(dir).mkdirs();
            TempPhotoUtils.createNoMediaFile(dir);
            MediaSaver.saveImage(dir, TempPhotoUtils.tempPhotoFileName, photo, exif, false);
            // "Save original": the shot goes to the album as well as to the editor; saved after the temp photo,
            // as the EXIF writer works on one file at a time.
            if (!imageCapture && SettingPrefs.getInstance(this).saveOriginal == 1) {
                saveInBackground(photo, exif);
            }
            renderView.loadEditImage(new File(dir, TempPhotoUtils.tempPhotoFileName).getPath(), photo, -1, 0, false,
                    exif);
        } else {
            saveInBackground(photo, exif);
        }
    }

    public void onPreviewTextureRecreated() {
        if (camera != null) {
            renderView.setPreviewTexture(camera);
        }
    }

    public boolean isCameraFeatureSupported() {
        return Camera.getNumberOfCameras() > 0;
    }

    /** The phone's last known location from any of its providers; none where location isn't allowed. */
    public Location getLastKnownLocation() {
        try {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            return manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public void startAutoFocus() {
        if (camera != null && isCameraReady) {
            if (cameraState.touchFocusSupported) {
                // The tapped point; none (a tap off the preview) leaves the camera's own area.
                Rect area = renderView.getFocusArea();
                Camera.Parameters p = camera.getParameters();
                p.setFocusAreas(area == null ? null : Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(p);
            }
            renderView.setAutofocusState(1);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    renderView.setAutofocusState(success ? 4 : 5);
                }
            });
        }
    }

    /** The camera is released while a photo is rendered and saved; the camera screen reopens it. */
    public void prepareSave() {
        if (camera != null) {
            camera = null;
            isCameraReady = false;
            cameraController.release();
        }
    }

    /**
     * Writes the JPEG at path, registers it with the media store, hands it to the app's photo
     * database with its faces, lens and camera, and tells the user on the main thread.
     */
    public void saveImage(ExifInfo exif, String path, Bitmap bitmap, boolean useOpenCv) {
        File file = new File(path);
        Uri uri = MediaSaver.insertImage(getContentResolver(), file.getName(), System.currentTimeMillis(), null,
                file.getParent(), file.getName(), bitmap, exif, useOpenCv);
        final boolean saved = uri != null || file.isFile();
        if (saved) {
            // The EXIF as written to the file: an editor's collage hands none.
            ExifInfo fileExif = new ExifInfo();
            fileExif.read(path, null);
            PhotoDbHelper.processAndSave(this, FaceDetectionManager.toMat(bitmap), fileExif, new CaptureInfo(path),
                    LensUtil.getCurrentLens().id, cameraState.cameraId);
            thumbnailLoader.updateThumbnail(this, bitmap, path);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderView.showLoading(false, null, 0L);
                Toast.makeText(ZalremexCamera.this, saved ? R.string.edit_save_done : R.string.edit_fail_save_photo,
                        Toast.LENGTH_SHORT).show();
                if (saved && postSavePending) {
                    // The editor goes on from the photo that it saved: its share sends that file.
                    renderView.setSessionImagePath(path);
                    ItemShopNavigator.openPostSave(ZalremexCamera.this, true);
                }
                postSavePending = false;
            }
        });
    }

    private static String newPhotoPath() {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(StorageVolumes.getPublicPicturesDir(), name).getPath();
    }

    private void saveInBackground(Bitmap bitmap, ExifInfo exif) {
        if (bitmap == null) {
            renderView.showLoading(false, null, 0L);
            Toast.makeText(this, R.string.edit_fail_save_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        saveExecutor.execute(new SaveImageTask(this, null, exif, newPhotoPath(), bitmap, false));
    }

    public CollageEditor getCollageEditor() {
        return renderView.editorLayout.collagePanel;
    }

    /** Goes back to the history step index (0 is the original photo). */
    public void restoreEditHistory(final int index) {
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderView.editorLayout.historyController.goToIndex(index);
            }
        });
    }

    public static void closeDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The camera could not be opened: the user may retry or leave. */
    private void showCameraError() {
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.camera_open_failed)
                .setPositiveButton(R.string.confirm_yes, new ZalremexConfirmListener(this))
                .setNegativeButton(R.string.confirm_no, new DialogDismissListener(this))
                .setOnCancelListener(new DialogCancelListener(this))
                .show();
    }

    /** Retry. */
    void onDialogConfirmed() {
        closeDialog(dialog);
        try {
            startPreview();
        } catch (CameraHardwareException e) {
            showCameraError();
        }
    }

    void onDialogClick(DialogInterface d) {
        closeDialog(d);
        finish();
    }

    void onDialogCancel() {
        finish();
    }

    /** Picks the camera by its index in the list dialog. */
    void onDialogItemSelected(int which) {
        switchCamera(which);
    }

    /** Opens the app's settings. */
    void handleDialogClick(Context context) {
        context.startActivity(new Intent(context, com.weldedex.zalremex.sns.setting.SettingMenuActivity.class));
    }

    /** Starts intent, or fallback when no app takes it. */
    void startIntent(Intent intent, Intent fallback) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                startActivity(fallback);
            }
        }
    }

    private void switchCamera(int cameraId) {
        if (camera != null) {
            faceDetector.release();
            cameraController.release();
            // The next camera gets a surface texture of its own.
            renderView.releaseSurfaceTexture();
            camera = null;
        }
        cameraState.cameraId = cameraId;
        cameraState.cameraFacing = cameraId;
        try {
            startPreview();
            // The beauty controls show on the front camera only.
            renderView.cameraRootLayout.refreshFocusState();
        } catch (CameraHardwareException e) {
            Logger2.e(TAG, "camera " + cameraId + " failed to open");
            showCameraError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != REQUEST_GALLERY && requestCode != REQUEST_POST_SAVE) || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("photoSelectPath");
        if (paths == null && data.getData() != null) {
            paths = new ArrayList<>();
            paths.add(data.getData().getPath());
        }
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if ("collage_bg_image_selection".equals(data.getStringExtra("collageSubType"))) {
            renderView.setCollageItem(paths.get(0));
        } else if (renderView.editorLayout.collagePanel.isShowing()) {
            renderView.updateCurrentInList(paths);
        } else if (renderView.editorLayout.instaFitPanel.isShowing()) {
            renderView.setShareItem(paths.get(0));
        } else if (paths.size() > 1) {
            renderView.openImageList(paths, true);
        } else {
            renderView.loadEditImage(paths.get(0), null, -1, 0, true, null);
        }
    }

    // UICommandListener

    @Override
    public void onSaveImage(Bitmap bitmap, ExifInfo exif) {
        postSavePending = bitmap != null;
        saveInBackground(bitmap, exif);
    }

    @Override
    public void onSendImage(Bitmap bitmap, ExifInfo exif) {
        saveInBackground(bitmap, exif);
    }

    @Override
    public void onUploadImage(Bitmap bitmap, ExifInfo exif) {
        onShareImage(bitmap, exif);
    }

    @Override
    public void onExportImage(Bitmap bitmap, ExifInfo exif) {
        onImageProcessed(true, bitmap, exif);
    }

    /** Shares the photo through the apps that take images. */
    @Override
    public void onShareImage(Bitmap bitmap, ExifInfo exif) {
        renderView.showLoading(false, null, 0L);
        if (bitmap == null) {
            return;
        }
        String path = new File(StorageVolumes.getCacheDirPath(), "share.jpg").getPath();
        File file = new File(path);
        if (MediaSaver.saveImage(file.getParent(), file.getName(), bitmap, exif, false)) {
            shareImagePath(path);
        }
    }

    @Override
    public void shareImagePath(String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, SnsUtils.getFileUri(this, path));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    /**
     * The capture result: with a bitmap it goes to the caller (to EXTRA_OUTPUT, or as a small
     * "data" bitmap); without one the editor is left.
     */
    @Override
    public void onImageProcessed(boolean visible, Bitmap bitmap, ExifInfo exif) {
        renderView.showLoading(false, null, 0L);
        if (!visible || bitmap == null) {
            if (imageCapture) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                renderView.returnToCamera(1);
            }
            return;
        }
        if (captureOutput != null) {
            try {
                OutputStream out = getContentResolver().openOutputStream(captureOutput);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.close();
                setResult(Activity.RESULT_OK);
            } catch (Exception e) {
                Logger2.e(TAG, "capture output: " + e);
                setResult(Activity.RESULT_CANCELED);
            }
        } else {
            float scale = Math.min(1.0f, 256.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Intent data = new Intent("inline-data");
            data.putExtra("data", Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true));
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onImageCaptured(boolean visible, Bitmap bitmap) {
        onImageProcessed(visible, bitmap, null);
    }

    @Override
    public void onShowMessage(String text) {
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.details_ok, DismissDialogListener.instance)
                .show();
    }

    @Override
    public void onShowToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** A paused recording ends with the edited photo's path as the result. */
    @Override
    public void onOpenPath(String path) {
        setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        finish();
    }

    @Override
    public void onMenuSelected(int zoomLevel) {
        if (camera != null && camera.getParameters().isZoomSupported()) {
            Camera.Parameters p = camera.getParameters();
            p.setZoom(Math.min(zoomLevel, p.getMaxZoom()));
            camera.setParameters(p);
        }
    }

    @Override
    public void onSubMenuSelected(int exposure) {
        if (camera != null) {
            Camera.Parameters p = camera.getParameters();
            p.setExposureCompensation(Math.max(p.getMinExposureCompensation(),
                    Math.min(exposure, p.getMaxExposureCompensation())));
            camera.setParameters(p);
        }
    }

    @Override
    public void onReturnToUi(boolean zip, boolean dontNeedSavedToGallery) {
        renderView.returnToCamera(1);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * The shutter: with the self-timer or anti-shake on, the first press arms the shot and the
     * camera layer presses again once the countdown ends or the hand is steady. The lenses get
     * the shot's settings, the picture goes to the render view.
     */
    @Override
    public void onCloseEditor() {
        if (camera != null && isCameraReady && (cameraState.isTimerActive() || cameraState.stableShotMode)
                && !cameraState.captureArmed) {
            cameraState.captureArmed = true;
            cameraState.captureArmedTime = System.currentTimeMillis();
            cameraState.captureDone = false;
        } else if (camera != null && isCameraReady) {
            isCameraReady = false;
            if (LensUtil.isFirstFrame()) {
                LensUtil.processShot(cameraState.copy());
            }
            camera.takePicture(null, null, renderView);
        } else {
            renderView.setTouchLock(false);
        }
    }

    @Override
    public void onStickerDownloaded() {
        renderView.refreshEditor();
    }

    /** The optical-zoom step: one zoom level further while the zoom control is held. */
    @Override
    public void onOpenSettings() {
        if (camera != null && camera.getParameters().isZoomSupported()) {
            Camera.Parameters p = camera.getParameters();
            p.setZoom(Math.min(p.getZoom() + 1, p.getMaxZoom()));
            camera.setParameters(p);
        }
    }

    @Override
    public void openSettings() {
        handleDialogClick(this);
    }

    @Override
    public void onLoadingError() {
        Toast.makeText(this, R.string.edit_fail_memory, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShowLoading() {
        renderView.showLoading(true, null, 0L);
    }

    @Override
    public void onHideLoading() {
        renderView.showLoading(false, null, 0L);
    }

    @Override
    public void onEnterEditor() {
    }

    /** The first frame is drawn: the live filter exists, so the camera screen may show. */
    @Override
    public void onRenderReady() {
        if (!openedForPhoto) {
            renderView.setInitialMode(Mode.MODE_CAMERA);
        }
    }

    @Override
    public void onRefreshUi() {
    }

    @Override
    public void onReleaseOverlay() {
    }

    @Override
    public void onShowHelp() {
    }

    @Override
    public void onToggleMode() {
    }

    @Override
    public void onReturnToCamera() {
        if (openedForPhoto) {
            finish();
        }
    }

    @Override
    public void onOpenGallery() {
        startActivityForResult(new Intent(ACTION_PICK), REQUEST_GALLERY);
    }

    @Override
    public void onOpenShop() {
        startActivity(new Intent(this, com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity.class));
    }

    @Override
    public void setFlashMode(String flashMode) {
        cameraState.flashMode = flashMode;
        saveFlashMode(this, flashMode);
        if (camera != null && isFlashSupported) {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(flashMode);
            camera.setParameters(p);
        }
    }

    @Override
    public void toggleCamera() {
        switchCamera(cameraController.nextCameraId());
    }

    @Override
    public void notifyCameraShown() {
        if (camera == null && renderView.isReadyToRender()) {
            try {
                startPreview();
            } catch (CameraHardwareException e) {
                showCameraError();
            }
        }
    }

    @Override
    public void showHistory() {
        new UndoRedoPreviewFragment().show(getSupportFragmentManager(), "history");
    }
}
