/*
 * Values are stored by tag in a TreeMap, so tags() lists them in ascending order. The typed
 * getters convert whichever object was stored: Integer, int[], byte[], Rational, Rational[] or
 * String. Subclasses fill componentCountsMap in their constructors, and getDescription goes
 * through an attached ExifDirectory when one is set.
 */
package com.sollara.zalremex.exif.metadata;

import android.util.SparseIntArray;

import com.sollara.zalremex.exif.lang.Rational;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One EXIF directory (IFD): its tags' values, kept in ascending tag order as TIFF writes them, and
 * the TIFF data format of each tag that it can write (componentCountsMap, tag to format code).
 */
public abstract class MetadataDirectory {

    private final TreeMap<Integer, Object> values = new TreeMap<Integer, Object>();
    /**
     * Holds format codes; SparseIntArray.get returns 0 for an unlisted tag.
     */
    protected SparseIntArray componentCountsMap = new SparseIntArray();
    /**
     * Null until setDescriptor is called, in which case getDescription uses getString.
     */
    private ExifDirectory<?> descriptor;

    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * The base class returns a new empty map on each call.
     */
    protected HashMap<Integer, String> getTagNames() {
        return new HashMap<Integer, String>();
    }

    public void setDescriptor(ExifDirectory<?> descriptor) {
        this.descriptor = descriptor;
    }

    public SparseIntArray tagIdMap() {
        return componentCountsMap;
    }

    public int tagCount() {
        return values.size();
    }

    public boolean hasTag(int tag) {
        return values.containsKey(tag);
    }

    public List<TagEntry> tags() {
        // A new list per call: later changes to the directory do not show in it, though the value
        // objects are the same ones.
        List<TagEntry> entries = new ArrayList<TagEntry>();
        for (Map.Entry<Integer, Object> e : values.entrySet()) {
            entries.add(new TagEntry(e.getKey(), e.getValue()));
        }
        return entries;
    }

    /** A null value removes the tag. */
    public void setObject(int tag, Object value) {
        if (value == null) {
            values.remove(tag);
        } else {
            values.put(tag, value);
        }
    }

    public Object getObject(int tag) {
        return values.get(tag);
    }

    public String getString(int tag) {
        Object value = values.get(tag);
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            // NUL bytes are removed and each byte maps to one char, e.g. '0','2','2','0' gives
            // "0220".
            return new String((byte[]) value, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
        }
        if (value instanceof int[]) {
            StringBuilder sb = new StringBuilder();
            for (int v : (int[]) value) {
                // Joins with single spaces, e.g. {1, 2} gives "1 2"; the empty-buffer check keeps
                // a leading space off.
                sb.append(sb.length() == 0 ? "" : " ").append(v);
            }
            return sb.toString();
        }
        if (value instanceof Rational[]) {
            StringBuilder sb = new StringBuilder();
            for (Rational r : (Rational[]) value) {
                sb.append(sb.length() == 0 ? "" : " ").append(r);
            }
            return sb.toString();
        }
        // A Rational shows as "n/d", an Integer as its digits.
        return value.toString();
    }

    public int getInt(int tag) throws MetadataException {
        Object value = values.get(tag);
        // Covers the boxed Integer that a single SHORT or LONG is stored as.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Rational) {
            return ((Rational) value).intValue();
        }
        // An empty array falls through to the exception.
        if (value instanceof int[] && ((int[]) value).length > 0) {
            return ((int[]) value)[0];
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new MetadataException("Tag " + tag + " is not a number: " + value);
            }
        }
        // Reached for a missing tag and for byte[], Rational[] or other types.
        throw new MetadataException("Tag " + tag + " has no integer value");
    }

    public int[] getIntArray(int tag) {
        Object value = values.get(tag);
        if (value instanceof int[]) {
            return (int[]) value;
        }
        if (value instanceof Number) {
            return new int[] {((Number) value).intValue()};
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            int[] ints = new int[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Bytes are widened unsigned, e.g. 0xFF gives 255.
                ints[i] = bytes[i] & 0xff;
            }
            return ints;
        }
        // Also null for a missing tag, a String or a Rational.
        return null;
    }

    public String getDescription(int tag) {
        return descriptor != null ? descriptor.getDescription(tag) : getString(tag);
    }
}
