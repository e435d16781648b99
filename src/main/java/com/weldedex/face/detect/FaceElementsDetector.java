package com.weldedex.face.detect;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;
import com.weldedex.facedetect.FaceDetectionManager.DetectionOptions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

public final class FaceElementsDetector {
	/**
	 * Assigned by the caller. Eye detection runs only if eyeGlassesCascade is set, and then
	 * eyesCascade must be set too, since it is called without a null check; a null nose or mouth
	 * cascade leaves that list empty.
	 */
	public CascadeClassifier	eyeGlassesCascade;
	public CascadeClassifier	eyesCascade;
	public CascadeClassifier	noseCascade;
	public CascadeClassifier	mouthCascade;
	
	/**
	 * Element rects in coordinates of the Mat passed to detectFaceElements; the nose and mouth
	 * lists hold at most one rect each.
	 */
	public List<Rect> eyes;
	public List<Rect> noses;
	public List<Rect> mouths;

	/**
	 * Copies of the lists above shifted by the rectFace origin and kept in ascending x order by
	 * addOffsetToRects.
	 */
	public List<Rect> eyesOnFace;
	public List<Rect> nosesOnFace;
	public List<Rect> mouthsOnFace;

	public FaceElementsDetector() {
		eyes 	= new LinkedList<Rect>();
		noses 	= new LinkedList<Rect>();
		mouths 	= new LinkedList<Rect>();
		eyesOnFace 		= new LinkedList<Rect>();
		nosesOnFace 	= new LinkedList<Rect>();
		mouthsOnFace 	= new LinkedList<Rect>();
	}
	
	/**
	 * mat is the face image and rectFace its place in a larger frame; rectFace gives the offset
	 * for the OnFace lists and, in the filter, the face width.
	 */
	public final void detectFaceElements(final Mat mat, final Rect rectFace, final DetectionOptions opts) {
		// A null or empty mat returns before clearResults, so the results of the previous call
		// remain.
		if(mat == null)
			return;
		final int srcWidth = mat.cols();
		final int srcHeight = mat.rows();
		
		if(srcWidth <= 0 || srcHeight<= 0) {
			Logger2.e("CCvFaceElementsDetector", "The size of Face is incorrect.");
			return;
		}
		// Stages append to the reused lists, so they must be emptied first or old rects would mix
		// with the new ones.
		clearResults();
		
		if(opts.noseCheck) {
			if(BuildConfig.DEBUG)
				Logger2.i("CCvFaceElementsDetector","--------------------Eyes----------------");
			final Rect rectOffsetEyes = new Rect();
			// Eye search region: for a 100x120 face, x=10, y=13, width=80 and height=84-13=71.
			findEyeStartOffset(rectOffsetEyes, srcWidth, srcHeight);

			if(BuildConfig.DEBUG) {
				Logger2.i("CCvFaceElementsDetector", "RectOffsetEyes x,y          = (" + rectOffsetEyes.x + "," + rectOffsetEyes.y + ")");
				Logger2.i("CCvFaceElementsDetector", "RectOffsetEyes width,height = (" + rectOffsetEyes.width + "," + rectOffsetEyes.height + ")");
			}
			
			// submat shares pixels with mat; it is released as soon as the stage has its rects.
			final Mat matEyes =mat.submat(rectOffsetEyes);
			// Minimum sizes come from the whole face, not from the smaller search region.
			final Size minSizeEye = eyeMinSize(srcWidth, srcHeight);
			
			// The region rect is passed as the offset, so found eyes end up in face-image
			// coordinates, which the nose region placement below relies on.
			detectEyes(eyes, matEyes, minSizeEye, rectOffsetEyes);
			
			addOffsetToRects(eyesOnFace, eyes, rectFace);
			matEyes.release();

			if(BuildConfig.DEBUG) 
				Logger2.i("CCvFaceElementsDetector", "RectEyes.size = " + eyes.size());			
			
			if(opts.mouthCheck) {
				if(BuildConfig.DEBUG)
					Logger2.i("CCvFaceElementsDetector","--------------------Nose----------------");
				final Rect rectOffsetNose = new Rect();
				// Uses the eyes just found to push the nose region's top down.
				findNoseStartOffset(rectOffsetNose, srcWidth, srcHeight, eyes);

				if(BuildConfig.DEBUG) {
					Logger2.i("CCvFaceElementsDetector", "RectOffsetNose x,y          = (" + rectOffsetNose.x + "," + rectOffsetNose.y + ")");
					Logger2.i("CCvFaceElementsDetector", "RectOffsetNose width,height = (" + rectOffsetNose.width + "," + rectOffsetNose.height + ")");
				}
				
				final Mat matNose = mat.submat(rectOffsetNose);
				if(BuildConfig.DEBUG) 
					Logger2.i("CCvFaceElementsDetector", "matNose rows,cols           = (" + matNose.rows()  + "," + matNose.cols() + ")");
				final Size minSizeNose = noseMinSize(srcWidth, srcHeight);
				
				detectNose(noses, matNose, minSizeNose, rectOffsetNose);
				
				addOffsetToRects(nosesOnFace, noses, rectFace);
				matNose.release();
				if(BuildConfig.DEBUG)
					Logger2.i("CCvFaceElementsDetector", "RectNoses.size              = " + noses.size());
				if(BuildConfig.DEBUG)
					Logger2.i("CCvFaceElementsDetector","--------------------Mouth----------------");
				if(opts.glassesCheck) {
					final Rect rectOffsetMouth = new Rect();

					// The mouth region starts at the nose found above when that nose lies low
					// enough.
					findMouthStartOffset(rectOffsetMouth, srcWidth, srcHeight, noses, rectOffsetNose);
					
					if(BuildConfig.DEBUG) {
						Logger2.i("CCvFaceElementsDetector", "RectOffsetMouth x,y = (" + rectOffsetMouth.x + "," + rectOffsetMouth.y + ")");
						Logger2.i("CCvFaceElementsDetector", "RectOffsetMouth width,height = (" + rectOffsetMouth.width + "," + rectOffsetMouth.height + ")");
					}
					
					final Mat matMouth = mat.submat(rectOffsetMouth);
					if(BuildConfig.DEBUG) 
						Logger2.i("CCvFaceElementsDetector", "matMouth rows,cols = (" + matMouth.rows()  + "," + matMouth.cols() + ")");
					final Size minSizeMouth =  mouthMinSize(srcWidth, srcHeight);
					
					detectMouth(mouths, matMouth, minSizeMouth, rectOffsetMouth);
					
					addOffsetToRects(mouthsOnFace, mouths, rectFace); 	
					matMouth.release();
					if(BuildConfig.DEBUG) 
						Logger2.i("CCvFaceElementsDetector", "RectMouths.size = " + mouths.size());
				}
			}
			
			// With exactly one eye, a second is estimated by mirroring and the eyes field is
			// replaced by the new list returned; eyesOnFace is then rebuilt from eyes either way
			// so both lists agree.
			if(opts.enableFilter) {
				if(eyesOnFace.size() == 1) 
					eyes = estimateMissingEyes(rectFace, eyes);
				eyesOnFace.clear();
				addOffsetToRects(eyesOnFace, eyes, rectFace); 	
			}
		}
	}
	
	public final void clearResults() {
		eyes.clear();
		noses.clear();
		mouths.clear();

		eyesOnFace.clear();
		nosesOnFace.clear();
		mouthsOnFace.clear();
	}

	/**
	 * Picks the mirror reference: the nose if one was found, else the mouth, else a copy of
	 * rectFace with x set to 0, whose centre is then rectFace.width/2 in face-image coordinates.
	 * Returns populateEyes unchanged unless eyesOnFace holds exactly one rect.
	 */
	private List<Rect> estimateMissingEyes(final Rect rectFace, final List<Rect> populateEyes) {
		List<Rect> ret = populateEyes;
		if(eyesOnFace.size() == 1) {
			ret  	= new LinkedList<Rect>();
			final Rect rectDetectedEye = eyes.get(0);
			if(noses.size() > 0) {
				final Rect rectNose = noses.get(0);
				ret = estimateEyePair(rectDetectedEye, rectNose);
			} else if(noses.size() <= 0 && mouths.size() > 0) {
				final Rect rectMouth = mouths.get(0);
				ret = estimateEyePair(rectDetectedEye, rectMouth);
			} else if(noses.size() <= 0 && mouths.size() <= 0) {
				Rect rectNoseEst = rectFace.clone();
				rectNoseEst.x  = 0; 
				ret = estimateEyePair(rectDetectedEye, rectNoseEst);
			}
		}
		return ret;
	}
	
	// Mirrors the detected eye around the horizontal centre of the reference object to guess the other eye.
	private static List<Rect> estimateEyePair(final Rect rectDetectedEye, final Rect rectDetObj) {
		List<Rect> rectEstimated = new LinkedList<Rect>();
		// width / 2 is integer division done before the float conversion, so an odd width of 21
		// gives 10.
		final float midPointEyeX		= rectDetectedEye.width / 2;
		final float eyeDetectedPointX = rectDetectedEye.x + midPointEyeX;
		final Rect rectDetInv 			= rectDetectedEye.clone();
		
		final float midPointObjX		= rectDetObj.x + rectDetObj.width / 2;
		// Worked case: eye x=60, width=20 has centre 70; nose x=40, width=20 has centre 50;
		// interval is 20, the eye is right of centre, and the mirror lands at x=50-20-10=20.
		final float interval 		= Math.abs(eyeDetectedPointX - midPointObjX);
		if(BuildConfig.DEBUG) {
			Logger2.i("estimateUndetected", "midPointObjX = " + midPointObjX);
			Logger2.i("estimateUndetected", "interval     = " + interval);
		}
		if(eyeDetectedPointX > midPointObjX) { //right eye detected
			rectDetInv.x = (int)(midPointObjX - interval - midPointEyeX);
			// If the mirrored rect would still reach past the detected eye's left edge, as when
			// the eye sits near the centre, it moves left by another interval and, failing that,
			// is placed flush against the eye.
			if(rectDetInv.x + rectDetInv.width > rectDetectedEye.x) {
				rectDetInv.x -= interval; 
				if(rectDetInv.x + rectDetInv.width > rectDetectedEye.x)
					rectDetInv.x = rectDetectedEye.x - rectDetInv.width;
			}

			// The pair is returned left eye first, matching the x order of the OnFace lists.
			rectEstimated.add(rectDetInv);
			rectEstimated.add(rectDetectedEye);
			
			if(BuildConfig.DEBUG) Logger2.i("estimateUndetected", "******* Left Eye Added");
		} else {  // left eye detected
			rectDetInv.x  = (int)(midPointObjX + interval - midPointEyeX);
			if(rectDetectedEye.x + rectDetectedEye.width  > rectDetInv.x) {
				rectDetInv.x += interval;
				if(rectDetectedEye.x + rectDetectedEye.width > rectDetInv.x)
					rectDetInv.x = rectDetectedEye.x + rectDetectedEye.width;
			}
		
			rectEstimated.add(rectDetectedEye);
			rectEstimated.add(rectDetInv);
						
			if(BuildConfig.DEBUG) Logger2.i("estimateUndetected", "******* Right Eye Added");
		}
		if(BuildConfig.DEBUG) Logger2.i("estimateUndetected", "rectEstimated.x = " + rectDetInv.x);
		return rectEstimated;
	}
	
	private static Size eyeMinSize(int srcWidth, int srcHeight) {
		return new Size(srcWidth * (1.0f / 7.0f), srcHeight * (1.0f / 8.0f));
	}

	private static Size noseMinSize(int srcWidth, int srcHeight) {
		return new Size(srcWidth * (1.0f / 7.0f), srcHeight * (1.0f / 6.0f));
	}

	private static Size mouthMinSize(int srcWidth, int srcHeight) {
		return new Size(srcWidth * (1.0f / 6.0f), srcHeight * (1.0f / 5.0f));
	}
	
	// Of each overlapping pair the rect with the smaller width + height is dropped; scanning restarts after every removal.
	private static List<Rect> removeOverlappedRects(final List<Rect> rectDetectedObjects) {
		// Works on a LinkedList copy, so the input may be the fixed-size list from Arrays.asList;
		// the rects themselves are shared.
		List<Rect> cloneList = RectUtils.copyList(rectDetectedObjects);
		
		int i = 0;
		while(i < cloneList.size()) {
			if(BuildConfig.DEBUG) Logger2.i("RemoveOverlapped","cloneList.size = " + cloneList.size());
			final Rect rectObject = cloneList.get(i);
			int idxOverlapped = RectUtils.findOverlapIndex(cloneList, rectObject, i);
			if(BuildConfig.DEBUG) Logger2.i("RemoveOverlapped", "idxOverlapped= " + idxOverlapped);
			if( idxOverlapped >= 0) {
				final Rect rectOverlapped = cloneList.get(idxOverlapped);
				// On a tie the current rect is kept. Example: A 10x10 overlapping B 12x12 compares
				// 20 with 24, so A is removed and B stays.
				if(rectObject.width + rectObject.height >= rectOverlapped.width + rectOverlapped.height) {
					if(BuildConfig.DEBUG) Logger2.i("RemoveOverlapped", "idxOverlapped = " + idxOverlapped);
					cloneList.remove(idxOverlapped);
				} else {
					if(BuildConfig.DEBUG) Logger2.i("RemoveOverlapped", "current index = " + i);
					cloneList.remove(i);
				}
				// Restarting from 0 after each removal keeps indices valid in the shrunk list; the
				// loop ends only when no pair overlaps.
				i = 0;
			} else
				i++;
		}
		return cloneList;		
	}	
	
	// Drops eyes whose centre lies too low in the face and resolves overlaps like removeOverlappedRects.
	private static List<Rect> removeIneligibleEyes(final List<Rect> rectDetectedEyes, final Rect rectFace) {
		List<Rect> cloneList = RectUtils.copyList(rectDetectedEyes);
		
		final int theta = 0;
		boolean bRemove = false;
		
		// The limit is 60% of the given rect's height; detectEyes passes the eye search region,
		// and the rects are still relative to it. For a height of 71 the limit is 42, so an eye
		// centred at y=45 is dropped and one at y=40 kept.
		int yLimit = (int)((float)rectFace.height * (0.5f + 0.1f));
		if(BuildConfig.DEBUG) Logger2.i("RemoveIneligible","YLimit = " + yLimit);
		
		int idx = 0;
		while(idx < cloneList.size()) {
			if(BuildConfig.DEBUG) 
				Logger2.i("RemoveIneligible","cloneList.size = " + cloneList.size());
			final Rect rectObject = cloneList.get(idx);
			
			int eyePosY = rectObject.y + rectObject.height / 2;
			if(BuildConfig.DEBUG) Logger2.i("RemoveIneligible","EyePosY = " + eyePosY);

			bRemove = false;
			
			if( eyePosY >= yLimit - theta) {
				if(BuildConfig.DEBUG) Logger2.i("RemoveIneligible" , "Removed EyePosY = " + eyePosY);
				cloneList.remove(idx);
				idx = 0;
				bRemove = true;
			}
			
			// bRemove skips the overlap check in the pass that removed rectObject, since it is no
			// longer in the list.
			if(bRemove == false) {
				int idxOverlapped = RectUtils.findOverlapIndex(cloneList, rectObject, idx);
				if(BuildConfig.DEBUG) 
					Logger2.i("RemoveIneligible", "idxOverlapped= " + idxOverlapped);

				if(idxOverlapped >= 0) {
					final Rect rectOverlapped = cloneList.get(idxOverlapped);
					if(rectObject.width + rectObject.height >= rectOverlapped.width + rectOverlapped.height) {
						if(BuildConfig.DEBUG) 
							Logger2.i("RemoveIneligible", "idxOverlapped = " + idxOverlapped);
						cloneList.remove(idxOverlapped);
					} else {
						if(BuildConfig.DEBUG) 
							Logger2.i("RemoveIneligible","current index = " + idx);
						cloneList.remove(idx);
					}
					idx = 0;
					
				} else 
					idx++;
				
			}
		}
		return cloneList;
	}
	
	/**
	 * Tries the glasses cascade first and keeps its eligible rects when there are at least two.
	 * Otherwise the plain eye cascade runs; if it also finds fewer than two and the glasses
	 * cascade found some, both sets are merged and overlaps removed, else the plain results are
	 * used, possibly none. rectFace here is the eye search region, and every kept rect is shifted
	 * by its origin in place.
	 */
	private void detectEyes(List<Rect> rectEyes, final Mat matEyes, final Size minSizeEye, final Rect rectFace) {
		
		if(eyeGlassesCascade != null) {
			final MatOfRect eyesGlasses = new MatOfRect();
			eyeGlassesCascade.detectMultiScale(matEyes, eyesGlasses, 1.1, 3, 0, minSizeEye, new Size());
			final List<Rect> rectDetectedEyesGlasses = Arrays.asList(eyesGlasses.toArray());
			eyesGlasses.release();
			
			if(BuildConfig.DEBUG) {
				Logger2.i("CCvFaceElementsDetector","Detect EyesGlasses : " + rectDetectedEyesGlasses.size());	
				Logger2.i("DetectEyes","face width, height = " + rectFace.width + "," + rectFace.height) ;
			}
			
			final List<Rect> rectEyesGlasses = removeIneligibleEyes(rectDetectedEyesGlasses, rectFace);
			if(BuildConfig.DEBUG) 
				Logger2.i("CCvFaceElementsDetector","Detect EyesGlasses w/o overlapped : " + rectEyesGlasses.size());
			
			// Example: one glasses eye and one plain eye go to the merge; no glasses eye and one
			// plain eye give just that eye.
			if(rectEyesGlasses.size() < 2) {
				final MatOfRect eyes = new MatOfRect();
				eyesCascade.detectMultiScale(matEyes, eyes, 1.1, 3, 0, minSizeEye, new Size());
				final List<Rect> rectDetectedEyes = Arrays.asList(eyes.toArray());
				eyes.release();
				if(BuildConfig.DEBUG) 
					Logger2.i("CCvFaceElementsDetector","Detect Eyes : " + rectDetectedEyes.size());
				final List<Rect> rectOnlyEyes = removeIneligibleEyes(rectDetectedEyes, rectFace);
				
				if(BuildConfig.DEBUG) 
					Logger2.i("CCvFaceElementsDetector","Detect Eyes w/o overlapped : " + rectOnlyEyes.size());
				
				if(rectOnlyEyes.size() < 2 && rectEyesGlasses.size() > 0) {
					if(BuildConfig.DEBUG) 
						Logger2.i("DetectEyes", "********Combine Eyes*******");
					rectEyes.clear();
					final List<Rect> rectMixedObjects = RectUtils.mergeRects(rectEyesGlasses, rectOnlyEyes, rectFace);
					rectEyes.addAll(removeOverlappedRects(rectMixedObjects));
				} else {
					for(final Rect eye : rectOnlyEyes) {
						eye.x += rectFace.x;
						eye.y += rectFace.y;
						rectEyes.add(eye);
					}
					if(BuildConfig.DEBUG) Logger2.i("DetectEyes", "********Eyes Only*******");
				}	
			} else {
				for(final Rect eye : rectEyesGlasses) {
					eye.x += rectFace.x;
					eye.y += rectFace.y;
					rectEyes.add(eye);
				}
				if(BuildConfig.DEBUG) Logger2.i("DetectEyes", "********Glasess Only*******");
			}
		}
	}

	/**
	 * Keeps one nose, shifted by the region origin; when nothing is found the list is left empty.
	 */
	private void detectNose(final List<Rect> rectNoses, final Mat matNose, final Size minSizeNose, final Rect rectFace) {
		if(noseCascade != null) {
			final MatOfRect noses = new MatOfRect();
			noseCascade.detectMultiScale(matNose, noses, 1.1, 3, 0, minSizeNose, new Size());
			final List<Rect> rectDetectedNoses = Arrays.asList(noses.toArray());
			noses.release();
	
			rectNoses.clear();
			rectNoses.addAll(rectDetectedNoses);
			Rect biggerRect = null;
			// takes the first rect larger than the first one, or the first one
			for(Rect rect: rectNoses) {
				if(biggerRect == null)
					biggerRect = rect;
				if(rect.width + rect.height  > biggerRect.width + biggerRect.height) {
					biggerRect = rect;
					break;
				}
			}
			if(biggerRect != null) {
				biggerRect.x += rectFace.x;
				biggerRect.y += rectFace.y;
				rectNoses.clear();
				rectNoses.add(biggerRect);
			}
		}
	}

	/**
	 * Keeps the rect with the largest width + height, the first one on a tie, shifted by the
	 * region origin; nothing found leaves the list empty.
	 */
	private void detectMouth(List<Rect> rectMouths, final Mat matMouth, final Size minSizeMouth, final Rect rectFace) {
		if(mouthCascade != null) {
			final MatOfRect mouths = new MatOfRect();
			mouthCascade.detectMultiScale(matMouth, mouths, 1.1, 3, 0, minSizeMouth, new Size());
			List<Rect> rectDetectedMouths = Arrays.asList(mouths.toArray());
			mouths.release();
	
			rectMouths.clear();
			rectMouths.addAll(rectDetectedMouths);
			Rect biggerRect = null;
			for(Rect rect: rectMouths) {
				if(biggerRect == null)
					biggerRect = rect;
				if(rect.width + rect.height  > biggerRect.width + biggerRect.height) 
					biggerRect = rect;
			}
	
			if(biggerRect != null) {
				biggerRect.x += rectFace.x;
				biggerRect.y += rectFace.y;
				
				rectMouths.clear();
				rectMouths.add(biggerRect);
			}
		}
	}

	/**
	 * Default region is the middle half in width and the bottom third: for 100x120, x=25, y=80,
	 * width=50, height=40. A nose whose top lies below 80 moves the top to that nose's centre, so
	 * nose y=90, height 20 gives y=100, height 20. If that leaves no height, the default top is
	 * restored.
	 */
	private static void findMouthStartOffset(Rect rectOffsetMouth, int srcWidth, int srcHeight, List<Rect>rectNosesOnFace, Rect rectOffsetNose ) {
		rectOffsetMouth.x = srcWidth/ 4;
		rectOffsetMouth.y = srcHeight * 2/ 3;
		rectOffsetMouth.width = srcWidth / 2 ;
		rectOffsetMouth.height = srcHeight -rectOffsetMouth.y;
		
		if(BuildConfig.DEBUG) 
			Logger2.i("CCvFaceElementsDetector", "FindStartOffsetMouth rectNosesOnFace.size = " + rectNosesOnFace.size());
		for(Rect rectNose: rectNosesOnFace) {			
			if(rectNose.y > rectOffsetMouth.y) {
				rectOffsetMouth.y = rectNose.y + rectNose.height / 2;
				rectOffsetMouth.height = srcHeight - rectOffsetMouth.y;
				if(rectOffsetMouth.height <= 0) {
					rectOffsetMouth.y = srcHeight * 2/ 3;
					rectOffsetMouth.height = srcHeight -rectOffsetMouth.y;
				}
				if(BuildConfig.DEBUG) {
					Logger2.i("CCvFaceElementsDetector", "rectNose.y      = " + rectNose.y);
					Logger2.i("CCvFaceElementsDetector", "rectNose.height = " + rectNose.height);
				}
			}
		}
	}
	
	/**
	 * Default region for 100x120 is x=25, y=40, width 50, height 120-40-30=50. Each eye whose top
	 * is lower than the current top moves the top there and extends the height to the bottom, so
	 * the region starts at the lowest eye top. The caller uses the mutated argument.
	 */
	private static Rect findNoseStartOffset(Rect rectOffsetNose, int srcWidth, int srcHeight, List<Rect>rectEyesOnFace) {
		rectOffsetNose.x = srcWidth / 4;	//1/4 of width
		rectOffsetNose.y = srcHeight/ 3;	//1/3 of srcHeight 	
		rectOffsetNose.width = srcWidth / 2;
		rectOffsetNose.height = srcHeight - rectOffsetNose.y - srcHeight/4;
		
		if(BuildConfig.DEBUG) 
			Logger2.i("CCvFaceElementsDetector", "FindStartOffsetNose rectEyesOnFace.size = " + rectEyesOnFace.size());
		for(Rect rectEye: rectEyesOnFace) {			
			if(rectEye.y > rectOffsetNose.y) {
				rectOffsetNose.y = rectEye.y;
				rectOffsetNose.height = srcHeight - rectOffsetNose.y;
				if(BuildConfig.DEBUG) {
					Logger2.i("CCvFaceElementsDetector","rectEye.y      = " + rectEye.y);
					Logger2.i("CCvFaceElementsDetector","rectEye.height = " + rectEye.height);
				}
			}
		}
		return rectOffsetNose;
	}
	
	/**
	 * A tenth of the width is left off the left side; the height runs from 1/9 to 7/10 of the
	 * face.
	 */
	private static void findEyeStartOffset(Rect rectOffsetEyes, int srcWidth, int srcHeight) {
		rectOffsetEyes.x = srcWidth / 10;	// 1/10 of width
		rectOffsetEyes.y = srcHeight/9;  	// 1/9 of srcHeight
		rectOffsetEyes.width = (int)((float)srcWidth * 0.8f);
		rectOffsetEyes.height = (int)((float)srcHeight * 0.7f) - rectOffsetEyes.y;
	}
	
	// Adds the offset copies of the detected rects, kept sorted by x.
	private static void addOffsetToRects(List<Rect> rectSuitableDetectedResults, final List<Rect>rectDetectedRects, final Rect rectFace) { 
		if(BuildConfig.DEBUG) Logger2.i("AddOffsetToRects", "Detected Rects Count = " + rectDetectedRects.size());
		for(int i = 0 ; i < rectDetectedRects.size(); i++) {
			// Each rect is cloned before shifting, so the source list keeps its coordinates.
			final Rect matchedRect = RectUtils.offsetRect(rectDetectedRects.get(i), rectFace);
			
			// Inserting before the first rect with a larger x keeps the target sorted, provided it
			// was sorted before; rects with equal x stay in arrival order.
			int idxRightSide = RectUtils.findRightSideIndex(rectSuitableDetectedResults, matchedRect);
			if(idxRightSide < rectSuitableDetectedResults.size())
				rectSuitableDetectedResults.add(idxRightSide, matchedRect);
			else
				rectSuitableDetectedResults.add(matchedRect);
			if(BuildConfig.DEBUG) Logger2.i("AddOffsetToRects","Added ResultRects Count = " + rectSuitableDetectedResults.size());
		}
	
	}
}
