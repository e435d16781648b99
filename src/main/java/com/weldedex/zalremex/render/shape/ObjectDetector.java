/*
 * Runs face detection on a bitmap in a background thread and turns each face into a WarpParams of
 * points and boxes. detect moves the detector from IDLE to BUSY, and finish moves it to SUCCESS or
 * FAIL and notifies the listener. reset must run before the next detect. Shared state is guarded
 * by the instance lock, and a worker applies its results only while it is still the current
 * worker. initFromBoxes builds a single result from three given boxes without detection.
 */
package com.weldedex.zalremex.render.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.weldedex.facedetect.FaceDetectionManager;
import com.weldedex.facedetect.FaceParts;

import java.util.List;

import org.opencv.core.Mat;

public final class ObjectDetector {
	public interface Listener {
		void onDetected(boolean success);
	}
	/**
	 * One entry per face; only the first resultCount entries are valid, and only in STATE_SUCCESS.
	 */
	private WarpParams[] results = null;
	public int resultCount = 0;
	public int state = STATE_IDLE;
	
	final public static int STATE_IDLE = 0;
	final public static int STATE_BUSY = 1;
	final public static int STATE_SUCCESS = 2;
	final public static int STATE_FAIL = 3;

	Thread worker = null;
	FaceDetectionManager recognizer = null;

	public ObjectDetector(Context context) {
		recognizer = FaceDetectionManager.getInstance(context);
		reset();
	}
	
	private Listener listener = null;
	private synchronized void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the worker reference without interrupting the thread; only cancel interrupts.
	 */
	public final void reset() {
		results = null;
		resultCount = 0;
		state = STATE_IDLE;
		worker = null;
		listener = null;
	}
	
	/**
	 * Null unless detection succeeded and n is within [0, resultCount).
	 */
	public final WarpParams getResult(int n) {
		if (state != STATE_SUCCESS)
			return null;
		if (n < 0 || n >= resultCount)
			return null;
		return results[n];
	}
	
	public final boolean isRunning() {
		return (state == STATE_BUSY);
	}

	public final boolean isIdle() {
		return (state == STATE_IDLE);
	}
	
	/**
	 * Called from detect on early failure or from the worker thread; either way the listener runs
	 * while this detector's lock is held.
	 */
	final synchronized void finish(boolean success, int count) {
		if (success) {
			state = STATE_SUCCESS;
			resultCount = count;
		}
		else {
			state = STATE_FAIL;
			resultCount = 0;
		}

		if(listener != null) {
			listener.onDetected(success);
		}
	}

	/**
	 * Drops the listener so a late result calls nobody, and interrupts a live worker. State is not
	 * changed, so a BUSY detector keeps refusing detect until reset.
	 */
	public final synchronized void cancel() {
		if (state == STATE_BUSY) {
			listener = null;
			if (worker != null && worker.isAlive()) {
				worker.interrupt();
			}
		}
		worker = null;
	}
	
	/**
	 * Returns true only when a worker starts. The listener is set first so the early failures
	 * below still reach it through finish.
	 */
	public final synchronized boolean detect(Bitmap bitmap, Rect cropRect, Listener listener) {
		if (state != STATE_IDLE || worker != null)
			return false;
		
		setListener(listener);
		if (bitmap == null) {
			finish(false, 0);
			return false;
		}

		boolean cropped = false;
		// Crops only when the rect's size differs from the bitmap's, taking the top-left region of
		// cropRect's size clamped to the bitmap; example: 640x480 with a 400x300 rect gives a
		// 400x300 copy from (0,0).
		if (cropRect != null && (cropRect.width() != bitmap.getWidth() || cropRect.height() != bitmap.getHeight())) {
			Bitmap cropImage = null;
			try {
				cropImage = Bitmap.createBitmap(bitmap, 0, 0, Math.min(bitmap.getWidth(), cropRect.width()), Math.min(bitmap.getHeight(), cropRect.height()));
			} catch (OutOfMemoryError e) {
			}
			// On out of memory, or when createBitmap returns the same bitmap, the full image is
			// used; only a separate copy is recycled, never the caller's bitmap.
			if (cropImage != null && cropImage != bitmap) {
				bitmap = cropImage;
				cropped = true;
			}
		}
		
		final Mat mat = FaceDetectionManager.toMat(bitmap);
		if (cropped)
			bitmap.recycle();
		if (mat == null) {
			finish(false, 0);
			return false;
		}
		
		worker = new Thread(new Runnable() {
			public final void run() {
				try {
					// wait up to two seconds for the recognizer to become ready
					int retry = 0;
					while (recognizer.isReady() == false && retry < 20) {
						Thread.sleep(100);
						retry++;
					}
					// Still not ready after the wait fails the run; the Mat is released here and
					// on every other exit path.
					if( recognizer.isReady() == false ) {
						mat.release();
						finish(false, 0);
						return;
					}
					recognizer.setScaleFactor();
					List<FaceParts> results = recognizer.detectFaces(mat, null);
					mat.release();
					// Results apply only while BUSY and while worker is null or this thread, so an
					// older worker cannot overwrite a newer run.
					synchronized (ObjectDetector.this) {
						if (state == STATE_BUSY && (worker == null || worker == Thread.currentThread()))
							buildResults(results);
					}
				} catch( Exception e ) {
					mat.release();
					finish(false, 0);
				} catch( Error e) {
					mat.release();
					finish(false, 0);
				}
				System.gc();
				// Clears the field only if it still points to this thread, leaving a newer worker
				// alone.
				synchronized (ObjectDetector.this) {
					if (worker == Thread.currentThread())
						worker = null;
				}
			}
		});
		state = STATE_BUSY;
		worker.start();
		return true;
	}
	
	/**
	 * Builds one result without detection: clipRect and dirtyRect take the two nose roles and
	 * viewRect the glasses role, then the derivation in buildResults follows. Sets SUCCESS with
	 * one result and calls no listener.
	 */
	public final void initFromBoxes(RectF clipRect, RectF dirtyRect, RectF viewRect) {
		results = new WarpParams[1];
		WarpParams params = new WarpParams();
		results[0] = params;

		// init bounding box
		RectF boundingBox = new RectF();
		boundingBox.top = (clipRect.top <= dirtyRect.top) ? clipRect.top : dirtyRect.top;
		boundingBox.left = clipRect.left;
		boundingBox.right = dirtyRect.right;
		boundingBox.bottom = viewRect.bottom;

	
		// use height and width of bounding box to estimate scale
		float width = boundingBox.width();
		// Half the sum of width and height; example: 100 wide and 120 high gives 110.
		params.scale = 2.f*(boundingBox.height() + width)/4.f;

		PointF midPoint = new PointF();
		midPoint.x = (clipRect.centerX() + dirtyRect.centerX())/2.f;
		midPoint.y = (clipRect.centerY() + dirtyRect.centerY())/2.f;
		params.x = (midPoint.x + viewRect.centerX())/2.f;
		params.y = (midPoint.y + viewRect.centerY())/2.f;

		// set up head part rectangles
		params.startPoint = new PointF(clipRect.centerX(), clipRect.centerY());
		params.clipRect = clipRect;
	
		params.endPoint = new PointF(dirtyRect.centerX(), dirtyRect.centerY());
		params.dirtyRect = dirtyRect;

		params.currentPoint = new PointF(viewRect.centerX(), viewRect.centerY());
		params.viewRect = viewRect;

		// Vector from startPoint to endPoint, its midpoint (endX, endY), its length (timeMs), its
		// angle (lastTimeMs) and length/100 (velocity); example: start (100,200) and end (160,200)
		// give (60,0), midpoint (130,200), length 60, angle 0 and velocity 0.6.
		params.startX = params.endPoint.x - params.startPoint.x;
		params.startY = params.endPoint.y - params.startPoint.y;
		params.endX = params.startPoint.x + (params.startX)/2.f;
		params.endY = params.startPoint.y + (params.startY)/2.f;
		params.timeMs = Math.sqrt(params.startX*params.startX + params.startY*params.startY);
		params.lastTimeMs = Math.atan2(params.startY, params.startX);
		params.velocity = params.timeMs/100.f;
		
		if (params.anchorPoint == null) {
			if (params.currentPoint != null) {
				// The anchor lies 60% of the way from the midpoint to currentPoint; example:
				// (130,200) toward (130,260) gives (130,236). The box is a square whose half-side
				// is half the clip width.
				float newAnchorX = params.endX + (params.currentPoint.x - params.endX)*0.600f;
				float newAnchorY = params.endY + (params.currentPoint.y - params.endY)*0.600f;
				params.anchorPoint = new PointF(newAnchorX, newAnchorY);
				float glassesWidth = params.clipRect.width()/2.f;
				params.contentRect = new RectF(
					newAnchorX - glassesWidth,
					newAnchorY - glassesWidth,
					newAnchorX + glassesWidth,
					newAnchorY + glassesWidth
				);
			}
			else {
				// Without currentPoint the anchor is offset from the midpoint at a right angle to
				// the start-end vector, by 0.55 of its length; angle 0 and length 60 give
				// (130,233).
				float newAnchorX = params.endX + (float)(params.timeMs*Math.cos((params.lastTimeMs + Math.PI/2.f)))*0.550f;
				float newAnchorY = params.endY + (float)(params.timeMs*Math.sin((params.lastTimeMs + Math.PI/2.f)))*0.550f;
				params.anchorPoint = new PointF(newAnchorX, newAnchorY);
				float glassesWidth = params.clipRect.width()/2.f;
				params.contentRect = new RectF(
						newAnchorX - glassesWidth,
						newAnchorY - glassesWidth,
						newAnchorX + glassesWidth,
						newAnchorY + glassesWidth
				);
			}
		}

		state = STATE_SUCCESS;
		resultCount = 1;
	}
	
	/**
	 * Runs with the lock held; a null or empty list fails the run, and each face's missing parts
	 * are derived from the parts found.
	 */
	final void buildResults(List<FaceParts> results) {
		if (results == null || results.size() == 0) {
			finish(false, 0);
			return;
		}
		int faceCount = results.size();
		this.results = new WarpParams[faceCount];
		for (int i=0; i<faceCount; i++) {
			FaceParts parts = results.get(i);
			this.results[i] = new WarpParams();
			WarpParams target = this.results[i];
			
			if( parts.rect != null ) {
				org.opencv.core.Rect rect = parts.rect;
				// OpenCV Rect fields are ints, so these use integer division; example: x 10 and
				// width 101 give center x 60, and width 101 with height 99 give scale 50.
				target.x = (float)(rect.x + rect.width / 2);
				target.y = (float)(rect.y + rect.height / 2);
				target.scale = (float)((rect.width + rect.height) / 4);
			}
			
			if (parts.usedNoseCheck && parts.noses != null) {
				// Uses at most two nose boxes: the first sets startPoint and clipRect, the second
				// endPoint and dirtyRect.
				for (int n=0; n < parts.noses.size() && n < 2; n++) {
	            	org.opencv.core.Rect ik_nose = parts.noses.get(n);
	            	if (ik_nose != null) {
		            	if (n == 0) {
		            		target.startPoint = new PointF((float)(ik_nose.x + ik_nose.width / 2), (float)(ik_nose.y + ik_nose.height / 2));
		        			target.clipRect = new RectF((float)ik_nose.x, (float)ik_nose.y, (float)(ik_nose.x + ik_nose.width), (float)(ik_nose.y + ik_nose.height));
		            	}
		            	else {
		            		target.endPoint = new PointF((float)(ik_nose.x + ik_nose.width / 2), (float)(ik_nose.y + ik_nose.height / 2));
			        		target.dirtyRect = new RectF((float)ik_nose.x, (float)ik_nose.y, (float)(ik_nose.x + ik_nose.width), (float)(ik_nose.y + ik_nose.height));
		    			}
	            	}
				}
			}
			
			if( parts.usedGlassesCheck && parts.glasses != null && parts.glasses.size() > 0 ) {
            	org.opencv.core.Rect ik_eye = parts.glasses.get(0);
            	if (ik_eye != null) {
        			// Raised a sixth of the box height above its center; example: y 90 and height
        			// 60 give 90 + 30 - 10 = 110.
        			target.currentPoint = new PointF((float)(ik_eye.x + ik_eye.width / 2), (float)(ik_eye.y + ik_eye.height / 2 - ik_eye.height / 6));
	        		target.viewRect = new RectF((float)ik_eye.x, (float)ik_eye.y, (float)(ik_eye.x + ik_eye.width ), (float)(ik_eye.y + ik_eye.height ));
            	}
			}
			
			if( parts.usedMouthCheck && parts.mouths != null && parts.mouths.size() > 0 ) {
            	org.opencv.core.Rect ik_mouth = parts.mouths.get(0);
            	if (ik_mouth != null) {
	        		target.anchorPoint = new PointF((float)(ik_mouth.x + ik_mouth.width / 2), (float)(ik_mouth.y + ik_mouth.height / 2 - ik_mouth.height / 6));
        			target.contentRect = new RectF((float)ik_mouth.x, (float)ik_mouth.y, (float)(ik_mouth.x + ik_mouth.width ), (float)(ik_mouth.y + ik_mouth.height ));
            	}
			}
			
			// Needs startPoint and endPoint; if either is null this throws, and the worker's catch
			// reports failure.
			target.startX = target.endPoint.x - target.startPoint.x;
			target.startY = target.endPoint.y - target.startPoint.y;
			target.endX = target.startPoint.x + (target.startX)/2.f;
			target.endY = target.startPoint.y + (target.startY)/2.f;
			target.timeMs = Math.sqrt(target.startX*target.startX + target.startY*target.startY);
			target.lastTimeMs = Math.atan2(target.startY, target.startX);
			target.velocity = target.timeMs/100.f;
			
			if (target.anchorPoint == null) {
				if (target.currentPoint != null) {
					float newAnchorX = target.endX + (target.currentPoint.x - target.endX)*0.600f;
					float newAnchorY = target.endY + (target.currentPoint.y - target.endY)*0.600f;
					target.anchorPoint = new PointF(newAnchorX, newAnchorY);
					float glassesWidth = target.clipRect.width()/2.f;
					target.contentRect = new RectF(
						newAnchorX - glassesWidth,
						newAnchorY - glassesWidth,
						newAnchorX + glassesWidth,
						newAnchorY + glassesWidth
					);
				}
				else {
					float newAnchorX = target.endX + (float)(target.timeMs*Math.cos((target.lastTimeMs + Math.PI/2.f)))*0.550f;
					float newAnchorY = target.endY + (float)(target.timeMs*Math.sin((target.lastTimeMs + Math.PI/2.f)))*0.550f;
					target.anchorPoint = new PointF(newAnchorX, newAnchorY);
					float glassesWidth = target.clipRect.width()/2.f;
					target.contentRect = new RectF(
							newAnchorX - glassesWidth,
							newAnchorY - glassesWidth,
							newAnchorX + glassesWidth,
							newAnchorY + glassesWidth
					);
				}
			}

			// Without a glasses box the view point sits one full start-end length from the
			// midpoint at a right angle, and the view box is clip width × 2/1.5 wide and half that
			// high; example: clip width 30 gives 40 by 20.
			if (target.currentPoint == null) {
				float newAnchorX = target.endX + (float)(target.timeMs*Math.cos((target.lastTimeMs + Math.PI/2.f)))*1.000f;
				float newAnchorY = target.endY + (float)(target.timeMs*Math.sin((target.lastTimeMs + Math.PI/2.f)))*1.000f;
				target.currentPoint = new PointF(newAnchorX, newAnchorY);
				float glassesWidth = target.clipRect.width()/1.5f;
				target.viewRect = new RectF(
						newAnchorX - glassesWidth,
						newAnchorY - glassesWidth/2.f,
						newAnchorX + glassesWidth,
						newAnchorY + glassesWidth/2.f
				);
			}


		}
		finish(true, faceCount);
	}
}
