/*
 * Detects faces in a Mat with the OpenCV cascade in faceCascade, which must be assigned before
 * detectFaces is called. detectFaces derives a minimum face size from the image size and
 * MinSizeProportion, runs the cascade and returns the found rects. Static helpers crop a sub-Mat
 * and trim a rect that overruns an image.
 */
package com.weldedex.face.detect;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

public final class FaceDetector2 {
  	//-----variables----
  	public CascadeClassifier faceCascade;
  	
  	/**
  	 * Fraction of the image width used as the minimum face width; the minimum height is the image
  	 * height times this fraction times 1.6.
  	 */
  	public float MinSizeProportion	= 0.1f;
  	//----methods-----
  	
  	public final List<Rect> detectFaces(final Mat mat) {
  		List<Rect> rectFaces = null;
  		
  		Size minSizeFace = computeMinFaceSize(mat.cols(), mat.rows());
  		if(BuildConfig.DEBUG)
  			Logger2.i("DetectFaces","mMatImage.cols, rows = " + mat.cols()+ "," + mat.rows() );

		rectFaces = new LinkedList<Rect>();
		if(BuildConfig.DEBUG) {
			Logger2.i("CCvFaceDetector","--------------------Faces----------------");
			Logger2.i("DetectFaces","mMinSizeFace.width,height = " + minSizeFace.width + "," + minSizeFace.height );
		}
		// The cascade result replaces the list created above; it comes from Arrays.asList, so
		// callers can't add to or remove from it.
		rectFaces = runFaceCascade(mat, minSizeFace);
		if(BuildConfig.DEBUG) {
			Logger2.i("DetectFaces","mRectFaces.size = " + rectFaces.size());
		}

		return rectFaces;
  	}

	private List<Rect> runFaceCascade(final Mat mat, final Size minSizeFace) {
		final MatOfRect objects = new MatOfRect();
		try {
			// Scale step 1.1, at least 3 neighbouring hits, no flags; the empty Size leaves the
			// maximum face size unbounded.
			faceCascade.detectMultiScale(mat, objects, 1.1, 3, 0, minSizeFace, new Size());
	  		// toArray copies the rects into Java objects, so the returned list stays valid after
	  		// the finally block releases the native MatOfRect.
	  		return Arrays.asList(objects.toArray());
		} finally {
			objects.release();
		}
	}
	
  	public static Mat cropRegion(final Mat mat,final Rect rect) {
  		// The returned sub-Mat shares pixel data with mat; either argument being null gives null.
  		return ((mat != null) && (rect != null)) ?  mat.submat(rect) : null;
  	}

   	/**
   	 * Shrinks rectFace in place and returns the same object; only right and bottom overflow is
   	 * trimmed. Image width 640 with x=600, width=80 gives 680 > 640, so width becomes 40.
   	 */
   	public static Rect clampRect(final Mat mat, final Rect rectFace) {
  		int width 	= mat.cols();
  		int height 	= mat.rows();
  		
  		if(rectFace.x + rectFace.width > width) {
  			if(BuildConfig.DEBUG) {
  				Logger2.i("CCvFaceDetector","***************************************");
  				Logger2.i("CCvFaceDetector","Error RectFace.x + RectFace.width  > ImgWidth : " + (rectFace.x + rectFace.width) + " > " + width);
  			}
  			rectFace.width -= (rectFace.x + rectFace.width - width);
  		}
  		if(rectFace.y + rectFace.height > height) {
  			if(BuildConfig.DEBUG) {
	  	  		Logger2.i("CCvFaceDetector","***************************************");
	  			Logger2.i("CCvFaceDetector","Error RectFace.y + RectFace.height > ImagHeight : " + (rectFace.y + rectFace.height) + " > " + height);
  			}
  			rectFace.height -= (rectFace.y + rectFace.height - height);
  		}
  		
  		return rectFace;
  	}

  	/**
  	 * A 640x480 image with proportion 0.1 gives a minimum of 64 x 76.8.
  	 */
  	private Size computeMinFaceSize(final int width, final int height) {
  		float minSizeFaceWidth 	 = width * MinSizeProportion;
  		float minSizeFaceHeight	 = height* MinSizeProportion * 1.6f;
  		Size minSizeFace = new Size(minSizeFaceWidth, minSizeFaceHeight);
		if(BuildConfig.DEBUG)
			Logger2.i("SetProportionOfFace","minSizeFace = " + minSizeFaceWidth + "," + minSizeFaceHeight);
  		return minSizeFace;
  	}
}
