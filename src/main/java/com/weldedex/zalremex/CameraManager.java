/*
 * Keeps one shared camera handle per process, along with each camera's facing and orientation,
 * which are read once at construction. The constructor orders camera ids front-facing first, and
 * findCameraId and nextCameraId rely on that order. open and release are synchronized and work as
 * a pair: open reuses, reconnects or replaces the held Camera depending on the requested id, and
 * release stops preview and frees it. currentCameraId is -1 whenever no camera is held.
 */
package com.weldedex.zalremex;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CameraManager {

    /**
     * Created lazily by getInstance and dropped by clearInstance, after which the next getInstance
     * reads the camera list again.
     */
    private static CameraManager instance;

    private Camera camera;

    /**
     * Counts open calls that returned a camera minus release calls.
     */
    private int openCount = 0;

    private int currentCameraId;

    /**
     * Read right after a camera opens, and reapplied to that camera after a reconnect in open.
     */
    private Camera.Parameters parameters;

    /**
     * Holds CameraInfo objects indexed by hardware camera id; stays null on API 8 and below.
     */
    private Object[] cameraInfos;

    /**
     * Hardware camera ids in preference order: front-facing first, then back-facing, each group
     * ordered by its key string.
     */
    private int[] cameraIds;

    int numberOfCameras = 1;

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The unsynchronized test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads from both constructing one.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private CameraManager() {
        currentCameraId = -1;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // Use old API.
            numberOfCameras = 1;
            // Only the single default camera is reachable before API 9, so id 0 stands for it.
            cameraIds = new int[] {0};
        } else {
            numberOfCameras = Camera.getNumberOfCameras();
            cameraInfos = new CameraInfo[numberOfCameras];
            cameraIds = new int[numberOfCameras];
            Map<String,Integer> cameraIdMap =
                new HashMap<String, Integer>();
            for (int i = 0; i < numberOfCameras; i++) {
                cameraInfos[i] = new CameraInfo();
                // A camera whose info cannot be read is left out of the map and gets no slot, so
                // trailing slots of cameraIds keep the default 0.
                try {
                    Camera.getCameraInfo(i, (CameraInfo)cameraInfos[i]);
                    // On models matched by name prefix or a contained code, a reported orientation
                    // of 0 is replaced by 90.
                    if (((CameraInfo)cameraInfos[i]).orientation == 0 &&
                        (Build.MODEL.startsWith("LG") ||
                         Build.MODEL.startsWith("HTC") ||
                         Build.MODEL.contains("S5360")
                        )
                       ) {
                        ((CameraInfo)cameraInfos[i]).orientation = 90;
                    }
                    // Front Camera: "0-num", Back Camera: "1-num".
                    if (((CameraInfo)cameraInfos[i]).facing ==
                        Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraIdMap.put("0-" + i, i);
                    } else {
                        cameraIdMap.put("1-" + i, i);
                    }
                } catch (RuntimeException re) {
                }
            }
            // Keys sort as strings, so "0-" puts front cameras first; back camera 0 and front
            // camera 1 give "0-1", "1-0" and cameraIds {1, 0}.
            Map<String,Integer> sortedById =
                new TreeMap<String, Integer>(cameraIdMap);
            Object[] cameraIdArray = sortedById.values().toArray();
            for (int j = 0; j < cameraIdArray.length; j++) {
                cameraIds[j] = (Integer)cameraIdArray[j];
            }
        }
    }

    /**
     * With more than two cameras, returns the first id in cameraIds whose facing matches, or
     * currentCameraId if none does. With exactly two, front is taken as id 1 and back as id 0
     * without checking; otherwise the result is 0.
     */
    public final int findCameraId(boolean isFrontFacing) {
        if (cameraInfos.length > 1) {
            if (numberOfCameras > 2) {
                for (int i = 0; i < cameraIds.length; i++) {
                    if (isFrontFacing == (((CameraInfo)cameraInfos[cameraIds[i]]).facing ==
                        Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                        return cameraIds[i];
                    }
                }
                return currentCameraId;
            } else {
                if (isFrontFacing) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Finds the current id's slot and returns the next one, wrapping around; an id not found, such
     * as -1, counts as slot 0. With cameraIds {1, 0}: current 1 gives 0, and current 0 gives
     * (1+1)%2 = 0, so 1.
     */
    public final int nextCameraId() {
        if (this.cameraIds.length > 0) {
            int index = 0;
            for (int i = 0; i < this.cameraIds.length; i++) {
                if (this.cameraIds[i] == this.currentCameraId) {
                    index = i;
                    break;
                }
            }
            return this.cameraIds[(index + 1) % this.numberOfCameras];
        } else {
            return this.currentCameraId;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final boolean isFrontFacing(int cameraId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (cameraInfos.length > 0) {
                return ((CameraInfo)cameraInfos[cameraId]).facing ==
                       Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            return false;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final int getOrientation(int cameraId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (cameraInfos.length > 0) {
                return ((CameraInfo)cameraInfos[cameraId]).orientation;
            }
            return 90;
        } else {
            return 90;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final synchronized Camera open(int reqCameraId) throws CameraHardwareException {
        if (camera != null && currentCameraId != reqCameraId) {
            camera.release();
            camera = null;
            currentCameraId = -1;
        }
        if (camera == null) {
            openCamera(reqCameraId);
        } else {
            try {
                camera.reconnect();
                camera.setParameters(parameters);
            } catch (IOException e) {
                releaseCamera();
                openCamera(reqCameraId);
            } catch (RuntimeException e) {
                releaseCamera();
                openCamera(reqCameraId);
            }
        }
        openCount++;
        return camera;
    }

    /**
     * currentCameraId and parameters change only after a successful open. Before API 9 the default
     * camera opens but reqCameraId is still recorded.
     */
    private void openCamera(int reqCameraId) throws CameraHardwareException {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // Use the old API
                camera = Camera.open();
            } else {
                camera = Camera.open(reqCameraId);
            }
            currentCameraId = reqCameraId;
            parameters = camera.getParameters();
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
    }

    /**
     * Exceptions while clearing callbacks, clearing the texture (API 11+) or stopping preview are
     * ignored; finally always frees the camera.
     */
    public final synchronized void release() {
        openCount--;
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    camera.setPreviewTexture(null);
                }
                camera.stopPreview();
            }
        } catch (Exception e) {
        } finally {
            releaseCamera();
        }
    }

    /**
     * Resetting currentCameraId to -1 makes the next open take the fresh-open path for any id.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            currentCameraId = -1;
        }
    }

}
