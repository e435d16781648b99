/*
 * Draws a circular guide as two textured ring bands around a point. onReset builds a 36-segment
 * mesh of three vertex rings and the triangle indices joining them. onSizeChanged moves the inner
 * two rings to the requested radii, and onUpdated draws the mesh translated to currentX, currentY.
 * The mesh lives in direct native-order buffers read by GL on each draw, so onReset must run
 * before the other two. Texture coordinates vary only in u, so all shading comes from one row of
 * the bound texture.
 */
package com.weldedex.zalremex.render.camera;

import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glDrawElements;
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
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 원형 가이드
 * 
 */
public final class CircleGuideSprite extends CameraLayer.PreviewAnimator {
	/**
	 * Steps around the circle; array sizes, index loops and bridge indices are all derived from
	 * it.
	 */
	private static int SEGMENTS = 36;

	private float[] color = { 1.0f, 1.0f, 1.0f, 1.0f };
	private FloatBuffer colorBuffer;

	private int[] textures;

	/**
	 * Counts floats, not vertices: 36 segments × 3 rings × 2 coordinates = 216.
	 */
	private int vertexCount;
	private float[] positions = null;
	private float[] texCoords = null;
	private ByteBuffer positionBuffer = null;
	private ByteBuffer texCoordBuffer = null;

	/**
	 * Triangles drawn: two per segment in each of two bands, 36 × 2 × 2 = 144, so 432 indices.
	 */
	private int quadCount;
	private ShortBuffer indexBuffer = null;

	/**
	 * Creates circle animator.
	 */
	CircleGuideSprite(CameraLayer layer, int[] textures) {
		layer.super();

		this.textures = textures;
		this.colorBuffer = FloatBuffer.wrap(this.color);
	}

	@Override
	protected final void onReset() {
		// Returns early once active is set, so the mesh is built only while active is false.
		if (this.active)
			return;

		this.vertexCount = SEGMENTS * 3 * 2;
		this.positions = new float[this.vertexCount];
		this.texCoords = new float[this.vertexCount];

		// Twice the preview diagonal; for 1080×1920 that is about 2 × 2203 = 4406, so the far ring
		// lies past every preview corner when the centre is inside the preview.
		float shortLength = 2 * (float) Math.sqrt(RenderView.previewWidth * RenderView.previewWidth
				+ RenderView.previewHeight * RenderView.previewHeight);

		// Three rings per segment: inner and outer radius of the band (set in
		// onSizeChanged) and a far ring outside the screen
		for (int i = 0; i < SEGMENTS; i++) {
			// Segment i sits at i × 10° for 36 segments. The inner and outer rings below start
			// collapsed at the origin until onSizeChanged gives them radii.
			double angle = (((double) i) * 2 * Math.PI) / SEGMENTS;

			// inner ring
			position(0, i, 0f, 0f);
			texCoord(0, i, 0.125f, 0.5f);

			// outer ring
			position(SEGMENTS * 1, i, 0f, 0f);
			texCoord(SEGMENTS * 1, i, 0.8f, 0.5f);

			// far ring
			position(SEGMENTS * 2, i, (float) (shortLength * Math.cos(angle)), (float) (Math.sin(angle) * shortLength));
			texCoord(SEGMENTS * 2, i, 0.9f, 0.5f);
		}

		// Four bytes per float, so 216 floats take 864 bytes in each buffer.
		int capacity = vertexCount * 32 / 8;
		this.positionBuffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
		((Buffer) this.positionBuffer.asFloatBuffer().put(this.positions, 0, this.vertexCount)).position(0);
		this.texCoordBuffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
		((Buffer) this.texCoordBuffer.asFloatBuffer().put(this.texCoords, 0, this.vertexCount)).position(0);

		// ======================
		// 2번째 오브젝트의 색인
		int offset = SEGMENTS * 6;

		// two triangles per segment in each of the two bands
		this.quadCount = SEGMENTS * 2 * 2;

		// Buffer byte order
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(quadCount * 3 * 2 * 16 / 8);
		byteBuf.order(ByteOrder.nativeOrder());
		this.indexBuffer = byteBuf.asShortBuffer();
		((Buffer) this.indexBuffer).position(0);

		// Index 설정
		// 오브젝트 끝-시작 접점까지 SEGMENTS - 1 루프
		for (int i = 0; i < SEGMENTS - 1; i++) {
			// quad 1
			short a = (short) (i + SEGMENTS);
			// In the inner band, a and b lie on the outer ring and c and d on the inner ring. For
			// i = 0 that is 36, 37, 0, 1, written as triangles {1, 36, 0} and {1, 37, 36}.
			short b = (short) (i + 1 + SEGMENTS);
			short c = (short) i;
			short d = (short) (i + 1);
			setPixel(this.indexBuffer, 0 + i * 6, a, b, c, d);

			// quad 2
			c = a;
			d = b;
			// The outer band uses the outer ring as its inner edge and the far ring as its outer
			// edge. Its indices start at 216, so the two bands are contiguous in the buffer.
			a = (short) (i + SEGMENTS * 2);
			b = (short) (i + 1 + SEGMENTS * 2);
			setPixel(this.indexBuffer, offset + i * 6, a, b, c, d);
		}

		// 루프의 시작과 끝을 이음(Bridge)
		{
			// quad 1
			short a = (short) (SEGMENTS * 2 - 1);
			// Closes each band by joining the last segment (35, 71, 107) to the first (0, 36, 72),
			// which the loop stops short of.
			short b = (short) (SEGMENTS);
			short c = (short) (SEGMENTS - 1);
			short d = 0;
			setPixel(this.indexBuffer, 0 + (SEGMENTS - 1) * 6, a, b, c, d);

			// quad 2
			c = a;
			d = b;
			a = (short) (SEGMENTS * 3 - 1);
			b = (short) (SEGMENTS * 2);
			setPixel(this.indexBuffer, offset + (SEGMENTS - 1) * 6, a, b, c, d);
		}

		((Buffer) this.indexBuffer).position(0);
		this.active = true;
	}

	/**
	 * Moves to offset before writing, so each quad fills its own six slots no matter the call
	 * order.
	 */
	private static void setPixel(ShortBuffer buffer, int offset, short a, short b, short c, short d) {
		// writes the quad a-b-c-d as the triangles { d, a, c } and { d, b, a }
		((Buffer) buffer).position(offset);

		// triangle 1
		buffer.put(d);
		buffer.put(a);
		buffer.put(c);

		// triangle 2
		buffer.put(d);
		buffer.put(b);
		buffer.put(a);
	}

	@Override
	protected final void onSizeChanged(float _innerSize, float _outgoingSize) {
		// For inner 100 and outgoing 40, the outer radius is 140, and segment 9 (90°) gets inner
		// (0, 100) and outer (0, 140). positionBuffer must already exist from onReset, because the
		// new positions are copied into it.
		float outerRadius = _innerSize + _outgoingSize;

		for (int i = 0; i < SEGMENTS; i++) {
			double angle = (((double) i) * 2 * Math.PI) / SEGMENTS;

			position(0, i, (float) (_innerSize * Math.cos(angle)), (float) (_innerSize * Math.sin(angle)));
			position(SEGMENTS, i, (float) (outerRadius * Math.cos(angle)), (float) (Math.sin(angle) * outerRadius));
		}

		((Buffer) this.positionBuffer.asFloatBuffer().put(this.positions, 0, this.vertexCount)).position(0);
	}

	@Override
	protected final void onUpdated() {
		// Switches to straight-alpha blending for this draw and afterwards sets (ONE,
		// ONE_MINUS_SRC_ALPHA), so later drawing gets that mode.
		glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		glUseProgram(TextureProgram.programId);

		glActiveTexture(GLES20.GL_TEXTURE0);
		glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
		glUniform1i(TextureProgram.samplerHandle, 0);

		// The guide is drawn at 80% of the animator's alpha.
		glUniform1f(TextureProgram.alphaHandle, this.alpha * 0.8f);

		glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
		glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

		// MVP = projection × view × model, where the model only translates the origin-centred mesh
		// to currentX, currentY.
		Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
		Matrix.translateM(MatrixStore.modelMatrix, 0, currentX, currentY, 0f);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);

		glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
		// 432 indices, covering both bands from the start of indexBuffer.
		glDrawElements(GL10.GL_TRIANGLES, (this.quadCount) * 3, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
		glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Writes vertex index + segment as an x, y pair; index is the ring's first vertex, which is 0,
	 * 36 or 72.
	 */
	private void position(int index, int segment, float x, float y) {
		index = (index + segment) * 2;
		this.positions[index] = x;
		this.positions[index + 1] = y;
	}

	private void texCoord(int index, int segment, float u, float v) {
		index = (index + segment) * 2;
		this.texCoords[index] = u;
		this.texCoords[index + 1] = v;
	}
}
