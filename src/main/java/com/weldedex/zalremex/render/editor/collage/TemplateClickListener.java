package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

/**
 * Fixes one cut and its index at construction, so a click always reports that pair to the holder
 * and ignores the clicked view.
 */
final class TemplateClickListener implements View.OnClickListener {
    private final CollageTemplateDialog.CutViewHolder holder;
    private final Integer cut;
    private final int index;

    TemplateClickListener(CollageTemplateDialog.CutViewHolder cutViewHolder, Integer num, int i) {
        this.holder = cutViewHolder;
        this.cut = num;
        this.index = i;
    }

    @Override
    public final void onClick(View paramView) {
        this.holder.selectCut(this.cut, this.index);
    }
}
