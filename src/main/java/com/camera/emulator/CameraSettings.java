/*
 * Keeps a camera's parameter map in step with a set of remembered settings. initLists rebuilds
 * fixed option lists (modes, flash modes for each mode, ISO, shutter positions, aperture rows for
 * each zoom step, focus and color options), writes the remembered values into the map through the
 * setters and pushes the map to the camera. Each setter writes its key into the map, and many of
 * them remember the value in a field only when it passes that setting's check; the getters read
 * the map back and fall back to those fields. Public calls such as set, setFlashMode and the zoom
 * starts only edit the map, and applyParameters then validates it, stops or restarts a running
 * zoom, pushes it, and either snapshots the saved values or restores them and throws.
 * applyAutoSettings separately decodes the packed SECCAMERA_AUTO_ARG1 value into cached fields and
 * change bits.
 */
package com.camera.emulator;

import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to handle parameters.
 */
final class CameraSettings extends PhotoSaveTask {
    /** The stored exposure compensation. */
    protected static int exposureCompensation = 0;

    /** Preview size check; a negative value rejects every preview size. */
    protected static int previewSizeDelta = 0;

    /** The zoom direction in effect at the last parameter apply. */
    private static int zoomPending = 0;

    /** The zoom direction, wide or tele. */
    private static int zoomDirection = 0;

    /** The cached first argument from the last auto parameters. */
    private static int autoArg1Cache = 0;

    /** The cached second argument from the last auto parameters. */
    private static int autoArg2Cache = 0;

    /** Bit 30 of the last decoded first auto argument. */
    private static int cachedFlag30 = 0;

    /** The default flash mode. */
    private static String defaultFlashMode = "off";

    /**
     * The argument is used only when no camera is held yet. The parameter map is fetched only
     * while none is held, so a later instance reuses the held camera and map. The picture size and
     * preview FPS range are captured from the map at that first fetch, and initLists then rewrites
     * every remembered setting into the map.
     */
    public CameraSettings(final Camera cam) {
        if (camera == null) {
            camera = cam;
        }
        if (parameters == null) {
            parameters = camera.getParameters();
            pictureSize = parameters.getPictureSize();
            // Fills the previewFpsRange array in place with the map's min and max; initLists
            // writes the pair back unchanged.
            getPreviewFpsRange(previewFpsRange);
        }

        initLists();
    }

    /**
     * Initialization of the option lists and the stored parameter values.
     */
    @Override
    protected final void initLists() {
        // Each list that already exists is cleared and refilled rather than replaced, so the same
        // list object is kept across calls while its contents are rebuilt from these fixed values.
        if (modes == null) {
            modes = new ArrayList<String>();
        } else {
            modes.clear();
        }
        modes.add("program");
        modes.add("a");
        modes.add("s");
        modes.add("m");

        // There is one flash list per mode. getFlashModeList picks a list by mode name, and
        // applyParameters rejects a flash mode missing from the current mode's list, so program
        // accepts six flash modes while s and m accept only off and fillin.
        if (programFlashModes == null) {
            programFlashModes = new ArrayList<String>();
        } else {
            programFlashModes.clear();
        }
        programFlashModes.add("off");
        programFlashModes.add("auto");
        programFlashModes.add("slow");
        programFlashModes.add("fillin");
        programFlashModes.add("red-eye");
        programFlashModes.add("red-eye-fix");

        if (aFlashModes == null) {
            aFlashModes = new ArrayList<String>();
        } else {
            aFlashModes.clear();
        }
        aFlashModes.add("off");
        aFlashModes.add("slow");
        aFlashModes.add("fillin");

        if (sFlashModes == null) {
            sFlashModes = new ArrayList<String>();
        } else {
            sFlashModes.clear();
        }
        sFlashModes.add("off");
        sFlashModes.add("fillin");

        if (mFlashModes == null) {
            mFlashModes = new ArrayList<String>();
        } else {
            mFlashModes.clear();
        }
        mFlashModes.add("off");
        mFlashModes.add("fillin");

        if (meteringModes == null) {
            meteringModes = new ArrayList<String>();
        } else {
            meteringModes.clear();
        }
        meteringModes.add("matrix");
        meteringModes.add("center");
        meteringModes.add("spot");

        if (isoListNormal == null) {
            isoListNormal = new ArrayList<Integer>();
        } else {
            isoListNormal.clear();
        }
        // 0 stands for auto: setIso writes it as the string auto. The manual list has no 0, so
        // auto ISO is remembered only outside mode m.
        isoListNormal.add(Integer.valueOf(0));
        isoListNormal.add(Integer.valueOf(100));
        isoListNormal.add(Integer.valueOf(200));
        isoListNormal.add(Integer.valueOf(400));
        isoListNormal.add(Integer.valueOf(800));
        isoListNormal.add(Integer.valueOf(1600));
        isoListNormal.add(Integer.valueOf(3200));

        if (isoListManual == null) {
            isoListManual = new ArrayList<Integer>();
        } else {
            isoListManual.clear();
        }
        isoListManual.add(Integer.valueOf(100));
        isoListManual.add(Integer.valueOf(200));
        isoListManual.add(Integer.valueOf(400));
        isoListManual.add(Integer.valueOf(800));
        isoListManual.add(Integer.valueOf(1600));
        isoListManual.add(Integer.valueOf(3200));

        if (shutterSpeeds == null) {
            shutterSpeeds = new ArrayList<Integer>();
        } else {
            shutterSpeeds.clear();
        }
        // Order matters because the shutter-speed parameter holds a 1-based position in this list
        // rather than the value. getShutterSpeedIndex maps -600 to 31, and getShutterSpeed maps 31
        // back through get(30). The list has 46 entries, which matches the upper bound checked in
        // getShutterSpeed.
        shutterSpeeds.add(Integer.valueOf(160));
        shutterSpeeds.add(Integer.valueOf(130));
        shutterSpeeds.add(Integer.valueOf(100));
        shutterSpeeds.add(Integer.valueOf(80));
        shutterSpeeds.add(Integer.valueOf(60));
        shutterSpeeds.add(Integer.valueOf(50));
        shutterSpeeds.add(Integer.valueOf(40));
        shutterSpeeds.add(Integer.valueOf(32));
        shutterSpeeds.add(Integer.valueOf(25));
        shutterSpeeds.add(Integer.valueOf(20));
        shutterSpeeds.add(Integer.valueOf(16));
        shutterSpeeds.add(Integer.valueOf(13));
        shutterSpeeds.add(Integer.valueOf(10));
        shutterSpeeds.add(Integer.valueOf(8));
        shutterSpeeds.add(Integer.valueOf(6));
        shutterSpeeds.add(Integer.valueOf(-20));
        shutterSpeeds.add(Integer.valueOf(-25));
        shutterSpeeds.add(Integer.valueOf(-30));
        shutterSpeeds.add(Integer.valueOf(-40));
        shutterSpeeds.add(Integer.valueOf(-50));
        shutterSpeeds.add(Integer.valueOf(-60));
        shutterSpeeds.add(Integer.valueOf(-80));
        shutterSpeeds.add(Integer.valueOf(-100));
        shutterSpeeds.add(Integer.valueOf(-130));
        shutterSpeeds.add(Integer.valueOf(-150));
        shutterSpeeds.add(Integer.valueOf(-200));
        shutterSpeeds.add(Integer.valueOf(-250));
        shutterSpeeds.add(Integer.valueOf(-300));
        shutterSpeeds.add(Integer.valueOf(-400));
        shutterSpeeds.add(Integer.valueOf(-500));
        shutterSpeeds.add(Integer.valueOf(-600));
        shutterSpeeds.add(Integer.valueOf(-800));
        shutterSpeeds.add(Integer.valueOf(-1000));
        shutterSpeeds.add(Integer.valueOf(-1250));
        shutterSpeeds.add(Integer.valueOf(-1600));
        shutterSpeeds.add(Integer.valueOf(-2000));
        shutterSpeeds.add(Integer.valueOf(-2500));
        shutterSpeeds.add(Integer.valueOf(-3200));
        shutterSpeeds.add(Integer.valueOf(-4000));
        shutterSpeeds.add(Integer.valueOf(-5000));
        shutterSpeeds.add(Integer.valueOf(-6400));
        shutterSpeeds.add(Integer.valueOf(-8000));
        shutterSpeeds.add(Integer.valueOf(-10000));
        shutterSpeeds.add(Integer.valueOf(-12500));
        shutterSpeeds.add(Integer.valueOf(-16000));
        shutterSpeeds.add(Integer.valueOf(-20000));

        // There is one row per zoom step from 0 to 15, and each row has its own length.
        // getApertureList picks the row by zoom and isApertureSupported accepts only values found
        // in it, so 45 is accepted at zoom 0 but not at zoom 15, whose row is 59, 69, 75, 85.
        int[][] t = {
                {28, 32, 35, 40, 45,  50,  56,  63,  71,  80 },
                {29, 33, 37, 41, 46,  52,  58,  65,  73,  83 },
                {30, 34, 38, 43, 48,  54,  61,  68,  76,  86 },
                {32, 36, 40, 45, 50,  56,  63,  71,  80 },
                {34, 38, 42, 47, 53,  59,  67,  75,  84 },
                {36, 40, 45, 50, 56,  63,  71,  80 },
                {38, 42, 47, 53, 59,  66,  75,  84 },
                {39, 43, 49, 54, 61,  69,  77,  86 },
                {40, 45, 51, 57, 64,  72,  80 },
                {42, 48, 53, 60, 67,  75,  84 },
                {45, 50, 56, 63, 71,  79,  89 },
                {48, 54, 60, 68, 76,  85 },
                {51, 57, 64, 72, 81 },
                {55, 62, 69, 77, 87 },
                {58, 67, 74, 84 },
                {59, 69, 75, 85 }
            };

        if (apertureTable == null) {
            apertureTable = new ArrayList<ArrayList<Integer>>();
        } else {
            apertureTable.clear();
        }

        ArrayList<Integer> x = null;
        // The bound 16 must equal the number of rows in t, since getApertureList clamps any zoom
        // above 15 to row 15.
        for (int i = 0; i < 16; i++) {
            x = new ArrayList<Integer>();
            for (int j = 0; j < t[i].length; j++) {
                x.add(Integer.valueOf(t[i][j]));
            }
            apertureTable.add(x);
        }

        if (focusModes == null) {
            focusModes = new ArrayList<String>();
        } else {
            focusModes.clear();
        }
        focusModes.add("auto");
        focusModes.add("macro");
        focusModes.add("multi");

        if (colorEffects == null) {
            colorEffects = new ArrayList<String>();
        } else {
            colorEffects.clear();
        }
        colorEffects.add("none");
        colorEffects.add("negative");
        colorEffects.add("mono");
        colorEffects.add("sepia");
        colorEffects.add("antique");
        colorEffects.add("warm");
        colorEffects.add("cold");
        colorEffects.add("point-blue");
        colorEffects.add("point-red");
        colorEffects.add("point-yellow");

        if (stepValues == null) {
            stepValues = new ArrayList<Integer>();
        } else {
            stepValues.clear();
        }
        stepValues.add(Integer.valueOf(10));
        stepValues.add(Integer.valueOf(12));
        stepValues.add(Integer.valueOf(14));
        stepValues.add(Integer.valueOf(16));
        stepValues.add(Integer.valueOf(18));
        stepValues.add(Integer.valueOf(20));
        stepValues.add(Integer.valueOf(22));
        stepValues.add(Integer.valueOf(24));
        stepValues.add(Integer.valueOf(26));
        stepValues.add(Integer.valueOf(28));
        stepValues.add(Integer.valueOf(30));
        stepValues.add(Integer.valueOf(32));
        stepValues.add(Integer.valueOf(34));
        stepValues.add(Integer.valueOf(36));
        stepValues.add(Integer.valueOf(38));
        stepValues.add(Integer.valueOf(40));

        // The setters test against these limits: setContrast, setSaturation and setSharpness
        // remember only values from -2 to 2. maxZoom equals the literal 15 that applyParameters
        // and getZoomStatus treat as the tele end.
        maxZoom = 15;
        contrastMax = 2;
        contrastMin = -2;
        sharpnessMax = 2;
        sharpnessMin = -2;
        saturationMax = 2;
        saturationMin = -2;
        acbSupported = true;
        afLampSupported = true;
        exposureStep = 0.5f;
        flashStepMax = 2;
        flashStepMin = -2;

        // Write the stored mode, shutter speed and aperture.
        set("mode", currentMode);
        set("shutter-speed", currentShutter);
        set("aperture", currentAperture);

        // setMode runs first among the setters because it sets aperture, shutter and ISO from the
        // mode. Given the same mode as currentMode, it leaves the flash mode untouched.
        setMode(currentMode);
        setContrast(contrast);
        setSaturation(saturation);
        setSharpness(sharpness);
        setExposureCompensation(exposureCompensation);
        // The stored aperture is checked against the row for the current zoom. If it is not in
        // that row, the row's first entry is used, for example 28 at zoom 0.
        if (isApertureSupported(currentAperture)) {
            setAperture(currentAperture);
        } else {
            setAperture(getDefaultAperture());
        }
        setShutterSpeed(currentShutter);
        setMetering(metering);
        setImageStabilizer(imageStabilizer);
        setAfLamp(afLamp);
        setFlashStep(flashStep);
        // ISO is chosen by mode because manual and automatic modes keep separate remembered ISO
        // values.
        if (getMode().equals("m")) {
            setIso(manualIso);
        } else {
            setIso(autoIso);
        }
        setAcb(acb);

        // The values saved by the last successful applyParameters are written after the remembered
        // ones. setMetering runs here a second time, so savedMetering overrides the metering
        // written above.
        setJpegQuality(savedJpegQuality);
        setWhiteBalance(savedWhiteBalance);
        setFlashMode(savedFlashMode);
        setColorEffect(savedColorEffect);
        setFocusMode(savedFocusMode);
        setMetering(savedMetering);

        // Both values were read from the map, either in the constructor or at the last successful
        // apply. setPictureSize also picks the JPEG thumbnail size from the aspect ratio.
        setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1]);
        setPictureSize(pictureSize.width, pictureSize.height);

        // Nothing reaches the camera until this call; every setter above only edits the map.
        camera.setParameters(parameters);
    }

    /**
     * Validate and apply the parameters, restoring the saved values on failure.
     */
    @Override
    public final void applyParameters() {
        // Starts as rejected so the loop below must find the current preview size among the
        // supported ones; Size.equals compares width and height.
        boolean previewDetectedModified = true;

        ArrayList<Size> s = (ArrayList<Size>) parameters.getSupportedPreviewSizes();
        // With no supported-size list the method returns before validating, pushing or saving
        // anything.
        if (s == null) {
            return;
        }

        for (int i = 0, list_size = s.size(); i < list_size; i++) {
            Size p = s.get(i);

            if (parameters.getPreviewSize().equals(p)) {
                previewDetectedModified = false;
                break;
            } else {
                previewDetectedModified = true;
            }
        }

        // The same exception is raised when the last setFlashStep value lay outside -2 to 2 or
        // previewSizeDelta is negative. These throws happen before the try block, so no restore of
        // the saved values takes place.
        if (flashStepCache > 2 || flashStepCache < -2) {
            previewDetectedModified = true;
        }

        if (previewSizeDelta < 0) {
            previewDetectedModified = true;
        }

        if (previewDetectedModified) {
            throw new RuntimeException("Preview Size not Supported "
                                             + parameters.getPreviewSize().width
                                             + " "
                                             + parameters.getPreviewSize().height);
        }

        /*
         * Stop a running zoom when the direction was stopped or reversed or
         * the zoom reached an end, then restart it in the current direction.
         */
        if (zoomPending != 0) {
            // A zoom was running at the last apply. It is stopped when the direction is now 0,
            // when it reversed (the product is -1, e.g. pending 1 and direction -1), or when the
            // position already sits at 0 moving wide or at 15 moving tele.
            if (zoomDirection == 0
                || (zoomDirection * zoomPending) == -1
                || (zoomDirection == -1 && getZoom() == 0)
                || (zoomDirection == 1 && getZoom() == 15)) {
                // dir is copied first because zoomStop resets zoomDirection to 0. The stop is
                // pushed to the camera on its own; after a 300 ms pause the zoom restarts in dir,
                // which sets zoomDirection and zoom-action again. An interrupted sleep is only
                // logged.
                int dir = zoomDirection;
                zoomPending = 0;
                zoomStop();
                camera.setParameters(parameters);
                try {
                    Thread.sleep(300);
                } catch (final InterruptedException e) {
                    Log.e("Samsung Camera SDK", "Failed to sleep after zoom-stop.");
                }

                if (dir == -1) {
                    zoomWideStart();
                } else if (dir == 1) {
                    zoomTeleStart();
                }
            }
        }

        // Records the direction in effect for the next call. After a reversal this is the new
        // direction; after a plain stop it is 0, so the next call skips the block above.
        zoomPending = zoomDirection;
        try {
            // The flash mode is checked against the list for currentMode, not the mode read from
            // the map. On a mismatch it is reset to savedFlashMode, and the exception is caught by
            // the catch below, which restores every saved value. An unknown mode yields an empty
            // list, so it always fails here.
            if (!containsString(getFlashModeList(currentMode), parameters.getFlashMode())) {
                setFlashMode(savedFlashMode);
                throw new RuntimeException("Error in setting parameters");
            }
            // The saved values are refreshed only after the camera accepts the map, so they
            // describe the last parameters applied successfully.
            camera.setParameters(parameters);

            // Each saved value is read back through the getters, which fall back to the remembered
            // value when the map holds something outside the known range.
            savedIso = getIso();
            savedOis = isOisEnabled();
            savedSharpness = getSharpness();
            savedContrast = getContrast();
            savedSaturation = getSaturation();
            savedAperture = getAperture();
            savedJpegQuality = parameters.getJpegQuality();
            savedExposure = parameters.getExposureCompensation();
            savedShutterSpeed = getShutterSpeed();
            savedWhiteBalance = parameters.getWhiteBalance();
            savedFlashMode = parameters.getFlashMode();
            savedColorEffect = parameters.getColorEffect();
            savedFocusMode = parameters.getFocusMode();
            savedMetering = getMetering();

            savedMode = getMode();
            // previewFpsRange and pictureSize are refreshed here too and serve as the restore
            // values in the catch block.
            getPreviewFpsRange(previewFpsRange);
            pictureSize = parameters.getPictureSize();

            savedFlashStep = getFlashStep();
            savedPictureFormat = parameters.getPictureFormat();
            savedPreviewFormat = parameters.getPreviewFormat();
            savedAcb = isAcbOn();
            savedAfLamp = isAfLampOn();
            savedFocusAreas = parameters.getFocusAreas();
            savedSceneMode = parameters.getSceneMode();
        } catch (final RuntimeException e) {
            // Rolls every setting back to the snapshot from the last successful apply, pushes the
            // restored map and throws again, so the caller still sees the failure.
            setIso(savedIso);
            setImageStabilizer(savedOis);
            setSharpness(savedSharpness);
            setContrast(savedContrast);
            setSaturation(savedSaturation);
            setAperture(savedAperture);
            setJpegQuality(savedJpegQuality);
            setExposureCompensation(savedExposure);
            setShutterSpeed(savedShutterSpeed);
            setWhiteBalance(savedWhiteBalance);
            setFlashMode(savedFlashMode);
            setColorEffect(savedColorEffect);
            setFocusMode(savedFocusMode);
            setMetering(savedMetering);

            // This runs after the aperture, shutter, ISO and flash restores, so setMode recomputes
            // those from the remembered current values. When savedMode differs from currentMode,
            // it also sets the flash mode to off.
            setMode(savedMode);
            setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1]);
            setPictureSize(pictureSize.width, pictureSize.height);

            setFlashStep(savedFlashStep);
            setPictureFormat(savedPictureFormat);
            setPreviewFormat(savedPreviewFormat);
            setAcb(savedAcb);
            setAfLamp(savedAfLamp);
            setFocusAreas(savedFocusAreas);
            setSceneMode(savedSceneMode);

            camera.setParameters(parameters);
            throw new RuntimeException("Error in setting parameters");
        }
    }

    /**
     * Get the iso list based on the mode selected.
     */
    private List<Integer> getIsoList() {
        // Mode m uses the list without 0, so auto is never remembered as the manual ISO.
        if (getMode().equals("m")) {
            return isoListManual;
        } else {
            return isoListNormal;
        }
    }

    /**
     * Return the currently requested ISO.
     */
    private int getIso() {
        // A null value gives 0. auto and night map to 0 and sports to 100; any other text is
        // parsed as a number, and Integer.parseInt throws NumberFormatException if it is not
        // numeric.
        final String s = get("iso");
        int iso = 0;

        if (s != null) {
            if (s.equals("auto") || s.equals("night")) {
                iso = 0;
            } else if (s.equals("sports")) {
                iso = 100;
            } else {
                iso = Integer.parseInt(s);
            }
        }

        return iso;
    }

    /**
     * Set the ISO.
     */
    private void setIso(int iso) {
        boolean isoSet = false;

        if (iso == 0) {
            set("iso", "auto");
        } else {
            set("iso", Integer.toString(iso));
        }

        /* Only remember values from the current mode's ISO list. */
        for (int i = 0, list_size = getIsoList().size(); i < list_size; i++) {
            // The value was written to the map even if it is not listed. It is remembered in
            // manualIso or autoIso only when the current mode's list contains it; e.g. setIso(0)
            // in mode m writes auto but leaves manualIso unchanged.
            if (getIsoList().get(i).intValue() == iso) {
                isoSet = true;
                break;
            }
        }

        if (isoSet) {
            if (getMode().equals("m")) {
                manualIso = iso;
            } else {
                autoIso = iso;
            }
        }
    }

    /**
     * Get the metering mode.
     */
    private String getMetering() {
        // An unknown or null value falls back to the last remembered metering mode.
        final String m = get("metering");
        if (!containsString(meteringModes, m)) {
            return metering;
        }
        return m;
    }

    /**
     * Set the metering mode.
     */
    private void setMetering(String metering) {
        set("metering", metering);
        // Any value is written, but only matrix, center or spot is remembered.
        if (containsString(meteringModes, metering)) {
            CameraSettings.metering = metering;
        }
    }

    /**
     * Get the shutter speed.
     */
    private int getShutterSpeed() {
        final String s = get("shutter-speed");
        int shutter = 0;

        // The map holds a 1-based index into shutterSpeeds. auto, -1 and 0 read as 0, indices 1 to
        // 46 map to a list entry (31 gives -600), and any other index falls back to
        // currentShutter.
        if (s.equals("auto")) {
            shutter = 0;
        } else if (Integer.parseInt(get("shutter-speed")) == -1) {
            shutter = 0;
        } else if (Integer.parseInt(get("shutter-speed")) == 0) {
            shutter = 0;
        } else {
            final int shut = Integer.parseInt(get("shutter-speed"));
            if (shut > 0 && shut <= 46) {
                shutter = shutterSpeeds.get(shut - 1).intValue();
            } else {
                shutter = currentShutter;
            }
        }
        return shutter;
    }

    /**
     * Set the shutter speed. The parameter is written as the speed's
     * index in the shutter speed list.
     */
    private void setShutterSpeed(int shutter) {
        // Shutter 0 is written as auto whatever the index. Otherwise the index is written even
        // when it is -2, while currentShutter changes only for a found speed. In mode a,
        // setShutterSpeed(-600) writes -2 and keeps currentShutter; in mode s it writes 31 and
        // stores -600.
        int index = getShutterSpeedIndex(shutter);

        if (shutter == 0) {
            set("shutter-speed", "auto");
        } else {
            set("shutter-speed", index);
        }

        if (index >= 0) {
            currentShutter = shutter;
        }
    }

    /**
     * Get the shutter speed's index in the list. Program and aperture
     * priority modes only accept auto.
     */
    private int getShutterSpeedIndex(int shutter) {
        int index = -2;

        // Program and a accept only 0, at index 0. In s and m, 0 is not in the list and gives -2,
        // as does any unlisted speed.
        if (getMode().equals("program") || getMode().equals("a")) {
            if (shutter == 0) {
                index = 0;
            } else {
                index = -2;
            }
        } else {
            for (int i = 0, list_size = shutterSpeeds.size(); i < list_size; i++) {
                if (shutterSpeeds.get(i).intValue() == shutter) {
                    index = i + 1;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Get the aperture table with zoom.
     */
    private static List<Integer> getApertureList(final int zoom) {
        // Zooms above 15 clamp to the last row; a negative zoom yields null instead of a row.
        if (zoom > 15) {
            return apertureTable.get(15);
        }

        if (zoom < 0) {
            return null;
        }

        return apertureTable.get(zoom);
    }

    /**
     * Get the currently requested aperture.
     */
    private int getAperture() {
        final String s = get("aperture");
        int aperture = 0;

        // An unsupported value reads as 0 in modes s and program and as currentAperture in any
        // other mode.
        if (s.equals("auto")) {
            aperture = 0;
        } else {
            final int aper = Integer.parseInt(get("aperture"));
            if (isApertureSupported(aper)) {
                aperture = aper;
            } else {
               if (getMode().equals("s") || getMode().equals("program")) {
                   aperture = 0;
               } else {
                   aperture = currentAperture;
               }
            }
        }

        return aperture;
    }

    /**
     * Set the aperture.
     */
    private void setAperture(int aperture) {
        // 0 is written as auto and -1 as -20. The value is remembered only when
        // isApertureSupported accepts it for the current zoom and mode.
        if (aperture == 0) {
            set("aperture", "auto");
        } else {
           if (aperture == -1) {
               aperture = -20;
           }
           set("aperture", aperture);
        }

        if (isApertureSupported(aperture)) {
            currentAperture = aperture;
        }
    }

    /**
     * Get the default aperture value.
     */
    private int getDefaultAperture() {
        return getApertureList(getZoom()).get(0);
    }

    /**
     * Check if the aperture is supported. Returns true if so and false
     * if not.
     */
    private boolean isApertureSupported(int aperture) {
        boolean aperSet = false;

        // In program and s, 0 (auto) is always accepted. Otherwise the value must appear in the
        // aperture row for the current zoom, which is read from the map again on each comparison.
        if ((getMode().equals("program") || getMode().equals("s"))
            && aperture == 0) {
            return true;
        }

        for (int i = 0, list_size = getApertureList(getZoom()).size(); i < list_size; i++) {
            if (getApertureList(getZoom()).get(i).intValue() == aperture) {
                 aperSet = true;
                 break;
            }
        }

        return aperSet;
    }

    /**
     * Set the contrast.
     */
    private void setContrast(int contrast) {
        set("contrast", contrast);
        // The value is always written to the map, but contrast is remembered only within
        // contrastMin to contrastMax, which initLists sets to -2 and 2.
        if (contrast >= contrastMin && contrast <= contrastMax) {
            CameraSettings.contrast = contrast;
        }
    }

    /**
     * Return the contrast.
     */
    private int getContrast() {
        // A map value out of range reads back as the remembered contrast.
        final int contrast = Integer.parseInt(get("contrast"));

        if (contrast > contrastMax || contrast < contrastMin) {
            return CameraSettings.contrast;
        }

        return contrast;
    }

    /**
     * Return the status of the image stabiliser.
     */
    private boolean isOisEnabled() {
        // Only the exact value ois counts as enabled.
        if (get("image-stabilizer").equals("ois")) {
            return true;
        }

        return false;
    }

    /**
     * Stop an executing zoom.
     */
    @Override
    public final void zoomStop() {
        // zoomDirection is what applyParameters compares with zoomPending to decide whether a
        // running zoom must be stopped and restarted.
        zoomDirection = 0;
        set("zoom-action", "zoom-stop");
    }

    /**
     * Start a wide zoom.
     */
    @Override
    public final void zoomWideStart() {
        // -1 marks a wide zoom for applyParameters and getZoomStatus; applyParameters stops it
        // once getZoom reaches 0.
        zoomDirection = -1;
        set("zoom-action", "optical-wide-start");
    }

    /**
     * Start a tele zoom.
     */
    @Override
    public final void zoomTeleStart() {
        // 1 marks a tele zoom; applyParameters stops it once getZoom reaches 15.
        zoomDirection = 1;
        set("zoom-action", "optical-tele-start");
    }


    /**
     * Enable or disable the image stabilizer.
     */
    private void setImageStabilizer(boolean enable) {
        if (enable) {
            set("image-stabilizer", "ois");
        } else {
            set("image-stabilizer", "off");
        }
        // Unlike the range-checked setters, this flag is remembered every time.
        imageStabilizer = enable;
    }

    /**
     * Set the camera mode.
     */
    private void setMode(final String mode) {
        // Starts from the remembered values so a mode switch keeps what the new mode allows.
        // Program clears aperture and shutter to auto; a clears the shutter and fills a missing
        // aperture with the zoom row's first entry. s clears the aperture and fills a missing
        // shutter with -600; m fills both and takes manualIso instead of autoIso.
        int newIso = autoIso;
        int newAperture = currentAperture;
        int newShutterSpeed = currentShutter;

        set("mode", mode);

        if (mode.equals("program")) {
            newAperture = 0;
            newShutterSpeed = 0;
        } else if (mode.equals("a")) {
            newShutterSpeed = 0;
            if (newAperture == 0) {
                newAperture = getDefaultAperture();
            }
        } else if (mode.equals("s")) {
            newAperture = 0;
            if (newShutterSpeed == 0) {
                newShutterSpeed = -600;
            }
        } else if (mode.equals("m")) {
            if (newAperture == 0) {
                newAperture = getDefaultAperture();
            }
            if (newShutterSpeed == 0) {
                newShutterSpeed = -600;
            }
            newIso = manualIso;
        } else {
            // An unknown mode is still written to the map, but nothing else changes and
            // currentMode keeps its value, so getMode reads the written mode back as currentMode.
            return;
        }

        // These run after the mode was written to the map because they choose their lists through
        // getMode. For example, switching from program to s makes setShutterSpeed(-600) write
        // index 31 instead of -2.
        setIso(newIso);
        setAperture(newAperture);
        setShutterSpeed(newShutterSpeed);

        // currentMode is compared before it is updated, so the flash is forced off only on a real
        // mode change.
        if (!currentMode.equals(mode)) {
            setFlashMode("off"); /* Modes must differ for this. */
        }

        currentMode = mode;
    }

    /**
     * Check if a list contains a string.
     */
    private static boolean containsString(final List<String> list, final String str) {
        // A null str never matches, so getMode and getMetering treat it as unknown.
        for (int i = 0, list_size = list.size(); i < list_size; i++) {
            if (list.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the camera mode. Returns the stored mode if an unknown mode comes back.
     */
    private String getMode() {
        final String s = get("mode");

        // Unknown or null map values fall back to currentMode.
        if (!containsString(modes, s)) {
            return currentMode;
        }

        return s;
    }


    /**
     * Set the saturation.
     */
    private void setSaturation(int set) {
        set("saturation", set);
        // Always written; remembered only within saturationMin to saturationMax, here -2 to 2.
        if (saturationMin <= set && saturationMax >= set) {
            saturation = set;
        }
    }

    /**
     * Get the saturation.
     */
    private int getSaturation() {
        final int sat = Integer.parseInt(get("saturation"));

        if (sat > saturationMax || sat < saturationMin) {
            return saturation;
        }
        return sat;
    }

    /**
     * Set the sharpness.
     */
    private void setSharpness(int sharp) {
        set("sharpness", sharp);
        // Always written; remembered only within sharpnessMin to sharpnessMax, here -2 to 2.
        if (sharpnessMax >= sharp && sharpnessMin <= sharp) {
            sharpness = sharp;
        }
    }

    /**
     * Get the sharpness.
     */
    private int getSharpness() {
        final int sharp = Integer.parseInt(get("sharpness"));

        if (sharp > sharpnessMax || sharp < sharpnessMin) {
            return sharpness;
        }
        return sharp;
    }

    /**
     * Check if a zoom action is not complete. Returns busy or idle.
     */
    @Override
    public final String getZoomStatus() {
        // When SECCAMERA_ZOOM_ARG1 is 1, the zoom counts as busy unless it sits at 15 with a tele
        // zoom pending from the last apply, or at 0 with a wide direction set. Any other ARG1
        // value reads as idle.
        if (get("SECCAMERA_ZOOM_ARG1").equals("1")) {
            if (getZoom() == 15 && zoomPending == 1) {
                return "idle";
            } else if (getZoom() == 0 && zoomDirection == -1) {
                return "idle";
            } else {
                return "busy";
            }
        } else {
            return "idle";
        }
    }

    /**
     * Enable or disable the AF lamp.
     */
    private void setAfLamp(boolean set) {
        if (set) {
            set("af-lamp", "on");
        } else {
            set("af-lamp", "off");
        }
        // Remembered every time, like the stabilizer flag.
        afLamp = set;
    }

    /**
     * Check if the AF lamp is on.
     */
    private boolean isAfLampOn() {
        if (get("af-lamp").equals("on")) {
            return true;
        }
        return false;
    }

    /**
     * Enable or disable ACB.
     */
    private void setAcb(boolean on) {
        if (on) {
            set("acb", "on");
        } else {
            set("acb", "off");
        }
        acb = on;
    }

    /**
     * Check if ACB is on.
     */
    private boolean isAcbOn() {
        if (get("acb").equals("on")) {
            return true;
        }
        return false;
    }

    /**
     * Get the manual flash power.
     */
    private int getFlashStep() {
        // The map holds the step shifted up by 2, so a stored 0 to 4 reads back as -2 to 2.
        int currentFlashStep = Integer.parseInt(get("flash-step"));
        return currentFlashStep - 2;
    }

    /**
     * Set the manual flash power.
     */
    private void setFlashStep(final int value) {
        // Shifts -2 to 2 into 0 to 4 for the map; e.g. -1 writes 1. flashStepCache keeps the
        // unshifted value even when out of range, and applyParameters then rejects it, while
        // flashStep is remembered only for map values 0 to 4.
        int flash_step = value + 2;
        set("flash-step", flash_step);
        flashStepCache = flash_step - 2;
        if (flash_step >= 0 && flash_step <= 4) {
            flashStep = flash_step - 2;
        }
    }

    /**
     * Access the parameter map.
     */
    private String get(final String s) {
        return parameters.get(s);
    }

    /**
     * Get the preview FPS range.
     */
    private void getPreviewFpsRange(final int[] range) {
        parameters.getPreviewFpsRange(range);
    }

    /**
     * Get the flash mode list.
     */
    private static List<String> getFlashModeList(final String mode) {
        if (mode.equals("program")) {
            return programFlashModes;
        } else if (mode.equals("a")) {
            return aFlashModes;
        } else if (mode.equals("s")) {
            return sFlashModes;
        } else if (mode.equals("m")) {
            return mFlashModes;
        } else {
            // Any other mode gets a new empty list, so no flash mode passes the check in
            // applyParameters.
            return new ArrayList<String>();
        }
    }

    /**
     * Get the zoom.
     */
    @Override
    public final int getZoom() {
        // The zoom position is parsed from SECCAMERA_ZOOM_ARG2 on every call; the rest of the code
        // treats 0 and 15 as its ends.
        return Integer.parseInt(get("SECCAMERA_ZOOM_ARG2"));
    }

    /**
     * Check if the zoom is supported.
     */
    @Override
    public final boolean isZoomSupported() {
        return parameters.isZoomSupported();
    }

    /**
     * Set a parameter.
     */
    @Override
    public final void set(final String key, final String value) {
        parameters.set(key, value);
    }

    /**
     * Set a parameter.
     */
    private void set(final String key, final int value) {
        parameters.set(key, value);
    }

    /**
     * Set the color effect.
     */
    private void setColorEffect(final String value) {
        // An empty value leaves the current effect in place, so an empty saved value is never
        // pushed.
        if (!value.equals("")) {
            parameters.setColorEffect(value);
        }
    }

    /**
     * Set exposure compensation.
     */
    private void setExposureCompensation(final int value) {
        parameters.setExposureCompensation(value);
        // Remembered so applyAutoArgs can compare it with exposureCache.
        exposureCompensation = value;
    }

    /**
     * Set the flash mode.
     */
    @Override
    public final void setFlashMode(final String value) {
        // An empty value leaves the flash mode unchanged.
        if (!value.equals("")) {
            parameters.setFlashMode(value);
        }
    }

    /**
     * Set the focus areas.
     */
    private void setFocusAreas(final List<Area> areas) {
        parameters.setFocusAreas(areas);
    }

    /**
     * Set the focus mode.
     */
    private void setFocusMode(final String value) {
        // An empty value leaves the focus mode unchanged.
        if (!value.equals("")) {
            parameters.setFocusMode(value);
        }
    }

    /**
     * Set the level of JPEG quality.
     */
    private void setJpegQuality(final int q) {
        parameters.setJpegQuality(q);
    }

    /**
     * Set the JPEG thumbnail size.
     */
    private void setJpegThumbnailSize(final int w, final int h) {
        parameters.setJpegThumbnailSize(w, h);
    }

    /**
     * Set the picture format.
     */
    private void setPictureFormat(final int format) {
        parameters.setPictureFormat(format);
    }

    /**
     * Set the picture size.
     */
    private void setPictureSize(final int w, final int h) {
        // Ratios are compared as 5-decimal strings formatted the same way, so float noise below
        // that precision is ignored. 3000x2000 gives 1.50000 and a 192x128 thumbnail, 1920x1080
        // gives 1.77778 and 160x90, and 4000x3000 gives 1.33333 and 160x120. Any other ratio
        // leaves the thumbnail size unchanged.
        String s4 = String.format("%.5f", 1.5f);
        String s3 = String.format("%.5f", 4.0f / 3.0f);
        String s9 = String.format("%.5f", (16.0f / 9.0f));
        String sc = String.format("%.5f", (float) w / (float) h);

        if (sc.equals(s4)) {
            setJpegThumbnailSize(192, 128);
        } else if (sc.equals(s9)) {
            setJpegThumbnailSize(160, 90);
        } else if (sc.equals(s3)) {
            setJpegThumbnailSize(160, 120);
        }

        parameters.setPictureSize(w, h);
    }

    /**
     * Set the preview format.
     */
    private void setPreviewFormat(final int format) {
        parameters.setPreviewFormat(format);
    }

    /**
     * Set the preview frame rate.
     */
    private void setPreviewFpsRange(final int min, final int max) {
        parameters.setPreviewFpsRange(min, max);
    }

    /**
     * Set the preview size to 1280x720.
     */
    @Override
    public final void setDefaultPreviewSize() {
        // Only the map changes; applyParameters throws if 1280x720 is not among the supported
        // preview sizes.
        parameters.setPreviewSize(1280, 720);
    }

    /**
     * Set the scene mode.
     */
    private void setSceneMode(final String scene) {
        parameters.setSceneMode(scene);
    }

    /**
     * Set the white balance.
     */
    private void setWhiteBalance(final String white) {
        parameters.setWhiteBalance(white);
    }

    /**
     * Decode SECCAMERA_AUTO_ARG1 into the cached auto values when
     * SECCAMERA_AUTO_ARG1 or SECCAMERA_AUTO_ARG2 changed, and mark what
     * changed in the dirty flags.
     */
    private void applyAutoArgs() {
        int arg3;
        int arg4;
        int flagA;
        int flagB;
        int flag30;
        int exposureEv;
        int iso;

        // Both arguments are parsed on every call; arg2 is used only to detect a change.
        final int arg1 = Integer.parseInt(get("SECCAMERA_AUTO_ARG1"));
        final int arg2 = Integer.parseInt(get("SECCAMERA_AUTO_ARG2"));

        // Outside mode m, exposureCache follows the stored exposure compensation even when the
        // arguments are unchanged.
        if (!getMode().equals("m")) {
            exposureCache = CameraSettings.exposureCompensation;
        }

        // Arguments identical to the previous call skip the decoding, so the caches and dirty bits
        // change only on new input.
        if (autoArg1Cache == arg1 && autoArg2Cache == arg2) {
            return;
        }
        autoArg2Cache = arg2;
        autoArg1Cache = arg1;

        // arg1 is read as: bits 0-3 minus 6 (low nibble 8 gives 2), bit 7, bit 8, an ISO code in
        // bits 13-15, and two nibbles at bits 16 and 20 combined as low plus ten times high (3 and
        // 2 give 23). It also has six bits from bit 24 and bit 30.
        exposureEv = ((arg1 & 0x0F) - 6);

        flagA   = ((arg1 >> 7) & 0x01);
        flagB   = ((arg1 >> 8) & 0x01);
        flag30  = ((arg1 >> 30) & 0x01);
        iso = isoFromCode((arg1 >> 13) & 0x07);
        arg3 = ((((arg1 >> 16) & 0x0F) + ((arg1 >> 20) & 0x0F) * 10));
        arg4 = ((arg1 >> 24) & 0x3F);

        // Exposure is marked with value 4 in dirtyFlags when the cache differs from the decoded or
        // stored value, or when bit 30 changed. Only mode m copies the decoded value, and a
        // cleared bit 30 forces -100 in any mode.
        if ((exposureCache != exposureEv) || (cachedFlag30 != flag30) || (exposureCache != exposureCompensation)) {
            cachedFlag30 = flag30;

            if (getMode().equals("m")) {
                exposureCache = exposureEv;
            }
            dirtyFlags = dirtyFlags | 4;
            if (flag30 == 0) {
                exposureCache = -100;
            }
        }

        // Each remaining field sets its own flag when it changes: 1 for the nibble pair, 2 for the
        // six-bit field, 8 for ISO, and 16 shared by bits 7 and 8.
        if (arg3Cache != arg3) {
            arg3Cache = arg3;
            dirtyFlags = dirtyFlags | 1;
        }

        if (arg4Cache != arg4) {
            arg4Cache = arg4;
            dirtyFlags = dirtyFlags | 2;
        }

        if (flagACache != flagA) {
            flagACache = flagA;
            dirtyFlags = dirtyFlags | 16;
        }

        if (flagBCache != flagB) {
            flagBCache = flagB;
            dirtyFlags = dirtyFlags | 16;
        }

        if (isoCache != iso) {
            isoCache = iso;
            dirtyFlags = dirtyFlags | 8;
        }
    }

    /**
     * Convert an ISO code from the auto arguments to an ISO value.
     */
    private static int isoFromCode(final int value) {
        int ret;

        // Codes 0 to 5 double from 100 up to 3200; codes 6 and 7, the only other values a 3-bit
        // field can hold, fall back to 100.
        switch (value) {
        case 0:
            ret = 100;
            break;
        case 1:
            ret = 200;
            break;
        case 2:
            ret = 400;
            break;
        case 3:
            ret = 800;
            break;
        case 4:
            ret = 1600;
            break;
        case 5:
            ret = 3200;
            break;
        default:
            ret = 100;
        }

        return ret;
    }

    /**
     * Read the auto arguments and clear the dirty flags.
     */
    @Override
    public final void applyAutoSettings() {
        // dirtyFlags is cleared right after decoding, so the flags set there are back to 0 when
        // this method returns.
        applyAutoArgs();
        dirtyFlags = 0;
    }
}
