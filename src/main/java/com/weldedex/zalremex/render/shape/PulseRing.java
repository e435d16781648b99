/*
 * Draws a flat ring (annulus) with OpenGL ES 2.0. The constructor builds 100 vertices on an inner
 * and an outer edge, plus two index buffers. Each draw call eases radius, scale and color toward
 * the targets set by setRadius, setTargetSize, setTarget and setHighlighted, then issues two
 * draws. Vertex positions are recomputed on the CPU only while the radius is still converging.
 * draw uses RenderView.ColorProgram and writes the shared RenderView.MatrixStore matrices, so it
 * runs where that program and its handles are ready. Subclasses add geometry through drawExtra,
 * which runs between the ring pass and the inner-disc pass.
 */
package com.weldedex.zalremex.render.shape;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class PulseRing {
	/**
	 * Ring resolution shared by every instance; vertexFloatCount is derived from it when an
	 * instance is created, so a change affects only rings built afterwards.
	 */
	protected static int segments = 50;

	protected float[] vertices = null; //vertex
	protected ShortBuffer indices = null; //triangle index
	protected ShortBuffer outlineIndices = null;
	protected ByteBuffer vertexBuffer = null; //vertex byte buffer

	protected float colorR; //color state
	protected float colorG; //color state
	protected float colorB; //color state
	protected float colorA; //color state

	protected float targetR; //color target
	protected float targetG; //color target
	protected float targetB; //color target
	protected float targetA; //color target

	protected boolean highlighted = false;
	protected float radius = 0; //radius state
	protected float targetRadius = 0; //radius target

	protected float scale; //scaling factor
	protected float targetSize;

	protected float thickness = 4.0f;
	/**
	 * Two floats per vertex for an inner and an outer edge: 50*2*2 = 200 floats, with vertices
	 * 0-49 on the inner edge and 50-99 on the outer.
	 */
	protected int vertexFloatCount = segments * 2 * 2;
	protected int triangleCount;

	public PulseRing(float radius, float thickness) {
		vertices = new float[vertexFloatCount];

		this.thickness = thickness;


		// The edges sit half the thickness either side of the radius; for example, radius 100 and
		// thickness 4 give 98 and 102.
		float r1 = radius - this.thickness/2;
		float r2 = radius + this.thickness/2;

		for (int i = 0; i < segments; ++i) {
			// theta = 2πi/segments, so the points step 7.2 degrees and the last one stops short of
			// 360; a closing quad covers the seam.
			double theta = (double) (i * 2) * Math.PI / (double) segments;
			vertices[i*2 + 0] = (float)(r1 * Math.cos(theta));
			vertices[i*2 + 1] = (float)(r1 * Math.sin(theta));

			vertices[segments*2+i*2 + 0] = (float)(r2 * Math.cos(theta));
			vertices[segments*2+i*2 + 1] = (float)(r2 * Math.sin(theta));
		}

		// Direct buffer in native byte order, because glVertexAttribPointer reads client-side
		// arrays; 200 floats take 800 bytes.
		vertexBuffer = ByteBuffer.allocateDirect(vertexFloatCount * Float.SIZE / Byte.SIZE).order(ByteOrder.nativeOrder());
		vertexBuffer.asFloatBuffer().put(vertices, 0, vertexFloatCount).position(0);

		triangleCount = segments * 2;

		indices = ByteBuffer.allocateDirect(triangleCount * 3 * 2 * Short.SIZE / Byte.SIZE).order(ByteOrder.nativeOrder()).asShortBuffer();
		indices.position(0);

		outlineIndices = ByteBuffer.allocateDirect(triangleCount * 3 * 2 * Short.SIZE / Byte.SIZE).order(ByteOrder.nativeOrder()).asShortBuffer();
		outlineIndices.position(0);

		int indx = 0;
		// Triangle fan from inner vertex 0: triangles (0, i+1, i+2) for i 0..47 fill the disc
		// inside the inner edge, and the extra (0, 49, 0) has no area.
		for (int i=0; i<segments-2; i++) {
			outlineIndices.position(indx);
			outlineIndices.put( (short)0 );
			outlineIndices.put( (short)(i+1) );
			outlineIndices.put( (short)(i+2) );
			indx += 3;
		}
			outlineIndices.position(indx);
			outlineIndices.put( (short)0 );
			outlineIndices.put( (short)(segments-1) );
			outlineIndices.put( (short)(0) );
		// Reset to 0 because glDrawElements reads indices from the buffer's current position.
		outlineIndices.position(0);

		indx = 0;
		// Each step joins outer i and i+1 (top) with inner i and i+1 (bottom); these 49 quads plus
		// the closing one make 50 quads, the 100 triangles in triangleCount.
		for (int i=0; i<segments-1; i++) {
			short p1 = (short)(segments+i);
			short p2 = (short)(segments+i+1);
			writeQuad(indices, indx, p1, p2, (short)i, (short)(i+1));
			indx += 6;
		}
		short p1 = (short)(segments-1);
		short p2 = (short)(segments*2-1);
		short p3 = (short)(segments);
		// Closing quad joins the last vertices (outer 99, inner 49) back to the first (outer 50,
		// inner 0).
		writeQuad(indices, indx, p2, p3, p1, (short)(0));

		indices.position(0);

		setHighlighted(false, true);

		// These resets run after setHighlighted had set scale to 1.0, so draw returns early until
		// setRadius and setTargetSize give positive targets.
		this.radius = 0;
		this.targetRadius = 0;
		this.scale = 0;
		this.targetSize = 0;
	}

	/**
	 * Only stored: vertices pick it up at the next rebuild, which draw performs only while the
	 * radius is still converging.
	 */
	public final void setThickness( float thickness ) {
		this.thickness = thickness;
	}

	/**
	 * With immediate false, draw moves the radius toward this target a step at a time.
	 */
	public final void setRadius( float radius, boolean immediate ) {
		this.targetRadius = radius;
		if (immediate) {
			this.radius = radius;
		}
	}
	
	private void rebuildVertices( float radius, float thickness ) {
		
		float r1 = radius - thickness/2;
		float r2 = radius + thickness/2;

		for (int i = 0; i < segments; ++i) {
			double theta = (double)(i*2) * Math.PI / (double)segments;
			vertices[i*2 + 0] = (float)(r1 * Math.cos(theta));
			vertices[i*2 + 1] = (float)(r1 * Math.sin(theta));

			vertices[segments*2+i*2 + 0] = (float)(r2 * Math.cos(theta));
			vertices[segments*2+i*2 + 1] = (float)(r2 * Math.sin(theta));
		}

		vertexBuffer.asFloatBuffer().put(vertices, 0, vertexFloatCount).position(0);
	}

	/**
	 * 그리는 함수
	 *
	 * @param x x 위치
	 * @param y y 위치
	 * @param scale 크기 scale
	 * @param transparency 투명도
	 */
	public final void draw( float x, float y, float scale, float transparency ) {
		
		// rebuild if necessary
		if (Math.abs(this.targetRadius - this.radius) > 0.01f) {
			// Halves the gap each frame: from 0 toward 100 it goes 50, 75, 87.5 and so on, and
			// stops within 0.01, near but not exactly at the target.
			this.radius +=  (this.targetRadius - this.radius)/2;
			rebuildVertices( this.radius, this.thickness );
		}
		
		// scaling factor update
		this.scale += (targetSize-this.scale)/5;

		// Scale has already eased by a fifth of the gap (from 0 toward 1: 0.2, 0.36, 0.488), so a
		// hidden ring keeps growing; the color easing below is skipped while hidden.
		if (this.radius <= 0 || this.scale <= 0.01f)
		    return;

		// update color state
		this.colorR += (targetR-this.colorR)/3;
		this.colorG += (targetG-this.colorG)/3;
		this.colorB += (targetB-this.colorB)/3;
		this.colorA += (targetA-this.colorA)/3;
		
		// 투명도
		transparency *= 0.6f;

		// gl state for transparent color
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// set shader
		GLES20.glUseProgram(RenderView.ColorProgram.programId);
		// The alpha already includes the 0.6 factor applied to transparency.
		GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, this.colorR, this.colorG, this.colorB, this.colorA * transparency);
		
		// set vertex buffer
		GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

		// set matrix
		Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
		Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0.0f);
		// Caller's scale times the eased scale; highlighted rings target 0.85, others 1.0.
		Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale*this.scale, scale*this.scale, 1.0f);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
		// mvp = projection * view * model, written into the shared MatrixStore arrays that other
		// draws also overwrite.
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
		
		// draw
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, triangleCount*3, GLES20.GL_UNSIGNED_SHORT, indices);

		drawExtra();

		// Second pass at half the ring's alpha draws the fan, filling the disc inside the inner
		// edge. The position pointer is set again since drawExtra can be overridden to draw other
		// geometry. The 153 indices past the 147 written are zero and form triangles with no area.
		GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, this.colorR, this.colorG, this.colorB, transparency*0.5f*this.colorA);
		GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, triangleCount*3, GLES20.GL_UNSIGNED_SHORT, outlineIndices);

		// restore gl state
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Hook for subclasses, called after the ring pass while the color program and mvp are still
	 * set; empty here.
	 */
	public void drawExtra() {
	}

	public final void setTarget( float r, float g, float b, float a, boolean immediate ) {
		this.targetR = r;
		this.targetG = g;
		this.targetB = b;
		this.targetA = a;

		if (immediate) {
			this.colorR = r;
			this.colorG = g;
			this.colorB = b;
			this.colorA = a;
		}
	}

	public final void setTargetSize( float size, boolean immediate ) {
		this.targetSize = size;
		if (immediate) {
            this.scale = size;
		}
	}
	
	/**
	 * Acts only when immediate or when the state flips: highlight targets opaque white at size
	 * 0.85, otherwise 0.7 gray at 0.7 alpha and size 1.0.
	 */
	public final void setHighlighted( boolean highlight, boolean immediate ) {
		if (immediate || this.highlighted != highlight) {
			if (highlight) {
				setTarget(  1.0f, 1.0f, 1.0f, 1.0f, immediate );
				setTargetSize(  0.85f, immediate );
			} else {
				setTarget(  0.7f, 0.7f, 0.7f, 0.7f, immediate );
				setTargetSize(  1.0f, immediate );
			}

			this.highlighted = highlight;
		}
	}

	/**
	 * Writes two triangles at short offset indx, (bottomright, topleft, bottomleft) and
	 * (bottomright, topright, topleft), which share the bottomright-topleft diagonal.
	 */
	private static void writeQuad(ShortBuffer target, int indx, short topleft, short topright, short bottomleft, short bottomright) {
		target.position(indx);
		target.put(bottomright);
		target.put(topleft);
		target.put(bottomleft);
		target.put(bottomright);
		target.put(topright);
		target.put(topleft);
	}

}
