/*
 * A stateless filename filter, shared through one instance, that accepts exactly the names
 * BrushManager.isItemFileName accepts and ignores the directory.
 */
package com.weldedex.zalremex;

import java.io.File;
import java.io.FilenameFilter;

final class ImageFileFilter implements FilenameFilter {

    static final FilenameFilter instance = new ImageFileFilter();

    private ImageFileFilter() {
        super();
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return BrushManager.isItemFileName(filename);
    }

}
