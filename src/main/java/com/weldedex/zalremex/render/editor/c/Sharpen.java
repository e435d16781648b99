/*
 * Shows a slider panel over the shared image editor that previews sharpening and commits it at a
 * strength from 0 to 100. Showing the panel lays it out once, shrinks the editor's display rect,
 * requests the sharpen preview and resets the slider to 0. Each slider move sets layer 0's
 * strength while holding layer 1 at 0. Confirm blends layer 0, records a snapshot with a rect
 * sized to the editor's image and hides the panel, while cancel only hides it; hiding restores the
 * display rect and discards the pending edit.
 */
package com.weldedex.zalremex.render.editor.c;

import android.content.Context;
import android.graphics.Rect;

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

public final class Sharpen extends ProductEditorPanel {
    private ImageEditView editorView;
    /**
     * Last slider position, 0 to 100, read at confirm and when recording the snapshot.
     */
    private float sliderValue = 0.0f;
    /**
     * Makes initMenu run its layout only on the first show.
     */
    private boolean setupDone = false;

    public Sharpen(Context context, RenderView view, ImageEditView imageEditView) {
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

        this.setPageIndex(R.string.edit_menu_sharpen);
    }

    @Override
    public final void onScrollChanged(float newValue) {
        this.sliderValue = newValue;

        // Slider 30 gives layer 0 a strength of 0.3; layer 1 stays at 0 so only one layer shows.
        this.editorView.setLayerStrength(0, newValue / 100.0f);
        this.editorView.setLayerStrength(1, 0.0f);
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int event_id, int value1, int value2) {
        // 903: confirm, 904: cancel
        if (event_id == 903) {

            // The blend must come before setVisible(false), which discards the pending edit; the
            // snapshot is taken afterwards from the blended image.
            this.editorView.blendLayer(0, this.sliderValue / 100.0f);
            this.loadSnapshot(this.editorView);

            this.setVisible(false, 0);
            Analytics.logEvent("deco_adjust_sharpen_apply");
        }
        else if (event_id == 904) {
            this.setVisible(false, 0);
            Analytics.logEvent("deco_adjust_sharpen_cancel");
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

            // editView is dereferenced for imageRect, hence the extra null check; the rect has the
            // image's size anchored at the origin, and strength is scaled to 0..1.
            if (this.snapshot != null && editView != null) {
                EditDataManager.getInstance().addVignette(this.snapshot, this.sliderValue / 100.0f,
                        new Rect(0, 0, editView.imageRect.width(), editView.imageRect.height()));
            }
        }
        catch (Exception | OutOfMemoryError oom_ex) {
            ThrowableExtension.printStackTrace(oom_ex);
        }
    }

    @Override public final void setVisible(boolean visible, long delay) {
        // Layout is needed before the base class shows the panel and before the content height is
        // read below.
        if (visible)
            this.initMenu();

        super.setVisible(visible, delay);

        if (visible) {
            // The bottom strip is panelHeight plus the content node's height; with 200 and 300 a
            // 1080x1920 editor gets (0,0,1080,1420).
            float offsetTop = ConfirmDialog.panelHeight + this.getContent().getHeight();
            float rectWidth = this.editorView.getWidth() - 0.0f;
            float rectHeight = this.editorView.getHeight() - (offsetTop + 0.0f + 0.0f);
            float centerX = 0.0f + rectWidth / 2;
            float centerY = 0.0f + rectHeight / 2;

            this.editorView.setDisplayRectAndRefresh(
                    centerX - rectWidth / 2, centerY - rectHeight / 2, centerX + rectWidth / 2, centerY + rectHeight / 2);

            // Requests the sharpen preview, then limits the slider to 0..100 and resets it to 0.
            this.editorView.requestSharpen();
            this.getSlider().setRange(0, 100.0f);
            this.getSlider().setValue(0, true);
        }
        else {
            // Runs after both confirm and cancel, dropping only the uncommitted preview.
            this.editorView.fitDisplayRect();
            this.editorView.discardEdit();
        }
    }

}
