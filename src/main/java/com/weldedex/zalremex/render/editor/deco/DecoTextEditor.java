/*
 * Runs the text-decoration panel: typed text is laid out with Android text layout into a 512x512
 * scratch bitmap, uploaded as a GL sprite per TextElement, and kept in decoItems, whose order is
 * also the drawing and hit-test stacking order. Style callbacks from DecoEditor and text from
 * TextKeyboardDialog only update fields and raise fontChanged or styleChanged under this object's
 * lock. onFrame later consumes those flags to create, re-render or delete the selected element's
 * texture. Touch handling records pending move, drag and delete requests that onFrame and drawSelf
 * apply. setVisible(true) must run before any other use, because resetState builds the lists that
 * onHidden sets to null; applying (event 903) draws every element into the host image and records
 * fonts and analytics.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.deco.DecoEditor.Mode;
import com.weldedex.xui.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

/**
 * Serves three listener roles at once: the frame callback registered on the host in onShown, the
 * text dialog listener, and the style callbacks from DecoEditor. Most members lock on this
 * instance, and fields shared between touch, dialog and frame callbacks are read or written inside
 * synchronized blocks.
 */
public final class DecoTextEditor extends ProductEditorPanel implements ImageEditView.FrameListener, DecoTextDialog.DecoTextListener, DecoListener {
    /**
     * Guards the one-time creation of the confirm button and edit panel in resetState; it is never
     * cleared, so those nodes are reused on every later show.
     */
    private boolean initialized = false;

    private DecoEditor editPanel;
    private TextKeyboardDialog textInputDialog;
    private ConfirmButton confirmButton;
    private ImageEditView editorHost;
    /**
     * Current style values are applied to each newly created element and are overwritten from an
     * element by loadItemState when it is selected.
     */
    private FontEntry selectedFont;
    private int[] fillColors;
    private int[] strokeColors;
    /**
     * The element that style callbacks and drag gestures act on; while it is null, the next
     * non-empty text creates a new element in onFrame.
     */
    private TextElement selectedItem;
    /**
     * All elements of the session; the last entry is topmost, because hit tests scan from the end
     * and selecting an element moves it to the end.
     */
    private ArrayList<TextElement> decoItems;
    /**
     * Scratch copy refilled under the lock before each walk, so drawing and re-rendering can
     * iterate without holding the lock or tripping over concurrent removals.
     */
    private ArrayList<TextElement> renderItems;
    /**
     * Elements deleted by touch; their GL textures are released at the start of the next onFrame
     * instead of in the touch handler.
     */
    private ArrayList<TextElement> removedItems;
    private ArrayList<FontEntry> fontList;

    /**
     * resetState sets this to null, which onFrame treats the same as empty text, so nothing is
     * created until the dialog reports text.
     */
    private String currentText = "";
    /**
     * Source of TextElement ids; incremented once per element created in renderItem and reset to
     * zero for each session.
     */
    private int itemIdCounter = 0;

    private TextStylePanel2.TextStyle effectType = TextStylePanel2.TextStyle.None;
    private boolean boldEnabled = false;
    private boolean italicEnabled = false;
    private Paint.Align textAlign = Paint.Align.LEFT;
    private float textAlpha = 1.0f;

    /**
     * panelShown and panelAnimating drive the 500 ms fade of the dim overlay in drawSelf, timed
     * from fadeStartTime.
     */
    private boolean panelShown = false;
    private boolean panelAnimating = false;
    private long fadeStartTime;
    /**
     * fontChanged is raised by text updates and makes onFrame re-render and re-fit the element;
     * styleChanged only re-renders it in place.
     */
    private boolean fontChanged = false;
    private boolean styleChanged = false;
    /**
     * Raised by onPause so the next draw re-renders every element, since pausing clears their
     * textures.
     */
    private boolean needsRedraw = false;
    /**
     * Set when a touch lands on the selected element's corner handle; drawSelf consumes it by
     * toggling the element's horizontal flip.
     */
    private boolean recenterPending = false;
    private boolean gridBuilt = false;

    /**
     * Geometry for the nine-patch selection frame: built once by initGrid, repositioned by
     * resizeGrid and drawn by drawGrid.
     */
    private int quadCount;
    private ShortBuffer indexBuffer;
    private int vertexCount;
    private float[] vertexCoords;
    private ByteBuffer vertexBuffer;
    private ByteBuffer texCoordBuffer;

    /**
     * Usage flags reset on every show and turned into analytics events by logUsedFeatures only
     * when the edit is applied.
     */
    private boolean fontUsed = false;
    private boolean innerColorUsed = false;
    private boolean outerColorUsed = false;
    private boolean shadowUsed = false;
    private boolean glowUsed = false;
    private boolean alignUsed = false;
    private boolean opacityUsed = false;
    /**
     * Its buffer bitmap 0 must exist before onFrame, drawSelf or commitItems do any work; during
     * commit it serves as the text scratch bitmap.
     */
    private ImageCache frameBuffer;

    /**
     * Static, so the value is shared by all instances; it is false when the current text contains
     * emoji-range characters, which hides the element and disables italic.
     */
    private static boolean emojiFree = true;

    /**
     * Per-gesture touch state: touchConsumed decides whether dispatchTouchEvent claims the event,
     * and the three mode flags record which handle of the selection was pressed.
     */
    private boolean touchConsumed;
    private boolean moveMode;
    private boolean deleteArmed;
    private boolean scaleMode;

    /**
     * Values handed from touch handling to onFrame; each paired request flag is cleared once
     * onFrame applies it.
     */
    private float pendingX;
    private float pendingY;
    private float touchX;
    private float touchY;
    private float selectedX;
    private float selectedY;
    private float pendingScale;
    private float pendingAlpha;
    private boolean moveRequested = false;
    private boolean dragRequested = false;
    private boolean scaleRequested = false;
    private boolean alphaRequested = false;
    /**
     * Finger offset from the touch-down point in view pixels; onFrame divides it by the host scale
     * to move the element in image units.
     */
    private float dragOffsetX;
    private float dragOffsetY;

    private TextHistoryManager fontHistory;
    private Bitmap scratchBitmap = null;
    /**
     * Reused by onTouchForwarded to read the render view's on-screen origin without allocating on
     * every event.
     */
    int[] screenLocation = new int[2];

    public DecoTextEditor(Context context, RenderView renderView, ImageEditView editView) {
        super(context, renderView, ProductEditorPanel.PanelMode.CUSTOM);
        this.editorHost = editView;
        this.itemId = 332;
    }

    /**
     * Prepares a fresh session each time the panel is shown. The first call also lays out the
     * panel and creates the confirm button and edit panel; later calls only reset fields, lists,
     * the font list and the frame buffer. Must run before any method that touches decoItems,
     * renderItems or removedItems, since onHidden sets them to null.
     */
    private void resetState() {
        if (!initialized) {
            initialized = true;

            setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);
            setPageIndex(R.string.edit_deco_text);
            confirmButton = new ConfirmButton(mContext, RenderView.previewHeight - ConfirmDialog.panelHeight - 50.0F, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap), RenderView.SPRITE.get(SR.text_add_icon));
            addChildOrHide(confirmButton, false);
            editPanel = new DecoEditor(mContext, this);
            setContent(editPanel);
            addChildOrHide(editPanel, false);
        }

        // initGrid is guarded by gridBuilt, so the grid buffers are built only once per instance.
        initGrid();

        needsRedraw = false;
        itemIdCounter = 0;
        fontChanged = false;
        styleChanged = false;
        currentText = null;
        fillColors = null;
        strokeColors = null;
        selectedFont = null;
        effectType = TextStylePanel2.TextStyle.None;

        boldEnabled = false;
        italicEnabled = false;
        emojiFree = true;
        textAlign = Paint.Align.LEFT;
        textAlpha = 1.0F;
        panelShown = false;
        panelAnimating = false;

        editPanel.setUp();

        // Fits the display into the area above the panel plus 24 pixels: for a host 1080x1920 and
        // panelHeight 200, areaH is 1696 and the rect is (0, 0, 1080, 1696). setVisible replaces
        // it right after with a rect that leaves out only panelHeight.
        float panelHeight = ConfirmDialog.panelHeight;
        float areaW = editorHost.getWidth() - 0.0F;
        float areaH = editorHost.getHeight() - (panelHeight + 0.0F + 0.0F + 24.0f);
        float centerX = 0.0F + areaW / 2.0F;
        float centerY = 0.0F + areaH / 2.0F;
        editorHost.setDisplayRectAndRefresh(centerX - areaW / 2.0F, centerY - areaH / 2.0F, centerX + areaW / 2.0F, centerY + areaH / 2.0F);

        // The list is filled on a background thread by loadRecentFonts, so it stays empty until
        // that thread posts back to the UI thread.
        fontList = new ArrayList<>();
        loadRecentFonts();

        touchConsumed = false;
        moveMode = false;
        moveRequested = false;
        dragRequested = false;
        selectedItem = null;

        decoItems = new ArrayList<>();
        renderItems = new ArrayList<>();
        removedItems = new ArrayList<>();

        confirmButton.setVisibilityAnimated(Visibility.INVISIBLE, true);

        // Slot 0 is refreshed here; onFrame and drawSelf do nothing until its bitmap is present.
        frameBuffer = ImageCache.getInstance(getRenderView());
        frameBuffer.updateState(0, true);

        scratchBitmap = null;

        fontHistory = new TextHistoryManager();

        fontUsed = false;
        innerColorUsed = false;
        outerColorUsed = false;
        shadowUsed = false;
        glowUsed = false;
        alignUsed = false;
        opacityUsed = false;
    }

    /**
     * Called only from the apply branch of propagateEvent; because resetState clears every flag,
     * each event is logged at most once per session.
     */
    private void logUsedFeatures() {
        if (fontUsed) {
            Analytics.logEvent("deco_decorate_text_font");
        }
        if (innerColorUsed) {
            Analytics.logEvent("deco_decorate_text_color_in");
        }
        if (outerColorUsed) {
            Analytics.logEvent("deco_decorate_text_color_out");
        }
        if (shadowUsed) {
            Analytics.logEvent("deco_decorate_text_setting_shadow");
        }
        if (glowUsed) {
            Analytics.logEvent("deco_decorate_text_setting_glow");
        }
        if (alignUsed) {
            Analytics.logEvent("deco_decorate_text_setting_align");
        }
        if (opacityUsed) {
            Analytics.logEvent("deco_decorate_text_setting_opacity");
        }
    }

    @Override
    public final synchronized void setItem(FontEntry item, boolean changed) {
        if (selectedFont != item) {
            selectedFont = item;
            if (selectedItem != null) {
                selectedItem.setStyle(item);
                styleChanged = true;
            }
        }

        if (changed) {
            fontUsed = true;
        }
    }

    @Override
    public final synchronized FontEntry getCurrentItem() {
        return selectedFont;
    }

    @Override
    public final synchronized void onFillSelected(int[] item, boolean changed, boolean push) {
        if (fillColors != item || changed) {
            fillColors = item.clone();
            if (selectedItem != null) {
                selectedItem.setFillColors(item);
                styleChanged = true;
            }
        }

        if (push) {
            innerColorUsed = true;
        }
    }

    @Override
    public final synchronized void onStrokeSelected(int[] item, boolean changed, boolean push) {
        if (strokeColors != item || changed) {
            strokeColors = item.clone();
            if (selectedItem != null) {
                selectedItem.setStrokeColors(item);
                styleChanged = true;
            }
        }

        if (push) {
            outerColorUsed = true;
        }
    }

    @Override
    public final synchronized void setTextStyle(TextStylePanel2.TextStyle item) {
        if (effectType != item) {
            effectType = item;
            if (selectedItem != null) {
                selectedItem.setAnimationMode(item);
                styleChanged = true;
            }
        }

        if (item == TextStylePanel2.TextStyle.Shadow) {
            shadowUsed = true;
        } else if (item == TextStylePanel2.TextStyle.Glow) {
            glowUsed = true;
        }
    }

    @Override
    public final synchronized void setBold(boolean item) {
        if (boldEnabled != item) {
            boldEnabled = item;
            if (selectedItem != null) {
                selectedItem.setBold(item);
                styleChanged = true;
            }
        }
    }

    @Override
    public final synchronized void setItalic(boolean item) {
        if (italicEnabled != item) {
            italicEnabled = item;
            if (selectedItem != null) {
                selectedItem.setItalic(item);
                styleChanged = true;
            }
        }
    }

    @Override
    public final synchronized void setTextAlign(Paint.Align alignType) {
        if (textAlign != alignType) {
            textAlign = alignType;
            if (selectedItem != null) {
                selectedItem.setAlignment(alignType);
                styleChanged = true;
            }
        }

        alignUsed = true;
    }

    @Override
    public final synchronized void setAlpha(float alpha) {
        // bindStyle sends the item's own alpha back through the slider, so only a change counts.
        if (textAlpha != alpha) {
            opacityUsed = true;
        }
        // The alpha is stored and pushed to the selected element even when unchanged; it affects
        // only how the sprite is drawn, so no styleChanged re-render is queued.
        textAlpha = alpha;
        if (selectedItem != null) {
            selectedItem.setAlpha(textAlpha);
        }
    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        // Toggles the page node of the base panel without animation.
        page.setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE);
    }

    @Override
    public final synchronized boolean isKeyboardOpen() {
        // Returns true only while there are no elements; onModeChanged uses it to keep the confirm
        // button hidden in EDIT_DOWN until an element exists.
        return decoItems.isEmpty();
    }

    @Override
    public final boolean canUseItalic() {
        // With no selection italic is allowed; otherwise it follows the selected element's visible
        // flag, which renderItem and onTextUpdated set from the emoji test.
        return selectedItem != null ? selectedItem.isVisible() : true;
    }

    private void loadRecentFonts() {
        // Clears the old list, then a background thread replaces the field with the installed
        // fonts and posts the ordering and panel update back to the UI thread.
        fontList.clear();

        new Thread() {
            public void run() {
                fontList = FontLoader.listFonts(mContext);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        FontEntry savedFont = readRecentFont(mContext);
                        if (savedFont != null) {
                            // Put the most recently used font at the front of the list
                            for (FontEntry fontEntry : fontList) {
                                if (fontEntry.sourceType == savedFont.sourceType && fontEntry.path != null && savedFont.path != null && fontEntry.path.equals(savedFont.path)) {
                                    // The entry is inserted, not moved, so it appears at index 0
                                    // and again at its old position. The break right after the
                                    // insert keeps the for-each from continuing over the changed
                                    // list, which would throw ConcurrentModificationException.
                                    fontList.add(0, fontEntry);
                                    break;
                                }
                            }
                        }

                        // Selecting the first entry with changed false makes it the default font
                        // without counting as a user font choice.
                        editPanel.setListItems(fontList);
                        if (fontList != null && fontList.size() > 0) {
                            setItem(fontList.get(0), false);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the last applied font from private preferences. A stored location of DEFAULT, the
     * fallback when nothing is saved, or any value other than ASSETS or SYSTEM gives null, and the
     * path may be null too.
     */
    private static FontEntry readRecentFont(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TextWriteRecentlyFont", Context.MODE_PRIVATE);
        String sourceName = prefs.getString("LOCATION", "DEFAULT");
        String fontPath = prefs.getString("PATH", null);
        return "ASSETS".equalsIgnoreCase(sourceName) ? new FontEntry(FontEntry.FontSource.ASSETS, fontPath, null, null) : "SYSTEM".equalsIgnoreCase(sourceName) ? new FontEntry(FontEntry.FontSource.SYSTEM, fontPath, null, null) : null;
    }

    /**
     * Null entries and DEFAULT fonts are skipped; otherwise location and path are written on a
     * background thread with apply, so the caller never waits for disk.
     */
    private static void saveRecentFont(final Context context, final FontEntry item) {
        if (item != null && item.sourceType != FontEntry.FontSource.DEFAULT) {
            new Thread() {
                public void run() {
                    SharedPreferences.Editor editor = context.getSharedPreferences("TextWriteRecentlyFont", Context.MODE_PRIVATE).edit();
                    if (item.sourceType != null) {
                        editor.putString("LOCATION", item.sourceType.toString());
                    }
                    if (item.sourceType != FontEntry.FontSource.DEFAULT) {
                        editor.putString("PATH", item.path);
                    } else {
                        editor.putString("PATH", item.typeface.toString());
                    }
                    editor.apply();
                }
            }.start();
        }
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    @Override
    public final boolean isSliding() {
        if (editPanel != null) {
            Mode mode = editPanel.getMode();
            switch (mode) {
                case KEYBOARD: {
                    return true;
                }
                case EDIT_UP: {
                    editPanel.setMode(Mode.EDIT_DOWN);
                    return true;
                }
                case EDIT_DOWN: {
                    editPanel.setMode(Mode.HIDE);
                    synchronized (this) {
                        selectedItem = null;
                    }
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public final boolean propagateEvent(SceneNode target, int eventId, int posX, int posY) {
        switch (eventId) {
            // 350 is the id the confirm button is constructed with. Clearing the selection before
            // falling through makes the dialog open empty, so the next text creates a new element.
            case 350: {
                synchronized (this) {
                    selectedItem = null;
                }
            }
            // falls through to open the text input dialog
            case 530: {
                // The dialog is created lazily and listens through this object; 531 dismisses it
                // and drops the reference, so the next open builds a new one.
                if (textInputDialog == null) {
                    textInputDialog = new TextKeyboardDialog(mContext);
                    textInputDialog.setListener(this);
                }

                synchronized (this) {
                    if (selectedItem == null) {
                        currentText = "";
                    } else {
                        currentText = selectedItem.getText();
                    }
                }

                textInputDialog.setText(currentText);
                textInputDialog.show();
                return true;
            }
            case 531: {
                if (textInputDialog != null) {
                    textInputDialog.dismiss();
                    textInputDialog = null;
                }
                return true;
            }
            // Apply: with at least one element, the loading indicator covers drawing all elements
            // into the host bitmap, committing the edit and storing the overlay snapshot; with
            // none, the edit is discarded. Either way the panel exits and usage analytics are
            // sent.
            case 903: {
                int itemCount;
                synchronized (this) {
                    itemCount = decoItems.size();
                }

                if (itemCount > 0) {
                    renderView.showLoading(true, null, 0);
                    commitItems();
                    editorHost.commitEdit();
                    loadSnapshot(editorHost);
                    renderView.showLoading(false, null, 0);
                } else {
                    editorHost.discardEdit();
                }

                editPanel.setMode(Mode.EXIT);
                setVisible(false, 0);
                logUsedFeatures();
                Analytics.logEvent("deco_decorate_text_apply");
                return true;
            }
            case 904: {
                editPanel.setMode(Mode.EXIT);
                editorHost.discardEdit();
                setVisible(false, 0);
                Analytics.logEvent("deco_decorate_text_cancel");
                return true;
            }
        }

        // Unknown event ids are also reported as handled.
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView editView) {
        try {
            super.loadSnapshot(editView);
            if (snapshot != null && editView != null) {
                ArrayList<TextElement> items = new ArrayList<>();
                items.addAll(decoItems);
                EditDataManager.getInstance().addOverlay(snapshot, new Rect(0, 0, editView.imageRect.width(), editView.imageRect.height()), items);
            }
        } catch (Exception error) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
        } catch (OutOfMemoryError error) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
        }

    }

    @Override
    public final synchronized void setVisible(boolean visible, long delay) {
        if (visible) {
            resetState();
        }

        super.setVisible(visible, delay);

        if (visible) {
            float panelHeight = ConfirmDialog.panelHeight;
            editorHost.setDisplayRectAndRefresh(0.0F, 0.0F, editorHost.getWidth(), editorHost.getHeight() - panelHeight);
            confirmButton.setVisibility(Visibility.INVISIBLE);
            editorHost.clearAllLayersAsync();
            propagateEvent(null, 350, 0, 0);
        } else {
            confirmButton.setVisibility(Visibility.INVISIBLE);
            editorHost.fitDisplayRect();
            editorHost.touchEnabled = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        releaseTextures(null);
        needsRedraw = true;
        if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        editPanel.updateAnimation();
        if (needsRedraw) {
            needsRedraw = false;
            synchronized (this) {
                renderItems.clear();
                renderItems.addAll(decoItems);
            }

            if (scratchBitmap == null || scratchBitmap.isRecycled()) {
                try {
                    scratchBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError ignored) {
                }
            }

            for (TextElement item : renderItems) {
                renderItem(item, null, scratchBitmap);
            }
        }

        super.draw(gl);
    }

    @Override
    public final void onFrame(GL10 gl) {
        synchronized (this) {
            // Deleted elements are released here so the GL texture delete happens in this callback
            // rather than in the touch handler that removed them.
            if (removedItems != null && !removedItems.isEmpty()) {
                for (TextElement removed : removedItems) {
                    if (removed.getSprite().textures[0] != GLES20.GL_INVALID_VALUE) {
                        GLES20.glDeleteTextures(1, removed.getSprite().textures, 0);
                    }
                    removed.getSprite().clearTexture();
                }
                removedItems.clear();
            }
        }

        if (frameBuffer != null && frameBuffer.getBufferBitmap(0) != null) {
            boolean needsTextChange = false;
            boolean needsRender = false;
            // Each flag is read once without the lock so most frames skip locking, then rechecked
            // and cleared inside the lock. Only a text change sets needsTextChange, which re-fits
            // the element's scale and position; a style change re-renders in place.
            if (fontChanged) {
                synchronized (this) {
                    if (fontChanged && selectedFont != null) {
                        fontChanged = false;
                        needsRender = true;
                        needsTextChange = true;
                    }
                }
            }

            if (styleChanged) {
                synchronized (this) {
                    if (styleChanged && selectedFont != null) {
                        styleChanged = false;
                        needsRender = true;
                    }
                }
            }

            if (needsRender) {
                TextElement target;
                synchronized (this) {
                    target = selectedItem;
                }

                boolean animatePosition;
                // No selection: a new element is built from the current style fields when there is
                // text, and only such a new element animates into its position.
                if (target == null) {
                    if (currentText != null && currentText.length() > 0) {
                        if (scratchBitmap == null || scratchBitmap.isRecycled()) {
                            try {
                                scratchBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }

                        if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
                            target = renderItem(null, null, scratchBitmap);
                            if (target != null) {
                                synchronized (this) {
                                    decoItems.add(target);
                                }
                            }
                        }

                        animatePosition = true;
                    } else {
                        animatePosition = false;
                    }
                } else {
                    // With a selection, non-empty text re-renders its sprite; empty text deletes
                    // the element's texture, removes it and clears the selection.
                    synchronized (this) {
                        if (currentText != null && currentText.length() > 0) {
                            if (scratchBitmap == null || scratchBitmap.isRecycled()) {
                                try {
                                    scratchBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError ignored) {
                                }
                            }

                            target = renderItem(target, null, scratchBitmap);
                        } else {
                            // Empty text removes the selected item
                            int[] textures = target.getSprite().textures;
                            GLES20.glDeleteTextures(1, textures, 0);
                            decoItems.remove(target);
                            target = null;
                            selectedItem = null;
                        }

                        animatePosition = false;
                    }
                }

                if (target != null) {
                    if (needsTextChange) {
                        // Fits the element into the area above the keyboard: with previewHeight
                        // 1280 and keyboardHeight 500 the area is 690 high, so limits are 680 by
                        // 650 for previewWidth 720. A 340x200 element gets min(2.0, 3.25) = 2.0,
                        // divided by the host scale to get image units.
                        float panelHeight = RenderView.previewHeight - (float) editPanel.keyboardHeight - 50.0F - 40.0F;
                        float maxTextWidth = RenderView.previewWidth - 40.0F;
                        float maxTextHeight = panelHeight - 40.0F;
                        float scale = Math.min(maxTextWidth / target.width, maxTextHeight / target.height);
                        scale /= editorHost.getScale();
                        float centerX = this.getWidth() / 2.0F;
                        float centerY = panelHeight / 2.0F;
                        target.setScale(scale, true);
                        target.setPosition(editorHost.viewToImageX(centerX), editorHost.viewToImageY(centerY), animatePosition);
                    }

                    synchronized (this) {
                        selectedItem = target;
                    }
                }
            }

            // Read without the lock; the request flags below are cleared before use, so a request
            // arriving during this frame is kept for the next one.
            TextElement current = this.selectedItem;
            if (current != null) {
                if (moveRequested) {
                    moveRequested = false;
                    current.adjustToPoint(pendingX, pendingY);
                }

                if (dragRequested) {
                    dragRequested = false;
                    // Moves relative to the position at touch-down: a finger moved from x 100 to
                    // 130 gives dragOffsetX -30, and with host scale 2 the element lands 15 image
                    // units right of selectedX.
                    current.setPosition(selectedX - dragOffsetX / editorHost.getScale(), selectedY - dragOffsetY / editorHost.getScale(), false);
                }

                // Scale and alpha requests are applied to every element whose spriteIndex is 0,
                // not only the selection.
                if (scaleRequested || alphaRequested) {
                    synchronized (this) {
                        renderItems.clear();
                        renderItems.addAll(decoItems);
                    }

                    for (TextElement item : renderItems) {
                        if (item.spriteIndex == 0) {
                            if (scaleRequested) {
                                item.setColorLevel(pendingScale);
                            }

                            if (alphaRequested) {
                                item.setAlpha(pendingAlpha);
                            }
                        }
                    }

                    scaleRequested = false;
                    alphaRequested = false;
                }
            }

        }
    }

    @Override
    public final void drawSelf(GL10 gl, float parentAlpha) {
        if (parentAlpha <= 0.0F) {
            return;
        }

        if (frameBuffer == null || frameBuffer.getBufferBitmap(0) == null) {
            return;
        }

        // Snapshot of the selected element; it is skipped in the first pass so it can be drawn
        // above the overlay.
        TextElement hidden = null;
        if (selectedItem != null) {
            synchronized (this) {
                hidden = selectedItem != null ? selectedItem : hidden;
            }
        }

        synchronized (this) {
            if (renderItems == null) {
                return;
            }

            renderItems.clear();
            renderItems.addAll(decoItems);
        }

        for (TextElement item : renderItems) {
            if (hidden == item || item.animating) continue;

            // Elements sharing the selected element's spriteIndex are drawn with the second
            // argument true, the others with false.
            if (hidden == null || hidden.spriteIndex != item.spriteIndex) {
                item.update(parentAlpha, false);
            } else {
                item.update(parentAlpha, true);
            }
        }

        float fadeAlpha = panelShown ? 1.0F : 0.0F;
        if (panelAnimating) {
            // The overlay fades over 500 ms: 250 ms after the start, fadeAlpha is 0.5 whether
            // showing or hiding, and the black fill is drawn at 0.5 x 0.6 = 0.3 opacity.
            fadeAlpha = (float) (System.currentTimeMillis() - fadeStartTime) / 500.0F;
            if (fadeAlpha >= 1.0F) {
                fadeAlpha = 1.0F;
                panelAnimating = false;
            }

            fadeAlpha = panelShown ? fadeAlpha : 1.0F - fadeAlpha;
        }

        if (fadeAlpha > 0.0F) {
            float opacity = fadeAlpha * 0.6F;
            getRenderView().fillRect(0.0F, 0.0F, getWidth(), getHeight(), 0.0F, 0.0F, 0.0F, opacity);
        }

        // The selected element is skipped while it animates, in which case drawHiddenItems draws
        // it instead.
        if (hidden != null && !hidden.animating) {
            hidden.update(parentAlpha, true);
            if (recenterPending) {
                recenterPending = false;
                selectedItem.toggleFlipX();
            }

            // Rotate, selector and bottom handles appear only in EDIT_DOWN; moveMode changes how
            // the selector is drawn during a top-handle gesture.
            if (editPanel.getMode() == Mode.EDIT_DOWN) {
                hidden.drawRotateHandle(parentAlpha);
                hidden.drawSelector(parentAlpha, moveMode);
                hidden.onAnimate(parentAlpha);
                hidden.drawBottomHandle(parentAlpha);
            }
        }

        drawHiddenItems(parentAlpha);
    }

    /**
     * Draws elements that are mid-animation after everything else, so a moving element stays above
     * the overlay and the selection.
     */
    private void drawHiddenItems(float parentAlpha) {
        synchronized (this) {
            renderItems.clear();
            renderItems.addAll(decoItems);
        }

        for (TextElement item : renderItems) {
            if (item.animating) {
                item.update(parentAlpha, true);
            }
        }
    }

    @Override
    public final void onShown(GL10 gl) {
        // Registers for onFrame callbacks while shown; onHidden clears the registration.
        editorHost.frameListener = this;
    }

    @Override
    public final void onHidden(GL10 gl) {
        if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }

        if (textInputDialog != null) {
            textInputDialog = null;
        }

        editPanel.drawPanels(gl);
        editorHost.frameListener = null;
        if (fontList != null) {
            fontList.clear();
            fontList = null;
        }

        // Textures are deleted while decoItems still holds the elements; clearing the lists first
        // would leave their GL textures allocated.
        releaseTextures(gl);
        decoItems.clear();
        renderItems.clear();
        removedItems.clear();
        selectedItem = null;
        decoItems = null;
        renderItems = null;
        removedItems = null;
        selectedFont = null;
        fillColors = null;
        strokeColors = null;
        currentText = "";
    }

    private void releaseTextures(GL10 gl) {
        // With a GL handle, each allocated texture is deleted; without one only the sprite ids are
        // cleared, and the textures are rebuilt on the next draw.
        int index = 0;
        for (int total = decoItems.size(); index < total; ++index) {
            TextElement item = decoItems.get(index);
            if (gl != null && item.getSprite().textures[0] != GLES20.GL_INVALID_VALUE) {
                int[] textures = item.getSprite().textures;
                GLES20.glDeleteTextures(1, textures, 0);
            }

            item.getSprite().clearTexture();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean childHandled = super.dispatchTouchEvent(event);
        if (!childHandled) {
            handleTouch(event);
            if (touchConsumed) {
                return true;
            }
        }

        return childHandled;
    }

    @Override
    public final void onKeyboardVisibilityChanged(boolean visible, int height) {
        if (visible) {
            editPanel.setKeyboardHeight(height);
            editPanel.setKeyboardShown(true);
        } else {
            editPanel.setKeyboardShown(false);
        }

    }

    @Override
    public final void onModeChanged(DecoEditor.Mode oldMode, DecoEditor.Mode newMode) {
        boolean wasKeyboard = oldMode == Mode.EDIT_UP || oldMode == Mode.KEYBOARD;
        boolean isKeyboard = newMode == DecoEditor.Mode.EDIT_UP || newMode == DecoEditor.Mode.KEYBOARD;
        float panelHeight;
        if (newMode == Mode.HIDE) {
            panelHeight = ConfirmDialog.panelHeight;
            editorHost.setDisplayRectAndRefresh(0.0F, 0.0F, editorHost.getWidth(), editorHost.getHeight() - panelHeight);
        } else if (newMode != Mode.EXIT) {
            panelHeight = ConfirmDialog.panelHeight + 50;
            editorHost.setDisplayRectAndRefresh(0.0F, 0.0F, editorHost.getWidth(), editorHost.getHeight() - panelHeight);
        }

        // Moves between two keyboard modes, or between two non-keyboard modes, leave the overlay
        // alone.
        if (wasKeyboard != isKeyboard) {
            if (isKeyboard) {
                panelAnimating = true;
                panelShown = true;
                fadeStartTime = System.currentTimeMillis();
                synchronized (this) {
                    if (selectedItem != null) {
                        // Fit the selected text into the area above the keyboard
                        float visibleH = RenderView.previewHeight - (float) editPanel.keyboardHeight;
                        float buttonH = 50.0F;
                        float maxTextWidth = RenderView.previewWidth - 40.0F;
                        // With previewHeight 1280, keyboardHeight 500 and previewWidth 720:
                        // visibleH is 780, limits are 680 by 650, and the center is y (780 - 50 -
                        // 40) / 2 = 345 in view pixels before conversion to image coordinates.
                        float maxTextHeight = visibleH - buttonH - 40.0F - 40.0F;
                        float textWidth = maxTextWidth / selectedItem.width;
                        float textHeight = maxTextHeight / selectedItem.height;
                        float centerX = this.getWidth() / 2.0F;
                        float centerY = visibleH - buttonH - 40.0F;
                        centerY /= 2.0F;
                        float textX = editorHost.viewToImageX(centerX);
                        float textY = editorHost.viewToImageY(centerY);
                        float minScale = Math.min(textWidth, textHeight);
                        minScale /= editorHost.getScale();
                        selectedItem.moveTo(textX, textY, minScale);
                    }
                }
            } else {
                panelShown = false;
                panelAnimating = true;
                fadeStartTime = System.currentTimeMillis();
            }
        }

        // Leaving the keyboard returns the selected element to its starting place; in EDIT_DOWN
        // the confirm button appears 150 ms later only when at least one element exists.
        if (newMode == Mode.HIDE) {
            isKeyboardOpen();
            confirmButton.setVisibility(Visibility.VISIBLE);

            if (selectedItem != null) {
                selectedItem.returnToStart();
            }
        } else if (newMode != Mode.EDIT_UP && newMode != Mode.KEYBOARD) {
            if (newMode == Mode.EDIT_DOWN) {
                if (!isKeyboardOpen()) {
                    confirmButton.setVisibilityAfter(Visibility.VISIBLE, 150L);
                }

                if (selectedItem != null) {
                    selectedItem.returnToStart();
                }
            }
        } else {
            confirmButton.setVisibility(Visibility.INVISIBLE);
        }

    }

    @Override
    public final void onTouchForwarded(MotionEvent event) {
        getRenderView().getLocationOnScreen(screenLocation);
        event.setLocation(event.getX() * RenderView.screenScale, (event.getY() - (float) screenLocation[1]) * RenderView.screenScale);
        dispatchTouchEvent(event);
    }

    @Override
    public final void onEditorDone() {
        editPanel.setKeyboardShown(false);
    }

    @Override
    public final void onTextUpdated(String text) {
        synchronized (this) {
            if (text != null && text.trim().length() > 0) {
                currentText = text;
            } else {
                currentText = "";
            }

            emojiFree = isTextRenderable();
            if (selectedItem != null) {
                selectedItem.setText(currentText);
                selectedItem.setVisible(emojiFree);
            }

            fontChanged = true;
        }
    }

    private boolean isTextRenderable() {
        // Matches emoji and miscellaneous symbol ranges
        Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = emojiPattern.matcher(currentText);
        return !matcher.find();
    }

    private synchronized void commitItems() {
        // Draws every element into the host image, using frame buffer bitmap 0 as the text scratch
        // surface, and records each text and font in the history. The font of the last element in
        // list order is saved as the recent font.
        ArrayList<TextElement> itemList = new ArrayList<>();
        itemList.addAll(decoItems);
        int i = 0;
        FontEntry lastFont = null;
        if (frameBuffer.getBufferBitmap(0) != null) {
            for (int count = itemList.size(); i < count; ++i) {
                TextElement item = itemList.get(i);
                renderItem(item, editorHost.getBitmap(), frameBuffer.getBufferBitmap(0));
                fontHistory.addEntry(mContext, item.getText(), item.getStyle());
                lastFont = item.getStyle();
            }
        }

        fontHistory.saveHistory(mContext);
        saveRecentFont(mContext, lastFont);
    }

    private synchronized TextElement renderItem(TextElement item, Bitmap bitmapIn, Bitmap targetBitmap) {
        // Three modes depending on the arguments: a null element renders a new element from the
        // current fields; an element with no target image rebuilds that element's sprite; an
        // element with a target image draws it into that image at export size and returns null.
        // The text is always drawn into targetBitmap first.
        String text;
        FontEntry font;
        int[] fillColorsLocal;
        int[] strokeColorsLocal;
        Paint.Align alignment;
        TextStylePanel2.TextStyle animationMode;
        boolean bold;
        boolean italic;
        boolean visible;
        float alpha;
        int procScale = 1;

        if (bitmapIn != null && item != null) {
            text = item.getText();
            font = item.getStyle();
            fillColorsLocal = item.getFillColors();
            strokeColorsLocal = item.getStrokeColors();
            alignment = item.getAlignment();
            animationMode = item.getAnimationMode();
            bold = item.isBold();
            italic = item.isItalic();
            visible = item.isVisible();
            alpha = item.getAlpha();

            // Export drawing uses procScale 2 unless the maximum image size is 512, so text
            // renders at twice the preview resolution on larger images.
            if (ZalremexCamera.maxImageSize == 512) {
                procScale = 1;
            } else {
                procScale = 2;
            }
        } else if (item == null) {
            text = currentText;
            font = selectedFont;
            fillColorsLocal = fillColors;
            strokeColorsLocal = strokeColors;
            alignment = textAlign;
            animationMode = effectType;
            bold = boldEnabled;
            italic = italicEnabled;
            visible = emojiFree;
            alpha = textAlpha;
        } else {
            text = item.getText();
            font = item.getStyle();
            fillColorsLocal = item.getFillColors();
            strokeColorsLocal = item.getStrokeColors();
            alignment = item.getAlignment();
            animationMode = item.getAnimationMode();
            bold = item.isBold();
            italic = item.isItalic();
            visible = item.isVisible();
            alpha = item.getAlpha();
        }

        // A non-default font seen while exporting also counts as font use for analytics.
        if (bitmapIn != null) {
            if (font.sourceType != FontEntry.FontSource.DEFAULT) {
                fontUsed = true;
            }
        }

        int[] textureIds;
        TextElement result;
        TextPaint textPaint = createTextPaint(mContext, font, bold, alignment, italic, visible);

        int workWidth;
        float baseFontSize;
        // Preview rendering fits text into 452 pixels, leaving 60 for the 30-pixel margins
        // drawLayoutBounds adds on the 512 bitmap. Export uses maxImageSize - 60 x procScale, e.g.
        // 1024 - 120 = 904, starting from the element's stored size doubled minus one.
        if (bitmapIn != null && item != null) {
            workWidth = ZalremexCamera.maxImageSize - 60 * procScale;
            baseFontSize = item.getTextSize() * (float) procScale - 1.0F;
        } else {
            workWidth = 452;
            baseFontSize = 128.0F;
        }

        // For preview the line count is measured at size 1, so mostly hard line breaks count; for
        // export it is measured at the base size, keeping the wrapping the element already had.
        float fontSize = fitTextSize(baseFontSize, text, textPaint, workWidth, bitmapIn != null && item != null ? baseFontSize : 1.0F);
        Canvas canvas = new Canvas(targetBitmap);
        // The scratch bitmap is shared across calls, so it is cleared to transparent before each
        // draw.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Rect textBounds = drawStyledText(canvas, animationMode, textPaint, procScale, procScale, strokeColorsLocal, workWidth, text, fillColorsLocal, alignment, fontSize);

        // GL_INVALID_VALUE marks a texture id that has not been allocated
        if (item == null) {
            textureIds = new int[1];
            textureIds[0] = GLES20.GL_INVALID_VALUE;
        } else {
            textureIds = item.getSprite().textures;
            if (textureIds[0] != GLES20.GL_INVALID_VALUE) {
                GLES20.glDeleteTextures(1, textureIds, 0);
            }
        }

        textureIds[0] = GLES20.GL_INVALID_VALUE;

        if (bitmapIn != null && item != null) {
            // Draw the rendered text onto the final image
            Canvas bitmapCanvas = new Canvas(bitmapIn);
            Matrix matrix = new Matrix();
            // Centers the scaled bitmap on its own middle, scales by element scale divided by
            // procScale (negative x when flipped), rotates, then moves to the element position. A
            // 300x100 element at procScale 2 is shifted by (-300, -100) first.
            matrix.postTranslate(-item.width * (float) procScale / 2.0F, -item.height * (float) procScale / 2.0F);
            if (item.flippedX) {
                matrix.postScale(-item.scale / (float) procScale, item.scale / (float) procScale);
            } else {
                matrix.postScale(item.scale / (float) procScale, item.scale / (float) procScale);
            }

            matrix.postRotate(item.angle);
            matrix.postTranslate(item.posX, item.posY);

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setDither(true);
            paint.setAlpha((int) (255.0F * item.getAlpha()));
            bitmapCanvas.drawBitmap(targetBitmap, matrix, paint);
            // Export mode produces no sprite; commitItems ignores the return value.
            return null;
        }

        // The bounds from drawStyledText mark the used part of the 512 bitmap for the new texture.
        Sprite sprite = TextureUtil.createTexture(textureIds, textBounds, 512, targetBitmap, false);

        if (item == null) {
            // A new element copies every current style field and binds its style back into the
            // panel controls, which also sends its alpha through setAlpha.
            result = new TextElement(itemIdCounter++, sprite, editorHost, this);
            result.setText(text);
            result.setStyle(font);
            result.setFillColors(fillColorsLocal);
            result.setStrokeColors(strokeColorsLocal);
            result.setAlignment(alignment);
            result.setAnimationMode(animationMode);
            result.setBold(bold);
            result.setItalic(italic);
            result.setVisible(visible);
            result.setAlpha(alpha);
            editPanel.bindStyle(result);
        } else {
            item.setSprite(sprite);
            result = item;
        }

        // The fitted size is stored so export can restart fitting from it at the larger scale.
        result.setTextSize(fontSize);
        editPanel.setItalicEnabled(emojiFree);

        return result;
    }

    public static float fitTextSize(float baseFontSize, String text, TextPaint paint, int maxSize, float fontSize) {
        // Shrinks the size by 2 per step, never below 1, until the text keeps at most its
        // reference line count and fits a maxSize square. At 128, a word that would wrap to two
        // lines steps through 126, 124 and so on until it fits on one; the paint is left at the
        // final size.
        float sizeVal = baseFontSize;
        int lineCount = countLines(text, paint, maxSize, fontSize);

        while (exceedsBounds(text, paint, maxSize, sizeVal, lineCount) && sizeVal > 1.0F) {
            sizeVal = Math.max(sizeVal - 2.0F, 1.0F);
        }

        paint.setTextSize(sizeVal);
        paint.setStrokeWidth(sizeVal / 30.0F);

        return sizeVal;
    }

    public static Rect drawStyledText(Canvas canvas, TextStylePanel2.TextStyle animationMode, TextPaint paint, float width, float height, int[] strokeColors, int maxWidth, String text, int[] fillColors, Paint.Align alignment, float fontSize) {
        // Draws outline first and fill second, each in its own layout, and returns the bounds from
        // the first layout drawn, or null when neither colors array allows drawing. width and
        // height carry procScale and only scale the margins.
        Rect colorRect = new Rect();
        Rect boundRect = null;

        if (animationMode == TextStylePanel2.TextStyle.None) {
            // An outline is drawn only when its first color is non-zero; a zero first color skips
            // the outline entirely.
            if (strokeColors != null && strokeColors[0] != 0) {
                StaticLayout layout;
                paint.setStyle(Style.STROKE);
                paint.setColor(strokeColors[0]);
                layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                boundRect = drawLayoutBounds(canvas, layout, alignment, maxWidth, width, height, colorRect);
                if (strokeColors.length > 1) {
                    // Gradient stops are spread evenly: three colors give positions 0, 0.5 and 1
                    // across the diagonal of the layout bounds.
                    float[] positions = new float[strokeColors.length];
                    for (int i = 0; i < strokeColors.length; ++i) {
                        positions[i] = (float) i / (float) (strokeColors.length - 1);
                    }

                    Shader shader = new LinearGradient(colorRect.left, colorRect.top, colorRect.right, colorRect.bottom, strokeColors, positions, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }

                layout.draw(canvas);
                paint.setShader(null);
                paint.clearShadowLayer();
            }

            if (fillColors != null) {
                paint.setStyle(Style.FILL);
                paint.setColor(fillColors[0]);

                StaticLayout layout;
                layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                // drawLayoutBounds translates the canvas on each call, so it runs once per text;
                // calling it again for the fill would shift the fill away from the outline.
                boundRect = boundRect == null ? drawLayoutBounds(canvas, layout, alignment, maxWidth, width, height, colorRect) : boundRect;
                if (fillColors.length > 1) {
                    float[] positions = new float[fillColors.length];
                    for (int i = 0; i < fillColors.length; ++i) {
                        positions[i] = (float) i / (float) (fillColors.length - 1);
                    }

                    Shader shader = new LinearGradient(colorRect.left, colorRect.top, colorRect.right, colorRect.bottom, fillColors, positions, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }

                layout.draw(canvas);
                paint.setShader(null);
                paint.clearShadowLayer();
            }
        } else {
            // Shadow offsets scale with the text: at size 128 the shadow moves 6.4 pixels right
            // and down with a 12.8 blur radius. Glow keeps both offsets at zero.
            float dy = 0.0F;
            float dx = 0.0F;
            int strokeDrawn = 0;
            boolean isShadow = animationMode == TextStylePanel2.TextStyle.Shadow;
            if (isShadow) {
                dy = fontSize / 20.0F;
                dx = fontSize / 20.0F;
            }

            StaticLayout strokeLayout;
            if (strokeColors != null && strokeColors[0] != 0) {
                paint.setStyle(Style.STROKE);

                strokeLayout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                boundRect = drawLayoutBounds(canvas, strokeLayout, alignment, maxWidth, width, height, colorRect);
                if (animationMode == TextStylePanel2.TextStyle.Shadow) {
                    paint.setShadowLayer(fontSize / 10.0F, dx, dy, -939524096);
                    paint.setColor(strokeColors[0]);
                    if (strokeColors.length > 1) {
                        float[] positions = new float[strokeColors.length];
                        for (int i = 0; i < strokeColors.length; ++i) {
                            positions[i] = (float) i / (float) (strokeColors.length - 1);
                        }

                        Shader shader = new LinearGradient(colorRect.left, colorRect.top, colorRect.right, colorRect.bottom, strokeColors, positions, Shader.TileMode.REPEAT);
                        paint.setShader(shader);
                    }
                } else {
                    // Glow: only the shadow layer is visible, the stroke itself is transparent
                    paint.setShadowLayer(fontSize / 10.0F, dx, dy, strokeColors[0]);
                    paint.setColor(16777215);
                }

                strokeLayout.draw(canvas);
                paint.setShader(null);
                strokeDrawn = 1;
            }

            // In Shadow mode a drawn outline leaves its shadow layer set, so the fill reuses it;
            // without an outline the fill gets its own. In Glow mode the fill gets a glow in the
            // outline's first color whenever outline colors exist.
            if (fillColors != null) {
                if (animationMode == TextStylePanel2.TextStyle.Shadow) {
                    if (strokeDrawn == 0) {
                        paint.setShadowLayer(fontSize / 10.0F, dx, dy, -939524096);
                    }
                } else if (strokeColors != null) {
                    paint.setShadowLayer(fontSize / 10.0F, dx, dy, strokeColors[0]);
                }

                paint.setStyle(Style.FILL);
                paint.setColor(fillColors[0]);

                strokeLayout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                boundRect = boundRect == null ? drawLayoutBounds(canvas, strokeLayout, alignment, maxWidth, width, height, colorRect) : boundRect;
                if (fillColors.length > 1) {
                    float[] positions = new float[fillColors.length];
                    for (int i = 0; i < fillColors.length; ++i) {
                        positions[i] = (float) i / (float) (fillColors.length - 1);
                    }

                    Shader shader = new LinearGradient(colorRect.left, colorRect.top, colorRect.right, colorRect.bottom, fillColors, positions, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }

                strokeLayout.draw(canvas);
                paint.setShader(null);
                paint.clearShadowLayer();
            }
        }

        return boundRect;
    }

    public static TextPaint createTextPaint(Context context, FontEntry item, boolean isBold, Paint.Align align, boolean isItalic, boolean isEmojiFree) {
        // Italic is emulated by skewing glyphs by -0.2, and only for emoji-free text; bold uses
        // fake bold. Size and stroke width are set later by the fitting methods.
        TextPaint paint = new TextPaint();
        paint.setTypeface(TypefaceLoader.loadTypeface(context, item));
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTextAlign(align);
        paint.setFakeBoldText(isBold);

        if (isEmojiFree && isItalic) {
            paint.setTextSkewX(-0.2F);
        }

        return paint;
    }

    private static Rect drawLayoutBounds(Canvas canvas, StaticLayout layout, Paint.Align align, int lineWidth, float scaleX, float scaleY, Rect outRect) {
        // Takes the union of all line extents, clamped to the layout width, and adds a 60 x scale
        // margin to the right and bottom. It translates the canvas for the chosen alignment and
        // writes the gradient rect in the translated space.
        float minLeft = 2147483647.0F;
        float minTop = 2147483647.0F;
        float maxRight = 0.0F;
        float maxBottom = 0.0F;

        for (int i = 0; i < layout.getLineCount(); ++i) {
            minLeft = Math.min(layout.getLineLeft(i), minLeft);
            minTop = Math.min(layout.getLineTop(i), minTop);
            maxRight = Math.max(layout.getLineRight(i), maxRight);
            maxBottom = Math.max(layout.getLineBottom(i), maxBottom);
        }

        int boundLeft = Math.max((int) Math.floor(minLeft), 0);
        int boundTop = Math.max((int) Math.floor(minTop), 0);
        int boundRight = Math.min((int) Math.ceil(maxRight), lineWidth) + (int) (60.0F * scaleX);
        int boundBottom = Math.min((int) Math.ceil(maxBottom), lineWidth) + (int) (60.0F * scaleY);
        switch (align) {
            case CENTER:
                // Center example with scale 1: lines from 0 to 300 give boundRight 360, the canvas
                // moves to x 180 and the gradient rect spans -180 to 180.
                canvas.translate(boundLeft + (boundRight - boundLeft) / 2.0F, 30.0F * scaleY);
                outRect.set(-((boundRight - boundLeft) / 2 + boundLeft), boundTop, -((boundRight - boundLeft) / 2 + boundLeft) + (boundRight - boundLeft), boundBottom);
                break;
            case RIGHT:
                canvas.translate(boundRight - 30.0F * scaleX, 30.0F * scaleY);
                outRect.set(-boundRight, boundTop, 0, boundBottom);
                break;
            default:
                canvas.translate(30.0F * scaleX, 30.0F * scaleY);
                outRect.set(boundLeft, boundTop, boundRight, boundBottom);
                break;
        }

        return new Rect(boundLeft, boundTop, boundRight, boundBottom);
    }

    private static int countLines(CharSequence text, TextPaint paint, int maxWidth, float fontSize) {
        // Sets size and stroke width on the shared paint as a side effect before counting lines.
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(fontSize / 30.0F);

        StaticLayout layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return layout.getLineCount();
    }

    private static boolean exceedsBounds(CharSequence text, TextPaint paint, int maxWidth, float fontSize, int maxLines) {
        // The height is also compared with maxWidth, so the text must fit a maxWidth square,
        // matching the square scratch bitmap.
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(fontSize / 30.0F);

        StaticLayout layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return layout.getLineCount() > maxLines || layout.getWidth() > maxWidth || layout.getHeight() > maxWidth;
    }

    /**
     * The add-text button: it slides in from the side as the panel alpha grows and follows the
     * edit panel vertically within a 45-pixel band.
     */
    private final class ConfirmButton extends TouchButton {
        private float bounceOffset;

        public ConfirmButton(Context context, float posY, Sprite sprite1, Sprite sprite2, Sprite sprite3) {
            super(context, 350, 9.0F, posY, sprite1, sprite2, sprite3);
        }

        @Override
        public final void drawSelf(GL10 gl, float parentAlpha) {
            // At parentAlpha 0 the target offset is 120 and at 1 it is 0; the actual offset moves
            // a third of the remaining gap per frame, so from 120 it goes 80, about 53, about 36.
            bounceOffset = (float) (120.0D * Math.cos(Math.PI * (double) parentAlpha / 2.0D));
            offsetX += (bounceOffset - offsetX) / 3.0F;
            // Tracks 45 pixels above the edit panel, clamped between maxBottomY - 45 and
            // maxBottomY.
            float targetY = editPanel.getAbsoluteY() - 45.0F;
            float maxBottomY = RenderView.previewHeight - ConfirmDialog.panelHeight - 50.0F;
            if (targetY > maxBottomY) {
                targetY = maxBottomY;
            }

            if (targetY < maxBottomY - 45.0F) {
                targetY = maxBottomY - 45.0F;
            }

            setPosition(getX(), targetY);
            super.drawSelf(gl, parentAlpha);
        }

        @Override
        public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
            // Becoming visible from another state restarts the slide from 120 pixels.
            if (getVisibility() != Visibility.VISIBLE && visibility == Visibility.VISIBLE) {
                offsetX = 120.0F;
                bounceOffset = 120.0F;
            }

            super.setVisibilityAnimated(visibility, immediate);
        }

        @Override
        public final void drawContents(GL10 gl, float positionX, float positionY, float parentAlpha) {
            // Content is drawn shifted right by half the button sprite's width.
            super.drawContents(gl, (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2 + positionX, positionY, parentAlpha);
        }
    }

    public final void resizeGrid(float width, float height) {
        // Stretches the frame to the given size, never below the frame sprite's size. Each row has
        // four vertices as x,y pairs: x values sit at even indices, y at odd, and each row takes 8
        // floats. With width 100 and sprite width 40 the columns are -50, -30, 30 and 50.
        float minWidth = (int) RenderView.SPRITE.get(SR.makeup_select_bg).width;
        float minHeight = (int) RenderView.SPRITE.get(SR.makeup_select_bg).height;
        float newWidth = Math.max(width, minWidth);
        float newHeight = Math.max(height, minHeight);
        float leftEdge = -newWidth / 2;
        float topEdge = -newHeight / 2;
        float innerLeft = leftEdge + minWidth / 2.0F;
        float innerRight = newWidth / 2 - minWidth / 2.0F;
        float innerTop = topEdge + minHeight / 2.0F;
        float innerBottom = newHeight / 2 - minHeight / 2.0F;
        float rightEdge = newWidth / 2;
        float bottomEdge = newHeight / 2;
        this.vertexCoords[0] = leftEdge;
        this.vertexCoords[8] = leftEdge;
        this.vertexCoords[16] = leftEdge;
        this.vertexCoords[24] = leftEdge;
        this.vertexCoords[2] = innerLeft;
        this.vertexCoords[10] = innerLeft;
        this.vertexCoords[18] = innerLeft;
        this.vertexCoords[26] = innerLeft;
        this.vertexCoords[4] = innerRight;
        this.vertexCoords[12] = innerRight;
        this.vertexCoords[20] = innerRight;
        this.vertexCoords[28] = innerRight;
        this.vertexCoords[6] = rightEdge;
        this.vertexCoords[14] = rightEdge;
        this.vertexCoords[22] = rightEdge;
        this.vertexCoords[30] = rightEdge;
        this.vertexCoords[1] = topEdge;
        this.vertexCoords[3] = topEdge;
        this.vertexCoords[5] = topEdge;
        this.vertexCoords[7] = topEdge;
        this.vertexCoords[9] = innerTop;
        this.vertexCoords[11] = innerTop;
        this.vertexCoords[13] = innerTop;
        this.vertexCoords[15] = innerTop;
        this.vertexCoords[17] = innerBottom;
        this.vertexCoords[19] = innerBottom;
        this.vertexCoords[21] = innerBottom;
        this.vertexCoords[23] = innerBottom;
        this.vertexCoords[25] = bottomEdge;
        this.vertexCoords[27] = bottomEdge;
        this.vertexCoords[29] = bottomEdge;
        this.vertexCoords[31] = bottomEdge;
        this.vertexBuffer.asFloatBuffer().put(this.vertexCoords, 0, this.vertexCount).position(0);
    }

    public final void drawGrid(float posX, float posY, float angle, float alpha) {
        // Draws the nine-patch frame with the shared texture program, rotated by angle degrees
        // about the given center and faded by alpha.
        GLES20.glUseProgram(RenderView.TextureProgram.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        Sprite.bindTextureOf(RenderView.SPRITE.get(SR.makeup_select_bg));
        GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);
        // Each vertex is two floats, read from the start of the buffers.
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        android.opengl.Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        android.opengl.Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, posX, posY, 0.0F);
        android.opengl.Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, angle, 0.0F, 0.0F, 1.0F);
        android.opengl.Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        android.opengl.Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        // Unsigned short indices, matching the ShortBuffer filled by putQuad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.quadCount * 3, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
    }

    // Builds a 4x4 vertex grid (nine-patch) for the selection frame
    private void initGrid() {
        // Texture columns use u at the minimum, middle, middle and maximum, and rows do the same
        // with v, so the two inner columns and rows sample the sprite's center line and stretch it
        // across the frame.
        if (!gridBuilt) {
            gridBuilt = true;
            vertexCount = 16 * 2;
            vertexCoords = new float[vertexCount];
            float[] texCoords = new float[vertexCount];
            Sprite.TexCoords texCoord = RenderView.SPRITE.get(SR.makeup_select_bg).getTexCoords();
            int i = 0;

            for (int row = 0; row <= 3; ++row) {
                float texV = row == 0 ? texCoord.vMin : row == 3 ? texCoord.vMax : texCoord.vMin + (texCoord.vMax - texCoord.vMin) / 2.0F;

                texCoords[i + 0] = texCoord.uMin;
                texCoords[i + 1] = texV;
                texCoords[i + 2] = texCoord.uMin + (texCoord.uMax - texCoord.uMin) / 2.0F;
                texCoords[i + 3] = texV;
                texCoords[i + 4] = texCoord.uMin + (texCoord.uMax - texCoord.uMin) / 2.0F;
                texCoords[i + 5] = texV;
                texCoords[i + 6] = texCoord.uMax;
                texCoords[i + 7] = texV;
                i += 8;
            }

            // 32 floats of 4 bytes each give 128 bytes per buffer.
            int bufferSizeBytes = vertexCount * 32 / 8;
            vertexBuffer = ByteBuffer.allocateDirect(bufferSizeBytes).order(ByteOrder.nativeOrder());
            texCoordBuffer = ByteBuffer.allocateDirect(bufferSizeBytes).order(ByteOrder.nativeOrder());
            vertexBuffer.asFloatBuffer().put(vertexCoords, 0, vertexCount).position(0);
            texCoordBuffer.asFloatBuffer().put(texCoords, 0, vertexCount).position(0);

            // quadCount holds the triangle count: 9 cells of 2 triangles give 18, drawn as 54
            // indices.
            quadCount = 18;
            indexBuffer = ByteBuffer.allocateDirect(quadCount * 3 * 2 * 16 / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffer.position(0);
            i = 0;

            // Cell 4, the center, is row 1 and column 1, so its corners are vertices 5 and 6 on
            // top and 9 and 10 below.
            for (short cell = 0; cell < 9; ++cell) {
                short gridRow = (short) (cell / 3);
                short gridCol = (short) (cell % 3);
                short topLeft = (short) (gridRow * 4 + gridCol);
                short topRight = (short) (topLeft + 1);
                short bottomLeft = (short) (gridRow + 1);
                bottomLeft = (short) (bottomLeft * 4 + gridCol);
                short bottomRight = (short) (bottomLeft + 1);
                putQuad(indexBuffer, i, bottomLeft, bottomRight, topLeft, topRight);
                i += 6;
            }

            indexBuffer.position(0);
        }
    }

    private static void putQuad(ShortBuffer indexBuffer, int offset, short bottomLeft, short bottomRight, short topLeft, short topRight) {
        // offset counts shorts; each cell writes two triangles, top-right, bottom-left, top-left
        // and top-right, bottom-right, bottom-left.
        indexBuffer.position(offset);
        indexBuffer.put(topRight);
        indexBuffer.put(bottomLeft);
        indexBuffer.put(topLeft);
        indexBuffer.put(topRight);
        indexBuffer.put(bottomRight);
        indexBuffer.put(bottomLeft);
    }

    private boolean isKeyboardMode() {
        // EDIT_UP counts as keyboard mode as well as KEYBOARD.
        return editPanel.getMode() == Mode.KEYBOARD || editPanel.getMode() == Mode.EDIT_UP;
    }

    private TextElement findTopItemAt(float x, float y) {
        // Records the touch-down point and clears moveMode, then returns the topmost element whose
        // body contains the point and stores its start position for dragging.
        touchX = x;
        touchY = y;
        moveMode = false;

        TextElement item;
        if (decoItems != null) {
            for (int i = decoItems.size() - 1; i >= 0; --i) {
                item = decoItems.get(i);
                if (item.containsPoint(x, y)) {
                    selectedX = item.posX;
                    selectedY = item.posY;
                    return item;
                }
            }
        }

        return null;
    }

    private boolean isOnEditHandle(float x, float y) {
        // True only in EDIT_DOWN when the touch is near the selected element's opposite handle.
        return !isKeyboardMode() && selectedItem != null && editPanel.getMode() == Mode.EDIT_DOWN && selectedItem.isNearOppositeHandle(x, y);
    }

    private TextElement hitTestItem(float x, float y) {
        // In keyboard modes nothing is hit. Otherwise the selected element's top, bottom and
        // corner handles are tested in that order and set moveMode, deleteArmed or scaleMode;
        // failing those, any element's top handle is tested from the topmost down.
        touchX = x;
        touchY = y;

        if (isKeyboardMode()) {
            return null;
        }

        try {
            if (decoItems == null) {
                return null;
            }

            if (selectedItem != null && selectedItem.isNearTopHandle(x, y)) {
                moveMode = true;
                return selectedItem;
            }

            if (selectedItem != null && selectedItem.isNearBottomHandle(x, y)) {
                deleteArmed = true;
                return selectedItem;
            }

            if (selectedItem != null && selectedItem.isNearCornerHandle(x, y)) {
                scaleMode = true;
                return selectedItem;
            }

            TextElement item;
            if (decoItems != null) {
                for (int i = decoItems.size() - 1; i >= 0; --i) {
                    item = decoItems.get(i);
                    if (item.isNearTopHandle(x, y)) {
                        selectedX = item.posX;
                        selectedY = item.posY;
                        return item;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    private void onDragMove(float x, float y) {
        // A top-handle gesture sends the finger position through adjustToPoint; any other drag
        // records the offset from the touch-down point, which onFrame applies.
        if (moveMode) {
            if (selectedItem != null) {
                pendingX = x;
                pendingY = y;
                moveRequested = true;
            }
        } else {
            dragOffsetX = touchX - x;
            dragOffsetY = touchY - y;
            dragRequested = true;
        }

    }

    private void loadItemState(TextElement item) {
        // Copies the element's style into the current fields so later callbacks and new text match
        // it, then refreshes the dialog text and panel controls. The color arrays are referenced,
        // not copied.
        currentText = item.getText();
        fillColors = item.getFillColors();
        strokeColors = item.getStrokeColors();
        selectedFont = item.getStyle();
        boldEnabled = item.isBold();
        italicEnabled = item.isItalic();
        effectType = item.getAnimationMode();
        textAlpha = item.getAlpha();
        if (textInputDialog != null) {
            textInputDialog.setText(currentText);
        }

        editPanel.bindStyle(item);
    }

    private void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            // Touch-down tries, in order: an overlay tap away from all elements, the opposite
            // handle, a handle of the selection or any element's top handle, an element body, and
            // finally empty space.
            case MotionEvent.ACTION_DOWN: {
                synchronized (this) {
                    // While the overlay is shown, a tap on no element drops the panel to EDIT_DOWN
                    // unless it hits a handle of the selection; the handle test returns null in
                    // keyboard modes.
                    if (panelShown && findTopItemAt(x, y) == null) {
                        if (selectedItem == null || hitTestItem(x, y) == null) {
                            editPanel.setMode(Mode.EDIT_DOWN);
                            touchConsumed = false;
                            if (selectedItem != null) {
                                selectedItem.returnToStart();
                            }
                        } else {
                            touchConsumed = true;
                        }

                        break;
                    }

                    if (isOnEditHandle(x, y)) {
                        // The opposite handle opens the text dialog directly when the panel's
                        // first option is checked, otherwise it raises the edit panel.
                        if (editPanel.isFirstChecked()) {
                            propagateEvent(null, 530, 0, 0);
                        } else {
                            editPanel.setMode(Mode.EDIT_UP);
                        }

                        touchConsumed = false;
                        break;
                    }

                    TextElement hit = hitTestItem(x, y);
                    if (hit != null) {
                        touchConsumed = true;

                        // A newly hit element loads its style and moves to the end of the list so
                        // it is drawn and tested on top.
                        if (selectedItem != hit) {
                            loadItemState(hit);
                            selectedItem = hit;
                            decoItems.remove(hit);
                            decoItems.add(hit);

                            if (editPanel != null) {
                                editPanel.setItalicEnabled(selectedItem.isVisible());
                            }
                        } else {
                            // A press on the bottom handle of the already selected element deletes
                            // it; its texture is freed in the next onFrame.
                            if (deleteArmed) {
                                decoItems.remove(hit);
                                removedItems.add(hit);
                                selectedItem = null;
                            }

                            if (scaleMode) {
                                recenterPending = true;
                            }
                        }
                    } else {
                        TextElement top = findTopItemAt(x, y);
                        if (top != null) {
                            touchConsumed = true;
                            if (selectedItem != top) {
                                selectedItem = top;
                                loadItemState(top);
                                if (editPanel.getMode() == Mode.HIDE) {
                                    editPanel.setMode(Mode.EDIT_DOWN);
                                }

                                if (selectedItem != null) {
                                    decoItems.remove(selectedItem);
                                    decoItems.add(selectedItem);
                                    editPanel.setItalicEnabled(selectedItem.isVisible());
                                }
                            }
                        } else {
                            // A tap on empty space clears the selection and hides the panel.
                            touchConsumed = false;
                            moveMode = false;
                            selectedItem = null;
                            if (editPanel.getMode() != Mode.HIDE) {
                                editPanel.setMode(Mode.HIDE);
                            }
                        }
                    }

                    break;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                {
                    // Moves are ignored with no selection or during a corner-handle gesture.
                    if (selectedItem != null && !scaleMode) {
                        onDragMove(x, y);
                    }

                    break;
                }
            }

            // Lifting or cancelling ends the gesture and clears every handle mode.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchConsumed = false;
                moveMode = false;
                deleteArmed = false;
                scaleMode = false;
                break;
            }

            // A second finger cancels the selection and every gesture mode.
            case MotionEvent.ACTION_POINTER_DOWN: {
                synchronized (this) {
                    selectedItem = null;
                }

                deleteArmed = false;
                touchConsumed = false;
                moveMode = false;
                scaleMode = false;
                break;
            }
        }
    }
}
