/*
 * Holds the two scale modes, center-inside and center-crop, as a nested enum.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

public final class ScaleTypes {
	
	public static enum ScaleType {
		CENTER_INSIDE, CENTER_CROP
	}
}
