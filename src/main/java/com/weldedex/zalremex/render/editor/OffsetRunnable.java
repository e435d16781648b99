/*
 * Calls ImageEditView.applySaturationAsync with the fixed values 120 and -80 when run, on whatever
 * thread executes it.
 */
package com.weldedex.zalremex.render.editor;

final class OffsetRunnable implements Runnable {
    private final ImageEditView view;
    private final float positiveSaturation;
    private final float negativeSaturation;

    OffsetRunnable(ImageEditView view) {
        this.view = view;
        this.positiveSaturation = 120.0F;
        this.negativeSaturation = -80.0F;
    }

    @Override
    public final void run() {
        view.applySaturationAsync(positiveSaturation, negativeSaturation);
    }
}
