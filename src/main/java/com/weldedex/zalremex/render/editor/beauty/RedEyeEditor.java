/*
 * Runs the red-eye tool on top of a blur brush history handler. The first time the tool becomes
 * active, it shows a one-off guide tooltip on the UI thread and records in preferences that the
 * guide was seen. Applying blends the edited layer in at full strength only when undo is
 * available, then takes a snapshot and registers it, with the brush strokes and image bounds, as a
 * new edit frame.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.watermark.GuidePopup;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class RedEyeEditor extends BaseEditTool {

    /**
     * Null unless a guide tooltip has been created, and reset to null once it is dismissed.
     */
    private GuidePopup tooltip;

    public RedEyeEditor(Context context, RenderView renderView, ImageEditView editorView) {
        super(context, renderView, editorView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The tooltip is dismissed on pause as well, so it does not stay up while the screen is
        // paused.
        dismissTooltip();
    }

    @Override
    protected final int getTitleId() {
        return R.string.edit_menu_redeye;
    }

    @Override
    protected final HistoryBrushTool createHandler() {
        return new BlurBrush(editorView, getRenderView());
    }

    @Override
    protected final void onActiveChanged(boolean isActive) {
        if (isActive) {
            showRedEyeTooltip();
        } else {
            dismissTooltip();
        }
    }

    @Override
    protected final void onApplyTracked() {
        Analytics.logEvent("deco_beauty_redeye_apply");
    }

    @Override
    protected final void onCancelTracked() {
        Analytics.logEvent("deco_beauty_redeye_cancel");
    }

    private void showRedEyeTooltip() {
        // The preference flag is set right after the tooltip is posted, so the guide appears at
        // most once per saved preference.
        if (!AppPreferences.getInstance().isRedeyeGuideShown(mContext)) {
            ((Activity) mContext).runOnUiThread(() -> {
                // Any earlier tooltip is closed before a new one replaces the reference.
                dismissTooltip();

                float xPos = confirmBar.getWidth() / 2f;
                // The anchor is measured up from the bottom of the preview, starting at half the
                // confirm bar's height above its y.
                float yPos = RenderView.previewHeight - (confirmBar.getY() - confirmBar.getHeight()/ 2.0f);
                int bottomMargin = ((FrameLayout.LayoutParams) renderView.getLayoutParams()).bottomMargin;
                tooltip = new GuidePopup((Activity) mContext, R.layout.tooltip_util_bubble_simple_text);
                // Converts render coordinates to view pixels by dividing by screenScale, then adds
                // the render view's bottom margin.
                tooltip.showAtGravity(renderView, R.string.edit_redeye_toast, (int) (xPos / RenderView.screenScale), (int) (yPos / RenderView.screenScale) + bottomMargin, Gravity.BOTTOM | Gravity.LEFT);
            });
            AppPreferences.getInstance().setRedeyeGuideShown(mContext, true);
        }
    }

    @Override
    protected final void onApply() {
        // An enabled left undo toggle means strokes exist, so nothing is blended or snapshotted
        // for an empty edit.
        if (undoPanel.leftToggle.isEnabled()) {
            editorView.blendLayer(0, 1.0f);
            loadSnapshot(editorView);
        }
    }

    @Override
    public final void loadSnapshot(ImageEditView imageEditView) {
        // Both exceptions and OutOfMemoryError are caught and printed, so a failed snapshot or
        // frame registration never reaches the caller.
        try {
            super.loadSnapshot(imageEditView);
            // A frame is only added when the superclass produced a snapshot and a view was given,
            // and its bounds are the image size placed at the origin.
            if (snapshot != null && imageEditView != null) {
                EditDataManager.getInstance().addFrame(snapshot, editHandler.getStrokes(),
                        new Rect(0, 0, imageEditView.imageRect.width(), imageEditView.imageRect.height()));
            }
        } catch (Exception | OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void dismissTooltip() {
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
            tooltip = null;
        }
    }
}
