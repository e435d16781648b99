/*
 * Shows a filter picker over the photo editor and previews the chosen filter on a spare layer of
 * the ImageEditView, with a vertical slider for its strength. setVisible(true) builds the selector
 * once and resets the per-item strength and filter-info maps each time the panel opens.
 * propagateEvent then handles selector clicks, cancel and apply. A selection routes to
 * applyItemFilter for basic and art filters, or to applyCachedFilter for live-filter items. Slider
 * changes flow back through onValueChanged into the acquired layer. Apply commits the layer and
 * snapshot, and then clears both maps.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.SparseArray;
import android.view.Gravity;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.common.effect.FilterEffect;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.b.FilterRegistry;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.VerticalSlider;
import com.weldedex.zalremex.render.editor.watermark.GuidePopup;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * This panel lists filter products and previews them on the photo being edited.
 */
public final class FilterEffectPanel extends ProductEditorPanel implements PromotionPanel.PanelListener, HorizontalSlider.HorizontalValueListener {
    /**
     * Derived from the clicked event code; 0 means the "none" item, which blocks the slider and
     * makes apply discard the edit instead of committing a layer.
     */
    private int selectedIndex = 0;
    /**
     * Slider values on a 0–100 scale, keyed by the clicked event code; recreated on every show and
     * cleared on cancel, apply and panel change.
     */
    private SparseArray<Float> strengthByItem;

    private VerticalSlider slider;

    public FavoriteSetEditor filterSelector;
    /**
     * Event code of the item last selected; 0 after initPanel, so the first click never matches it
     * and always selects.
     */
    private int currentItemId = 0;
    private boolean initialized = false;

    /**
     * Layer index returned by acquireSpareLayer for the current preview; slider changes update the
     * editor only while the editor's current layer is still this one.
     */
    private int lastPosition = 0;

    private FilterEffect filterPreview;

    /**
     * Per-category multiplier on the stored strength: 0.6 for basic filters and 1.0 for every
     * other item.
     */
    private float filterStrength;

    private ImageEditView editor;

    /**
     * FilterInfo loaded for non-basic, non-art items, keyed by event code, so reselecting an item
     * skips LiveFilterUtil.loadFilterInfo.
     */
    private SparseArray<LiveFilterUtil.FilterInfo> filterCache;

    private GuidePopup favoritePopup;

    /**
     * When set and the panel is already built and showing, setVisible(true) only re-shows the
     * selector instead of rebuilding the state.
     */
    public boolean keepPanelVisible;

    public FilterEffectPanel(Context context, RenderView parent, ImageEditView editor, SimpleProductData productData) {
        super(context, parent, PanelMode.CUSTOM, productData);
        this.editor = editor;
    }

    /**
     * The selector is created and attached only on the first call. Every call re-expands it, moves
     * it, and resets the selection state.
     */
    private void initPanel() {
        if (!initialized) {
            initialized = true;
            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            setPageIndex(R.string.edit_film_filter);

            filterSelector = new FavoriteSetEditor(mContext, this, BrushManager.ProductType2.Filter, product);
            filterSelector.listener = this;
            filterSelector.setLayout(0, 0, getWidth(), filterSelector.getHeight(), 0, 0);
            setContent(filterSelector);
            addChildOrHide(filterSelector, true);
        }

        // Without autoShow, the selector sits flush with the bottom. With autoShow, it is lifted
        // by the confirm panel height: panel 1000, selector 200 and confirm 100 give y = 700
        // rather than 800.
        filterSelector.setExpanded(!autoShow);

        float ySelector;
        if (autoShow) {
            ySelector = getHeight() - filterSelector.getHeight() - ConfirmDialog.panelHeight;
        } else {
            ySelector = getHeight() - filterSelector.getHeight();
        }
        filterSelector.setPosition(0, ySelector);

        filterSelector.onShow();

        // reset select status.
        filterSelector.setPendingIndex(-100, -100);
        selectedIndex = 0;
        currentItemId = 0;

        // Without a listener, the image display area is shrunk by the selector plus confirm-panel
        // height, so the photo is not hidden under them.
        float shrink = ConfirmDialog.panelHeight + filterSelector.getHeight();
        if (listener == null) {
            editor.setDisplayRectAndRefresh(0, 0,
                    editor.getWidth(), editor.getHeight() - shrink);
        }
    }

    @Override
    public final boolean onValueChanged(HorizontalSlider slider, float value) {
        // Null until the first setVisible(true), so slider events arriving earlier are ignored.
        if (strengthByItem != null) {
            strengthByItem.put(currentItemId, value);

            if (lastPosition == editor.getCurrentLayer()) {
                editor.acquireLayer(currentStrength());
            }
        }
        return false;
    }

    @Override
    public final void onPanelChanged() {
        if (strengthByItem != null) {
            strengthByItem.clear();
        }
        if (filterCache != null) {
            filterCache.clear();
        }
    }

    @Override
    public final boolean isSliding() {
        return filterSelector.onBackPressed();
    }

    /**
     * Converts the 0–100 slider value to a 0–1 alpha. For example, a stored 80 on a basic filter
     * gives 0.8 × 0.6 = 0.48, and a stored 10 gives 0.06, raised to 0.1. An unset item counts as
     * 1.0, so a basic filter defaults to 0.6.
     */
    private float currentStrength() {
        // default strength is 100.
        float strength = strengthByItem.get(currentItemId) != null ? strengthByItem.get(currentItemId) / 100f : 1.0f;
        // The clamp applies only when a multiplier is in effect; at 1.0 the value is used as
        // stored.
        if (filterStrength != 1.0f) {
            // minimum strength is 0.1f
            strength = Math.max(0.1f, Math.min(1.0f, strength * filterStrength));
        }
        return strength;
    }

    /**
     * Seeds 100 for a newly selected item before its layer is acquired, so currentStrength and the
     * slider both start at full strength.
     */
    private void ensureStrength() {
        // default strength 100.
        if (strengthByItem.get(currentItemId) == null) {
            strengthByItem.put(currentItemId, 100.0f);
        }
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int eventType, int param1, int param2) {
        // Cancel with autoShow discards the edit and closes the panel. Without autoShow, only the
        // selector is hidden and the listener is told the state changed.
        if (eventType == 904) {
            // cancel
            if (autoShow) {
                // hide
                editor.applyEdit(false);

                setVisible(false, 0);

                Analytics.logEvent("deco_effect_filter_cancel");

                strengthByItem.clear();
                filterCache.clear();

            } else {
                filterSelector.setVisibility(Visibility.INVISIBLE);

                if (listener != null) {
                    listener.onStateChanged(this, true);
                }
            }
        } else if (eventType == 903) {
            // apply

            if (selectedIndex == 0) {

                editor.applyEdit(false);

            } else if (filterPreview != null) {
                editor.applyLayer(true, currentStrength());
                loadSnapshot(editor);

                PhotoDbHelper.addFilterId(selectedIndex);
            }

            setVisible(false, 0);

            logApplyEvent();

            strengthByItem.clear();
            filterCache.clear();

        } else {
            // Any other event code is a selector click. The sender's user data must be an
            // ItemEntry.
            BrushManager.ItemEntry item = (BrushManager.ItemEntry) sender.userData;

            // Maps the code into the item's set: code 7 in set 5 gives 7 % 5 − 1 + 10 = 11, so
            // selectedIndex is 1. A remainder of 1 gives key 10, the "none" item. A remainder of 0
            // gives key 9, which applyItemFilter ignores.
            int mapKey = eventType % item.getSetId() - 1 + 10;
            selectedIndex = mapKey - 10;

            // Clicking the already-selected item toggles the strength slider instead of reapplying
            // the filter; for the "none" item nothing happens.
            if (currentItemId == eventType) {
                if (slider != null) {
                    if (selectedIndex != 0) {

                        Visibility visibility = slider.getVisibility() == Visibility.VISIBLE ? Visibility.INVISIBLE : Visibility.VISIBLE;
                        slider.setVisibilityAnimated(visibility, false);
                    }
                }
            } else {
                final String type = item.getItemTypeString();
                boolean basicFilter = BrushManager.Category2.FilterBasic.category.equals(type);
                boolean artFilter = BrushManager.Category2.FilterArt.category.equals(type);
                // Only basic filters are weakened by default; art and live filters keep full
                // strength.
                filterStrength = basicFilter ? 0.6f : 1.0f;

                currentItemId = eventType;

                // select a filter.
                filterSelector.setPendingIndex(item.getSetId(), currentItemId);

                ensureStrength();

                if (basicFilter || artFilter) {

                    // Art filters share the key space with basic ones, so key 11 becomes 31, which
                    // is filter id 21 in FilterRegistry.
                    if (artFilter) {
                        // art filters use ids offset by 20
                        mapKey += 20;
                    }
                    applyItemFilter(mapKey, item);

                } else {
                    // The FilterInfo is loaded once per item per show and reused from the cache on
                    // later clicks.
                    LiveFilterUtil.FilterInfo filterInfo = filterCache.get(currentItemId);
                    if (filterInfo == null) {
                        filterInfo = LiveFilterUtil.loadFilterInfo(item);
                        filterCache.put(currentItemId, filterInfo);
                    }

                    applyCachedFilter(mapKey, filterInfo);
                }
            }
        }
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView editor) {
        try {
            super.loadSnapshot(editor);
            if (snapshot != null) {
                EditDataManager.getInstance().addAlphaLayer(snapshot, filterPreview, currentStrength(), filterSelector.getSelectedId());
            }
        } catch (Exception | OutOfMemoryError e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void logApplyEvent() {
        Analytics.logEvent("deco_effect_filter_apply");
        ClickLogger.logClick("aos_deco_applyitem", currentItemId);
    }

    @Override
    public final void setVisible(boolean compound, long animation) {
        // Reopening a panel that is already built and showing, with keepPanelVisible set, only
        // re-shows the selector and keeps the current preview and strengths.
        if (compound && initialized && isShowing() && keepPanelVisible) {
            filterSelector.setVisibility(Visibility.VISIBLE);

        } else {

            if (compound) {
                initPanel();
            }

            super.setVisible(compound, animation);

            if (compound) {
                float shrink = ConfirmDialog.panelHeight + filterSelector.getHeight();
                // The display rect is refit before shrinking, so repeated shows do not shrink it
                // twice.
                editor.fitDisplayRect();
                if (listener == null) {
                    editor.setDisplayRectAndRefresh(0, 0,
                            editor.getWidth(), editor.getHeight() - shrink);
                }

                // The slider is created once, centred horizontally, 70 units tall with a 35-unit
                // anchor, a seventh of the width as margin, and a 0–100 range.
                if (slider == null) {
                    slider = new VerticalSlider(mContext);

                    //filter-slider size-position
                    slider.setLayout(getWidth() / 2.0f, 0.0f, getWidth(), 70, getWidth() / 2.0f, 35.0f);
                    slider.setMargins(getWidth() / 7.0f);
                    slider.setRange(0, 100);

                    slider.valueListener = this;
                    addChildOrHide(slider, false);
                }

                // Fresh maps on each show drop strengths and cached filter info from earlier
                // sessions.
                strengthByItem = new SparseArray<Float>();
                filterCache = new SparseArray<LiveFilterUtil.FilterInfo>();

                slider.setVisibilityAnimated(Visibility.INVISIBLE, true);
                slider.setValue(100.0f, true);

            } else {

                if (slider != null) {
                    slider.setVisibilityAnimated(Visibility.INVISIBLE, false);
                }

                // Layers are reset only when no listener is attached; the pending edit is
                // discarded in every case.
                if (listener == null) {
                    editor.resetLayers();
                }
                editor.discardEdit();
            }

            ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
        }
    }

    /**
     * The slider appears only for a real filter (selectedIndex not 0); face tools are shown only
     * in autoShow mode and while the toolbar is hidden.
     */
    public final void showPreviewSlider() {
        if (autoShow && !((PhotoEditLayer) getParent()).isToolbarVisible()) {
            ((PhotoEditLayer) getParent()).setFaceToolsShown(true);
        }

        if (slider != null && selectedIndex != 0) {
            slider.setVisibilityAnimated(Visibility.VISIBLE, false);
        }
    }

    public final void hidePreviewSlider() {
        final PhotoEditLayer editLayer = (PhotoEditLayer) getParent();
        if (editLayer.isToolbarVisible()) {
            editLayer.setFaceToolsShown(false);
        }

        if (slider != null) {
            slider.setVisibilityAnimated(Visibility.INVISIBLE, false);
        }
    }


    /**
     * Left empty so children are drawn only through draw below, which clips the slider.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    @Override
    public final synchronized void draw(GL10 gl) {

        float alpha = updateTransition(gl);
        if (alpha > 0.01f) {
            drawSelf(gl, alpha);
        }

        // Children are drawn in order. Each PromotionPanel drawn moves `top` to its absolute y and
        // pins the slider 35 units above it. A slider drawn afterwards is scissored from the
        // screen top down to that y. Because GL's scissor origin is bottom-left, the rectangle's y
        // is (height − top) in pixels after dividing by screenScale. `top` restarts at 0 every
        // frame.
        if (isShowing()) {
            // clip the vertical slider to the area above the selector panel
            int count = getChildCount();
            float top = 0;
            for (int i = 0; i < count; ++i) {
                SceneNode child = getChild(i);
                if (child.isShowing()) {
                    if (child instanceof VerticalSlider) {
                        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                        GLES20.glScissor(0, (int) ((getHeight() - top) / RenderView.screenScale),
                                (int) RenderView.screenWidth, (int) (top / RenderView.screenScale));
                        child.draw(gl);
                        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                    } else {
                        child.draw(gl);

                        // keep the slider just above the selector panel
                        if (slider != null && child instanceof PromotionPanel) {
                            top = child.getAbsoluteY();
                            slider.setPosition(getWidth() / 2.0f, top - 35.0f);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismissFavoriteGuide();
    }

    /**
     * Accepts only keys from 10 up to the registry size plus 10, so filterId = key − 10 stays a
     * valid index. For example, with 40 filters, keys 10–49 pass and key 9 does nothing.
     */
    private void applyItemFilter(int mapKey, BrushManager.ItemEntry item) {

        if (mapKey >= 10 && mapKey < FilterRegistry.getSize() + 10) {

            int filterId = mapKey - 10;

            if (mapKey == 10) {
                // the "none" item clears the preview
                final PhotoEditLayer editLayer = (PhotoEditLayer) getParent();
                editor.requestClear();

                if (editLayer.isToolbarVisible()) {
                    editLayer.setFaceToolsShown(false);
                }
            } else {

                if (slider != null) {
                    // A spare layer is taken at the combined strength, and its index is kept for
                    // onValueChanged. The slider shows the raw stored value, not the combined one.
                    lastPosition = editor.acquireSpareLayer(currentStrength());

                    float currentStrength = strengthByItem.get(currentItemId) != null ? strengthByItem.get(currentItemId) : 100.0f;
                    slider.setValue(currentStrength, false);
                }

                showPreviewSlider();

                // The preview effect covers the whole editor view. The actual rendering is started
                // asynchronously by filter id.
                filterPreview = new FilterEffect(mContext,
                        filterId, item,
                        new Rect(0, 0,
                                (int) editor.getWidth(), (int) editor.getHeight()));

                editor.applyBeautyAsync(filterId);

                if (autoShow && !((PhotoEditLayer) getParent()).isToolbarVisible()) {
                    ((PhotoEditLayer) getParent()).setFaceToolsShown(true);
                }
            }
        }
    }

    private void applyCachedFilter(int mapKey, LiveFilterUtil.FilterInfo info) {

        // Same flow as applyItemFilter, except that there is no registry range check, only a
        // non-null FilterInfo. The preview is sized to the image rect rather than the view, and
        // rendering goes through the live-filter path.
        if (info != null) {

            if (mapKey == 10) {
                // the "none" item clears the preview
                final PhotoEditLayer editLayer = (PhotoEditLayer) getParent();
                editor.requestClear();

                if (editLayer.isToolbarVisible()) {
                    editLayer.setFaceToolsShown(false);
                }
            } else {

                if (slider != null) {
                    lastPosition = editor.acquireSpareLayer(currentStrength());

                    float currentStrength = strengthByItem.get(currentItemId) != null ? strengthByItem.get(currentItemId) : 100.0f;
                    slider.setValue(currentStrength, false);
                }

                showPreviewSlider();

                filterPreview = new FilterEffect(mContext, info,
                        new Rect(0, 0, editor.imageRect.width(), editor.imageRect.height()));

                editor.applyLiveFilterAsync(info);

                if (autoShow && !((PhotoEditLayer) getParent()).isToolbarVisible()) {
                    ((PhotoEditLayer) getParent()).setFaceToolsShown(true);
                }
            }
        }
    }

    /**
     * The preference is marked as seen on the calling thread right after the popup is posted, not
     * when it actually appears. The popup's y is measured up from the preview bottom, 10 units
     * above the selector's top.
     */
    private void showFavoriteGuide() {
        if (!AppPreferences.getInstance().isFavoriteFilterGuideShown(mContext)) {
            ((Activity) mContext).runOnUiThread(() -> {
                dismissFavoriteGuide();

                float y = RenderView.previewHeight - (filterSelector.getY() - 10);

                favoritePopup = new GuidePopup((Activity) mContext, R.layout.favorite_filter_guide_popup);
                favoritePopup.showAtGravity(renderView, R.string.edit_filter_favorites_tooltip,
                        (int) (100 / RenderView.screenScale),
                        (int) (y / RenderView.screenScale), Gravity.BOTTOM | Gravity.LEFT);
            });

            AppPreferences.getInstance().markFavoriteFilterGuideSeen(mContext);
        }
    }

    /**
     * The reference is cleared only when the popup was showing; a popup that is no longer showing
     * keeps its reference until replaced.
     */
    private void dismissFavoriteGuide() {
        if (favoritePopup != null && favoritePopup.isShowing()) {
            favoritePopup.dismiss();
            favoritePopup = null;
        }
    }

    @Override
    public final void onShown(GL10 gl) {
        super.onShown(gl);

        showFavoriteGuide();
    }

    @Override
    public final void onHidden(GL10 gl) {
        // After hiding, the selector's items are drawn once more with the GL context and any
        // preview layer is cleared.
        super.onHidden(gl);

        filterSelector.drawItems(gl);
        editor.requestClear();
    }
}
