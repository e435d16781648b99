/*
 * Dialog click handler that ignores which button was pressed and calls owner.openPanelForPath with
 * the path and panel captured when it was built.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class ItemClickListener implements DialogInterface.OnClickListener {
    private final PhotoEditLayer owner;
    private final String path;
    private final ProductEditorPanel item;

    ItemClickListener(PhotoEditLayer owner, String path, ProductEditorPanel item) {
        this.owner = owner;
        this.path = path;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.openPanelForPath(path, item);
    }
}
