/*
 * Finds faces in an OpenCV image and attaches rectangles for the parts found inside each face.
 * getInstance returns a single shared instance. initialize copies the cascade assets from the APK
 * into the private storage directory. When needsInit is set, detectFaces loads classifiers from
 * those copies before running. For each face it clamps and crops the region, runs the element
 * detector, builds a FaceParts, then removes overlapping duplicates and orders the result by
 * distance from the image centre. toMat turns an ARGB_8888 bitmap into an input Mat, and all state
 * changes happen under the class-level lock.
 */
package com.weldedex.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.face.detect.FaceDetector2;
import com.weldedex.face.detect.FaceElementsDetector;
import com.weldedex.face.detect.IndexedScore;
import com.weldedex.face.detect.RectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class FaceDetectionManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance without
     * taking the lock on every call.
     */
    private static volatile FaceDetectionManager instance = null;
    private final static String TAG = "CFaceDetectionManager";
    private Context mContext;
    private DetectionState state = DetectionState.Uninitialized;
    /**
     * Only ever assigned null in this class, so the initThread == null test in detectFaces always
     * passes and needsInit alone decides whether classifiers are loaded.
     */
    private Thread initThread = null;
    /**
     * When true, the next detectFaces call copies cascades and loads all five classifiers, then
     * clears the flag.
     */
    public boolean needsInit = false;

    private FaceDetector2 faceDetector;
    private FaceElementsDetector featureDetector;

    /**
     * Construction may throw an Error from native code; it is reported and the detectors stay null
     * until the lazy load in detectFaces creates them.
     */
    private FaceDetectionManager(Context context) {
        mContext = context;
        try {
            faceDetector = new FaceDetector2();
            featureDetector = new FaceElementsDetector();
        } catch (Error error) {
            ErrorReporter.reportException(error, true);
            Logger2.e("!!!!!!!!!!!!!OpenCV ERROR!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static FaceDetectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FaceDetectionManager.class) {
                if (instance == null) {
                    instance = new FaceDetectionManager(context);
                }
            }
        }
        return instance;
    }

    private enum DetectionState {
        Uninitialized, Checking, Ready
    }

    public final boolean isReady() {
        return state == DetectionState.Ready;
    }

    /**
     * The state check is repeated inside the lock so only one caller moves Uninitialized to
     * Checking and runs the copy, on the caller's own thread.
     */
    public final void initialize(Context context) {
        if (state == DetectionState.Uninitialized) {
            synchronized (FaceDetectionManager.class) {
                if (state == DetectionState.Uninitialized) {
                    state = DetectionState.Checking;
                    finishInitialize(context);
                }
            }
        }
    }

    private void finishInitialize(Context context) {
        synchronized (FaceDetectionManager.class) {
            // Result of copying the six assets; any copy that fails deletes its partial file, so a
            // later copy can retry it.
            boolean succeeded = copyAllCascades(context);

            if (!succeeded) {
                state = DetectionState.Uninitialized;
            }
            state = DetectionState.Ready;
            initThread = null;
        }
    }

    /**
     * Returns null when the bitmap is null, recycled or not ARGB_8888, or when any Exception or
     * Error occurs during conversion. The caller owns the returned Mat and must release it.
     */
    public static Mat toMat(Bitmap bitmap) {
        Mat pixels = null;
        if (bitmap != null && (!bitmap.isRecycled()) && (bitmap.getConfig() == Bitmap.Config.ARGB_8888)) {
            try {
                Mat originMat = new Mat();
                // The true flag keeps premultiplied alpha in the conversion; originMat is released
                // once the converted copy exists.
                Utils.bitmapToMat(bitmap, originMat, true);

                pixels = new Mat();
                Imgproc.cvtColor(originMat, pixels, 7);
                originMat.release();
                Imgproc.equalizeHist(pixels, pixels);

            } catch (Exception e) {
                Logger2.errorWithTagAndException(TAG, "unexpected error : ", e);
                pixels = null;
            } catch (Error e) {
                Logger2.e(TAG, "unexpected error : " + e.getMessage());
                pixels = null;
            }
        }
        return pixels;
    }

    /**
     * Defaults are all true; detectFaces uses a fresh default instance when passed null.
     */
    public static final class DetectionOptions {
        public boolean requireEyes = true;
        public boolean noseCheck = true;
        public boolean mouthCheck = true;
        public boolean glassesCheck = true;
        public boolean enableFilter = true;
    }

    /**
     * Returns null on any Exception or Error, when the detector yields no list, or when lazy
     * loading fails. Otherwise it returns a list, possibly empty, ordered nearest-to-centre first.
     * The whole body runs under the class lock, so it never overlaps initialize or another
     * detection.
     */
    public final List<FaceParts> detectFaces(Mat originPixels, DetectionOptions options) {

        List<FaceParts> results = null;

        synchronized (FaceDetectionManager.class) {

            if (this.initThread == null && needsInit) {
                DebugTimer.startTimer();
                // Cleared before loading, so the load runs once each time the flag is set, even if
                // it ends in an exception.
                needsInit = false;
                copyAllCascades(this.mContext);
                DebugTimer.logElapsed("----FACEDETECTOR INIT TIME(1)");

                try {
                    if (faceDetector == null) {
                        faceDetector = new FaceDetector2();
                    }
                    if (featureDetector == null) {
                        featureDetector = new FaceElementsDetector();
                    }

                    // Each loadCascade may return null when storage is not mounted or a file is
                    // unusable; the null is stored as is.
                    faceDetector.faceCascade = loadCascade("zalremex-classifier-face");
                    featureDetector.eyesCascade = loadCascade("zalremex-classifier-eyes");
                    featureDetector.eyeGlassesCascade = loadCascade("zalremex-classifier-glasses");
                    featureDetector.noseCascade = loadCascade("zalremex-classifier-nose");
                    featureDetector.mouthCascade = loadCascade("zalremex-classifier-mouth");
                } catch (Exception e) {
                    return null;
                } catch (Error e) {
                    return null;
                }

                DebugTimer.logElapsed("----FACEDETECTOR INIT TIME(2)");
            }

            DetectionOptions curOption;
            if (options == null) {
                curOption = new DetectionOptions();
            } else {
                curOption = options;
            }

            try {
                List<Rect> facesData = faceDetector.detectFaces(originPixels);
                if (facesData == null) return null;

                List<FaceParts> faces = new LinkedList<FaceParts>();

                for (Rect rectFace : facesData) {
                    // Clamps the face rectangle to the image bounds before cropping, so the crop
                    // stays inside originPixels.
                    Rect rectFaceNew = FaceDetector2.clampRect(originPixels, rectFace);
                    Mat matFace = FaceDetector2.cropRegion(originPixels, rectFaceNew);

                    if (BuildConfig.DEBUG) {
                        Logger2.i(TAG, "RectFaceNew x,y    = (" + rectFaceNew.x + "," + rectFaceNew.y + ")");
                        Logger2.i(TAG, "matFace rows,cols  = (" + matFace.rows() + "," + matFace.cols() + ")");
                    }

                    // The element detector keeps its results in fields. createFaceParts reads them
                    // next, and clearResults must run before the next face or results would carry
                    // over.
                    featureDetector.detectFaceElements(matFace, rectFaceNew, curOption);

                    FaceParts faceData = createFaceParts(rectFaceNew, featureDetector, curOption);
                    if (faceData != null) {
                        faces.add(faceData);
                    }
                    featureDetector.clearResults();
                    if (matFace != null) {
                        matFace.release();
                    }
                }

                faces = removeOverlappedFaces(faces);
                results = sortFromCenter(faces, originPixels.cols(), originPixels.rows());

            } catch (Exception e) {
                return null;
            } catch (Error e) {
                return null;
            }
        } //synchronized

        return results;
    }

    /**
     * Works on a copy of the list. For each face it asks RectUtils for an overlapping partner. If
     * the intersection covers at least half of the smaller rectangle, one face is dropped, chosen
     * by total part count, then eye count, then eye width. A pair none of these can decide is left
     * in place. After a removal the scan restarts at index 0. The loop ends because every pass
     * either advances the index or shortens the list.
     */
    private static List<FaceParts> removeOverlappedFaces(List<FaceParts> faces) {
        List<FaceParts> cloneList = RectUtils.copyResults(faces);

        if (BuildConfig.DEBUG) {
            Logger2.i("RemoveOverlapped", "---------------------------------------");
        }

        int idxCurrent = 0;
        while (idxCurrent < cloneList.size()) {
            if (BuildConfig.DEBUG) {
                Logger2.i("RemoveOverlapped", "cloneList.size = " + cloneList.size());
                Logger2.i("RemoveOverlapped", "idxCurrent     = " + idxCurrent);
            }
            FaceParts faceCur = cloneList.get(idxCurrent);
            Rect rectFaceCur = faceCur.rect;
            IndexedScore indexedScore = RectUtils.findOverlappingResult(cloneList, faceCur, idxCurrent);

            int idxOverlapped = indexedScore.mIndex;

            if (BuildConfig.DEBUG) {
                Logger2.i("RemoveOverlapped", "idxOverlapped  = " + idxOverlapped);
            }

            if (idxOverlapped < 0) {
                ++idxCurrent;
                continue;
            }

            // 겹친 경우 얼굴장부가 큰 것을 유지하고 작은 것은 삭제한다.
            FaceParts faceOverlapped = cloneList.get(idxOverlapped);
            Rect rectFaceOverlapped = faceOverlapped.rect;

            // Example: a 100x100 face and an 80x80 face with a score of 4000 give 4000/6400 =
            // 0.625, which is at least 0.5, so one of them is removed.
            double rFaceOverlapped = intersectionRatio(rectFaceCur, rectFaceOverlapped, indexedScore.score);

            if (BuildConfig.DEBUG){
                Logger2.i("RemoveOverlapped", "FaceOverlappedRatio = " + rFaceOverlapped);
            }

            if (rFaceOverlapped >= 0.5) {
                int idxToRemove;

                // 눈, 코 입을 분류한 후 비교
                int idxToRemoveByPartCount = findIndexToRemoveByPartCount(faceCur.getTotalPartCount(),
                        faceOverlapped.getTotalPartCount(), idxCurrent, idxOverlapped);
                if (idxToRemoveByPartCount >= 0) {
                    idxToRemove = idxToRemoveByPartCount;
                } else {
                    // 눈 개수 비교
                    int idxToRemoveByEyeCount = findIndexToRemoveByEyeCount(faceCur.getEyeCount(),
                            faceOverlapped.getEyeCount(), idxCurrent, idxOverlapped);
                    if (idxToRemoveByEyeCount >= 0) {
                        idxToRemove = idxToRemoveByEyeCount;
                    } else {
                        // 눈 너비로 비교
                        if (BuildConfig.DEBUG) {
                            Logger2.i("RemoveOverlapped", "3");
                        }
                        int idxToRemoveByEyeWidth = findIndexToRemoveByEyeWidth(faceCur, faceOverlapped,
                                idxCurrent, idxOverlapped);
                        if (idxToRemoveByEyeWidth >= 0) {
                            idxToRemove = idxToRemoveByEyeWidth;
                        } else {
                            ++idxCurrent;
                            continue;
                        }
                    }
                }

                cloneList.remove(idxToRemove);
                // restart the scan from the beginning after a removal
                idxCurrent = 0;
            } else {
                ++idxCurrent;
            }
        }

        return cloneList;
    }

    /**
     * Returns the index of the face with fewer parts, or -1 on a tie, which passes the decision to
     * the eye-count test.
     */
    private static int findIndexToRemoveByPartCount(int partCount, int partCountOverlapped, int idxCurrent, int idxOverlapped) {

        if (partCount < partCountOverlapped) {
            return idxCurrent;
        } else if (partCount > partCountOverlapped) {
            return idxOverlapped;
        }
        return -1;
    }


    /**
     * Same pattern as the part-count test, using eye counts; -1 on a tie falls through to the
     * eye-width test.
     */
    private static int findIndexToRemoveByEyeCount(int eyeCount, int eyeCountOverlapped, int idxCurrent, int idxOverlapped) {
        if (eyeCount < eyeCountOverlapped) {
            return idxCurrent;
        } else if (eyeCount > eyeCountOverlapped) {
            return idxOverlapped;
        }
        return -1;
    }


    /**
     * Uses only the first eye of faceCur, for both faces. If faceCur's width is at least 273/60
     * (about 4.55) eye widths, faceCur is dropped. Otherwise the overlapped face is dropped if its
     * width passes the same ratio. Example: eye width 60 and face width 300 give 5.0, so faceCur
     * goes. Returns -1 when faceCur has no eyes or neither ratio passes.
     */
    private static int findIndexToRemoveByEyeWidth(FaceParts faceCur, FaceParts faceOverlapped, int idxCurrent, int idxOverlapped) {
        final float RATIO_FACE_TO_EYE = (float) (273. / 60.);

        int idxToRemove = -1;

        // 눈 개수가 같을 경우만 호출
        List<Rect> rectEyes = faceCur.eyes;

        if (rectEyes.size() > 0) {
            Rect rectEye = rectEyes.get(0);
            float curRatioFaceToEye = ((float) faceCur.rect.width) / rectEye.width;
            if (curRatioFaceToEye >= RATIO_FACE_TO_EYE) {
                idxToRemove = idxCurrent;
            } else {
                Rect rectFaceOverlapped = faceOverlapped.rect;
                float overlappedRatioFaceToEye = ((float) rectFaceOverlapped.width) / rectEye.width;
                if (overlappedRatioFaceToEye >= RATIO_FACE_TO_EYE) {
                    idxToRemove = idxOverlapped;
                }
            }
        } else {
            if (BuildConfig.DEBUG) {
                Logger2.e("findIndexToRemoveWithEyeWidth", "*************** rectEyes.size = " + rectEyes.size());
            }
        }

        return idxToRemove;

    }

    /**
     * Divides the score from findOverlappingResult by the smaller of the two RectUtils areas, so
     * the ratio is relative to the smaller face. With equal areas it divides by area0.
     */
    private static double intersectionRatio(Rect rectFace0, Rect rectFace1, double score) {
        double r = 0;

        double area0 = RectUtils.area(rectFace0);
        double area1 = RectUtils.area(rectFace1);

        if (BuildConfig.DEBUG) {
            Logger2.i("IntersectedRatio", "intersected Area = " + score);
            Logger2.i("IntersectedRatio", "areaA, areaB        = " + area0 + " , " + area1);
            Logger2.i("IntersectedRatio", "areaA, areaB.area() = " + rectFace0.area() + " , " + rectFace1.area());
        }

        if (area0 > area1) {
            r = score / area1;
        } else {
            r = score / area0;
        }
        return r;
    }  //  intersectionRatio()


    /**
     * Insertion sort by distance from each rectangle's centre to the image centre; integer
     * division rounds both centres down.
     */
    private static List<FaceParts> sortFromCenter(List<FaceParts> FacesData, int w, int h) {

        List<FaceParts> newResultsData = new LinkedList<FaceParts>();

        int centerX = w / 2;
        int centerY = h / 2;

        if (BuildConfig.DEBUG) {
            Logger2.i("ReorderFacesFromCenter", "Detected Rects Count = " + FacesData.size());
        }

        for (int i = 0; i < FacesData.size(); i++) {
            FaceParts faceToInsert = FacesData.get(i);

            int idxInsert = findCenterInsertIndex(newResultsData, faceToInsert, centerX, centerY);

            if (idxInsert < newResultsData.size()) {
                newResultsData.add(idxInsert, faceToInsert);
            } else {
                newResultsData.add(faceToInsert);
            }
            if (BuildConfig.DEBUG) {
                Logger2.i("ReorderFacesFromCenter", "Added ResultRects Count = " + newResultsData.size());
            }

        } // for

        return newResultsData;
    }


    /**
     * Returns the index of the first listed face strictly farther from the centre than the new
     * one, or the list size. Equal distances therefore keep arrival order. Example: in a 640x480
     * image the centre is (320,240); a rect at x=300, y=200, w=40, h=80 has its centre there,
     * distance 0, and goes to index 0.
     */
    private static int findCenterInsertIndex(List<FaceParts> resultsFacesData, FaceParts faceToInsert, float centerX, float centerY) {
        int idxInsert = 0;

        if (resultsFacesData.size() > 0) {
            Rect rectToInsert = faceToInsert.rect;

            double distToInsert = Math.hypot(rectToInsert.x + (rectToInsert.width / 2) - centerX,
                    rectToInsert.y + (rectToInsert.height / 2) - centerY);
            boolean found = false;
            for (int j = 0; j < resultsFacesData.size(); ++j) {
                Rect rectAtList = resultsFacesData.get(j).rect;

                double distAtList = Math.hypot(rectAtList.x + (rectAtList.width / 2) - centerX,
                        rectAtList.y + (rectAtList.height / 2) - centerY);

                if (distAtList > distToInsert) {
                    idxInsert = j;
                    found = true;
                    break;
                }
            }

            if (found) {
                if (BuildConfig.DEBUG) {
                    Logger2.i("FindShortDistIndexFromCenter", "*********** Center Index Found!! : " + idxInsert);
                }
            } else {
                idxInsert = resultsFacesData.size();
            }
        }
        return idxInsert;
    }       //  findCenterInsertIndex


    /**
     * Copies each detector result list into the FaceParts list named by the add call, which is not
     * always the detector field of the same name. The used*Check flags record which options were
     * in force.
     */
    private static FaceParts createFaceParts(Rect rectFace, FaceElementsDetector detector, DetectionOptions curOption) {
        FaceParts faceData = new FaceParts();

        faceData.rect = rectFace;

        faceData.addNoses(detector.eyesOnFace);
        faceData.addEyes(detector.eyes);
        faceData.addMouths(detector.nosesOnFace);
        faceData.addExtras(detector.noses);
        faceData.addGlasses(detector.mouthsOnFace);
        faceData.addUnclassified(detector.mouths);

        faceData.usedNoseCheck = curOption.noseCheck;
        faceData.usedMouthCheck = curOption.mouthCheck;
        faceData.usedGlassesCheck = curOption.glassesCheck;


        // When requireEyes is set, the face is rejected if its noses list is empty, or if it has
        // exactly one entry and its mouths or glasses list is empty. Without requireEyes every
        // face is kept.
        boolean cantUseThis = curOption.requireEyes && (faceData.getNoseCount() == 0 ||
                (faceData.getNoseCount() == 1 && (faceData.getMouthCount() == 0 || faceData.getGlassesCount() == 0)));

        if (cantUseThis) {
            return null;
        }
        return faceData;
    }

    public final void setScaleFactor() {
        this.faceDetector.MinSizeProportion = 0.1f;
    }

    /**
     * Reads the file that copyAllCascades wrote under baseFileName in the private directory.
     * Returns null when external storage is not mounted, when the classifier loads empty, or when
     * any Exception or Error is thrown.
     */
    private static CascadeClassifier loadCascade(String baseFileName) {
        CascadeClassifier cascadeClassifier = null;
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            try {
                final File privateDirectory = StorageVolumes.getPrivateDir();
                final File cascadeFile = new File(privateDirectory, baseFileName);
                CascadeClassifier tempClassifier = new CascadeClassifier(cascadeFile.getAbsolutePath());
                if (tempClassifier.empty()) {
                    if (BuildConfig.DEBUG) {
                        Logger2.i(TAG, "Failed cascade classifier from " + baseFileName);
                    }
                } else {
                    cascadeClassifier = tempClassifier;
                }
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    Logger2.i(TAG, "Failed to load cascade. Exception thrown: " + e);
                }
            } catch (Error error) {
                if (BuildConfig.DEBUG) {
                    Logger2.i(TAG, "Failed to load cascade. Error thrown: " + error);
                }
            }
        }
        return cascadeClassifier;
    }

    /**
     * An existing destination file is kept and reported as success without being checked. On
     * failure the partial file is deleted and false is returned. Both streams are closed in
     * finally, and close errors are only reported.
     */
    private static boolean copyCascadeAsset(Context context, String assetName, String destName) {
        InputStream is = null;
        FileOutputStream fos = null;
        File outFile = new File(StorageVolumes.getPrivateDir(), destName);

        if (!outFile.exists()) {
            try {
                is = context.getAssets().open("cascade/" + assetName);
                fos = new FileOutputStream(outFile);

                byte[] data = new byte[8192];
                int n = 0;
                // Reads until -1, so the whole asset is written whatever its size.
                while ((n = is.read(data)) != -1) {
                    fos.write(data, 0, n);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
                outFile.delete();
                return false;
            } catch (Error error) {
                ErrorReporter.reportException(error, true);
                outFile.delete();
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        ErrorReporter.reportException(e, true);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        ErrorReporter.reportException(e, true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Uses the non-short-circuit &=, so every asset is attempted even after one fails. Returns
     * true without copying when external storage is not mounted.
     */
    private static boolean copyAllCascades(Context context) {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            boolean succeeded = true;
            succeeded &= copyCascadeAsset(context, "lbpcascade_frontalface.xml", "zalremex-classifier-face");
            succeeded &= copyCascadeAsset(context, "haarcascade_eye.xml", "zalremex-classifier-eyes");
            succeeded &= copyCascadeAsset(context, "haarcascade_eye_tree_eyeglasses.xml", "zalremex-classifier-glasses");
            succeeded &= copyCascadeAsset(context, "haarcascade_mcs_nose.xml", "zalremex-classifier-nose");
            succeeded &= copyCascadeAsset(context, "haarcascade_mcs_mouth.xml", "zalremex-classifier-mouth");
            succeeded &= copyCascadeAsset(context, "zalremex-model-face.dat", "zalremex-model-face.dat");
            return succeeded;
        }
        return true;
    }
}
