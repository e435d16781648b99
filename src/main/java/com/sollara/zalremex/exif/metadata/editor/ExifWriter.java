/*
 * Rewrites the EXIF block of a JPEG file from a Metadata object. saveMetadata writes a temporary
 * copy and swaps it in. writeMetadataToTemp builds the TIFF buffers with buildMetadataBuffer,
 * reads the source's marker segments through the static JpegSegments state, and writes the SOI and
 * APP1 markers, the EXIF buffers, the remaining segments and then the image data.
 * buildMetadataBuffer encodes IFD0, the exif sub IFD with its maker note, GPS and the thumbnail
 * IFD one at a time through encodeDirectory. Each time it inserts a 12-byte pointer entry into a
 * directory already placed, it adds 12 to every recorded out-of-line offset that now lies further
 * on. ifd0Offset is static and is reset by every build, and JpegSegments.reset is called once each
 * write is done.
 */
package com.sollara.zalremex.exif.metadata.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseIntArray;

import com.sollara.zalremex.exif.jpeg.JpegProcessingException;
import com.sollara.zalremex.exif.jpeg.JpegSegments;
import com.sollara.zalremex.exif.lang.TiffBuffer;
import com.sollara.zalremex.exif.metadata.Metadata;
import com.sollara.zalremex.exif.metadata.MetadataDirectory;
import com.sollara.zalremex.exif.metadata.MetadataException;
import com.sollara.zalremex.exif.metadata.TagEntry;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ExifWriter {

    /**
     * Set from the header buffers near the start of each buildMetadataBuffer call and added to
     * every offset written after that; being static, it keeps the value of the last build.
     */
    public static int ifd0Offset = 0;
    /**
     * When true, buildMetadataBuffer logs buffer.dump() just before it returns.
     */
    private boolean debugEnabled = false;

    // size in bytes of one value of each TIFF data format
    public static final int[] bytesPerFormat = new int[] {0,1,1,2,4,8,1,1,2,4,8,4,8};

    /**
     * The source is replaced only when the temp file exists and is not empty. If the source cannot
     * be deleted, the temp is removed and the source is left as it was.
     */
    public void saveMetadata(Metadata directory, String src_path) {

        String dest_path = src_path + ".tmp";

        writeMetadataToTemp(directory, src_path, dest_path);

        File src = new File(src_path);
        File dest = new File(dest_path);
        // A missing or zero-length temp means the build or the write stopped early; the temp is
        // discarded and the source is kept.
        if (dest.exists() && dest.length() > 0) {
            if (src.delete()) {
                dest.renameTo(src);
            } else {
                try {
                    dest.delete();
                } catch (Exception e) {}
            }
        } else {
            try {
                dest.delete();
            } catch (Exception e) {}
        }
    }

    /**
     * Returns without creating dest_path when there is no metadata or the segment read fails,
     * which leaves saveMetadata nothing to swap in.
     */
    private void writeMetadataToTemp(Metadata directory, String src_path, String dest_path) {

        List<byte[]> bufferList = null;
        TiffBuffer buffer = buildMetadataBuffer(directory, src_path);

        if (buffer == null) {
            return;
        }

        long tiff_size;
        try {
            // keepSegments is set before read and segments is checked after it; each early return
            // below calls reset first so the static state does not carry over to the next call.
            JpegSegments.keepSegments = true;
            JpegSegments.read(new File(src_path));
        } catch (JpegProcessingException e) {
            System.err.println("error 2a: " + e + "[" + src_path + "]");
            JpegSegments.reset();
            return;
        } catch (IOException e) {
            System.err.println("error 2b: " + e);
            JpegSegments.reset();
            return;
        }

        if (JpegSegments.segments == null) {
            JpegSegments.reset();
            return;
        }

        // tiff_size is read before buffers 0 and 1 are replaced by the marker pairs, because those
        // replacements change what readValue would see over the same range.
        tiff_size = buffer.readValue(0, buffer.size() - 1);

        // the JPEG start-of-image and APP1 markers go in front of the EXIF data
        buffer.setBuffer(0, new byte[] {(byte) 0xff, (byte) 0xd8});
        buffer.setBuffer(1, new byte[] {(byte) 0xff, (byte) 0xe1});
        // JPEG segment lengths are big-endian whatever the TIFF byte order was; the TIFF content
        // is already encoded, so the switch only affects this length and the segment lengths
        // appended below. The +2 counts the length field itself.
        buffer.bigEndian = true;
        buffer.writeShort(2, (int) tiff_size + 2);

        bufferList = buffer.bufferList;

        DataOutputStream outputDataStream = null;
        try {
            outputDataStream = new DataOutputStream(new FileOutputStream(dest_path));
            for (int i = 0; i < buffer.size(); i++) {
                outputDataStream.write(bufferList.get(i));
            }

            // Segments are written in key-set order, each as 0xFF, the marker byte, a two-byte
            // length of payload plus 2, and the payload. APP0 is dropped along with the old APP1.
            Set<Byte> keySet = JpegSegments.segments.keySet();
            for (byte key : keySet) {
                if (key != (byte) 0xe1 && key != (byte) 0xe0) { // skip APP0 and APP1 (EXIF) segments, write the others
                    List<byte[]> segmentList = JpegSegments.segments.get(key);
                    for (int i = 0; i < segmentList.size(); i++) {
                        outputDataStream.write((byte) 0xff);
                        outputDataStream.write(key);
                        buffer.appendShort(segmentList.get(i).length + 2);
                        outputDataStream.write(buffer.currentBuffer());
                        outputDataStream.write(segmentList.get(i));
                    }
                }
            }

            // copy the rest of the source file from the image data on
            DataInputStream inputdataStream = null;
            try {
                inputdataStream = new DataInputStream(new FileInputStream(src_path));
                // Copying resumes at JpegSegments.dataOffset, and available() is taken as the
                // number of bytes left. Example: 10000 bytes remaining are copied as 4096, 4096
                // and then a fresh 1808-byte array; exactly 4096 left takes the else branch.
                inputdataStream.skip(JpegSegments.dataOffset);
                byte[] rdfTail = new byte[4096];
                int copyStep = 0;
                while ((copyStep = inputdataStream.available()) > 0) {
                    if (copyStep > 4096) {
                        inputdataStream.read(rdfTail);
                        outputDataStream.write(rdfTail);
                    } else {
                        rdfTail = new byte[copyStep];
                        inputdataStream.read(rdfTail);
                        outputDataStream.write(rdfTail);
                    }
                }

            } finally {
                if (inputdataStream != null) {
                    inputdataStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            // The temp is not deleted here; saveMetadata finds it missing or empty and keeps the
            // source.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // The partial temp is removed so saveMetadata does not replace the source with a
            // truncated file.
            new File(dest_path).delete();
        } finally {
            if (outputDataStream != null) {
                try {
                    outputDataStream.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }

        JpegSegments.reset();

    }

    /**
     * Returns null only for a null directory. Each directory is a count buffer followed by four
     * buffers per entry (tag, format, count, value) and then the next-IFD slot, so tagCount * 4 +
     * start + 1 is the index just past the last entry. tiffSize is the running byte length placed
     * after the header, and offsets are formed as ifd0Offset + tiffSize + extra.
     */
    private TiffBuffer buildMetadataBuffer(Metadata directory, String src_path) {
        if (directory == null) {
            return null;
        }

        TiffBuffer buffer =  new TiffBuffer();
        buffer.addBuffer(new byte[]{'E', 'x', 'i', 'f', 0x00, 0x00});
        buffer.bigEndian = Metadata.bigEndian;
        buffer.addBuffer(buffer.bigEndian ? new byte[]{'M', 'M', 0x00, '*'} : new byte[]{'I', 'I', '*', 0x00});
        buffer.addHeader(new byte[]{0x00, 0x00, 0x00, 0x08});

        ifd0Offset = (int) buffer.readValue(1, buffer.totalSize());

        HashMap<String, Object> map = null;
        // IFD0's count buffer will sit at this index, because IFD0 is appended right after the
        // header buffers.
        int directoryIdx = buffer.size();

        // idxMap holds, per directory, the indexes (relative to that directory's first buffer) of
        // value slots that hold offsets, so they can be bumped when entries are inserted ahead of
        // their data. posMap holds each directory's absolute first index.
        HashMap<Class<? extends MetadataDirectory>, List<Integer>> idxMap = new HashMap<Class<? extends MetadataDirectory>, List<Integer>>();
        HashMap<Class<? extends MetadataDirectory>, Integer> posMap = new HashMap<Class<? extends MetadataDirectory>, Integer>();
        int tagCount = 0;
        int tiffSize = 0;
        int idxIn0 = 0;

        Ifd0Directory exifDirectory = directory.getDirectory(Ifd0Directory.class);
        // tiffSize is 0 here, so IFD0's out-of-line offsets are counted from the start of the TIFF
        // data.
        map = encodeDirectory(exifDirectory, buffer.bigEndian, tiffSize);

        List<byte[]> tempList = (List<byte[]>) map.get("bufferList");
        idxMap.put(Ifd0Directory.class, (List<Integer>) map.get("addressIdxs"));
        // The count includes any orientation entry added during encoding.
        tagCount = buffer.readShort(tempList.get(idxIn0));
        posMap.put(Ifd0Directory.class, buffer.size());
        buffer.addAll(tempList);
        // Read as the byte length of IFD0 together with its out-of-line values, so tiffSize now
        // points just past IFD0.
        tiffSize += buffer.readValue(posMap.get(Ifd0Directory.class), buffer.totalSize());

        if (directory.hasDirectory(ExifSubIfdDirectory.class) || directory.hasDirectory(ZalremexDirectory.class)) {   //exif

            ExifSubIfdDirectory exifSubIfdDirectory = directory.getDirectory(ExifSubIfdDirectory.class);
            ZalremexDirectory makerNoteDirectory = directory.getDirectory(ZalremexDirectory.class);

            if ((exifSubIfdDirectory.tagCount() > 0) || (makerNoteDirectory.tagCount() > 0)) {
                // write exif tag
                int position = tagCount * 4 + directoryIdx + 1;
                buffer.selectBuffer(directoryIdx);
                buffer.writeShort(directoryIdx, ++tagCount);
                buffer.writeShort(position++, 0x8769);
                buffer.writeShort(position++, 4);
                buffer.writeInt(position++, 1);
                buffer.writeInt(position++, ifd0Offset + tiffSize + 8 + 4);
                tiffSize += 12;

                // shift the out-of-line value offsets of IFD0
                int buffer_idx = posMap.get(Ifd0Directory.class);
                int offset_val;
                for (int addr_idx : idxMap.get(Ifd0Directory.class)) {
                    offset_val = (int) buffer.readInt(buffer.getBuffer(buffer_idx + addr_idx));
                    buffer.selectBuffer(buffer_idx + addr_idx);
                    buffer.writeInt(addr_idx + buffer_idx, offset_val + 12);
                }

                // tiffSize already counts the new pointer entry, so the sub IFD's own offsets
                // match where it is appended.
                map = encodeDirectory(exifSubIfdDirectory, buffer.bigEndian, tiffSize);
                List<byte[]> tempList2 = (List<byte[]>) map.get("bufferList");
                idxMap.put(ExifSubIfdDirectory.class, (List<Integer>) map.get("addressIdxs"));
                posMap.put(ExifSubIfdDirectory.class, buffer.size());
                buffer.addAll(tempList2);
                tiffSize += buffer.readValue(posMap.get(ExifSubIfdDirectory.class), buffer.totalSize());

                // position has passed the value slot, so position - 1 - directoryIdx is the
                // pointer's value index within IFD0. Recording it lets a later GPS insertion shift
                // this pointer too.
                List<Integer> tempIdxList = idxMap.get(Ifd0Directory.class);
                tempIdxList.add(position - 1 - directoryIdx);
                idxMap.put(Ifd0Directory.class, tempIdxList);

                if (directory.hasDirectory(ZalremexDirectory.class)) {

                    if (makerNoteDirectory.tagCount() > 0) {

                        // write maker note tag
                        buffer_idx = posMap.get(ExifSubIfdDirectory.class);
                        int subTagCount = buffer.readShort(buffer.getBuffer(buffer_idx));
                        position = subTagCount * 4 + buffer_idx + 1;
                        buffer.selectBuffer(buffer_idx);
                        buffer.writeShort(buffer_idx, subTagCount + 1);
                        buffer.writeShort(position++, 0x927c);
                        buffer.writeShort(position++, 7);
                        buffer.writeInt(position++, 1);
                        buffer.writeInt(position++, ifd0Offset + tiffSize + 8 + 4);
                        tiffSize += 12;

                        // shift the out-of-line value offsets of the exif sub IFD
                        buffer_idx = posMap.get(ExifSubIfdDirectory.class);
                        for (int addr_idx : idxMap.get(ExifSubIfdDirectory.class)) {
                            offset_val = (int) buffer.readInt(buffer.getBuffer(buffer_idx + addr_idx));
                            buffer.selectBuffer(buffer_idx + addr_idx);
                            buffer.writeInt(addr_idx + buffer_idx, offset_val + 12);
                        }

                        // These bytes are prefixed to the maker note's buffers, and its offsets
                        // are computed with tiffSize plus their length so they allow for the
                        // prefix.
                        String makernoteName = "";
                        byte[] nameBytes;
                        try {
                            nameBytes = makernoteName.getBytes("UTF8");
                        } catch (UnsupportedEncodingException e) {
                            // Used only if the UTF8 charset is unavailable.
                            nameBytes = new byte[]{0x43, 0x59, 0x4d, 0x45, 0x52, 0x41, 0x00, 0x00};
                        }

                        map = encodeDirectory(makerNoteDirectory, buffer.bigEndian, tiffSize + nameBytes.length);
                        tempList = (List<byte[]>) map.get("bufferList");
                        tempList.add(0, nameBytes);
                        // the name buffer in front moves every address index by one
                        List<Integer> temp_addressIdxs = new ArrayList<Integer>();
                        for (Integer index : (List<Integer>) map.get("addressIdxs")) {
                            temp_addressIdxs.add(index + 1);
                        }
                        idxMap.put(ZalremexDirectory.class, temp_addressIdxs);
                        posMap.put(ZalremexDirectory.class, buffer.size());
                        buffer.addAll(tempList);
                        // The total includes the name prefix and all of the maker note's
                        // out-of-line values.
                        int makernoteTotal = (int) buffer.readValue(posMap.get(ZalremexDirectory.class), buffer.totalSize());
                        // the maker note count is its byte length
                        buffer.selectBuffer(position - 2);
                        // position has gone past four slots, so position - 2 is this entry's count
                        // slot.
                        buffer.writeInt(position - 2, makernoteTotal);

                        // Recorded so a GPS insertion also shifts the maker note pointer.
                        tempIdxList = idxMap.get(ExifSubIfdDirectory.class);
                        tempIdxList.add(position - 1 - buffer_idx);
                        idxMap.put(ExifSubIfdDirectory.class, tempIdxList);

                        tiffSize += makernoteTotal;
                    }
                }
            }
        }

        if (directory.hasDirectory(GpsDirectory.class)) {   //GPS

            GpsDirectory updateHelperDirectory = directory.getDirectory(GpsDirectory.class);

            if (updateHelperDirectory.tagCount() > 0) {


                // write GPS tag
                int position = tagCount * 4 + directoryIdx + 1;
                buffer.selectBuffer(directoryIdx);
                buffer.writeShort(directoryIdx, ++tagCount);
                buffer.writeShort(position++, 0x8825);
                buffer.writeShort(position++, 4);
                buffer.writeInt(position++, 1);
                buffer.writeInt(position++, ifd0Offset + tiffSize + 8 + 4);
                tiffSize += 12;

                // The four buffers of the new entry lie ahead of the sub IFD and maker note, so
                // their start indexes move by 4. IFD0 starts before the insertion and keeps its
                // index.
                if (posMap.containsKey(ExifSubIfdDirectory.class))
                    posMap.put(ExifSubIfdDirectory.class, posMap.get(ExifSubIfdDirectory.class) + 4);
                if (posMap.containsKey(ZalremexDirectory.class))
                    posMap.put(ZalremexDirectory.class, posMap.get(ZalremexDirectory.class) + 4);


                // shift the out-of-line value offsets of IFD0
                int buffer_idx = posMap.get(Ifd0Directory.class);
                int offset_val;
                for (int addr_idx : idxMap.get(Ifd0Directory.class)) {
                    offset_val = (int) buffer.readInt(buffer.getBuffer(buffer_idx + addr_idx));
                    buffer.selectBuffer(buffer_idx + addr_idx);
                    buffer.writeInt(addr_idx + buffer_idx, offset_val + 12);
                }
                // shift the out-of-line value offsets of the exif sub IFD
                if (posMap.containsKey(ExifSubIfdDirectory.class)) {
                    buffer_idx = posMap.get(ExifSubIfdDirectory.class);
                    for (int addr_idx : idxMap.get(ExifSubIfdDirectory.class)) {
                        offset_val = (int) buffer.readInt(buffer.getBuffer(buffer_idx + addr_idx));
                        buffer.selectBuffer(buffer_idx + addr_idx);
                        buffer.writeInt(addr_idx + buffer_idx, offset_val + 12);
                    }
                }
                // shift the out-of-line value offsets of the maker note
                if (posMap.containsKey(ZalremexDirectory.class)) {
                    buffer_idx = posMap.get(ZalremexDirectory.class);
                    for (int addr_idx : idxMap.get(ZalremexDirectory.class)) {
                        offset_val = (int) buffer.readInt(buffer.getBuffer(buffer_idx + addr_idx));
                        buffer.selectBuffer(buffer_idx + addr_idx);
                        buffer.writeInt(addr_idx + buffer_idx, offset_val + 12);
                    }
                }

                map = encodeDirectory(updateHelperDirectory, buffer.bigEndian, tiffSize);
                List<byte[]> tempList2 = (List<byte[]>) map.get("bufferList");
                idxMap.put(GpsDirectory.class, (List<Integer>) map.get("addressIdxs"));
                posMap.put(GpsDirectory.class, buffer.size());
                buffer.addAll(tempList2);
                tiffSize += buffer.readValue(posMap.get(GpsDirectory.class), buffer.totalSize());

                // Recorded for symmetry with the exif pointer; no later step in this method
                // inserts entries into IFD0.
                List<Integer> tempIdxList = idxMap.get(Ifd0Directory.class);
                tempIdxList.add(position - 1 - directoryIdx);
                idxMap.put(Ifd0Directory.class, tempIdxList);
            }
        }

        MetadataDirectory thumbnailDirectory = directory.getDirectory(ThumbnailDirectory.class);
        // link the thumbnail IFD from IFD0
        int position = tagCount * 4 + directoryIdx + 1;
        buffer.selectBuffer(position);
        buffer.writeInt(position, ifd0Offset + tiffSize);

        // encodeDirectory drops the compression, width, height and JPEG offset and length tags
        // from the thumbnail directory, so they can be rewritten below to match the new thumbnail.
        map = encodeDirectory(thumbnailDirectory, buffer.bigEndian, tiffSize);
        List<byte[]> tempList2 = (List<byte[]>) map.get("bufferList");
        idxMap.put(ThumbnailDirectory.class, (List<Integer>) map.get("addressIdxs"));
        posMap.put(ThumbnailDirectory.class, buffer.size());
        buffer.addAll(tempList2);
        tiffSize += buffer.readValue(posMap.get(ThumbnailDirectory.class), buffer.totalSize());

        // the orientation is read but its value is not used
        try {
            exifDirectory.getInt(274);
        } catch (MetadataException e) {}

        // Returns "byte", "width" and "height"; the bytes are null when decoding or encoding
        // failed.
        map = createThumbnail(src_path);
        byte[] thumbData = (byte[]) map.get("byte");

        // The five entries are added only when a thumbnail was produced; otherwise the thumbnail
        // IFD carries no image.
        if (thumbData != null && thumbData.length > 6) {

            int buffer_idx = posMap.get(ThumbnailDirectory.class);
            tagCount = buffer.readShort(buffer.getBuffer(buffer_idx));
            position = tagCount * 4 + buffer_idx + 1;
            buffer.selectBuffer(buffer_idx);
            // The count grows by the five entries written next, placed starting just past the
            // existing last entry.
            buffer.writeShort(buffer_idx, tagCount + 5);
            SparseIntArray idMap = thumbnailDirectory.tagIdMap();

            buffer.writeShort(position++,0x103);
            // Each format code comes from the directory's tag-to-format map rather than being
            // fixed here.
            buffer.writeShort(position++, idMap.get(0x0103));
            buffer.writeInt(position++ ,0x1);
            // compression 6 (JPEG) as a short value padded to four bytes
            byte[] compressBytes = new byte[4];
            // The short is written first and then copied into a zeroed four-byte array, so the
            // value slot has the full four-byte width every entry needs.
            buffer.writeShort(position, 0x6);
            System.arraycopy(buffer.getBuffer(position++), 0, compressBytes, 0, 2);
            buffer.selectBuffer(position - 1);
            buffer.setBuffer(position - 1, compressBytes);

            buffer.writeShort(position++,0x100);
            buffer.writeShort(position++, idMap.get(0x0100));
            buffer.writeInt(position++ ,0x1);
            buffer.writeInt(position++ ,(Integer) map.get("width"));

            buffer.writeShort(position++,0x101);
            buffer.writeShort(position++, idMap.get(0x0101));
            buffer.writeInt(position++ ,0x1);
            buffer.writeInt(position++ ,(Integer) map.get("height"));

            buffer.writeShort(position++,0x202);
            buffer.writeShort(position++, idMap.get(0x0202));
            buffer.writeInt(position++ ,0x1);
            buffer.writeInt(position++ ,thumbData.length);

            buffer.writeShort(position++,0x201);
            buffer.writeShort(position++, idMap.get(0x0201));
            buffer.writeInt(position++ ,0x1);
            // 60 is the five new entries times 12 bytes. tiffSize already includes the thumbnail
            // IFD and its values, so the JPEG bytes appended last start right after them.
            buffer.writeInt(position++ ,ifd0Offset + tiffSize + 60);
            buffer_idx = posMap.get(ThumbnailDirectory.class);
            int tagBufferIdx;
            // The thumbnail IFD's existing out-of-line values also move by the 60 inserted bytes.
            for (int addr_idx : idxMap.get(ThumbnailDirectory.class)) {
                tagBufferIdx = (int) buffer.readInt(buffer.getBuffer(buffer_idx + addr_idx));
                buffer.selectBuffer(buffer_idx + addr_idx);
                buffer.writeInt(addr_idx + buffer_idx, tagBufferIdx + 60);
            }

            buffer.addBuffer(thumbData);
        }

        if (debugEnabled) {
            Log.e("ByteArrayWriter", buffer.dump());
        }

        return buffer;
    }


    /**
     * Returns "bufferList" (count buffer, four buffers per kept entry, then the relocated values)
     * and "addressIdxs" (entry value slots now holding offsets). Tags missing from tagIdMap are
     * dropped, as are thumbnail tags 256, 257, 259, 513 and 514; each drop lowers the count kept
     * in buffer 0.
     */
    private static HashMap<String, Object> encodeDirectory(MetadataDirectory directory, boolean bigEndian, int tiffSize) {
        SparseIntArray idMap = directory.tagIdMap();
        TiffBuffer buffer = new TiffBuffer();
        buffer.bigEndian = bigEndian;
        int inputCount = directory.tagCount();
        int tagCount = inputCount;
        buffer.appendShort(tagCount);

        // For IFD0 this may add an orientation entry ahead of all other entries.
        tagCount = ensureOrientationTag(buffer, directory, tagCount);

        boolean isThumbnail = directory instanceof ThumbnailDirectory;
        for (TagEntry entry : directory.tags()) {
            if (idMap.get(entry.tagId, -1) != -1) {
                if (!isThumbnail || (entry.tagId != 259 && entry.tagId != 513 && entry.tagId != 514 && entry.tagId != 256 && entry.tagId != 257)) {
                    buffer.appendShort((int) entry.tagId);
                    buffer.appendShort((int) idMap.get(entry.tagId));
                    buffer.addEntry(directory, entry.tagId);
                } else {
                    buffer.selectBuffer(0);
                    tagCount--;
                    buffer.writeShort(0, tagCount);
                }
            } else {
                buffer.selectBuffer(0);
                tagCount--;
                buffer.writeShort(0, tagCount);
            }
        }

        buffer.startBuffer(0);

        // tiffSize is passed through so that relocated values get offsets matching this
        // directory's final position.
        List<Integer> addressIdxs = fixOversizedOffsets(buffer, tiffSize);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("addressIdxs", addressIdxs);
        map.put("bufferList", buffer.bufferList);

        return map;
    }

    /**
     * Gives IFD0 an orientation tag of 274 with value 1 when it has none. Its format comes from
     * tagIdMap, and the short value is padded into a four-byte array. Returns the count, raised by
     * one only in that case.
     */
    private static int ensureOrientationTag(TiffBuffer buffer, MetadataDirectory directory, int tagCount) {

    	if ((directory instanceof Ifd0Directory) && !directory.hasTag(274)) {
            SparseIntArray idMap = directory.tagIdMap();
            buffer.appendShort(274);
            buffer.appendShort((int) idMap.get(274));
            buffer.startBuffer(1);
            // default orientation 1 (normal)
            buffer.appendShort(Integer.valueOf(1));
            byte[] tempBytes = new byte[4];
            System.arraycopy(buffer.currentBuffer(), 0, tempBytes, 0, 2);
            buffer.removeLastBuffer();
            buffer.addBuffer(tempBytes);
            buffer.selectBuffer(0);
            tagCount++;
            buffer.writeShort(0, tagCount);
        }

    	return tagCount;
    }

    /**
     * Walks the entries from buffer 1 in steps of 4 (12 / 3) and stops before the last buffer.
     * Each value taking more than four bytes has its slot rewritten as an offset and its bytes
     * appended at the end. Example: format 2 with count 5 gives 5 bytes, so it moves; format 4
     * with count 1 gives 4 bytes, so it stays.
     */
    private static List<Integer> fixOversizedOffsets(TiffBuffer buffer, int tiffSize) {
    	int overSizeOffset = buffer.size();
    	int overSizeValuePlaceHolder = buffer.lengthOf(buffer.size() - 1);
    	List<byte[]> bufferList = buffer.bufferList;
        List<Integer> overSizeBufferArrayIndex = new ArrayList<Integer>();

        int tagBufferSize = 12;
        for (int i = 1, len = bufferList.size() - 1; i < len; i += tagBufferSize / 3) {
        	int formatBufIdx = i + 1;
        	int countBufIdx = i + 2;
        	int valueBufIdx = i + 3;
            byte[] formatBuffer = bufferList.get(formatBufIdx);
            byte[] countBuffer = bufferList.get(countBufIdx);
            byte[] valueBuffer = bufferList.get(valueBufIdx);
        	int dataFormat = buffer.readShort(formatBuffer);
        	long dataNumber = buffer.readInt(countBuffer);

            // values larger than four bytes are moved behind the directory and replaced by their offset
            long valueSize = bytesPerFormat[dataFormat] * dataNumber;
            if (valueSize > 4) {
            	buffer.selectBuffer(valueBufIdx);
            	// The offset adds ifd0Offset, tiffSize, the length of the directory's last buffer
            	// and readValue over the buffers from the directory's original end. That last part
            	// grows with each appended value, so consecutive relocated values get increasing
            	// offsets.
            	buffer.writeInt(valueBufIdx, ifd0Offset + tiffSize + overSizeValuePlaceHolder	+ (int) buffer.readValue(overSizeOffset, buffer.totalSize()));
            	buffer.addBuffer(valueBuffer);
            	// These indexes are relative to this directory's first buffer, which is how
            	// buildMetadataBuffer adds them to posMap entries.
            	overSizeBufferArrayIndex.add(valueBufIdx);
            }
        }

        return overSizeBufferArrayIndex;
    }

    /**
     * Decodes only the bounds first, then picks a box of 160x120 for landscape and 120x160
     * otherwise (squares included), and fits the image into it by the larger ratio. Example:
     * 4000x3000 gives ratio 25 and a 160x120 result; 3000x3000 gives ratio 25 and 120x120.
     */
    private static HashMap<String, Object> createThumbnail(String src_path) {
        Bitmap thumnailBit = null;
        byte[] bitmapByte = null;
        InputStream strm = null;
        final int max_size = 160;
        int width = 0;
        int height = 0;
        HashMap<String, Object> thumbMap=null;

        thumbMap = new HashMap<String, Object>();
        try {
            strm = new FileInputStream(src_path);
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(strm, null, options);
                strm.close();

                int image_width = options.outWidth; // original bitmap image width
                int image_height = options.outHeight; // original bitmap image height
                if (image_width > image_height) {
                    width = max_size;
                    height = (max_size * 3) / 4;
                } else {
                    width = (max_size * 3) / 4;
                    height = max_size;
                }

                float image_ratio_w = (float) image_width / width;
                float image_ratio_h = (float) image_height / height;
                float image_ratio = Math.max(image_ratio_w, image_ratio_h);
                width = (int) (image_width / image_ratio);
                height = (int) (image_height / image_ratio);

                options = new BitmapFactory.Options();
                // For ratio 25 this asks for 12, which BitmapFactory rounds down to 8, decoding
                // 4000x3000 as 500x375. A ratio below 2 gives 0, which the decoder treats as 1.
                options.inSampleSize = (int) (image_ratio / 2); //half samplesize
                options.inJustDecodeBounds=false;

                strm = new FileInputStream(src_path);
                Bitmap tmpThumbnailBit = BitmapFactory.decodeStream(strm, null, options);
                strm.close();

                // Only the width ratio is used for both axes. Example: 160 / 500 = 0.32, and 375 *
                // 0.32 = 120 matches the target height because the decoded aspect ratio was kept.
                float scaleRatioW = (float) width / tmpThumbnailBit.getWidth();
                Matrix scaleRatioMatrix = new Matrix();
                scaleRatioMatrix.postTranslate(-tmpThumbnailBit.getWidth() / (float) 2, -tmpThumbnailBit.getHeight() / (float) 2);
                // Rotation is fixed at 0, so the thumbnail keeps the source's stored pixel
                // orientation.
                scaleRatioMatrix.postRotate(0.0f); //rotate degree
                scaleRatioMatrix.postScale(scaleRatioW, scaleRatioW);

                // center in the thumbnail
                scaleRatioMatrix.postTranslate(width / (float) 2, height / (float) 2);
                thumnailBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(thumnailBit);

                canvas.drawBitmap(tmpThumbnailBit, scaleRatioMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                // The intermediate bitmap is released as soon as it has been drawn, and the
                // thumbnail bitmap once it has been compressed, to limit peak memory.
                tmpThumbnailBit.recycle();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                thumnailBit.compress(Bitmap.CompressFormat.JPEG, 99, stream);
                thumnailBit.recycle();
                bitmapByte = stream.toByteArray();
                stream.close();
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (FileNotFoundException e) {
                Log.e("getThumnailByte", e.toString());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } finally {
                if (strm != null) {
                    try {
                        strm.close();
                    } catch (IOException e) {}
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (FileNotFoundException e) {
            Log.e("getThumnailByte", e.toString());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // width and height may already hold the computed box even when the bytes are null; callers
        // check only the bytes.
        thumbMap.put("byte", bitmapByte);
        thumbMap.put("width", width);
        thumbMap.put("height", height);

        return thumbMap;
    }
}
