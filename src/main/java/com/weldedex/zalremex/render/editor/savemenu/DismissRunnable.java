/*
 * Closes the popup that owns the given adapter; the adapter's click listener posts it on a short
 * delay.
 */
package com.weldedex.zalremex.render.editor.savemenu;

final class DismissRunnable implements Runnable {
    @Override
    public final void run() {
        adapter.getPopup().dismiss();
    }

    private final SaveMenuPopup.SaveMenuAdapter adapter;

    DismissRunnable(SaveMenuPopup.SaveMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
