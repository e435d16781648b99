package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

/**
 * Each click dismisses the dialog, state loss not allowed, whichever view fired it.
 */
final class ClearClickListener implements View.OnClickListener {
    private final CollageTemplateDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    ClearClickListener(CollageTemplateDialog collageTemplateDialog) {
        this.dialog = collageTemplateDialog;
    }
}
