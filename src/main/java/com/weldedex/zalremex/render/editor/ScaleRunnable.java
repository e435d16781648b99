package com.weldedex.zalremex.render.editor;

final class ScaleRunnable implements Runnable {
    private final ImageEditView view;
    private final float scale;

    /**
     * Always passes the fixed value 0.8 to the asynchronous blur.
     */
    ScaleRunnable(ImageEditView view) {
        this.view = view;
        this.scale = 0.8F;
    }

    @Override
    public final void run() {
        view.applyBlurAsync(scale);
    }
}
