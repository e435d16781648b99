/*
 * Forwards the "more" tap on an ExpiredItemDialog to PromotionPanel.onExtendConfirmed with the
 * set's purchase record. The record may be null, in which case the panel opens the item shop
 * instead of an extension page.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.view.View;

import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;

final class ExtendClickListener implements View.OnClickListener {
    private final PromotionPanel panel;
    private final PurchaseItems items;
    private final ExpiredItemDialog dialog;

    ExtendClickListener(PromotionPanel panel, PurchaseItems items, ExpiredItemDialog dialog) {
        this.panel = panel;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The items value is passed through unchanged, null included, because onExtendConfirmed
        // decides from it which page to open.
        panel.onExtendConfirmed(items, dialog);
    }
}
