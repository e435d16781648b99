/*
 * Feeds camera preview frames to a native face detector on a worker thread and reports each result
 * to a listener. setPreviewSize and setFaceTrackListener must come before startCameraSource. That
 * method creates DetectRunnable, computes the frame rotation, initializes the native detector with
 * the frame size and scale, and starts the thread. processPreviewFrame then queues frames in a
 * concurrent queue that the worker polls. release stops the loop, joins the thread and frees the
 * native detector. If the library fails to load or startup throws, isJniEnable becomes false and
 * frames are ignored.
 */
package com.weldedex.zalremex;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.permission.ErrorReporter;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 카메라 프리뷰 프레임을 백그라운드 스레드에서 네이티브 얼굴 인식으로 처리하고
 * 결과를 리스너에 전달합니다.
 */
public class FaceDetectJNIManager {


    /**
     * The constructors set only the size, the face rect, the feature rects and the angle; the
     * other public fields keep their defaults until something assigns them.
     */
    public static class FaceInfo {

        public float srcImgWidth = 0;
        public float srcImgHeight = 0;
        public Rect rect;
        public List<Rect> eyes;
        public Rect nose;
        public Rect mouth;

        public float angle;
        public PointF centerPoint;
        public float centerOvalFaceX;
        public float centerOvalFaceY;
        public float centerOvalFaceRadius;
        public PointF leftTopPoint;
        public PointF leftBottomPoint;
        public PointF rightTopPoint;
        public PointF rightBottomPoint;
        public PointF verticalTopPoint;
        public PointF verticalBottomPoint;
        public float criteriaAngle;
        /**
         * 타원 얼굴 생성을 위한 기준점
         */
        public float leftOvalFaceCriteriaX;
        public float leftOvalFaceCriteriaY;
        public float rightOvalFaceCriteiaX;
        public float rightOvalFaceCriteiaY;

        public Rect criteriaRect;

        public float colorR;
        public float colorG;
        public float colorB;

        public List<PointF> facePoints;
        public List<PointF> leftEyePoints;
        public List<PointF> rightEyePoints;

        public int statusCode = 0;

        public FaceInfo(float srcImgWidth, float srcImgHeight, Rect rect, List<Rect> eyes, Rect nose, Rect mouth, float angle) {
            this.srcImgWidth = srcImgWidth;
            this.srcImgHeight = srcImgHeight;
            this.rect = rect;
            this.eyes = eyes;
            this.nose = nose;
            this.mouth = mouth;
            this.angle = angle;
        }

        public FaceInfo(float srcImgWidth, float srcImgHeight, Rect rect, List<Rect> eyes, Rect nose, Rect mouth) {
            // The angle defaults to 0.
            this(srcImgWidth, srcImgHeight, rect, eyes, nose, mouth, 0);
        }

    }

    public interface FaceTrackListener {
        public void onFaceDetected(FaceInfo faceInfo);

        public void onNoFaceDetected();
    }

    static {
        // A failed load throws UnsatisfiedLinkError, an Error, hence the Error catch; detection
        // then stays off for the whole process.
        try {
            System.loadLibrary("zalremex_face_shape");
            isJniEnable = true;
        } catch (Exception | Error e) {
            isJniEnable = false;
        }
    }

    /**
     * It has no initializer, so declaring it after the static block does not overwrite the value
     * set there.
     */
    private static boolean isJniEnable;

    public static native void initCameraFaceDetector(int rotation, int frameWidth, int frameHeight,
            String classifierRootPath, float frameScaleForDetect);

    /**
     * The worker treats a null result as no face.
     */
    public static native FaceInfo processFrame(byte[] data, int dataLength);

    public static native void releaseDetector();

    private DetectRunnable detectRunnable;
    /**
     * Frames wait here between the camera callback thread and the worker; the queue has no size
     * limit.
     */
    private Queue<byte[]> mFaceOnDraw = new ConcurrentLinkedQueue<byte[]>();
    private FaceTrackListener mFaceTrackListener;
    protected int mFrameHeight;
    protected int mFrameWidth;
    private int mRotation;
    private Thread detectThread;
    /**
     * Downscale factor passed to the native detector; setPreviewSize recomputes it.
     */
    private float frameScaleForDetect = 4;

    public static FaceDetectJNIManager createDetectManager(Context context) {
        return new FaceDetectJNIManager(context);
    }

    public void setPreviewSize(final int width, final int height) {
        mFrameHeight = height;
        mFrameWidth = width;

        if (mFrameWidth >= 1600) {
            // Integer division happens before widening: a width of 1920 gives 1920/300 = 6, 1280
            // gives 1280/200 = 6 and 640 gives 3.
            frameScaleForDetect = mFrameWidth / 300;
        } else {
            frameScaleForDetect = mFrameWidth / 200;
        }

    }

    public byte[] getPreviewSizeBytes(int width, int height) {
        // NV21 is 12 bits per pixel. For 640x480 this is 12*307200/8 + 1 = 460801 bytes.
        int bufferSize = (int) Math.ceil(ImageFormat.getBitsPerPixel(ImageFormat.NV21) * (height * width) / 8.0) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);

        // ByteBuffer.wrap is backed by the given array, so this throws only if that stops holding.
        if (!buffer.hasArray() || buffer.array() != byteArray) {
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }

        return byteArray;
    }

    /**
     * The context is not kept; setup happens in startCameraSource.
     */
    public FaceDetectJNIManager(Context context) {
    }

    private FaceDetectJNIManager createCameraSource(Context context) {
        detectRunnable = new DetectRunnable();
        return this;
    }

    public void startCameraSource(Activity activity, int cameraId) {
        try {
            // Returns quietly when the native library did not load.
            if (!isJniEnable) {
                return;
            }
            createCameraSource(activity);
            checkOrientation(cameraId);
            // Reads mFrameWidth, mFrameHeight and frameScaleForDetect, so setPreviewSize must have
            // run first; the classifier path is null when external storage is not mounted.
            initCameraFaceDetector(mRotation, mFrameWidth, mFrameHeight, getClassifierRootPath(), frameScaleForDetect);
            detectThread = new Thread(detectRunnable);
            detectRunnable.isRunning = true;
            detectThread.start();
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("startCameraSource error", e);
            // Any failure turns detection off for every instance and undoes any partial setup.
            isJniEnable = false;
            release();
        }
    }

    private String getClassifierRootPath() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return StorageVolumes.getPrivateDir().getAbsolutePath();
        }
        return null;
    }

    /**
     * Stops the worker loop, waits for the thread to exit and then frees native state; errors from
     * releaseDetector are swallowed.
     */
    public synchronized void release() {
        if (this.detectRunnable != null) {
            this.detectRunnable.isRunning = false;
        }

        if (this.detectThread != null) {
            try {
                // Joining first ensures that no processFrame call is still using the native
                // detector when it is released.
                this.detectThread.join();
            } catch (InterruptedException e) {
                Log.d("nepllab", "Frame processing thread interrupted on release.");
            }
            this.detectThread = null;
        }
        try {
            releaseDetector();
        } catch (Exception | Error e) {
        }
    }

    public void processPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped until startCameraSource has created the runnable.
        if (detectRunnable != null && isJniEnable) {
            detectRunnable.enqueueFrame(data);
        }
    }

    public void checkOrientation(int cameraId) {
        WindowManager windowManager = (WindowManager) CyameraApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        int rotation = windowManager.getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // An unknown value is logged and treated as 0 degrees.
            default:
                Log.e("CameraSource", "Bad rotation value: " + rotation);
        }

        int angle;
        // For a front camera with orientation 270 and the display at 90, the angle is (270+90)%360
        // = 0, so mRotation is 0; for a back camera with orientation 90 and the display at 0, the
        // angle is 90, so mRotation is 1.
        int orientation = CameraManager.getInstance().getOrientation(cameraId);
        if (CameraManager.getInstance().isFrontFacing(cameraId)) {
            angle = (orientation + degrees) % 360;
        } else { // back-facing
            // Adding 360 keeps the back-camera result non-negative before the modulo.
            angle = (orientation - degrees + 360) % 360;
        }
        mRotation = angle / 90;
    }

    private final class DetectRunnable implements Runnable {
        volatile boolean isRunning = true;

        DetectRunnable() {
        }

        /**
         * Frames offered after release has stopped the loop are dropped.
         */
        final void enqueueFrame(byte[] frame) {
            if (isRunning) {
                mFaceOnDraw.add(frame);
            }
        }

        @Override
        public final void run() {
            // Polls without waiting and handles frames in arrival order.
            while (isRunning) {
                if (!mFaceOnDraw.isEmpty()) {
                    // Any exception or error for one frame is ignored, and the loop goes on to the
                    // next frame.
                    try {
                        byte[] data = mFaceOnDraw.poll();
                        // Runs on the worker thread, so listener callbacks arrive off the UI
                        // thread.
                        FaceInfo faceData = FaceDetectJNIManager.processFrame(data, data.length);

                        if (faceData != null) {
                            mFaceTrackListener.onFaceDetected(faceData);
                        } else {
                            mFaceTrackListener.onNoFaceDetected();
                        }

                    } catch (Exception e) {
                    } catch (Error e) {
                    }
                }
            }
            // Frames still queued are discarded once the loop stops.
            mFaceOnDraw.clear();
        }

    }

    public void setFaceTrackListener(FaceTrackListener trackListener) {
        this.mFaceTrackListener = trackListener;
    }

}
