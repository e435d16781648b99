/*
 * Shows a slider panel over the shared image editor that previews a brightness change in either
 * direction and commits it. Showing the panel lays it out once, shrinks the editor's display rect
 * above the slider and confirm bar, starts an async render of the two preview layers and centres
 * the slider on 0 within -100 to 100. A slider move sends positive values to layer 0 and the
 * magnitude of negative values to layer 1, so at most one layer is ever non-zero. Confirm blends
 * whichever layer is active, records a snapshot and hides the panel, while cancel only hides it.
 */
package com.weldedex.zalremex.render.editor.c;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import javax.microedition.khronos.opengles.GL10;

public final class Brightness extends ProductEditorPanel {

    private ImageEditView editorView;
    /**
     * Signed slider position from -100 to 100; its sign picks the layer at confirm time as well as
     * on each move.
     */
    private float sliderValue = 0;
    /**
     * Makes initMenu run its layout only on the first show.
     */
    private boolean setupDone = false;

    public Brightness(Context context, RenderView view, ImageEditView imageEditView) {
        super(context, view, ProductEditorPanel.PanelMode.SLIDER);
        this.editorView = imageEditView;
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {}

    private void initMenu() {
        if (this.setupDone)
            return;

        this.setupDone = true;

        // Sizes the panel to the static preview dimensions, which the slider layout below derives
        // from.
        setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);

        // For a 1280-high panel and a panelHeight of 200, the y argument is 1280 - 80 - 200 + 40 =
        // 1040.
        this.getSlider().setLayout(this.getWidth() / 2.0f,
                this.getHeight() - 80.0f - ConfirmDialog.panelHeight + 40.0f,
                this.getWidth(), 80.0f, this.getWidth() / 2.0f, 40.0f);
        this.getSlider().setMargins(this.getWidth() / 7.0f);

        this.setPageIndex(R.string.edit_menu_exposure);
    }

    @Override
    public final void onScrollChanged(float newValue) {
        this.sliderValue = newValue;

        // Zero counts as positive, so both layers end at strength 0.
        if (newValue >= 0.0f) {
            this.editorView.setLayerStrength(0, newValue / 100.0f);
            this.editorView.setLayerStrength(1, 0.0f);
        }
        else {
            // Slider -40 gives layer 0 a strength of 0 and layer 1 a strength of 0.4.
            this.editorView.setLayerStrength(0, 0.0f);
            this.editorView.setLayerStrength(1, -newValue / 100.0f);
        }
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int event_id, int value1, int value2) {
        // 903: confirm, 904: cancel
        if (event_id == 903) {
            // Uses the same sign split as onScrollChanged so the committed result matches the
            // preview; the blend must precede setVisible(false), which discards the pending edit.
            if (this.sliderValue >= 0.0f) {
                this.editorView.blendLayer(0, this.sliderValue / 100.0f);
            }
            else {
                this.editorView.blendLayer(1, -this.sliderValue / 100.0f);
            }

            this.loadSnapshot(this.editorView);

            this.setVisible(false, 0);
            Analytics.logEvent("deco_adjust_brightness_apply");
        }
        else if (event_id == 904) {
            this.setVisible(false, 0);
            Analytics.logEvent("deco_adjust_brightness_cancel");
        }

        // Every event id is reported as handled.
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView editView) {
        try {
            // An Exception or OutOfMemoryError is printed and swallowed, so confirm still hides
            // the panel.
            super.loadSnapshot(editView);

            if (this.snapshot != null) {
                // Passes the raw signed slider value, -100 to 100, without the /100 scaling used
                // for the layers.
                EditDataManager.getInstance().addSoften(this.snapshot, this.sliderValue);
            }
        }
        catch (Exception | OutOfMemoryError exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    @Override
    public final void setVisible(boolean visible, long delay) {
        if (visible) {
            // Layout must exist before the base class shows the panel and before the slider height
            // is read below.
            this.initMenu();
        }

        super.setVisible(visible, delay);

        if (visible) {
            // A 1080x1920 editor with a panelHeight of 200 and an 80-high slider gets the display
            // rect (0,0,1080,1640).
            float offsetTop = ConfirmDialog.panelHeight + this.getSlider().getHeight();
            float rectWidth = this.editorView.getWidth() - 0.0f;
            float rectHeight = this.editorView.getHeight() - (offsetTop + 0.0f + 0.0f);
            float centerX = 0.0f + rectWidth / 2;
            float centerY = 0.0f + rectHeight / 2;

            this.editorView.setDisplayRectAndRefresh(
                    centerX - rectWidth / 2, centerY - rectHeight / 2, centerX + rectWidth / 2, centerY + rectHeight / 2);

            // Starts rendering both preview layers; resetting the slider to 0 then leaves neither
            // layer visible.
            this.editorView.applyBrightContrastAsync(127, 50, -127, -50);
            this.getSlider().setRange(-100, 100);
            this.getSlider().setValue(0, true);
        }
        else {
            // Runs after both confirm and cancel, restoring the full display rect and dropping any
            // uncommitted preview.
            this.editorView.fitDisplayRect();
            this.editorView.discardEdit();
        }
    }
}
