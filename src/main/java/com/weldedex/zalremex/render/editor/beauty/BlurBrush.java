/*
 * Brush tool whose strokes run SafeImageProcessing.restoreRedEyeAt on the shared edit buffer,
 * using that one bitmap as both source and destination.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.graphics.Bitmap;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class BlurBrush extends HistoryBrushTool {
    public BlurBrush(ImageEditView editorView, RenderView view) {
        super(editorView, view);
    }

    @Override
    protected final int getDefaultSize() {
        // Lowers the inherited minimum stroke square to 8 pixels, but applyStroke still hands
        // applyBrush a size of at least 15.
        return 8;
    }

    @Override
    protected final void applyBrush(Bitmap dst, int x, int y, int size) {
        SafeImageProcessing.restoreRedEyeAt(dst, dst, dst.getWidth(), dst.getHeight(), x, y, size);
    }
}
