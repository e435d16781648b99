/*
 * Declares the basic edit menu as six fixed items, each an id, a string resource and two equal
 * numbers, passed with -1 to ProductEditorPanel.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.xui.R;

public final class EditMenuPanel extends ProductEditorPanel {

    private static final EditorItem2[] ITEMS = {
            new EditorItem2(500, R.string.edit_menu_scenemode, 141, 141),
            new EditorItem2(182, R.string.edit_menu_level, 142, 142),
            new EditorItem2(186, R.string.edit_menu_exposure, 143, 143),
            new EditorItem2(187, R.string.edit_menu_contrast, 144, 144),
            new EditorItem2(188, R.string.edit_menu_saturation, 147, 147),
            new EditorItem2(189, R.string.edit_menu_sharpen, 148, 148)
    };

    public EditMenuPanel(Context context, RenderView parent) {
        super(context, parent, ITEMS, -1);
    }
}
