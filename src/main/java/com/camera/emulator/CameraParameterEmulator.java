/*
 * Emulates a camera's settings on top of an Android Camera.Parameters object. Requested values
 * live in static fields shared by every instance, are checked against fixed lists that
 * initDefaults rebuilds, and are pushed to the camera only by commit, which then copies them into
 * the saved* fields or restores those fields if the camera rejects them. A Handler moves the zoom
 * one level at a time towards targetZoom after a commit, and getState reports "busy" while
 * zoomState is nonzero. updateSimulatedSettings randomizes the readings it applies
 * (appliedAperture, appliedShutter, appliedIso and others) at most every 500 ms and records
 * changes as bits in updateFlags, which resetUpdates clears. The constructor ends in initDefaults
 * and so in commit, which throws if the restored state fails validation.
 */
package com.camera.emulator;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All settings are static, so they are shared by every instance and survive the creation of a new
 * emulator; initDefaults reloads them from the saved* fields.
 */
final class CameraParameterEmulator extends PhotoSaveTask {
    /**
     * Zoom level being moved towards; checkZoom accepts only 0 to 15, one level per entry of
     * zoomRatioList and apertureListsByZoom.
     */
    protected static int targetZoom = 0;
    /**
     * 0 is idle, 1 is set by setZoom so commit jumps straight to targetZoom, 2 is set by zoomToMin
     * and zoomToMax; any nonzero value makes getState report "busy".
     */
    protected static int zoomState = 0;
    protected static int zoom = 0;
    protected static String sceneMode = "auto";
    /**
     * Focus area last committed; focusArea holds the pending one. Both start as a 20 by 20 box
     * around the centre of the -1000..1000 space with weight 1.
     */
    protected static Camera.Area appliedFocusArea = new Camera.Area(new Rect(-10, -10, 10, 10), 1);
    protected static Camera.Area focusArea = new Camera.Area(new Rect(-10, -10, 10, 10), 1);
    protected static int reservedA = 0;
    protected static String flashMode = "off";
    /**
     * True while the stepping loop is scheduled or running; commit uses it to decide whether to
     * start the loop or freeze the target.
     */
    protected static boolean zoomPending = false;
    protected static int iso = 0;
    protected static int shutterSpeed = 0;
    protected static int aperture = 0;
    protected static int reservedB = 0;
    protected static int contrast = 0;
    protected static int saturation = 0;
    protected static int sharpness = 0;
    protected static String shootingMode = "";
    protected static String focusMode = "auto";
    protected static String requestedSceneMode = "auto";
    protected static String colorEffect = "none";
    protected static String whiteBalance = "auto";
    /**
     * Set by setAperture and consumed by checkAperture, so an aperture is checked only by the
     * first validation after it was set.
     */
    boolean pendingApply = false;
    /**
     * Time of the last simulated update, used to throttle updateSimulatedSettings to one run per
     * 500 ms.
     */
    static long lastAutoUpdateMillis = 0;
    // Steps the current zoom one level towards the target every 120 ms.
    private Handler zoomHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Message code 0 is the only one handled; it is posted by commit and then reposted by
            // this handler.
            switch (message.what) {
                case 0:
                    // Example: zoom 1 and targetZoom 3 give zoom 2, then 3 one step (120 ms)
                    // later, and the next message sees them equal and stops.
                    if (targetZoom > zoom) {
                        ++zoom;
                    } else if (targetZoom < zoom) {
                        --zoom;
                    } else {
                        // Reaching the target clears both flags and breaks before rescheduling,
                        // which ends the loop and makes getState return "idle".
                        zoomPending = false;
                        zoomState = 0;
                        break;
                    }
                    zoomHandler.sendEmptyMessageDelayed(0, 120L);
                    break;
            }
        }
    };

    /**
     * Clears pendingApply before checking so the same value is not checked twice; returns true
     * when no aperture was set since the last check.
     */
    private boolean checkAperture() {
        if (!pendingApply) {
            return true;
        }
        boolean valid = true;
        pendingApply = false;
        // In shooting modes other than program and s the aperture must be listed for the current
        // zoom; in program and s only 0 is accepted.
        if (!shootingMode.equals("program") && !shootingMode.equals("s")) {
            if (isApertureSupported(aperture)) {
                if (aperture != appliedAperture) {
                    // Bit 1 of updateFlags marks an aperture that differs from the one currently
                    // applied.
                    updateFlags |= 1;
                }
            } else {
                valid = false;
            }
        } else if (aperture != 0) {
            valid = false;
        }
        return valid;
    }

    private static boolean checkColorEffect() {
        return containsString(colorEffectList, colorEffect);
    }

    /**
     * The -2..2 range matches minContrast and maxContrast set in initDefaults; checkSaturation and
     * checkSharpness keep the same range.
     */
    private static boolean checkContrast() {
        if (contrast < -2 || contrast > 2) {
            return false;
        }
        return true;
    }

    private boolean checkExposureCompensation() {
        // Bounds come from the camera's own Parameters, so the range depends on the device.
        if (parameters.getExposureCompensation() < parameters.getMinExposureCompensation() || parameters.getExposureCompensation() > parameters.getMaxExposureCompensation()) {
            return false;
        }
        return true;
    }

    private static boolean checkFlashCompensation() {
        // The -2..2 range comes from minFlashCompensation and maxFlashCompensation set in
        // initDefaults.
        if (flashCompensation < minFlashCompensation || flashCompensation > maxFlashCompensation) {
            return false;
        }
        return true;
    }

    private static boolean checkFlashMode() {
        // The allowed flash modes depend on currentMode; an unlisted mode yields an empty list, so
        // every flash mode fails.
        return containsString(getFlashModesFor(currentMode), flashMode);
    }

    private static boolean checkFocusMode() {
        return containsString(focusModeList, focusMode);
    }

    private boolean checkIso() {
        // A nonzero ISO must appear in the list for currentMode, and bit 8 is set when it differs
        // from the "iso" parameter; 0 passes in every shooting mode except m, whose list has no 0.
        if (iso != 0) {
            int size = getIsoList().size();
            for (int i = 0; i < size; i++) {
                if (getIsoList().get(i) == iso) {
                    if (getIso() != iso) {
                        updateFlags |= 8;
                    }
                    return true;
                }
            }
            return false;
        } else if (!shootingMode.equals("m")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkJpegQuality() {
        boolean found = false;
        // Scanning 0 to 100 makes this true exactly when the JPEG quality lies in 0..100
        // inclusive.
        for (int i = 0; i <= 100; i++) {
            if (i == parameters.getJpegQuality()) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static boolean checkMeteringMode() {
        return containsString(meteringModeList, meteringMode);
    }

    private static boolean checkShootingMode() {
        return containsString(shootingModeList, shootingMode);
    }

    private boolean checkPictureSize() {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        // A null supported list means no size can match, so the check fails.
        if (supportedPictureSizes != null) {
            int size = supportedPictureSizes.size();
            for (int i = 0; i < size; i++) {
                // Camera.Size.equals compares width and height, so only an exact listed size
                // passes.
                if (supportedPictureSizes.get(i).equals(parameters.getPictureSize())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkPreviewFpsRange() {
        boolean valid;
        int[] range = new int[2];
        getPreviewFpsRange(range);
        // Example: {15000, 30000} passes; {30000, 15000} or any negative minimum fails.
        if (range[0] >= 0 && range[1] >= range[0]) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    private static boolean checkSaturation() {
        if (saturation < -2 || saturation > 2) {
            return false;
        }
        return true;
    }

    private static boolean checkSharpness() {
        if (sharpness < -2 || sharpness > 2) {
            return false;
        }
        return true;
    }

    private static boolean checkShutter() {
        // Outside program and a, the shutter value must be in shutterSpeedList, and bit 2 flags a
        // change from the applied shutter; in program and a only 0 is accepted.
        if (!shootingMode.equals("program") && !shootingMode.equals("a")) {
            int size = shutterSpeedList.size();
            for (int i = 0; i < size; i++) {
                if (shutterSpeedList.get(i) == shutterSpeed) {
                    if (appliedShutter != shutterSpeed) {
                        updateFlags |= 2;
                    }
                    return true;
                }
            }
            return false;
        } else if (shutterSpeed == 0) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean checkWhiteBalance() {
        return containsString(whiteBalanceList, whiteBalance);
    }

    private static boolean checkZoom() {
        // 0..15 covers the 16 zoom levels that apertureListsByZoom and zoomRatioList define.
        return targetZoom >= 0 && targetZoom <= 15;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is logged with the name of
     * that check; later checks, including those that set updateFlags bits, do not run in that
     * pass.
     */
    private boolean validateParameters() {
        boolean valid = false;
        // checkAperture runs first and clears pendingApply even when a later check fails.
        if (!checkAperture()) {
            Log.e("Samsung Camera SDK", "Exception : Aperture");
        } else if (!checkColorEffect()) {
            Log.e("Samsung Camera SDK", "Exception : ColorEffect");
        } else if (!checkContrast()) {
            Log.e("Samsung Camera SDK", "Exception : Contrast");
        } else if (!checkExposureCompensation()) {
            Log.e("Samsung Camera SDK", "Exception : ExposureCompensation");
        } else if (!checkFlashMode()) {
            Log.e("Samsung Camera SDK", "Exception : FlashMode");
        } else if (!checkFocusMode()) {
            Log.e("Samsung Camera SDK", "Exception : FocusMode");
        } else if (!checkIso()) {
            Log.e("Samsung Camera SDK", "Exception : Iso");
        } else if (!checkJpegQuality()) {
            Log.e("Samsung Camera SDK", "Exception : JpegQuality");
        } else if (!checkMeteringMode()) {
            Log.e("Samsung Camera SDK", "Exception : MeteringMode");
        } else if (!checkShootingMode()) {
            Log.e("Samsung Camera SDK", "Exception : ShootingMode");
        } else if (!checkPictureSize()) {
            Log.e("Samsung Camera SDK", "Exception : PictureSize");
        } else if (!checkPreviewFpsRange()) {
            Log.e("Samsung Camera SDK", "Exception : PreviewFpsRange");
        } else if (!checkSaturation()) {
            Log.e("Samsung Camera SDK", "Exception : Saturation");
        } else if (!checkSharpness()) {
            Log.e("Samsung Camera SDK", "Exception : Sharpness");
        } else if (!checkShutter()) {
            Log.e("Samsung Camera SDK", "Exception : Shutter");
        } else if (!checkWhiteBalance()) {
            Log.e("Samsung Camera SDK", "Exception : WB");
        } else if (!checkZoom()) {
            Log.e("Samsung Camera SDK", "Exception : Zoom");
        } else if (!requestedSceneMode.equals(sceneMode)) {
            Log.e("Samsung Camera SDK", "Exception : Scene");
        } else if (!checkFlashCompensation()) {
            Log.e("Samsung Camera SDK", "Exception : FlashCompensation");
        } else if (focusArea.rect.left >= -1000 && focusArea.rect.top >= -1000 && focusArea.rect.right <= 1000 && focusArea.rect.bottom <= 1000 && focusArea.rect.left <= focusArea.rect.right && focusArea.rect.top <= focusArea.rect.bottom) {
            valid = true;
        } else {
            Log.e("Samsung Camera SDK", "Exception : FocusArea");
        }
        return valid;
    }

    /**
     * Keeps an existing camera and parameters if they are already set, so parameters are read from
     * the camera only once. initDefaults ends in commit, so construction throws a RuntimeException
     * if the restored settings fail validation.
     */
    public CameraParameterEmulator(Camera camera) {
        Log.i("Samsung Camera SDK", "Camera Emulator : DeviceSzEmulator()");
        if (this.camera == null) {
            this.camera = camera;
        }
        if (parameters == null) {
            parameters = this.camera.getParameters();
        }
        initDefaults();
    }

    @Override
    public final void commit() {
        // Validation failure throws before anything reaches the camera; only a successful
        // setParameters leads to the snapshot below.
        if (validateParameters()) {
            try {
                camera.setParameters(parameters);
                // A zoom set through setZoom takes effect at once rather than through the stepping
                // handler, provided the target is in range.
                if (zoomState == 1) {
                    if (targetZoom <= 15 && targetZoom >= 0) {
                        zoom = targetZoom;
                    }
                    zoomState = 0;
                }
                // The pending focus area object itself becomes the applied one.
                appliedFocusArea = focusArea;
                savedIso = getIso();
                savedZoom = zoom;
                savedSharpness = sharpness;
                savedContrast = contrast;
                savedSaturation = saturation;
                savedAperture = aperture;
                savedJpegQuality = parameters.getJpegQuality();
                savedExposureCompensation = parameters.getExposureCompensation();
                savedShutter = shutterSpeed;
                savedWhiteBalance = whiteBalance;
                savedFlashMode = flashMode;
                savedColorEffect = colorEffect;
                savedFocusMode = focusMode;
                savedMeteringMode = meteringMode;
                savedMode = currentMode;
                // Fills savedFpsRange in place with the committed minimum and maximum.
                getPreviewFpsRange(savedFpsRange);
                savedPictureSize = parameters.getPictureSize();
                savedFlashCompensation = flashCompensation;
                savedPreviewFormat = parameters.getPreviewFormat();
                savedPictureFormat = parameters.getPictureFormat();
                savedMeteringArea = meteringArea;
                savedFocusAreas = getFocusAreas();
                savedSceneMode = requestedSceneMode;
            } catch (RuntimeException e) {
                // Roll back to the last applied settings before reporting the failure.
                setIso(savedIso);
                // Makes the current zoom the target again, with zoomState 1, so the next commit
                // stays at this level.
                setZoom(zoom);
                sharpness = savedSharpness;
                contrast = savedContrast;
                saturation = savedSaturation;
                setAperture(savedAperture);
                setJpegQuality(savedJpegQuality);
                setExposureCompensation(savedExposureCompensation);
                shutterSpeed = savedShutter;
                whiteBalance = savedWhiteBalance;
                flashMode = savedFlashMode;
                colorEffect = savedColorEffect;
                focusMode = savedFocusMode;
                meteringMode = savedMeteringMode;
                // Changing mode here may replace the shutter, aperture and ISO restored above with
                // values derived from the saved settings.
                setShootingMode(savedMode);
                setPreviewFpsRange(savedFpsRange[0], savedFpsRange[1]);
                setPictureSize(savedPictureSize.width, savedPictureSize.height);
                flashCompensation = savedFlashCompensation;
                setPictureFormat(savedPictureFormat);
                setPreviewFormat(savedPreviewFormat);
                meteringArea = savedMeteringArea;
                setFocusAreas(savedFocusAreas);
                setSceneMode(savedSceneMode);
                // Pushes the restored values to the camera before reporting the failure; an
                // exception from this call propagates instead of the one below.
                camera.setParameters(parameters);
                throw new RuntimeException("Error in setting parameters");
            }
        } else {
            throw new RuntimeException("Error in setting parameters");
        }
        // When the stepping loop is pending and zoom is idle, freezing the target at the current
        // level makes the loop stop at its next message. Otherwise queued messages are cancelled
        // and the loop restarts 500 ms later, heading for targetZoom.
        if (zoomPending) {
            if (zoomState == 0) {
                targetZoom = zoom;
                zoomPending = false;
            }
        } else {
            zoomHandler.removeCallbacksAndMessages(null);
            zoomPending = true;
            zoomHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    // Produces randomized "live" readings at most every 500 ms and marks what changed in updateFlags.
    private void updateSimulatedSettings() {
        boolean updateShutter = false;
        // Runs at most once per 500 ms; the timestamp is updated before getExposure is called
        // below, so the nested call it makes in mode m returns without doing any work.
        if (System.currentTimeMillis() - lastAutoUpdateMillis >= 500) {
            lastAutoUpdateMillis = System.currentTimeMillis();
            lastAutoUpdateMillis = System.currentTimeMillis();
            Random random = new Random();
            random.nextInt(13);
            int newRandomA = random.nextInt(2);
            int newRandomB = random.nextInt(2);
            // Indices 0 to 5 give 100 to 3200; indices 6 and 7 fall through to 100.
            int newIso = isoFromIndex(random.nextInt(8));
            List<Integer> apertureList = getApertureList(zoom);
            // Picks a random aperture from the current zoom's list; the list is null only for a
            // negative zoom, which gives 0.
            int newAperture = apertureList != null ? apertureList.get((int) (((double) apertureList.size()) * Math.random())).intValue() : 0;
            int currentShutter = savedShutter;
            // A fixed ISO in the parameters overrides the random one.
            if (getIso() != 0) {
                newIso = getIso();
            }
            // A random shutter is used only when the committed shutter is 0; otherwise the
            // committed value is shown.
            int newShutter = currentShutter == 0 ? shutterSpeedList.get(random.nextInt(shutterSpeedList.size())).intValue() : currentShutter;
            // A random shutter is applied only on about one run in five, or when no shutter has
            // been shown yet, so it does not change on every tick.
            if (currentShutter != 0 || random.nextInt(10) < 2 || appliedShutter == 0) {
                updateShutter = true;
            }
            // A fixed saved aperture, clamped to the current zoom's range, overrides the random
            // pick.
            if (computeApertureLimit() != 0) {
                newAperture = computeApertureLimit();
            }
            int exposure = getExposure();
            int exposureCompensation = parameters.getExposureCompensation();
            // In mode m getExposure returns lastExposure, so bit 4 is set when the compensation
            // moved since the last run; in other modes both values match and no bit is set.
            if (exposure != exposureCompensation) {
                lastExposure = exposureCompensation;
                updateFlags |= 4;
            }
            if (appliedAperture != newAperture) {
                appliedAperture = newAperture;
                updateFlags |= 1;
            }
            if (appliedShutter != newShutter && updateShutter) {
                appliedShutter = newShutter;
                updateFlags |= 2;
            }
            // Bit 16 is shared by randomA and randomB, and each changes on only about one run in
            // five.
            if (randomA != newRandomA && random.nextInt(10) < 2) {
                randomA = newRandomA;
                updateFlags |= 16;
            }
            if (randomB != newRandomB && random.nextInt(10) < 2) {
                randomB = newRandomB;
                updateFlags |= 16;
            }
            // Bit 8 marks a new applied ISO, the same bit checkIso uses.
            if (appliedIso != newIso) {
                appliedIso = newIso;
                updateFlags |= 8;
            }
        }
    }

    /**
     * Maps an index to ISO 100, 200, 400, 800, 1600 or 3200 for 0 to 5; any other index gives 100.
     */
    private static int isoFromIndex(int i) {
        int isoValue = 100;
        if (i == 0) {
            isoValue = 100;
        } else if (i == 1) {
            isoValue = 200;
        } else if (i == 2) {
            isoValue = 400;
        } else if (i == 3) {
            isoValue = 800;
        } else if (i == 4) {
            isoValue = 1600;
        } else if (i == 5) {
            isoValue = 3200;
        }
        return isoValue;
    }

    private static List<Integer> getIsoList() {
        // The manual list has no 0, so mode m cannot use automatic ISO.
        return currentMode.equals("m") ? isoListManual : isoListProgram;
    }

    private int getIso() {
        String value = get("iso");
        // An absent or "auto" value reads as 0; any other value is parsed as a decimal integer, as
        // setIso writes it.
        return (value == null || value.equals("auto")) ? 0 : Integer.parseInt(value);
    }

    /**
     * iso is always stored, but the "iso" parameter and the per-mode memory change only when the
     * value is listed for currentMode. Example: in mode m, setIso(0) sets iso to 0 and leaves
     * manualIso and the parameter unchanged, so checkIso fails at commit.
     */
    private void setIso(int value) {
        boolean supported = false;
        iso = value;
        int size = getIsoList().size();
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            } else if (getIsoList().get(index) == value) {
                supported = true;
                break;
            } else {
                index++;
            }
        }
        if (supported) {
            // 0 is written as "auto", which getIso reads back as 0.
            if (value == 0) {
                set("iso", "auto");
            } else {
                set("iso", Integer.toString(value));
            }
            // Remembers the ISO per mode so setShootingMode can restore it when switching.
            if (currentMode.equals("m")) {
                manualIso = value;
            } else {
                programIso = value;
            }
        }
    }

    /**
     * Zooms above 15 use the level-15 list, and negative zooms give null.
     */
    private static List<Integer> getApertureList(int i) {
        if (i > 15) {
            i = 15;
        }
        if (i < 0) {
            return null;
        }
        return apertureListsByZoom.get(i);
    }

    /**
     * Clamps the saved aperture to the first and last entries of the current zoom's list; 0 passes
     * through. Example at zoom 15 (59..85): 40 gives 59, 90 gives 85, 70 stays 70 even though it
     * is not listed.
     */
    private static int computeApertureLimit() {
        int maxAperture = getApertureList(zoom).get(getApertureList(zoom).size() - 1).intValue();
        int minAperture = getMinAperture();
        if (savedAperture == 0) {
            return 0;
        }
        if (savedAperture > maxAperture) {
            return maxAperture;
        }
        return savedAperture < minAperture ? minAperture : savedAperture;
    }

    /**
     * Only records the value; checkAperture checks it at the next commit.
     */
    private void setAperture(int value) {
        aperture = value;
        pendingApply = true;
    }

    private static int getMinAperture() {
        // The first entry is the smallest, since each row of the table is ascending.
        return getApertureList(zoom).get(0).intValue();
    }

    private static boolean isApertureSupported(int value) {
        // Aperture 0 is valid only in program and s modes, and only for the mode already made
        // current.
        if (value == 0) {
            return currentMode.equals("program") || currentMode.equals("s");
        }
        int size = getApertureList(zoom).size();
        for (int i = 0; i < size; i++) {
            if (getApertureList(zoom).get(i).intValue() == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onZoomStop() {
        // Returning to idle lets the next commit freeze the target at the current zoom.
        zoomState = 0;
    }

    @Override
    public final void zoomToMin() {
        // The new target is followed by the stepping loop if it is running, otherwise after the
        // next commit restarts it; zoomState 2 keeps getState at "busy" until the target is
        // reached.
        targetZoom = 0;
        zoomState = 2;
    }

    @Override
    public final void zoomToMax() {
        targetZoom = 15;
        zoomState = 2;
    }

    private void setShootingMode(String mode) {
        int newAperture = 0;
        // Reselecting the current mode restores the saved shutter and clamped aperture and clears
        // pendingApply so that aperture is not checked again.
        if (shootingMode.equals(mode)) {
            shutterSpeed = savedShutter;
            setAperture(computeApertureLimit());
            pendingApply = false;
            return;
        }
        // shootingMode changes even for an unlisted name, while the "mode" parameter and
        // currentMode do not, so checkShootingMode rejects it at commit.
        shootingMode = mode;
        if (containsString(shootingModeList, mode)) {
            set("mode", mode);
            currentMode = mode;
            int apertureLimit = computeApertureLimit();
            int newShutter = savedShutter;
            int newIso = programIso;
            // Program leaves shutter and aperture at 0; a fixes the aperture and zeroes the
            // shutter; s keeps the saved shutter or falls back to -600; m fixes both and uses the
            // manual ISO.
            if (mode.equals("program")) {
                newShutter = 0;
            } else if (mode.equals("a")) {
                newAperture = apertureLimit == 0 ? getMinAperture() : apertureLimit;
                newShutter = 0;
            } else if (mode.equals("s")) {
                if (newShutter == 0) {
                    newShutter = -600;
                }
            } else if (mode.equals("m")) {
                newAperture = apertureLimit == 0 ? getMinAperture() : apertureLimit;
                newShutter = newShutter == 0 ? -600 : newShutter;
                newIso = manualIso;
            } else {
                // Any other listed mode takes the clamped saved aperture and keeps the saved
                // shutter.
                newAperture = apertureLimit;
            }
            setAperture(newAperture);
            shutterSpeed = newShutter;
            // Selects the ISO remembered for the new mode, which setIso accepts only if it is
            // listed for that mode.
            setIso(newIso);
        }
    }

    /**
     * Compares each element with equals, so a null str never matches.
     */
    private static boolean containsString(List<String> list, String str) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getState() {
        String state;
        if (zoomState == 0) {
            state = "idle";
        } else {
            state = "busy";
        }
        return state;
    }

    private int getExposure() {
        // In mode m this first runs a throttled simulation update, then returns the exposure it
        // recorded.
        if (currentMode.equals("m")) {
            updateSimulatedSettings();
            return lastExposure;
        }
        return parameters.getExposureCompensation();
    }

    private String get(String key) {
        return parameters.get(key);
    }

    private static List<Camera.Area> getFocusAreas() {
        // Builds a new one-element list holding the applied focus area.
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(appliedFocusArea);
        return areas;
    }

    private void getPreviewFpsRange(int[] range) {
        parameters.getPreviewFpsRange(range);
    }

    private static List<String> getFlashModesFor(String mode) {
        // Each of the four shooting modes has its own list; any other mode yields an empty list.
        return mode.equals("program") ? flashModeList : mode.equals("a") ? flashModesAperture : mode.equals("s") ? flashModesShutter : mode.equals("m") ? flashModesManual : new ArrayList<String>();
    }

    @Override
    public final int getZoom() {
        return zoom;
    }

    @Override
    public final boolean isZoomSupported() {
        return true;
    }

    @Override
    public final void set(String key, String value) {
        // Writes only to the shared Parameters; the camera sees the value at the next commit.
        parameters.set(key, value);
    }

    private void setIntParameter(String key) {
        // Always writes 0 under the given key.
        parameters.set(key, 0);
    }

    private void setExposureCompensation(int value) {
        parameters.setExposureCompensation(value);
    }

    @Override
    public final void setFlashMode(String mode) {
        // Only stores the mode; checkFlashMode checks it against currentMode's list at commit.
        flashMode = mode;
    }

    private static void setFocusAreas(List<Camera.Area> list) {
        // Only the first area of the list is kept.
        focusArea = list.get(0);
    }

    private void setJpegQuality(int quality) {
        parameters.setJpegQuality(quality);
    }

    private void setPictureFormat(int format) {
        parameters.setPictureFormat(format);
    }

    private void setPictureSize(int width, int height) {
        parameters.setPictureSize(width, height);
    }

    private void setPreviewFormat(int format) {
        parameters.setPreviewFormat(format);
    }

    private void setPreviewFpsRange(int min, int max) {
        parameters.setPreviewFpsRange(min, max);
    }

    @Override
    public final void setDefaultPreviewSize() {
        parameters.setPreviewSize(1280, 720);
    }

    private static void setSceneMode(String mode) {
        // The requested name is always kept, but sceneMode follows it only when listed, and a
        // mismatch fails validation.
        requestedSceneMode = mode;
        if (containsString(sceneModeList, mode)) {
            sceneMode = mode;
        }
    }

    private static void setZoom(int value) {
        // zoomState 1 makes the next commit jump straight to this target.
        targetZoom = value;
        zoomState = 1;
    }

    @Override
    public final void resetUpdates() {
        // Runs a simulation update first, so any changes it applies are cleared along with the
        // earlier bits.
        updateSimulatedSettings();
        updateFlags = 0;
    }

    @Override
    protected final void initDefaults() {
        // Each list is cleared and refilled rather than replaced, so code already holding a
        // reference sees the new contents.
        if (shootingModeList == null) {
            shootingModeList = new ArrayList();
        } else {
            shootingModeList.clear();
        }
        shootingModeList.add("program");
        shootingModeList.add("a");
        shootingModeList.add("s");
        shootingModeList.add("m");
        if (flashModeList == null) {
            flashModeList = new ArrayList();
        } else {
            flashModeList.clear();
        }
        flashModeList.add("off");
        flashModeList.add("auto");
        flashModeList.add("slow");
        flashModeList.add("fillin");
        flashModeList.add("red-eye");
        flashModeList.add("red-eye-fix");
        if (flashModesAperture == null) {
            flashModesAperture = new ArrayList();
        } else {
            flashModesAperture.clear();
        }
        flashModesAperture.add("off");
        flashModesAperture.add("slow");
        flashModesAperture.add("fillin");
        if (flashModesShutter == null) {
            flashModesShutter = new ArrayList();
        } else {
            flashModesShutter.clear();
        }
        flashModesShutter.add("off");
        flashModesShutter.add("fillin");
        if (flashModesManual == null) {
            flashModesManual = new ArrayList();
        } else {
            flashModesManual.clear();
        }
        flashModesManual.add("off");
        flashModesManual.add("fillin");
        if (sceneModeList == null) {
            sceneModeList = new ArrayList();
        } else {
            sceneModeList.clear();
        }
        sceneModeList.add("auto");
        sceneModeList.add("barcode");
        sceneModeList.add("beach");
        sceneModeList.add("candlelight");
        sceneModeList.add("fireworks");
        sceneModeList.add("landscape");
        sceneModeList.add("night");
        sceneModeList.add("night-portrait");
        sceneModeList.add("party");
        sceneModeList.add("portrait");
        sceneModeList.add("snow");
        sceneModeList.add("sports");
        sceneModeList.add("steadyphoto");
        sceneModeList.add("sunset");
        sceneModeList.add("theatre");
        if (meteringModeList == null) {
            meteringModeList = new ArrayList();
        } else {
            meteringModeList.clear();
        }
        meteringModeList.add("matrix");
        meteringModeList.add("center");
        meteringModeList.add("spot");
        if (isoListProgram == null) {
            isoListProgram = new ArrayList();
        } else {
            isoListProgram.clear();
        }
        // 0 is accepted outside mode m, where getIso and setIso treat it as "auto".
        isoListProgram.add(0);
        isoListProgram.add(100);
        isoListProgram.add(200);
        isoListProgram.add(400);
        isoListProgram.add(800);
        isoListProgram.add(1600);
        isoListProgram.add(3200);
        if (isoListManual == null) {
            isoListManual = new ArrayList();
        } else {
            isoListManual.clear();
        }
        isoListManual.add(100);
        isoListManual.add(200);
        isoListManual.add(400);
        isoListManual.add(800);
        isoListManual.add(1600);
        isoListManual.add(3200);
        if (shutterSpeedList == null) {
            shutterSpeedList = new ArrayList();
        } else {
            shutterSpeedList.clear();
        }
        shutterSpeedList.add(160);
        shutterSpeedList.add(130);
        shutterSpeedList.add(100);
        shutterSpeedList.add(80);
        shutterSpeedList.add(60);
        shutterSpeedList.add(50);
        shutterSpeedList.add(40);
        shutterSpeedList.add(32);
        shutterSpeedList.add(25);
        shutterSpeedList.add(20);
        shutterSpeedList.add(16);
        shutterSpeedList.add(13);
        shutterSpeedList.add(10);
        shutterSpeedList.add(8);
        shutterSpeedList.add(6);
        shutterSpeedList.add(-20);
        shutterSpeedList.add(-25);
        shutterSpeedList.add(-30);
        shutterSpeedList.add(-40);
        shutterSpeedList.add(-50);
        shutterSpeedList.add(-60);
        shutterSpeedList.add(-80);
        shutterSpeedList.add(-100);
        shutterSpeedList.add(-130);
        shutterSpeedList.add(-150);
        shutterSpeedList.add(-200);
        shutterSpeedList.add(-250);
        shutterSpeedList.add(-300);
        shutterSpeedList.add(-400);
        shutterSpeedList.add(-500);
        shutterSpeedList.add(-600);
        shutterSpeedList.add(-800);
        shutterSpeedList.add(-1000);
        shutterSpeedList.add(-1250);
        shutterSpeedList.add(-1600);
        shutterSpeedList.add(-2000);
        shutterSpeedList.add(-2500);
        shutterSpeedList.add(-3200);
        shutterSpeedList.add(-4000);
        shutterSpeedList.add(-5000);
        shutterSpeedList.add(-6400);
        shutterSpeedList.add(-8000);
        shutterSpeedList.add(-10000);
        shutterSpeedList.add(-12500);
        shutterSpeedList.add(-16000);
        shutterSpeedList.add(-20000);
        if (zoomRatioList == null) {
            zoomRatioList = new ArrayList();
        } else {
            zoomRatioList.clear();
        }
        // One ratio per zoom level 0 to 15, rising with the level.
        int[] zoomRatios = new int[]{100, 120, 150, 180, 220, 280, 340, 400, 500, 610, 750, 940, 1140, 1390, 1790, 2100};
        for (int ratio : zoomRatios) {
            zoomRatioList.add(ratio);
        }
        // Available aperture values for each of the 16 zoom levels.
        int[][] apertureTable = {new int[]{28, 32, 35, 40, 45, 50, 56, 63, 71, 80}, new int[]{29, 33, 37, 41, 46, 52, 58, 65, 73, 83}, new int[]{30, 34, 38, 43, 48, 54, 61, 68, 76, 86}, new int[]{32, 36, 40, 45, 50, 56, 63, 71, 80}, new int[]{34, 38, 42, 47, 53, 59, 67, 75, 84}, new int[]{36, 40, 45, 50, 56, 63, 71, 80}, new int[]{38, 42, 47, 53, 59, 66, 75, 84}, new int[]{39, 43, 49, 54, 61, 69, 77, 86}, new int[]{40, 45, 51, 57, 64, 72, 80}, new int[]{42, 48, 53, 60, 67, 75, 84}, new int[]{45, 50, 56, 63, 71, 79, 89}, new int[]{48, 54, 60, 68, 76, 85}, new int[]{51, 57, 64, 72, 81}, new int[]{55, 62, 69, 77, 87}, new int[]{58, 67, 74, 84}, new int[]{59, 69, 75, 85}};
        if (apertureListsByZoom == null) {
            apertureListsByZoom = new ArrayList();
        } else {
            apertureListsByZoom.clear();
        }
        // Row i becomes the aperture list for zoom level i, so every level from 0 to 15 has an
        // ascending list.
        for (int i = 0; i < 16; i++) {
            ArrayList<Integer> apertures = new ArrayList<>();
            for (int j = 0; j < apertureTable[i].length; j++) {
                apertures.add(apertureTable[i][j]);
            }
            apertureListsByZoom.add(apertures);
        }
        if (focusModeList == null) {
            focusModeList = new ArrayList();
        } else {
            focusModeList.clear();
        }
        focusModeList.add("auto");
        focusModeList.add("macro");
        focusModeList.add("multi");
        if (colorEffectList == null) {
            colorEffectList = new ArrayList();
        } else {
            colorEffectList.clear();
        }
        colorEffectList.add("none");
        colorEffectList.add("negative");
        colorEffectList.add("mono");
        colorEffectList.add("sepia");
        colorEffectList.add("antique");
        colorEffectList.add("warm");
        colorEffectList.add("cold");
        colorEffectList.add("point-blue");
        colorEffectList.add("point-red");
        colorEffectList.add("point-yellow");
        if (whiteBalanceList == null) {
            whiteBalanceList = new ArrayList();
        } else {
            whiteBalanceList.clear();
        }
        whiteBalanceList.add("auto");
        whiteBalanceList.add("daylight");
        whiteBalanceList.add("cloudy-daylight");
        whiteBalanceList.add("fluorescent");
        whiteBalanceList.add("warm-fluorescent");
        whiteBalanceList.add("incandescent");
        // Matches the 0..15 range that checkZoom and getApertureList enforce.
        maxZoom = 15;
        maxContrast = 2;
        minContrast = -2;
        maxSaturation = 2;
        minSaturation = -2;
        maxSharpness = 2;
        minSharpness = -2;
        zoomSupported = true;
        smoothZoomSupported = true;
        zoomStep = 0.5f;
        maxFlashCompensation = 2;
        minFlashCompensation = -2;
        setIntParameter("zoom-lens-status");
        set("flash-standby", "on");
        set("flash-charging", "1");
        // Restores the remembered mode, which also resets shutter, aperture and ISO to values
        // derived from the saved settings.
        setShootingMode(currentMode);
        shutterSpeed = savedShutter;
        // Falls back to the smallest aperture for the current zoom when the saved one is not valid
        // there.
        if (isApertureSupported(savedAperture)) {
            setAperture(savedAperture);
        } else {
            setAperture(getMinAperture());
        }
        flashCompensation = savedFlashCompensation;
        whiteBalance = savedWhiteBalance;
        colorEffect = savedColorEffect;
        saturation = savedSaturation;
        contrast = savedContrast;
        sharpness = savedSharpness;
        // Keeps the current zoom level as the target so the final commit does not move the zoom.
        setZoom(zoom);
        setSceneMode(sceneMode);
        colorEffect = savedColorEffect;
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(appliedFocusArea);
        setFocusAreas(areas);
        focusMode = savedFocusMode;
        if (currentMode.equals("m")) {
            setIso(manualIso);
        } else {
            setIso(programIso);
        }
        // Applies and snapshots the restored state; any validation or camera failure surfaces as a
        // RuntimeException.
        commit();
    }
}
