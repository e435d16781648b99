/*
 * Drives a beauty fragment shader loaded from assets, using the save-mode variant when
 * useSimpleShader is set, through uniforms for center, radius, transfer intensity, bottom margin
 * and, for the simple shader only, a compensating radius. Uniform locations are looked up only in
 * setOutputSize, so that call must come before the setters push meaningful values. The values are
 * mirrored into renderParams: offsetX and offsetY hold the center, rotation holds the radius,
 * alpha holds the simple-shader y input, and flipped follows beautyEnabled.
 * transferIntensityTarget keeps the last scaled intensity so setTransferEnabled can restore it.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import android.opengl.GLES20;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.RenderView.PreviewSizeMode;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter;

public final class BeautyFilter extends GPUImageFilter {
    public static final String BEAUTY_SHADER_PATH = "filter/shader/beauty_effect.fs";
    public static final String BEAUTY_SAVE_MODE_SHADER_PATH = "filter/shader/beauty_effect_save_mode.fs";

    private float[] center = new float[2];
    /**
     * setCenterAndRadius ignores moves where both coordinates change by at most 0.02.
     */
    private float tolerance = 0.02f;
    private boolean transferEnabled;
    private float transferIntensity;
    private float transferIntensityTarget;
    protected int transferIntensityLocation;
    /**
     * Every intensity is scaled by 0.37 before reaching the shader, so an intensity of 1.0 becomes
     * 0.37.
     */
    private float transferFactor = 0.37f;
    protected int centerLocation;
    protected int radiusLocation;
    private float radius;
    protected int compensateRadiusLocation;
    private float compensateRadius = 1.0f;
    protected int bottomMarginLocation;
    private float bottomMargin = 0.0f;
    public boolean beautyEnabled;

    private BeautyFilter(boolean useSimpleShader) {
        // The vertex shader passes positions and texture coordinates through unchanged.
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\t\n    textureCoordinate = inputTextureCoordinate;\n}", GPUImageFilter.loadShaderFromAssets(useSimpleShader ? BEAUTY_SAVE_MODE_SHADER_PATH : BEAUTY_SHADER_PATH, CyameraApp.getInstance(), true));
        this.useSimpleShader = useSimpleShader;
    }

    public BeautyFilter() {
        this(false);
    }

    public BeautyFilter(FilterInfo gpuFilter, boolean trySimpleShader) {
        this(trySimpleShader);
        renderParams = gpuFilter;
    }

    /**
     * Acts only when the flag changes. Enabling restores the stored target and disabling writes 0.
     */
    public final void setTransferEnabled(boolean enabled) {
        if (transferEnabled != enabled) {
            transferEnabled = enabled;
            if (transferEnabled) {
                transferIntensity = transferIntensityTarget;
                setFloat(transferIntensityLocation, transferIntensity);
                return;
            }
            transferIntensity = 0.0f;
            setFloat(transferIntensityLocation, transferIntensity);
        }
    }

    private void setCompensateRadius(float radius) {
        compensateRadius = radius;
        setFloat(compensateRadiusLocation, compensateRadius);
    }

    /**
     * Enabling takes the softening intensity from preferences times 0.37, not the stored target.
     * Disabling zeroes the intensity, the stored offsets, the center and the radius.
     */
    public final void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
        renderParams.flipped = enabled;
        if (beautyEnabled) {
            AppPreferences.getInstance();
            transferIntensity = AppPreferences.getSofteningIntensity(CyameraApp.getInstance()) * transferFactor;
            setFloat(transferIntensityLocation, transferIntensity);
            return;
        }
        transferIntensity = 0.0f;
        setFloat(transferIntensityLocation, transferIntensity);
        renderParams.offsetX = 0.0f;
        renderParams.offsetY = 0.0f;
        // The center uniform is not pushed here. Zeroing the array makes the next
        // setCenterAndRadius compare against (0, 0).
        center[0] = 0.0f;
        center[1] = 0.0f;
        setRadius(0.0f);
    }

    /**
     * setBeautyEnabled runs before setCenterAndRadius, so when slimming is off the renderParams
     * offsets are already reset to 0. setTransferIntensity then replaces the preference intensity
     * with renderParams.intensity when enabled.
     */
    @Override
    public final void setOutputSize(int width, int height) {
        super.setOutputSize(width, height);
        centerLocation = GLES20.glGetUniformLocation(program, "center");
        radiusLocation = GLES20.glGetUniformLocation(program, "radius");
        transferIntensityLocation = GLES20.glGetUniformLocation(program, "transferIntensity");
        bottomMarginLocation = GLES20.glGetUniformLocation(program, "bottomMargin");
        AppPreferences.getInstance();
        beautyEnabled = AppPreferences.isSlimEnabled(CyameraApp.getInstance());
        setBeautyEnabled(beautyEnabled);
        renderParams.flipped = beautyEnabled;
        setCenterAndRadius(renderParams.offsetX, renderParams.offsetY, renderParams.rotation, renderParams.alpha);
        setTransferIntensity(renderParams.intensity);
        // The simple shader gets an inset as its bottom margin and the full shader gets an offset.
        // In each case the Y value is used in ONE_ONE preview mode and the X value otherwise.
        if (useSimpleShader) {
            if (PreviewSizeMode.ONE_ONE.toString().equals(ZalremexCamera.cameraState.previewSizeMode)) {
                setFloat(bottomMarginLocation, LensUtil.getInsetY());
            } else {
                setFloat(bottomMarginLocation, LensUtil.getInsetX());
            }
        } else {
            if (PreviewSizeMode.ONE_ONE.toString().equals(ZalremexCamera.cameraState.previewSizeMode)) {
                setFloat(bottomMarginLocation, LensUtil.getOffsetY());
            } else {
                setFloat(bottomMarginLocation, LensUtil.getOffsetX());
            }
        }
        if (useSimpleShader) {
            compensateRadiusLocation = GLES20.glGetUniformLocation(program, "compensateRadiusConst");
            setCompensateRadius(LensUtil.getScale());
        }
        // The radius is pushed unconditionally here, because setCenterAndRadius skips it when the
        // center did not move beyond tolerance.
        setRadius(renderParams.rotation);
    }

    public final void setBottomMargin(float margin) {
        bottomMargin = margin;
        setFloat(bottomMarginLocation, bottomMargin);
    }

    private void setRadius(float radius) {
        this.radius = radius;
        setFloat(radiusLocation, this.radius);
    }

    /**
     * The target is always updated, while the uniform changes only while beauty is enabled.
     */
    public final void setTransferIntensity(float intensity) {
        if (beautyEnabled) {
            transferIntensity = intensity * transferFactor;
            setFloat(transferIntensityLocation, transferIntensity);
        }
        transferIntensityTarget = intensity * transferFactor;
    }

    public final void setCenterAndRadius(float centerX, float centerY, float radius, float alpha) {
        // Only update when the center moved noticeably
        if (Math.abs(center[0] - centerX) > tolerance || Math.abs(center[1] - (useSimpleShader ? 1.0f - alpha : centerY)) > tolerance) {
            center[0] = centerX;
            if (useSimpleShader) {
                center[1] = 1.0f - alpha;
            } else {
                center[1] = centerY;
            }
            this.radius = radius;
            setFloatVec2(centerLocation, center);
            setFloat(radiusLocation, this.radius);
            renderParams.offsetX = centerX;
            renderParams.offsetY = centerY;
            renderParams.rotation = radius;
            renderParams.alpha = alpha;
        }
    }
}
