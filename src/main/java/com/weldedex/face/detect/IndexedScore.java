/*
 * Pairs a list index with an overlap score, as returned by RectUtils.findOverlappingResult.
 */
package com.weldedex.face.detect;

import org.opencv.core.Rect;

public final class IndexedScore {
	public int	mIndex;
	public double score;
	private Rect rect;
	
	public IndexedScore() {
		rect = new Rect();
		mIndex = 0;
		score = 0.0;
	}
}
