package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One effect drawn in several passes, each pass a program of its own: the passes draw into
 * offscreen targets in turn (passFramebuffers, their textures passTextures) and the last one into
 * the target bound by the caller. A subclass adds the passes in addPrograms, sets their uniforms in
 * initUniforms and draws them in render.
 */
public abstract class MultiPassFilter extends GPUImageFilter {
	protected List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
	protected List<GPUImageFilter> passFilters = filters;
	protected int[] passFramebuffers;
	protected int[] passTextures;
	protected final FloatBuffer quadVertexBuffer;
	protected final FloatBuffer quadTexCoordBuffer;

	public MultiPassFilter(String firstVS, String firstFS, String secondVS, String secondFS) {
		quadVertexBuffer = ByteBuffer.allocateDirect(GPUImageFilter2.cubeVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quadVertexBuffer.put(GPUImageFilter2.cubeVertices).position(0);
		quadTexCoordBuffer = ByteBuffer.allocateDirect(TextureCoordinates.DEFAULT_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quadTexCoordBuffer.put(TextureCoordinates.DEFAULT_COORDS).position(0);
		addPrograms(firstVS, firstFS, secondVS, secondFS);
	}

	protected abstract void addPrograms(String firstVS, String firstFS, String secondVS, String secondFS);

	/** Sets the passes' uniforms once their programs exist and the output size is known. */
	protected void initUniforms() {
	}

	/** The number of offscreen targets; below one, one. */
	protected int getPassCount() {
		return 1;
	}

	public void addFilter(GPUImageFilter filter) {
		filters.add(filter);
	}

	@Override
	public void bindLocations() {
		super.bindLocations();
		for (GPUImageFilter filter : filters) {
			filter.init();
		}
	}

	@Override
	public void onInitComplete() {
		initUniforms();
	}

	@Override
	public void setOutputSize(int width, int height) {
		super.setOutputSize(width, height);
		resetState();
		for (GPUImageFilter filter : filters) {
			filter.setOutputSize(width, height);
		}
		int count = Math.max(1, getPassCount());
		passFramebuffers = new int[count];
		passTextures = new int[count];
		GLES20.glGenFramebuffers(count, passFramebuffers, 0);
		GLES20.glGenTextures(count, passTextures, 0);
		for (int i = 0; i < count; i++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, passTextures[i]);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, passFramebuffers[i]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, passTextures[i], 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		if (initialized) {
			initUniforms();
		}
	}

	/** A photo goes through the same passes as the preview. */
	@Override
	public void renderQuad(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer) {
		render(textureId, -1, vertexBuffer, textureCoordinateBuffer);
	}

	/** Releases the offscreen targets; setOutputSize makes them again. */
	protected void resetState() {
		if (passTextures != null) {
			GLES20.glDeleteTextures(passTextures.length, passTextures, 0);
			passTextures = null;
		}
		if (passFramebuffers != null) {
			GLES20.glDeleteFramebuffers(passFramebuffers.length, passFramebuffers, 0);
			passFramebuffers = null;
		}
	}

	@Override
	public void onPause() {
		resetState();
		for (GPUImageFilter filter : filters) {
			filter.onPause();
		}
	}

	@Override
	public void onDestroy() {
		resetState();
		for (GPUImageFilter filter : filters) {
			filter.destroy();
		}
	}
}
