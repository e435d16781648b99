package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.metadata.MetadataDirectory;

/**
 * The EXIF sub-directory (exposure, date and size tags) and the data formats of the tags it
 * writes.
 */
public class ExifSubIfdDirectory extends MetadataDirectory {
    public ExifSubIfdDirectory() {
        int[][] formats = {{0x829a, 5}, {0x829d, 5}, {0x8822, 3}, {0x8827, 3}, {0x9000, 7}, {0x9003, 2},
                {0x9004, 2}, {0x9201, 10}, {0x9202, 5}, {0x9204, 10}, {0x9207, 3}, {0x9209, 3}, {0x920a, 5},
                {0xa001, 3}, {0xa002, 4}, {0xa003, 4}, {0xa402, 3}, {0xa403, 3}, {0xa406, 3}};
        for (int[] f : formats) {
            componentCountsMap.put(f[0], f[1]);
        }
    }
}
