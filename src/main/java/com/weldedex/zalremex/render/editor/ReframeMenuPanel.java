/*
 * Declares the reframe menu in two fixed forms and passes the chosen one with -1 to
 * ProductEditorPanel.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.xui.R;

public final class ReframeMenuPanel extends ProductEditorPanel {

    private static final EditorItem2[] FULL_ITEMS = {
            new EditorItem2(196, R.string.edit_menu_collage, 140, 140),
            new EditorItem2(400, R.string.edit_menu_instafit, 315, 315),
            new EditorItem2(410, R.string.edit_menu_mirror, 330, 330),
            new EditorItem2(185, R.string.edit_menu_rotate, 146, 146),
            new EditorItem2(184, R.string.edit_menu_crop, 145, 145),
            new EditorItem2(190, R.string.edit_menu_straignten, 149, 149)
    };

    private static final EditorItem2[] CROP_ITEMS = {
            new EditorItem2(184, R.string.edit_menu_crop, 145, 145),
            new EditorItem2(190, R.string.edit_menu_straignten, 149, 149)
    };

    public ReframeMenuPanel(Context context, RenderView parent, boolean cropOnly) {
        // cropOnly picks the two-item table with crop and straighten, otherwise all six; the two
        // shared entries are identical in both tables.
        super(context, parent, cropOnly ? CROP_ITEMS : FULL_ITEMS, -1);
    }
}
