/*
 * Panel where the user picks a border item from a PromotionPanel and composites it over the edited
 * photo. Showing it builds the promotion panel once, then resets the selection and the image
 * layers. Each item tap reads that item's info XML into a BlendSettings and calls applyBlend.
 * applyBlend draws the photo and the border into the next ImageCache buffer and acquires it as a
 * layer. Action code 903 commits the layer and records a decoration snapshot, 904 and 452 discard
 * it through applyEdit(false), and draw keeps a loading indicator up until BrushManager's build is
 * idle.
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
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class BorderPanel extends ProductEditorPanel implements HorizontalSlider.HorizontalValueListener {
    public PromotionPanel promotionPanel;
    private ImageEditView imageView;
    /**
     * The last successfully parsed item and its settings; loadSnapshot needs both before it
     * records a decoration.
     */
    private BlendSettings blendSettings;
    private BrushManager.ItemEntry selectedEntry;
    /**
     * Set by applyBlend and cleared on each show; code 903 commits a layer only when this is true.
     */
    private boolean applied = false;
    /**
     * Action code of the chosen item, with 0 meaning none; the default branch of propagateEvent
     * ignores a tap that repeats this code.
     */
    private int selectedId = 0;
    /**
     * Guards the one-time construction and layout inside setupBorderLayer.
     */
    private boolean initialized = false;
    /**
     * Cleared on each setup; draw sets it once BrushManager reports its build idle, which ends the
     * loading checks.
     */
    private boolean loaded = false;

    public BorderPanel(Context context, RenderView renderView, ImageEditView imageView, SimpleProductData productData) {
        super(context, renderView, ProductEditorPanel.PanelMode.CUSTOM, productData);
        this.imageView = imageView;
    }

    /**
     * Left empty because draw walks the children itself.
     */
    @Override
    public final void drawChildren(GL10 gl10, float width, float height) {
    }

    /**
     * The first call creates and lays out the promotion panel, and every call resets the
     * selection. The image display rect is then shrunk so the photo is not covered by the bottom
     * panels.
     */
    private void setupBorderLayer() {
        if (!initialized) {
            initialized = true;
            promotionPanel = new PromotionPanel(mContext, this, BrushManager.ProductType2.Border, product);
            setContent(promotionPanel);
            addChildOrHide(promotionPanel, true);
            setPageIndex(R.string.edit_film_border);
            setLayout(0.0f, 0.0f, RenderView.previewWidth, RenderView.previewHeight, 0.0f, 0.0f);
            // y = panel height − promotion height − confirm bar height, which puts the list
            // directly above the confirm bar.
            promotionPanel.setLayout(0.0f, getHeight() - promotionPanel.getHeight() - ConfirmDialog.panelHeight, getWidth(), promotionPanel.getHeight(), 0.0f, 0.0f);
        }

        selectedId = 0;
        promotionPanel.onShow();
        // Both pending values are set to -100 here; an item tap later replaces them with the
        // item's set id and action code, and loadSnapshot records the item code.
        promotionPanel.setPendingIndex(-100, -100);
        loaded = false;
        float panelHeight = (float) ConfirmDialog.panelHeight + promotionPanel.getHeight();
        // Example: with a 100 px confirm bar and a 200 px promotion panel, the image is fitted
        // into the view height minus 300.
        imageView.setDisplayRectAndRefresh(0.0f, 0.0f, imageView.getWidth(), imageView.getHeight() - panelHeight);
    }

    @Override
    public final boolean isSliding() {
        return promotionPanel.onBackPressed();
    }

    /**
     * 903 confirms, 904 cancels and 452 resets to the original photo. Any other code is treated as
     * an item whose sceneNode.userData is a BrushManager.ItemEntry. The method always returns
     * true, so every event is consumed.
     */
    @Override
    public final boolean propagateEvent(SceneNode sceneNode, int action, int index, int id) {
        switch (action) {
            case 903:
                // A selectedId of 0 after a blend means the user went back to the original, so the
                // edit is discarded. Otherwise the layer is committed at full opacity and
                // snapshotted. If nothing was ever applied, the panel only hides.
                if (applied) {
                    if (selectedId == 0) imageView.applyEdit(false);
                    else {
                        imageView.applyLayer(true, 1.0f);
                        loadSnapshot(imageView);
                    }
                }
                setVisible(false, 0l);
                logApplyItem();
                break;
            case 904:
                imageView.applyEdit(false);
                setVisible(false, 0l);
                Analytics.logEvent("deco_effect_boader_cancel");
                break;
            case 452:
                // Clears the selection as well, so tapping the previously chosen item afterwards
                // applies it again.
                imageView.applyEdit(false);
                selectedId = 0;
                break;
            default:
                if (selectedId != action) {
                    selectedId = action;
                    // Item codes require ItemEntry user data; any other type makes this cast throw
                    // ClassCastException.
                    final BrushManager.ItemEntry itemEntry = (BrushManager.ItemEntry) sceneNode.userData;
                    this.promotionPanel.setPendingIndex(itemEntry.getSetId(), this.selectedId);
                    // selectedId and the pending index are already updated at this point, even if
                    // the info file is missing or fails to parse and nothing gets applied.
                    InputStream fileInputStream = itemEntry.getInfoFileInputStream(this.mContext, false);
                    XmlNode rootNode = null;
                    if (fileInputStream != null) {
                        try {
                            // A parse failure is swallowed and leaves rootNode null, which skips
                            // the blend.
                            rootNode = new XmlParser(new String[]{"item"}).parse(fileInputStream);
                        } catch (Exception e) {
                        } finally {
                            // The stream is closed in finally whether or not parsing succeeded.
                            try {
                                fileInputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    if (rootNode != null && rootNode.size() > 0) {
                        AbstractList list = rootNode.children;
                        if (list != null && list.size() > 0) {
                            // Only the first child element of the info file is read.
                            String type = ((XmlNode) list.get(0)).get("type");
                            boolean cut = false;
                            try {
                                // Any positive integer enables cut mode; a missing or non-numeric
                                // value leaves it false.
                                cut = Integer.parseInt(((XmlNode) list.get(0)).get("cut")) > 0;
                            } catch (Exception e) {
                            }
                            int rotate = 0;
                            try {
                                // A missing or non-numeric rotate falls back to 0, which means no
                                // rotation.
                                rotate = Integer.parseInt(((XmlNode) list.get(0)).get("rotate"));
                            } catch (Exception e) {
                            }

                            // "layer" and unrecognised types stay 0, a plain draw. The other names
                            // map to codes, for example "screen" gives 2 and "overlay" gives 5.
                            int blendType = 0;
                            if (!type.equals("layer")) {
                                if (type.equals("add")) {
                                    blendType = 6;
                                } else if (type.equals("darken")) {
                                    blendType = 3;
                                } else if (type.equals("lighten")) {
                                    blendType = 4;
                                } else if (type.equals("multiply")) {
                                    blendType = 1;
                                } else if (type.equals("overlay")) {
                                    blendType = 5;
                                } else if (type.equals("add")) {
                                    blendType = 6;
                                } else if (type.equals("screen")) {
                                    blendType = 2;
                                } else if (type.equals("hardlight")) {
                                    blendType = 7;
                                }
                            }

                            this.blendSettings = new BlendSettings(blendType, cut, rotate);
                            this.selectedEntry = itemEntry;

                            applyBlend(this.blendSettings, itemEntry);
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView imageView) {
        try {
            super.loadSnapshot(imageView);
            if (snapshot != null && imageView != null && selectedEntry != null && blendSettings != null)
                EditDataManager.getInstance().addDecoration(snapshot, blendSettings, selectedEntry, new Rect(0, 0, (int) imageView.getWidth(), (int) imageView.getHeight()), Integer.valueOf(promotionPanel.getPendingIndex()));
        } catch (Exception | OutOfMemoryError e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void logApplyItem() {
        ClickLogger.logClick("aos_deco_applyitem", selectedId);
        Analytics.logEvent("deco_effect_boader_apply");
    }

    @Override
    public final void setVisible(boolean visible, long duration) {
        if (visible) setupBorderLayer();
        super.setVisible(visible, duration);

        if (visible) {
            applied = false;
            selectedId = 0;
            imageView.resetLayers();
        } else imageView.fitDisplayRect();

        ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
    }

    /**
     * Pipeline: choose an xfermode, load the border bitmap, rotate it for landscape photos, redraw
     * the photo into a cleared cache buffer, draw the border with the chosen mode, then hand the
     * buffer to the view as a layer.
     */
    private void applyBlend(BlendSettings blendSettings, BrushManager.ItemEntry entry) {
        // Set before the bitmap load, so it stays true even when no bitmap could be loaded.
        applied = true;
        if (!((PhotoEditLayer) getParent()).isToolbarVisible())
            ((PhotoEditLayer) getParent()).setFaceToolsShown(true);

        Canvas canvas;
        Paint paint;

        PorterDuffXfermode porterDuffXfermode;

        // Only codes 1 to 4 map to a PorterDuff mode. With a null xfermode the paint draws
        // normally, which is what code 0 needs. Codes 5 to 7 are blended natively further down, so
        // they need no mode.
        switch (blendSettings.blendType) {
            case 0:
                porterDuffXfermode = null;
                break;
            case 1:
                porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
                break;
            case 3:
                porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                break;
            case 4:
                porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
                break;
            case 5:
            case 6:
            case 7:
            default:
                porterDuffXfermode = null;
                break;
        }

        Bitmap loadBitmap = null;

        ArrayList<String> files = entry.getImageFileList();
        // Rotate code 5 with a second image on a landscape photo uses that second file. Otherwise
        // the first file is used, which is also the fallback when the second one fails to load.
        if (imageView.imageWidth > imageView.imageHeight && blendSettings.rotate == 5 && files.size() > 1)
            loadBitmap = entry.getBitmap(mContext, files.get(1));
        if (loadBitmap == null) loadBitmap = entry.getBitmap(mContext, files.get(0));

        if (loadBitmap != null) {
            Bitmap effectBitmap;

            // On a landscape photo, any other non-zero rotate code redraws the border into a new
            // bitmap with width and height swapped.
            if (imageView.imageWidth > imageView.imageHeight && blendSettings.rotate != 0 && blendSettings.rotate != 5) {
                effectBitmap = Bitmap.createBitmap(loadBitmap.getHeight(), loadBitmap.getWidth(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(effectBitmap);

                Matrix matrix = new Matrix();
                // Worked case: for a 600x900 bitmap, translate by (-300,-450), rotate 90° so x
                // spans ±450 and y spans ±300, then translate by (450,300). The result fills the
                // 900x600 target exactly.
                matrix.postTranslate(-loadBitmap.getWidth() / 2, -loadBitmap.getHeight() / 2);

                switch (blendSettings.rotate) {
                    case 1:
                        matrix.postRotate(90.0f);
                        break;
                    case 2:
                        matrix.postRotate(-90.0f);
                        break;
                    case 3:
                        matrix.postRotate(90.0f);
                        // Codes 3 and 4 mirror horizontally after the rotation. The flip happens
                        // about the centre because the image is still centred on the origin.
                        matrix.postScale(-1.0f, 1.0f);
                        break;
                    case 4:
                        matrix.postRotate(-90.0f);
                        matrix.postScale(-1.0f, 1.0f);
                        break;
                }

                matrix.postTranslate(loadBitmap.getHeight() / 2, loadBitmap.getWidth() / 2);
                canvas.drawBitmap(loadBitmap, matrix, null);
                // The source is freed because only the rotated copy is used from here on.
                loadBitmap.recycle();

                System.gc();
            } else effectBitmap = loadBitmap;

            ImageCache imageCache = ImageCache.getInstance(getRenderView());
            Bitmap buffer = imageCache.nextBuffer();

            canvas = new Canvas(buffer);
            // Clears the buffer to transparent so leftovers from earlier use cannot show through.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            int blend = blendSettings.blendType;
            // uncut overlay, add and hard light blend into the buffer natively afterwards
            if (blendSettings.cut || (blend != 5 && blend != 6 && blend != 7))
                canvas.drawBitmap(imageView.getBitmap(), imageView.imageRect, imageView.imageRect, null);

            // Bitmap filtering smooths the scaled border pieces, and the paint carries the
            // xfermode for codes 1 to 4.
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(porterDuffXfermode);

            // Cut mode splits the border into a 3x3 grid and draws the eight outer cells at the
            // image rect's corners and edges, leaving the centre out. Corners keep their size;
            // edge cells stretch along the side. Example: for a 900x900 border, each corner is a
            // 300x300 cell, and the top cell (source x 300..600) stretches across the image width
            // minus 600.
            if (blendSettings.cut) {
                int w = effectBitmap.getWidth();
                int h = effectBitmap.getHeight();

                Rect s = new Rect();
                Rect d = new Rect();
                // Scales down proportionally when the border is taller than the photo. Example: h
                // 1200, imageHeight 800, scale ≈0.667, so 900x1200 becomes 600x800.
                if (h > imageView.imageHeight) {
                    float scale = imageView.imageHeight / (float) h;
                    w = (int) (w * scale);
                    h = (int) (h * scale);

                    effectBitmap = Bitmap.createScaledBitmap(effectBitmap, w, h, true);
                }

                // LT
                s.set(0, 0, w / 3, h / 3);
                d.set(imageView.imageRect);
                d.right = d.left + w / 3;
                d.bottom = d.top + h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // RT
                s.set(w - w / 3, 0, w, h / 3);
                d.set(imageView.imageRect);
                d.left = d.right - w / 3;
                d.bottom = d.top + h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // LB
                s.set(0, h - h / 3, w / 3, h);
                d.set(imageView.imageRect);
                d.right = d.left + w / 3;
                d.top = d.bottom - h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // RB
                s.set(w - w / 3, h - h / 3, w, h);
                d.set(imageView.imageRect);
                d.left = d.right - w / 3;
                d.top = d.bottom - h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // T
                s.set(w / 3, 0, w - w / 3, h / 3);
                // Edge cells start from the full image rect and are trimmed by one corner cell at
                // each end.
                d.set(imageView.imageRect);
                d.left += w / 3;
                d.right -= w / 3;
                d.bottom = d.top + h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // B
                s.set(w / 3, h - h / 3, w - w / 3, h);
                d.set(imageView.imageRect);
                d.left += w / 3;
                d.right -= w / 3;
                d.top = d.bottom - h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // L
                s.set(0, h / 3, w / 3, h - h / 3);
                d.set(imageView.imageRect);
                d.right = d.left + w / 3;
                d.top += h / 3;
                d.bottom -= h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);

                // R
                s.set(w - w / 3, h / 3, w, h - h / 3);
                d.set(imageView.imageRect);
                d.left = d.right - w / 3;
                d.top += h / 3;
                d.bottom -= h / 3;

                canvas.drawBitmap(effectBitmap, s, d, paint);
            } else {
                // The border is drawn alone into the buffer first, and then the native routine
                // combines it with the photo inside the image rect. This order is required because
                // the blend reads the border from the buffer.
                if (blendSettings.blendType == 5) {
                    Rect rect = imageView.imageRect;
                    canvas.drawBitmap(effectBitmap, null, imageView.imageRect, null);
                    SafeImageProcessing.blendOverlay(imageView.getBitmap(), buffer, rect.left, rect.top, rect.width(), rect.height(), buffer.hasAlpha());
                } else if (blendSettings.blendType == 6) {
                    Rect rect = imageView.imageRect;
                    canvas.drawBitmap(effectBitmap, null, imageView.imageRect, null);
                    SafeImageProcessing.blendAdd(imageView.getBitmap(), buffer, rect.left, rect.top, rect.width(), rect.height());
                } else if (blendSettings.blendType == 7) {
                    Rect rect = imageView.imageRect;
                    canvas.drawBitmap(effectBitmap, null, imageView.imageRect, null);
                    SafeImageProcessing.blendHardLight(imageView.getBitmap(), buffer, rect.left, rect.top, rect.width(), rect.height(), buffer.hasAlpha());
                } else
                    canvas.drawBitmap(effectBitmap, null, imageView.imageRect, paint);
            }

            // When no rotation happened, this also frees the loaded bitmap, since both names refer
            // to the same object.
            effectBitmap.recycle();
            // Marks the cache's current slot as changed, asks the view to swap, and acquires the
            // layer at full opacity.
            imageCache.markDirty(imageCache.getCurrentIndex());

            imageView.requestSwap();
            imageView.acquireLayer(1.0f);
        }
    }

    @Override
    public final synchronized void draw(GL10 gl10) {
        if (!loaded) {
            if (!BrushManager.getInstance().isBuildIdle()) {
                if (!getRenderView().isLoadingShown())
                    getRenderView().showLoading(true, imageView.displayRect, 0L);
            } else {
                getRenderView().showLoading(false, null, 0L);
                loaded = true;
            }
        }

        float f = updateTransition(gl10);
        if (f > 0.01f) drawSelf(gl10, f);
        if (isShowing()) {
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                SceneNode child = getChild(i);
                if (child.isShowing()) child.draw(gl10);
            }
        }
    }

    @Override
    public final void onHidden(GL10 gl10) {
        super.onHidden(gl10);
        promotionPanel.drawItems(gl10);
        imageView.requestClear();
    }
}
