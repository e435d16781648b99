/*
 * Defines the directory that holds tags 1 to 3, named Beauty, Deco and Correct, and attaches a
 * ZalremexDescriptor to turn their values into text. The label map and the component count table
 * are static, so every instance shares them.
 */
package com.sollara.zalremex.exif.metadata.editor;

import android.util.SparseIntArray;

import com.sollara.zalremex.exif.metadata.MetadataDirectory;

import java.util.HashMap;

public class ZalremexDirectory extends MetadataDirectory {
	
	protected static final HashMap<Integer, String> labels;
	
    static {
    	labels = new HashMap<Integer, String>();
		labels.put(Integer.valueOf(1), "Beauty");
		labels.put(Integer.valueOf(2), "Deco");
		labels.put(Integer.valueOf(3),"Correct");
    }

	
	public ZalremexDirectory() {
        setDescriptor(new ZalremexDescriptor(this));
        // Works even though componentCounts is declared further down, because static fields are
        // filled when the class loads, before any constructor runs.
        this.componentCountsMap = componentCounts;
	}	
	
	@Override
	public final String getName() {
		return "Exif Zalremex";
	}
	
	@Override
	protected final HashMap<Integer, String> getTagNames() {
	    return labels;
	}
	
	private static final SparseIntArray componentCounts = new SparseIntArray();
	static {
	    // Every one of the three tags is given a component count of 2.
	    componentCounts.put(1, 2);
	    componentCounts.put(2, 2);
	    componentCounts.put(3, 2);
	}
}
