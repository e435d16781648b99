package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import java.nio.FloatBuffer;

/**
 * One effect drawn in several passes, each pass a program of its own, through the group's
 * offscreen targets. A subclass adds the passes in addPrograms, sets their uniforms in
 * initUniforms and draws them in render.
 */
public abstract class MultiPassFilter extends FilterGroup {
	public MultiPassFilter(String firstVS, String firstFS, String secondVS, String secondFS) {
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

	@Override
	protected final int getFramebufferCount() {
		return Math.max(1, getPassCount());
	}

	@Override
	public void onInitComplete() {
		initUniforms();
	}

	@Override
	public void setOutputSize(int width, int height) {
		super.setOutputSize(width, height);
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
		destroyFramebuffers();
	}

	@Override
	public void onPause() {
		resetState();
		super.onPause();
	}
}
