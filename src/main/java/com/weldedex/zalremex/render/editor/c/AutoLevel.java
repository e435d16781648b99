/*
 * Shows a slider panel over the shared image editor that previews an automatic levels correction
 * and commits it at a chosen strength. Showing the panel lays it out once, shrinks the editor's
 * display rect to leave room for the slider and confirm bar, starts the async auto-level render
 * and resets the slider. Each slider move sets layer 0's strength. Confirm blends layer 0 at
 * sliderValue/100, records a snapshot with EditDataManager and hides the panel, while cancel only
 * hides it. Hiding restores the full display rect and discards the pending edit.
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

public final class AutoLevel extends ProductEditorPanel {

    private ImageEditView editorView;
    /**
     * Last slider position, 0 to 100 here. Confirm and loadSnapshot read it after the slider has
     * moved, so it must follow every onScrollChanged.
     */
    private float sliderValue = 0.0f;
    /**
     * Makes initMenu run its layout only on the first show.
     */
    private boolean setupDone = false;

    public AutoLevel(Context context, RenderView view, ImageEditView imageEditView) {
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

        this.setPageIndex(R.string.edit_menu_level);
    }

    @Override
    public final void onScrollChanged(float newValue) {
        this.sliderValue = newValue;

        // Layer 1 is held at 0 so only layer 0 shows; slider 60 gives layer 0 a strength of 0.6.
        this.editorView.setLayerStrength(0, newValue / 100.0f);
        this.editorView.setLayerStrength(1, 0.0f);
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int event_id, int value1, int value2) {
        // 903: confirm, 904: cancel
        if (event_id == 903) {
            // The blend must come before setVisible(false), which discards the pending edit, and
            // the snapshot is taken from the blended result.
            this.editorView.blendLayer(0, this.sliderValue / 100.0f);
            this.loadSnapshot(this.editorView);

            this.setVisible(false, 0);
            Analytics.logEvent("deco_adjust_autolevel_apply");
        }
        else if (event_id == 904) {
            this.setVisible(false, 0);
            Analytics.logEvent("deco_adjust_autolevel_cancel");
        }

        // Every event id is reported as handled, including ids other than the two above.
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView editView) {
        try {
            // An Exception or OutOfMemoryError here is printed and swallowed, so a failed snapshot
            // still lets confirm go on to hide the panel.
            super.loadSnapshot(editView);

            if (this.snapshot != null) {
                // Records the step scaled to 0..1, for example slider 60 becomes 0.6.
                EditDataManager.getInstance().addWarmth(this.snapshot, this.sliderValue / 100.0f);
            }
        }
        catch (Exception | OutOfMemoryError oom_ex) {
            ThrowableExtension.printStackTrace(oom_ex);
        }
    }

    @Override
    public final void setVisible(boolean visible, long delay) {
        if (visible) {
            // Layout must exist before the base class shows the panel, and the slider height read
            // below depends on it.
            this.initMenu();
        }

        super.setVisible(visible, delay);

        if (visible) {
            // The display rect runs from (0,0) and loses panelHeight plus the slider height from
            // the bottom; a 1080x1920 editor with 200 and 80 gives (0,0,1080,1640).
            float offsetTop = ConfirmDialog.panelHeight + this.getSlider().getHeight();
            float rectWidth = this.editorView.getWidth() - 0.0f;
            float rectHeight = this.editorView.getHeight() - (offsetTop + 0.0f + 0.0f);
            float centerX = 0.0f + rectWidth / 2;
            float centerY = 0.0f + rectHeight / 2;

            this.editorView.setDisplayRectAndRefresh(
                    centerX - rectWidth / 2, centerY - rectHeight / 2, centerX + rectWidth / 2, centerY + rectHeight / 2);

            // Starts the preview render, then resets the slider so each opening starts at strength
            // 0 over a 0 to 100 range.
            this.editorView.applyAutoLevelAsync();
            this.getSlider().setRange(0, 100.0f);
            this.getSlider().setValue(0, true);
        }
        else {
            // Reached after both confirm and cancel; any committed blend is already applied, so
            // discarding only drops the uncommitted preview.
            this.editorView.fitDisplayRect();
            this.editorView.discardEdit();
        }
    }
}
