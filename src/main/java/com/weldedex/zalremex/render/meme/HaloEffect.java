/*
 * Draws a translucent black ellipse as a triangle fan whose opacity fades over 300 ms whenever its
 * state changes. The constructor fills a fixed index buffer once, buildEllipse rewrites the vertex
 * buffer for the current size, and draw combines getProgress with the shared color program and the
 * matrices held by RenderView. setState should be called before draw so the fade restarts only on
 * a real change.
 */
package com.weldedex.zalremex.render.meme;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class HaloEffect {
	private static int segments = 36;

	/**
	 * Interleaved x,y pairs: one center vertex plus one rim vertex per segment, so 37 vertices and
	 * 74 floats for 36 segments.
	 */
	private float[] vertices = null;
	private ByteBuffer vertexBuffer = null;
	private ShortBuffer indexBuffer = null;

	protected int state = 0;
	protected boolean animating = false;
	protected long startTime;

	private int segmentCount;
	private int vertexCount;

	HaloEffect() {
		int verts = segments + 1;
		this.segmentCount = segments;
		this.vertexCount = verts * 2;

		vertices = new float[vertexCount];

		int bytes = vertexCount * 32 / 8;
		vertexBuffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());

		bytes = this.segmentCount * 3 * 2 * 16 / 8;
		indexBuffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder()).asShortBuffer();

		// Triangle fan around the center vertex 0, closed back to vertex 1
		((Buffer) indexBuffer).position(0);
		int offset = 0;
		// Triangles (0,1,2) through (0,35,36), then the closing (0,36,1), give 36 triangles and
		// 108 indices, matching the count passed to glDrawElements.
		for (int i = 0; i < segments - 1; ++i) {
			((Buffer) indexBuffer).position(offset);
			indexBuffer.put((short) 0);
			indexBuffer.put((short) (i + 1));
			indexBuffer.put((short) (i + 2));
			offset += 3;
		}
		((Buffer) indexBuffer).position(offset);
		indexBuffer.put((short) 0);
		indexBuffer.put((short) (segments));
		indexBuffer.put((short) 1);
		((Buffer) indexBuffer).position(0);
	}

	/**
	 * Takes full axis lengths and halves them; for 200 by 100 the ratio is 0.5 and the radius 100,
	 * so the 90 degree vertex lands at (0, 50).
	 */
	public final void buildEllipse(float majorRadius, float minorRadius) {
		float ratio = minorRadius / majorRadius;
		float radius = majorRadius / 2;
		vertices[0] = 0;
		vertices[1] = 0;

		for (int i = 0; i < segments; ++i) {
			int indexS = (i + 1) * 2;
			// Rim vertex i+1 sits at i times 10 degrees for 36 segments, so the last rim vertex
			// stops one step short of 360.
			double currentAngle = 2 * Math.PI * i / segments;
			double cosVal = Math.cos(currentAngle);
			double sinVal = Math.sin(currentAngle);
			vertices[indexS] = (float) (radius * cosVal);
			vertices[indexS + 1] = (float) (radius * sinVal * ratio);
		}
		((Buffer) vertexBuffer.asFloatBuffer().put(vertices, 0, vertexCount)).position(0);
	}

	public final synchronized void draw(final float centerX, final float centerY,
			float opacity, float offsetX, float offsetY, float rotation) {
		// The 0.2 factor caps the halo at a fifth of the given alpha, and the progress fades it in
		// or out.
		opacity = getProgress() * (0.2f * opacity);
		GLES20.glUseProgram(RenderView.ColorProgram.programId);
		GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, 0f, 0f, 0f, opacity);
		GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0,
				vertexBuffer);
		Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
		// Translate, rotate, then offset, so the offset turns with the rotation about the center
		// point.
		Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, centerX, centerY, 0);
		Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotation, 0, 0, 1);
		Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, offsetX, offsetY, 0);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0,
				RenderView.MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0,
				RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false,
				RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 3 * segmentCount, GLES20.GL_UNSIGNED_SHORT,
				indexBuffer);
	}

	private float getProgress() {
		float value = 1;
		if (animating) {
			// Linear over 300 ms; 150 ms after setState(1) gives 0.5, and state 0 mirrors this to
			// fade out.
			float t = (System.currentTimeMillis() - this.startTime) / 300f;

			if (t > 1) {
				animating = false;
				t = 1;
			}

			if (state == 0) {
				t = 1 - t;
			}
			value = t;
		} else {
			// At rest, state 0 is fully hidden and any other state fully shown.
			if (state == 0) {
				value = 0;
			} else {
				value = 1;
			}
		}
		return value;
	}

	public final void setState(int state) {
		// Only a change restarts the timer, so calling this every frame with the same value keeps
		// an ongoing fade.
		if (this.state != state) {
			animating = true;
			startTime = System.currentTimeMillis();
		}
		this.state = state;
	}
}
