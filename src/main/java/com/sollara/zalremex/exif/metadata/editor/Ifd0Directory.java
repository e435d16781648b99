package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.metadata.MetadataDirectory;

/**
 * The main image's directory (IFD0) and the data formats of the tags it writes.
 */
public class Ifd0Directory extends MetadataDirectory {
    public Ifd0Directory() {
        int[][] formats = {{0x010e, 2}, {0x010f, 2}, {0x0110, 2}, {0x0112, 3}, {0x011a, 5}, {0x011b, 5},
                {0x0128, 3}, {0x0131, 2}, {0x0132, 2}, {0x013b, 2}, {0x0213, 3}, {0x8298, 2}};
        for (int[] f : formats) {
            componentCountsMap.put(f[0], f[1]);
        }
    }
}
