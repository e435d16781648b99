/*
 * Dialog click handler that ignores which button was pressed and hands the list captured at
 * construction to owner.replaceImageList.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ListClickListener implements DialogInterface.OnClickListener {
    private final PhotoEditLayer owner;
    private final ArrayList list;

    ListClickListener(PhotoEditLayer owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.replaceImageList(list);
    }
}
