/*
 * Runs ImageEditView.applySharpen with fixed parameters on whatever thread executes it; build it
 * with the target view and start or post it.
 */
package com.weldedex.zalremex.render.editor;

final class AnimateRunnable implements Runnable {
    private final ImageEditView view;
    private final float radius;
    private final float strength;
    private final int iterations;

    /**
     * Fixed sharpen parameters: radius 5, strength 0.5, one iteration.
     */
    AnimateRunnable(ImageEditView view) {
        this.view = view;
        this.radius = 5.0F;
        this.strength = 0.5F;
        this.iterations = 1;
    }

    @Override
    public final void run() {
        view.applySharpen(radius, strength, iterations);
    }
}
