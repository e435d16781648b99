/*
 * Implements the editor panel that overlays "light" texture items on the photo being edited. The
 * first time setVisible(true) runs, it builds the item panel and an intensity slider. Tapping an
 * item reaches propagateEvent, which reads the item's XML info into a BlendSettings.
 * applyLightItem then composites the texture onto the image in an ImageCache buffer and asks the
 * editor to swap. Slider changes go to the editor as a 0..1 fraction, confirm (903) applies the
 * layer and records a snapshot, and cancel (904) discards it. draw shows a loading indicator until
 * BrushManager's build is idle and clips the slider to the area above the item panel.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.common.SafeImageProcessing;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.VerticalSlider;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * selectedIndex is the key shared by propagateEvent, applyLightItem and onValueChanged: each
 * item's slider percent is stored under it in intensityByIndex.
 */
public final class DecoLightLayer extends ProductEditorPanel implements HorizontalSlider.HorizontalValueListener {

    /**
     * Created on the first setVisible(true) and null before that; isSliding and onHidden
     * dereference it.
     */
    public PromotionPanel lightPanel;
    private ImageEditView editor;
    private VerticalSlider intensityPanel;
    /**
     * Set by applyLightItem and reset on every show; it gates showPanel and the apply branch of
     * confirm.
     */
    private boolean itemApplied = false;
    private BrushManager.ItemEntry selectedItem;
    /**
     * Parsed from the tapped item's XML and cleared on cancel; loadSnapshot records an effect only
     * when both this and selectedItem are non-null.
     */
    private BlendSettings blendSettings;

    /**
     * Event code of the last tapped item; setupLightLayer resets it to 0, and a confirm while it
     * is 0 discards the edit instead of applying a layer.
     */
    private int selectedIndex = 0;

    /**
     * Slider percent per item index, created together with intensityPanel on the first show, so
     * onValueChanged checks it for null.
     */
    private SparseArray<Float> intensityByIndex;
    /**
     * Layer number returned by acquireSpareLayer; slider changes reach the editor only while the
     * editor's current layer equals it.
     */
    private int layerIndex = 0;
    private boolean lightInitialized = false;
    private boolean glInitialized = false;
    /**
     * Percent passed to applyLayer and to loadSnapshot as value / 100; it starts at 100 and only
     * the confirm branch updates it.
     */
    float value = 100.0F;

    /**
     * Only stores the editor view; panels and sliders are built lazily when the layer is first
     * shown.
     */
    public DecoLightLayer(final Context context, final RenderView view,
                          final ImageEditView editorView,
                          final SimpleProductData product) {
        super(context, view, ProductEditorPanel.PanelMode.CUSTOM, product);
        editor = editorView;
    }

    @Override
    public void drawChildren(final GL10 gl, final float w, final float h) {

    }

    /**
     * Builds and lays out the item panel once, then on every show resets the selection and shrinks
     * the editor's display rect so the image sits above the panels. Example: editor height 1920,
     * panelHeight 200 and item panel height 300 give a display height of 1420.
     */
    private void setupLightLayer() {
        if (!lightInitialized) {
            lightInitialized = true;
            lightPanel = new PromotionPanel(mContext, this, BrushManager.ProductType2.Light, product);
            this.setContent(lightPanel);
            this.addChildOrHide(lightPanel, true);
            this.setPageIndex(R.string.edit_film_light);

            super.setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            // Places the item panel directly above the confirm bar: y = own height - panel height
            // - ConfirmDialog.panelHeight.
            lightPanel.setLayout(0, this.getHeight() - lightPanel.getHeight() -
                    ConfirmDialog.panelHeight, this.getWidth(), lightPanel.getHeight(), 0, 0);
        }
        selectedIndex = 0;
        lightPanel.onShow();
        lightPanel.setPendingIndex(-100, -100);
        // Forces draw to re-check BrushManager and show the loading indicator until the build is
        // idle.
        glInitialized = false;
        final float reservedArea = ConfirmDialog.panelHeight + lightPanel.getHeight();
        editor.setDisplayRectAndRefresh(0, 0, editor.getWidth(), editor.getHeight() - reservedArea);
    }

    /**
     * Stores the slider percent for the selected item and forwards it as a fraction, e.g. 60
     * becomes 0.6; with the slider range 20..100 the fraction stays within 0.2..1.0. Always
     * returns false.
     */
    @Override
    public boolean onValueChanged(final HorizontalSlider slider, final float value) {
        if (this.intensityByIndex != null) {
            this.intensityByIndex.put(this.selectedIndex, value);
            if (layerIndex == editor.getCurrentLayer()) {
                editor.acquireLayer(value / 100.0f);
            }
        }
        return false;
    }


    /**
     * Returns whatever lightPanel.onBackPressed reports.
     */
    @Override
    public boolean isSliding() {
        return lightPanel.onBackPressed();
    }

    /**
     * Event codes 904 and 903 mean cancel and confirm; any other code is treated as the index of a
     * tapped item whose source node carries a BrushManager.ItemEntry in userData. Always returns
     * true.
     */
    @Override
    public boolean propagateEvent(final SceneNode source, final int eventCode,
                                  final int param1,
                                  final int param2) {
        if (eventCode == 904) {
            // cancel
            intensityByIndex.clear();
            blendSettings = null;
            selectedItem = null;
            editor.applyEdit(false);
            setVisible(false, 0);
            Analytics.logEvent("deco_effect_light_cancel");
        } else if (eventCode == 903) {
            // confirm
            if (itemApplied) {
                if (selectedIndex == 0) {
                    editor.applyEdit(false);
                } else {
                    // With no stored intensity, 100 is stored and the field value keeps its
                    // current percent; otherwise value takes the stored percent.
                    if (intensityByIndex.get(selectedIndex) == null) {
                        intensityByIndex.put(selectedIndex, 100.0f);
                    } else {
                        value = intensityByIndex.get(selectedIndex).floatValue();
                    }

                    // The same fraction goes to applyLayer and, through loadSnapshot, into the
                    // recorded texture effect.
                    editor.applyLayer(true, value / 100.0f);
                    loadSnapshot(editor);
                }
            }

            intensityByIndex.clear();
            setVisible(false, 0);
            this.commitLightItem();
        } else {

            // Tapping the already selected item toggles the intensity slider instead of rebuilding
            // the texture.
            if (selectedIndex == eventCode) {
                togglePanel();
            } else {
                selectedIndex = eventCode;
                final Object param = ((BrushManager.ItemEntry) source.userData);
                // The pending selection is set before parsing, so the panel marks the item even if
                // its info file fails to parse and nothing is applied.
                lightPanel.setPendingIndex(((BrushManager.ItemEntry) param).getSetId(), selectedIndex);
                final BrushManager.ItemEntry product = (BrushManager.ItemEntry) param;
                // Parse failures are swallowed and leave root null, which skips the apply; the
                // stream is closed in finally either way.
                InputStream info = product.getInfoFileInputStream(mContext, false);
                XmlNode root = null;
                if (info != null) {
                    try {
                        root = new XmlParser(new String[]{"item"}).parse(info);
                    } catch (Exception ignore) {

                    } finally {
                        try {
                            info.close();
                        } catch (final IOException ignore) {

                        }
                    }
                }
                // Only the first item element is read, for its type, cut and rotate attributes.
                if (root != null && root.size() > 0) {
                    final AbstractList<XmlNode> children = (AbstractList<XmlNode>) root.children;
                    if (children != null && children.size() > 0) {
                        final String mode = children.get(0).get("type");

                        boolean lockRatio = false;
                        int viewMode = 0;
                        try {
                            // A cut value above 0 turns on frame mode; a missing or non-numeric
                            // value leaves it false, and rotate likewise falls back to 0.
                            lockRatio = Integer.parseInt(children.get(0).get("cut")) > 0;
                        } catch (Exception ignore) {

                        }

                        try {
                            viewMode = Integer.parseInt(children.get(0).get("rotate"));
                        } catch (Exception ignore) {
                        }


                        // Maps type to blend codes: layer or unknown is 0, multiply 1, screen 2,
                        // darken 3, lighten 4, overlay 5, add 6, hardlight 7. Codes 1 to 4 become
                        // PorterDuff modes in applyLightItem, and codes 5 to 7 are blended with
                        // SafeImageProcessing.
                        int blendMode = 0;
                        if (!mode.equals("layer")) {
                            if (mode.equals("add")) {
                                blendMode = 6;
                            } else if (mode.equals("darken")) {
                                blendMode = 3;
                            } else if (mode.equals("lighten")) {
                                blendMode = 4;
                            } else if (mode.equals("multiply")) {
                                blendMode = 1;
                            } else if (mode.equals("overlay")) {
                                blendMode = 5;
                            } else if (mode.equals("add")) {
                                blendMode = 6;
                            } else if (mode.equals("screen")) {
                                blendMode = 2;
                            } else if (mode.equals("hardlight")) {
                                blendMode = 7;
                            }
                        }

                        blendSettings = new BlendSettings(blendMode, lockRatio, viewMode);
                        selectedItem = product;
                        applyLightItem(blendSettings, selectedItem);
                    }
                }
            }
        }

        return true;
    }

    /**
     * After the superclass fills snapshot, registers the texture effect with the blend settings,
     * item, intensity fraction and pending index. Exceptions and OutOfMemoryError are caught and
     * printed, so a failure here does not abort the confirm.
     */
    @Override
    public void loadSnapshot(final ImageEditView imageView) {
        try {
            super.loadSnapshot(imageView);

            if (snapshot != null && blendSettings != null && selectedItem != null) {
                EditDataManager.getInstance().addTextureEffect(snapshot,
                        blendSettings, selectedItem, value / 100.0f, Integer.valueOf(lightPanel.getPendingIndex()));
            }
        } catch (final Exception | OutOfMemoryError er) {
            ThrowableExtension.printStackTrace(er);
        }
    }

    private void commitLightItem() {
        ClickLogger.logClick("aos_deco_applyitem", selectedIndex);
        Analytics.logEvent("deco_effect_light_apply");
    }

    /**
     * setupLightLayer runs before super.setVisible so the panels exist and are laid out before the
     * node becomes visible. Each show also resets itemApplied and the editor layers and hides the
     * slider at 100; hiding restores the editor's fitted display rect. Both paths cast the parent
     * to PhotoEditLayer.
     */
    @Override
    public void setVisible(boolean visible, long duration) {
        if (visible) {
            setupLightLayer();
        }
        super.setVisible(visible, duration);
        if (visible) {
            this.itemApplied = false;
            editor.resetLayers();

            if (intensityPanel == null) {
                intensityPanel = new VerticalSlider(mContext);
                // The slider is 70 high with its pivot at (width / 2, 35); draw later moves it so
                // its centre sits 35 above the item panel. With a width of 1080 the margins are
                // about 154.3.
                intensityPanel.setLayout(this.getWidth() / 2.0f, 0, getWidth(), 70,
                        this.getWidth() / 2.0f, 35);
                intensityPanel.setMargins(this.getWidth() / 7.0f);
                intensityPanel.setRange(20, 100);
                intensityPanel.valueListener = this;
                addChildOrHide(intensityPanel, false);
                // Created only alongside the slider, so intensityByIndex is non-null exactly when
                // intensityPanel is.
                intensityByIndex = new SparseArray<>();
            }
            hidePanel();
            intensityPanel.setValue(100.0f, true);
        } else {
            hidePanel();
            editor.fitDisplayRect();
        }

        ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
    }

    /**
     * Does nothing before the slider exists; otherwise flips between hidden and animated visible.
     */
    private void togglePanel() {
        if (intensityPanel != null) {
            if (intensityPanel.isShowing()) {
                hidePanel();
            } else {
                showPanel();
            }
        }
    }

    public void hidePanel() {
        if (intensityPanel != null) {
            intensityPanel.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, false);
        }
    }

    /**
     * The slider appears only after an item has been applied; face tools are turned on only when
     * the parent's toolbar is hidden.
     */
    public void showPanel() {
        if (itemApplied) {
            if (!((PhotoEditLayer) getParent()).isToolbarVisible()) {
                ((PhotoEditLayer) getParent()).setFaceToolsShown(true);
            }
            if (intensityPanel != null) {
                if (intensityPanel.getVisibility() == SceneNode.Visibility.INVISIBLE) {
                    intensityPanel.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
                }
            }
        }
    }

    /**
     * Restores the item's stored intensity (default 100), takes a spare editor layer at that
     * fraction and shows the slider. It then renders the texture composite into the next
     * ImageCache buffer.
     */
    private void applyLightItem(final BlendSettings settings,
                                final BrushManager.ItemEntry product) {
        this.itemApplied = true;
        if (intensityPanel != null) {
            final float value;
            if (intensityByIndex.get(selectedIndex) == null) {
                value = 100.0f;
                intensityByIndex.put(selectedIndex, 100.0f);
            } else {
                value = intensityByIndex.get(selectedIndex);
            }
            intensityPanel.setValue(value, false);
            this.layerIndex = this.editor.acquireSpareLayer(value / 100.0f);
        }
        showPanel();

        // Only codes 1 to 4 get an xfermode; 0 and codes 5 to 7 draw with none here, since 5 to 7
        // are blended in software below.
        final PorterDuffXfermode mode;
        switch (settings.blendType) {
            case 0:
                mode = null;
                break;
            case 1:
                mode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                mode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
                break;
            case 3:
                mode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                break;
            case 4:
                mode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
                break;
            default:
                mode = null;
                break;
        }

        Bitmap bmp = null;
        final ArrayList<String> rsrcList = product.getImageFileList();
        // Landscape images use the second texture when one is provided
        if (editor.imageWidth > editor.imageHeight && settings.rotate == 5) {
            // Falls back to the first image when there is no second entry or its bitmap cannot be
            // loaded.
            if (rsrcList.size() > 1) {
                bmp = product.getBitmap(mContext, rsrcList.get(1));
            }
        }

        if (bmp == null) {
            bmp = product.getBitmap(mContext, rsrcList.get(0));
        }

        if (bmp != null) {
            final Bitmap transformed;
            // For a landscape image with rotate 1 to 4, the texture is redrawn into a bitmap with
            // swapped sides. Example: a 600x900 texture gives a 900x600 target. The matrix moves
            // its centre to the origin with (-300, -450), rotates (and mirrors for 3 and 4), then
            // moves it by (450, 300) so the result fills the target.
            if (editor.imageWidth > editor.imageHeight && settings.rotate != 0
                    && settings.rotate != 5) {
                transformed = Bitmap.createBitmap(bmp.getHeight(),
                        bmp.getWidth(), Bitmap.Config.ARGB_8888);
                final Canvas c = new Canvas(transformed);
                final Matrix m = new Matrix();
                m.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 2);
                switch (settings.rotate) {
                    case 1:
                        m.postRotate(90.0f);
                        break;
                    case 2:
                        m.postRotate(-90.0f);
                        break;
                    case 3:
                        m.postRotate(90.0f);
                        m.postScale(-1.0f, 1.0f);
                        break;
                    case 4:
                        m.postRotate(-90.0f);
                        m.postScale(-1.0f, 1.0f);
                        break;
                }
                m.postTranslate(bmp.getHeight() / 2, bmp.getWidth() / 2);
                c.drawBitmap(bmp, m, null);
                // Only the source is recycled here; transformed is the new bitmap drawn above.
                bmp.recycle();
                System.gc();
            } else {
                transformed = bmp;
            }

            // The target is the next ImageCache buffer, cleared to transparent before any drawing.
            final ImageCache layer = ImageCache.getInstance(getRenderView());
            final Bitmap dst = layer.nextBuffer();
            final Canvas c = new Canvas(dst);
            c.drawColor(0, PorterDuff.Mode.CLEAR);
            // For codes 0 to 4 the photo is copied in first so the texture's xfermode blends
            // against it. For 5 to 7 the buffer holds only the texture, and SafeImageProcessing
            // combines it with the editor bitmap over imageRect.
            if (settings.blendType != 5
                    && settings.blendType != 6
                    && settings.blendType != 7) {
                c.drawBitmap(editor.getBitmap(), editor.imageRect,
                        editor.imageRect, null);
            }
            final Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
            p.setXfermode(mode);
            // cut is tested before the blend codes, so a frame with codes 5 to 7 is drawn with a
            // plain paint over the cleared buffer and no software blend runs.
            if (settings.cut) {
                // Frame mode: corners and edges of the texture are laid around the image, the center is left out
                final int w = transformed.getWidth();
                final int h = transformed.getHeight();
                final Rect src = new Rect();
                final Rect dest = new Rect();
                // Corners: each third-by-third texture corner is drawn unscaled at the matching
                // image corner. For a 300x300 texture, 100x100 pieces go at each corner of
                // imageRect.
                src.set(0, 0, w / 3, h / 3);
                dest.set(editor.imageRect);
                dest.right = dest.left + w / 3;
                dest.bottom = dest.top + h / 3;
                c.drawBitmap(transformed, src, dest, p);

                src.set(w - w / 3, 0, w, h / 3);
                dest.set(editor.imageRect);
                dest.left = dest.right - w / 3;
                dest.bottom = dest.top + h / 3;
                c.drawBitmap(transformed, src, dest, p);

                src.set(0, h - h / 3, w / 3, h);
                dest.set(editor.imageRect);
                dest.right = dest.left + w / 3;
                dest.top = dest.bottom - h / 3;
                c.drawBitmap(transformed, src, dest, p);

                src.set(w - w / 3, h - h / 3, w, h);
                dest.set(editor.imageRect);
                dest.left = dest.right - w / 3;
                dest.top = dest.bottom - h / 3;
                c.drawBitmap(transformed, src, dest, p);

                // Top and bottom edge strips (source x 100..200 in the 300x300 example) are
                // stretched across the image width minus both corner widths.
                src.set(w / 3, 0, w - w / 3, h / 3);
                dest.set(editor.imageRect);
                dest.left = dest.left + w / 3;
                dest.right = dest.right - w / 3;
                dest.bottom = dest.top + h / 3;
                c.drawBitmap(transformed, src, dest, p);

                src.set(w / 3, h - h / 3, w - w / 3, h);
                dest.set(editor.imageRect);
                dest.left = dest.left + w / 3;
                dest.right = dest.right - w / 3;
                dest.top = dest.bottom - h / 3;
                c.drawBitmap(transformed, src, dest, p);

                // Left and right edge strips are stretched down the image height minus both corner
                // heights; the texture's centre third is never drawn.
                src.set(0, h / 3, w / 3, h - h / 3);
                dest.set(editor.imageRect);
                dest.right = dest.left + w / 3;
                dest.top = dest.top + h / 3;
                dest.bottom = dest.bottom - h / 3;
                c.drawBitmap(transformed, src, dest, p);

                src.set(w - w / 3, h / 3, w, h - h / 3);
                dest.set(editor.imageRect);
                dest.left = dest.right - w / 3;
                dest.top = dest.top + h / 3;
                dest.bottom = dest.bottom - h / 3;
                c.drawBitmap(transformed, src, dest, p);

            } else if (settings.blendType == 5) {
                final Rect sub = editor.imageRect;
                c.drawBitmap(transformed, null, editor.imageRect, null);
                SafeImageProcessing.blendOverlay(editor.getBitmap(), dst,
                        sub.left, sub.top, sub.width(), sub.height(), dst.hasAlpha());
            } else if (settings.blendType == 6) {
                final Rect sub = editor.imageRect;
                c.drawBitmap(transformed, null, editor.imageRect, null);
                SafeImageProcessing.blendAdd(editor.getBitmap(), dst,
                        sub.left, sub.top, sub.width(), sub.height());
            } else if (settings.blendType == 7) {
                final Rect sub = editor.imageRect;
                c.drawBitmap(transformed, null, editor.imageRect, null);
                SafeImageProcessing.blendHardLight(editor.getBitmap(), dst,
                        sub.left, sub.top, sub.width(), sub.height(), dst.hasAlpha());
            } else {
                c.drawBitmap(transformed, null, editor.imageRect, p);
            }

            // When no rotation was applied, transformed is the loaded bitmap itself, so this
            // recycles it.
            transformed.recycle();

            // Marking the buffer dirty and requesting a swap is what gets the editor to display
            // the new composite.
            layer.markDirty(layer.getCurrentIndex());
            editor.requestSwap();
        }


    }

    /**
     * Until BrushManager reports its build idle, a loading indicator is shown over the editor's
     * display rect; once idle it is hidden and the check stops until the next show. Children are
     * drawn in order, and the item panel's top is tracked so the slider can be clipped above it.
     */
    @Override
    public synchronized void draw(final GL10 gl) {

        if (!glInitialized) {
            if (BrushManager.getInstance().isBuildIdle()) {
                getRenderView().showLoading(false, null, 0);
                glInitialized = true;
            } else if (!this.getRenderView().isLoadingShown()) {
                this.getRenderView().showLoading(true, this.editor.displayRect, 0);
            }
        }

        final float alpha = updateTransition(gl);
        if (alpha > 0.01f) {
            drawSelf(gl, alpha);
        }
        if (this.isShowing()) {
            final int childCount = this.getChildCount();

            float curY = 0;
            for (int i = 0; i < childCount; ++i) {
                final SceneNode child = this.getChild(i);
                if (child.isShowing()) {
                    if (child instanceof VerticalSlider) {
                        // Clip the slider to the area above the light panel
                        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                        // GL scissor coordinates start at the bottom left. Example: height 1920,
                        // panel top 1400 and scale 1 give a box from y 520 with height 1400, which
                        // is the area above the panel. If no PromotionPanel has been drawn earlier
                        // in the loop, curY is 0 and the box has zero height.
                        GLES20.glScissor(0, (int) ((this.getHeight() - curY) / RenderView.screenScale),
                                (int) RenderView.screenWidth, (int) (curY / RenderView.screenScale));
                        child.draw(gl);
                        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                    } else {
                        child.draw(gl);
                        if (intensityPanel != null && child instanceof PromotionPanel) {
                            curY = child.getAbsoluteY();
                            // Keeps the slider centre 35 above the panel's top, matching the 35
                            // pivot set in setVisible.
                            intensityPanel.setPosition(getWidth() / 2.0f, curY - 35);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHidden(final GL10 gl) {
        // After the superclass handles hiding, the item panel draws its items and the editor is
        // asked to clear.
        super.onHidden(gl);
        lightPanel.drawItems(gl);
        editor.requestClear();
    }

}
