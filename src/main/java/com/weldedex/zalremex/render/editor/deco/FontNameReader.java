/*
 * Extracts a font's full name from a TrueType or OpenType file by reading the big-endian header,
 * scanning the table directory for one tag, and parsing that table's name records. Reading is
 * sequential through one RandomAccessFile field, with seek used once to jump to the table. A match
 * returns a string built from the stored bytes; I/O errors are reported and the method falls
 * through to return null.
 */
package com.weldedex.zalremex.render.editor.deco;

import com.weldedex.zalremex.permission.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FontNameReader {
	private RandomAccessFile	file					= null;

	public FontNameReader() {

	}

	public String readFontName(String fontPath) {
		String fontName = null;

		try {
			file = new RandomAccessFile(fontPath, "r");

			int magickey = readInt();
			// Only these three header values lead to directory parsing; any other file yields
			// null.
			if (magickey == 0x74727565 /* 'true' - typename trutype mac */
					|| magickey == 0x00010000 /* winlin version4 ttf */
					|| magickey == 0x4F54544F /* 'OTTO' - winlin version4 otf */) {
				int numoftables = readUnsignedShort();

				// skip searchrange, enrangeselector, rangeshift
				readUnsignedShort();
				readUnsignedShort();
				readUnsignedShort();

				// read table directory
				for (int i = 0; i < numoftables; i++) {
					int tag = readInt();
					// skip checksum
					readInt();
					int offset = readInt();
					int length = readInt();

					if (tag == 0x6e616d65) {
						// The table must hold at least the 6 bytes read below, the count at 2 and
						// the string offset at 4, and must fit inside the file.
						if (length < 6 || offset < 0
								|| (long) offset + length > file.length()) {
							break;
						}

						// get name table
						byte[] namebytes = new byte[length];

						file.seek(offset);
						readFully(namebytes);

						int numofnametable = readUnsignedShortAt(
								namebytes, 2);
						int strOffset = readUnsignedShortAt(namebytes, 4);
						for (int j = 0; j < numofnametable; j++) {
							// Name records are 12 bytes each after the 6-byte header, so record 1
							// starts at 18, its name id at 24, string length at 26 and string
							// offset at 28.
							int bIndex = 6 + j * 12;
							if (bIndex + 12 > namebytes.length) {
								break;
							}
							int platformid = readUnsignedShortAt(
									namebytes, bIndex);
							int nameid = readUnsignedShortAt(
									namebytes, 6 + bIndex);
							if (nameid == 4 && platformid == 1) {

								int length2 = readUnsignedShortAt(
										namebytes, 8 + bIndex);

								// The record's offset is relative to the string area, so strOffset
								// from the header is added to give a position within namebytes.
								int nameoff = readUnsignedShortAt(
										namebytes, 10 + bIndex)
										+ strOffset;

								if (nameoff >= 0
										&& nameoff + length2 <= namebytes.length) {
									// nameid == 4: Full font name.
									return new String(namebytes, nameoff,
											length2);
								}
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			ErrorReporter.reportException(e, true);
		} catch (IOException e) {
			ErrorReporter.reportException(e, true);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					// closing failure does not affect the result
				}
			}
		}

		return fontName;
	}

	private int readUnsignedByte() throws IOException {
		return file.read() & 0xff;
	}

	private int readUnsignedShort() throws IOException {
		return (readUnsignedByte() << 8) | readUnsignedByte();
	}

	/**
	 * Combines four bytes most significant first; a first byte of 0x80 or more yields a negative
	 * int.
	 */
	private int readInt() throws IOException {
		return (readUnsignedByte() << 24) | (readUnsignedByte() << 16)
				| (readUnsignedByte() << 8) | readUnsignedByte();
	}

	private void readFully(byte[] data) throws IOException {
		if (file.read(data) != data.length)
			throw new IOException();
	}

	/**
	 * Reads two bytes big-endian from a buffer already in memory, without touching the file
	 * position.
	 */
	private static int readUnsignedShortAt(byte[] data, int bIndex) {
		return ((data[bIndex] & 0xff) << 8) | (data[bIndex + 1] & 0xff);
	}
}
