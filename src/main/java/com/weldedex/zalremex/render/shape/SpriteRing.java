/*
 * Draws a 40-segment textured ring whose band samples one vertical column of a sprite texture, so
 * the texture's gradient runs from the inner edge to the outer edge. The constructor fixes the
 * texture coordinates and triangle indices. Vertex positions are computed only in draw, while the
 * radius eases toward the public targetRadius. draw uses RenderView.TextureProgram, binds the
 * SR.facelift_touch_mask sprite and writes the shared MatrixStore matrices. release drops the
 * buffers, after which the ring can no longer be drawn.
 */
package com.weldedex.zalremex.render.shape;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class SpriteRing {
	private float[] vertices = null; //vertex
	private ShortBuffer indices = null; //triangle index
	private ByteBuffer vertexBuffer = null; //vertex byte buffer
	private ByteBuffer textureCoordBuffer = null; //texture coordinate buffer
	
	private float colorR; //color state
	private float colorG; //color state
	private float colorB; //color state
	private float colorA; //color state
	
	private float targetR; //color target
	private float targetG; //color target
	private float targetB; //color target
	private float targetA; //color target
	
	private float radius = 0; //radius state
	public float targetRadius = 0; //radius target
	
	private float[] color = { 1, 1, 1, 1 };

	/**
	 * 80 vertices of two floats each: 0-39 on the inner edge, 40-79 on the outer; 80 triangles
	 * make 40 quads.
	 */
	private int vertexFloatCount = 160;
	private int triangleCount = 80;
	private long startTime;

	private float scale; //scaling factor
    private float targetSize;
    
    FloatBuffer colorBuffer;
	
	/**
	 * Texture coordinates are read from the sprite at spriteIndex, while draw binds the texture of
	 * the mask sprite.
	 */
	public SpriteRing( int spriteIndex ) {
		this.vertices = new float[ vertexFloatCount ];

		int byteCount = vertexFloatCount * Float.SIZE / Byte.SIZE;

		// 버텍스
		this.vertexBuffer = ByteBuffer.allocateDirect( byteCount ).order( ByteOrder.nativeOrder() );
		
		// 텍스쳐
		this.textureCoordBuffer = ByteBuffer.allocateDirect( byteCount ).order( ByteOrder.nativeOrder() );
		float[] ttt = new float[ vertexFloatCount ];
		Sprite.TexCoords texcoord = RenderView.SPRITE.get( spriteIndex ).getTexCoords();
		float centerU = texcoord.uMin + (texcoord.uMax-texcoord.uMin)/2;
		// Every vertex takes the sprite's horizontal centre; inner vertices get vMax and outer
		// ones vMin, so the ring's width spans the sprite's full height.
		for ( int i = 0; i < 40; ++i ) {
			ttt[ i * 2 + 0 ] = centerU;
			ttt[ i * 2 + 1 ] = texcoord.vMax;
			ttt[ 80 + i * 2 + 0 ] = centerU;
			ttt[ 80 + i * 2 + 1 ] = texcoord.vMin;
        }
		this.textureCoordBuffer.asFloatBuffer().put( ttt, 0, vertexFloatCount ).position( 0 );
		
		// index
		this.indices = ByteBuffer.allocateDirect( triangleCount * 3 * 2 * Short.SIZE / Byte.SIZE ).order( ByteOrder.nativeOrder() ).asShortBuffer();
		this.indices.position( 0 );
		int indx = 0;
		// Top is outer 40+i and 41+i, bottom is inner i and i+1; 39 quads plus the seam quad at
		// the end make 40, matching triangleCount 80.
		for ( int i = 0; i < 40 - 1; ++i ) {
			short p1 = (short)( 40 + i );
			short p2 = (short)( 40 + i + 1 );
			writeQuad( this.indices, indx, p1, p2, (short)i, (short)(i+1) );
			indx += 6;
        }
		writeQuad( this.indices, indx, (short)( 79 ), (short)( 40 ), (short)39, (short)0 );
		// Reset to 0 because glDrawElements reads from the buffer's current position.
		this.indices.position(0);
		// Vertex positions stay zero until draw first finds targetRadius more than 0.01 from
		// radius; callers assign targetRadius directly.
		this.radius = 0;
		this.targetRadius = 0;

		this.scale = 0;
		this.targetSize = 0;

		colorBuffer = FloatBuffer.wrap(color);
	}

	/**
	 * Clears and drops the buffers; draw and rebuildVertices dereference these fields, so the ring
	 * must not be drawn after release.
	 */
	public final void release() {
		if ( this.indices != null ) {
			this.indices.clear();
			this.indices = null;
		}
		if ( this.vertexBuffer != null ) {
			this.vertexBuffer.clear();
			this.vertexBuffer = null;
		}
		if ( this.textureCoordBuffer != null ) {
			this.textureCoordBuffer.clear();
			this.textureCoordBuffer = null;
		}
		this.vertices = null;
	}
	
	private void rebuildVertices( float radius ) {
		// The band is a third of the radius, capped at 50: radius 90 gives an inner edge of 60,
		// radius 300 gives 250, and the outer edge is the radius itself.
		float r1 = radius - Math.min( 50.0f, radius / 3 );
		float r2 = radius;
		for ( int i = 0; i < 40; ++i ) {
			// Angle step is 2π/40, 9 degrees per vertex.
			double theta = (double)( i * 2 ) * Math.PI / 40;
			this.vertices[ i * 2 + 0 ] = (float)( r1 * Math.cos( theta ) );
			this.vertices[ i * 2 + 1 ] = (float)( r1 * Math.sin( theta ) );
			this.vertices[ 80+i*2 + 0 ] = (float)( r2 * Math.cos( theta ) );
			this.vertices[ 80+i*2 + 1 ] = (float)( r2 * Math.sin( theta ) );
		}
		this.vertexBuffer.asFloatBuffer().put( this.vertices, 0, this.vertexFloatCount ).position( 0 );
	}
	
	public final void draw( float x, float y, float scale, float transparency ) {
		if (Math.abs(this.targetRadius - this.radius) > 0.01f) {
			// Halves the remaining gap each frame and rebuilds positions each time, stopping once
			// within 0.01.
			this.radius +=  (this.targetRadius - this.radius)/2;
			rebuildVertices( this.radius );
		}
		
		this.scale += (targetSize-this.scale)/5;
		
		// Scale has already moved a fifth of its gap, so a hidden ring still grows toward
		// targetSize.
		if ( this.radius <= 0 || this.scale <= 0.01f )
		    return;
					
		if ( System.currentTimeMillis() < this.startTime )
			return;

		// Of the eased channels, only colorA reaches the shader, through the alpha uniform.
		this.colorR += (targetR-this.colorR)/3;
		this.colorG += (targetG-this.colorG)/3;
		this.colorB += (targetB-this.colorB)/3;
		this.colorA += (targetA-this.colorA)/3;
		
		// set shader and texture
		GLES20.glUseProgram( RenderView.TextureProgram.programId );
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
		Sprite.bindTextureOf( RenderView.SPRITE.get(SR.facelift_touch_mask) );
		GLES20.glUniform1i( RenderView.TextureProgram.samplerHandle, 0 );
		// Alpha is 0.3 × transparency × colorA; transparency 1 and colorA 1 give 0.3.
		GLES20.glUniform1f( RenderView.TextureProgram.alphaHandle, 0.3f*transparency*this.colorA );

		// set matrix
		Matrix.setIdentityM( RenderView.MatrixStore.modelMatrix, 0 );
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0.0f );
        Matrix.scaleM( RenderView.MatrixStore.modelMatrix, 0, scale*this.scale, scale*this.scale, 1.0f );
        Matrix.multiplyMM( RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0 );
        // mvp = projection * view * model, stored in the shared MatrixStore arrays.
        Matrix.multiplyMM( RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0 );
        GLES20.glUniformMatrix4fv( RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0 );

        // 버텍스 버퍼
		GLES20.glVertexAttribPointer( RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer );
		
		// 텍스쳐 버퍼
		GLES20.glVertexAttribPointer( RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer );
		
		// 드로잉
		GLES20.glDrawElements( GLES20.GL_TRIANGLES, this.triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, this.indices );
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
	 * Writes two triangles at short offset indx that share the bottomright-topleft diagonal.
	 */
	private static void writeQuad( ShortBuffer target, int indx, short topleft, short topright, short bottomleft, short bottomright ) {
		target.position( indx );
		target.put(bottomright);
		target.put(topleft);
		target.put(bottomleft);
		target.put(bottomright);
		target.put(topright);
		target.put(topleft);
	}
}
