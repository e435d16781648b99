package com.weldedex.zalremex.render.editor.deco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.BuildConfig;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.FadeOverlay;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.render.editor.decoration.SelectableSprite;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

/**
 * Controller for the brush decoration tool within the image editor.
 * Connects the item panel ({@link DecoPanel2}), the bottom bar
 * ({@link DecoPanel}) and the brush painter ({@link BrushPainter}).
 */
public final class DecoBrushEditor extends FadeOverlay
        implements ImageEditView.FrameListener, BrushPainter.HistoryListener,
            ToggleButton.CheckListener {

    // ---- Child views ----
    DecoPanel    categoryBar;          // bottom bar with slider & category list
    private TogglePanel     brushPanel;           // undo/redo toggle buttons
    private BrushToggleButton brushToggle;         // toggle brush-view visibility
    private EraseToggleButton eraseToggle;         // eraser mode toggle

    // ---- Brush state ----
    ImageEditView editorCanvas;         // external canvas used for decoration
    BrushPainter  brushPreview;         // preview renderer
    ExecutorService mExecutorService;
    BrushManager.ItemEntry currentBrush = null;   // active brush entry

    // ---- Canvas geometry ----
    float brushWidth;
    float brushHeight;
    float brushCenterX;
    float brushCenterY;

    // ---- Internal state ----
    private boolean initialized = false;
    private float sliderValue = 0.0F;
    private float sliderMin;
    private float sliderMax;
    private BrushThumbnailButton pendingItem = null;
    private CategoryInfo selectedStyle = null;
    private boolean needsRefresh = false;

    public DecoBrushEditor(Context context, RenderView renderView,
            ImageEditView editorCanvas, SimpleProductData productData) {
        super(context, renderView, ProductEditorPanel.PanelMode.CUSTOM, productData);
        this.editorCanvas = editorCanvas;
    }

    /**
     * Populate the category bottom bar with brush groups.
     *
     * @param groups list of brush/category groups to display
     */
    public final void setBrushItems(ArrayList<CategoryInfo> groups) {
        categoryBar.itemList.setItems(groups);
    }

    /**
     * Creates the child views on first use, then initialises the brush
     * preview and sizes the canvas display rect.
     */
    private void initLayout() {
        // Child views are created only on the first show. The painter, display rect and geometry
        // below are recomputed on every show.
        if (!initialized) {
            initialized = true;
            setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);

            brushToggle = new BrushToggleButton(mContext,
                    RenderView.SPRITE.get(SR.preset_btn_nor),
                    RenderView.SPRITE.get(SR.preset_btn_tap),
                    RenderView.SPRITE.get(SR.face_ic_touch));

            eraseToggle = new EraseToggleButton(mContext,
                    RenderView.SPRITE.get(SR.preset_btn_nor),
                    RenderView.SPRITE.get(SR.preset_btn_tap),
                    RenderView.SPRITE.get(SR.eraser_icon));

            eraseToggle.setOverlay(RenderView.SPRITE.get(SR.eraser_icon_tap));
            eraseToggle.listener = this;

            brushPanel = new TogglePanel(mContext);

            addChildOrHide(eraseToggle, false);
            addChildOrHide(brushToggle, false);
            addChildOrHide(brushPanel, false);

            decoItem = new DecoPanel2(mContext, this, product);
            setContent(decoItem);
            addChildOrHide(decoItem, false);

            categoryBar = new DecoPanel(mContext, this);
            addChildOrHide(categoryBar, true);
        }

        decoItem.layoutPanel();
        categoryBar.show();
        // Makes the next onFrame clear the new painter's buffers.
        needsRefresh = true;

        // Create the brush preview renderer
        brushPreview = new BrushPainter(mContext, editorCanvas, getRenderView());
        brushPreview.listener = this;

        // Compute the canvas drawing area (between top bar and bottom bar)
        float panelTotalHeight = ConfirmDialog.panelHeight + categoryBar.getHeight();
        // The drawing area spans the full canvas width and the height minus both bars and a
        // 24-unit gap. It always starts at (0, 0). A 1080x1920 canvas with 300 units of bars gives
        // the rect (0, 0, 1080, 1596) with its center at (540, 798).
        float availableWidth = editorCanvas.getWidth() - 0.0F;
        float availableHeight = editorCanvas.getHeight()
                - (panelTotalHeight + 0.0F + 0.0F + 24.0F);

        float centerX = 0.0F + availableWidth / 2.0F;
        float centerY = 0.0F + availableHeight / 2.0F;

        // Apply the drawing rect to the canvas
        editorCanvas.setDisplayRectAndRefresh(
                centerX - availableWidth / 2.0F, centerY - availableHeight / 2.0F,
                centerX + availableWidth / 2.0F, centerY + availableHeight / 2.0F);

        // Cache brush canvas geometry
        brushWidth = editorCanvas.displayRect.width();
        // These cached values let setBrushVisible and showZoomMode rebuild the rect without
        // recomputing the layout.
        brushHeight = editorCanvas.displayRect.height();
        brushCenterX = centerX;
        brushCenterY = centerY;
    }

    /**
     * Return the canvas display rect.
     *
     * @return the display rect, or {@code null} if there is no canvas
     */
    public final RectF getCanvasRect() {
        // Null until a canvas is supplied.
        return editorCanvas == null ? null : editorCanvas.displayRect;
    }

    /**
     * Update the title bar to reflect the currently selected style category.
     */
    public final void setSelectedStyle(CategoryInfo selectedItem) {
        showStyleHint(selectedItem);
        selectedStyle = selectedItem;
    }

    /**
     * Display a human-readable title for the currently selected brush/category.
     * Brand items show the brand name; standard items show their category label.
     */
    private void showStyleHint(CategoryInfo item) {
        if (item == null) {
            setPageIndex(R.string.edit_deco_brush);
            return;
        }
        if (item.brandOnly) {
            if (TextUtils.isEmpty(item.brandNm)) {
                setPageIndex(R.string.edit_deco_brush);
                return;
            }
            setTitle(item.brandNm);
        } else {
            String category = item.categoryId;
            // An empty categoryId leaves the current title unchanged, as does an unmatched enum
            // case.
            if (TextUtils.isEmpty(category)) {
                return;
            }
            BrushManager.Category2 cat2 = BrushManager.Category2.fromCategory(category);
            // An unknown category falls back to the line title.
            if (cat2 == null) {
                setPageIndex(R.string.brush_category_line);
                return;
            }
            switch (cat2) {
                case BrushSolid:
                    setPageIndex(R.string.brush_category_line);
                    break;
                case BrushOutline:
                    setPageIndex(R.string.brush_category_border);
                    break;
                case BrushDash:
                    setPageIndex(R.string.brush_category_dashed);
                    break;
                case BrushStamp:
                    setPageIndex(R.string.brush_category_pattern);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates the title for the given bottom bar mode.
     */
    public final void setPanelMode(DecoPanel.PanelMode mode) {
        // Slider mode shows the bar's selected category when one exists. Otherwise the stored
        // style is shown, and null shows the default title.
        if (mode == DecoPanel.PanelMode.SLIDER) {
            if (categoryBar != null) {
                CategoryInfo selected = categoryBar.findSelectedCategory();
                if (selected != null) {
                    showStyleHint(selected);
                }
            }
        } else {
            showStyleHint(selectedStyle);
        }
    }

    @Override
    public final void onScrollChanged(float pos) {
        sliderValue = pos;
        // Maps slider position 0..100 linearly onto [sliderMin, sliderMax]. With min 1 and max 81,
        // position 30 gives 1 + 0.3 * 80 = 25. Both bounds stay 0 until setVisible(true) runs, so
        // earlier calls give size 0.
        float ratio = sliderValue / 100.0F;
        float range = sliderMax - sliderMin;
        float newSize = sliderMin + ratio * range;
        if (brushPreview != null) {
            brushPreview.setBrushSize(newSize);
        }
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    /**
     * Hide all collapsible panels and reset toggle buttons.
     *
     * @return {@code true} if anything was collapsed or reset
     */
    @Override
    public final boolean isSliding() {
        // Returns false only when every panel and toggle was already at rest.
        boolean changed = decoItem.collapseIfExpanded();

        if (categoryBar.isCategory()) {
            categoryBar.setMode(DecoPanel.PanelMode.SLIDER, false);
            changed = true;
        }

        // A false brushVisible means zoom mode, which is reset back to brush mode.
        if (!brushToggle.brushVisible) {
            brushToggle.setBrushVisible(false);
            changed = true;
        }

        if (eraseToggle.eraseOn) {
            eraseToggle.setCheckedSilently(false);
            changed = true;
        }

        return changed;
    }

    /**
     * Apply a brush entry to the preview renderer and the bottom bar selection.
     *
     * @param item the brush definition from BrushManager
     */
    public final void setBrush(BrushManager.ItemEntry item) {
        // A null entry, e.g. a missing default brush, is ignored and the current brush stays.
        if (item != null) {
            brushPreview.setBrush(mContext, item);
            categoryBar.setSelectedItem(item);
            if (BuildConfig.DEBUG) {
                // The debug toast is posted to the view's thread because Toast needs a Looper
                // thread.
                renderView.post(new Runnable() {
                    @Override
                    public final void run() {
                        String toastMsg = "Key:" + item.getKey() + ", Files: " + item.getImageFileList();
                        Toast.makeText(renderView.getContext(), toastMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Re-validate the current brush selection. If the active brush is no longer
     * present in BrushManager, revert to the default brush.
     */
    public final void refreshBrushSelection() {
        if (brushPreview != null) {
            BrushManager.ItemEntry active = brushPreview.brush;
            // A brush no longer found in BrushManager falls back to the default. Clearing
            // currentBrush keeps the next show from reapplying the removed entry.
            if (active != null && BrushManager.getInstance().getItem(active.getKey()) == null) {
                setBrush(loadDefaultBrush());
                currentBrush = null;
            }
        }
    }

    /**
     * Central event dispatcher for brush editor interactions.
     */
    @Override
    public final boolean propagateEvent(SceneNode source, int event, int arg0, int arg1) {
        if (source instanceof SelectableSprite) {
            // The event code is used as the item index in the item panel.
            if (event >= 0 && event <= decoItem.categories.size()) {
                decoItem.onItemClicked(event);
            }
        } else if (source instanceof BrushThumbnailButton) {
            // 450 opens the item shop. The cast needs mContext to be an Activity.
            // requestMoreBrushes sends the same code.
            if (event == 450) {
                Analytics.logEvent("deco_decorate_brush_pattern_more");
                Intent shopIntent = new Intent(mContext, ItemShopHomeActivity.class);
                shopIntent.putExtra("from", "edit");
                shopIntent.putExtra("itemType", "brush_pattern");
                ((Activity) mContext).startActivity(shopIntent);
            } else {
                BrushManager.ItemEntry brushEntry =
                        (BrushManager.ItemEntry) ((BrushThumbnailButton) source).userData;
                if (brushEntry != null && brushPreview != null) {
                    // Choosing a brush turns the eraser off and returns to brush mode before the
                    // brush is applied, then switches the bar back to the slider.
                    if (brushPanel.leftToggle.isEnabled()) {
                        eraseToggle.touchEnabled = true;
                    }
                    if (eraseToggle.eraseOn) {
                        eraseToggle.setCheckedSilently(false);
                    }
                    if (!brushToggle.brushVisible) {
                        brushToggle.setBrushVisible(false);
                    }
                    setBrush(brushEntry);
                    categoryBar.setMode(DecoPanel.PanelMode.SLIDER, false);
                }
            }
        } else {
            switch (event) {
                case 300: // undo
                    brushPreview.requestUndo();
                    Analytics.logEvent("deco_decorate_brush_prev");
                    break;
                case 301: // redo
                    brushPreview.requestRedo();
                    Analytics.logEvent("deco_decorate_brush_next");
                    break;
                // This button swaps its itemId between 340 and 341 in showZoomMode and
                // setBrushVisible, so the same touch alternately sends each event. Entering zoom
                // also forces the eraser off in both the toggle and the painter.
                case 340: // switch to zoom mode
                    brushToggle.showZoomMode();
                    eraseToggle.setCheckedSilently(false);
                    brushPreview.eraser = false;
                    break;
                case 341: // back to brush mode
                    brushToggle.setBrushVisible(false);
                    Analytics.logEvent("deco_decorate_brush_zoom");
                    break;
                case 343: // switch to category mode
                    // Panel state and bar mode are switched together; draw enforces the same
                    // pairing each frame.
                    if (decoItem.panelState == DecoPanel2.PanelState.DOWN) {
                        decoItem.setPanelState(DecoPanel2.PanelState.UP);
                    }
                    categoryBar.setMode(DecoPanel.PanelMode.CATEGORY, false);
                    break;
                case 344: // switch to slider mode
                    if (decoItem.panelState == DecoPanel2.PanelState.UP) {
                        decoItem.setPanelState(DecoPanel2.PanelState.DOWN);
                    }
                    categoryBar.setMode(DecoPanel.PanelMode.SLIDER, false);
                    break;
                case 903: // confirm / accept
                    // blendLayer runs only when undo is enabled, i.e. at least one stroke exists.
                    // It must run before loadSnapshot so the snapshot includes the strokes;
                    // discardEdit comes after for the same reason.
                    if (brushPanel.leftToggle.isEnabled()) {
                        editorCanvas.blendLayer(1, 1.0F);
                    }
                    loadSnapshot(editorCanvas);
                    editorCanvas.discardEdit();
                    brushPreview.reportUsedItems();
                    Analytics.logEvent("deco_decorate_brush_apply");
                    // Hiding also shuts the executor down and restores canvas touch and the
                    // display rect.
                    setVisible(false, 0L);
                    break;
                case 904: // cancel / discard
                    editorCanvas.discardEdit();
                    setVisible(false, 0L);
                    Analytics.logEvent("deco_decorate_brush_cancel");
                    break;
            }
        }
        return true;
    }

    /**
     * Save the completed deco to the current snapshot and register it
     * with the edit data manager.
     */
    @Override
    public final void loadSnapshot(ImageEditView editor) {
        try {
            // Any exception or OutOfMemoryError while saving is caught and logged so applying does
            // not crash. The deco set is registered only when a snapshot exists.
            super.loadSnapshot(editor);
            if (snapshot != null && editor != null) {
                EditDataManager.getInstance().addDecoSet(
                        mContext, snapshot,
                        new Rect(0, 0, editor.imageRect.width(), editor.imageRect.height()),
                        brushPreview);
            }
        } catch (Exception | OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Handle toggle-button state changes from the main button panel.
     */
    @Override
    public final void onCheckChanged(SceneNode toggle, boolean checked, boolean fromUser) {
        // 342 is the itemId the EraseToggleButton constructor passes. Turning erase on also forces
        // brush mode so strokes reach the painter.
        if (toggle.itemId == 342) {
            eraseToggle.setEraseEnabled(checked);
            if (checked) {
                if (!brushToggle.brushVisible) {
                    brushToggle.setBrushVisible(false);
                }
                Analytics.logEvent("deco_decorate_brush_erase");
            }
        }
    }

    /**
     * Show or hide the entire brush editor view.  On show, initialises
     * the layout, spawns the brush executor thread pool, resets the panel
     * states, and applies the pending brush.
     *
     * @param visible  whether to make the editor visible
     * @param delay    animation delay
     */
    @Override
    public final synchronized void setVisible(boolean visible, long delay) {
        if (visible) {
            initLayout();
        }

        super.setVisible(visible, delay);

        if (visible) {
            // A new 12-thread pool is created on every show and shut down on hide. setVisible and
            // draw are both synchronized on this object.
            mExecutorService = Executors.newFixedThreadPool(12);

            categoryBar.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            categoryBar.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50L);
            sliderValue = 30.0F;

            if (pendingItem != null) {
                decoItem.setPreviewItem(pendingItem);
            }
            if (currentBrush != null) {
                brushPreview.setBrush(mContext, currentBrush);
                categoryBar.setSelectedItem(currentBrush);
            }

            brushPanel.setToggleStates(false, false);
            // brushPanel sits 34 units above the two toggles, which share one row.
            brushPanel.setPosition(RenderView.previewWidth - 148.0F,
                    RenderView.previewHeight - 90.0F - 78.0F - 41.0F - 34.0F - 24.0F);
            brushPanel.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50L);

            eraseToggle.setPosition(90.0F, RenderView.previewHeight - 90.0F - 78.0F - 41.0F - 24.0F);
            eraseToggle.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50L);
            eraseToggle.setCheckedSilently(false);
            // The eraser stays locked until onHistoryChanged reports an undoable stroke.
            eraseToggle.touchEnabled = false;

            brushToggle.setPosition(9.0F, RenderView.previewHeight - 90.0F - 78.0F - 41.0F - 24.0F);
            brushToggle.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50L);

            // Auto-scale the slider range based on image vs. canvas size
            float scaleX = editorCanvas.imageWidth / brushWidth;
            float scaleY = editorCanvas.imageHeight / brushHeight;
            float targetScale = scaleX > scaleY ? scaleX : scaleY;
            // Slider range scales with the larger image-to-canvas ratio. For a 2000x1500 image on
            // a 1000x1000 canvas, scaleX is 2 and scaleY is 1.5, so sliderMax is 2 * 40 + 1 = 81.
            // This relies on initLayout having set brushWidth and brushHeight above.
            sliderMax = targetScale * 40.0F + 1.0F;
            sliderMin = 1.0F;

            // Starts at the middle of the range: with sliderMax 81, the size is 1 + 80 / 2 = 41.
            float midSize = sliderMin + (sliderMax - sliderMin) / 2.0F;
            brushPreview.setBrushSize(midSize);

            editorCanvas.clearAllLayersAsync();
            // Canvas pan/zoom touch is disabled while the brush is active, and re-enabled in the
            // hide branch.
            editorCanvas.touchController.enabled = false;
        } else {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
                mExecutorService = null;
            }
            categoryBar.setVisibility(SceneNode.Visibility.INVISIBLE);
            eraseToggle.setVisibility(SceneNode.Visibility.INVISIBLE);
            brushToggle.setVisibility(SceneNode.Visibility.INVISIBLE);
            brushPanel.setVisibility(SceneNode.Visibility.INVISIBLE);
            // Restores the canvas rect and touch that the show branch and zoom mode changed.
            editorCanvas.fitDisplayRect();
            editorCanvas.touchEnabled = true;
            editorCanvas.touchController.enabled = true;
            decoItem.openPosition = -1.0F;
            decoItem.setPanelState(DecoPanel2.PanelState.DOWN);
        }
    }

    /**
     * Marks the brush buffers to be cleared on the next frame.
     */
    @Override
    public final void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    /**
     * Render a frame of the brush preview, clearing buffers first if the
     * view was just un-paused.
     */
    @Override
    public final void onFrame(GL10 gl) {
        // needsRefresh stays set until a painter exists, so the clear waits for the first frame
        // that has one.
        if (needsRefresh && brushPreview != null) {
            brushPreview.clearBuffers();
            needsRefresh = false;
        }
        if (brushPreview != null) {
            brushPreview.renderPending();
        }
    }

    /**
     * Core render loop.  Synchronises the category-bar mode with the item
     * panel state, draws the fade overlay, and renders all visible children.
     */
    @Override
    public final synchronized void draw(GL10 gl) {
        int i;
        // Runs every frame to keep the bar mode in step with the item panel: DOWN forces SLIDER,
        // UP forces CATEGORY.
        if (decoItem.panelState == DecoPanel2.PanelState.DOWN && categoryBar.isCategory()) {
            categoryBar.setMode(DecoPanel.PanelMode.SLIDER, false);
        } else if (decoItem.panelState == DecoPanel2.PanelState.UP && categoryBar.isSlider()) {
            categoryBar.setMode(DecoPanel.PanelMode.CATEGORY, false);
        }
        if (updateTransition(gl) > 0.0F) {
            drawFade();
        }
        if (isShowing()) {
            int childCount = getChildCount();
            for (i = 0; i < childCount; i++) {
                SceneNode child = getChild(i);
                if (child.isShowing()) {
                    child.draw(gl);
                }
            }
        }
    }

    /**
     * Called when the brush preview's undo/redo history changes.  Updates
     * the button panel's enabled states accordingly.
     */
    @Override
    public final void onHistoryChanged(int undoPending, int redoPending) {
        // Undo is enabled while anything is pending undo. Redo is enabled only while redoPending
        // exceeds undoPending.
        brushPanel.setToggleStates(undoPending > 0, undoPending < redoPending);
        // The eraser is usable only when there is a stroke to undo, and it is re-enabled only in
        // brush mode. With nothing to undo, it is switched off and locked.
        if (brushPanel.leftToggle.isEnabled()) {
            if (brushToggle.brushVisible) {
                eraseToggle.touchEnabled = true;
            }
        } else {
            eraseToggle.setCheckedSilently(false);
            eraseToggle.touchEnabled = false;
        }
    }

    /**
     * Draws the fade background.
     */
    @Override
    public final void drawSelf(GL10 gl, float parentAlpha) {
        drawFade();
    }

    /**
     * Lifecycle: called when the view is shown.  Registers itself as the
     * canvas frame listener so it receives per-frame brush rendering calls.
     */
    @Override
    public final void onShown(GL10 gl) {
        super.onShown(gl);
        editorCanvas.frameListener = this;
    }

    /**
     * Lifecycle: called when the view is hidden.  Lets the panels handle
     * the hide and unregisters from the canvas frame listener.
     */
    @Override
    public final void onHidden(GL10 gl) {
        super.onHidden(gl);
        decoItem.refreshItems(gl);
        categoryBar.releaseTextures(gl);
        // With no frame listener, onFrame stops being called.
        editorCanvas.frameListener = null;
        if (brushPreview != null) {
            // The painter is dropped on hide; initLayout builds a new one on the next show.
            brushPreview = null;
        }
    }

    /**
     * Intercept touch events: first let child panels handle them, then
     * fallback to the brush preview for drawing when in brush mode.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // A press above the raised item panel lowers it, and the event still goes on to the brush.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < decoItem.getAbsoluteY()
                && decoItem.panelState == DecoPanel2.PanelState.UP) {
            decoItem.setPanelState(DecoPanel2.PanelState.DOWN);
        }
        // The painter gets a touch only when no child handled it and the editor is in brush mode.
        if (!handled && brushToggle.brushVisible && brushPreview != null) {
            handled = brushPreview.dispatchTouchEvent(event);
        }
        return handled;
    }

    /**
     * Select a category tab by index.
     */
    public final void selectCategory(int categoryId) {
        categoryBar.selectCategory(categoryId);
    }

    /**
     * Assign the item to show when the editor is next opened.  If {@code null},
     * the default brush is used.
     */
    public final void setPendingItem(BrushThumbnailButton thumbnail) {
        try {
            if (thumbnail == null) {
                BrushManager.ItemEntry defaultBrush = loadDefaultBrush();
                if (defaultBrush != null) {
                    if (brushPreview != null) {
                        brushPreview.setBrush(mContext, defaultBrush);
                    }
                    categoryBar.setSelectedItem(defaultBrush);
                    currentBrush = defaultBrush;
                }
            } else {
                pendingItem = thumbnail;
                Object data = thumbnail.userData;
                if (data != null && (data instanceof BrushManager.ItemEntry)) {
                    currentBrush = (BrushManager.ItemEntry) data;
                    if (brushPreview != null) {
                        brushPreview.setBrush(mContext, currentBrush);
                    }
                    categoryBar.setSelectedItem(currentBrush);
                }
            }
        } catch (NullPointerException e) {
            // Ignored
        }
    }

    /**
     * Fetch the default brush from BrushManager.
     */
    private static BrushManager.ItemEntry loadDefaultBrush() {
        // May return null. Callers check for this, and setBrush ignores it.
        return BrushManager.getInstance().getItem(16321);
    }

    /**
     * Forward the "more brushes" event from the bottom bar.
     */
    public final void requestMoreBrushes() {
        categoryBar.itemList.propagateEvent(this, 450, 0, 0);
    }

    // ------------------------------------------------------------------
    //  Nested: Brush visibility / zoom-mode toggle button.
    // ------------------------------------------------------------------

    /**
     * Toggle button that switches between brush mode and zoom mode.
     */
    private final class BrushToggleButton extends TouchButton {
        boolean brushVisible = true;
        private float arcOffset;

        public BrushToggleButton(Context context,
                Sprite normalSprite, Sprite pressedSprite,
                Sprite overlaySprite) {
            super(context, 340, 0.0F, 0.0F, normalSprite, pressedSprite, overlaySprite);
        }

        @Override
        public final void drawSelf(GL10 gl, float parentAlpha) {
            // alpha 1 gives a target offset of 0 and alpha 0 gives 120. offsetX closes a third of
            // the gap each frame, e.g. 120 to 80 to 53.3.
            arcOffset = (float) (Math.cos(parentAlpha * Math.PI / 2.0) * 120.0);
            offsetX += (arcOffset - offsetX) / 3.0F;
            super.drawSelf(gl, parentAlpha);
        }

        /**
         * Switch to brush mode: disables canvas touch so touches draw, and
         * restores the full display rect.
         */
        public final void setBrushVisible(boolean visible) {
            // The argument only reaches categoryBar.setInteractive; brushVisible is always set to
            // true here, so every call, including setBrushVisible(false), returns the button to
            // brush mode.
            brushVisible = true;
            editorCanvas.touchEnabled = false;
            categoryBar.setInteractive(true, visible);
            itemId = 340;
            setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
            editorCanvas.setDisplayRect(
                    brushCenterX - brushWidth / 2.0F,
                    brushCenterY - brushHeight / 2.0F,
                    brushCenterX + brushWidth / 2.0F,
                    brushCenterY + brushHeight / 2.0F, false);
        }

        /**
         * Switch to zoom mode: enables canvas touch and insets the display
         * rect.
         */
        public final void showZoomMode() {
            brushVisible = false;
            editorCanvas.touchEnabled = true;
            categoryBar.setInteractive(false, false);
            itemId = 341;
            setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
            // Zoom mode insets the rect by 30 units on every side.
            editorCanvas.setDisplayRect(
                    brushCenterX - brushWidth / 2.0F + 30.0F,
                    brushCenterY - brushHeight / 2.0F + 30.0F,
                    brushCenterX + brushWidth / 2.0F - 30.0F,
                    brushCenterY + brushHeight / 2.0F - 30.0F, false);
        }

        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) {
                // The button starts fully offset so it slides in. Becoming visible also resets it
                // to brush mode.
                arcOffset = offsetX = 120.0F;
                setBrushVisible(true);
            }
        }

        @Override
        public final void drawContents(GL10 gl, float x, float y, float parentAlpha) {
            // The content is shifted by half the width of SR.preset_btn_nor, truncated to an int.
            super.drawContents(gl, x + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, y, parentAlpha);
        }
    }

    // ------------------------------------------------------------------
    //  Nested: Eraser mode toggle button.
    // ------------------------------------------------------------------

    /**
     * Toggle button that switches between draw and erase modes.
     */
    private final class EraseToggleButton extends ToggleButton {
        boolean eraseOn = false;
        private float arcOffset;

        public EraseToggleButton(Context context,
                Sprite normalSprite, Sprite pressedSprite,
                Sprite overlaySprite) {
            super(context, 342, 0.0F, 0.0F, normalSprite, pressedSprite, overlaySprite);
        }

        @Override
        public final void drawSelf(GL10 gl, float parentAlpha) {
            arcOffset = (float) (Math.cos(parentAlpha * Math.PI / 2.0) * 120.0);
            offsetX += (arcOffset - offsetX) / 3.0F;
            // displayProgress eases toward targetProgress by a third per frame, cross-fading the
            // two background textures.
            displayProgress += (targetProgress - displayProgress) / 3.0F;

            float absX = getAbsoluteX();
            float absY = getAbsoluteY();

            textures[0].drawAt(absX, absY, (1.0F - displayProgress) * parentAlpha);
            textures[1].drawAt(absX, absY, displayProgress * parentAlpha);

            // A locked toggle draws its content at half alpha.
            if (!touchEnabled) {
                parentAlpha *= 0.5F;
            }
            // In erase mode, the overlay sprite replaces the normal content.
            if (eraseOn) {
                getOverlay().drawAt(absX + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, absY, parentAlpha);
            } else {
                drawContents(gl, absX + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, absY, parentAlpha);
            }
        }

        @Override
        public final boolean interceptTouch(MotionEvent event) {
            // A locked toggle consumes touches so they cannot change its state.
            return !touchEnabled ? true : super.interceptTouch(event);
        }

        public final void setEraseEnabled(boolean erase) {
            // When no painter exists, only the toggle's flag changes. The painter is told on the
            // next brush change through propagateEvent event 340.
            eraseOn = erase;
            if (brushPreview != null) {
                brushPreview.eraser = erase;
            }
        }

        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) {
                arcOffset = offsetX = 120.0F;
            }
        }
    }
}
