/*
 * Builds and draws an elliptical band as a triangle strip, either textured with the render view's
 * dash-line texture or filled with white when solidMode is set. buildRing computes the rim points
 * and texture coordinates into plain arrays and copies them into direct native-order buffers. The
 * two draw methods point GL vertex attributes at those buffers, compose a model matrix into the
 * shared MatrixStore matrices and draw the strip. buildRing has to run before a draw for the
 * buffers to hold geometry, and solidMode should be set before buildRing because it also picks the
 * band thickness.
 */
package com.weldedex.zalremex.render.meme;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RenderView.ColorProgram;
import com.weldedex.zalremex.render.RenderView.MatrixStore;
import com.weldedex.zalremex.render.RenderView.TextureProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DashedRingRenderer
{
	/**
	 * Four floats per step: the inner rim point x,y followed by the outer rim point x,y.
	 */
	private float[] ringPositions = null;
	private float[] ringTexCoords = null;

	private int vertexCount;
	private int floatCount;
	private RenderView renderView;
	private ByteBuffer positionBuffer = null;
	private ByteBuffer texCoordBuffer = null;

	/**
	 * Selects the white ColorProgram path in both draw methods and a 3-unit band instead of a
	 * 12-unit one in buildRing.
	 */
	boolean solidMode = false;

	public DashedRingRenderer(final RenderView renderView)
	{
		this.renderView = renderView;
		// 100 segments plus one closing step, with an inner and an outer vertex per step: 202
		// vertices.
		this.vertexCount = (100 + 1) * 2;
		// Two floats (x, y) per vertex: 404 floats, the size used for both coordinate arrays and
		// both buffers.
		this.floatCount = vertexCount * 2;

		this.ringPositions = new float[floatCount];
		// 404 floats × 4 bytes = 1616 bytes. The buffer is direct and in native byte order so GL
		// can read it through glVertexAttribPointer.
		this.positionBuffer = ByteBuffer.allocateDirect(floatCount * 32 / 8).order(ByteOrder.nativeOrder());
		this.texCoordBuffer = ByteBuffer.allocateDirect(floatCount * 32 / 8).order(ByteOrder.nativeOrder());
		this.ringTexCoords = new float[floatCount];
	}

	/**
	 * Draws the last built ring centered at (x, y) and turned by angle degrees about z, then
	 * shifted by (scaleX, scaleY) along the rotated axes; here those two arguments act as a
	 * translation. The result overwrites the shared MatrixStore model and mvp matrices, so view
	 * and projection must already be set there.
	 */
	public final synchronized void drawTransformed(final float x, final float y, final float scaleX, final float scaleY, final float angle, final float alpha)
	{
		if (this.solidMode)
		{
			GLES20.glUseProgram(ColorProgram.programId);
			// In the solid path every fragment gets white at the given alpha.
			GLES20.glUniform4f(ColorProgram.colorHandle, 1.0f, 1.0f, 1.0f, alpha);
			GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);

			// The order translate, rotate, translate means the second shift follows the ring's
			// rotation rather than the screen axes.
			Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
			Matrix.translateM(MatrixStore.modelMatrix, 0, x, y, 0);
			Matrix.rotateM(MatrixStore.modelMatrix, 0, angle, 0, 0, 1);
			Matrix.translateM(MatrixStore.modelMatrix, 0, scaleX, scaleY, 0);

			// The two products give mvp = projection × view × model.
			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
			// 202 vertices alternate inner and outer rim points; the final pair repeats the first
			// pair, which closes the band.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
		}
		else
		{
			GLES20.glUseProgram(TextureProgram.programId);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// The textured path samples the render view's dash texture on unit 0 and passes alpha
			// to the shader's alpha uniform.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderView.getDashLineTextureId()[0]);
			GLES20.glUniform1i(TextureProgram.samplerHandle, 0);
			GLES20.glUniform1f(TextureProgram.alphaHandle, alpha);

			GLES20.glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
			GLES20.glEnableVertexAttribArray(TextureProgram.positionHandle);
			GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
			GLES20.glEnableVertexAttribArray(TextureProgram.texCoordHandle);

			Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
			Matrix.translateM(MatrixStore.modelMatrix, 0, x, y, 0);
			Matrix.rotateM(MatrixStore.modelMatrix, 0, angle, 0, 0, 1);
			Matrix.translateM(MatrixStore.modelMatrix, 0, scaleX, scaleY, 0);

			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
		}
	}

	/**
	 * Same as drawTransformed without the shift after rotation: the ring is centered exactly at
	 * (x, y) and turned by angle degrees.
	 */
	public final synchronized void drawPlain(final float x, final float y, final float angle, final float alpha)
	{
		if (this.solidMode)
		{
			GLES20.glUseProgram(ColorProgram.programId);
			GLES20.glUniform4f(ColorProgram.colorHandle, 1.0f, 1.0f, 1.0f, alpha);
			GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);

			Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
			Matrix.translateM(MatrixStore.modelMatrix, 0, x, y, 0);
			Matrix.rotateM(MatrixStore.modelMatrix, 0, angle, 0, 0, 1);

			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
		}
		else
		{
			GLES20.glUseProgram(TextureProgram.programId);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderView.getDashLineTextureId()[0]);
			GLES20.glUniform1i(TextureProgram.samplerHandle, 0);
			GLES20.glUniform1f(TextureProgram.alphaHandle, alpha);

			GLES20.glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
			GLES20.glEnableVertexAttribArray(TextureProgram.positionHandle);
			GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
			GLES20.glEnableVertexAttribArray(TextureProgram.texCoordHandle);

			Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
			Matrix.translateM(MatrixStore.modelMatrix, 0, x, y, 0);
			Matrix.rotateM(MatrixStore.modelMatrix, 0, angle, 0, 0, 1);

			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
			Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertexCount);
		}
	}

	/**
	 * Fills the ring for an ellipse fullWidth wide and fullHeight tall, centered on the origin.
	 * The band is lineWidth thick horizontally, and because y is multiplied by fullHeight /
	 * fullWidth, it thins or thickens vertically with the ellipse.
	 */
	public final void buildRing(final float fullWidth, final float fullHeight)
	{
		float lineWidth = this.solidMode ? 3 : 12;

		int segments = 100;

		float hRadius = fullWidth / 2;
		// Example: 240 by 120 gives hRadius 120 and ratio 0.5, so every y is halved.
		float ratio = fullHeight / fullWidth;
		// texture advance per segment, in units of the line width
		float textureStep = (float) (2 * hRadius * Math.PI / segments / lineWidth);

		int i = 0;
		// With hRadius 120 and lineWidth 12, textureStep ≈ 754 / 100 / 12 ≈ 0.628. u therefore
		// climbs to about 62.8 by the closing pair, which makes the dash length follow the
		// circumference.
		float textureOffset = 0.0f;
		for (int n = 0; n < segments; ++n)
		{
			// theta advances 3.6° per step, and n = 99 stops one step short of a full turn.
			double theta = 2 * n * Math.PI / segments;

			double cosTheta = Math.cos(theta);
			double sinTheta = Math.sin(theta);

			// The inner point sits at radius hRadius − lineWidth/2 and the outer point at hRadius
			// + lineWidth/2, for example 114 and 126 when lineWidth is 12.
			this.ringPositions[i + 0] = (float) ((hRadius - lineWidth / 2) * cosTheta);
			this.ringPositions[i + 1] = (float) ((hRadius - lineWidth / 2) * sinTheta) * ratio;
			this.ringPositions[i + 2] = (float) ((hRadius + lineWidth / 2) * cosTheta);
			this.ringPositions[i + 3] = (float) ((hRadius + lineWidth / 2) * sinTheta) * ratio;

			// u is the running offset; v is 0 on the inner rim and 1 on the outer rim, so the
			// texture's height spans the band's thickness.
			this.ringTexCoords[i + 0] = textureOffset;
			this.ringTexCoords[i + 1] = 0;
			this.ringTexCoords[i + 2] = textureOffset;
			this.ringTexCoords[i + 3] = 1;

			i += 4;
			textureOffset += textureStep;
		}

		this.ringPositions[i + 0] = this.ringPositions[0];
		this.ringPositions[i + 1] = this.ringPositions[1];
		this.ringPositions[i + 2] = this.ringPositions[2];
		this.ringPositions[i + 3] = this.ringPositions[3];

		this.ringTexCoords[i + 0] = textureOffset;
		this.ringTexCoords[i + 1] = 0;
		this.ringTexCoords[i + 2] = textureOffset;
		this.ringTexCoords[i + 3] = 1;

		// Only the float view's position is reset. The underlying byte buffer keeps position 0,
		// which is where GL starts reading.
		this.texCoordBuffer.asFloatBuffer().put(this.ringTexCoords, 0, this.floatCount).position(0);
		this.positionBuffer.asFloatBuffer().put(this.ringPositions, 0, this.floatCount).position(0);
	}
}
