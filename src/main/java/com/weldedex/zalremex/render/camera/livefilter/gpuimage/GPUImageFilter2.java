package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one bitmap through a filter onto the whole target: the renderer that a FrameBuffer runs to
 * filter a photo off screen.
 */
public final class GPUImageFilter2 implements GLSurfaceView.Renderer {
	/** The full-target quad: bottom-left, bottom-right, top-left, top-right. */
	public static final float[] cubeVertices = {
			-1.0f, -1.0f,
			1.0f, -1.0f,
			-1.0f, 1.0f,
			1.0f, 1.0f,
	};
	/** TextureCoordinates.DEFAULT_COORDS upside down. */
	public static final float[] flippedTextureCoords = {
			0.0f, 0.0f,
			1.0f, 0.0f,
			0.0f, 1.0f,
			1.0f, 1.0f,
	};

	public final GPUImageFilter filter;
	private final FloatBuffer cubeBuffer;
	private final FloatBuffer textureBuffer;
	private int imageTexture = -1;
	private Bitmap image;
	private boolean recycleImage;

	public GPUImageFilter2(GPUImageFilter filter) {
		this.filter = filter;
		cubeBuffer = ByteBuffer.allocateDirect(cubeVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Drawn upside down: glReadPixels hands the rows bottom-up, so the bitmap read back stands
		// upright whatever the rotation, and the filter's own art stays on the photo.
		cubeBuffer.put(new float[] { -1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f }).position(0);
		textureBuffer = ByteBuffer.allocateDirect(TextureCoordinates.DEFAULT_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		setRotation(Rotation.NORMAL, false, false);
	}

	/** The photo turned clockwise by rotation, then mirrored; the filter's own art turns with it. */
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		textureBuffer.put(TextureCoordinates.forRotation(rotation, flipHorizontal, flipVertical)).position(0);
		if (filter instanceof com.weldedex.zalremex.render.camera.livefilter.filter.BaseFilter) {
			((com.weldedex.zalremex.render.camera.livefilter.filter.BaseFilter) filter).setRotation(rotation, flipHorizontal, flipVertical);
		}
	}

	/** The photo to draw from; with recycle it is released once it is in its texture. */
	public void setImageBitmap(Bitmap bitmap, boolean recycle) {
		image = bitmap;
		recycleImage = recycle;
	}

	public void releaseImage() {
		if (imageTexture != -1) {
			GLES20.glDeleteTextures(1, new int[] { imageTexture }, 0);
			imageTexture = -1;
		}
		image = null;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		filter.init();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		filter.setOutputSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		render();
	}

	/** A new linear, edge-clamped texture holding bitmap, left bound to the active unit. */
	public static int loadTexture(Bitmap bitmap) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	public void render() {
		if (image != null && !image.isRecycled()) {
			imageTexture = loadTexture(image);
			if (recycleImage) {
				image.recycle();
			}
			image = null;
		}
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		filter.renderQuad(imageTexture, cubeBuffer, textureBuffer);
	}
}
