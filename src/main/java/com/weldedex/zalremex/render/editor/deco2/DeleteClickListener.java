/*
 * Forwards a delete tap on an ExpiredItemDialog to PromotionPanel.onDeleteConfirmed, along with
 * the expired set and the dialog it came from, so the panel can start deletion and dismiss that
 * dialog.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.view.View;

import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;

final class DeleteClickListener implements View.OnClickListener {
    private final PromotionPanel panel;
    private final SetItemInfo setInfo;
    private final ExpiredItemDialog dialog;

    DeleteClickListener(PromotionPanel panel, SetItemInfo setInfo, ExpiredItemDialog dialog) {
        this.panel = panel;
        this.setInfo = setInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The view argument is ignored; everything needed was bound when showExtendDialog built
        // the listener.
        panel.onDeleteConfirmed(setInfo, dialog);
    }
}
