/*
 * Dialog button handler that keeps an editor, target path, bitmap, size and ExifInfo captured at
 * construction; any click passes the path, bitmap and ExifInfo to the editor's replaceImage.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.weldedex.zalremex.ExifInfo;

final class SaveClickListener implements DialogInterface.OnClickListener {
    private final PhotoEditLayer editor;
    private final Bitmap bitmap;
    private final String path;
    private final ExifInfo result;
    private final int height;
    private final int width;

    /**
     * Arguments go path, bitmap, width, height, result, which differs from the field order, so
     * callers must follow this signature.
     */
    SaveClickListener(PhotoEditLayer editor, String path, Bitmap bitmap, int width, int height, ExifInfo result) {
        this.editor = editor;
        this.path = path;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        editor.replaceImage(path, bitmap, result);
    }
}
