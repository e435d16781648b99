/*
 * Sets up its own EGL context on a pixel-buffer surface and makes it current, so a GPUImageFilter2
 * can draw without a window. setRenderer must come before drawInto or getBitmap, and destroy ends
 * the context. Since EGL binds the context to the thread that made it current, the GL calls here
 * reach this surface only from that thread.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.IntBuffer;

/**
 * An off-screen GL ES 2 surface of a fixed size: runs a GPUImageFilter2 once and reads the pixels
 * back into a bitmap.
 */
public final class FrameBuffer {
	/**
	 * The EGL value that asks for configs able to run OpenGL ES 2.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final int width, height;
	private final EGLDisplay display;
	private final EGLContext context;
	private final EGLSurface surface;
	private GPUImageFilter2 renderer;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		EGL14.eglInitialize(display, new int[2], 0, new int[2], 1);
		EGLConfig[] configs = new EGLConfig[1];
		// Asks for one config with 8 bits per channel, alpha included, to match the ARGB_8888
		// bitmaps the pixels are copied into.
		EGL14.eglChooseConfig(display, new int[] {
				EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
				EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE }, 0, configs, 0, 1, new int[1], 0);
		context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
		surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[] { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE }, 0);
		EGL14.eglMakeCurrent(display, surface, surface, context);
	}

	public void setRenderer(GPUImageFilter2 renderer) {
		this.renderer = renderer;
		// Makes the calls a GLSurfaceView would make, with no GL object or config, so the filter
		// is initialised and sized to this buffer.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
	}

	/** Draws the renderer's frame and copies it into bitmap, which has this buffer's size. */
	public void drawInto(Bitmap bitmap) {
		renderer.onDrawFrame(null);
		IntBuffer pixels = IntBuffer.allocate(width * height);
		// RGBA bytes are the memory order of an ARGB_8888 bitmap, so the copy below works only
		// when bitmap has exactly width × height pixels.
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		pixels.position(0);
		bitmap.copyPixelsFromBuffer(pixels);
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawInto(bitmap);
		return bitmap;
	}

	public void destroy() {
		EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(display, surface);
		EGL14.eglDestroyContext(display, context);
		EGL14.eglTerminate(display);
	}
}
