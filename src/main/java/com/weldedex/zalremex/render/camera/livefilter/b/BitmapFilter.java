/*
 * Runs a filter pipeline offscreen over a Bitmap and writes the filtered pixels back into a
 * bitmap. Each static method builds a fresh filter wrapper and frame buffer sized to the input,
 * draws once and then tears both down. FilterSession instead keeps the wrapper and buffer alive,
 * so several bitmaps of one size can be processed before a single release. Both static methods are
 * synchronized on the class, so two one-shot calls never overlap their setup, draw and teardown.
 */
package com.weldedex.zalremex.render.camera.livefilter.b;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FrameBuffer;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter2;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.Rotation;

public final class BitmapFilter {

	public static synchronized void applyFilter(LiveFilterUtil.FilterInfo filterInfo, Bitmap bitmap, FilterFactory.FilterOptions filterOptions){
		// Returns silently and leaves the bitmap untouched when there is nothing to draw or the
		// filter info has no path.
		if(bitmap == null || bitmap.isRecycled() || filterInfo == null || TextUtils.isEmpty(filterInfo.path)){
			return;
		}

		final GPUImageFilter2 filter = new GPUImageFilter2(FilterFactory.createFilterOfType(filterInfo, true, filterOptions));
		filter.setRotation(Rotation.NORMAL, false, false);
		// The buffer takes the bitmap's own size, so the drawn result maps one to one back onto
		// the same bitmap.
		final FrameBuffer frameBuffer = new FrameBuffer(bitmap.getWidth(), bitmap.getHeight());
		frameBuffer.setRenderer(filter);
		filter.setImageBitmap(bitmap, false);
		frameBuffer.drawInto(bitmap);
		// Every object created above is released here, so nothing carries over to the next call.
		filter.releaseImage();
		filter.filter.destroy();
		frameBuffer.destroy();

	}

	public static synchronized void applyFilterWithOutput(LiveFilterUtil.FilterInfo filterInfo, Bitmap input, Bitmap output, FilterFactory.FilterOptions filterOptions){
		if(input == null || input.isRecycled() || filterInfo == null || TextUtils.isEmpty(filterInfo.path)){
			return;
		}

		final GPUImageFilter2 filter = new GPUImageFilter2(FilterFactory.createFilterOfType(filterInfo, true, filterOptions));
		filter.setRotation(Rotation.NORMAL, false, false);
		final FrameBuffer frameBuffer = new FrameBuffer(input.getWidth(), input.getHeight());
		frameBuffer.setRenderer(filter);
		filter.setImageBitmap(input, false);
		// The buffer is sized from the input, not the output. A null output falls back to
		// overwriting the input in place, which gives the same result as applyFilter.
		if (output != null)
			frameBuffer.drawInto(output);
		else
			frameBuffer.drawInto(input);
		filter.releaseImage();

		filter.filter.destroy();
		frameBuffer.destroy();

	}

	/**
	 * Create once, call process any number of times with bitmaps of the width and height given
	 * here, then call release.
	 */
	public final static class FilterSession {
		FilterFactory.FilterOptions options;
		GPUImageFilter2 filterPipeline;
		FrameBuffer outputBuffer;

		public FilterSession(LiveFilterUtil.FilterInfo filterInfo, int width, int height, FilterFactory.FilterOptions filterOptions) {
			options = filterOptions;
			filterPipeline = new GPUImageFilter2(FilterFactory.createFilter(filterInfo, true, null, filterOptions));
			filterPipeline.setRotation(Rotation.NORMAL, false, false);

			outputBuffer = new FrameBuffer(width, height);
			outputBuffer.setRenderer(filterPipeline);
		}

		/**
		 * A null bitmap still goes through setImageBitmap and releaseImage, but nothing is drawn.
		 */
		public final void process(final Bitmap bitmap) {
			filterPipeline.setImageBitmap(bitmap, false);
			if ( bitmap != null ) {
				outputBuffer.drawInto(bitmap);
			}
			filterPipeline.releaseImage();
		}

		/**
		 * The session must not be used after this, since process would call into destroyed
		 * objects.
		 */
		public final void release() {
			filterPipeline.filter.destroy();
			outputBuffer.destroy();
		}
	}

	public static FilterSession createSession(LiveFilterUtil.FilterInfo filterInfo, int width, int height, FilterFactory.FilterOptions filterOptions) {
		return new FilterSession(filterInfo, width, height, filterOptions);
	}


}
