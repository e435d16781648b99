/*
 * Brush tool whose strokes run SafeImageProcessing.procSpotRemoval in place on the edit buffer,
 * keeping the inherited 15-pixel minimum size.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.graphics.Bitmap;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class SpotRemovalBrush extends HistoryBrushTool {
    public SpotRemovalBrush(ImageEditView editorView, RenderView view) {
        super(editorView, view);
    }

    @Override
    protected final void applyBrush(Bitmap dst, int x, int y, int size) {
        // The buffer is passed once, with its own width and height, so the operation writes back
        // into it.
        SafeImageProcessing.procSpotRemoval(dst, dst.getWidth(), dst.getHeight(), x, y, size, 2);
    }
}
