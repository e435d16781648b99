/*
 * Stand-in for the base of a camera vendor's parameter emulator, which no registry serves:
 * the shared camera state and option lists that CameraSettings and CameraParameterEmulator
 * fill and read, and the operations they override. Each operation stands under the two names
 * that the two subclasses give it; either name reaches the subclass's own one.
 */
package com.camera.emulator;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The state lives in static fields, so every subclass instance reads and writes one shared camera
 * state, and the saved fields hold a second copy of it. The two bodies of each method pair call
 * only each other, so a subclass has to override one name of each pair it uses.
 */
abstract class PhotoSaveTask {
    protected static Camera camera;
    protected static Camera.Parameters parameters;
    protected static Camera.Size pictureSize;
    protected static int[] previewFpsRange = new int[2];

    protected static String currentMode;
    protected static ArrayList<String> modes;
    protected static ArrayList<String> shootingModeList;
    protected static ArrayList<String> programFlashModes;
    protected static ArrayList<String> aFlashModes;
    protected static ArrayList<String> sFlashModes;
    protected static ArrayList<String> mFlashModes;
    protected static ArrayList<String> flashModeList;
    protected static ArrayList<String> flashModesAperture;
    protected static ArrayList<String> flashModesShutter;
    protected static ArrayList<String> flashModesManual;
    protected static ArrayList<String> colorEffects;
    protected static ArrayList<String> colorEffectList;
    protected static ArrayList<String> focusModes;
    protected static ArrayList<String> focusModeList;
    protected static ArrayList<String> meteringModes;
    protected static ArrayList<String> meteringModeList;
    protected static ArrayList<String> sceneModeList;
    protected static ArrayList<String> whiteBalanceList;
    protected static ArrayList<Integer> shutterSpeeds;
    protected static ArrayList<Integer> shutterSpeedList;
    protected static ArrayList<Integer> stepValues;
    protected static ArrayList<Integer> isoListNormal;
    protected static ArrayList<Integer> isoListProgram;
    protected static ArrayList<Integer> isoListManual;
    protected static ArrayList<Integer> zoomRatioList;
    protected static ArrayList<ArrayList<Integer>> apertureTable;
    protected static ArrayList<ArrayList<Integer>> apertureListsByZoom;

    protected static int dirtyFlags;
    protected static int updateFlags;
    protected static boolean zoomSupported;
    protected static boolean smoothZoomSupported;
    protected static int maxZoom;
    protected static float zoomStep;
    protected static float exposureStep;
    protected static boolean acbSupported;
    protected static boolean afLampSupported;
    protected static boolean acb;
    protected static boolean afLamp;
    protected static boolean imageStabilizer;
    protected static String metering;
    protected static String meteringMode;
    protected static Camera.Area meteringArea;
    protected static int contrast;
    protected static int contrastMin;
    protected static int contrastMax;
    protected static int minContrast;
    protected static int maxContrast;
    protected static int saturation;
    protected static int saturationMin;
    protected static int saturationMax;
    protected static int minSaturation;
    protected static int maxSaturation;
    protected static int sharpness;
    protected static int sharpnessMin;
    protected static int sharpnessMax;
    protected static int minSharpness;
    protected static int maxSharpness;
    protected static int flashStep;
    protected static int flashStepMin;
    protected static int flashStepMax;
    protected static int flashStepCache;
    protected static int flashCompensation;
    protected static int minFlashCompensation;
    protected static int maxFlashCompensation;
    protected static int autoIso;
    protected static int programIso;
    protected static int manualIso;
    protected static int isoCache;
    protected static int appliedIso;
    protected static int currentAperture;
    protected static int appliedAperture;
    protected static int currentShutter;
    protected static int appliedShutter;
    protected static int exposureCache;
    protected static int lastExposure;
    protected static int arg3Cache;
    protected static int arg4Cache;
    protected static int flagACache;
    protected static int flagBCache;
    protected static int randomA;
    protected static int randomB;

    protected static String savedMode;
    protected static String savedFlashMode;
    protected static String savedFocusMode;
    protected static String savedColorEffect;
    protected static String savedWhiteBalance;
    protected static String savedSceneMode;
    protected static String savedMetering;
    protected static String savedMeteringMode;
    protected static Camera.Area savedMeteringArea;
    protected static List<Camera.Area> savedFocusAreas;
    protected static Camera.Size savedPictureSize;
    protected static int[] savedFpsRange = new int[2];
    protected static int savedPictureFormat;
    protected static int savedPreviewFormat;
    protected static int savedJpegQuality;
    protected static int savedExposure;
    protected static int savedExposureCompensation;
    protected static int savedFlashCompensation;
    protected static int savedFlashStep;
    protected static int savedIso;
    protected static int savedAperture;
    protected static int savedShutter;
    protected static int savedShutterSpeed;
    protected static int savedContrast;
    protected static int savedSaturation;
    protected static int savedSharpness;
    protected static int savedZoom;
    protected static boolean savedAcb;
    protected static boolean savedAfLamp;
    protected static boolean savedOis;

    public abstract int getZoom();

    public abstract boolean isZoomSupported();

    public abstract void set(String key, String value);

    public abstract void setFlashMode(String mode);

    public abstract void setDefaultPreviewSize();

    protected void initLists() {
        initDefaults();
    }

    protected void initDefaults() {
        initLists();
    }

    public void applyParameters() {
        commit();
    }

    public void commit() {
        applyParameters();
    }

    public void applyAutoSettings() {
        resetUpdates();
    }

    public void resetUpdates() {
        applyAutoSettings();
    }

    public void zoomStop() {
        onZoomStop();
    }

    public void onZoomStop() {
        zoomStop();
    }

    public void zoomWideStart() {
        zoomToMin();
    }

    public void zoomToMin() {
        zoomWideStart();
    }

    public void zoomTeleStart() {
        zoomToMax();
    }

    public void zoomToMax() {
        zoomTeleStart();
    }

    public String getZoomStatus() {
        return getState();
    }

    public String getState() {
        return getZoomStatus();
    }
}
