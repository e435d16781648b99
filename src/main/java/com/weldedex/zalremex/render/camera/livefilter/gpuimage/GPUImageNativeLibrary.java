/*
 * Loads the native gpuimage-library with the class and exposes its YUV-to-RGBA converter.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

public class GPUImageNativeLibrary {
	static {
		System.loadLibrary( "gpuimage-library" );
	}
    
    public static native void YUVtoRBGA( byte[] yuvs, int width, int height, int[] rgbs );
}
