/*
 * Applies a fisheye-style lens shader whose fragment program is loaded from an asset chosen by
 * FisheyeMode. The constructor sets defaults that depend on the mode. setOutputSize sets the
 * aspect ratio for the mode, and onInitComplete may move the center and top margin to follow the
 * on-screen preview before it pushes every value to its uniform. Uniform locations come from
 * bindLocations, so the setters only reach the shader after bindLocations has run.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;

public final class FisheyeFilter extends GPUImageFilter {
    private FisheyeMode mode = FisheyeMode.POST_SAVE_MODE;
    /**
     * Uniform locations looked up in bindLocations; each is -1 when the loaded shader declares no
     * such uniform.
     */
    private int radiusLocation;
    private int aspectRatioLocation;
    private int refractiveIndexLocation;
    private int centerLocation;
    private int topMarginLocation;
    private int refractPositionLocation;

    public enum FisheyeMode {
        PREVIEW_OES_MODE, PREVIEW_CALLBACK_MODE, PREVIEW_POST_MODE, POST_SAVE_MODE
    }

    /**
     * CPU-side copies of the uniform values, pushed to the shader again by onInitComplete and
     * setOutputSize.
     */
    private float aspectRatio;
    private PointF center;
    private float radius;
    private float refractiveIndex;
    private float topMargin;
    private float refractPosition;

    public FisheyeFilter(FisheyeMode mode) {
        this(new PointF(0.5f, 0.5f), mode);
    }

    private FisheyeFilter(PointF center, FisheyeMode mode) {
        // The vertex shader passes position and texture coordinate through unchanged; all of the
        // lens math is in the fragment asset.
        super(
                "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\t\n    textureCoordinate = inputTextureCoordinate;\n}",
                GPUImageFilter.loadShaderFromAssets(getShaderPath(mode), CyameraApp.getInstance(), false));
        this.center = center;
        this.mode = mode;
        // The two camera preview modes use a smaller radius, 0.34, than the post-processing and
        // save modes, which use 0.45.
        if (this.mode == FisheyeMode.PREVIEW_OES_MODE
                || this.mode == FisheyeMode.PREVIEW_CALLBACK_MODE) {
            radius = 0.34f;
            refractPosition = -1;
        } else {
            radius = 0.45f;
            refractPosition = -1;
        }
        refractiveIndex = 0.7f;
        // Forced to true whatever shader setting the caller uses.
        useSimpleShader = true;
        topMargin = 0f;
    }

    private static String getShaderPath(FisheyeMode mode) {
        switch (mode) {
            case PREVIEW_OES_MODE:
                return "filter/shader/fisheye_preview_oes_mode.fs";
            case PREVIEW_CALLBACK_MODE:
                return "filter/shader/fisheye_preview_callback_mode.fs";
            case PREVIEW_POST_MODE:
                return "filter/shader/fisheye_preview_post_mode.fs";
            case POST_SAVE_MODE:
                return selectPostSaveShader();
            // Unknown modes also fall back to the post-save shader.
            default:
                return selectPostSaveShader();
        }
    }

    private static String selectPostSaveShader() {
        String shader_path = "filter/shader/fisheye_post_save_mode.fs";
        String matchingStr = "Build.MODEL";

        // The literal is never empty, so only the model prefix decides. Devices whose Build.MODEL
        // starts with that prefix get the flipped post-save shader.
        if (!TextUtils.isEmpty(matchingStr) && Build.MODEL.startsWith("SM-G93")) {
            shader_path = "filter/shader/fisheye_post_save_flip_mode.fs";
        }
        return shader_path;
    }

    @Override
    public final void bindLocations() {
        super.bindLocations();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        refractiveIndexLocation = GLES20.glGetUniformLocation(getProgram(), "refractiveIndex");
        topMarginLocation = GLES20.glGetUniformLocation(getProgram(), "topMargin");
        refractPositionLocation = GLES20.glGetUniformLocation(getProgram(), "refractPosition");
    }

    @Override
    public final void onInitComplete() {
        super.onInitComplete();
        // Recomputed only in PREVIEW_POST_MODE when the screen is not 3:4. Example: screenHeight
        // 2000 and a preview centerY of 900 give center.y = 1 - 0.45 = 0.55, rounded to one
        // decimal as 0.6, and topMargin = (1000 - 900) / 2000 = 0.05, rounded to two decimals as
        // 0.05.
        if (mode == FisheyeMode.PREVIEW_POST_MODE && (RenderView.screenWidth) / RenderView.screenHeight != 0.75f) {
            center.y = 1 - ZalremexCamera.cameraState.previewRect.centerY() / RenderView.screenHeight;
            center.y = (float)Math.round(center.y * 10) / 10;

            topMargin = (RenderView.screenHeight / 2.0f - ZalremexCamera.cameraState.previewRect.centerY()) / RenderView.screenHeight;
            topMargin = (float)Math.round(topMargin * 100) / 100;
        }
        // Every mode pushes all five values here, so the constructor defaults reach the shader at
        // this point.
        setTopMargin(topMargin);
        setRefractPosition(refractPosition);
        setRadius(radius);
        setCenter(center);
        setRefractiveIndex(refractiveIndex);
    }

    @Override
    public final void setOutputSize(int width, int height) {
        // Example at 1080 by 1440: POST_SAVE_MODE gives 1080/1440 = 0.75, PREVIEW_POST_MODE gives
        // the inverse, 1440/1080 ≈ 1.333, and both camera preview modes use a fixed 0.75.
        if (mode == FisheyeMode.PREVIEW_OES_MODE || mode == FisheyeMode.PREVIEW_CALLBACK_MODE) {
            aspectRatio = 3.0f / 4.0f;
        } else if (mode == FisheyeMode.PREVIEW_POST_MODE) {
            aspectRatio = (float)height / width;
        } else if (mode == FisheyeMode.POST_SAVE_MODE) {
            aspectRatio = (float) width / height;
        } else {
            aspectRatio = 3.0f / 4.0f;
        }
        setAspectRatio(aspectRatio);
        super.setOutputSize(width, height);
    }

    private void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
        setFloat(topMarginLocation, this.topMargin);
    }

	private void setRefractPosition(float refractPosition) {
		this.refractPosition = refractPosition;
		setFloat(refractPositionLocation, this.refractPosition);
	}

    private void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        setFloat(aspectRatioLocation, this.aspectRatio);
    }

    private void setRefractiveIndex(float refractiveIndex) {
        this.refractiveIndex = refractiveIndex;
        setFloat(refractiveIndexLocation, this.refractiveIndex);
    }

    /**
     * Stores the given PointF itself, so later changes to that object also change this.center.
     */
    private void setCenter(PointF center) {
        this.center = center;
        setPointUniform(centerLocation, this.center);
    }

    private void setRadius(float radius) {
        this.radius = radius;
        setFloat(radiusLocation, this.radius);
    }
}
