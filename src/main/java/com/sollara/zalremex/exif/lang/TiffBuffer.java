package com.sollara.zalremex.exif.lang;

import android.util.SparseIntArray;

import com.sollara.zalremex.exif.metadata.MetadataDirectory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * TIFF data built as a list of chunks (byte arrays) in the byte order bigEndian. A write at an
 * index that selectBuffer chose replaces that chunk; any other write at an index inserts a new
 * chunk there. Appends add a chunk at the end.
 */
public class TiffBuffer {
    public final List<byte[]> bufferList = new ArrayList<byte[]>();
    public boolean bigEndian = true;
    private int selected = -1;
    private int current = -1;

    public int size() {
        return bufferList.size();
    }

    /** The byte count of all chunks. */
    public int totalSize() {
        return (int) readValue(0, bufferList.size() - 1);
    }

    /**
     * The bytes that chunks 0 to index take in a directory, where a value longer than four bytes
     * stands as its four-byte offset.
     */
    public int lengthOf(int index) {
        int length = 0;
        for (int i = 0; i <= index && i < bufferList.size(); i++) {
            length += Math.min(bufferList.get(i).length, 4);
        }
        return length;
    }

    /** The byte count of chunks from to to, both included; to past the end stops at the end. */
    public long readValue(int from, int to) {
        long length = 0;
        for (int i = from; i <= to && i < bufferList.size(); i++) {
            length += bufferList.get(i).length;
        }
        return length;
    }

    public void addBuffer(byte[] chunk) {
        bufferList.add(chunk);
        current = bufferList.size() - 1;
    }

    public void addHeader(byte[] chunk) {
        addBuffer(chunk);
    }

    public void addAll(List<byte[]> chunks) {
        bufferList.addAll(chunks);
        current = bufferList.size() - 1;
    }

    public void removeLastBuffer() {
        bufferList.remove(bufferList.size() - 1);
        current = bufferList.size() - 1;
    }

    public byte[] getBuffer(int index) {
        return bufferList.get(index);
    }

    public byte[] currentBuffer() {
        return bufferList.get(current);
    }

    public void selectBuffer(int index) {
        selected = index;
    }

    public void setBuffer(int index, byte[] chunk) {
        if (index == selected && index < bufferList.size()) {
            bufferList.set(index, chunk);
            selected = -1;
        } else {
            bufferList.add(index, chunk);
        }
        current = index;
    }

    public void writeShort(int index, int value) {
        setBuffer(index, shortBytes(value));
    }

    public void writeInt(int index, long value) {
        setBuffer(index, intBytes(value));
    }

    public void appendShort(int value) {
        addBuffer(shortBytes(value));
    }

    /** Appends a four-byte chunk holding value. */
    public void startBuffer(int value) {
        addBuffer(intBytes(value));
    }

    public int readShort(byte[] chunk) {
        return bigEndian ? ((chunk[0] & 0xff) << 8) | (chunk[1] & 0xff) : ((chunk[1] & 0xff) << 8) | (chunk[0] & 0xff);
    }

    public long readInt(byte[] chunk) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int b = chunk[bigEndian ? i : 3 - i] & 0xff;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * Appends the count and value chunks of one tag in its directory's format. A value of four
     * bytes or less is padded to four; a longer one is kept whole for the writer to move behind
     * the directory.
     */
    public void addEntry(MetadataDirectory directory, int tag) {
        SparseIntArray formats = directory.tagIdMap();
        int format = formats.get(tag);
        Object value = directory.getObject(tag);
        byte[] data;
        int count;
        switch (format) {
            case 2: {
                byte[] text = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
                data = new byte[text.length + 1];
                System.arraycopy(text, 0, data, 0, text.length);
                count = data.length;
                break;
            }
            case 3:
            case 4:
            case 9: {
                int[] ints = value instanceof int[] ? (int[]) value : new int[] {directory.getIntArray(tag) == null ? 0 : directory.getIntArray(tag)[0]};
                int width = format == 3 ? 2 : 4;
                data = new byte[ints.length * width];
                for (int i = 0; i < ints.length; i++) {
                    System.arraycopy(width == 2 ? shortBytes(ints[i]) : intBytes(ints[i]), 0, data, i * width, width);
                }
                count = ints.length;
                break;
            }
            case 5:
            case 10: {
                Rational[] rationals = value instanceof Rational[] ? (Rational[]) value : new Rational[] {(Rational) value};
                data = new byte[rationals.length * 8];
                for (int i = 0; i < rationals.length; i++) {
                    Rational r = rationals[i] != null ? rationals[i] : new Rational(0, 1);
                    System.arraycopy(intBytes(r.numerator), 0, data, i * 8, 4);
                    System.arraycopy(intBytes(r.denominator), 0, data, i * 8 + 4, 4);
                }
                count = rationals.length;
                break;
            }
            default: {
                data = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.ISO_8859_1);
                count = data.length;
                break;
            }
        }
        addBuffer(intBytes(count));
        if (data.length < 4) {
            byte[] padded = new byte[4];
            System.arraycopy(data, 0, padded, 0, data.length);
            data = padded;
        }
        addBuffer(data);
    }

    public String dump() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bufferList.size(); i++) {
            sb.append(i).append(':');
            for (byte b : bufferList.get(i)) {
                sb.append(String.format(" %02x", b & 0xff));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private byte[] shortBytes(int value) {
        return bigEndian ? new byte[] {(byte) (value >> 8), (byte) value} : new byte[] {(byte) value, (byte) (value >> 8)};
    }

    private byte[] intBytes(long value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[bigEndian ? 3 - i : i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
