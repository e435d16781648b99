/*
 * Declares the decoration menu as five fixed items, each an id, a string resource and two equal
 * numbers, passed with -1 to ProductEditorPanel.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.xui.R;

public final class DecoMenuPanel extends ProductEditorPanel {

    private static final EditorItem2[] ITEMS = {
            new EditorItem2(330, R.string.edit_deco_sticker, 180, 180),
            new EditorItem2(333, R.string.retouch_actionbar_title, 292, 292),
            new EditorItem2(334, R.string.meme_title, 293, 293),
            new EditorItem2(332, R.string.edit_deco_text, 182, 182),
            new EditorItem2(331, R.string.edit_deco_brush, 181, 181)
    };

    public DecoMenuPanel(Context context, RenderView parent) {
        super(context, parent, ITEMS, -1);
    }
}
