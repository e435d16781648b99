/*
 * Declares the filter menu as six fixed items, each an id, a string resource and two equal
 * numbers, passed with -1 to ProductEditorPanel.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.xui.R;

public final class FilterMenuPanel extends ProductEditorPanel {

    private static final EditorItem2[] ITEMS = {
            new EditorItem2(191, R.string.edit_film_filter, 165, 165),
            new EditorItem2(192, R.string.edit_film_light, 166, 166),
            new EditorItem2(193, R.string.edit_film_border, 167, 167),
            new EditorItem2(195, R.string.edit_film_blur, 168, 168),
            new EditorItem2(207, R.string.edit_beauty_mosaic, 175, 175),
            new EditorItem2(214, R.string.edit_menu_colorsplash, 343, 343)
    };

    public FilterMenuPanel(Context context, RenderView parent) {
        super(context, parent, ITEMS, -1);
    }
}
