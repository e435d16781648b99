/*
 * A single shared filename filter that accepts names FontLoader.isTtfFile accepts; FontLoader
 * passes it to listFiles when scanning font directories.
 */
package com.weldedex.zalremex.render.editor.deco;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFilenameFilter implements FilenameFilter {
    static final FilenameFilter ttfFilter = new TtfFilenameFilter();

    private TtfFilenameFilter() {
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return FontLoader.isTtfFile(filename);
    }
}
