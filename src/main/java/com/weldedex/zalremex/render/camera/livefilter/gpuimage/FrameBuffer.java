package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An off-screen GL ES 2 surface of a fixed size: runs a GPUImageFilter2 once and reads the pixels
 * back into a bitmap.
 */
public final class FrameBuffer {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final int width, height;
	private final EGL10 egl;
	private final EGLDisplay display;
	private final EGLConfig config;
	private final EGLContext context;
	private final EGLSurface surface;
	private final GL10 gl;
	private GPUImageFilter2 renderer;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, new int[] {
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE }, configs, 1, new int[1]);
		config = configs[0];
		context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
		surface = egl.eglCreatePbufferSurface(display, config, new int[] { EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE });
		egl.eglMakeCurrent(display, surface, surface, context);
		gl = (GL10) context.getGL();
	}

	public void setRenderer(GPUImageFilter2 renderer) {
		this.renderer = renderer;
		renderer.onSurfaceCreated(gl, config);
		renderer.onSurfaceChanged(gl, width, height);
	}

	/** Draws the renderer's frame and copies it into bitmap, which has this buffer's size. */
	public void drawInto(Bitmap bitmap) {
		renderer.onDrawFrame(gl);
		IntBuffer pixels = IntBuffer.allocate(width * height);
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
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(display, surface);
		egl.eglDestroyContext(display, context);
		egl.eglTerminate(display);
	}
}
