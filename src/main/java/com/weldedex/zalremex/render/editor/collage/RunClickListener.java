/*
 * Each click calls toggleChooser on the dialog passed at construction, whichever view fired it.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

final class RunClickListener implements View.OnClickListener {
    private final CollageTemplateDialog dialog;

    RunClickListener(CollageTemplateDialog collageTemplateDialog) {
        this.dialog = collageTemplateDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.toggleChooser();
    }
}
