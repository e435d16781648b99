package com.weldedex.zalremex.render.editor;

final class AnimateRunnable implements Runnable {
    private final ImageEditView view;
    private final float amount;
    private final float threshold;
    private final int iterations;

    /**
     * Fixed sharpen parameters: amount 5, threshold 0.5, one iteration.
     */
    AnimateRunnable(ImageEditView view) {
        this.view = view;
        this.amount = 5.0F;
        this.threshold = 0.5F;
        this.iterations = 1;
    }

    @Override
    public final void run() {
        view.applySharpen(amount, threshold, iterations);
    }
}
