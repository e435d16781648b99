package com.sollara.zalremex.exif.metadata;

/**
 * Turns the values of one directory into readable descriptions; a subclass describes the tags
 * that need more than the plain value.
 */
public class ExifDirectory<T extends MetadataDirectory> {
    protected final T directory;

    public ExifDirectory(T directory) {
        this.directory = directory;
    }

    public String getDescription(int tagType) {
        return directory.getString(tagType);
    }

    /**
     * A version held as digits, for example {0, 2, 2, 0} with two major digits gives "2.20".
     */
    protected static String formatVersion(int[] components, int majorDigits) {
        if (components == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < components.length; i++) {
            int digit = components[i] >= '0' ? components[i] - '0' : components[i];
            if (i == majorDigits) {
                sb.append('.');
            }
            if (i == 0 && digit == 0 && majorDigits > 1) {
                continue;
            }
            sb.append(digit);
        }
        return sb.toString();
    }
}
