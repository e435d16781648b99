/*
 * Hosts the photo editor scene: an ImageEditView canvas, a watermark layer and many tool panels
 * added as children. The layer routes numeric commands from its children to those panels and to
 * the RenderView's UICommandListener. Images arrive through loadImage, loadImageList,
 * loadImagePath and the applyEffect family. Each either resumes the EditDataManager step that
 * matches the path or clears history and loads fresh, and each asks for confirmation first when
 * the canvas is locked. Saving, sharing, uploading and exporting render through renderBitmap or
 * loadScaledBitmap, then clear history and unlock the canvas. Command 900 sizes the image and
 * shows a SaveMenuPopup; the pick returns through onSizeSelected, and clearPendingSave resets the
 * caches behind it.
 */
package com.weldedex.zalremex.render.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.BitmapUtils;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.camera.photoalbum.data.PhotoDataLoader;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.TempPhotoUtils;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.c.AutoLevel;
import com.weldedex.zalremex.render.editor.c.Brightness;
import com.weldedex.zalremex.render.editor.c.Contrast;
import com.weldedex.zalremex.render.editor.c.Saturation;
import com.weldedex.zalremex.render.editor.c.Sharpen;
import com.weldedex.zalremex.render.editor.beauty.BeautyEditor;
import com.weldedex.zalremex.render.editor.beauty.BeautyMakeupEditor;
import com.weldedex.zalremex.render.editor.beauty.BigEyeEditor;
import com.weldedex.zalremex.render.editor.beauty.BrightnessAdjust;
import com.weldedex.zalremex.render.editor.beauty.FaceBeautyEditor;
import com.weldedex.zalremex.render.editor.beauty.MosaicEditor;
import com.weldedex.zalremex.render.editor.beauty.RedEyeEditor;
import com.weldedex.zalremex.render.editor.beauty.SkinSmoothAdjust;
import com.weldedex.zalremex.render.editor.beauty.SmileView;
import com.weldedex.zalremex.render.editor.beauty.SpotRemovalTool;
import com.weldedex.zalremex.render.editor.body.BeautyBodyEditor;
import com.weldedex.zalremex.render.editor.collage.CollageEditor;
import com.weldedex.zalremex.render.editor.collage.CropEditor;
import com.weldedex.zalremex.render.editor.collage.RotateTool;
import com.weldedex.zalremex.render.editor.collage.StraightenTool;
import com.weldedex.zalremex.render.editor.collage2.InstaFitEditor;
import com.weldedex.zalremex.render.editor.deco.ColorSplashEffect;
import com.weldedex.zalremex.render.editor.deco.DecoBrushEditor;
import com.weldedex.zalremex.render.editor.deco.DecoEditor2;
import com.weldedex.zalremex.render.editor.deco.DecoTextEditor;
import com.weldedex.zalremex.render.editor.deco2.BorderPanel;
import com.weldedex.zalremex.render.editor.deco2.DecoLightLayer;
import com.weldedex.zalremex.render.editor.deco2.FilterEffectPanel;
import com.weldedex.zalremex.render.editor.deco2.FocusEditor;
import com.weldedex.zalremex.render.editor.mirror.MirrorPanel;
import com.weldedex.zalremex.render.editor.savemenu.SaveMenuPopup;
import com.weldedex.zalremex.render.editor.watermark.WatermarkLayer;
import com.weldedex.zalremex.render.editor.watermark.WatermarkMenu;
import com.weldedex.zalremex.render.meme.MemeDecorator;
import com.weldedex.zalremex.render.meme.TextBubbleView;
import com.weldedex.zalremex.render.util.StampOverlay;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.zalremex.sns.share.EventNotice;
import com.weldedex.zalremex.sns.share.PromotionDialog;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * The layer is the SizeSelectListener of its own sizeDialog, so a size picked in that popup lands
 * in onSizeSelected and starts a save at that size. Every panel field is assigned once in the
 * constructor and never reassigned in this class.
 */
public class PhotoEditLayer extends SceneNode implements SaveMenuPopup.SizeSelectListener {
    private static final String TAG = PhotoEditLayer.class.getSimpleName();

    /**
     * Built in the constructor but never added as a child, so it is neither drawn nor searched by
     * this layer; callers reach it only through getToolMenu.
     */
    protected ConfirmDialog toolMenu = null;
    /**
     * Every tool panel receives this same canvas in the constructor. Its editingLocked flag is
     * what this layer reads to decide whether loading, leaving or sharing needs a confirmation
     * dialog or a render.
     */
    public ImageEditView canvas = null;
    public MainMenu topBar = null;
    private EditorToolbar sidePanel = null;
    public CollageEditor collagePanel = null;
    private CropEditor cropPanel = null;
    private RotateTool rotatePanel = null;
    private StraightenTool straightenPanel = null;
    private Brightness exposurePanel = null;
    private Contrast contrastPanel = null;
    private Saturation saturationPanel = null;
    private Sharpen sharpenPanel = null;
    private AutoLevel autoLevelPanel = null;
    public InstaFitEditor instaFitPanel;
    private MirrorPanel mirrorPanel;

    private BeautyMakeupEditor hairPanel = null;
    private BeautyMakeupEditor makeupPanel = null;
    private BeautyBodyEditor bodyPanel = null;
    private BrightnessAdjust brightPanel = null;
    private MosaicEditor mosaicPanel = null;
    private SkinSmoothAdjust softenPanel = null;
    private BeautyEditor slimFacePanel = null;
    public FaceBeautyEditor plasticPanel;

    private SpotRemovalTool concealerPanel = null;
    private RedEyeEditor redEyePanel = null;

    public FilterEffectPanel filterPanel = null;
    private BorderPanel borderPanel = null;
    private DecoLightLayer lightPanel = null;
    private FocusEditor blurPanel = null;
    private DecoEditor2 stickerPanel = null;
    private DecoBrushEditor brushPanel = null;
    private ColorSplashEffect colorSplashPanel = null;
    private DecoTextEditor textPanel = null;

    private TextBubbleView textBubblePanel = null;
    private MemeDecorator memePanel = null;
    private AutoAdjustMenuPanel autoAdjustPanel = null;

    public WatermarkLayer watermarkLayer = null;
    public WatermarkMenu watermarkOptions = null;
    private SlideMenuButton slideButton = null;
    private BigEyeEditor bigEyePanel;
    private SmileView smilePanel;

    private SaveMenuPopup sizeDialog = null;

    public HistoryToolbar historyController = null;
    /**
     * Copied from hasSizeOption. When true, the crop panel may get a fixed ratio, loadImagePath
     * locks the canvas, showSizePanel may open cropping and dismissUiCommand reports a cancelled
     * capture.
     */
    private boolean hasTargetSize = false;
    /**
     * Path of the image on the canvas. Every load path and setSessionImagePath write it; saving,
     * sharing and command 900 read it. It can be null when a bitmap is loaded without a file.
     */
    public String imagePath = null;

    /**
     * Together with lastProcessed and maxImageSide, caches the size computation of command 900 so
     * a repeated save of the same image skips decoding. clearPendingSave resets all three after a
     * successful save.
     */
    private String lastImagePath = null;
    // The file that the last save wrote, and the photo being edited that it was saved from, until
    // another photo is loaded.
    private String savedImagePath = null;
    private String editedImagePath = null;
    /**
     * Watermark state seen at the last size dialog. Only a change from false to true forces
     * command 900 to decode again; a change back to false reuses the cached size.
     */
    private boolean lastProcessed = false;
    /**
     * Longer side in pixels of the sampled decode made by command 900, capped at 3200 when spot
     * removal was used. It is 0 before the first computation and after clearPendingSave.
     */
    private int maxImageSide;

    /**
     * Last alpha passed to drawSelf, kept on a package-visible field.
     */
    float mAlpha = 0f;
    /**
     * Wraps watermarkLayer. loadScaledBitmap draws it onto a decoded image in one branch and
     * recycles it in the other; clearUndoBuffer also recycles it.
     */
    private StampOverlay stampOverlay;

    /**
     * Builds every panel up front from the same context, renderView and canvas. The panels that
     * take product data also get currentItem. hasSizeOption decides whether cropping is tied to
     * the RenderView's target picture size.
     */
    public PhotoEditLayer(final Context context, final RenderView renderView, final boolean hasSizeOption,
                          SimpleProductData currentItem) {
        super(context, renderView);
        // The canvas is the first child and is shown at once, so it draws beneath every panel
        // added after it.
        canvas = new ImageEditView(context, renderView);
        addChildOrHide(canvas, true);

        this.hasTargetSize = hasSizeOption;

        topBar = new MainMenu(context, renderView, hasTargetSize);
        sidePanel = new EditorToolbar(context, renderView, hasTargetSize);
        rotatePanel = new RotateTool(context, renderView, canvas);
        // A ratio is set only when a size option is on and both target dimensions are positive. A
        // 1080 by 1920 target, for example, gives setRatio(1080, 1920) on a crop panel built with
        // true; otherwise the panel is built with false and gets no ratio.
        if (hasTargetSize && renderView.getTargetPictureWidth() > 0 && renderView.getTargetPictureHeight() > 0) {
            cropPanel = new CropEditor(context, renderView, canvas, true);
            cropPanel.setRatio(renderView.getTargetPictureWidth(), renderView.getTargetPictureHeight());
        } else {
            cropPanel = new CropEditor(context, renderView, canvas, false);
        }
        
        straightenPanel = new StraightenTool(context, renderView, canvas);
        instaFitPanel = new InstaFitEditor(context, renderView, canvas, this);
        collagePanel = new CollageEditor(context, renderView, canvas, currentItem);
        mirrorPanel = new MirrorPanel(context, renderView, canvas);
        autoAdjustPanel = new AutoAdjustMenuPanel(context, renderView, canvas);

        autoLevelPanel = new AutoLevel(context, renderView, canvas);
        exposurePanel = new Brightness(context, renderView, canvas);
        contrastPanel = new Contrast(context, renderView, canvas);
        saturationPanel = new Saturation(context, renderView, canvas);
        sharpenPanel = new Sharpen(context, renderView, canvas);

        filterPanel = new FilterEffectPanel(context, renderView, canvas, currentItem);
        borderPanel = new BorderPanel(context, renderView, canvas, currentItem);
        lightPanel = new DecoLightLayer(context, renderView, canvas, currentItem);
        blurPanel = new FocusEditor(context, renderView, canvas);

        brightPanel = new BrightnessAdjust(context, renderView, canvas);
        mosaicPanel = new MosaicEditor(context, renderView, canvas);
        softenPanel = new SkinSmoothAdjust(context, renderView, canvas);

        concealerPanel = new SpotRemovalTool(context, renderView, canvas);
        redEyePanel = new RedEyeEditor(context, renderView, canvas);

        slimFacePanel = new BeautyEditor(context, renderView, canvas, BeautyEditor.FaceMode.SLIM_FACE);
        smilePanel = new SmileView(context, renderView, canvas);
        plasticPanel = new FaceBeautyEditor(context, renderView, canvas);
        bigEyePanel = new BigEyeEditor(context, renderView, canvas);

        // hairPanel and makeupPanel are the same class, told apart only by the integer passed in.
        hairPanel = new BeautyMakeupEditor(context, renderView, 305, canvas, currentItem);
        makeupPanel = new BeautyMakeupEditor(context, renderView, 304, canvas, currentItem);
        bodyPanel = new BeautyBodyEditor(context, renderView, canvas);

        stickerPanel = new DecoEditor2(context, renderView, canvas, currentItem);
        brushPanel = new DecoBrushEditor(context, renderView, canvas, currentItem);
        colorSplashPanel = new ColorSplashEffect(context, renderView, canvas);
        textPanel = new DecoTextEditor(context, renderView, canvas);
        textBubblePanel = new TextBubbleView(context, renderView, canvas);
        memePanel = new MemeDecorator(context, renderView, canvas);

        watermarkLayer = new WatermarkLayer(context, renderView, canvas);
        // watermarkOptions edits the watermarkLayer instance it is given, so both must refer to
        // the same layer that renderBitmap reads later.
        watermarkOptions = new WatermarkMenu(context, renderView, canvas, watermarkLayer);
        // historyController drives undo, redo and history clearing on the shared canvas; commands
        // 300 and 301 and every save path call into it.
        historyController = new HistoryToolbar(context, renderView, canvas);
        toolMenu = new ConfirmDialog(mContext, getRenderView());

        // draw and the back-press search walk children in this order, so later children are drawn
        // after earlier ones and slideButton comes last.
        addChildOrHide(watermarkLayer, true);

        // All panels start hidden; propagateEvent shows them on demand. Their order here is also
        // the order the back-press search checks them in.
        addChildOrHide(instaFitPanel, false);
        addChildOrHide(collagePanel, false);
        addChildOrHide(mirrorPanel, false);

        addChildOrHide(cropPanel, false);
        addChildOrHide(straightenPanel, false);
        addChildOrHide(rotatePanel, false);
        addChildOrHide(exposurePanel, false);
        addChildOrHide(contrastPanel, false);
        addChildOrHide(saturationPanel, false);
        addChildOrHide(sharpenPanel, false);
        addChildOrHide(autoLevelPanel, false);
        addChildOrHide(filterPanel, false);
        addChildOrHide(borderPanel, false);
        addChildOrHide(lightPanel, false);
        addChildOrHide(blurPanel, false);
        addChildOrHide(brightPanel, false);
        addChildOrHide(mosaicPanel, false);
        addChildOrHide(softenPanel, false);
        addChildOrHide(slimFacePanel, false);
        addChildOrHide(smilePanel, false);
        addChildOrHide(plasticPanel, false);
        addChildOrHide(bigEyePanel, false);
        addChildOrHide(hairPanel, false);
        addChildOrHide(makeupPanel, false);
        addChildOrHide(bodyPanel, false);
        addChildOrHide(concealerPanel, false);
        addChildOrHide(redEyePanel, false);
        addChildOrHide(topBar, false);
        addChildOrHide(sidePanel, false);
        addChildOrHide(historyController, false);
        addChildOrHide(watermarkOptions, false);
        addChildOrHide(stickerPanel, false);
        addChildOrHide(brushPanel, false);
        addChildOrHide(colorSplashPanel, false);
        addChildOrHide(textPanel, false);
        addChildOrHide(textBubblePanel, false);
        addChildOrHide(memePanel, false);
        addChildOrHide(autoAdjustPanel, false);

        // slideButton is the last child, so it draws over everything else, and its presses go
        // straight to the canvas rather than through propagateEvent.
        slideButton = new SlideMenuButton(context);
        addChildOrHide(slideButton, false);
        slideButton.pressListener = canvas;

        // Brush category flags are reset for every new layer, but only when a BrushManager
        // instance exists.
        BrushManager brushManager = BrushManager.getInstance();
        if (brushManager != null) {
            brushManager.resetCategoryFlags();
        }

        stampOverlay = new StampOverlay(watermarkLayer);
        markNewFeatures(context);
        // The cast requires mContext to be an Activity, or it throws here; several commands below
        // make the same cast.
        sizeDialog = new SaveMenuPopup((Activity) mContext);
        sizeDialog.listener = this;

        // History is cleared only when no edit session is in progress. An interrupted session
        // therefore survives a new layer and can be resumed by the load methods, which compare the
        // path against activeSetKey.
        final EditDataManager editData = EditDataManager.getInstance();
        if (!editData.isInProgress()) {
            editData.clearHistory();
            editData.checkBackgroundSave();
        }
    }

    // Beauty tools are flagged as new for 15 days after the stored version is outdated
    private void markNewFeatures(Context context) {
        // A stored VERSION_CODE below 45, including the default 0 when the key is absent, counts
        // as outdated and uses the current time as the start of the window; otherwise the stored
        // NEW_UPDATE_DATE is read. The window is 15 × 86,400,000 = 1,296,000,000 ms, which still
        // fits in an int. A start ten days ago lies 864,000,000 ms back, so the beauty flag is
        // set.
        boolean needsUpdate = false;
        long NEW_UPDATE_DATE = 15 * 24 * 60 * 60 * 1000;

        final SharedPreferences cyPref = context.getSharedPreferences("NEW_FEATURE", Context.MODE_PRIVATE);

        final long CURRENT_UPDATE_DATE = Calendar.getInstance().getTimeInMillis();

        int appVersion = cyPref.getInt("VERSION_CODE", 0);
        long markedDate = CURRENT_UPDATE_DATE;

        if (appVersion < 45) {
            needsUpdate = true;
        } else {
            markedDate = cyPref.getLong("NEW_UPDATE_DATE", CURRENT_UPDATE_DATE);
        }

        if (CURRENT_UPDATE_DATE < markedDate + NEW_UPDATE_DATE) {
            renderView.setIsBeautyNewFeature(true);
        }

        // The write runs on a separate thread with apply and stores a fixed version code and the
        // time that started the window. The check above already used the values read on this
        // thread.
        if (needsUpdate) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor editor = cyPref.edit();
                    editor.putInt("VERSION_CODE", 33030420);
                    editor.putLong("NEW_UPDATE_DATE", CURRENT_UPDATE_DATE);
                    editor.apply();
                }
            }).start();
        }
    }

    /**
     * True only while the canvas exists and its edit is locked.
     */
    public final boolean isEditing() {
        return canvas != null && canvas.editingLocked;
    }

    /**
     * Redraws only when the layer is shown and imagePath is set but no longer names a regular
     * file, for example after the file was deleted while the app was paused.
     */
    public final void refreshIfImageMissing() {
        if (isShowing() && imagePath != null && (new File(imagePath)).isFile() == false) {
            canvas.onRedraw();
        }
    }

    /**
     * The canvas load result is returned unchanged. With a size option the canvas is locked even
     * if loading failed.
     */
    public final boolean loadImagePath(final String imagePath) {
        this.imagePath = imagePath;

        final boolean isLoaded = canvas.loadImage(imagePath, null, null, true);
        if (hasTargetSize) {
            canvas.setEditingLocked(true);
        }
        return isLoaded;
    }

    public final ConfirmDialog getToolMenu() {
        return toolMenu;
    }

    /**
     * Order matters: the pending camera-edit path is dropped and the brush build started or
     * flagged first. Loading is hidden before super.onResume, and the missing-file check runs last
     * so it sees the resumed state.
     */
    @Override
    public final void onResume() {
        PendingPathManager.getInstance().removePending(PendingPathManager.PathType.PATH_CAMERA_EDIT);

        BrushManager brushManager = BrushManager.getInstance();
        // A brush build starts only when the manager is idle; if its data has finished loading a
        // full build starts, otherwise only the refresh flag is set.
        if (brushManager != null && brushManager.isBuildIdle()) {
            if (brushManager.isLoadComplete()) {
                brushManager.startFullBuild(mContext);
            } else {
                brushManager.initRefreshFlag();
            }
        }

        renderView.showLoading(false, null, 0L);
        super.onResume();

        refreshIfImageMissing();
    }

    @Override
    public final void drawChildren(GL10 gl, final float width, final float height) {
        // Children draw first; the layer's own layout is then set to the full width and height of
        // this pass with no offset.
        super.drawChildren(gl, width, height);
        setLayout(0, 0, width, height, 0, 0);
    }

    /**
     * Passes false as isSmallSize, so loadScaledBitmap returns the full-resolution ImageCache copy
     * unless the decoded image takes its isSafeToProcess branch.
     */
    private Bitmap renderFinalBitmap() {
        return renderBitmap(false, ImageSize.Large.pixelSize);
    }

    /**
     * With a saved watermark, the scaled image is produced first and the watermark items are added
     * to EditDataManager afterwards, so the clearHistory inside loadScaledBitmap has already run.
     * renderHistory then combines the canvas capture with that image at maxImageSide. Without a
     * saved watermark the scaled bitmap is returned directly.
     */
    private Bitmap renderBitmap(boolean isSmallSize, final int maxImageSide) {
        try {
            if (watermarkLayer != null) {
                watermarkLayer.logApply();
            }

            if (watermarkLayer != null && watermarkLayer.hasSavedWatermark()) {
                final Bitmap image = loadScaledBitmap(isSmallSize, maxImageSide);
                final EditDataManager editData = EditDataManager.getInstance();
                editData.addDecoItems(null, watermarkLayer.getWatermarks(),
                                      canvas.imageRect, ImageFilter.EffectType.WATERMARK);
                return editData.renderHistory(canvas.captureBitmap(), image, maxImageSide);
            } else {
                return loadScaledBitmap(isSmallSize, maxImageSide);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * handled starts as true. Only the default case, a debounced 299 and a refused storage
     * permission in 905 or 906 return false. saveInBackground is read once before the switch and
     * used by the history, undo and redo commands.
     */
    @Override
    public final boolean propagateEvent(final SceneNode child, final int command, final int arg1, final int arg2) {
        boolean handled = true;
        final RenderView.UICommandListener uiCommandListener = renderView.getUICommandListener();
        final boolean saveInBackground = EditDataManager.getInstance().saveInBackground;

        switch (command) {
            case 151: {
                // The event is logged before the gallery opens; uiCommandListener is assumed
                // non-null here as in every other case.
                Analytics.logEvent("deco_gallery");
                uiCommandListener.onOpenGallery();
                break;
            }

            case 182: {
                // Each of these cases shows one tool panel at once with no delay; from then on the
                // panel handles its own input and closing.
                autoLevelPanel.setVisible(true, 0L);
                break;
            }

            case 184: {
                cropPanel.setVisible(true, 0L);
                break;
            }

            case 185: {
                rotatePanel.setVisible(true, 0L);
                break;
            }

            case 186: {
                exposurePanel.setVisible(true, 0L);
                break;
            }

            case 187: {
                contrastPanel.setVisible(true, 0L);
                break;
            }

            case 188: {
                saturationPanel.setVisible(true, 0L);
                break;
            }

            case 189: {
                sharpenPanel.setVisible(true, 0L);
                break;
            }

            case 190: {
                straightenPanel.setVisible(true, 0L);
                break;
            }

            case 191: {
                filterPanel.setVisible(true, 0L);
                break;
            }

            case 192: {
                lightPanel.setVisible(true, 0L);
                break;
            }

            case 193: {
                borderPanel.setVisible(true, 0L);
                break;
            }

            // Consumed without any action, so it returns true and stops further handling.
            case 194: {
                break;
            }

            case 195: {
                blurPanel.setVisible(true, 0L);
                break;
            }

            case 196: {
                // The previous collage selection is cleared before the photo picker opens, so the
                // new pick starts empty.
                collagePanel.selectedPaths.clear();
                collagePanel.openPhotoSelection(true);
                break;
            }

            case 197: {
                // Toggles the watermark options; the analytics event is logged only when opening.
                if (!watermarkOptions.isShowing()) {
                    watermarkOptions.setVisible(true, 0L);
                    Analytics.logEvent("deco_edit_watermark");
                } else {
                    watermarkOptions.setVisible(false, 0L);
                }
                break;
            }

            case 200: {
                brightPanel.setVisible(true, 0L);
                break;
            }

            case 201: {
                softenPanel.setVisible(true, 0L);
                break;
            }

            case 203: {
                bigEyePanel.setVisible(true, 0L);
                break;
            }

            case 205: {
                slimFacePanel.setVisible(true, 0L);
                break;
            }

            case 206: {
                smilePanel.setVisible(true, 0L);
                break;
            }

            case 207: {
                mosaicPanel.setVisible(true, 0L);
                break;
            }

            case 209: {
                plasticPanel.setVisible(true, 0L);
                break;
            }

            case 210: {
                hairPanel.setVisible(true, 0L);
                break;
            }

            case 211: {
                makeupPanel.setVisible(true, 0L);
                break;
            }

            case 212: {
                concealerPanel.setVisible(true, 0L);
                break;
            }

            case 213: {
                redEyePanel.setVisible(true, 0L);
                break;
            }

            case 214: {
                colorSplashPanel.setVisible(true, 0L);
                break;
            }

            case 215: {
                bodyPanel.setVisible(true, 0L);
                break;
            }

            case 299: {
                // A debounced tap returns false without logging. Otherwise history is shown only
                // when background saving is on and at least one step exists.
                if (ImageUtils.debounce()) {
                    handled = false;
                    break;
                }

                Analytics.logEvent("deco_history");
                if (saveInBackground && EditDataManager.getInstance().history.size() > 0) {
                    uiCommandListener.showHistory();
                }
                break;
            }

            case 300: {
                Analytics.logEvent("deco_undo");
                // Undo and redo do nothing without background saving. Afterwards the side panel is
                // told whether the current step is past step 0, so returning to step 0 resets it.
                if (saveInBackground) {
                    historyController.undo();
                    setSidePanelMode(EditDataManager.getInstance().currentIndex != 0);
                }
                break;
            }

            case 301: {
                Analytics.logEvent("deco_redo");
                if (saveInBackground) {
                    historyController.redo();
                    setSidePanelMode(EditDataManager.getInstance().currentIndex != 0);
                }
                break;
            }

            case 330: {
                stickerPanel.setVisible(true, 0L);
                break;
            }

            case 331: {
                brushPanel.setVisible(true, 0L);
                break;
            }

            case 332: {
                textPanel.setVisible(true, 0L);
                break;
            }

            case 333: {
                textBubblePanel.setVisible(true, 0L);
                break;
            }

            case 334: {
                memePanel.setVisible(true, 0L);
                break;
            }

            case 400: {
                // 400 and 401 differ only in isUploadMode. Both reset the path list to the single
                // CURRENT_IMAGE marker, which stands for the canvas image, before showing the
                // panel.
                instaFitPanel.isUploadMode = false;
                instaFitPanel.imagePaths.clear();
                instaFitPanel.addImage("CURRENT_IMAGE");
                instaFitPanel.setVisible(true, 0L);
                break;
            }

            case 401: {
                instaFitPanel.isUploadMode = true;
                instaFitPanel.imagePaths.clear();
                instaFitPanel.addImage("CURRENT_IMAGE");
                instaFitPanel.setVisible(true, 0L);
                break;
            }

            case 402: {
                // Loading is shown and the image cache buffers are recycled before the full
                // render, then the result and EXIF info go to the share handler. History is
                // cleared and the canvas unlocked afterwards, so a later load needs no
                // confirmation.
                getRenderView().showLoading(true, null, 0L);
                ImageCache.getInstance(getRenderView()).recycleBuffers();
                uiCommandListener.onShareImage(renderFinalBitmap(), canvas.imageInfo);

                historyController.clearHistory();
                canvas.unlockEditing();
                break;
            }

            case 410: {
                mirrorPanel.setVisible(true, 0L);
                break;
            }

            case 500: {
                autoAdjustPanel.itemId = 501;
                autoAdjustPanel.setVisible(true, 0L);
                break;
            }

            case 501: {
                // Commands 500 and 501 set autoAdjustPanel.itemId to each other's value. 501 forwards
                // 904 to the panel instead of showing it.
                autoAdjustPanel.itemId = 500;
                autoAdjustPanel.propagateEvent(null, 904, 0, 0);
                break;
            }

            case 900: {
                final EditDataManager editData = EditDataManager.getInstance();
                // hasWatermark comes from hasLayoutEdits. A crop skips the size dialog and saves
                // at the default size, leaving the caches unchanged.
                final boolean hasCrop = editData.hasCrop();
                final boolean hasWatermark = editData.hasLayoutEdits();
                final boolean hasBlemish = editData.hasBeautySpotRemover();

                if (hasCrop) {
                    savePhotoDefault();
                    break;
                }

                // maxImageSide is recomputed only when the path differs from the one used for the
                // last size dialog, or when watermark edits appeared since then. Otherwise the
                // earlier value is reused and no second decode is needed.
                // After a save the sizes still come from the photo being edited, not the saved file.
                final String sizePath = TextUtils.equals(imagePath, savedImagePath) ? editedImagePath : imagePath;
                if ((!FormatUtil.isBlank(sizePath, false) && !sizePath.equals(lastImagePath)) ||
                            (hasWatermark && lastProcessed != hasWatermark)) {
                    final File imageFile = new File(sizePath);
                    // If the file to size is gone, the default save runs and break skips the cache
                    // update below, so the next 900 tries again.
                    if (!imageFile.exists()) {
                        savePhotoDefault();
                        break;
                    }

                    // The decode is sampled by memory, so a 4032 by 3024 file halved once gives
                    // maxImageSide 2016. A full decode gives 4032, which becomes 3200 when spot
                    // removal was used.
                    final Bitmap image = decodeSampled(imageFile);
                    if (image != null) {
                        maxImageSide = (image.getWidth() >= image.getHeight())
                            ? image.getWidth() : image.getHeight();

                        if (hasBlemish && maxImageSide > 3200) {
                            maxImageSide = 3200;
                        }
                    }
                }

                // An image whose longer side is below the Small preset gets no size choice and
                // saves at the default size.
                if (maxImageSide < ImageSize.Small.pixelSize) {
                    savePhotoDefault();
                    break;
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the Android main thread through runOnUiThread, because the popup
                        // is a view. It is cleared, given the size and watermark flag, and shown
                        // at the larger offset when shownAdView is set.
                        sizeDialog.clear();
                        sizeDialog.setImageSize(maxImageSide, hasWatermark);
                        sizeDialog.showAt(renderView, (int) DisplayUtils.dpToPx(mContext,
                                                    renderView.shownAdView ? 117.5f : 67.5f));
                    }
                });

                // The caches are updated as soon as the dialog is posted, and also when the decode
                // returned null, in which case maxImageSide keeps its earlier value.
                lastImagePath = sizePath;
                lastProcessed = hasWatermark;
                break;
            }

            case 901: {
                Analytics.logEvent("deco_camera");
                // A locked edit asks for confirmation before leaving. Otherwise arg1 is the tab
                // passed to returnToCamera.
                if (canvas.editingLocked) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext,
                            R.style.AppTheme_AlertDialog_Light);
                    alertBuilder.setTitle(R.string.alert)
                                .setMessage(R.string.edit_cancel_confirm)
                                .setPositiveButton(R.string.confirm_yes, (dialog, which) -> leaveToMain())
                                .setNegativeButton(R.string.confirm_no, (dialog, which) -> { });
                    alertBuilder.create().show();
                    break;
                }
                getRenderView().returnToCamera(arg1);
                break;
            }

            case 902: {
                Analytics.logEvent("deco_upload");
                // Three routes. A locked edit is rendered and uploaded, and the canvas unlocked.
                // An unlocked file is copied into the cache directory by PhotoDataLoader and its
                // first result path is shared, only when count is non-zero. With no file, the
                // render is uploaded without unlocking.
                if (canvas.editingLocked) {
                    getRenderView().showLoading(true, null, 0L);
                    ((ZalremexCamera) mContext).prepareSave();

                    uiCommandListener.onUploadImage(renderFinalBitmap(), canvas.imageInfo);
                    historyController.clearHistory();
                    canvas.unlockEditing();
                } else {
                    final File imageFile = imagePath != null ? new File(imagePath) : null;
                    if (imageFile != null && imageFile.isFile()) {
                        final ArrayList<String> inputPaths = new ArrayList<String>(1);
                        inputPaths.add(imagePath);
                        final String outputDir = StorageVolumes.getCacheDirPath();

                        new PhotoDataLoader(mContext).load(inputPaths, outputDir, (result, count) -> {
                            if (count != 0) {
                                uiCommandListener.shareImagePath(((PhotoDataLoader.LoadResult) result).paths.get(0));
                            }
                        });
                    } else {
                        getRenderView().showLoading(true, null, 0L);

                        uiCommandListener.onUploadImage(renderFinalBitmap(), canvas.imageInfo);
                        historyController.clearHistory();
                    }
                }

                final EditDataManager editData = EditDataManager.getInstance();
                // With background saving and a non-empty image rectangle, the top-left region of
                // the canvas bitmap, the size of imageRect, is made into a bitmap here and saved
                // as step 0 on the EditDataManager executor.
                if (editData.saveInBackground && canvas.imageRect.width() > 0 && canvas.imageRect.height() > 0) {
                    final Bitmap bitmap = Bitmap.createBitmap(canvas.getBitmap(), 0, 0, canvas.imageRect.width(), canvas.imageRect.height());
                    EditDataManager.getExecutorService().submit(new Runnable() {
                        @Override
                        public void run() {
                            editData.saveStep(bitmap, 0);
                        }
                    });
                }
                break;
            }

            case 905: {
                // Without storage permission a toast is shown and the command reports unhandled.
                // Otherwise the pressing TouchButton is disabled and the photo registered before
                // the final render is sent.
                if (!PermissionUtils.requestPermissions((Activity) mContext, true,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    Toast.makeText(mContext, R.string.edit_fail_save_photo, Toast.LENGTH_SHORT).show();
                    handled = false;
                    break;
                }
                getRenderView().showLoading(true, null, 0L);
                ImageCache.getInstance(getRenderView()).recycleBuffers();

                if (child instanceof TouchButton) {
                    ((TouchButton) child).setState(TouchButton.ButtonState.DISABLED);
                }
                PhotoDbHelper.registerPhoto(mContext, imagePath);

                uiCommandListener.onSendImage(renderFinalBitmap(), canvas.imageInfo);

                historyController.clearHistory();
                canvas.unlockEditing();
                break;
            }

            case 906: {
                // Buffers are recycled before either branch. A locked edit is rendered and
                // reported as processed with history cleared, but the canvas is not unlocked here,
                // unlike 905.
                if (!PermissionUtils.requestPermissions((Activity) mContext, true,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    Toast.makeText(mContext, R.string.edit_fail_save_photo, Toast.LENGTH_SHORT).show();
                    handled = false;
                    break;
                }
                ImageCache.getInstance(getRenderView()).recycleBuffers();

                if (canvas.editingLocked) {
                    if (child instanceof TouchButton) {
                        ((TouchButton) child).setState(TouchButton.ButtonState.DISABLED);
                    }
                    PhotoDbHelper.registerPhoto(mContext, imagePath);

                    uiCommandListener.onImageProcessed(true, renderFinalBitmap(), canvas.imageInfo);
                    historyController.clearHistory();
                    break;
                }

                // An unlocked edit sends no bitmap. During a paused recording the path is opened
                // and the activity finishes with RESULT_OK; otherwise processed is reported as
                // true for capture or pick and false otherwise.
                if (renderView.isPausedRecording()) {
                    uiCommandListener.onOpenPath(imagePath);
                    ((ZalremexCamera) mContext).setResult(Activity.RESULT_OK);
                    ((ZalremexCamera) mContext).finish();
                } else if (renderView.isCaptureOrPick()) {
                    uiCommandListener.onImageProcessed(true, null, null);
                } else {
                    uiCommandListener.onImageProcessed(false, null, null);
                }
                break;
            }

            case 907: {
                // Buffers are recycled even if the user then declines the dialog. Confirming calls
                // closeWithoutSave, which reports processed as false and resets pending photos.
                ImageCache.getInstance(getRenderView()).recycleBuffers();
                if (canvas.editingLocked) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext,
                            R.style.AppTheme_AlertDialog_Light);
                    alertBuilder.setTitle(R.string.alert)
                                .setMessage(R.string.edit_cancel_confirm)
                                .setPositiveButton(R.string.confirm_yes, (dialog, which) -> closeWithoutSave())
                                .setNegativeButton(R.string.confirm_no, (dialog, which) -> { });
                    alertBuilder.create().show();
                    break;
                }
                uiCommandListener.onImageProcessed(false, null, null);
                break;
            }

            case 908: {
                Analytics.logEvent("deco_camera");
                // Same as 901, except that confirming calls exitOrLeave, which finishes directly
                // when the RenderView is in direct-edit mode.
                if (canvas.editingLocked) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext,
                            R.style.AppTheme_AlertDialog_Light);
                    alertBuilder.setTitle(R.string.alert)
                                .setMessage(R.string.edit_cancel_confirm)
                                .setPositiveButton(R.string.confirm_yes, (dialog, which) -> exitOrLeave())
                                .setNegativeButton(R.string.confirm_no, (dialog, which) -> { });
                    alertBuilder.create().show();
                    break;
                }
                getRenderView().returnToCamera(arg1);
                break;
            }

            case 909: {
                // Reports the full render as captured and clears history, with no permission check
                // and no unlock.
                ImageCache.getInstance(getRenderView()).recycleBuffers();
                uiCommandListener.onImageCaptured(true, renderFinalBitmap());
                historyController.clearHistory();
                break;
            }

            case 910: {
                // Mirrors 902 with export handlers: a locked edit is exported and unlocked, an
                // unlocked file is copied and opened by path, and otherwise the render is
                // exported. The same step-0 snapshot follows.
                if (canvas.editingLocked) {
                    getRenderView().showLoading(true, null, 0L);
                    uiCommandListener.onExportImage(renderFinalBitmap(), canvas.imageInfo);
                    historyController.clearHistory();
                    canvas.unlockEditing();
                } else {
                    final File imageFile = imagePath != null ? new File(imagePath) : null;
                    if (imageFile != null && imageFile.isFile()) {
                        final ArrayList<String> inputPaths = new ArrayList<String>(1);
                        inputPaths.add(imagePath);
                        final String outputDir = StorageVolumes.getCacheDirPath();

                        new PhotoDataLoader(mContext).load(inputPaths, outputDir, (result, count) -> {
                            if (count != 0) {
                                uiCommandListener.onOpenPath(((PhotoDataLoader.LoadResult) result).paths.get(0));
                            }
                        });
                    } else {
                        uiCommandListener.onExportImage(renderFinalBitmap(), canvas.imageInfo);
                        historyController.clearHistory();
                    }
                }

                final EditDataManager editData = EditDataManager.getInstance();
                if (editData.saveInBackground && canvas.imageRect.width() > 0 && canvas.imageRect.height() > 0) {
                    final Bitmap bitmap = Bitmap.createBitmap(canvas.getBitmap(), 0, 0, canvas.imageRect.width(), canvas.imageRect.height());
                    EditDataManager.getExecutorService().submit(new Runnable() {
                        @Override
                        public void run() {
                            editData.saveStep(bitmap, 0);
                        }
                    });
                }
                break;
            }

            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }

    /**
     * Discards the edit and then resets pending photo records; both the dialog callbacks and
     * handleBackPress, through 907, end here.
     */
    final void closeWithoutSave() {
        renderView.getUICommandListener().onImageProcessed(false, null, null);
        PhotoDbHelper.resetPending();
    }

    /**
     * Always returns to the camera with tab 1, then resets pending photo records.
     */
    final void leaveToMain() {
        getRenderView().returnToCamera(1);
        PhotoDbHelper.resetPending();
    }

    /**
     * Finishes the host directly in direct-edit mode, otherwise returns to the camera with tab 1;
     * pending records are reset either way.
     */
    final void exitOrLeave() {
        if (getRenderView().directEdit) {
            getRenderView().getUICommandListener().onFinish();
        } else {
            getRenderView().returnToCamera(1);
        }

        PhotoDbHelper.resetPending();
    }

    /**
     * Decodes imagePath at maxImageSide, then picks one of three sources. Only the two lower
     * branches clear history and recycle the stamp; the isSafeToProcess branch keeps both, since
     * its result becomes the stamp's new source.
     */
    private Bitmap loadScaledBitmap(boolean isSmallSize, final int maxImageSide) {
        final Bitmap image = decodeImage(imagePath, maxImageSide);
        Bitmap resultBitmap;
        final EditDataManager editData = EditDataManager.getInstance();

        if (image != null && !BitmapUtils.isSafeToProcess(image)) {
            // The stamp is drawn onto the decoded image before history is replayed over it at
            // maxImageSide.
            stampOverlay.drawOnto(image);
            resultBitmap = editData.renderHistory(canvas.captureBitmap(), image, maxImageSide);
            stampOverlay.setSourceBitmap(resultBitmap);

            return resultBitmap;
        }

        // The full-resolution copy from ImageCache is used when decoding failed, when not saving a
        // small size, or for Original and Max, the picks above the normal preset other than Large
        // (Original is never offered at a preset's size). A pick of Large, Normal or Small scales
        // the canvas capture to that size.
        if (image == null || !isSmallSize
                || (maxImageSide > ImageSize.Normal.pixelSize && maxImageSide != ImageSize.Large.pixelSize)) {
            final ImageCache imageCache = ImageCache.getInstance(getRenderView());
            final Rect originalSize = imageCache.getPrimaryBounds();
            resultBitmap = Bitmap.createBitmap(imageCache.getPrimaryBitmap(),
                    0, 0, originalSize.width(), originalSize.height());
        } else {
            // Scale-down case
            final int size[] = computeScaledSize(canvas.captureBitmap(), maxImageSide);
            resultBitmap = Bitmap.createScaledBitmap(
                    canvas.captureBitmap(),
                    size[0],
                    size[1],
                    true
            );
        }

        // History is cleared after the result exists, so the caller's render has already used it.
        editData.clearHistory();
        stampOverlay.recycleStamp();

        return resultBitmap;
    }

    /**
     * Scales the longer side to exactly maxImageSide and the other side by the same factor,
     * truncated. A width equal to the height takes the second branch, so a square comes out
     * maxImageSide on both sides. Example: 1200 by 900 with 2000 gives a scale of 0.6, so 2000 by
     * 1500; the size can grow as well as shrink.
     */
    private static int[] computeScaledSize(Bitmap bitmap, int maxImageSide) {
        // Size of scaled image
        final int scaledSize[] = { bitmap.getWidth(), bitmap.getHeight() };
        if (scaledSize[0] > scaledSize[1]) {
            final float scale = ((float) scaledSize[0]) / maxImageSide;
            scaledSize[0] = maxImageSide;
            scaledSize[1] = (int)(scaledSize[1] / scale);
        } else {
            final float scale = ((float) scaledSize[1]) / maxImageSide;
            scaledSize[1] = maxImageSide;
            scaledSize[0] = (int)(scaledSize[0] / scale);
        }

        return scaledSize;
    }

    public final void clearUndoBuffer() {
        if (stampOverlay != null) {
            stampOverlay.recycleStamp();
        }
    }

    /**
     * Returns null when the file is missing, when any exception occurs, or on StackOverflowError
     * during rotation. Otherwise it returns the sampled decode, shrunk to fit maxImageSide and
     * rotated by the EXIF orientation.
     */
    private static Bitmap decodeImage(String path, int maxImageSide){
        try{
            Bitmap bitmap = null;
            DebugTimer.startTimer();
            final File file = new File(path);
            if (file.exists()){
                bitmap = decodeSampled(file);

                // Manually resize the image if necessary
                if (maxImageSide < bitmap.getWidth() || maxImageSide < bitmap.getHeight()) {
                    final int w = bitmap.getWidth();
                    final int h = bitmap.getHeight();

                    int newWidth = w, newHeight = h;
                    if (w > h) {
                        float scale = ((float)w) / maxImageSide;
                        newWidth = maxImageSide;
                        newHeight = (int) (h / scale);
                    } else {
                        float scale = ((float)h) / maxImageSide;
                        newHeight = maxImageSide;
                        newWidth = (int) (w / scale);
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                }

                try {
                    // Rotation reads EXIF from the file on disk, not from the decoded bitmap. A
                    // missing tag defaults to normal orientation, and any other exception here
                    // keeps the unrotated bitmap.
                    final int orientation = new ExifInterface(file.getAbsolutePath())
                                             .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                              ExifInterface.ORIENTATION_NORMAL);
                    bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.exifToDegrees(orientation));
                } catch (Exception e){
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    // A StackOverflowError is reported through ErrorReporter and turns the whole
                    // result into null.
                    ErrorReporter.logErrorAndReport("StackOverflowError in getBitmap()", e);
                    e.printStackTrace();
                    return null;
                }

                if (bitmap != null) {
                    DebugTimer.logElapsed(TAG + " getBitmap, w: " + bitmap.getWidth() + ", h: " + bitmap.getHeight());
                }
            }
            return bitmap;
        }catch(Exception e){
            Logger2.e(TAG, "getBitmap, " + e.getMessage());
        }
        return null;
    }

    /**
     * Decodes a mutable bitmap where the platform supports it, halving the target size until
     * hasMemoryFor accepts it. If the header size is not positive, no halving happens.
     */
    private static Bitmap decodeSampled(File imageFile) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }

        final int size[] = BitmapUtils.getImageSize(imageFile.getAbsolutePath());
        final int originalWidth = size[0];
        final int originalHeight = size[1];

        if (size[0] > 0 && size[1] > 0) {
            // Example: 4000 by 3000 needs 48,000,000 bytes. With 30,000,000 bytes as half the
            // headroom, it halves once to 2000 by 1500, which needs 12,000,000 bytes.
            while (!hasMemoryFor(size)) {
                size[0] /= 2;
                size[1] /= 2;
            }
        }

        // The sample is the smaller ratio of original to target, so 4000/2000 and 3000/1500 give
        // 2; BitmapFactory then decodes every second pixel.
        int sampleSize = Math.min(originalWidth / size[0], originalHeight / size[1]);

        options.inDither = true;
        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = true;
        options.inSampleSize = sampleSize;

        return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
    }

    /**
     * Allows only half of the heap headroom above current usage, and counts 4 bytes per pixel.
     */
    private static boolean hasMemoryFor(int[] sz) {
        final Runtime rt = Runtime.getRuntime();

        final float freeMem = (rt.maxMemory() - rt.totalMemory()) / 2.0F;
        return freeMem - sz[0] * sz[1] * 4 > 0.0F;
    }

    /**
     * Hides everything the slim-face panel shows before showing the face beauty panel.
     */
    public final void openFaceTools() {
        slimFacePanel.hideAll();
        plasticPanel.setVisible(true, 0L);
    }

    /**
     * Does nothing when instantly is true. Showing does not bring back watermarkOptions, while
     * hiding includes it; showing also checks for a publish dialog.
     */
    public final void setPanelsVisible(boolean show, long duration, boolean instantly) {
        if (!instantly) {
            if (show) {
                topBar.setVisibilityAfter(Visibility.VISIBLE, duration);
                watermarkLayer.setVisibilityAfter(Visibility.VISIBLE, duration);
                sidePanel.setVisibilityAfter(Visibility.VISIBLE, duration);
                historyController.setVisibilityAfter(Visibility.VISIBLE, duration);
                showPublishDialog(false);
            } else {
                topBar.setVisibilityAfter(Visibility.INVISIBLE, duration);
                watermarkLayer.setVisibilityAfter(Visibility.INVISIBLE, duration);
                watermarkOptions.setVisibilityAfter(Visibility.INVISIBLE, duration);
                historyController.setVisibilityAfter(Visibility.INVISIBLE, duration);
                sidePanel.setVisibilityAfter(Visibility.INVISIBLE, duration);
            }
        }
    }

    private void showPublishDialog(boolean fromList) {
        boolean shouldShow = false;
        // From the list the dialog is offered only outside capture or pick mode; otherwise it is
        // offered only while recording. It appears only when a pending event has non-empty
        // content.
        shouldShow |= (fromList && !renderView.isCaptureOrPick());
        shouldShow |= (!fromList && renderView.isRecording());

        if (shouldShow) {
            final Context context = mContext;
            EventNotice event = EventNotice.findPending(context);

            if (event != null) {
                final String content = event.content;
                if (!TextUtils.isEmpty(content)) {
                    // Any exception while showing, including a context that is not a
                    // FragmentActivity, is printed and the dialog skipped.
                    try {
                        PromotionDialog dialog = PromotionDialog.newInstance(content);
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), PromotionDialog.TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void drawSelf(GL10 gl, final float alpha) {
        super.drawSelf(gl, alpha);
        // Fills the whole layer with one flat color at the transition alpha before children draw
        // over it.
        getRenderView().fillRect(0, 0, getWidth(), getHeight(), 0.25882354f, 0.25882354f, 0.25882354f, alpha);
        mAlpha = alpha;
    }

    /**
     * Always returns true, including when a confirmation dialog is shown instead of loading. The
     * loading spinner is hidden before the dialog so it cannot cover it.
     */
    public final boolean loadImage(final String filePath, final Bitmap image, final int rotation,
                                   final int unused, final ExifInfo imageInfo) {
        if (canvas.editingLocked) {
            getRenderView().showLoading(false, null, 0L);
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
            alertBuilder.setTitle(R.string.alert)
                    .setMessage(R.string.edit_cancel_confirm)
                    .setPositiveButton(R.string.confirm_yes, (dialog, which) -> replaceImage(filePath, image, imageInfo))
                    .setNegativeButton(R.string.confirm_no, (dialog, which) -> { });
            try {
                alertBuilder.create().show();
            } catch (WindowManager.BadTokenException e) {
            }
        } else {
            imagePath = filePath;
            // A photo loaded now has its own sizes, even the file that the last save wrote.
            savedImagePath = null;

            final EditDataManager editData = EditDataManager.getInstance();
            // Resumes only when filePath is the active history key and a session is in progress.
            // The current step is loaded, and the canvas is told whether that is step 0.
            if (filePath != null && filePath.equals(editData.activeSetKey) && editData.isInProgress()) {
                final int currentIndex = editData.currentIndex;
                final Bitmap resumedImage = editData.loadStep(currentIndex, false);

                if (resumedImage != null) {
                    canvas.loadImage(null, resumedImage, null, currentIndex == 0);
                    canvas.onRedraw();
                } else {
                    EditDataManager.getInstance().clearHistory();
                    ImageCache.getInstance(getRenderView()).interruptSaves();
                    canvas.loadImage(filePath, image, imageInfo, true);
                    // A missing path or a temporary photo is locked at once, so leaving later asks
                    // for confirmation.
                    if (filePath == null || TempPhotoUtils.isTempPhotoPath(filePath)) {
                        canvas.setEditingLocked(true);
                    }
                }
            } else {
                EditDataManager.getInstance().clearHistory();
                ImageCache.getInstance(getRenderView()).interruptSaves();
                canvas.loadImage(filePath, image, imageInfo, true);
                if (filePath == null || TempPhotoUtils.isTempPhotoPath(filePath)) {
                    canvas.setEditingLocked(true);
                }
            }
            // Runs after either route so the undo and redo buttons match the history just cleared
            // or resumed.
            historyController.refreshButtons();
        }
        return true;
    }

    /**
     * Called only after confirmation. History and pending saves are cleared and the canvas
     * unlocked before the new image loads, so the new image starts with no history and unlocked.
     */
    final void replaceImage(final String filePath, final Bitmap image, final ExifInfo imageInfo) {
        EditDataManager.getInstance().clearHistory();
        ImageCache.getInstance(getRenderView()).interruptSaves();
        historyController.refreshButtons();
        canvas.unlockEditing();
        imagePath = filePath;
        savedImagePath = null;
        canvas.loadImage(filePath, image, imageInfo, true);
    }

    /**
     * Only the first occurrence of imagePath becomes the CURRENT_IMAGE marker, while loadImageList
     * replaces every occurrence. The list is changed in place before the collage panel receives
     * it.
     */
    public final void updateCurrentInList(ArrayList<String> sources) {
        final int index = sources.indexOf(imagePath);
        if (index >= 0) {
            sources.set(index, "CURRENT_IMAGE");
        }
        collagePanel.setPhotos(sources, true);
    }

    public final void setCollageItem(String path) {
        collagePanel.setCustomBackground(path);
    }

    public final void setShareItem(String path) {
        instaFitPanel.setCustomImage(path);
    }

    /**
     * Passes a loaded product to the matching panel's item list, skipping panels or lists that are
     * null; an unknown type is ignored.
     */
    public final void applyProduct(String productType, SimpleProductData item) {
        switch (productType) {
            case "collage":
                if (collagePanel != null && collagePanel.getCollageMenu() != null) {
                    collagePanel.getCollageMenu().onProductLoaded(item);
                }
                break;

            case "filter":
                if (filterPanel != null && filterPanel.filterSelector != null) {
                    filterPanel.filterSelector.onProductLoaded(item);
                }
                break;

            case "border":
                if (borderPanel != null && borderPanel.promotionPanel != null) {
                    borderPanel.promotionPanel.onProductLoaded(item);
                }
                break;

            case "light":
                if (lightPanel != null && lightPanel.lightPanel != null) {
                    lightPanel.lightPanel.onProductLoaded(item);
                }
                break;

            case "hair":
                if (hairPanel != null && hairPanel.itemPanel != null) {
                    hairPanel.itemPanel.onProductLoaded(item);
                }
                break;

            case "makeup":
                if (makeupPanel != null && makeupPanel.itemPanel != null) {
                    makeupPanel.itemPanel.onProductLoaded(item);
                }
                break;

            case "brush":
                if (brushPanel != null && brushPanel.getDecoItem() != null) {
                    brushPanel.getDecoItem().onProductLoaded(item);
                }
                break;

            case "sticker":
                if (stickerPanel != null && stickerPanel.getDecoItem() != null) {
                    stickerPanel.getDecoItem().onProductLoaded(item);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The layout is refreshed before the photo is replaced, so the new frame is placed into the
     * current layout.
     */
    public final void applyCollageFrame(String framePath) {
        collagePanel.refreshLayout();
        collagePanel.replacePhoto(framePath);
    }

    /**
     * Text bubbles and memes load the file without a bitmap and then open their panel.
     */
    public final boolean applyTextBubble(String filePath) {
        return applyWithPanel(filePath, null, textBubblePanel);
    }

    public final boolean applyMeme(String filePath) {
        return applyWithPanel(filePath, null, memePanel);
    }

    /**
     * Returns false only for an unknown actionType. Every known key loads the image and opens its
     * panel, or asks for confirmation, and returns true.
     */
    public final boolean applyEffect(String filePath, Bitmap image, String actionType) {
        switch (actionType) {
            case "filter":
                return applyWithPanel(filePath, image, filterPanel);

            case "light":
                return applyWithPanel(filePath, image, lightPanel);

            case "border":
                return applyWithPanel(filePath, image, borderPanel);

            case "sticker":
                return applyWithPanel(filePath, image, stickerPanel);

            case "brush":
                return applyWithPanel(filePath, image, brushPanel);

            case "hair":
                return applyWithPanel(filePath, image, hairPanel);

            case "makeup":
                return applyWithPanel(filePath, image, makeupPanel);

            case "plastic":
                return applyWithPanel(filePath, image, plasticPanel);

            case "blur":
                return applyWithPanel(filePath, image, blurPanel);

            case "text":
                return applyWithPanel(filePath, image, textPanel);

            case "bigeye":
                return applyWithPanel(filePath, image, bigEyePanel);

            case "slimface":
                return applyWithPanel(filePath, image, slimFacePanel);

            case "smile":
                return applyWithPanel(filePath, image, smilePanel);

            case "mosic":
                return applyWithPanel(filePath, image, mosaicPanel);

            case "concealer":
                return applyWithPanel(filePath, image, concealerPanel);

            case "softning":
                return applyWithPanel(filePath, image, softenPanel);

            case "bright":
                return applyWithPanel(filePath, image, brightPanel);

            case "mirror":
                return applyWithPanelAction(filePath, image, mirrorPanel, new Runnable() {
                    @Override
                    public void run() {
                        // Mirror is shown through setVisibleAnimated instead of setVisible.
                        mirrorPanel.setVisibleAnimated(true, 0L, true);
                    }
                });

            case "colorsplash":
                return applyWithPanel(filePath, image, colorSplashPanel);

            case "body":
                return applyWithPanel(filePath, image, bodyPanel);

            case "instafit":
            case "instashare":
                return applyWithPanelAction(filePath, image, instaFitPanel, new Runnable() {
                    @Override
                    public void run() {
                        // instafit and instashare share one action; the share flag on the
                        // RenderView and isUploadMode both come from whether the key was
                        // instashare.
                        renderView.setIsInstaShareIntent("instashare".equals(actionType));
                        instaFitPanel.isUploadMode = "instashare".equals(actionType);
                        instaFitPanel.imagePaths.clear();
                        instaFitPanel.addImage("CURRENT_IMAGE");
                        instaFitPanel.startTransition(true, 0L, true);
                    }
                });

            default:
                return false;
        }
    }

    /**
     * Opens the panel with a plain setVisible once the image is ready.
     */
    private boolean applyWithPanel(String filePath, Bitmap image, ProductEditorPanel panel) {
        return applyWithPanelAction(filePath, image, panel, null);
    }

    /**
     * Same resume-or-fresh-load rule as loadImage, but only a null path locks the canvas, and a
     * fresh load sets the canvas display to the preview size. When the canvas is locked, a
     * confirmation leads to openPanelForPath, which loads by path only and shows the panel with
     * setVisible.
     */
    private boolean applyWithPanelAction(String filePath, Bitmap image,
                                         ProductEditorPanel panel, Runnable customAction) {
        if (!canvas.editingLocked) {
            imagePath = filePath;
            final EditDataManager editData = EditDataManager.getInstance();
            if (filePath != null && filePath.equals(editData.activeSetKey) && editData.isInProgress()) {
                final int currentIndex = editData.currentIndex;
                final Bitmap resumedImage = editData.loadStep(currentIndex, false);

                if (resumedImage != null) {
                    canvas.loadImage(null, resumedImage, null, currentIndex == 0);
                    canvas.onRedraw();
                } else {
                    editData.clearHistory();
                    ImageCache.getInstance(getRenderView()).interruptSaves();
                    canvas.loadImage(imagePath, image, null, true);
                    if (filePath == null) {
                        canvas.setEditingLocked(true);
                    }
                    // After a fresh load the canvas is sized to the preview. A resumed step goes
                    // through onRedraw instead.
                    canvas.setupDisplay(RenderView.previewWidth, RenderView.previewHeight);
                }
            } else {
                editData.clearHistory();
                ImageCache.getInstance(getRenderView()).interruptSaves();
                canvas.loadImage(imagePath, image, null, true);
                if (filePath == null) {
                    canvas.setEditingLocked(true);
                }
                canvas.setupDisplay(RenderView.previewWidth, RenderView.previewHeight);
            }
            historyController.refreshButtons();

            // The custom action replaces setVisible, so the caller decides how the panel appears.
            if (customAction != null) {
                customAction.run();
            } else {
                panel.setVisible(true, 0L);
            }
        } else {
            getRenderView().showLoading(false, null, 0L);
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
            alertBuilder.setTitle(R.string.alert)
                    .setMessage(R.string.edit_cancel_confirm)
                    .setPositiveButton(R.string.confirm_yes, (dialog, which) -> openPanelForPath(filePath, panel))
                    .setNegativeButton(R.string.confirm_no, (dialog, which) -> { });
            alertBuilder.create().show();
        }

        // True is returned even when only the dialog was shown.
        return true;
    }

    /**
     * Loading is shown throughout. The file is loaded unlocked, its EXIF info cleared and the
     * canvas laid out at preview size before the panel appears.
     */
    final void openPanelForPath(final String filePath, final ProductEditorPanel panel) {
        getRenderView().showLoading(true, null, 0L);
        EditDataManager.getInstance().clearHistory();
        ImageCache.getInstance(getRenderView()).interruptSaves();
        imagePath = filePath;
        historyController.refreshButtons();

        canvas.unlockEditing();
        canvas.loadImage(imagePath, null, null, true);
        canvas.imageInfo = null;
        canvas.setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);

        panel.setVisible(true, 0L);

        getRenderView().showLoading(false, null, 0L);
    }

    /**
     * images must not be empty, since the first entry becomes imagePath. isPreloaded skips the
     * confirmation even for a locked canvas. Every entry equal to that path becomes the
     * CURRENT_IMAGE marker before the collage panel gets the list.
     */
    public final boolean loadImageList(ArrayList<String> images, boolean isPreloaded) {
        if (canvas.editingLocked && !isPreloaded) {
            getRenderView().showLoading(false, null, 0L);
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
            alertBuilder.setTitle(R.string.alert)
                        .setMessage(R.string.edit_cancel_confirm)
                        .setPositiveButton(R.string.confirm_yes, (dialog, which) -> replaceImageList(images))
                        .setNegativeButton(R.string.confirm_no, (dialog, which) -> { });
            alertBuilder.create().show();
        } else {
            final String filePath = images.get(0);
            imagePath = filePath;
            for (int i = 0; i < images.size(); i++) {
                if (TextUtils.equals(imagePath, images.get(i))) {
                    images.set(i, "CURRENT_IMAGE");
                }
            }

            final EditDataManager editData = EditDataManager.getInstance();
            if (filePath != null && filePath.equals(editData.activeSetKey) && editData.isInProgress()) {
                final int currentIndex = editData.currentIndex;
                final Bitmap resumedImage = editData.loadStep(currentIndex, false);

                if (resumedImage != null) {
                    canvas.loadImage(null, resumedImage, null, currentIndex == 0);
                    canvas.onRedraw();
                } else {
                    editData.clearHistory();
                    ImageCache.getInstance(getRenderView()).interruptSaves();
                    canvas.loadImage(filePath, null, null, true);
                    // A fresh load clears the EXIF info, so a collage result carries none.
                    canvas.imageInfo = null;
                }
            } else {
                editData.clearHistory();
                ImageCache.getInstance(getRenderView()).interruptSaves();
                canvas.loadImage(filePath, null, null, true);
                canvas.imageInfo = null;
            }
            historyController.refreshButtons();
            // The collage panel starts with an empty selection and the new list, and enters
            // editing with a 1000 ms transition.
            collagePanel.selectedPaths.clear();
            collagePanel.setPhotos(images, false);
            collagePanel.setEditing(true, 1000L, true);
        }

        return true;
    }

    /**
     * Confirmed form of loadImageList: history and saves are dropped and the canvas unlocked
     * before loading, and the collage panel opens the same way.
     */
    final void replaceImageList(final ArrayList<String> images) {
        getRenderView().showLoading(true, null, 0L);

        EditDataManager.getInstance().clearHistory();
        ImageCache.getInstance(getRenderView()).interruptSaves();
        imagePath = images.get(0);
        historyController.refreshButtons();

        canvas.unlockEditing();
        canvas.loadImage(imagePath, null, null, true);
        canvas.imageInfo = null;
        collagePanel.selectedPaths.clear();
        collagePanel.setPhotos(images, false);
        collagePanel.setEditing(true, 1000L, true);

        getRenderView().showLoading(false, null, 0L);
    }

    /**
     * Routes through command 401, so insta-fit opens in upload mode with only the canvas image.
     */
    public final void openInstaShare() {
        propagateEvent(null, 401, 0, 0);
    }

    @Override
    public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);

        // topBar, sidePanel and canvas follow the layer's own visibility. On showing, the side
        // panel is updated from the lock state.
        topBar.setVisibilityAnimated(visibility, immediate);
        sidePanel.setVisibilityAnimated(visibility, immediate);
        canvas.setVisibilityAnimated(visibility, immediate);

        if (visibility == Visibility.INVISIBLE && !immediate) {
            topBar.setVisibilityAnimated(visibility, false);
        }

        if (visibility == Visibility.VISIBLE) {
            setSidePanelMode(canvas.editingLocked);
        }
    }

    public final void setSidePanelMode(boolean hasHistory) {
        sidePanel.updateButtonState(hasHistory);
    }

    /**
     * Children follow over the full duration. When showing, the layer itself uses half, so 400 ms
     * gives the children 400 and the layer 200, and the event is logged and a publish dialog
     * checked.
     */
    public final void setShown(boolean show, long duration) {
        final Visibility visibility = show ? Visibility.VISIBLE : Visibility.INVISIBLE;

        topBar.setVisibilityAfter(visibility, duration);
        sidePanel.setVisibilityAfter(visibility, duration);
        historyController.setVisibilityAfter(visibility, duration);
        watermarkLayer.setVisibilityAfter(visibility, duration);
        canvas.setVisibilityAfter(visibility, duration);

        if (show) {
            Analytics.logEvent("deco");
            duration = duration / 2;
            showPublishDialog(true);
        }
        super.setVisibilityAfter(visibility, duration);
    }

    /**
     * Only calls applyIfNeeded on the watermark layer; it does nothing when there is no layer.
     */
    public final void hideWatermark() {
        if (watermarkLayer != null) {
            watermarkLayer.applyIfNeeded();
        }
    }

    /**
     * Always returns true. The checks run in a fixed order: an ongoing transition, a top bar that
     * dismisses something, the size dialog, then the first visible tool panel in child order. If
     * none applies, the layer leaves through 907 in capture or pick mode, or through 901 with tab
     * 1.
     */
    public final boolean handleBackPress() {
        if (transitioning) {
            return true;
        }

        if (topBar.getVisibility() == Visibility.VISIBLE && topBar.dismissChecked()) {
            return true;
        }

        if (sizeDialog != null && sizeDialog.isShowing()) {
            sizeDialog.dismiss();
            return true;
        }

        final int panelCount = getChildCount();
        for (int i = 0; i < panelCount; i++) {
            final SceneNode panel = getChild(i);

            if ((panel instanceof ProductEditorPanel) &&
                panel.getVisibility() == Visibility.VISIBLE) {
                final ProductEditorPanel productEditorPanel = (ProductEditorPanel) panel;
                // A panel opened from the top is closed here and the main panels return over 100
                // ms. Any other panel is sent 904 unless it is still sliding, and the press is
                // consumed either way.
                if (productEditorPanel.fromTop) {
                    productEditorPanel.setVisible(false, 0L);
                    setPanelsVisible(true, 100L, false);
                    return true;
                }
                if (!productEditorPanel.isSliding()) {
                    panel.propagateEvent(null, 904, 0, 0);
                }
                return true;
            }
        }

        if (renderView.isCaptureOrPick()) {
            propagateEvent(null, 907, 0, 0);
            return true;
        }

        propagateEvent(null, 901, 1, 0);
        return true;
    }

    /**
     * Same checks as handleBackPress, but with nothing to close it sends 907 only for a locked
     * canvas and otherwise returns false, leaving the back press to the caller.
     */
    public final boolean tryConsumeBack() {
        if (transitioning) {
            return true;
        }

        if (topBar.getVisibility() == Visibility.VISIBLE && topBar.dismissChecked()) {
            return true;
        }

        if (sizeDialog != null && sizeDialog.isShowing()) {
            sizeDialog.dismiss();
            return true;
        }

        final int panelCount = getChildCount();
        for (int i = 0; i < panelCount; i++) {
            final SceneNode panel = getChild(i);
            if ((panel instanceof ProductEditorPanel) &&
                panel.getVisibility() == Visibility.VISIBLE) {
                final ProductEditorPanel productEditorPanel = (ProductEditorPanel) panel;
                if (productEditorPanel.fromTop) {
                    productEditorPanel.setVisible(false, 0L);
                    setPanelsVisible(true, 100L, false);
                } else if (!productEditorPanel.isSliding()) {
                    panel.propagateEvent(null, 904, 0, 0);
                }
                return true;
            }
        }

        if (canvas.editingLocked) {
            propagateEvent(null, 907, 0, 0);
            return true;
        }

        return false;
    }

    /**
     * Example: while editing A, a save writes B, so editedImagePath becomes A and both
     * savedImagePath and imagePath become B. A second save writes C; since imagePath equals
     * savedImagePath, editedImagePath stays A. Setting activeSetKey lets a later load of the saved
     * path resume history.
     */
    public final void setSessionImagePath(String filePath) {
        if (!TextUtils.equals(imagePath, savedImagePath)) {
            editedImagePath = imagePath;
        }
        savedImagePath = filePath;
        imagePath = filePath;
        EditDataManager.getInstance().activeSetKey = filePath;
    }

    @Override
    public final void onShown(final GL10 gl) {
        // On entry the host is notified and touch input unlocked.
        renderView.getUICommandListener().onEnterEditor();
        getRenderView().setTouchLock(false);
    }

    @Override
    public final void onHidden(GL10 gl) {
        // Canvas resources are released when the layer is hidden, and the loading spinner is
        // hidden too.
        canvas.releaseResources();
        getRenderView().showLoading(false, null, 0L);
    }

    @Override
    public final synchronized void draw(GL10 gl) {
        // Synchronized on the layer. The layer fill draws only while the transition alpha is
        // positive, and children draw in child order only when both the layer and that child are
        // showing.
        final float a = updateTransition(gl);
        if (a > 0) {
            drawSelf(gl, a);
        }

        if (isShowing()) {
            for (int i = 0, k = getChildCount(); i < k; i++) {
                final SceneNode child = getChild(i);
                if (child.isShowing()) {
                    child.draw(gl);
                }
            }
        }
    }

    /**
     * Showing waits 50 ms and hiding is immediate; each acts only when the button is in the
     * opposite state.
     */
    public final void setFaceToolsShown(boolean shown) {
        if (shown) {
            if (!isToolbarVisible()) {
                slideButton.setVisibilityAfter(Visibility.VISIBLE, 50L);
            }
        } else {
            if (isToolbarVisible()) {
                slideButton.setVisibility(Visibility.INVISIBLE);
            }
        }
    }

    public final boolean isToolbarVisible() {
        return slideButton.getVisibility() == Visibility.VISIBLE;
    }

    /**
     * Opens cropping only when a size option is set and the crop panel is hidden.
     */
    public final void showSizePanel() {
        if (hasTargetSize && cropPanel.getVisibility() == Visibility.INVISIBLE) {
            cropPanel.setVisible(true, 0L);
        }
    }

    /**
     * Reports a cancelled capture only when a size option is set.
     */
    public final void dismissUiCommand() {
        if (hasTargetSize) {
            renderView.getUICommandListener().onImageCaptured(false, null);
        }
    }

    /**
     * The watermark layer sees the tap first. If it handles the tap, the options menu does not get
     * it; if the layer is hidden, the options get it directly.
     */
    public final void onSingleTap(MotionEvent e) {
        boolean isOptionMenuHandled = true;

        if (watermarkLayer != null && watermarkLayer.isShowing()) {
            isOptionMenuHandled = !watermarkLayer.onSingleTapUp(e);
        }

        if (isOptionMenuHandled && watermarkOptions != null && watermarkOptions.isShowing()) {
            watermarkOptions.onSingleTapUp(e);
        }
    }

    /**
     * Popup picks always save with isSmallSize true at the chosen size.
     */
    @Override
    public final void onSizeSelected(int size) {
        saveImage(true, size);
    }

    /**
     * The default save uses the Large preset with isSmallSize false, so loadScaledBitmap takes the
     * full-resolution cache copy.
     */
    private void savePhotoDefault() {
        saveImage(false, ImageSize.Large.pixelSize);
    }

    /**
     * Stops with a toast if storage permission is refused. Otherwise loading is shown, buffers
     * recycled, the save prepared and the photo cached and registered, all before rendering.
     */
    private void saveImage(boolean isSmallSize, final int bitmapSize) {
        if (!PermissionUtils.requestPermissions((Activity) mContext, true,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            Toast.makeText(mContext, R.string.edit_fail_save_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        final RenderView.UICommandListener rvListener = renderView.getUICommandListener();
        getRenderView().showLoading(true, null, 0L);
        Analytics.logEvent("deco_photosave");
        ImageCache.getInstance(getRenderView()).recycleBuffers();

        ((ZalremexCamera) mContext).prepareSave();
        PhotoDbHelper.cachePhotoRecord(mContext, imagePath);
        PhotoDbHelper.registerPhoto(mContext, imagePath);

        Bitmap bitmap = renderBitmap(isSmallSize, bitmapSize);
        // The listener receives the result even when rendering failed and returned null.
        rvListener.onSaveImage(bitmap, canvas.imageInfo);

        // Only a successful render clears history, unlocks the canvas, stores a step-0 snapshot
        // and resets the size caches.
        if (bitmap != null) {
            historyController.clearHistory();
            canvas.unlockEditing();

            final EditDataManager editData = EditDataManager.getInstance();
            if (editData.saveInBackground && canvas.imageRect.width() > 0 && canvas.imageRect.height() > 0) {
                final Bitmap bitmap2 = Bitmap.createBitmap(canvas.getBitmap(), 0, 0, canvas.imageRect.width(), canvas.imageRect.height());
                EditDataManager.getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        editData.saveStep(bitmap2, 0);
                    }
                });
            }

            clearPendingSave();
        }
    }

    /**
     * Resets the command 900 caches; with lastImagePath null, the next size request decodes again,
     * and maxImageSide starts from 0.
     */
    public final void clearPendingSave() {
        lastImagePath = null;
        maxImageSide = 0;
        lastProcessed = false;
    }
}
