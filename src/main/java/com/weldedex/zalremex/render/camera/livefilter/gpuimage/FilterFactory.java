/*
 * Chooses and builds the GPU filter for a live-filter description. createFilter takes one of three
 * paths: a GpuFilterSecondary built from the alpha map, a LayeredFilter chain, or a single filter
 * from createFilterOfType, which maps each FilterType to one concrete class. FilterOptions carries
 * the input and output rectangles, mode, visibility and an optional camera config into the filters
 * that accept options.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.filter.FileImageFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.LayerFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.LookupFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.MultiplyFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.OverlayFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.ScreenBlendFilter;

/**
 * Factory that creates the proper Filter.
 */
public final class FilterFactory {
	public static enum FilterType {
		ORIGINAL, LOOKUP, SCREEN, DISSOLVE, OVERLAY, LAYER, MULTIPLY
	}

	/**
	 * True for order 5 or when the current camera id is front-facing. It reads global camera
	 * state, so the answer can change between calls.
	 */
	private static boolean needsGroupFilter(LiveFilterUtil.FilterInfo filterInfo) {
		return filterInfo.order == 5
				|| CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraId);
	}

	/**
	 * Only the four-argument constructor sets cameraConfig; the others leave it null, so
	 * hasCameraConfig is false for them. The two-argument form also leaves outputRect null.
	 */
	public static final class FilterOptions {
		public RectF inputRect;
		public RectF outputRect;
		public int mode = 0;
		public boolean visible = false;

		public FilterOptions(RectF inputRect, RectF outputRect, int mode, ZalremexCamera.CameraConfig cameraConfig) {
			this.inputRect = inputRect;
			this.mode = mode;
			this.outputRect = outputRect;
            this.cameraConfig = cameraConfig;
		}

		public FilterOptions(RectF inputRect, RectF outputRect, int mode) {
			this.inputRect = inputRect;
			this.mode = mode;
			this.outputRect = outputRect;
		}

		public FilterOptions(RectF inputRect, boolean visible) {
			this.visible = visible;
			this.inputRect = inputRect;
		}

		/**
		 * Returns 0 instead of failing when no output rectangle was given.
		 */
		public final float getOutputWidth() {
			return outputRect != null ? outputRect.width() : 0;
		}

		public final float getOutputHeight() {
			return outputRect != null ? outputRect.height() : 0;
		}

		public ZalremexCamera.CameraConfig cameraConfig;

		public final boolean hasCameraConfig() {
			return this.cameraConfig != null;
		}

	}

	public static GPUImageFilter createFilter(FilterInfo filterInfo,
											  boolean useSimpleShader,
											  Bitmap alphaMap,
											  FilterOptions options) {

		// The checks run in this order, so a priority-1 filter under the simple shader becomes a
		// GpuFilterSecondary even when order is 5 or the camera is front-facing.
		if (useSimpleShader && filterInfo.priority == 1) {
			return new GpuFilterSecondary(alphaMap, filterInfo);
		} else if (needsGroupFilter(filterInfo)) {
			return new LayeredFilter(filterInfo, useSimpleShader, options);
		} else {
			return createFilterOfType(filterInfo, useSimpleShader, options);
		}
	}

	public static GPUImageFilter createFilterOfType(FilterInfo filterInfo,
													boolean useSimpleShader,
													FilterOptions options) {

		GPUImageFilter newFilter;

		// Types that take options receive them, while ORIGINAL and LOOKUP ignore them. A null
		// filterType makes the switch throw NullPointerException before the default branch is
		// reached.
		switch (filterInfo.filterType) {
			case ORIGINAL:
				newFilter = new GPUImageFilter(filterInfo, useSimpleShader).setRotationMode(FilterType.ORIGINAL);
				break;
			case LOOKUP:
				newFilter = new FileImageFilter(filterInfo, useSimpleShader);
				break;
			case SCREEN:
				newFilter = new ScreenBlendFilter(filterInfo, useSimpleShader, options);
				break;
			case DISSOLVE:
				newFilter = new LookupFilter(filterInfo, useSimpleShader, options);
				break;
			case OVERLAY:
				newFilter = new OverlayFilter(filterInfo, useSimpleShader, options);
				break;
			case LAYER:
				newFilter = new LayerFilter(filterInfo, useSimpleShader, options);
				break;
			case MULTIPLY:
				newFilter = new MultiplyFilter(filterInfo, useSimpleShader, options);
				break;
			default:
				throw new IllegalStateException("No filter of that type!");
		}

		return newFilter;
	}
}
