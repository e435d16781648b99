/*
 * Turns interoperability tags of the wrapped directory into readable text. Tag 1 is the
 * interoperability index and tag 2 the version, and any other tag falls back to the description
 * logic of ExifDirectory.
 */
package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.metadata.ExifDirectory;

public final class InteropDescriptor extends ExifDirectory<DismissClickListener> {

	public InteropDescriptor(DismissClickListener directory) {
		super(directory);
	}

	@Override
	public final String getDescription(int tagType) {
		switch (tagType) {
		// interoperability index
		case 1: {
			return getInteropIndex();
		}
		// interoperability version
		case 2: {
			return getVersion();
		}
		default: {
			return super.getDescription(tagType);
		}
		}
	}

	private String getVersion() {
		// Reads tag 2 as an int array and hands it to formatVersion, with 2 as the second
		// argument.
		return formatVersion(directory.getIntArray(2), 2);
	}

	private String getInteropIndex() {
		// A missing tag gives null, which getDescription passes on unchanged.
		String value = directory.getString(1);
		return value == null ? null
				: "".equalsIgnoreCase(value.trim()) ? "Recommended Exif Interoperability Rules (ExifR98)"
						: "Unknown (" + value + ")";
	}

}
