/*
 * Draws a straight guide as one 12-vertex triangle strip of six columns at y = −1 and +1. onReset
 * puts the outermost columns at ± twice the preview diagonal and fills the texture-coordinate
 * buffer. onSizeChanged sets the line and transition edges and copies all positions into GL
 * memory. onUpdated draws the strip rotated and stretched around currentX, currentY. Positions
 * reach positionBuffer only through onSizeChanged, so it must follow onReset before the first
 * draw.
 */
package com.weldedex.zalremex.render.camera;

import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;
import static android.opengl.GLES20.glUseProgram;
import static android.opengl.GLES20.glVertexAttribPointer;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RenderView.MatrixStore;
import com.weldedex.zalremex.render.RenderView.TextureProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 직선 가이드
 * 
 */
public final class LineGuideSprite extends CameraLayer.PreviewAnimator {
	/**
	 * Vertices per side; the total is 12, and positions and texCoords store two floats per vertex.
	 */
	private static int SIDE_VERTEX_COUNT = 6;
	private static int vertexCount = 2 * SIDE_VERTEX_COUNT;

	/**
	 * Pairs of x, y for vertices 0–11, with vertex k's x at index 2k. Each x is replaced by
	 * onReset or onSizeChanged, while the ±1 y values stay and are stretched in onUpdated.
	 */
	private float[] positions = new float[] { 0.0f, -1.0f, 0.0f, 1.0f, -2.0f, -1.0f, -2.0f, 1.0f,
			-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 2.0f, -1.0f, 2.0f, 1.0f, 0.0f, -1.0f, 0.0f, 1.0f };

	/**
	 * Symmetric about the centre: u is 0.9 at the far columns, 0.8 at the transition edges and
	 * 0.125 across the line, all at v = 0.5.
	 */
	private float[] texCoords = new float[] { 0.9f, 0.5f, 0.9f, 0.5f, 0.8f, 0.5f, 0.8f, 0.5f,
			0.125f, 0.5f, 0.125f, 0.5f, 0.125f, 0.5f, 0.125f, 0.5f, 0.8f, 0.5f, 0.8f, 0.5f, 0.9f, 0.5f, 0.9f, 0.5f };

	private float[] color = { 1.0f, 1.0f, 1.0f, 1.0f };
	private FloatBuffer colorBuffer;

	private int[] textures;


	private ByteBuffer positionBuffer = null;
	private ByteBuffer texCoordBuffer = null;
	private final CameraLayer layer;
	
	LineGuideSprite(CameraLayer layer, int[] textures) {
		layer.super();

		this.layer = layer;
		this.textures = textures;
		this.colorBuffer = FloatBuffer.wrap(this.color);
	}

	@Override
	protected final void onReset() {
		if (this.active)
			return;
		
		float diagonal = 2 * (float) Math.sqrt(RenderView.previewWidth * RenderView.previewWidth
				+ RenderView.previewHeight * RenderView.previewHeight);

		// Vertices 0, 1 and 10, 11 are put at ∓diagonal, so the strip reaches across the preview
		// on both sides of the line.
		this.positions[0] = this.positions[2] = -diagonal;
		this.positions[22] = this.positions[20] = diagonal;

		// 12 vertices × 2 floats × 4 bytes = 96 bytes.
		this.positionBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 2).order(ByteOrder.nativeOrder());
		((Buffer) this.positionBuffer.asFloatBuffer()).position(0);
		
		this.texCoordBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 2).order(ByteOrder.nativeOrder());
		((Buffer) this.texCoordBuffer.asFloatBuffer().put(this.texCoords, 0, vertexCount * 2)).position(0);

		this.active = true;
	}
	
	
	@Override
	protected final void onSizeChanged(float _lineWidth, float _transition) {
		// 선의 너비 설정
		this.positions[4] = this.positions[6] = -(_lineWidth / 2 + _transition);
		
		// 중심선의 너비 설정
		this.positions[8] = this.positions[10] = -(_lineWidth / 2);
		this.positions[12] = this.positions[14] = (_lineWidth / 2);
		
		// With line width 4 and transition 6, vertices 2–9 get x = −8, −2, 2, 8, so u runs from
		// 0.8 to 0.125 over 6 units on each side of a 4-unit core.
		this.positions[16] = this.positions[18] = (_lineWidth / 2 + _transition);

		((Buffer) this.positionBuffer.asFloatBuffer().put(this.positions, 0, vertexCount * 2)).position(0);
		
	}

	@Override
	protected final void onUpdated() {
		glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		glUseProgram(TextureProgram.programId);

		glActiveTexture(GLES20.GL_TEXTURE0);
		glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
		glUniform1i(TextureProgram.samplerHandle, 0);

		// Alpha is passed as is, without the 0.8 factor used by the circle guide.
		glUniform1f(TextureProgram.alphaHandle, alpha);

		glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
		glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

		Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
		Matrix.translateM(MatrixStore.modelMatrix, 0, currentX, currentY, 0f);
		// The extra 90° turns the strip's long y extent so that a rotation of 0 lays the line
		// along the x axis.
		Matrix.rotateM(MatrixStore.modelMatrix, 0, rotation + 90f, 0f, 0f, 1f);
		// Only y is stretched, to ±2 × the view height, so the line covers the view while the
		// widths from onSizeChanged stay unscaled.
		Matrix.scaleM(MatrixStore.modelMatrix, 0, 1f, layer.getRenderView().getHeight()  * 2, 1f);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

		glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
		// Twelve strip vertices make ten triangles, two for each of the five gaps between columns.
		glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
		glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

}
