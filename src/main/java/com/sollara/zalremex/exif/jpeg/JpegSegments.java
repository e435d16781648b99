/*
 * Loads a whole file or stream into memory, then parse walks marker segments from after SOI until
 * SOS or EOI and groups their payloads by marker. readFromStream passes the first APP1 payload
 * with the Exif header to readTiff, which reads IFD0, its EXIF and GPS sub-directories and IFD1
 * into a Metadata. State is shared through static fields: every successful parse sets dataOffset,
 * read stores the map only when keepSegments is true, and reset restores all three.
 */
package com.sollara.zalremex.exif.jpeg;

import com.sollara.zalremex.exif.lang.Rational;
import com.sollara.zalremex.exif.metadata.Metadata;
import com.sollara.zalremex.exif.metadata.MetadataDirectory;
import com.sollara.zalremex.exif.metadata.editor.ExifSubIfdDirectory;
import com.sollara.zalremex.exif.metadata.editor.GpsDirectory;
import com.sollara.zalremex.exif.metadata.editor.Ifd0Directory;
import com.sollara.zalremex.exif.metadata.editor.ThumbnailDirectory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the segments of a JPEG file up to its image data, and the EXIF directories in its APP1
 * segment. read keeps, when keepSegments is set, each segment's data by marker in segments, and
 * dataOffset is where the image data (the SOS marker) starts.
 */
public final class JpegSegments {
    public static boolean keepSegments = false;
    /**
     * Keys are marker bytes; values are payloads without the two length bytes, in file order.
     */
    public static LinkedHashMap<Byte, List<byte[]>> segments = null;
    /**
     * Index of the 0xFF of the SOS or EOI marker; readFromStream also overwrites it.
     */
    public static long dataOffset = 0;

    private JpegSegments() {
    }

    /**
     * The fields are static, so without this, values from an earlier file carry over.
     */
    public static void reset() {
        keepSegments = false;
        segments = null;
        dataOffset = 0;
    }

    public static void read(File file) throws JpegProcessingException, IOException {
        byte[] data = readAll(new FileInputStream(file));
        // A parse exception leaves segments unchanged.
        LinkedHashMap<Byte, List<byte[]>> found = parse(data);
        if (keepSegments) {
            segments = found;
        }
    }

    public static Metadata readFromFile(File file) throws JpegProcessingException, IOException {
        return readFromStream(new FileInputStream(file));
    }

    public static Metadata readFromStream(InputStream in) throws JpegProcessingException, IOException {
        LinkedHashMap<Byte, List<byte[]>> found = parse(readAll(in));
        Metadata metadata = new Metadata();
        List<byte[]> app1 = found.get((byte) 0xe1);
        if (app1 != null) {
            for (byte[] segment : app1) {
                // Over 14 bytes covers the six-byte Exif header plus the eight-byte TIFF header;
                // ISO-8859-1 makes the comparison bytewise. The break means only the first match
                // is read.
                if (segment.length > 14 && new String(segment, 0, 6, StandardCharsets.ISO_8859_1).equals("Exif\0\0")) {
                    readTiff(segment, 6, metadata);
                    break;
                }
            }
        }
        return metadata;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // read on a non-empty array returns at least one byte or -1, so the loop ends only at
            // end of stream.
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static LinkedHashMap<Byte, List<byte[]>> parse(byte[] data) throws JpegProcessingException {
        if (data.length < 4 || (data[0] & 0xff) != 0xff || (data[1] & 0xff) != 0xd8) {
            throw new JpegProcessingException("Not a JPEG file");
        }
        LinkedHashMap<Byte, List<byte[]>> found = new LinkedHashMap<Byte, List<byte[]>>();
        int pos = 2;
        // Each pass needs a marker and its two length bytes; data ending before SOS or EOI reaches
        // "No image data".
        while (pos + 4 <= data.length) {
            if ((data[pos] & 0xff) != 0xff) {
                throw new JpegProcessingException("No marker at " + pos);
            }
            int marker = data[pos + 1] & 0xff;
            // Extra 0xFF fill bytes before a marker are skipped one at a time.
            if (marker == 0xff) {
                pos++;
                continue;
            }
            if (marker == 0xda || marker == 0xd9) {
                dataOffset = pos;
                return found;
            }
            // The length counts its own two bytes but not the marker, e.g. FF E1 00 10 at pos 2
            // gives a 14-byte payload, and the next marker sits at 20.
            int length = ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
            // A length under 2 would give a negative payload size; the bound check prevents
            // copying past the array.
            if (length < 2 || pos + 2 + length > data.length) {
                throw new JpegProcessingException("Segment cut short at " + pos);
            }
            byte[] segment = new byte[length - 2];
            System.arraycopy(data, pos + 4, segment, 0, segment.length);
            List<byte[]> list = found.get((byte) marker);
            if (list == null) {
                list = new ArrayList<byte[]>();
                found.put((byte) marker, list);
            }
            list.add(segment);
            pos += 2 + length;
        }
        throw new JpegProcessingException("No image data");
    }

    private static void readTiff(byte[] d, int start, Metadata metadata) {
        // 'M' starts the big-endian "MM" mark; anything else is read as little-endian.
        boolean bigEndian = d[start] == 'M';
        Metadata.bigEndian = bigEndian;
        Tiff tiff = new Tiff(d, start, bigEndian);
        // The first IFD offset follows the four header bytes; IFD0's next-offset, when non-zero,
        // leads to the thumbnail directory.
        long ifd1 = tiff.readIfd((int) tiff.u32(start + 4), metadata.getDirectory(Ifd0Directory.class), metadata);
        if (ifd1 > 0) {
            tiff.readIfd((int) ifd1, metadata.getDirectory(ThumbnailDirectory.class), metadata);
        }
    }

    private static final class Tiff {
        final byte[] d;
        /**
         * Index in d of the TIFF header; every offset read from the data is added to it.
         */
        final int start;
        final boolean bigEndian;

        Tiff(byte[] d, int start, boolean bigEndian) {
            this.d = d;
            this.start = start;
            this.bigEndian = bigEndian;
        }

        int u16(int p) {
            return bigEndian ? ((d[p] & 0xff) << 8) | (d[p + 1] & 0xff) : ((d[p + 1] & 0xff) << 8) | (d[p] & 0xff);
        }

        long u32(int p) {
            // Little-endian takes the high half from p + 2, e.g. bytes 01 00 00 00 give 1.
            return bigEndian ? ((long) u16(p) << 16) | u16(p + 2) : ((long) u16(p + 2) << 16) | u16(p);
        }

        /** Reads one directory at the TIFF offset and returns the offset of the next one, or 0. */
        long readIfd(int offset, MetadataDirectory directory, Metadata metadata) {
            int p = start + offset;
            // An offset of 0 also ends a chain whose next-IFD field is 0.
            if (offset <= 0 || p + 2 > d.length) {
                return 0;
            }
            // Entries of 12 bytes follow the count: tag, format, component count and value or
            // offset.
            int count = u16(p);
            for (int i = 0; i < count; i++) {
                int e = p + 2 + i * 12;
                // Entries before a truncated one stay set, but no next offset is returned.
                if (e + 12 > d.length) {
                    return 0;
                }
                int tag = u16(e);
                int format = u16(e + 2);
                int components = (int) u32(e + 4);
                // Sub-directory pointers are followed instead of stored, and the next offset they
                // return is dropped.
                if (tag == 0x8769) {
                    readIfd((int) u32(e + 8), metadata.getDirectory(ExifSubIfdDirectory.class), metadata);
                } else if (tag == 0x8825) {
                    readIfd((int) u32(e + 8), metadata.getDirectory(GpsDirectory.class), metadata);
                } else {
                    directory.setObject(tag, value(format, components, e + 8));
                }
            }
            int next = p + 2 + count * 12;
            return next + 4 <= d.length ? u32(next) : 0;
        }

        private Object value(int format, int components, int entryValue) {
            int[] sizes = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};
            // Example: format 5 with 2 components is 16 bytes. An unknown format or zero count
            // gives null, which setObject treats as removing the tag.
            int size = format > 0 && format < sizes.length ? sizes[format] * components : 0;
            if (size <= 0) {
                return null;
            }
            // Up to four bytes sit in the entry itself; larger values sit at a TIFF offset read
            // from it.
            int p = size <= 4 ? entryValue : start + (int) u32(entryValue);
            if (p < 0 || p + size > d.length) {
                return null;
            }
            switch (format) {
                case 2:
                    return new String(d, p, size, StandardCharsets.UTF_8).replace("\0", "").trim();
                case 3:
                case 4:
                case 9: {
                    // SLONG values keep their sign because the int cast keeps the low 32 bits.
                    int width = format == 3 ? 2 : 4;
                    int[] ints = new int[components];
                    for (int i = 0; i < components; i++) {
                        ints[i] = width == 2 ? u16(p + i * 2) : (int) u32(p + i * 4);
                    }
                    // One component is stored as a boxed Integer, more as int[].
                    return components == 1 ? (Object) ints[0] : ints;
                }
                case 5:
                case 10: {
                    Rational[] rationals = new Rational[components];
                    for (int i = 0; i < components; i++) {
                        long num = u32(p + i * 8);
                        long den = u32(p + i * 8 + 4);
                        // Format 10 recovers signs through the int cast, e.g. 0xFFFFFFFF gives -1;
                        // format 5 keeps unsigned values.
                        rationals[i] = format == 10 ? new Rational((int) num, (int) den) : new Rational(num, den);
                    }
                    return components == 1 ? (Object) rationals[0] : rationals;
                }
                default: {
                    byte[] bytes = new byte[size];
                    System.arraycopy(d, p, bytes, 0, size);
                    return bytes;
                }
            }
        }
    }
}
