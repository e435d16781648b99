/*
 * Slider panel that previews a skin-smoothing strength on the editor's layer 0 and then either
 * commits it into the image or drops it. The first show builds the layout. Every show fits the
 * image above the slider and confirm bar, starts the editor's applyVignetteAsync work and resets
 * the slider to 0. Event 903 blends at value/100 and records that amount through
 * EditDataManager.addContrast before hiding; event 904 only hides. Hiding refits the display and
 * discards the pending edit, so the blend has to come first.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class SkinSmoothAdjust extends ProductEditorPanel {
    private ImageEditView editorView;
    /**
     * Last slider value, from 0 to 100; the editor always receives it divided by 100.
     */
    private float strength = 0.0f;
    /**
     * Set on the first show so the layout below is not rebuilt.
     */
    private boolean panelShown = false;

    public SkinSmoothAdjust(Context context, RenderView view, ImageEditView editView) {
        super(context, view, ProductEditorPanel.PanelMode.SLIDER);
        this.editorView = editView;
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    private void showPanel() {
        if (!this.panelShown) {
            this.panelShown = true;
            setLayout(0.0f, 0.0f, RenderView.previewWidth, RenderView.previewHeight, 0.0f, 0.0f);
            // The slider is 80 pixels tall and anchored at its centre, so its bottom edge rests on
            // the top of the confirm bar.
            getSlider().setLayout(getWidth() / 2.0f, getHeight() - 80.0f - ConfirmDialog.panelHeight + 40.0f, getWidth(), 80.0f, getWidth() / 2.0f, 40.0f);
            getSlider().setMargins(getWidth() / 7.0f);
            setPageIndex(R.string.edit_beauty_cleanskin);
        }
    }

    @Override
    public final void onScrollChanged(float value) {
        this.strength = value;
        // Example: a value of 60 previews layer 0 at 0.6, and layer 1 is forced to zero.
        this.editorView.setLayerStrength(0, this.strength / 100.0f);
        this.editorView.setLayerStrength(1, 0.0f);
    }

    @Override
    public final boolean propagateEvent(SceneNode obj, int type, int param1, int param2) {
        // Any event type returns true, so nothing propagates further.
        if (type == 903) {
            this.editorView.blendLayer(0, this.strength / 100.0f);
            loadSnapshot(this.editorView);
            setVisible(false, 0L);
            Analytics.logEvent("deco_beauty_spot_apply");
        } else if (type == 904) {
            setVisible(false, 0L);
            Analytics.logEvent("deco_beauty_spot_cancel");
        }
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView editView) {
        // Errors, including OutOfMemoryError, are printed and swallowed, so the strength is not
        // recorded but the panel still hides.
        try {
            super.loadSnapshot(editView);
            if (this.snapshot != null) {
                EditDataManager.getInstance().addContrast(this.snapshot, this.strength / 100.0f);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (OutOfMemoryError e2) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
        }
    }

    @Override
    public final void setVisible(boolean visible, long delay) {
        if (visible) {
            // The layout is needed before the parent shows the panel and before the slider height
            // is read.
            showPanel();
        }
        super.setVisible(visible, delay);
        if (visible) {
            // The display rect spans the full width and the height above the controls, starting at
            // (0,0). Example: 1080x1920 with a 200 bar and an 80 slider gives (0,0,1080,1640).
            float controlsHeight = ConfirmDialog.panelHeight + getSlider().getHeight();
            float displayWidth = this.editorView.getWidth() - 0.0f;
            float displayHeight = this.editorView.getHeight() - (controlsHeight + 0.0f + 0.0f);
            float cx = (displayWidth / 2.0f) + 0.0f;
            float cy = (displayHeight / 2.0f) + 0.0f;
            this.editorView.setDisplayRectAndRefresh(cx - (displayWidth / 2.0f), cy - (displayHeight / 2.0f), (displayWidth / 2.0f) + cx, (displayHeight / 2.0f) + cy);
            this.editorView.applyVignetteAsync();
            getSlider().setRange(0.0f, 100.0f);
            getSlider().setValue(0.0f, true);
            return;
        }
        // This runs after an apply as well, which is why the blend and snapshot happen before the
        // hide.
        this.editorView.fitDisplayRect();
        this.editorView.discardEdit();
    }
}
