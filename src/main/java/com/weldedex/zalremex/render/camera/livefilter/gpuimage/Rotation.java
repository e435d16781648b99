package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

/**
 * Clockwise rotation of an image against the screen, in quarter turns.
 */
public enum Rotation {
	NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
