package com.sollara.zalremex.exif.metadata;

/**
 * One tag of a directory and its value.
 */
public final class TagEntry {
    public final int tagId;
    public final Object value;

    TagEntry(int tagId, Object value) {
        this.tagId = tagId;
        this.value = value;
    }
}
