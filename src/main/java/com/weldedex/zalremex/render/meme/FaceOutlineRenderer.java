/*
 * Draws a texture inside a rotated ellipse as a fan of 36 triangles around a center vertex. The
 * constructor writes the fixed index list once, and buildFan recomputes the vertex positions and
 * texture coordinates for a given center, size and angle. drawImage binds the image cache's
 * primary texture and draws the fan through TextureProgram, translated to a view position and
 * scaled by the layer's scale; buildFan has to have filled the buffers before this shows any
 * geometry.
 */
package com.weldedex.zalremex.render.meme;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RenderView.MatrixStore;
import com.weldedex.zalremex.render.RenderView.TextureProgram;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class FaceOutlineRenderer
{
	private static int SEGMENTS = 36;
	private int triangleCount;
	/**
	 * Holds a float count, not a vertex count: (36 + 1) × 2 = 74 floats, the x,y pairs of the
	 * center plus 36 rim vertices.
	 */
	private int vertexCount;
	private float[] positions = null;
	private float[] texCoords = null;
	/**
	 * Four components per vertex, 148 floats, all set to 1.
	 */
	private float[] colors = null;
	private ByteBuffer positionBuffer = null;
	private ByteBuffer texCoordBuffer = null;
	private ByteBuffer colorBuffer = null;
	private ShortBuffer indexBuffer = null;
	private ImageCache textureHolder;
	private ImageEditView layer;

	FaceOutlineRenderer(final RenderView view, final ImageEditView layer)
	{
		this.layer = layer;
		this.textureHolder = ImageCache.getInstance(view);

		this.triangleCount = SEGMENTS;
		this.vertexCount = (SEGMENTS + 1) * 2;

		this.positions = new float[this.vertexCount];
		this.texCoords = new float[this.vertexCount];
		this.colors = new float[this.vertexCount * 2];

		this.positionBuffer = ByteBuffer.allocateDirect(this.vertexCount * 32 / 8).order(ByteOrder.nativeOrder());
		this.texCoordBuffer = ByteBuffer.allocateDirect(this.vertexCount * 32 / 8).order(ByteOrder.nativeOrder());
		this.colorBuffer = ByteBuffer.allocateDirect(this.vertexCount * 32 * 2 / 8).order(ByteOrder.nativeOrder());
		// 36 × 3 × 16 × 2 / 8 = 216 bytes, read as 216 shorts; the first 108 hold the fan's
		// indices.
		this.indexBuffer = ByteBuffer.allocateDirect(this.triangleCount * 3 * 16 * 2 / 8).order(ByteOrder.nativeOrder())
				.asShortBuffer();

		this.indexBuffer.position(0);
		int index = 0;

		// Triangles 0 to 34 are (0, t+1, t+2), each joining the center to two neighbouring rim
		// vertices.
		for (int triangle = 0; triangle < SEGMENTS - 1; ++triangle)
		{
			this.indexBuffer.position(index);
			this.indexBuffer.put((short) (0));
			this.indexBuffer.put((short) (triangle + 1));
			this.indexBuffer.put((short) (triangle + 2));
			index += 3;
		}

		this.indexBuffer.position(index);
		// The last triangle (0, 36, 1) joins the final rim vertex back to the first, closing the
		// fan.
		this.indexBuffer.put((short) (0));
		this.indexBuffer.put((short) (SEGMENTS));
		this.indexBuffer.put((short) (1));

		this.colorBuffer.position(0);
		// glDrawElements reads from the short buffer's current position, so this has to be 0.
		this.indexBuffer.position(0);
	}

	/**
	 * hRadius and vRadius are the full width and height here; the radius used is half of hRadius,
	 * and vRadius only enters through the ratio.
	 */
	public final void buildFan(final float centerX, final float centerY, final float hRadius, final float vRadius,
			final float angle)
	{
		float iw = this.layer.getBitmap().getWidth();
		float ih = this.layer.getBitmap().getHeight();

		// An empty bitmap returns early and leaves the previous geometry in the buffers.
		if (iw <= 0 || ih <= 0)
		{
			return;
		}

		// The center in normalized texture space, for example 500 / 1000 = 0.5.
		float tx = centerX / iw;
		float ty = centerY / ih;
		// Example: 200 by 100 gives ratio 0.5 and realHRadius 100, so at theta 90° and angle 0 the
		// rim point is (0, 50).
		float ratio = vRadius / hRadius;
		float realHRadius = hRadius / 2;
		double radians = Math.toRadians(angle);

		this.positions[0] = 0.0f;
		this.positions[1] = 0.0f;
		this.texCoords[0] = tx;
		this.texCoords[1] = ty;

		this.colors[0] = this.colors[1] = this.colors[2] = this.colors[3] = 1.0f;

		for (int v = 0; v < SEGMENTS; ++v)
		{
			int vertexIndex = (v + 1) * 2;
			int colorIndex = (v + 1) * 4;

			double theta = 2 * v * Math.PI / SEGMENTS;
			double cosTheta = Math.cos(theta);
			double sinTheta = Math.sin(theta);

			// The ellipse point at parameter theta is rotated about the center, which turns the
			// outline by angle degrees.
			double x = realHRadius * cosTheta;
			double y = realHRadius * sinTheta * ratio;
			double unrotatedX = x;

			double rotatedCosTheta = Math.cos(radians);
			double rotatedSinTheta = Math.sin(radians);
			x = unrotatedX * rotatedCosTheta - y * rotatedSinTheta;
			y = unrotatedX * rotatedSinTheta + y * rotatedCosTheta;

			this.positions[vertexIndex + 0] = (float) x;
			this.positions[vertexIndex + 1] = (float) y;
			// Texture offsets are the same pixel offsets divided by the bitmap size, so one
			// position unit spans one bitmap pixel. With ih 1000, y = 50 adds 0.05 to ty.
			this.texCoords[vertexIndex + 0] = (float) ((x / iw) + tx);
			this.texCoords[vertexIndex + 1] = (float) ((y / ih) + ty);
			this.colors[colorIndex + 0] = this.colors[colorIndex + 1] = this.colors[colorIndex + 2] = 1.0f;
			this.colors[colorIndex + 3] = 1.0f;
		}

		// Only each float view's position is reset; the byte buffers stay at 0 for GL.
		this.positionBuffer.asFloatBuffer().put(this.positions, 0, this.vertexCount).position(0);
		this.texCoordBuffer.asFloatBuffer().put(this.texCoords, 0, this.vertexCount).position(0);
		this.colorBuffer.asFloatBuffer().put(this.colors, 0, this.vertexCount * 2).position(0);
	}

	/**
	 * Skips drawing when the texture is unavailable or alpha is below 0.001. Otherwise positions
	 * are translated to (centerX, centerY) in view space and scaled by the layer scale, which
	 * turns image-pixel offsets into view units.
	 */
	public final synchronized void drawImage(final float centerX, final float centerY, final float alpha)
	{
		final int[] textureId = this.textureHolder.getPrimaryTexture();
		// GL_INVALID_VALUE marks a texture that is not available
		if (textureId == null || textureId[0] == GLES20.GL_INVALID_VALUE)
		{
			return;
		}

		if (alpha < 0.001f)
		{
			return;
		}

		float scale = this.layer.getScale();

		GLES20.glUseProgram(TextureProgram.programId);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
		GLES20.glUniform1i(TextureProgram.samplerHandle, 0);
		GLES20.glUniform1f(TextureProgram.alphaHandle, alpha);

		GLES20.glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
		GLES20.glEnableVertexAttribArray(TextureProgram.positionHandle);
		GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
		GLES20.glEnableVertexAttribArray(TextureProgram.texCoordHandle);

		Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
		Matrix.translateM(MatrixStore.modelMatrix, 0, centerX, centerY, 0);
		Matrix.scaleM(MatrixStore.modelMatrix, 0, scale, scale, 1);

		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

		GLES20.glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
		// 36 triangles × 3 = 108 unsigned-short indices from the fixed index buffer.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);

		Sprite.resetBoundTexture();
	}
}
