/*
 * Runs the collage editing panel: the user picks photos, chooses a grid or free frame layout and a
 * background, adjusts the borders, and saves the composed picture. Calls such as applyFrame,
 * applyBackgroundItem and setCustomBackground only record pending state under the instance lock
 * (pendingView, pendingApply, backgroundDirty). onFrame runs with the GL10 once setEditing
 * registers this object as the renderer's frame listener, and it swaps the new editor in, rebuilds
 * the background texture, releases dropped images and drives the slide animations. Event 903 saves
 * through saveCollage and sets pendingCapture, which makes the next onFrame leave editing; event
 * 904 cancels.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES20;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.common.SafeImageProcessing;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.HorizontalSlider.HorizontalValueListener;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ImageEditView.FrameListener;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.collage.ImageEditor.FrameType;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * setEditing registers this panel as the renderer's frame listener and as the listener of both
 * effect sliders, so those objects drive onFrame and onValueChanged.
 */
public final class CollageEditor extends ProductEditorPanel implements FrameListener, EditorHost, HorizontalValueListener {

    /**
     * Frame item applied most recently. propagateEvent compares its key so that tapping the
     * current frame again does nothing, and logApplyEvents logs it.
     */
    BrushManager.ItemEntry frameItem;

    /**
     * Paths chosen in the gallery, with the editor's own image replaced by the token
     * "CURRENT_IMAGE". updateFreePhotos empties this list after placing its photos, and so does
     * applyFrame when it fills slots.
     */
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * Set on cancel when the product flow does not simply close the panel; the next onFrame then
     * releases GL resources and leaves.
     */
    private volatile boolean finishing;
    /**
     * skipDraw stops draw and drawSelf from touching collageView once release or capture has
     * begun; slidingIn and slidingOut select which animation onFrame advances from animStartTime.
     */
    private boolean slidingIn, slidingOut, skipDraw;
    private long animStartTime;

    private ImageEditView renderer;

    private CollagePanel toolbar;
    private CollageMenuView bottomMenu;
    private SwapButton swapButton;
    private TemplateButton templateButton;
    /**
     * Set in the finally block of saveCollage, even after a failure, so that the next onFrame
     * leaves editing.
     */
    private volatile boolean pendingCapture;
    /**
     * Solid background color, 0 to 255 per channel, used when backgroundType is Color; initLayout
     * resets all three channels to 255.
     */
    private int bgBlue, bgGreen, bgRed;
    /**
     * One-element array so that TextureUtil.createTexture and setFromBounds can write the GL
     * texture name in place; GL_INVALID_VALUE means no texture is held.
     */
    private int[] textureIds = {GLES20.GL_INVALID_VALUE};
    private Sprite patternTexture;

    /**
     * Shared image cache whose primary bitmap saveCollage draws the final image into.
     */
    private ImageCache backgroundHolder;
    /**
     * Last touch position, stored by dispatchTouchEvent and used by propagateEvent as the drop
     * point when a dragged photo is released.
     */
    private float touchX = 0f, touchY = 0f;
    /**
     * True while a background is being loaded; while it is true, applyFrame does not set the
     * default background for free layouts.
     */
    private boolean bgLoading;
    /**
     * Path list sent to the gallery by openPhotoSelection, in token form, so setPhotos can tell
     * when the user returns with the same selection.
     */
    private ArrayList<String> previousPaths = new ArrayList<String>();
    /**
     * One ImageSource per path, reused by the old and the new collage editor so that a photo is
     * loaded once. onFrame reaches this map on the GL thread through releaseGl while other calls
     * add entries.
     */
    private ConcurrentHashMap<String, ImageSource> photoItems = new ConcurrentHashMap<String, ImageSource>();
    private BrushManager itemManager;
    private RectF bounds = new RectF();
    /**
     * ImageSources that left the collage. onEditStart fills the list and onFrame releases them on
     * the GL thread; hasRemovedItems lets onFrame skip the lock when nothing is queued.
     */
    private ArrayList<ImageSource> removedItems = new ArrayList<ImageSource>();
    private boolean hasRemovedItems = false;
    /**
     * False until onFrame has applied the default frame for the current photo count; relayoutGrid
     * clears it so that a new default is chosen after the count changes.
     */
    private boolean itemsLoaded;
    /**
     * Whether that default step also applies background item 30421; relayoutGrid clears it, so a
     * relayout keeps the current background.
     */
    private boolean showDefaultBg;
    private BackgroundType backgroundType = BackgroundType.Color;
    /**
     * pendingApply means pendingView is waiting for onFrame to swap it in, and it blocks further
     * applyFrame and randomizeLayout calls until then. backgroundDirty means onFrame must rebuild
     * the background from backgroundType.
     */
    private boolean pendingApply, backgroundDirty;
    /**
     * Editor built by applyFrame but not yet visible; it is written and read only under the
     * instance lock.
     */
    private ImageEditor pendingView;
    /**
     * customImagePath is the user's own photo for the Custom background; ratio11Path and
     * ratio34Path name the files of an Image background for square and non-square collages.
     */
    private String customImagePath, ratio11Path, ratio34Path;
    private BrushManager.ItemEntry backgroundItem;
    /**
     * Slider values from 0 to 1 (slider value / 100), pushed into the collage editor through
     * setCenterX and setCenterY.
     */
    private float borderRounding, borderWidth;
    /**
     * Editor that is currently drawn and touched. It is volatile because onFrame replaces it on
     * the GL thread while UI code reads it. It is null before the first frame is applied and after
     * releaseGl.
     */
    volatile ImageEditor collageView;
    /**
     * Background candidates for randomizeLayout. They are built on first use and dropped in
     * onPause, so the next shuffle sees current downloads.
     */
    private ArrayList<BrushManager.ItemEntry> defaultItems;
    /**
     * Slot whose photo the next gallery result replaces; -1 means results are added instead.
     * replacePhoto resets it.
     */
    private int pendingSlot = -1;
    /**
     * Guards initLayout so that the child panels and buttons are created only on its first call.
     */
    private boolean built;

    /**
     * Result of ProductFlow.onCancel. 0 closes the panel with the slide-out, 1 makes onFrame
     * dispatch a UI command and hide this panel, and other values make onFrame call onFinish.
     */
    private int finishMode;

    /**
     * Queues for release each cached ImageSource that has a path but is no longer among the
     * collage editor's items, for example a photo deleted from a slot. The release needs the GL10,
     * so onFrame performs it; the flag is raised only when something was queued.
     */
    @Override
    public final void onEditStart() {
        if (collageView != null) {
            final ArrayList<ImageSource> items = collageView.getItems();
            final Collection<ImageSource> newItems = photoItems.values();
            synchronized (this) {
                boolean removedValue = false;
                for (final ImageSource is : newItems) {
                    if (is != null && is.path != null && !items.contains(is)) {
                        removedItems.add(is);
                        removedValue = true;
                    }
                }
                if (removedValue) {
                    hasRemovedItems = true;
                }
            }
        }
    }

    /**
     * Frame item ids for grid layouts, one row per photo count. Row 0 is for 2 photos and row 7
     * for 9, so the row index is count - 2. Row 0 holds 10 ids and the other rows 12.
     * selectItemById and randomizeLayout search these rows or pick from them.
     */
    public static final int[][] GRID_FRAME_IDS = {
            {2549001, 2549002, 2549003, 2549004, 2549005, 2549006, 2549007, 2549008, 2549009, 2549010},
            {2550001, 2550002, 2550003, 2550004, 2550005, 2550006, 2550007, 2550008, 2550009, 2550010,
                    2550011, 2550012},
            {2551001, 2551002, 2551003, 2551004, 2551005, 2551006, 2551007, 2551008, 2551009, 2551010,
                    2551011, 2551012},
            {2552001, 2552002, 2552003, 2552004, 2552005, 2552006, 2552007, 2552008, 2552009, 2552010,
                    2552011, 2552012},
            {2553001, 2553002, 2553003, 2553004, 2553005, 2553006, 2553007, 2553008, 2553009, 2553010,
                    2553011, 2553012},
            {2554001, 2554002, 2554003, 2554004, 2554005, 2554006, 2554007, 2554008, 2554009, 2554010,
                    2554011, 2554012},
            {2555001, 2555002, 2555003, 2555004, 2555005, 2555006, 2555007, 2555008, 2555009, 2555010,
                    2555011, 2555012},
            {2556001, 2556002, 2556003, 2556004, 2556005, 2556006, 2556007, 2556008, 2556009, 2556010,
                    2556011, 2556012},

    };

    /**
     * Frame item ids for free layouts, indexed the same way (count - 2) for 2 to 9 photos, with 4
     * to 6 ids per row.
     */
    public static final int[][] FREE_FRAME_IDS = {
            {2540001, 2540002, 2540003, 2540004},
            {2541001, 2541002, 2541003, 2541004},
            {2542001, 2542002, 2542003, 2542004, 2542005},
            {2543001, 2543002, 2543003, 2543004, 2543005, 2543006},
            {2544001, 2544002, 2544003, 2544004, 2544005, 2544006},
            {2545001, 2545002, 2545003, 2545004, 2545005, 2545006},
            {2546001, 2546002, 2546003, 2546004, 2546005, 2546006},
            {2547001, 2547002, 2547003, 2547004, 2547005, 2547006}
    };

    /**
     * Removes the dim from the collage editor; collageView must be non-null when this is called.
     */
    @Override
    public final void onFlyBackRequested() {
        collageView.undim();
    }

    /**
     * Passes 170 and a null third argument to ProductEditorPanel. initLayout, not the constructor,
     * builds the children, so the panel can be used only after setEditing(true) or getCollageMenu.
     */
    public CollageEditor(final Context mContext, final RenderView renderView, final ImageEditView renderer, final SimpleProductData data) {
        super(mContext, renderView, null, 170, data);
        this.renderer = renderer;
    }

    /**
     * Base for positioned, rotatable on-screen elements with highlight, enabled and dirty flags.
     * setEnabled stores only the flag and ignores animated; hitTest reports no hit unless a
     * subclass overrides it.
     */
    public abstract static class Widget {
        public float x;
        public float y;
        public float rotation;
        public boolean highlighted;

        public float scale;
        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getRotation() {
            return rotation;
        }

        protected boolean enabled;

        public void setHighlighted(final boolean highlight) {
            highlighted = highlight;
        }

        public void setEnabled(final boolean enable, final boolean animated) {
            enabled = enable;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public abstract boolean isSelected();

        public boolean hitTest(final float x, final float y) {
            return false;
        }

        public abstract void layout(final float x, final float y, final float width, final float height);

        /**
         * invalidate raises this flag and consumeDirty clears it, so each change is reported to
         * one consumer only.
         */
        protected boolean dirty;

        public final void invalidate() {
            dirty = true;
        }

        /**
         * Returns boolean indicating whether if the widget is dirty, and resets the state.
         **/
        public final boolean consumeDirty() {
            final boolean out = dirty;
            dirty = false;
            return out;
        }
    }

    /**
     * Builds the layout on first use, so the active panel can be requested before the editor has
     * been shown.
     */
    public final EditorItem getCollageMenu() {
        if (toolbar == null) {
            initLayout();
        }
        return toolbar.getActivePanel();
    }

    /**
     * Maps a photo count and layout mode to a row of frame ids; for example, 4 photos in fixed
     * mode give GRID_FRAME_IDS[2]. Counts outside 2..9 index past the tables and throw
     * ArrayIndexOutOfBoundsException, and a mode other than fixed or free gives null.
     */
    public static int[] getFrameIds(final int slotCount, final ItemTray.LayoutMode mode) {
        int[] ids;
        switch (mode) {
            case fixed:
                ids = GRID_FRAME_IDS[slotCount - 2];
                break;
            case free:
                ids = FREE_FRAME_IDS[slotCount - 2];
                break;
            default:
                ids = null;
                break;
        }
        return ids;
    }

    /**
     * Takes a new gallery selection. The comparison runs on a token-form copy, because
     * previousPaths was recorded in that form; an unchanged selection returns at once.
     */
    public final void setPhotos(final ArrayList<String> photoPaths, final boolean relayout) {
        final ArrayList<String> markedPaths = new ArrayList<String>(photoPaths);
        markCurrentImage(markedPaths);
        // photosChanged returns true when the list equals the one sent to the gallery, and it
        // clears previousPaths either way, so a later identical non-empty call is processed.
        if (photosChanged(markedPaths)) {
            return;
        }

        // Replaces the selection with the caller's list and then converts the editor's own image
        // to the token; the caller's list itself is left unchanged.
        selectedPaths.clear();
        selectedPaths.addAll(photoPaths);
        markCurrentImage(selectedPaths);

        // Creates a source only for paths not yet cached, so photos kept across a reselection
        // reuse their loaded images.
        for (final String path : selectedPaths) {
            if (!photoItems.containsKey(path)) {
                final ImageSource is = new ImageSource(mContext, path, getRenderView());
                photoItems.put(path, is);
            }
        }

        // Without relayout, or before initLayout has built the toolbar, only the selection and the
        // cache are updated.
        if (!relayout || toolbar == null) {
            return;
        }

        // When the new photos fit into the empty slots they are placed in the existing layout;
        // otherwise the slot count changes and onFrame later picks a default frame. selectedPaths
        // itself is the list passed in here.
        if (needsGridRebuild(selectedPaths)) {
            relayoutGrid(selectedPaths);
        } else {
            updateFreePhotos(selectedPaths);
        }
    }

    /**
     * Compares current photoPaths with previous photoPaths.
     *
     * @param photoPaths paths for changed images.
     * @return Returns true if photoPaths is same.
     */
    private boolean photosChanged(final ArrayList<String> photoPaths) {
        final boolean returnValue = false;

        // Without a collage editor, the selection is always treated as new.
        if (collageView != null) {
            // Compares position by position, so the same paths in a different order count as a
            // change. Every branch that has an editor clears previousPaths.
            if (photoPaths.size() == previousPaths.size()) {
                for (int i = 0; i < previousPaths.size(); i++) {
                    if (!previousPaths.get(i).equals(photoPaths.get(i))) {
                        previousPaths.clear();
                        return returnValue;
                    }
                }

                // all paths are the same
                previousPaths.clear();
                return true;

            } else {
                previousPaths.clear();
                return returnValue;
            }
        } else {
            // There is no collage item.
            return returnValue;
        }
    }

    /**
     * Clears itemsLoaded so the next onFrame applies the default frame for the new count, and
     * clears showDefaultBg so the background is kept. The count is clamped: 12 photos ask the
     * toolbar for 9 slots and 1 photo asks for 2.
     */
    private void relayoutGrid(final ArrayList<String> photoPaths) {
        itemsLoaded = false;
        showDefaultBg = false;
        final int photoNum = clampSlotCount(photoPaths.size());
        toolbar.setAllSlots(photoNum);
    }

    /**
     * Clears frames whose photo is no longer selected and adds the remaining paths.
     */
    private void updateFreePhotos(final ArrayList<String> photoPaths) {
        CollageDecoBase singleFrame;
        // For each slot holding a photo, a path that is still selected is struck from the list so
        // it is not added twice, and a slot whose path is no longer selected is emptied. With
        // slots A and B and a new selection B, C, slot A is cleared, B stays, and only C is added
        // below.
        for (int i = 0; i < this.collageView.getSlot(); i++) {
            singleFrame = this.collageView.getLayerAt(i);
            if (singleFrame == null) {
                continue;
            }

            final ImageSource photo = singleFrame.getShape();
            if (photo == null) {
                continue;
            }

            final String itemPath = photo.path;
            if (itemPath != null) {
                if (photoPaths.contains(itemPath)) {
                    photoPaths.remove(itemPath);
                } else {
                    singleFrame.clearPhoto();
                }
            }
        }

        // add left items
        for (int i = 0; i < photoPaths.size(); i++) {
            // While a slot replacement is pending, a path goes through replacePhoto, which binds
            // it to that slot and resets pendingSlot; later paths in the same loop are then added
            // normally.
            if (this.pendingSlot != -1) {
                this.replacePhoto(photoPaths.get(i));
            } else {
                this.addPhoto(photoPaths.get(i));
            }
        }

        // all photo processed.
        photoPaths.clear();
    }

    /**
     * Returns false, meaning no rebuild, only when a collage editor with item names exists and the
     * paths beyond the shown items fit into its empty slots.
     */
    private boolean needsGridRebuild(final ArrayList<String> photoPaths) {
        boolean returnValue = true;
        if (collageView != null) {
            final ArrayList<String> itemNames = collageView.getItemNames();
            if (itemNames != null) {
                final int itemNamesCount = itemNames.size();
                // For example, with 5 paths, 3 shown items and getEmptyCount() of 4, the extra
                // count is 2, so there is no rebuild.
                if (photoPaths.size() - itemNamesCount <= collageView.getEmptyCount()) {
                    returnValue = false;
                }
            }
        }
        return returnValue;
    }

    /**
     * Clamps to the 2..9 range the frame tables cover; 1 becomes 2 and 12 becomes 9.
     */
    private static int clampSlotCount(final int initialCount) {
        int slot = initialCount;
        if (slot < 2) {
            slot = 2;
        } else if (slot > 9) {
            slot = 9;
        }
        return slot;
    }

    /**
     * Adds the path to the selection and the cache if it is new. The photo goes straight into the
     * editor only when no slot replacement is pending; otherwise replacePhoto does the binding.
     */
    private void addPhoto(final String imagePath) {
        if (!selectedPaths.contains(imagePath)) {
            selectedPaths.add(imagePath);
        }

        ImageSource is;
        if (!photoItems.containsKey(imagePath)) {
            is = new ImageSource(mContext, imagePath, getRenderView());
            photoItems.put(imagePath, is);
        } else {
            is = photoItems.get(imagePath);
        }

        if (collageView != null && pendingSlot < 0) {
            collageView.onSetItem(is, false);
        }
    }

    /**
     * Opens the gallery in single-pick mode with request code 100 and records which slot the
     * result should fill; pendingSlot stays set until replacePhoto runs.
     */
    @Override
    public final void pickReplacementForSlot(final int slot) {
        pendingSlot = slot;
        final Activity activity = (Activity) mContext;
        Intent intent = new Intent(activity, PhotoBoxActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("collageSubType", "collage_grid_image_selection");
        intent.putExtra("zalremex.gallery.extra.isMultiple", false);
        intent.putExtra("zalremex.gallery.extra.INSTANCE_CAMERA", true);
        intent.putExtra("zalremex.gallery.extra.hasShortcutCamera", false);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.photobox_start, R.anim.hold);
    }

    /**
     * Binds the picked photo to pendingSlot when one is set; otherwise onSetItem is called with
     * true. pendingSlot is reset even when imagePath is null, so a cancelled pick leaves no stale
     * slot.
     */
    public final void replacePhoto(final String imagePath) {
        if (imagePath != null) {
            addPhoto(imagePath);

            if (collageView != null) {
                final ImageSource is = photoItems.get(imagePath);
                if (is != null) {
                    if (pendingSlot >= 0) {
                        collageView.onBindItem(is, pendingSlot);
                    } else {
                        collageView.onSetItem(photoItems.get(imagePath), true);
                    }
                }
            }
        }

        pendingSlot = -1;
    }

    @Override
    public final void drawChildren(final GL10 gl, final float width, final float height) {
    }

    /**
     * Prepares the display on every call but builds the child panels and buttons only once. Every
     * call also resets the background to white Color and clears all pending and animation flags;
     * showDefaultBg true makes the first frame apply the default background as well.
     */
    private void initLayout() {
        renderer.setupDisplay(RenderView.previewWidth, RenderView.previewHeight);
        if (!built) {
            built = true;
            setLayout(0f, 0f, RenderView.previewWidth, RenderView.previewHeight, 0f, 0f);
            toolbar = new CollagePanel(mContext, this, product);
            setContent(toolbar);

            addChildOrHide(toolbar, false);
            setPageIndex(R.string.edit_menu_collage);
            bottomMenu = new CollageMenuView(mContext);
            addChildOrHide(bottomMenu, false);

            // The bottom menu is 130 px tall and sits directly above the confirm panel.
            bottomMenu.setLayout(0f, RenderView.previewHeight - ConfirmDialog.panelHeight - 130.f, RenderView.previewWidth, 130f, 0f, 0f);
            bottomMenu.update();

            swapButton = new SwapButton(mContext, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap),
                    RenderView.SPRITE.get(SR.collage_random_icon), RenderView.SPRITE.get(SR.collage_random_icon_tap));
            addChildOrHide(swapButton, false);

            templateButton = new TemplateButton(mContext, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap));
            addChildOrHide(templateButton, false);

            backgroundHolder = ImageCache.getInstance(getRenderView());
        }

        toolbar.layoutTabs();
        toolbar.getFooterPanel().setSelection(-1, -1);

        // GL_INVALID_VALUE is the marker for no allocated texture. A texture is deleted only when the id
        // differs from it, and the id is reset to it afterwards.
        textureIds[0] = GLES20.GL_INVALID_VALUE;
        patternTexture = null;
        backgroundType = BackgroundType.Color;
        bgBlue = bgGreen = bgRed = 255;

        pendingCapture = finishing = skipDraw = pendingApply = backgroundDirty = slidingIn = slidingOut = bgLoading = false;

        itemManager = BrushManager.getInstance();
        itemsLoaded = false;
        showDefaultBg = true;
    }

    /**
     * Finds which table and row hold id: a grid match passes true to selectTab and a free match
     * false, and the row gives the photo count as row + 2. break leaves only the innermost loop,
     * so the search continues. An id found in neither table passes false and 0 slots before the
     * frame is applied.
     */
    public final void selectItemById(final int id) {
        boolean isFrameParsed = false;
        int gridLayoutId = 0;

        for (int a = 0; a < 2; ++a) {
            final int[][] baseMatrix = a == 0 ? GRID_FRAME_IDS : FREE_FRAME_IDS;
            for (int y = 0; y < baseMatrix.length; ++y) {
                final int[] baseElement = baseMatrix[y];
                for (int x = 0; x < baseElement.length; ++x) {
                    if (id == baseElement[x]) {
                        isFrameParsed = (a == 0);
                        gridLayoutId = y + 2;
                        break;
                    }
                }
            }
        }
        toolbar.selectTab(isFrameParsed);
        toolbar.setAllSlots(gridLayoutId);
        applyFrame(itemManager.getItem(id));
    }

    /**
     * Handles events from child nodes. A drag from a tray item or sticker view carries a path as
     * userData, and a tapped shop item carries an ItemEntry; any other source falls through to the
     * switch on type. Every path through this method returns true.
     */
    @Override
    public final boolean propagateEvent(final SceneNode source, final int type, final int param1, final int param2) {
        if (source != null && (source instanceof TexturedItem || source instanceof StickerView)) {
            final Object userData = source.userData;
            if (userData != null) {
                if (userData instanceof String) {
                    // Free layouts accept at most 30 items; a new press beyond that shows a toast
                    // through the render view's handler and is consumed.
                    if (param1 == MotionEvent.ACTION_DOWN
                            && collageView.frameType == FrameType.Free
                            && collageView.getCount() >= 30) {
                        getRenderView().getHandler().post(() -> Toast.makeText(getRenderView().getContext(),
                                CyameraApp.getInstance().getString(R.string.collage_free_max_alert, "30"), Toast.LENGTH_SHORT).show());
                        return true;
                    }

                    final String imagePath = (String) userData;
                    ImageSource is;
                    if (!photoItems.containsKey(imagePath)) {
                        is = new ImageSource(mContext, imagePath, getRenderView());
                        photoItems.put(imagePath, is);
                    } else {
                        is = photoItems.get(imagePath);
                    }

                    // A press places the photo at once. Any other action ends the drag and
                    // switches the photo in at the last touch point, converted to collage
                    // coordinates, with an animation that starts at the source node's position.
                    if (param1 == MotionEvent.ACTION_DOWN) {
                        collageView.onSetItem(is, false);
                    } else {
                        cancel();
                        final float x = collageView.toLocalX(touchX), y = collageView.toLocalY(touchY);
                        collageView.switchTo(x, y, is, null);
                        collageView.startSwitch(is, x, y, collageView.toLocalX(source.getAbsoluteX()),
                                collageView.toLocalY(source.getAbsoluteY()));
                    }
                    return true;

                } else if (userData instanceof BrushManager.ItemEntry) {
                    final BrushManager.ItemEntry item = (BrushManager.ItemEntry) userData;
                    BrushManager.Category2 category = item.getCategory();
                    if (category == null) {
                        category = BrushManager.Category2.CollageBackground;
                    }

                    // An item without a category is treated as a background. Reapplying the item
                    // already in use is skipped by comparing keys.
                    switch (category) {
                        case CollageFrame:
                            if (frameItem != null && frameItem.getKey() == item.getKey()) {
                            } else {
                                applyFrame(item);
                            }
                            break;
                        case CollageBackground:
                            if (backgroundItem != null && backgroundItem.getKey() == item.getKey()) {
                            } else {
                                applyBackgroundItem(item);
                                toolbar.getFooterPanel().setSelection(item.getSetId(), item.getKey());
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            }
        }

        // 515 and 519 are the numbers SwapButton and TemplateButton pass to their TouchButton
        // constructors.
        switch (type) {
            case 515:
                randomizeLayout();
                break;
            case 517:
                Analytics.logEvent("deco_edit_collage_add_photo_multi");
                openPhotoSelection(false);
                break;
            case 519:
                showGalleryDialog();
                break;
            case 550:
                Analytics.logEvent("deco_edit_collage_photo_edit_change");
                replaceSelectedPhoto();
                break;
            case 551:
                Analytics.logEvent("deco_edit_collage_photo_edit_reverse");
                reverseSelectedPhoto();
                break;
            case 552:
                Analytics.logEvent("deco_edit_collage_photo_edit_rotate");
                rotateSelectedPhoto();
                break;
            case 553:
                showRatioMessage();
                break;
            case 554:
                Analytics.logEvent("deco_edit_collage_photo_edit_delete");
                deleteSelectedPhoto();
                break;
            case 555:
                clearSelection();
                setLocked(false);
                break;
            // Save shows the loading indicator around saveCollage, which runs on the calling
            // thread.
            case 903:
                getRenderView().showLoading(true, null, 0L);
                saveCollage();
                getRenderView().showLoading(false, null, 0L);
                ZalremexCamera.ProductFlow.onApply(mContext, "collage");
                break;
            // Cancel discards the renderer edit and lets the product flow decide how to leave. 0
            // slides the panel out now; other values hide the controls and let onFrame release GL
            // resources and leave.
            case 904:
                renderer.discardEdit();
                Analytics.logEvent("deco_edit_collage_cancel");
                finishMode = ZalremexCamera.ProductFlow.onCancel(mContext, "collage");

                if (finishMode == 0) {
                    setEditing(false, 0L, false);
                } else {
                    hideAllControls();
                    finishing = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns the renderer to a full-screen, touchable, unedited state and fades out all four
     * controls; used when leaving through onFrame rather than through setEditing.
     */
    private void hideAllControls() {
        renderer.setOffsetX(0.0F);
        renderer.touchEnabled = true;
        renderer.fitDisplayRect();
        renderer.discardEdit();

        toolbar.setVisibilityAnimated(Visibility.INVISIBLE, true);
        bottomMenu.setVisibilityAnimated(Visibility.INVISIBLE, true);
        swapButton.setVisibilityAnimated(Visibility.INVISIBLE, true);
        templateButton.setVisibilityAnimated(Visibility.INVISIBLE, true);
    }


    /**
     * Opens the template gallery dialog through the activity's fragment manager.
     */
    private void showGalleryDialog() {
        new CollageTemplateDialog().show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        Analytics.logEvent("deco_edit_collage_all_btn");
    }

    /**
     * Uses the multi-select gallery, but with pendingSlot set, updateFreePhotos sends the first
     * returned path to replacePhoto.
     */
    public final void openPhotoPickerForSlot(final int slot) {
        pendingSlot = slot;
        openPhotoSelection(false);
    }

    /**
     * Opens the gallery for multiple selection. On the first call the editor's own image is
     * preselected as a token; later, the current item names are preselected. previousPaths stores
     * the list before the token is resolved, in the form setPhotos compares against.
     */
    public final void openPhotoSelection(final boolean isFirst) {
        final ArrayList<String> photoSelectPath = new ArrayList<String>();

        if (isFirst) {
            photoSelectPath.add("CURRENT_IMAGE");
        } else {
            final ArrayList<String> valueList = collageView.getItemNames();
            if (valueList != null && !valueList.isEmpty()) {
                photoSelectPath.addAll(valueList);
            }
        }

        previousPaths.clear();
        previousPaths.addAll(photoSelectPath);
        // The gallery receives real paths, so the token is replaced with the editor's image path.
        resolveCurrentImage(photoSelectPath);

        final Activity activity = (Activity) mContext;
        final Intent photoboxIntent = new Intent(activity, PhotoBoxActivity.class);
        photoboxIntent.putExtra("from", 3);
        photoboxIntent.putExtra("photoSelectPath", photoSelectPath);
        photoboxIntent.putExtra("editImagePath", ((PhotoEditLayer) getParent()).imagePath);
        if (isFirst) {
            photoboxIntent.putExtra("collageSubType", "collage_image_selection_initialize");
        } else {
            photoboxIntent.putExtra("collageSubType", "collage_image_selection");
        }
        photoboxIntent.putExtra("zalremex.gallery.extra.isMultiple", true);
        photoboxIntent.putExtra("zalremex.gallery.extra.hasShortcutCamera", false);
        activity.startActivityForResult(photoboxIntent, 100);
        activity.overridePendingTransition(R.anim.photobox_start, R.anim.hold);
    }

    /**
     * Replaces each "CURRENT_IMAGE" entry with the parent layer's image path and does nothing when
     * that path is empty; markCurrentImage does the reverse.
     */
    private void resolveCurrentImage(final ArrayList<String> photoPaths) {
        if (!photoPaths.isEmpty()){
            final String currentPath = ((PhotoEditLayer) getParent()).imagePath;
            if (!TextUtils.isEmpty(currentPath)) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    if ("CURRENT_IMAGE".equals(photoPaths.get(i))) {
                        photoPaths.set(i, currentPath);
                    }
                }
            }
        }
    }

    /**
     * Replaces each occurrence of the parent layer's image path with "CURRENT_IMAGE", in place. A
     * null or empty list, or an empty image path, leaves the list as it is.
     */
    private void markCurrentImage(final ArrayList<String> photoPaths) {
        if (photoPaths == null || photoPaths.isEmpty()) {
            return;
        }

        final String currentPath = ((PhotoEditLayer) getParent()).imagePath;
        if (!TextUtils.isEmpty(currentPath)) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (currentPath.equals(photoPaths.get(i))) {
                    photoPaths.set(i, "CURRENT_IMAGE");
                }
            }
        }
    }

    /**
     * Picks a random frame for the current slot count and layout type and a random background,
     * unless a frame or background change is still waiting for onFrame. Math.random() is below 1,
     * so the index stays in range; with 12 frames, a value of 0.5 picks index 6. Slot counts
     * outside 2..9 keep the frame. The analytics event is logged even when nothing changes.
     */
    private void randomizeLayout() {
        if (!pendingApply && !backgroundDirty) {
            final BrushManager collageManager = BrushManager.getInstance();
            int frame = 0;
            if (collageView != null) {
                final int slot = collageView.getSlot();
                if (slot >= 2 && slot <= 9) {
                    if (collageView.frameType == FrameType.Grid) {
                        final int gridFrameCount = GRID_FRAME_IDS[slot - 2].length;
                        if (gridFrameCount > 0) {
                            frame = GRID_FRAME_IDS[slot - 2][(int) (gridFrameCount * Math.random())];
                        }
                    } else {
                        final int freeFrameCount = FREE_FRAME_IDS[slot - 2].length;
                        if (freeFrameCount > 0) {
                            frame = FREE_FRAME_IDS[slot - 2][(int) (freeFrameCount * Math.random())];
                        }
                    }
                    if (frame > 0) {
                        final BrushManager.ItemEntry frameEntry = collageManager.getItem(frame);
                        if (frameEntry != null) {
                            applyFrame(frameEntry);
                        }
                    }
                }
            }

            if (defaultItems == null) {
                defaultItems = collectBackgroundItems(collageManager);
            }
            if (defaultItems != null) {
                final int size = defaultItems.size();
                if (size > 0) {
                    final BrushManager.ItemEntry bgItem = defaultItems.get((int) (Math.random() * size));
                    if (bgItem != null) {
                        applyBackgroundItem(bgItem);
                    }
                }
            }
        }

        Analytics.logEvent("deco_edit_collage_random");
    }

    /**
     * Asks the editor to open the picker for the selected frame; nothing happens when no frame is
     * selected.
     */
    private void replaceSelectedPhoto() {
        final CollageDecoBase frame = collageView.getSelectedItem();
        if (frame != null) {
            collageView.openPickerToReplace(frame);
        }
    }

    /**
     * Grid layouts only show a toast. Free layouts rotate the selected item 90° to the left, which
     * needs a selected StickerItem.
     */
    private void rotateSelectedPhoto() {
        if (collageView.frameType == FrameType.Grid) {
            getRenderView().post(() -> Toast.makeText(mContext, "editRotate(), GRID", Toast.LENGTH_SHORT).show());
        } else {
            ((StickerItem) collageView.getSelectedItem()).rotateLeft90();
        }
    }

    private void showRatioMessage() {
        getRenderView().post(() -> Toast.makeText(mContext, "editRatio()", Toast.LENGTH_SHORT).show());
    }

    private void reverseSelectedPhoto() {
        final CollageDecoBase frame = collageView.getSelectedItem();
        if (frame != null) {
            frame.setFlipped(!frame.isSelected());
        }
    }

    /**
     * Empties the selected frame and clears the selection, so the edit menu no longer points at
     * it.
     */
    private void deleteSelectedPhoto() {
        final CollageDecoBase frame = collageView.getSelectedItem();
        if (frame != null) {
            frame.clearPhoto();
            clearSelection();
        }
    }

    /**
     * The editor class depends on the frame type: grid uses MultiItemEditor and free uses
     * CollageEditor2, the same classes applyFrame creates.
     */
    private void clearSelection() {
        if (collageView.frameType == FrameType.Grid) {
            ((MultiItemEditor) collageView).selectItem((PhotoFrame) null, false);
        } else {
            ((CollageEditor2) collageView).toggleItem((StickerItem) null);
        }
    }

    /**
     * Composes the final image. It draws the current background into the cached primary bitmap,
     * draws the collage bitmap over it, crops the result to the collage size and stores it with
     * the collage bitmap as thumbnail. Exceptions and out-of-memory errors are printed and
     * swallowed; the finally block still sets pendingCapture, logs the apply events and resets the
     * face manager.
     */
    private void saveCollage() {
        Bitmap item, bgTex;
        try {
            backgroundHolder = ImageCache.getInstance(getRenderView());
            item = collageView.createBitmap(mContext);
            bgTex = backgroundHolder.getPrimaryBitmap();

            if (item != null && collageView != null && bgTex != null) {
                final Canvas bgTexCvs = new Canvas(bgTex);
                // Each background type is drawn again on the CPU into the bitmap here; the GL
                // texture is not used.
                if (backgroundType == BackgroundType.Color) {
                    bgTexCvs.drawRGB(bgRed, bgGreen, bgBlue);
                } else if (backgroundType == BackgroundType.Pattern) {
                    tilePattern(bgTex);
                } else if (backgroundType == BackgroundType.Image) {
                    drawImageBackground(bgTex);
                } else if (backgroundType == BackgroundType.Custom) {
                    final Rect baseDims = new Rect(0, 0, (int) collageView.getWidth(), (int) collageView.getHeight());
                    drawBlurredBackground(mContext, bgTex, baseDims);
                }

                if (!item.isRecycled()) {
                    bgTexCvs.drawBitmap(item, 0f, 0f, null);
                }

                // Crops from the top-left corner to the collage width and height.
                writeCollageImage(Bitmap.createBitmap(bgTex, 0, 0, (int) collageView.getWidth(), (int) collageView.getHeight()), item);
            }

        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        } catch (final OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            pendingCapture = true;

            logApplyEvents();

            if (getRenderView().getFaceManager() != null) {
                getRenderView().getFaceManager().reset();
            }
        }
    }

    /**
     * Stores the saved collage and its thumbnail, whether the collage is square, and all current
     * background settings with the edit data manager.
     */
    private void writeCollageImage(Bitmap itemBitmap, Bitmap thumbnailBitmap) throws Exception, OutOfMemoryError {
        if (itemBitmap != null && thumbnailBitmap != null && collageView != null) {
            EditDataManager editDataManager = EditDataManager.getInstance();
            editDataManager.addPhotoFrame(itemBitmap, thumbnailBitmap, collageView.getWidth() == collageView.getHeight(), backgroundType, bgRed, bgGreen, bgBlue, customImagePath, ratio11Path, ratio34Path, backgroundItem);
        }
    }

    /**
     * Builds the random-background pool from all background items plus the collage product's
     * background and frame items. It then drops each entry whose set id appears in the download
     * set map.
     */
    private ArrayList<BrushManager.ItemEntry> collectBackgroundItems(final BrushManager collageManager) {
        ArrayList<BrushManager.ItemEntry> bgItemEntries = collageManager.getItemsByTypeFlag(BrushManager.Category2.CollageBackground.category, false);
        final ArrayList<String> collageItems = new ArrayList<String>();
        collageItems.add(BrushManager.Category2.CollageBackground.category);
        collageItems.add(BrushManager.Category2.CollageFrame.category);
        ArrayList<BrushManager.ItemEntry> collageItemEntries = itemManager.getItemsByProduct(BrushManager.ProductType2.Collage, collageItems);
        if (collageItemEntries != null) {
            bgItemEntries.addAll(collageItemEntries);
        }

        HashMap<Integer, SetObject> downloadMap = BrushManager.getDownloadSetMap();
        for (Iterator<BrushManager.ItemEntry> iterator = bgItemEntries.iterator(); iterator.hasNext(); ) {
            BrushManager.ItemEntry itemEntry = iterator.next();
            if (downloadMap.get(itemEntry.getSetId()) != null) {
                iterator.remove();
            }
        }
        return bgItemEntries;
    }

    /**
     * Logs apply analytics. The two values read from the editor are compared with 0 and 0.2, the
     * starting values setEditing gives the sliders. Frame and background items are logged by key,
     * and a Custom background logs its own event instead of a background item.
     */
    private void logApplyEvents() {
        final float borderRounding = collageView.getCenterY(), borderWidth = collageView.getCenterX();
        if (borderRounding != 0f) {
            Analytics.logEvent("deco_edit_collage_border_rounding");
        }
        if (borderWidth != .2f) {
            Analytics.logEvent("deco_edit_collage_border_width");
        }
        if (frameItem != null) {
            ClickLogger.logClick("aos_deco_applyitem", frameItem.getKey());
        }

        if (backgroundType == BackgroundType.Custom) {
            Analytics.logEvent("deco_edit_collage_bg_pic");
        } else if (backgroundItem != null) {
            ClickLogger.logClick("aos_deco_applyitem", backgroundItem.getKey());
        }

        Analytics.logEvent("deco_edit_collage_apply");
    }

    /**
     * Builds the editor for a new frame without touching the visible one. The item's info file
     * chooses MultiItemEditor for grid and CollageEditor2 for anything else, and onFrame swaps it
     * in once pendingApply is set. Null entries, and calls made while a swap is pending, are
     * ignored. If the info file is missing or fails to parse, frameItem is restored and nothing
     * changes.
     */
    private void applyFrame(final BrushManager.ItemEntry frameEntry) {
        if (frameEntry == null || pendingApply) {
            return;
        }
        // Set before parsing; the previous item is restored below when the info file cannot be read.
        final BrushManager.ItemEntry previousFrameItem = frameItem;
        frameItem = frameEntry;
        XmlNode itemTree = null;
        final InputStream is = frameEntry.getInfoFileInputStream(mContext, false);
        if (is != null) {
            try {
                // Parser exceptions are swallowed; a null tree then takes the restore branch
                // below.
                final String[] rootNames = {null};
                itemTree = new XmlParser(rootNames).parse(is);
            } catch (final Exception e) {
            } finally {
                try {
                    is.close();
                } catch (final IOException e) {
                }
            }
        }

        if (itemTree != null) {
            final String itemType = itemTree.get("type");

            synchronized (this) {
                if (FrameType.Grid.name.equals(itemType)) {
                    pendingView = new MultiItemEditor(mContext, frameEntry, getRenderView(), this);

                } else {
                    // Free layouts get background item 712 unless a background load is in
                    // progress.
                    pendingView = new CollageEditor2(mContext, frameEntry, getRenderView(), this);
                    if (!bgLoading) {
                        final BrushManager collageManager = BrushManager.getInstance();
                        final BrushManager.ItemEntry bgItem = collageManager.getItem(712);
                        if (bgItem != null) {
                            applyBackgroundItem(bgItem);
                        }
                    }
                }
                // Photos already shown in the current view carry over to the new editor. Only the
                // rest of the selection is added, up to getEmptyCount() of them.
                final ArrayList<String> photosToAdd = new ArrayList<String>(selectedPaths);

                int photoIndex = 0;
                if (collageView != null) {
                    final ArrayList<ImageSource> list = collageView.getItems();
                    if (list != null) {
                        photoIndex = list.size();
                        pendingView.setItems(list);
                        for (final ImageSource is2 : list) {
                            if (photosToAdd.contains(is2.path)) {
                                photosToAdd.remove(is2.path);
                            }
                        }
                    }
                } else {
                    pendingView.setItems(null);
                }

                // Fills the empty slots in selection order and stops after getEmptyCount() photos;
                // with 5 new paths and 3 empty slots, only the first 3 are placed. The selection
                // is cleared only when this branch runs.
                if (photoIndex < pendingView.getSlot()) {
                    final int maxSlot = pendingView.getEmptyCount();
                    int slot = 0;
                    for (int i = 0; i < photosToAdd.size(); i++) {
                        final String image = photosToAdd.get(i);

                        ImageSource is2;
                        if (photoItems.containsKey(image)) {
                            is2 = photoItems.get(image);
                        } else {
                            is2 = new ImageSource(mContext, image, getRenderView());
                            photoItems.put(image, is2);
                        }

                        if (slot == maxSlot) {
                            break;
                        }
                        pendingView.onSetItem(is2, true);
                        slot++;
                    }
                    selectedPaths.clear();
                }
                // Aligns the new editor with the active tool panel before it becomes visible.
                if (pendingView != null && toolbar.getActivePanel() != null) {
                    CollagePanel.alignEditorToItem(pendingView, toolbar.getActivePanel());
                }
                frameItem = frameEntry;

                pendingApply = true;
            }
        } else {
            frameItem = previousFrameItem;
        }
    }

    /**
     * When the panel is hidden, it gives up all of its GL resources.
     */
    @Override
    public final void onHidden(final GL10 gl) {
        releaseGl(gl);
    }

    /**
     * Releases every cached image, then empties the cache, detaches the slider listeners, deletes
     * the background texture, releases the collage editor and unhooks from the renderer. It
     * deletes textures, so it needs the GL context. Afterwards collageView is null, and the
     * animation and finishing flags are cleared, so a finishing panel goes through this once.
     */
    private void releaseGl(final GL10 gl) {
        releaseImages(gl);

        photoItems.clear();

        toolbar.updatePanels(gl);
        toolbar.getEffectPanel().borderSlider.valueListener = null;
        toolbar.getEffectPanel().edgeSlider.valueListener = null;
        bottomMenu.drawMenu(gl);

        if (textureIds[0] != GLES20.GL_INVALID_VALUE) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = GLES20.GL_INVALID_VALUE;
        }

        patternTexture = null;

        if (collageView != null) {
            collageView.releaseGl(gl);
            collageView = null;
        }

        renderer.frameListener = null;
        renderer.horizontalOffset = 0f;

        slidingIn = slidingOut = skipDraw = finishing = pendingCapture = false;
    }

    /**
     * Releases the GL resources of each cached image but keeps the cache entries; onPause passes a
     * null GL10.
     */
    private void releaseImages(final GL10 gl) {
        final Collection<ImageSource> items = photoItems.values();
        for (final ImageSource pic : items) {
            pic.release(gl);
        }
    }

    /**
     * Returns the image area that setEditing computes.
     */
    @Override
    public final RectF getBounds() {
        return bounds;
    }

    @Override
    public final void setVisible(final boolean visible, final long delayMillis) {
        setEditing(visible, delayMillis, false);
    }

    /**
     * Shows or hides the editor. Showing animates over 400 ms: the renderer's image slides out
     * while the collage slides in, unless forceSnap places both at their end positions at once.
     * Hiding slides back over 250 ms. onFrame drives both animations from animStartTime.
     */
    public final void setEditing(final boolean editing, final long delayMillis, final boolean forceSnap) {
        if (editing) {
            // make sure that the menu is ready
            initLayout();

            if (forceSnap) {
                slidingIn = slidingOut = false;
                renderer.setOffsetX(getWidth());
                renderer.horizontalOffset = -getWidth() * 1.1f;
                renderer.showBaseLayer = false;
                if (collageView != null) {
                    collageView.setOffsetX(0f);
                }
            } else {
                animStartTime = System.currentTimeMillis();
                slidingIn = true;
                slidingOut = false;
                renderer.setOffsetX(getWidth());
            }
        } else {
            renderer.showBaseLayer = true;
            renderer.setOffsetX(0f);
            animStartTime = System.currentTimeMillis();
            slidingOut = true;
            slidingIn = false;
        }

        if (editing) {
            renderer.touchEnabled = false;
            renderer.fitDisplayRect();
            // size the image area
            final float bottomMargin = ConfirmDialog.panelHeight + 64 + 90;
            // Image area: the full renderer width, and the height above the confirm panel plus 154
            // px, inset by 3 px on each side. With a 720 × 1280 renderer and a 200 px panel, the
            // bounds run from 3, 3 to 717, 923.
            final float absoluteWidth = renderer.getWidth() - 6f, absoluteHeight = renderer.getHeight()
                    - (0f + bottomMargin + 6f);
            final float managerCenter = 3f + absoluteWidth / 2, managerMiddle = 3f + absoluteHeight / 2;

            bounds.set(managerCenter - absoluteWidth / 2, managerMiddle - absoluteHeight / 2,
                    absoluteWidth / 2 + managerCenter, absoluteHeight / 2 + managerMiddle);

            // The sliders start at 0.2 rounding and 0 width; values are multiplied by 100 for the
            // slider, so the rounding slider shows 20.
            borderRounding = .2f;
            borderWidth = 0f;

            toolbar.getEffectPanel().borderSlider.valueListener = this;
            toolbar.getEffectPanel().edgeSlider.valueListener = this;
            toolbar.getEffectPanel().borderSlider.setValue(borderRounding * 100,
                    true);
            toolbar.getEffectPanel().edgeSlider.setValue(borderWidth * 100,
                    true);

            // The strip modes use the clamped photo count, 2 to 9.
            final int photoNum = clampSlotCount(selectedPaths.size());

            toolbar.setStripModes(photoNum);
            bgLoading = false;

            // From here on onFrame runs every GL frame; releaseGl and the capture step detach it
            // again.
            renderer.frameListener = this;

            swapButton.setPosition(RenderView.previewWidth - 90f, 40f);
            swapButton.setVisibilityAfter(Visibility.VISIBLE, 250L + delayMillis);
            templateButton.setPosition(10.0f, getHeight() - bottomMargin - 40.0f);
            templateButton.setVisibilityAfter(Visibility.VISIBLE, 250L + delayMillis);

        } else {
            renderer.touchEnabled = true;
            renderer.fitDisplayRect();
            renderer.discardEdit();
            bottomMenu.setVisibility(Visibility.INVISIBLE);
            swapButton.setVisibility(Visibility.INVISIBLE);
            templateButton.setVisibility(Visibility.INVISIBLE);
        }

        // The superclass applies the visibility change with the given delay.
        super.setVisible(editing, delayMillis);
    }

    /**
     * Switches to the user's own photo as the background. Because backgroundDirty is set, the next
     * onFrame loads, blurs and uploads it. The footer selection is cleared with -1, -1.
     */
    public final void setCustomBackground(final String imagePath) {
        synchronized (this) {
            backgroundType = BackgroundType.Custom;
            backgroundItem = null;
            customImagePath = imagePath;
            backgroundDirty = true;
            if (toolbar != null) {
                toolbar.setFooterValue(-1, -1);
            }
        }
    }

    /**
     * Reports whether the toolbar footer has content; false before the layout is built.
     */
    @Override
    public final boolean isSliding() {
        return toolbar != null && toolbar.hasFooterContent();
    }

    /**
     * Target that TemplateButton eases its vertical offset toward.
     */
    public final void setTemplateScroll(final float offset) {
        templateButton.targetScroll = offset;
    }

    /**
     * Forgets the texture id without deleting it and marks the background dirty, so onFrame builds
     * a new texture after resume. The cached images and the random background pool are dropped as
     * well.
     */
    @Override
    public final void onPause() {
        super.onPause();

        backgroundDirty = true;

        textureIds[0] = GLES20.GL_INVALID_VALUE;
        patternTexture = null;

        if (collageView != null) {
            collageView.onPause();
        }
        defaultItems = null;
        releaseImages(null);
    }

    /**
     * If the background item is gone from the manager, or the custom photo file no longer exists,
     * falls back to background item 30421. backgroundDirty is cleared first because
     * applyBackgroundItem returns early while it is set; applying the item sets it again. When the
     * editor is ready, images that left the collage are then queued for release.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (backgroundItem != null) {
            final BrushManager collageManager = BrushManager.getInstance();
            if (collageManager.getItem(backgroundItem.getKey()) == null) {
                backgroundDirty = false;
                applyBackgroundItem(collageManager.getItem(30421));
            }
        } else if (backgroundType == BackgroundType.Custom) {
            if (customImagePath != null) {
                final File file = new File(customImagePath);

                if (!file.exists()) {
                    final BrushManager collageManager = BrushManager.getInstance();
                    backgroundDirty = false;
                    applyBackgroundItem(collageManager.getItem(30421));
                }
            }
        }

        if (collageView != null && collageView.isReady()) {
            onEditStart();
        }
    }

    /**
     * A null frame type counts as Grid. Counts without their own case, meaning 2 and anything
     * outside 3..9, get the two-photo item.
     */
    private static int getDefaultItemId(final int itemCount, final FrameType frameType) {
        int itemId;
        final FrameType frameTypeReal = frameType == null ? FrameType.Grid : frameType;
        switch (frameTypeReal) {
            case Free:
                itemId = getDefaultFreeItem(itemCount);
                break;
            case Grid:
            default:
                itemId = getDefaultGridItem(itemCount);
                break;

        }
        return itemId;
    }

    private static int getDefaultGridItem(final int itemCount) {
        final int itemId;
        switch (itemCount) {
            case 3:
                itemId = 2550002;
                break;
            case 4:
                itemId = 2551001;
                break;
            case 5:
                itemId = 2552001;
                break;
            case 6:
                itemId = 2553004;
                break;
            case 7:
                itemId = 2554001;
                break;
            case 8:
                itemId = 2555001;
                break;
            case 9:
                itemId = 2556001;
                break;
            case 2:
            default:
                itemId = 2549002;
                break;
        }
        return itemId;
    }

    private static int getDefaultFreeItem(final int itemCount) {
        final int itemId;
        switch (itemCount) {
            case 3:
                itemId = 2541002;
                break;
            case 4:
                itemId = 2542001;
                break;
            case 5:
                itemId = 2543001;
                break;
            case 6:
                itemId = 2544004;
                break;
            case 7:
                itemId = 2545001;
                break;
            case 8:
                itemId = 2546001;
                break;
            case 9:
                itemId = 2547001;
                break;
            case 2:
            default:
                itemId = 2540001;
                break;
        }
        return itemId;
    }

    /**
     * Runs once per GL frame while this panel is the renderer's frame listener, in a fixed order:
     * the default frame, queued image releases, then one of finishing, capture, or the normal work
     * of swapping, rebuilding the background and sliding.
     */
    @Override
    public final void onFrame(GL10 gl) {
        // The default frame waits until the item manager is idle and shows the loading indicator
        // over the collage bounds until then; the frame itself is applied on the UI thread.
        if (!itemsLoaded) {
            if (itemManager.isBuildIdle()) {
                itemsLoaded = true;
                final int itemCount = clampSlotCount(selectedPaths.size());
                final int itemId = collageView == null ? getDefaultItemId(itemCount, FrameType.Grid)
                        : getDefaultItemId(itemCount, collageView.frameType);

                ((Activity) mContext).runOnUiThread(() -> {
                    applyFrame(itemManager.getItem(itemId));
                    if (showDefaultBg) {
                        applyBackgroundItem(itemManager.getItem(30421));
                    }
                    getRenderView().showLoading(false, null, 0L);
                    bgLoading = false;
                });

            } else {
                if (!getRenderView().isLoadingShown()) {
                    getRenderView().showLoading(true, bounds, 0L);
                }
            }
        }

        // The flag is checked twice so the lock is taken only when onEditStart has queued
        // something. Sources whose path is the "CURRENT_IMAGE" token are skipped here.
        if (hasRemovedItems) {
            synchronized (this) {
                if (hasRemovedItems) {
                    for (final ImageSource pic : removedItems) {
                        if (pic != null && pic.path != null && !"CURRENT_IMAGE".equals(pic.path)) {
                            pic.release(gl);
                        }
                    }
                    removedItems.clear();
                    hasRemovedItems = false;
                }
            }
        }

        // Finishing releases everything and then, depending on finishMode, either hides the panel
        // through a UI command or finishes the activity; skipDraw keeps draw calls away from the
        // released editor.
        if (finishing) {
            skipDraw = true;
            releaseGl(gl);
            if (finishMode == 1) {
                ((ZalremexCamera) mContext).runOnUiThread(() -> {
                    renderView.dispatchUiCommand(0, 0);
                    setVisibilityAnimated(Visibility.INVISIBLE, true);
                    renderer.showBaseLayer = true;
                });

            } else {
                //finish
                ((ZalremexCamera) mContext).runOnUiThread(() -> ((ZalremexCamera) mContext).onFinish());
            }

        } else if (pendingCapture) {
            // After saving, the renderer receives the collage bounds and size, and the panel
            // slides out.
            pendingCapture = false;

            renderer.setImageBounds(bounds, collageView.getWidth(), collageView.getHeight());
            renderer.frameListener = null;
            skipDraw = true;
            setEditing(false, 0L, false);

        } else {

            // Swaps the pending editor in, releases the old one and carries over the border
            // values. A Color background is set again directly. For a texture background with the
            // same aspect ratio the existing texture is reused; a Pattern is cut again for the new
            // size; Image and Custom are rebuilt through backgroundDirty.
            if (pendingApply) {
                synchronized (this) {
                    float asp = 0f;
                    final float nAsp = pendingView.getWidth() / pendingView.getHeight();
                    if (collageView != null) {
                        asp = collageView.getWidth() / collageView.getHeight();
                        collageView.releaseGl(gl);
                    }
                    collageView = pendingView;
                    pendingView = null;
                    collageView.setCenterX(borderRounding);
                    collageView.setCenterY(borderWidth);
                    if (!backgroundDirty) {
                        if (backgroundType == BackgroundType.Color) {
                            collageView.setColor(bgRed, bgGreen, bgBlue);
                        } else {
                            if (asp == nAsp) {
                                collageView.setImage(patternTexture);
                            } else {
                                if (backgroundType == BackgroundType.Pattern) {
                                    final Rect baseDims = new Rect(0, 0, (int) collageView.getWidth(),
                                            (int) collageView.getHeight());
                                    final int wx = baseDims.width(), hy = baseDims.height();
                                    patternTexture.setFromBounds(textureIds, ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, baseDims.left, baseDims.top, wx - 1, hy - 1,
                                            wx / 2f, hy / 2f);
                                    collageView.setImage(patternTexture);
                                } else {
                                    backgroundDirty = true;
                                }
                            }
                        }
                    }
                }
                pendingApply = false;
            }
            // Rebuild: deletes any previous texture, then draws the current background type into a
            // maxImageSize square bitmap and uploads it. An out-of-memory error during allocation
            // is caught and leaves the bitmap null. backgroundDirty is cleared whatever the
            // outcome.
            if (backgroundDirty) {
                synchronized (this) {
                    if (backgroundDirty) {
                        if (collageView != null) {
                            if (textureIds[0] != GLES20.GL_INVALID_VALUE) {
                                GLES20.glDeleteTextures(1, textureIds, 0);
                                textureIds[0] = GLES20.GL_INVALID_VALUE;
                                patternTexture = null;
                                collageView.setImage(null);
                            }

                            if (backgroundType == BackgroundType.Color) {
                                collageView.setColor(bgRed, bgGreen, bgBlue);
                            } else if (backgroundType == BackgroundType.Pattern) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
                                } catch (final OutOfMemoryError e) {
                                }

                                if (tilePattern(bitmap)) {
                                    final Rect baseDims = new Rect(0, 0, (int) collageView.getWidth(),
                                            (int) collageView.getHeight());
                                    patternTexture = TextureUtil.createTexture(textureIds, baseDims, ZalremexCamera.maxImageSize, bitmap, false);
                                    bitmap.recycle();

                                    if (patternTexture != null) {
                                        collageView.setImage(patternTexture);
                                    }
                                }

                            } else if (backgroundType == BackgroundType.Image) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
                                } catch (final OutOfMemoryError e) {
                                }

                                if (drawImageBackground(bitmap)) {
                                    final Rect baseDims = new Rect(0, 0, (int) collageView.getWidth(),
                                            (int) collageView.getHeight());
                                    patternTexture = TextureUtil.createTexture(textureIds, baseDims, ZalremexCamera.maxImageSize, bitmap, false);
                                    bitmap.recycle();

                                    if (patternTexture != null) {
                                        collageView.setImage(patternTexture);
                                    }
                                }
                            } else if (backgroundType == BackgroundType.Custom) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
                                } catch (final OutOfMemoryError e) {
                                }
                                final Rect baseDims = new Rect(0, 0, (int) collageView.getWidth(),
                                        (int) collageView.getHeight());
                                if (drawBlurredBackground(mContext, bitmap, baseDims)) {
                                    patternTexture = TextureUtil.createTexture(textureIds, baseDims, ZalremexCamera.maxImageSize, bitmap, false);
                                    bitmap.recycle();

                                    if (patternTexture != null) {
                                        collageView.setImage(patternTexture);
                                    }
                                }
                            }
                        }
                        backgroundDirty = false;
                    }
                }
            }
            // Slide-in lasts 400 ms with cos((1 - t)·π/2) easing. At t = 0.5 the factor is about
            // 0.707, so the renderer image sits −0.778 widths away and the collage 0.322 widths
            // from its place. Slide-out is linear over 250 ms.
            if (slidingIn) {
                float offset = (System.currentTimeMillis() - animStartTime) / 400f;
                if (offset > 1f) {
                    offset = 1f;
                    slidingIn = false;
                }
                offset = (float) Math.cos((1f - offset) * Math.PI / 2f);
                renderer.horizontalOffset = -getWidth() * 1.1f * offset;
                if (collageView != null) {
                    collageView.setOffsetX((1f - offset) * (getWidth() * 1.1f));
                }
            } else if (slidingOut) {
                float offset = (System.currentTimeMillis() - animStartTime) / 250f;
                if (offset > 1f) {
                    offset = 1f;
                    slidingOut = false;
                }
                renderer.horizontalOffset = -getWidth() * 1.1f * (1f - offset);
                if (collageView != null) {
                    collageView.setOffsetX(offset * (getWidth() * 1.1f));
                }
            }
        }
    }

    /**
     * Tiles the background item's "item" bitmap from the top-left corner until dst is covered; a
     * 256 px tile fills a 1024 px square with 4 × 4 draws. Returns false when either bitmap is
     * missing, and recycles the tile after use.
     */
    private boolean tilePattern(final Bitmap dst) {
        boolean result = false;
        final Bitmap src = backgroundItem.getBitmap(mContext, "item");
        if (src != null && dst != null) {
            final Canvas c = new Canvas(dst);
            for (int y = 0; y < dst.getHeight(); y += src.getHeight()) {
                for (int x = 0; x < dst.getWidth(); x += src.getWidth()) {
                    c.drawBitmap(src, x, y, null);
                }
            }
            src.recycle();
            result = true;
        }
        return result;
    }

    /**
     * Loads the square or the non-square variant, named by the ratio path without its extension,
     * and scales it so its longer side matches the bitmap width; a 1024 × 1365 source in a 2048
     * bitmap scales by about 1.5. A path without a dot loads nothing, and the method returns
     * false.
     */
    private boolean drawImageBackground(final Bitmap bitmap) {
        boolean result = false;
        Bitmap src = null;
        if (collageView.getWidth() == collageView.getHeight()) {
            final int dotId = ratio11Path.lastIndexOf(".");
            String fileNameNoPng = null;
            if (dotId != -1) {
                fileNameNoPng = ratio11Path.substring(0, dotId);
            }
            if (fileNameNoPng != null) {
                src = backgroundItem.getBitmap(mContext, fileNameNoPng);
            }
        } else {
            final int dotId = ratio34Path.lastIndexOf(".");
            String fileNameNoPng = null;
            if (dotId != -1) {
                fileNameNoPng = ratio34Path.substring(0, dotId);
            }
            if (fileNameNoPng != null) {
                src = backgroundItem.getBitmap(mContext, fileNameNoPng);
            }
        }
        if (src != null) {
            final Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
            p.setDither(true);
            p.setAntiAlias(true);
            final Canvas c = new Canvas(bitmap);

            final Matrix mx = new Matrix();
            final float m = Math.max(src.getWidth(), src.getHeight());

            final float sciv = (float) bitmap.getWidth() / m;
            mx.postScale(sciv, sciv);
            c.drawBitmap(src, mx, p);
            src.recycle();

            result = true;
        }
        return result;
    }

    /**
     * Loads the custom photo at 515 × 515 with its EXIF rotation applied, blurs it and lightens it
     * with a white wash at alpha 20. It then draws the result centered and scaled to cover
     * displayRect; for a 1000 × 1333 rect the scale is max(1000/515, 1333/515) ≈ 2.59. Sets
     * bgLoading, and returns false when the photo cannot be loaded.
     */
    private boolean drawBlurredBackground(final Context mContext, final Bitmap dst, final Rect displayRect) {
        boolean result = false;
        bgLoading = true;
        Bitmap src = loadOrientedBitmap(mContext, customImagePath, 515, 515);
        if (src != null && !src.isRecycled()) {
            final float width = src.getWidth(), height = src.getHeight();
            SafeImageProcessing.procBlurRGB(src, 0, 0, (int) width, (int) height, 30);
            Canvas c = new Canvas(src);
            c.drawARGB(20, 255, 255, 255);
            c.setBitmap(dst);

            final Matrix m = new Matrix();
            Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
            final float scale = Math.max(displayRect.width() / width, displayRect.height() / height);
            m.postTranslate(-width / 2f, -height / 2f);
            m.postScale(scale, scale);
            m.postTranslate(displayRect.width() / 2f, displayRect.height() / 2f);
            c.drawBitmap(src, m, p);

            src.recycle();

            c.setBitmap(dst);
            result = true;
        }
        return result;
    }

    /**
     * skipDraw keeps both draw methods from using the editor once releaseGl has run or is about to
     * run.
     */
    @Override
    public final void draw(final GL10 gl) {
        super.draw(gl);
        if (!skipDraw && collageView != null) {
            collageView.drawAnimatedItem(gl, 1f);
        }
    }

    @Override
    public final void drawSelf(final GL10 gl, final float opacity) {
        if (!skipDraw && collageView != null) {
            collageView.drawFrame(gl, opacity);
        }
    }

    public enum BackgroundType {
        Color, Pattern, Image, Custom, Mosaic
    }

    /**
     * Slider 513 sets the rounding and slider 514 the width, both as value / 100, so 35 becomes
     * 0.35. Any other slider is not handled and returns false.
     */
    @Override
    public final boolean onValueChanged(final HorizontalSlider slider, final float newValue) {
        switch (slider.itemId) {
            case 513:
                borderRounding = newValue / 100;
                if (collageView != null) {
                    collageView.setCenterX(borderRounding);
                }
                break;
            case 514:
                borderWidth = newValue / 100;
                if (collageView != null) {
                    collageView.setCenterY(borderWidth);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Stores the touch point first, for propagateEvent to use on drops. Children receive the event
     * first, and if they take a press, the collage's own gesture is cancelled. The collage gets
     * the event when no child took it, or while it is switching a photo; in that case the children
     * also receive an ACTION_UP copy that ends their gesture.
     */
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent event) {
        final float touchX = event.getX();
        final float touchY = event.getY();
        this.touchX = touchX;
        this.touchY = touchY;
        toolbar.getActivePanel();

        boolean consumed = super.dispatchTouchEvent(event);
        if (consumed && event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelTouch();
        }

        if (collageView != null && (!consumed || collageView.isSwitching())) {
            if (consumed) {
                final MotionEvent upEvent = MotionEvent.obtain(event);
                upEvent.setAction(MotionEvent.ACTION_UP);
                super.dispatchTouchEvent(upEvent);
                upEvent.recycle();
            }
            consumed = collageView.dispatchTouchEvent(event);
        }

        return consumed;
    }

    /**
     * Clears the selection in whichever editor class the current frame type uses.
     */
    public final void refreshLayout() {
        if (collageView != null && collageView.frameType != null) {
            if (collageView.frameType == FrameType.Grid) {
                ((MultiItemEditor) collageView).clearSelection();
            } else {
                ((CollageEditor2) collageView).deselectAll();
            }
        }
    }

    // Shows the photo edit menu in place of the collage controls, or restores them.
    @Override
    public final void setLocked(final boolean locked) {
        // Acts only when the menu state differs from the request. Locking hides the toolbar and
        // both buttons, and the menu's editing is enabled only for grid layouts.
        if (bottomMenu != null && bottomMenu.isShowing() != locked) {
            toolbar.onStateChanged(locked ? Visibility.INVISIBLE : Visibility.VISIBLE);
            swapButton.setVisibility(locked ? Visibility.INVISIBLE : Visibility.VISIBLE);
            templateButton.setVisibility(locked ? Visibility.INVISIBLE : Visibility.VISIBLE);
            if (locked) {
                bottomMenu.setEditable(collageView.frameType == FrameType.Grid);
            }
            bottomMenu.setVisibility(locked ? Visibility.VISIBLE : Visibility.INVISIBLE);
        }
    }

    /**
     * Parses the item's info file and stores its background settings for onFrame; it returns at
     * once for null or while a background change is pending. simplecolor reads #RRGGBB, so
     * "#FF8000" gives 255, 128, 0; a shorter string throws inside the try and is ignored. image
     * needs both ratio paths. Unknown types change nothing, but the footer selection still moves
     * to the item.
     */
    private void applyBackgroundItem(final BrushManager.ItemEntry item) {
        XmlNode itemTree = null;
        if (item == null) {
            return;
        }
        synchronized (this) {
            if (backgroundDirty) {
                return;
            }
        }
        bgLoading = true;
        final InputStream is = item.getInfoFileInputStream(mContext, false);
        if (is != null) {
            try {
                final String[] rootNames = {"item"};
                itemTree = new XmlParser(rootNames).parse(is);
            } catch (final Exception e) {
            } finally {
                try {
                    is.close();
                } catch (final IOException e) {
                }
            }
        }

        if (itemTree != null) {
            final AbstractList children = itemTree.children;
            if (children != null && children.size() > 0) {
                final XmlNode node = (XmlNode) children.get(0);
                final String type = node.get("type");
                if ("simplecolor".equals(type)) {
                    final String color = node.get("color");
                    if (color != null && color.startsWith("#")) {
                        try {
                            final int red = Integer.valueOf(color.substring(1, 3), 16);
                            final int green = Integer.valueOf(color.substring(3, 5), 16);
                            final int blue = Integer.valueOf(color.substring(5, 7), 16);
                            synchronized (this) {
                                backgroundType = BackgroundType.Color;
                                bgRed = red;
                                bgGreen = green;
                                bgBlue = blue;
                                backgroundItem = item;
                                backgroundDirty = true;
                            }
                        } catch (final Exception e) {
                        }
                    }
                } else if ("pattern".equals(type)) {
                    synchronized (this) {
                        backgroundType = BackgroundType.Pattern;
                        backgroundItem = item;
                        customImagePath = null;
                        backgroundDirty = true;
                    }
                } else if ("image".equals(type)) {
                    synchronized (this) {
                        ratio11Path = node.get("ratio11");
                        ratio34Path = node.get("ratio34");
                        if (ratio11Path != null && ratio34Path != null) {
                            backgroundType = BackgroundType.Image;
                            backgroundItem = item;
                            customImagePath = null;
                            backgroundDirty = true;
                        }
                    }
                }
            }
            toolbar.setFooterValue(item.getSetId(), item.getKey());
        }
    }

    private void cancelTouch() {
        if (collageView != null) {
            collageView.cancel();
        }
    }

    /**
     * Converts the EXIF orientation to 0, 90, 180 or 270 degrees; any other value, or a failure to
     * read it, counts as 0.
     */
    public static Bitmap loadOrientedBitmap(final Context mContext, final String imagePath, final int maxWidth, final int maxHeight) {
        int degree = 0;
        try {
            final ExifInterface exif = new ExifInterface(imagePath);
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (final Exception e) {
        }
        return loadScaledBitmap(mContext, imagePath, maxWidth, maxHeight, degree);
    }

    /**
     * Decodes the bounds first, picks a power-of-two sample size and decodes. It then draws into a
     * new maxWidth × maxHeight bitmap, centered, scaled to cover it and rotated by degree. The
     * decoded bitmap is recycled in finally. A missing file or an I/O error returns null.
     */
    private static Bitmap loadScaledBitmap(final Context mContext, final String imagePath, final int maxWidth, final int maxHeight,
                                           final int degree) {
        final Uri imageUri = Uri.fromFile(new File(imagePath));
        InputStream iis = null;
        Bitmap bm = null;
        try {
            iis = mContext.getContentResolver().openInputStream(imageUri);
            final BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(iis, null, bo);
            iis.close();
            iis = null;

            int inSampleSize = 1;

            // Width and height swap for 90° and 270°, so the limits apply to the upright image.
            final int imageWidth = degree == 90 || degree == 270 ? bo.outHeight : bo.outWidth,
                    imageHeight = degree == 90 || degree == 270 ? bo.outWidth : bo.outHeight;
            // Doubling stops once either side drops to the maximum or below, then one step is
            // undone so both sides stay above it. A 4000 × 3000 image with a 515 limit stops at 8
            // (500 × 375) and decodes with 4 (1000 × 750), which is then scaled by max(515/1000,
            // 515/750) ≈ 0.687.
            if (imageWidth > maxWidth && imageHeight > maxHeight) {
                while (imageWidth / inSampleSize > maxWidth && imageHeight / inSampleSize > maxHeight) {
                    inSampleSize *= 2;
                }
            }
            if (inSampleSize > 1) {
                inSampleSize /= 2;
            }

            bo.inJustDecodeBounds = false;
            bo.inSampleSize = inSampleSize;

            iis = mContext.getContentResolver().openInputStream(imageUri);
            bm = BitmapFactory.decodeStream(iis, null, bo);
            iis.close();
            iis = null;
            if (bm == null) {
                return null;
            }

            final Bitmap out = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

            final float actualWidth = degree == 90 || degree == 270 ? bm.getHeight() : bm.getWidth(),
                    actualHeight = degree == 90 || degree == 270 ? bm.getWidth() : bm.getHeight();
            final float scale = Math.max(maxWidth / actualWidth, maxHeight / actualHeight);
            final Matrix m = new Matrix();
            // Moves the bitmap's center to the origin so that scaling and rotation act about it,
            // then moves it to the center of the output.
            m.postTranslate(-bm.getWidth() / 2f, -bm.getHeight() / 2f);
            m.postScale(scale, scale);

            if (degree != 0) {
                m.postRotate(degree);
            }
            m.postTranslate(maxWidth / 2f, maxHeight / 2f);

            final Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
            final Canvas c = new Canvas(out);
            c.drawBitmap(bm, m, p);

            return out;

        } catch (final FileNotFoundException e) {
            return null;
        } catch (final IOException e) {
            return null;
        } finally {
            if (iis != null) {
                try {
                    iis.close();
                } catch (final IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (bm != null) {
                bm.recycle();
            }
        }
    }

    /**
     * Template button that moves its vertical offset a third of the way toward targetScroll on
     * every draw: going from 0 toward 90, it reaches 30, 50, then 63.3. It resizes itself to its
     * text label on every draw.
     */
    private final class TemplateButton extends TouchButton {

        float targetScroll;

        public TemplateButton(final Context mContext, final Sprite buttonNormal, final Sprite buttonPressed) {
            super(mContext, 519, 0, 0, buttonNormal, buttonPressed, null);
        }

        @Override
        public final void drawSelf(final GL10 gl, final float opacity) {
            offsetY += (targetScroll - offsetY) / 3f;
            float alpha = getAnimationProgress();
            final float drawX = getAbsoluteX(), drawY = getAbsoluteY();
            // While fading in, the pressed layer's alpha rises three times as fast, capped at 1;
            // once a hide has finished, the animating flag is cleared.
            if (animating) {
                if (getVisibility() == Visibility.VISIBLE) {
                    alpha *= 3;
                    if (alpha > 1f) {
                        alpha = 1f;
                    }
                } else {
                    animating = false;
                }
            }
            if (alpha > 1) {
                alpha = 1;
            }

            if (textures[0] != null) {
                textures[0].drawResizedAlpha(drawX, drawY, getWidth(), opacity);
            }
            if (textures[1] != null && alpha > 0f) {
                textures[1].drawResizedAlpha(drawX, drawY, getWidth(), opacity * alpha);
            }
            drawTemplateMenu(getWidth() / 2 + drawX, drawY, opacity, alpha);
        }

        private void drawTemplateMenu(final float x, final float y, final float alphaCurrent, final float alphaNext) {
            final Sprite[] textTexture = RenderView.PrimarySpriteCache.get(R.string.collage_template_btn);
            if (textTexture != null && textTexture[0] != null) {
                float templateWidth = (int) textTexture[0].width + 24;
                float templateHeight = (int) RenderView.SPRITE.get(SR.preset_btn_tap).height;
                // The button is resized on every draw to the text width plus 24 and the height of
                // SR.preset_btn_tap.
                setLayout(getX(), getY(), templateWidth, templateHeight, 0f, templateHeight / 2f);
                // The label is tinted (119, 207, 195)/255 while the pressed layer shows, and white
                // otherwise.
                if (alphaNext > 0.0f) {
                    textTexture[0].setColor(119.0f / 255.0f, 207.0f / 255.0f, 195.0f / 255.0f, alphaCurrent);
                } else {
                    textTexture[0].setColor(1, 1, 1, alphaCurrent);
                }
                textTexture[0].drawAt(x, y, alphaCurrent);
            }
        }
    }

    /**
     * Button that draws the swap icon, with the pressed icon set as its overlay.
     */
    private final class SwapButton extends TouchButton {

        @Override
        public final void drawContents(final GL10 gl, final float absX, final float absY, final float opacity) {
            if (ButtonState.PRESSED == state) {
                if (getOverlay() != null) {
                    // Drawn half the width of SR.preset_btn_nor to the right of the button origin. The
                    // overlay is shown while pressed and the plain texture otherwise.
                    getOverlay().drawAt((int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2 + absX, absY, opacity);
                }
            } else {
                if (getTexture() != null) {
                    getTexture().drawAt((int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2 + absX, absY, opacity);
                }
            }
        }

        public SwapButton(final Context mContext, final Sprite sprite0, final Sprite sprite1, final Sprite sprite2, final Sprite sprite3) {
            super(mContext, 515, 0, 0, sprite0, sprite1, sprite2);
            this.setOverlay(sprite3);
        }
    }
}
