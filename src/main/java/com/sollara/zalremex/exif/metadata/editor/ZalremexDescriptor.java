/*
 * Describes the three tags of ZalremexDirectory by returning each stored string as it is. Cases 1,
 * 2 and 3 map to the Beauty, Deco and Correct getters, and every other tag goes to ExifDirectory.
 */
package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.metadata.ExifDirectory;

public final class ZalremexDescriptor extends ExifDirectory<ZalremexDirectory> {

	public ZalremexDescriptor(ZalremexDirectory directory) {
		super(directory);
	}

	@Override
	public final String getDescription(int tagType) {
		switch (tagType) {
			case 1: {
				return getBeauty();
			}
			case 2: {
				return getDeco();
			}
			case 3: {
				return getCorrect();
			}
			default: {
				return super.getDescription(tagType);
			}
		}
	}
	
	private String getBeauty() 
	{
		// Each getter reads the tag matching its case number, so a tag that is absent yields null.
		String value = directory.getString(1);
		return value == null ? null : value;
	}
	
	private String getDeco() {
		String value = directory.getString(2);
		return value == null ? null : value;
	}
	
	
	private String getCorrect() {
		String value = directory.getString(3);
		return value == null ? null : value;
	}
	
}
