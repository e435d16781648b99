package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

/**
 * Each click passes false to the dialog's setCleared, whichever view fired it.
 */
final class ClearClickListener implements View.OnClickListener {
    private final CollageTemplateDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.setCleared(false);
    }

    ClearClickListener(CollageTemplateDialog collageTemplateDialog) {
        this.dialog = collageTemplateDialog;
    }
}
