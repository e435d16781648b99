/*
 * Applies a two-pass softening effect on top of MultiPassFilter, with the shader sources read from
 * encrypted assets. addPrograms assembles the pass list. initUniforms later looks up uniform
 * locations in the first and final pass and queues a horizontal texel step, then a vertical one,
 * plus the distance factor and intensity. render walks mergedFilters, ping-ponging between two
 * framebuffers, and remembers the first pass's output in savedTexture to feed any
 * SecondInputFilter pass as its second texture. All uniform writes go through setFloat, so they
 * reach the GPU only on that pass's next draw.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import android.opengl.GLES20;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.MultiPassFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.SecondInputFilter;

import java.nio.FloatBuffer;

public final class SofteningFilter extends MultiPassFilter {
	/**
	 * These start at zero and are computed only in initUniforms, where offsetScale multiplies the
	 * reciprocal size. Example: a 720-wide output on the simple path gives invWidth 1/720 and
	 * offsetX 8/720, about 0.0111.
	 */
	private float invWidth = 0.0f, invHeight = 0.0f, offsetX = invWidth * offsetScale, offsetY = invHeight * offsetScale, defaultDistanceNorm = 4.5f;
	protected float texelOffsetX = offsetX, texelOffsetY = offsetY, distanceNormFactor = defaultDistanceNorm;
	/**
	 * These stay -1 until initUniforms runs, and GLES ignores glUniform calls at location -1, so
	 * an early setEnabled has no effect on the shaders.
	 */
	protected int firstEnableLoc = -1, secondEnableLoc = -1;
	private int intensityLoc = -1;
	private boolean softeningEnabled;
	private GPUImageFilter finalPass;
	/**
	 * This holds the texture name of the first pass's output, so the blend pass can read it beside
	 * the latest result; resetState sets it to GL_INVALID_VALUE.
	 */
	private int savedTexture;
	/**
	 * Nothing in this class sets this to true, so addPrograms adds no leading pass-through pass
	 * and the first shader pass sits at index 0.
	 */
	private boolean extraPass = false;
	
	protected static float offsetScale = 8.0f;
	
	private SofteningFilter(boolean simple) {
		super(	GPUImageFilter.loadShaderFromAssets( "filter/shader/softening.vs", CyameraApp.getInstance(), true ),
				GPUImageFilter.loadShaderFromAssets( "filter/shader/softening.fs", CyameraApp.getInstance(), true ),
				GPUImageFilter.loadShaderFromAssets( "filter/shader/softening.vs", CyameraApp.getInstance(), true ),
				GPUImageFilter.loadShaderFromAssets( "filter/shader/softening_final_blend.fs", CyameraApp.getInstance(), true ) );
		// This is assigned after super() returns. It decides in initUniforms whether the texel
		// steps come from the output size or from the preview height.
		useSimpleShader = simple;
	}
	
	public SofteningFilter(LiveFilterUtil.FilterInfo renderParams, boolean simple) {
		this( simple );
		
		this.renderParams = renderParams;
		// The enabled state and the dark-circle setting come from app preferences at construction
		// and are mirrored into renderParams as flipped and locked.
		softeningEnabled = AppPreferences.getInstance().isSofteningEnabled(CyameraApp.getInstance());
		this.renderParams.flipped = softeningEnabled;
		this.renderParams.locked = AppPreferences.getInstance().isDarkCircleEnabled(CyameraApp.getInstance());
	}
	
	public SofteningFilter() {
		this( true );
	}
	
	@Override
	protected final void addPrograms(String firstVS, String firstFS, String secondVS, String secondFS) {
		// Pass order matters here: render treats index 0 as the pass that reads the caller's
		// texture, and hands savedTexture to SecondInputFilter passes.
		if ( extraPass ) {
			addFilter( new GPUImageFilter() );
		}
		addFilter( new GPUImageFilter( firstVS, firstFS ) );
		addFilter( new SecondInputFilter( secondVS, secondFS ) );
	}
	
	/**
	 * Exceptions are swallowed, so if queuing the uniform fails, only softeningEnabled and
	 * renderParams end up changed.
	 */
	public final void setEnabled(boolean enabled) {
		try {
			softeningEnabled = enabled;
			if(renderParams != null) {
				renderParams.flipped = softeningEnabled;
			}
			
			if ( filters == null || filters.isEmpty() ) {
				return;
			}
			
			// Index 0 is the same filter as filters.get(firstLoc) only while extraPass is false.
			filters.get( 0 ).setFloat( firstEnableLoc, ( softeningEnabled ? 1.0f : 0.0f ) );
			if ( finalPass != null ) {
				finalPass.setFloat( secondEnableLoc, ( softeningEnabled ? 1.0f : 0.0f ) );
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected final void initUniforms() {
		// firstLoc skips the optional leading pass; if there are too few filters for the shader
		// passes, no uniform is set at all.
		int firstLoc = extraPass ? 1 : 0;
		if ( filters == null || filters.isEmpty() || filters.size() < firstLoc + 1 )
			return;
		
		if ( useSimpleShader ) {
			invWidth = 1.0f / outputWidth;
			invHeight = 1.0f / outputHeight;
		}
		else {
			// This path ignores the output size: both steps come from the preview height, with the
			// width step scaled by 0.75. Example: a preview height of 1080 gives invHeight 1/1080
			// and invWidth 0.75/1080.
			invWidth = 1.0f / LensUtil.getPreviewHeight() * 0.75f;
			invHeight = 1.0f / LensUtil.getPreviewHeight();
		}
		
		offsetX = invWidth * offsetScale;
		texelOffsetX = offsetX;
		offsetY = invHeight * offsetScale;
		texelOffsetY = offsetY;
		
		int widthOffsetLoc = GLES20.glGetUniformLocation( filters.get( firstLoc ).getProgram(), "texelWidthOffset" );
		int heightOffsetLoc = GLES20.glGetUniformLocation( filters.get( firstLoc ).getProgram(), "texelHeightOffset" );
		int distanceLoc = GLES20.glGetUniformLocation( filters.get( firstLoc ).getProgram(), "distanceNormalizationFactor" );
		firstEnableLoc = GLES20.glGetUniformLocation( filters.get( firstLoc ).getProgram(), "enableFlag" );
		
		// The first pass steps only horizontally and the final pass only vertically, so the
		// sampling is split into a horizontal pass followed by a vertical one.
		filters.get( firstLoc ).setFloat( widthOffsetLoc, texelOffsetX );
		filters.get( firstLoc ).setFloat( heightOffsetLoc, 0.0f );
		filters.get( firstLoc ).setFloat( distanceLoc, distanceNormFactor );
		
		// A non-null finalPass is what setEnabled and setIntensity check before they touch the
		// final pass.
		finalPass = filters.get( firstLoc + 1 );
		
		widthOffsetLoc = GLES20.glGetUniformLocation( finalPass.getProgram(), "texelWidthOffset" );
		heightOffsetLoc = GLES20.glGetUniformLocation( finalPass.getProgram(), "texelHeightOffset" );
		distanceLoc = GLES20.glGetUniformLocation( finalPass.getProgram(), "distanceNormalizationFactor" );
		secondEnableLoc = GLES20.glGetUniformLocation( filters.get( firstLoc + 1 ).getProgram(), "enableFlag" );
		
		finalPass.setFloat( widthOffsetLoc, 0.0f );
		finalPass.setFloat( heightOffsetLoc, texelOffsetY );
		finalPass.setFloat( distanceLoc, distanceNormFactor );
		
		intensityLoc = GLES20.glGetUniformLocation( filters.get( firstLoc + 1 ).getProgram(), "intensity" );
		finalPass.setFloat( intensityLoc, renderParams.intensity );
		
		// This re-applies the stored flag now that both enable locations are known.
		setEnabled( softeningEnabled );
	}
	
	/**
	 * Before initUniforms this does nothing, and it does not even store the value in renderParams,
	 * so an intensity set that early is lost.
	 */
	public final void setIntensity(float intensity) {
		if ( finalPass != null )
		{
			finalPass.setFloat( intensityLoc, intensity );
			renderParams.intensity = intensity;
		}
	}
	
	@Override
	protected final int getPassCount() {
		return extraPass ? 2 : 0;
	}
	
	@Override
	public final void render(int textureId, int uvTextureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer) {
		runPendingTasks();
		// Nothing is drawn until the parent has created its framebuffers and textures, or while
		// drawing is disabled.
		if ( !initialized || framebuffers == null || framebufferTextures == null || drawEnabled == false ) {
			return;
		}
		
		if ( mergedFilters == null ) {
			return;
		}
		int n = mergedFilters.size();
		// Each pass except the last draws offscreen and then unbinds to framebuffer 0, where the
		// last pass draws. With the two passes built here, pass 0 writes framebuffers[0], and pass
		// 1 reads it both as its input and as savedTexture.
		for (int i = 0; i < n; i++) {
			GPUImageFilter filter = mergedFilters.get( i );
			boolean isNotLast = i < n - 1;
			if ( isNotLast ) {
				// Frame buffer ping ponging 4 life
				if ( i == 0 ) {
					GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, framebuffers[0] );
				}
				else {
					GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, framebuffers[1] );
				}
				
				GLES20.glClearColor( 0, 0, 0, 0 );
			}
			
			if ( i == 0 ) {
				// Only the first pass gets the caller's buffers and the uv texture; later passes
				// read the previous output through the parent's full-quad buffers.
				filter.render( textureId, uvTextureId, vertexBuffer, textureCoordinateBuffer );
			}
			else {
				if ( filter instanceof SecondInputFilter ) {
					filter.renderWithSecondTexture( textureId, gLCubeBuffer, gLTextureBuffer, savedTexture );
				}
				else {
					filter.renderQuad( textureId, gLCubeBuffer, gLTextureBuffer );
				}
			}
			
			if ( isNotLast ) {
				if ( i == 0 ) {
					GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
					textureId = framebufferTextures[0];
					// Only the first pass's output is saved, so every later SecondInputFilter
					// receives that same texture as its second input.
					savedTexture = framebufferTextures[0];
				}
				else {
					GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
					textureId = framebufferTextures[1];
				}
			}
		}
	}
	
	@Override
	protected final void resetState() {
		super.resetState();
		// GL_INVALID_VALUE marks that no first-pass texture is held yet.
		savedTexture = GLES20.GL_INVALID_VALUE;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
}
