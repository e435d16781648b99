/*
 * One row of the save menu: a preset, the pixel dimension it saves at (the image size for
 * Original), and whether it is checked and clickable. selectOption changes selected, and getView
 * reads all the fields when it draws the row.
 */
package com.weldedex.zalremex.render.editor.savemenu;

import com.weldedex.zalremex.render.editor.ImageSize;

public final class SaveOption {
    ImageSize size;
    int maxDimension;
    boolean selected;
    boolean enabled;

    public SaveOption(ImageSize size, int maxDimension, boolean selected, boolean enabled) {
        this.size = size;
        this.maxDimension = maxDimension;
        this.selected = selected;
        this.enabled = enabled;
    }
}
