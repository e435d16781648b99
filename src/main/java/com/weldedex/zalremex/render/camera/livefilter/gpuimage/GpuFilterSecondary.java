/*
 * Builds the group once at construction, from the filter info and the camera in use at that
 * moment. The nested out-focus pass uploads its alpha map once its program exists, derives the
 * blur step from the output size, and binds the map to texture unit 3 before each draw.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.filter.BeautyFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.SofteningFilter;

/**
 * The filter of a photo shot in an out-focus mode: the live filter, softening and beauty for the
 * front camera as LayeredFilter has them, then the out-focus pass, which blurs the photo where
 * the alpha map (VignetteRenderer's mask, opaque where the photo stays sharp) is clear.
 */
public final class GpuFilterSecondary extends FilterGroup {
	/**
	 * Both this and maskFilter stay null unless the camera was front-facing when the group was
	 * built.
	 */
	public SofteningFilter frameFilter;
	public BeautyFilter maskFilter;

	public GpuFilterSecondary(Bitmap alphaMap, FilterInfo filterInfo) {
		super(true);
		this.renderParams = filterInfo;
		addFilter(FilterFactory.createFilterOfType(filterInfo, true, null));
		// The camera id is read only here; a later camera switch does not change this group.
		if (CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraId)) {
			frameFilter = new SofteningFilter(filterInfo, true);
			addFilter(frameFilter);
			maskFilter = new BeautyFilter(filterInfo, true);
			addFilter(maskFilter);
		}
		// Without a map the group has no out-focus pass at all.
		if (alphaMap != null) {
			addFilter(new OutFocusFilter(alphaMap));
		}
	}

	private static final class OutFocusFilter extends GPUImageFilter {
		private final Bitmap alphaMap;
		private int alphaMapTexture = -1;
		private int alphaMapUniform, texelStepUniform;
		private final float[] texelStep = new float[2];

		OutFocusFilter(Bitmap alphaMap) {
			// Each output pixel averages 25 samples up to two steps away on each side; map alpha 1
			// keeps the sharp pixel, 0 takes the blur, and 0.5 gives an even mix.
			super("attribute vec4 position;\n" +
					"attribute vec2 inputTextureCoordinate;\n" +
					"varying vec2 textureCoordinate;\n" +
					"void main()\n" +
					"{\n" +
					"    gl_Position = position;\n" +
					"    textureCoordinate = inputTextureCoordinate;\n" +
					"}",
					"varying highp vec2 textureCoordinate;\n" +
					"uniform sampler2D inputImageTexture;\n" +
					"uniform sampler2D alphaMap;\n" +
					"uniform highp vec2 texelStep;\n" +
					"void main()\n" +
					"{\n" +
					"    mediump vec4 blurred = vec4(0.0);\n" +
					"    for (int x = -2; x <= 2; x++) {\n" +
					"        for (int y = -2; y <= 2; y++) {\n" +
					"            blurred += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelStep);\n" +
					"        }\n" +
					"    }\n" +
					"    gl_FragColor = mix(blurred / 25.0, texture2D(inputImageTexture, textureCoordinate), texture2D(alphaMap, textureCoordinate).a);\n" +
					"}");
			this.alphaMap = alphaMap;
		}

		@Override
		public void bindLocations() {
			super.bindLocations();
			alphaMapUniform = GLES20.glGetUniformLocation(getProgram(), "alphaMap");
			texelStepUniform = GLES20.glGetUniformLocation(getProgram(), "texelStep");
		}

		@Override
		public void onInitComplete() {
			// Uploads to whichever texture unit is active; the bitmap itself is not released here.
			alphaMapTexture = GPUImageFilter2.loadTexture(alphaMap);
		}

		/** The blur reaches about one percent of the photo's long side. */
		@Override
		public void setOutputSize(int width, int height) {
			super.setOutputSize(width, height);
			// A 4000 × 3000 output gives step 20 pixels and texelStep (0.005, 0.0067), so the grid
			// reaches 40 pixels either way, one percent of 4000.
			float step = Math.max(width, height) / 200.0f;
			texelStep[0] = step / width;
			texelStep[1] = step / height;
		}

		@Override
		protected void onBeforeDraw() {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, alphaMapTexture);
			// The sampler reads unit 3, where the map was just bound.
			GLES20.glUniform1i(alphaMapUniform, 3);
			GLES20.glUniform2fv(texelStepUniform, 1, texelStep, 0);
		}

		@Override
		public void onDestroy() {
			// Frees only the map's texture; the bitmap stays with the caller.
			GLES20.glDeleteTextures(1, new int[] { alphaMapTexture }, 0);
		}
	}
}
