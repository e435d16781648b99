/*
 * Static rectangle helpers shared by the detectors, with no state of their own. intersect and
 * intersects compute overlaps, which findOverlapIndex and findOverlappingResult use to find the
 * first rect overlapping a given one; findRightSideIndex gives the insertion point that keeps a
 * list sorted by x; offsetRect, copyList, copyResults and mergeRects shift or gather rects.
 */
package com.weldedex.face.detect;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;
import com.weldedex.facedetect.FaceParts;

import java.util.LinkedList;
import java.util.List;

import org.opencv.core.Rect;

public final class RectUtils {
	/**
	 * Gives zero both when the rects don't overlap and when either is null.
	 */
	private static double intersectionArea(Rect a, Rect b) {
		final Rect rectIntersected  = intersect(a, b);
		return rectIntersected == null ? 0.0 : area(rectIntersected);
	}	
	
	// Returns the intersection of a and b, an empty rect if they don't overlap, or null if either is null.
	private static Rect intersect(Rect a, Rect b) {
		if(a == null || b == null)
			return null;
		final Rect rectInters = new Rect(0, 0, 0, 0);
		if(intersects(a, b)) {
			if(BuildConfig.DEBUG) {
				Logger2.i("CCvUtil", "Rect a, Rect b intersected!!");
				Logger2.i("CCvUtil", "RectA  = " + a.x + "," + a.y + "," + a.br().x + "," + a.br().y);
				Logger2.i("CCvUtil", "RectB  = " + b.x + "," + b.y + "," + b.br().x + "," + b.br().y);
			}
		
			final Rect rectA = a.clone();
			// Worked case: a=(0,0,10,10), b=(5,5,10,10) gives x=5, y=5 from the larger top-left
			// corner, and width=10-5=5, height=5 from the smaller bottom-right corner.
			rectInters.x = a.tl().x >= b.tl().x ? rectA.x : b.x;
			rectInters.y = a.tl().y >= b.tl().y ? rectA.y : b.y;
			if(a.br().x > b.br().x)
				rectInters.width = (int)(b.br().x - rectInters.x);
			else
				rectInters.width = (int)(a.br().x - rectInters.x);
			
			if(a.br().y > b.br().y)
				rectInters.height = (int)(b.br().y - rectInters.y);
			else
				rectInters.height = (int)(a.br().y - rectInters.y);
			
			if(BuildConfig.DEBUG) {
				Logger2.i("CCvUtil", "Inters = " + rectInters.x + "," + rectInters.y + "," + rectInters.br().x + "," + rectInters.br().y);
				Logger2.i("CCvUtil", "RectA  area = " + a.area());
				Logger2.i("CCvUtil", "RectB  area = " + b.area());
				Logger2.i("CCvUtil", "Inters area = " + rectInters.area());
				Logger2.i("CCvUtil", "Inters width  = " + rectInters.width);
				Logger2.i("CCvUtil", "Inters height = " + rectInters.height);
			}
		}
		return rectInters;
	}	

	/**
	 * Strict comparisons: rects that only share an edge, such as x ranges 0..10 and 10..20, don't
	 * count as intersecting.
	 */
	private static boolean intersects(Rect a, Rect b) {
		return a.tl().x < b.br().x && b.tl().x < a.br().x && a.tl().y < b.br().y && b.tl().y < a.br().y;
	}
	
	/**
	 * Linear scan for the first rect whose x is strictly greater than rectSrc.x; returns the list
	 * size when there is none and 0 for a null or empty list.
	 */
	public static int findRightSideIndex(final List<Rect> rectDetected, final Rect rectSrc) {
		if(rectDetected == null || rectDetected.size() <=0)
			return 0;
		
		int idxRightSide = 0;
		for(idxRightSide = 0 ; idxRightSide < rectDetected.size(); idxRightSide++) {
			Rect rectCur = rectDetected.get(idxRightSide);
			if(rectCur.x > rectSrc.x) {
				if(BuildConfig.DEBUG) 
					Logger2.i("CCvUtil", "*********** RightSide Index Found!! : " + idxRightSide);
				return idxRightSide;
			}
		}
		return rectDetected.size();
	}
	
	// Finds the first result other than the one at index that overlaps srcParts; mIndex is -1 if there is none.
	public static IndexedScore findOverlappingResult(final List<FaceParts> detectedResults, final FaceParts srcParts, final int index) {
		IndexedScore sizeOverlapped = new IndexedScore();

		final Rect a = srcParts.rect;
		double intersectArea  = 0.;
		for(int i = 0 ; i < detectedResults.size(); i++) {
			FaceParts result = detectedResults.get(i);
			if(i != index) {
				// score is the area of the first match only; rects touching at an edge have zero
				// area and are passed over.
				intersectArea =intersectionArea(result.rect, a);
				if(intersectArea > 0.) {
					sizeOverlapped.mIndex = i;
					sizeOverlapped.score = intersectArea;
					return sizeOverlapped;
				}
			}
		}
		sizeOverlapped.mIndex = -1;
	
		return sizeOverlapped;
	}
	
	/**
	 * Returns the first index other than index whose rect overlaps srcRect with positive area, or
	 * -1; skipping index stops a rect in the list from matching itself.
	 */
	public static int findOverlapIndex(final List<Rect> detectedRects, final Rect srcRect, final int index) {
		double intersectArea  = 0.;

		for(int i = 0; i < detectedRects.size(); i++) {
			if(i != index) {
				intersectArea =intersectionArea(detectedRects.get(i), srcRect);
				if(intersectArea > 0.)
					return i;
			}
		}
		return -1;
	}        
	
	public static double area(Rect rect) {
		return rect.width * rect.height; 
	}
	
	/**
	 * Returns a shifted clone, leaving srcRect unchanged; only offset's x and y are used.
	 */
	public static Rect offsetRect(Rect srcRect, Rect offset) {
		Rect destRect = srcRect.clone();
		destRect.x += offset.x;
		destRect.y += offset.y;
		return destRect;
	}
	
	// Shallow copy: the list is new, the elements are shared.
	public static List<FaceParts> copyResults(final List<FaceParts> srcDetectedResults) {	
		List<FaceParts> cloneList = null;
		
		// A null list gives null.
		if(srcDetectedResults == null)
			cloneList = null;
		else {
			if(BuildConfig.DEBUG) Logger2.i("CCvUtil", "srcDetectedResults = " + srcDetectedResults.size());
			cloneList = new  LinkedList<FaceParts>();
			for(FaceParts srcOne: srcDetectedResults) {
				final FaceParts copyOne = srcOne;
				cloneList.add(copyOne);
			}
		}
		return cloneList;
	}
	
	// Shallow copy: the list is new, the rects are shared.
	public static List<Rect> copyList(final List<Rect> srcRects) {	
		List<Rect> cloneList = null;
		
		// A null list gives null; otherwise the copy is a LinkedList, so it supports removal even
		// when the source is fixed-size.
		if(srcRects == null)
			cloneList = null;
		else {
			cloneList = new  LinkedList<Rect>();
			for(Rect srcOne: srcRects) {
				final Rect copyOne = srcOne;
				cloneList.add(copyOne);
			}
		}
		return cloneList;		
	}
	
	// Offsets the rects of both lists in place and returns them in one list.
	public static List<Rect> mergeRects(List<Rect> rectDetectedEyesGlasses, List<Rect> rectDetectedEyes, final Rect rectFace) {
		List<Rect> mergedRects = null;
		// A null first list yields null even when the second is not; a null second list is
		// skipped. The rects are shifted in place, so merging the same rects twice would shift
		// them twice.
		if(rectDetectedEyesGlasses == null)
			mergedRects = null;
		else {
			mergedRects = new  LinkedList<Rect>();
			for(Rect rect: rectDetectedEyesGlasses) {
				rect.x += rectFace.x;
				rect.y += rectFace.y;
				mergedRects.add(rect);
			}
			if(rectDetectedEyes != null)
				for(Rect rect: rectDetectedEyes) {
					rect.x += rectFace.x;
					rect.y += rectFace.y;
					mergedRects.add(rect);
				}				
		}
		return mergedRects;
	}

}
