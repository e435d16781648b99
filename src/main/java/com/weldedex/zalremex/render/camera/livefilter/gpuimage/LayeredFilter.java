/*
 * Builds and renders a fixed chain: a base filter for the given type, then a SofteningFilter and a
 * BeautyFilter on a front-facing camera, then a FisheyeFilter when order is 5. createFilter builds
 * it for order 5 or a front camera unless the secondary-filter path applies. With the front-camera
 * stages present it replaces the group's rendering: stages that are SecondInputFilter also receive
 * the first stage's output texture, and for order 5 the BeautyFilter stage is skipped.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.filter.BaseFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.BeautyFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.SofteningFilter;

import java.nio.FloatBuffer;

/**
 * A filter that consists of multiple filters that are applied after one another.
 */
public final class LayeredFilter extends FilterGroup {
	/**
	 * Set only for a front-facing camera; otherwise both stay null.
	 */
	public SofteningFilter frameFilter;
	public BeautyFilter maskFilter;

	private BaseFilter baseFilter;
	/**
	 * True when the front-camera stages were added. It changes the framebuffer count and selects
	 * the custom render paths.
	 */
	private boolean hasExtraFilters;

	public LayeredFilter(FilterInfo filterInfo, boolean useSimpleShader, FilterFactory.FilterOptions options) {
        super(useSimpleShader);
		this.renderParams = filterInfo;

        if (filterInfo.filterType != FilterFactory.FilterType.ORIGINAL) {
            // Every non-ORIGINAL type must yield a BaseFilter or this cast throws. For ORIGINAL,
            // baseFilter stays null and applyOrientation does nothing.
            baseFilter = (BaseFilter) FilterFactory.createFilterOfType(filterInfo, useSimpleShader, options);
            addFilter(baseFilter);
        }else{
            addFilter(new GPUImageFilter(filterInfo, useSimpleShader));
        }

		if (CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraId)) {
			hasExtraFilters = true;
			frameFilter = new SofteningFilter(this.renderParams, useSimpleShader);
			addFilter(frameFilter);
			maskFilter = new BeautyFilter(this.renderParams, useSimpleShader);
			addFilter(maskFilter);
		}

		//fisheye
		if (filterInfo.order == 5) {
			// The simple shader selects the save-path fisheye; otherwise the on-screen preview
			// variant is used.
			addFilter(new FisheyeFilter(useSimpleShader ? FisheyeFilter.FisheyeMode.POST_SAVE_MODE : FisheyeFilter.FisheyeMode.PREVIEW_POST_MODE));
		}
	}

	@Override
	public final void applyOrientation(int value, boolean enabled) {
		if (baseFilter != null) {
			baseFilter.applyOrientation(value, enabled);
		}
	}

	@Override
	public final void setOffset(float radiusRatio, float angleRad) {
		// Unlike orientation, the offset goes to every direct child.
		for (GPUImageFilter filter : filters) {
			filter.setOffset(radiusRatio, angleRad);
		}
	}

	@Override
	protected final int getFramebufferCount() {
		// Example: a front camera with the simple shader gives 3 framebuffers and without it 2.
		// With no extra stages the base count of 2 applies.
		return hasExtraFilters ? (useSimpleShader ? 3 : 2) : super.getFramebufferCount();
	}

	@Override
	public final void render(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// Without extra stages the plain alternating chain of FilterGroup is used.
		if (!hasExtraFilters) {
			super.render(textureId, frameBufferId, cubeBuffer, textureBuffer);
		} else {
			runPendingTasks();
			if (!initialized || framebuffers == null || framebufferTextures == null || !drawEnabled || mergedFilters == null) {
				return;
			}

			int size = mergedFilters.size();
			for (int i = 0; i < size; i++) {
				GPUImageFilter filter = mergedFilters.get(i);
				// A skipped stage leaves textureId unchanged, so the next stage reads the output
				// of the stage before it.
				if (renderParams.order == 5 && filter instanceof BeautyFilter) {
					continue;
				} else {
					boolean isNotLast = i < size - 1;
					if (isNotLast) {
						// Stage 0 always writes framebuffers[0], whose texture is kept as the
						// second input for SecondInputFilter stages. Every later intermediate
						// stage writes framebuffers[1].
						if (i == 0) {
							GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
						} else {
							GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[1]);
						}

						GLES20.glClearColor(0, 0, 0, 0);
					}

					if (i == 0) {
						filter.render(textureId, frameBufferId, cubeBuffer, textureBuffer);
					} else if (i == size - 1) {
						if (filter instanceof SecondInputFilter) {
							filter.renderWithSecondTexture(textureId, frozen ? flippedTextureBuffer : gLCubeBuffer, gLTextureBuffer, framebufferTextures[0]);
						} else {
							filter.renderQuad(textureId, frozen ? flippedTextureBuffer : gLCubeBuffer, gLTextureBuffer);
						}
					} else {
						if (filter instanceof SecondInputFilter) {
							filter.renderWithSecondTexture(textureId, gLCubeBuffer, gLTextureBuffer, framebufferTextures[0]);
						} else {
							filter.renderQuad(textureId, gLCubeBuffer, gLTextureBuffer);
						}
					}

					if (isNotLast) {
						if (i == 0) {
							GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
							textureId = framebufferTextures[0];
						} else {
							GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
							textureId = framebufferTextures[1];
						}
					}
				}
			}
		}
	}

	@Override
	@SuppressLint("WrongCall")
	public final void renderQuad(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

		runPendingTasks();

		if (!initialized || framebuffers == null || framebufferTextures == null || mergedFilters == null) {
			return;
		}

		// With at most two framebuffers, every intermediate stage after the first uses
		// framebuffers[1]; with three they alternate. Example: i = 1 gives (1 % 2) + 1 = 2 and i =
		// 2 gives 1, which keeps framebuffers[0] for the first stage's output.
		int buffers = 1;
		if (framebuffers.length > 2) {
			buffers = 2;
		}

		int size = mergedFilters.size();
		for (int i = 0; i < size; i++) {
			int framebufferIndex = (i % buffers) + 1;
			GPUImageFilter filter = mergedFilters.get(i);
			if (renderParams.order == 5 && filter instanceof BeautyFilter) {
				continue;
			} else {
				boolean isNotLast = i < size - 1;
				if (isNotLast) {
					if (i == 0) {
						GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
					} else {
						GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[framebufferIndex]);
					}

					GLES20.glClearColor(0, 0, 0, 0);
				}

				// Unlike render, the first stage here also uses renderQuad with the caller's
				// geometry, and drawEnabled is not checked.
				if (i == 0) {
					filter.renderQuad(textureId, cubeBuffer, textureBuffer);
				} else if (i == size - 1) {
					if (filter instanceof SecondInputFilter) {
						filter.renderWithSecondTexture(textureId, frozen ? flippedTextureBuffer : gLCubeBuffer, gLTextureBuffer, framebufferTextures[0]);
					} else {
						filter.renderQuad(textureId, frozen ? flippedTextureBuffer : gLCubeBuffer, gLTextureBuffer);
					}
				} else {
					if (filter instanceof SecondInputFilter) {
						filter.renderWithSecondTexture(textureId, gLCubeBuffer, gLTextureBuffer, framebufferTextures[0]);
					} else {
						filter.renderQuad(textureId, gLCubeBuffer, gLTextureBuffer);
					}
				}

				if (isNotLast) {
					if (i == 0) {
						GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
						textureId = framebufferTextures[0];
					} else {
						GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
						textureId = framebufferTextures[framebufferIndex];
					}
				}
			}
		}
	}
}
