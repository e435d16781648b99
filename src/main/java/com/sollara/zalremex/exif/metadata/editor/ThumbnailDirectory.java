package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.metadata.MetadataDirectory;

/**
 * The thumbnail's directory (IFD1) and the data formats of the tags it writes.
 */
public class ThumbnailDirectory extends MetadataDirectory {
    public ThumbnailDirectory() {
        int[][] formats = {{0x0100, 4}, {0x0101, 4}, {0x0103, 3}, {0x011a, 5}, {0x011b, 5}, {0x0128, 3},
                {0x0201, 4}, {0x0202, 4}};
        for (int[] f : formats) {
            componentCountsMap.put(f[0], f[1]);
        }
    }
}
