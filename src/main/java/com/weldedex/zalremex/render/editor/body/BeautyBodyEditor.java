/*
 * Runs the body-reshaping panel: four tools (stretch, slim, hip, leg) share one MeshWarp that
 * warps the photo shown in the ImageEditView. Carousel events 216 to 219 switch to a tool's SELECT
 * mode, where its handles are shown and bodyWarper.save() is called. Event 2003 goes to nextStep,
 * which feeds the handle points into the warp and moves to the adjust mode. In that mode, slider
 * drags reach onScrollChanged, which passes value/100 to bodyWarper.interpolate. Event 903 commits
 * the mesh to the editor and event 904 cancels it. setVisible(true) must run before any setMode
 * because initViews creates the slider, carousel and chrome that setMode touches; mode and
 * activeTool are shared with drawSelf under the object's lock.
 */
package com.weldedex.zalremex.render.editor.body;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.render.DirectionalEffect;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.ValueSlider;
import com.weldedex.zalremex.render.editor.carousel.CarouselAdapter;
import com.weldedex.zalremex.render.editor.carousel.CarouselView;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class BeautyBodyEditor extends ProductEditorPanel {
    /**
     * The photo view being edited; this panel drives its display rect, its touch flags and its
     * mesh stretch.
     */
    private ImageEditView editorView;
    /**
     * Each tool has a *_SELECT step, where handles are placed with the bottom button and tooltip
     * shown, and an adjust step with the slider; MODE_MENU shows only the carousel, and MODE_EXIT
     * is set on hide and handled by the default branch of setMode.
     */
    enum BodyMode {
        MODE_MENU,
        MODE_EXIT,
        MODE_STRETCH_SELECT,
        MODE_STRETCH,
        MODE_SLIM_SELECT,
        MODE_SLIM,
        MODE_HIP_SELECT,
        MODE_HIP,
        MODE_LEG_SELECT,
        MODE_LEG
    }
    /**
     * Null until the first setMode, so the first setMode(MODE_MENU) always passes the change
     * check.
     */
    BodyMode mode;
    private BodySlider slider;
    private CarouselView toolCarousel;
    private ToolMenuAdapter menuAdapter;
    private BottomUpButton bottomButton;
    private TooltipView tooltip;
    /**
     * Last slider value taken from a user drag, reset to the slider's value by resetSlider.
     */
    private float sliderValue;
    /**
     * Shared mesh warp, created lazily when shown and released and nulled in onHidden; every tool
     * gets the current instance through setCurve.
     */
    private MeshWarp bodyWarper;
    /**
     * Set only in the four SELECT modes, because setMode nulls it first and only SELECT cases
     * assign it; null in menu, exit and adjust modes.
     */
    private BaseEditTool activeTool;
    private BaseEditTool[] tools;
    /**
     * Fixed slots in tools: the constructor fills them and each SELECT mode picks its tool through
     * them.
     */
    private int stretchIndex = 0;
    private int slimIndex = 1;
    private int hipIndex = 2;
    private int legIndex = 3;
    /**
     * True only after applyEdits commits a mesh; cleared on each show and passed to
     * bodyWarper.draw.
     */
    private boolean applied;
    /**
     * Makes the child creation in initViews happen once per panel.
     */
    private boolean initialized;
    /**
     * Each flag is set by a slider drag in the matching adjust mode and cleared on each show;
     * hasEdits and logApplied read them.
     */
    boolean stretched;
    boolean slimmed;
    boolean hipped;
    boolean legged;

    /**
     * Builds the four tools in the slot order of the index fields; no views exist yet, as
     * initViews creates them on the first show.
     */
    public BeautyBodyEditor(Context context, RenderView renderView, ImageEditView imageEditView) {
        super(context, renderView, PanelMode.CUSTOM);
        editorView = imageEditView;
        tools = new BaseEditTool[4];
        tools[stretchIndex] = new SliderTool(editorView);
        tools[slimIndex] = new HipSlimTool(editorView, HipSlimTool.Mode.MODE_SLIM);
        tools[hipIndex] = new HipSlimTool(editorView, HipSlimTool.Mode.MODE_HIP);
        tools[legIndex] = new ContourTool(editorView);
    }

    /**
     * Carousel entry; its id uses the same numbers 216 to 219 that propagateEvent handles and that
     * setMode passes to setSelectedId.
     */
    public final class MenuItem2 {
        public int id;
        public int iconNormal;
        public int iconTapped;
        public String mTitle;

        public MenuItem2(int id, int iconNormal, int iconTapped, String mTitle) {
            this.id = id;
            this.iconNormal = iconNormal;
            this.iconTapped = iconTapped;
            this.mTitle = mTitle;
        }
    }

    /**
     * Supplies the four tool entries; getCount returns 0 until prepareItems has filled items.
     */
    public final class ToolMenuAdapter extends CarouselAdapter {
        private Context mContext;
        private MenuItem2[] items;
        private boolean firstTime;

        public ToolMenuAdapter(Context context) {
            this.mContext = context;
            initStyle();
            firstTime = true;
        }

        /**
         * Fixed carousel geometry; edgePadding 130 is also the carousel height that initViews uses
         * when placing it above the confirm panel.
         */
        private void initStyle() {
            this.metrics = new CarouselAdapter.Metrics();
            this.metrics.edgePadding = 130;
            this.metrics.verticalOffset = 0;
            this.metrics.startOffset = this.metrics.endOffset = 12.5f;
            this.metrics.itemGap = 35f;
            this.metrics.itemWidth = 60f;
            this.metrics.minOffset = 88f;
            this.metrics.fadeStart = this.metrics.fadeEnd = this.metrics.fadeAmount = 0.13725491f;
        }

        /**
         * Returns true on the first call only, so the carousel rebuilds its items once per
         * adapter.
         */
        @Override
        public final boolean needsRefresh() {
            if (this.firstTime) {
                this.firstTime = false;
                return true;
            }
            return false;
        }

        /**
         * Wraps the entry in a LabelItem sized from the metrics and keeps the MenuItem2 as
         * userData; index must be below getCount.
         */
        @Override
        public final SceneNode getItem(int index) {
            MenuItem2 item = items[index];
            LabelItem labelItem = new LabelItem(this.mContext, item.id, getMetrics().itemWidth, getMetrics().minOffset);
            labelItem.userData = item;
            return labelItem;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public final void prepareItems() {
            // Builds the entries at this point rather than in the constructor, reading titles
            // through the outer panel's context.
            items = new MenuItem2[] {
                    new MenuItem2(216, R.raw.ic_body_stretch_nor,
                            R.raw.ic_body_stretch_tap, BeautyBodyEditor.this.mContext.getString(R.string.edit_beauty_body_stretch)),
                    new MenuItem2(217, R.raw.ic_body_slim_nor,
                            R.raw.ic_body_slim_tap, BeautyBodyEditor.this.mContext.getString(R.string.edit_beauty_body_slim)),
                    new MenuItem2(218, R.raw.ic_body_hip_nor,
                            R.raw.ic_body_hip_tap, BeautyBodyEditor.this.mContext.getString(R.string.edit_beauty_body_hip)),
                    new MenuItem2(219, R.raw.ic_body_leg_nor,
                            R.raw.ic_body_leg_tap, BeautyBodyEditor.this.mContext.getString(R.string.edit_beauty_body_legs))
            };
        }
    }

    /**
     * Marks real user drags, because onScrollChanged ignores values until sliderDragged is set, so
     * programmatic value changes from resetSlider do not move the mesh.
     */
    public final class BodySlider extends ValueSlider {
        boolean sliderDragged;

        public BodySlider(Context context, Sprite sprite) {
            super(context, sprite);
        }

        @Override
        public final void dragThumb(float dx, float dy) {
            // Set before the super call so that a scroll change raised from within super.dragThumb
            // already passes the check in onScrollChanged.
            sliderDragged = true;
            super.dragThumb(dx, dy);
            // Remember which adjustments the user actually touched
            switch (mode) {
                case MODE_STRETCH: {
                    stretched = true;
                    break;
                }
                case MODE_SLIM: {
                    slimmed = true;
                    break;
                }
                case MODE_HIP: {
                    hipped = true;
                    break;
                }
                case MODE_LEG: {
                    legged = true;
                    break;
                }
            }
        }

        /**
         * Every show or hide clears the drag flag, so after a mode switch the mesh only moves
         * again once the user drags.
         */
        @Override
        public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
            sliderDragged = false;
            super.setVisibilityAnimated(visibility, immediate);
        }
    }

    /**
     * Dark bar across the parent's width that carries one tooltip sprite and slides up from below
     * the panel.
     */
    public final class TooltipView extends SceneNode {
        private Sprite[] tooltipSprites;
        private float lastTarget;
        private int tooltipResId;

        public TooltipView(Context context) {
            super(context);
            tooltipSprites = null;
        }

        @Override
        public final void drawSelf(GL10 gl, float alpha) {
            if (getVisibility() == Visibility.VISIBLE) {
                // Boosting alpha while visible makes the bar fully opaque before the fade ends:
                // alpha 0.85 gives 1.02, which is clamped to 1.
                alpha *= 1.2f;
                if (alpha > 1) {
                    alpha = 1;
                }
            }
            // Slide in from below the bottom edge as alpha approaches 1
            lastTarget = (float)(-(Math.sin((1f - alpha) * Math.PI / 2) * (getHeight() + 90f)));
            // Eases one third of the remaining gap per frame: from -165 toward 0 the first step
            // reaches -110.
            offsetY += (lastTarget - offsetY) / 3f;
            float side = getAbsoluteX();
            float top = getAbsoluteY();
            renderView.fillRect(parent.getAbsoluteX(), top - getHeight() / 2f, parent.getWidth(), getHeight() + 1, 0x0D / 255f, 0x0D / 255f, 0x0D / 255f, alpha);
            // The sprite is fetched lazily and retried on every frame while the cache has none,
            // since setTooltip clears it.
            if (tooltipSprites == null || tooltipSprites[0] == null) {
                tooltipSprites = RenderView.PrimarySpriteCache.get(tooltipResId);
            }
            if (tooltipSprites != null && tooltipSprites[0] != null) {
                tooltipSprites[0].drawAt(side, top - 3, 1f);
            }
        }

        /**
         * Dropping the cached sprites makes the next draw load the new resource.
         */
        public final void setTooltip(int id) {
            tooltipResId = id;
            tooltipSprites = null;
        }

        @Override
        public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == Visibility.VISIBLE) {
                // On show, the offset jumps to the fully hidden position so the bar slides in from
                // below instead of from where it last was.
                lastTarget = -(getHeight() + 90f);
                offsetY = lastTarget;
            }
        }
    }

    /**
     * Confirm button that uses the OK sprites with a vertical bottom-up effect; the tool listeners
     * in initViews switch it between DISABLED and NORMAL.
     */
    public final class BottomUpButton extends DirectionalEffect {
        public BottomUpButton(Context context, float x, float y) {
            super(context, x, y, RenderView.SPRITE.get(SR.btn_manual_ok_nor), RenderView.SPRITE.get(SR.btn_manual_ok_tap), Direction.VERTICAL_BOTTOM_UP);
        }

        @Override
        public final void applyOffset(GL10 gl, float alpha) {
            float side = getAbsoluteX();
            float top = getAbsoluteY();
            // When enabled, the second texture is drawn shifted by textureOffsetY. When disabled, the
            // first texture is drawn at half alpha with no shift.
            if (isEnabled()) {
                if (textures[1] != null) {
                    textures[1].drawAt(side, top + textureOffsetY, alpha);
                }
            } else {
                alpha *= 0.5f;
                if (textures[0] != null) {
                    textures[0].drawAt(side, top, alpha);
                }
            }
        }
    }

    /**
     * Drawing nothing from this hook leaves drawSelf, which draws the mesh and the active tool, as
     * the panel's own rendering.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    /**
     * Creates the children once after sizing the panel to the preview, since every child position
     * derives from getWidth and getHeight; the carousel is reset and placed again on every show.
     */
    private void initViews() {
        if (!initialized) {
            initialized = true;
            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            // Slider centre y: it sits 40 above the 130 high carousel strip that rests on the
            // confirm panel, and with its 40 anchor its 80 height fills that gap.
            float f = (getHeight() - ConfirmDialog.panelHeight - 130 - 40);
            slider = new BodySlider(mContext, RenderView.SPRITE.get(SR.zoom_slider_thumb));
            slider.setLayout(getWidth() / 2f, f, getWidth(), 80, getWidth() / 2f, 40);
            slider.setMargins(getWidth() / 7f);
            slider.valueListener = this;
            addChildOrHide(slider, false);
            menuAdapter = new ToolMenuAdapter(mContext);
            toolCarousel = new CarouselView(mContext, menuAdapter);
            addChildOrHide(toolCarousel, false);
            bottomButton = new BottomUpButton(mContext, getWidth() / 2f, getHeight() - 130);
            addChildOrHide(bottomButton, false);
            // Each tool can enable or disable the confirm button, which decides whether event 2003
            // can advance to the adjust step.
            for (BaseEditTool tool : tools) {
                tool.setListener(new BaseEditTool.StateListener() {
                    @Override
                    public final void onStateChanged(boolean disable) {
                        bottomButton.setState(disable ? TouchButton.ButtonState.DISABLED : TouchButton.ButtonState.NORMAL);
                    }
                });
            }
            tooltip = new TooltipView(mContext);
            // With a 37 anchor, the 75 high tooltip bar is centred so its bottom meets the panel's
            // bottom edge.
            tooltip.setLayout(getWidth() / 2f, getHeight() - 75 + 37, getWidth(), 75, getWidth() / 2f, 37);
            addChildOrHide(tooltip, false);
        }
        toolCarousel.reset();
        // Places the carousel edgePadding (130) high, directly above the confirm panel, spanning
        // the preview width.
        float f = RenderView.previewHeight - ConfirmDialog.panelHeight - menuAdapter.getMetrics().edgePadding;
        toolCarousel.setLayout(0, f, RenderView.previewWidth, menuAdapter.getMetrics().edgePadding, 0, 0);
    }

    /**
     * Drops values until a real drag; dividing by 100 turns the stretch range of -100 to 100 into
     * -1 to 1 and the other tools' range of 0 to 100 into 0 to 1.
     */
    @Override
    public final void onScrollChanged(float newScroll) {
        if (!slider.sliderDragged) {
            return;
        }
        sliderValue = newScroll;
        if (bodyWarper != null) {
            bodyWarper.interpolate(sliderValue / 100f);
        }
    }

    /**
     * Returns true for every event, including codes not listed, so nothing propagates past this
     * panel.
     */
    @Override
    public final boolean propagateEvent(SceneNode node, int event, int arg1, int arg2) {
        switch (event) {
            case 216: {
                setMode(BodyMode.MODE_STRETCH_SELECT);
                break;
            }
            case 217: {
                setMode(BodyMode.MODE_SLIM_SELECT);
                break;
            }
            case 218: {
                setMode(BodyMode.MODE_HIP_SELECT);
                break;
            }
            case 219: {
                setMode(BodyMode.MODE_LEG_SELECT);
                break;
            }
            case 903: {
                applyEdits();
                break;
            }
            case 904: {
                Analytics.logEvent("deco_beauty_body_cancel");
                // The confirm dialog appears only if some slider was dragged since the panel was
                // shown; otherwise cancel is immediate.
                if (hasEdits()) {
                    confirmCancel();
                } else {
                    onCancel();
                }
                break;
            }
            // Has an effect only in a SELECT mode; nextStep ignores all others.
            case 2003: {
                nextStep();
                break;
            }
        }
        return true;
    }

    /**
     * Hides the loading indicator, then asks the user; Yes runs onCancel through
     * CancelClickListener, and No leaves the panel as it is.
     */
    private void confirmCancel() {
        getRenderView().showLoading(false, null, 0L);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
        builder.setTitle(R.string.alert)
                .setMessage(R.string.edit_cancel_confirm)
                .setPositiveButton(R.string.confirm_yes, new CancelClickListener(this))
                .setNegativeButton(R.string.confirm_no, null);
        builder.create().show();
    }

    /**
     * Package-private so CancelClickListener can call it; clears any mesh stretch on the editor
     * after hiding.
     */
    final void onCancel() {
        setVisible(false, 0);
        editorView.applyMeshStretch(false, null, 0, 0);
    }

    /**
     * Always logs the apply, plus one event for each tool whose slider was dragged since the last
     * show.
     */
    private void logApplied() {
        Analytics.logEvent("deco_beauty_body_apply");
        if (stretched) {
            Analytics.logEvent("deco_beauty_body_stretch");
        }
        if (slimmed) {
            Analytics.logEvent("deco_beauty_body_slim");
        }
        if (hipped) {
            Analytics.logEvent("deco_beauty_body_hip");
        }
        if (legged) {
            Analytics.logEvent("deco_beauty_body_legs");
        }
    }

    /**
     * Commits the mesh only when a warp exists and some slider was dragged; otherwise it clears
     * the stretch, so applying untouched tools leaves the photo unwarped. It then hides and calls
     * discardEdit on the editor.
     */
    private void applyEdits() {
        logApplied();
        float[] coords = null;
        int width = 0;
        int height = 0;
        if (bodyWarper != null) {
            coords = bodyWarper.vertexCoords;
            width = bodyWarper.columns;
            height = bodyWarper.rows;
        }
        if (coords != null && hasEdits()) {
            editorView.applyMeshStretch(true, coords, width, height);
            applied = true;
        } else {
            editorView.applyMeshStretch(false, null, 0, 0);
        }
        setVisible(false, 0);
        editorView.discardEdit();
    }

    /**
     * Each apply helper needs activeTool, which only SELECT modes set; nextStep calls them from
     * those modes before setMode clears it.
     */
    private void applyStretch() {
        // Stretch uses only the y of its three handles.
        bodyWarper.applyFalloff(activeTool.getHandlePoint(0).y, activeTool.getHandlePoint(1).y, activeTool.getHandlePoint(2).y);
    }

    private void applySlim() {
        bodyWarper.stretch(activeTool.getHandlePoint(0), activeTool.getHandlePoint(1));
    }

    private void applyHip() {
        bodyWarper.pinch(activeTool.getHandlePoint(0), activeTool.getHandlePoint(1));
    }

    private void applyLegs() {
        // The leg tool has six handles, one bend per group of three, so the two bends are applied
        // in turn.
        bodyWarper.bend(activeTool.getHandlePoint(0), activeTool.getHandlePoint(1), activeTool.getHandlePoint(2));
        bodyWarper.bend(activeTool.getHandlePoint(3), activeTool.getHandlePoint(4), activeTool.getHandlePoint(5));
    }

    /**
     * Applies the tool's handles before switching modes, since setMode nulls activeTool.
     */
    private void nextStep() {
        switch (mode) {
            case MODE_STRETCH_SELECT: {
                applyStretch();
                setMode(BodyMode.MODE_STRETCH);
                break;
            }
            case MODE_SLIM_SELECT: {
                applySlim();
                setMode(BodyMode.MODE_SLIM);
                break;
            }
            case MODE_HIP_SELECT: {
                applyHip();
                setMode(BodyMode.MODE_HIP);
                break;
            }
            case MODE_LEG_SELECT: {
                applyLegs();
                setMode(BodyMode.MODE_LEG);
                break;
            }
        }
    }

    @Override
    public final synchronized void setVisible(boolean visible, long animationLength) {
        // Touch on the editor is turned off in both branches; MODE_MENU turns it back on after a
        // show, and the hide branch restores it.
        setPageIndex(R.string.edit_beauty_body);
        editorView.touchEnabled = false;
        if (visible) {
            // Views must exist before super.setVisible and setMode use them.
            initViews();
        }
        super.setVisible(visible, animationLength);
        if (visible) {
            applied = false;
            resetFlags();
            setPanelOffset(0, ConfirmDialog.panelHeight + 130);
            // A new warp is needed after onHidden nulled the old one, and each tool is bound to it
            // so their handles drive the same mesh.
            if (bodyWarper == null) {
                bodyWarper = new MeshWarp();
                for (BaseEditTool tool : tools) {
                    tool.setCurve(bodyWarper);
                }
            }
            // Runs on every show so the warp matches the current editor and render view.
            bodyWarper.setup(editorView, getRenderView());
            if (editorView.touchController != null) {
                editorView.touchController.enabled = false;
            }
            for (BaseEditTool tool : tools) {
                tool.layout(true);
            }
            // Entered last, after the tools are laid out, so the panel opens on the carousel.
            setMode(BodyMode.MODE_MENU);
        } else {
            editorView.invertAlpha = false;
            editorView.fitDisplayRect();
            editorView.touchEnabled = true;
            editorView.touchController.enabled = true;
            setMode(BodyMode.MODE_EXIT);
        }
    }

    private void resetFlags() {
        legged = hipped = slimmed = stretched = false;
    }

    /**
     * Does nothing if the mode is unchanged; otherwise it clears the tool and carousel selection
     * and configures the slider, carousel, display rect, touch and chrome for the new mode.
     * Example: MODE_SLIM_SELECT picks tools[1], saves the warp, hides slider and carousel, leaves
     * 185 at the bottom and shows the button and tooltip.
     */
    private void setMode(BodyMode mode) {
        synchronized(this) {
            if (this.mode != mode) {
                this.mode = mode;
                activeTool = null;
                toolCarousel.setSelectedId(-1);
                switch (mode) {
                    case MODE_MENU:
                        slider.setVisibility(Visibility.INVISIBLE);
                        setPanelVisible(Visibility.VISIBLE);
                        setPanelOffset(0, ConfirmDialog.panelHeight + (float)130);
                        editorView.touchEnabled = true;
                        setChromeVisible(false);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(true);
                        break;
                    case MODE_STRETCH_SELECT:
                        activeTool = tools[stretchIndex];
                        bodyWarper.save();
                        slider.setVisibility(Visibility.INVISIBLE);
                        setPanelVisible(Visibility.INVISIBLE);
                        setPanelOffset(0, (float)185);
                        editorView.touchEnabled = false;
                        tooltip.setTooltip(R.string.edit_beauty_body_stretch_tooltip);
                        setChromeVisible(true);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(false);
                        break;
                    case MODE_STRETCH:
                        slider.setVisibility(Visibility.VISIBLE);
                        setPanelVisible(Visibility.VISIBLE);
                        toolCarousel.setSelectedId((int)216);
                        // Stretch is the only tool whose slider reaches -100; every other tool
                        // starts at 0, and all start at value 0.
                        resetSlider((float)-100);
                        // Stretch keeps 30 at the top and 30 more at the bottom than the other
                        // adjust modes.
                        setPanelOffset((float)30, ConfirmDialog.panelHeight + (float)130 + (float)80 + (float)30);
                        editorView.touchEnabled = false;
                        setChromeVisible(false);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(true);
                        break;
                    case MODE_SLIM_SELECT:
                        activeTool = tools[slimIndex];
                        bodyWarper.save();
                        slider.setVisibility(Visibility.INVISIBLE);
                        setPanelVisible(Visibility.INVISIBLE);
                        setPanelOffset(0, (float)185);
                        editorView.touchEnabled = true;
                        tooltip.setTooltip(R.string.edit_beauty_body_slim_tooltip);
                        setChromeVisible(true);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(false);
                        break;
                    case MODE_SLIM:
                        slider.setVisibility(Visibility.VISIBLE);
                        setPanelVisible(Visibility.VISIBLE);
                        toolCarousel.setSelectedId((int)217);
                        resetSlider((float)0);
                        setPanelOffset(0, ConfirmDialog.panelHeight + (float)130 + (float)80);
                        editorView.touchEnabled = true;
                        setChromeVisible(false);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(true);
                        break;
                    case MODE_HIP_SELECT:
                        activeTool = tools[hipIndex];
                        bodyWarper.save();
                        slider.setVisibility(Visibility.INVISIBLE);
                        setPanelVisible(Visibility.INVISIBLE);
                        setPanelOffset(0, (float)185);
                        editorView.touchEnabled = true;
                        tooltip.setTooltip(R.string.edit_beauty_body_hip_tooltip);
                        setChromeVisible(true);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(false);
                        break;
                    case MODE_HIP:
                        slider.setVisibility(Visibility.VISIBLE);
                        setPanelVisible(Visibility.VISIBLE);
                        toolCarousel.setSelectedId((int)218);
                        resetSlider((float)0);
                        setPanelOffset(0, ConfirmDialog.panelHeight + (float)130 + (float)80);
                        editorView.touchEnabled = true;
                        setChromeVisible(false);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(true);
                        break;
                    case MODE_LEG_SELECT:
                        Tooltip.showTooltipOnce(mContext, 23);
                        activeTool = tools[legIndex];
                        bodyWarper.save();
                        slider.setVisibility(Visibility.INVISIBLE);
                        setPanelVisible(Visibility.INVISIBLE);
                        setPanelOffset(0, (float)185);
                        editorView.touchEnabled = true;
                        tooltip.setTooltip(R.string.edit_beauty_body_legs_tooltip);
                        setChromeVisible(true);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(false);
                        break;
                    case MODE_LEG:
                        slider.setVisibility(Visibility.VISIBLE);
                        setPanelVisible(Visibility.VISIBLE);
                        toolCarousel.setSelectedId((int)219);
                        resetSlider((float)0);
                        setPanelOffset(0, ConfirmDialog.panelHeight + (float)130 + (float)80);
                        editorView.touchEnabled = true;
                        setChromeVisible(false);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(true);
                        break;
                    // Reached only by MODE_EXIT, since every other mode has its own case.
                    default:
                        slider.setVisibility(Visibility.INVISIBLE);
                        setPanelVisible(Visibility.INVISIBLE);
                        setChromeVisible(false);
                        ((PhotoEditLayer)getParent()).setFaceToolsShown(false);
                        break;
                }
                // Lays out only the newly chosen tool; outside SELECT modes there is none.
                if (activeTool != null) {
                    activeTool.layout(false);
                }
            }
        }
    }

    /**
     * Only a show request while the carousel is already visible is skipped; hide requests always
     * pass through.
     */
    private void setPanelVisible(Visibility visible) {
        // Leave an already visible panel untouched
        boolean redundant = (toolCarousel.getVisibility() == Visibility.VISIBLE && visible == Visibility.VISIBLE);
        if (!redundant) {
            toolCarousel.setVisibility(visible);
        }
    }

    private void resetSlider(float min) {
        // The upper bound is always 100 and the value starts at 0; sliderValue copies whatever
        // value the slider keeps after setValue.
        slider.setRange(min, (float)100);
        slider.setValue((float)0, true);
        sliderValue = slider.value;
    }

    /**
     * The button and tooltip are shown and hidden together, and page.offsetAdjust is -180 while
     * they show.
     */
    private void setChromeVisible(boolean visible) {
        if (visible) {
            bottomButton.setVisibility(Visibility.VISIBLE);
            tooltip.setVisibility(Visibility.VISIBLE);
            page.offsetAdjust = -180f;
        } else {
            bottomButton.setVisibility(Visibility.INVISIBLE);
            tooltip.setVisibility(Visibility.INVISIBLE);
            page.offsetAdjust = 0f;
        }
    }

    /**
     * True once any slider was dragged, even if it was dragged back to 0.
     */
    private boolean hasEdits() {
        return stretched || slimmed || hipped || legged;
    }

    /**
     * The display rect runs from top down to the editor height minus bottom: for an editor 1920
     * high, the SELECT value 185 leaves 1735.
     */
    private void setPanelOffset(float top, float bottom) {
        float height = editorView.getHeight() - bottom;
        editorView.setDisplayRectAndRefresh(0, top, editorView.getWidth(), height);
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        if (bodyWarper != null) {
            // The mesh overlay is either fully off or at full alpha, with no partial fade,
            // depending on whether brushScale exceeds 0.9.
            float brushScale = editorView.brushScale > 0.9f ? 1 : 0;
            bodyWarper.draw(alpha * brushScale, applied, mode == BodyMode.MODE_STRETCH);
        }
        // The same lock as setMode, so the tool cannot be swapped mid-draw.
        synchronized(this) {
            if (activeTool != null) {
                activeTool.draw(renderView, alpha);
            }
        }
    }

    @Override
    public final void onShown(GL10 gl) {
        editorView.invertAlpha = true;
    }

    @Override
    public final void onHidden(GL10 gl) {
        // Frees the warp so the next show builds a fresh one.
        if (bodyWarper != null) {
            bodyWarper.release();
            bodyWarper = null;
        }
        toolCarousel.drawItems(gl);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Panel children get the event first; the active tool sees it only if none consumed it,
        // which outside SELECT modes is never.
        return super.dispatchTouchEvent(event) || (activeTool != null && activeTool.onTouchEvent(event));
    }

    /**
     * In any tool mode this returns to the menu and reports true; in MODE_MENU or MODE_EXIT it
     * only returns false.
     */
    @Override
    public final boolean isSliding() {
        if (mode != BodyMode.MODE_MENU && mode != BodyMode.MODE_EXIT) {
            setMode(BodyMode.MODE_MENU);
            return true;
        } else {
            return false;
        }
    }
}
