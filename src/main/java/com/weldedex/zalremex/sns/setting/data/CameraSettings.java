/*
 * Mutable holder for live camera choices and the values stored in SettingPrefs, with defaults set
 * in the field initializers. The two getters turn the free-form string fields into safe values, so
 * callers never see an empty filter name or an unknown preview mode.
 */
package com.weldedex.zalremex.sns.setting.data;

import android.text.TextUtils;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

public class CameraSettings {
    // Camera setting values.
    public int flashMode = 0;

    public int timerMode = 1;
    public int burstMode = 1;
    public int ratioMode = 1;
    public int qualityMode = 1;
    public int gridMode = 0;
    public int beautyLevel = 0;
    public int slimLevel = 0;
    public int eyeLevel = 0;
    public int skinLevel = 0;
    public int lightLevel = 0;
    public boolean mirrorEnabled = false;
    public int filterIntensity = 0;
    public int softeningLevel = 0;
    public boolean soundEnabled = false;
    /**
     * Stored as an enum name string; getPreviewSizeMode turns it back into an enum value.
     */
    public String previewSizeModeName = RenderView.PreviewSizeMode.FOUR_THREE.toString();
    public String filterName = FilterFactory.FilterType.ORIGINAL.toString();
    public int stickerMode = 0;
    public int brushMode = 0;

    // Stored settings, one for each key of SettingPrefs.
    public int inlineEditing = 0;
    public int cameraFileSize = 0;
    // On, as the default Edit later (inlineEditing 0) always saves the original.
    public int saveOriginal = 1;
    public int watermarkOnOff = 0;
    public int guidelineShow = 0;
    public int cameraTimer = 0;
    public int cameraMultiShotTimer = 0;
    public int includingLocation = 0;
    public int frontCameraHflip = 0;
    public int frontCameraVflip = 0;
    public boolean useLocation = false;
    public int soundMode = 0;
    public int saveMemory = 0;
    public int galleryStart = 0;
    public boolean silentShutterAvailable = false;
    public int cameraStart = 0;
    // Kept in memory only; SettingPrefs does not store it.
    public int extraFlag = 0;

    /**
     * Null or empty gives the ORIGINAL filter name; any other string is returned as is.
     */
    public final String getFilterName() {
        return TextUtils.isEmpty(filterName) ? FilterFactory.FilterType.ORIGINAL.toString() : filterName;
    }

    public final RenderView.PreviewSizeMode getPreviewSizeMode() {
        // Empty, null or the FOUR_THREE name gives FOUR_THREE. Every other string, even one that
        // is not a PreviewSizeMode name, gives ONE_ONE.
        return !TextUtils.isEmpty(previewSizeModeName) && !RenderView.PreviewSizeMode.FOUR_THREE.toString().equals(previewSizeModeName) ? RenderView.PreviewSizeMode.ONE_ONE : RenderView.PreviewSizeMode.FOUR_THREE;
    }
}
