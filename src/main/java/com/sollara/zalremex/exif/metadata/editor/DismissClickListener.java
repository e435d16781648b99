package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.metadata.MetadataDirectory;

/**
 * The interoperability directory that InteropDescriptor describes: its index (1) and version (2).
 */
public class DismissClickListener extends MetadataDirectory {
    public DismissClickListener() {
        componentCountsMap.put(1, 2);
        componentCountsMap.put(2, 7);
    }
}
