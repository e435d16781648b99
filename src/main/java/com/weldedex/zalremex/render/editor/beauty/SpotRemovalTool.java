/*
 * Spot-removal retouch tool built on BaseEditTool: it supplies the title string, a
 * SpotRemovalBrush as the brush tool and the analytics event names. On apply, if any stroke can be
 * undone, it blends the editor's layer, then takes a snapshot and records it with the tool's
 * strokes and the full image bounds in EditDataManager.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;
import android.graphics.Rect;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.xui.R;

/**
 * 얼굴 수정 계열 기능
 * 
 */
public final class SpotRemovalTool extends BaseEditTool {

    public SpotRemovalTool(Context context, RenderView sceneRoot, ImageEditView editorView) {
        super(context, sceneRoot, editorView);
    }

    @Override
    protected final int getTitleId() {
        return R.string.edit_beauty_spotremoval;
    }

    @Override
    protected final HistoryBrushTool createHandler() {
        return new SpotRemovalBrush(editorView, getRenderView());
    }

    @Override
    protected final void onActiveChanged(boolean active) {
    }
    
    @Override
    protected final void onApply() {
        // The undo toggle is enabled only while history reports current > 0, so applying with no
        // strokes changes nothing.
        if (undoPanel.leftToggle.isEnabled()) {
            // Blending happens before loadSnapshot, which then reads from the editor view.
            editorView.blendLayer(0, 1.0f);
            loadSnapshot(editorView);
        }
    }
    
    @Override
    public final void loadSnapshot(ImageEditView editorView) {
        // Exceptions and OutOfMemoryError are printed and swallowed, so propagateEvent still
        // discards the edit and hides the panel.
        try {
            super.loadSnapshot(editorView);
            if(snapshot != null && editorView != null) {
                // The sticker rect spans the image size from the origin, taken from imageRect's
                // width and height rather than its position.
                EditDataManager.getInstance().addSticker(snapshot,  editHandler.getStrokes(), new Rect(0, 0, editorView.imageRect.width(), editorView.imageRect.height()));
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
    
    @Override
    protected final void onApplyTracked() {
        // Sent after the panel is hidden on apply; the cancel path sends its own event below.
        Analytics.logEvent("deco_beauty_concealer_apply");
    }
    
    @Override
    protected final void onCancelTracked() {
        Analytics.logEvent("deco_beauty_concealer_cancel");
    }
    
}
