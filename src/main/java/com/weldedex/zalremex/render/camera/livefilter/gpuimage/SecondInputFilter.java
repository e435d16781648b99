/*
 * A filter whose shader reads a second 2D texture. bindLocations adds the inputImageTexture2
 * location, and renderWithSecondTexture binds the extra texture through bindExtraTexture.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.opengl.GLES20;

public final class SecondInputFilter extends GPUImageFilter
{
	public int inputTexture2Uniform;
	
	public SecondInputFilter( String vs, String fs ){
		super( vs, fs, (byte) 0 );
	}
	
	@Override
	public final void bindLocations()
	{
		super.bindLocations();
		
		inputTexture2Uniform = GLES20.glGetUniformLocation( getProgram(), "inputImageTexture2" );
	}
	
	@Override
	protected final void bindExtraTexture( int extraTextureId ) {
		// Set second texture
		GLES20.glActiveTexture( GLES20.GL_TEXTURE3 );
		// Unit 3 keeps clear of units 0 and 1, which carry the main and uv inputs.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, extraTextureId );
		GLES20.glUniform1i( inputTexture2Uniform, 3 );
	}
}
