/*
 * Calls ImageEditView.applyBlurAsync with a fixed 0.8 when run.
 */
package com.weldedex.zalremex.render.editor;

final class ScaleRunnable implements Runnable {
    private final ImageEditView view;
    private final float opacity;

    ScaleRunnable(ImageEditView view) {
        this.view = view;
        this.opacity = 0.8F;
    }

    @Override
    public final void run() {
        view.applyBlurAsync(opacity);
    }
}
