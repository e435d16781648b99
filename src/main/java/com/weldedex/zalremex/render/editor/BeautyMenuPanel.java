/*
 * Declares the beauty tool menu as a fixed table of eleven items, each pairing an item id with a
 * string resource and two equal numbers, and passes it with -1 to the ProductEditorPanel
 * constructor.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.xui.R;

public final class BeautyMenuPanel extends ProductEditorPanel {

    /**
     * Array order is the order passed on; ids are not sorted, so 215 comes first and 213 last.
     */
    private static final EditorItem2[] ITEMS = {
            new EditorItem2(215, R.string.edit_beauty_body, 345, 345),
            new EditorItem2(203, R.string.edit_beauty_bigeye, 170, 170),
            new EditorItem2(206, R.string.edit_beauty_smile, 171, 171),
            new EditorItem2(205, R.string.edit_beauty_slimface, 172, 172),
            new EditorItem2(209, R.string.edit_beauty_touch, 176, 176),
            new EditorItem2(212, R.string.edit_beauty_spotremoval, 169, 169),
            new EditorItem2(200, R.string.edit_beauty_brighten, 173, 173),
            new EditorItem2(201, R.string.edit_beauty_cleanskin, 174, 174),
            new EditorItem2(210, R.string.edit_beauty_hair, 177, 177),
            new EditorItem2(211, R.string.edit_beauty_makeup, 178, 178),
            new EditorItem2(213, R.string.edit_menu_redeye, 338, 338)
    };

    public BeautyMenuPanel(Context context, RenderView parent) {
        super(context, parent, ITEMS, -1);
    }
}
