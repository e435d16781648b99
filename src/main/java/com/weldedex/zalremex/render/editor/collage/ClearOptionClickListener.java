/*
 * Each click passes false to setChooserOpen on the dialog given at construction, whichever view
 * fired it.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

final class ClearOptionClickListener implements View.OnClickListener {
    private final CollageTemplateDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.setChooserOpen(false);
    }

    ClearOptionClickListener(CollageTemplateDialog collageTemplateDialog) {
        this.dialog = collageTemplateDialog;
    }
}
