/*
 * Holds a holder, cut and index captured at construction; each click calls holder.selectCut with
 * them, whichever view fired it.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

final class TemplateClickListener implements View.OnClickListener {
    private final CollageTemplateDialog.CutViewHolder holder;
    private final Integer cut;
    private final int index;

    TemplateClickListener(CollageTemplateDialog.CutViewHolder holder, Integer cut, int index) {
        this.holder = holder;
        this.cut = cut;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.holder.selectCut(this.cut, this.index);
    }
}
