/*
 * Base single-program filter for the camera pipeline. It holds shader sources, links them in init
 * through RenderView.createProgram, caches attribute and uniform locations, and draws a
 * four-vertex triangle strip. render handles camera input, either as an external OES texture when
 * live-filter support is reported or as separate luma and chroma textures. renderQuad and
 * renderWithSecondTexture draw from ordinary 2D textures. Uniform setters queue Runnables that
 * runPendingTasks drains after glUseProgram on the drawing thread, so values can be set from
 * another thread, even before init. Subclasses hook in through bindLocations, onBeforeDraw,
 * bindExtraTexture and onDestroy.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.weldedex.common.crypto.CryptoAES128;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;

import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Scanner;

public class GPUImageFilter {
	/**
	 * This holds the attribute location of position, despite its name.
	 */
	protected int oOES;
	/**
	 * Access is guarded by synchronizing on the list itself, both when adding tasks and when
	 * draining them.
	 */
	private final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
	
	protected int inputTextureUniform, uvTextureUniform, oCoord;
	private final String vertexSource;
	private String fragmentSource;
	protected LiveFilterUtil.FilterInfo renderParams;
	protected int program;
	/**
	 * These are set only by setOutputSize and stay 0 until it is called.
	 */
	protected int outputWidth, outputHeight;
	protected boolean initialized;
	
	/**
	 * getFragmentShader reads this flag; true selects the plain sampler2D copy shader.
	 */
	protected boolean useSimpleShader = false;
	protected boolean drawEnabled = true;
	protected boolean frozen = false;
	protected boolean dirty = false;
	
	public GPUImageFilter(boolean simpleShader)
	{
		// The default vertex shader passes position and texture coordinates through unchanged.
		this( "attribute vec4 position;\n" + 
				"attribute vec2 inputTextureCoordinate;\n" + 
				" \n" + 
				"varying vec2 textureCoordinate;\n" + 
				"void main()\n" + 
				"{\n" + 
				"    gl_Position = position;\t\n" + 
				"    textureCoordinate = inputTextureCoordinate;\n" + 
				"}", simpleShader );
		
		renderParams = new LiveFilterUtil.FilterInfo();
		renderParams.filterType = FilterFactory.FilterType.ORIGINAL;
		renderParams.name = FilterFactory.FilterType.ORIGINAL.toString();
	}
	
	public GPUImageFilter( String vertexSource, LiveFilterUtil.FilterInfo renderParams, boolean simpleShader ) {
		this.renderParams = renderParams;
		this.vertexSource = vertexSource;
		useSimpleShader = simpleShader;
		// getFragmentShader reads useSimpleShader, so the flag has to be assigned before this
		// call.
		this.fragmentSource = getFragmentShader();
	}
	
	public GPUImageFilter( LiveFilterUtil.FilterInfo renderParams, boolean simpleShader ) {
		this( "attribute vec4 position;\n" + 
				"attribute vec2 inputTextureCoordinate;\n" + 
				" \n" + 
				"varying vec2 textureCoordinate;\n" + 
				"void main()\n" + 
				"{\n" + 
				"    gl_Position = position;\t\n" + 
				"    textureCoordinate = inputTextureCoordinate;\n" + 
				"}", simpleShader );
		// renderParams is assigned after delegating because the private constructor leaves it
		// null.
		this.renderParams = renderParams;
	}
	
	public GPUImageFilter( String vertexSource, String fragmentSource )
	{
		this.vertexSource = vertexSource;
		// useSimpleShader is forced to true; subclasses such as SofteningFilter may overwrite it
		// afterwards.
		useSimpleShader = true;
		this.fragmentSource = fragmentSource;
	}
	
	public GPUImageFilter()
	{
		this( false );
	}
	
	public LiveFilterUtil.FilterInfo getRenderParams()
	{
		return renderParams;
	}
	
	public final LiveFilterUtil.FilterInfo copyRenderParams() {
		return new LiveFilterUtil.FilterInfo( renderParams );
	}
	
	/**
	 * The byte argument is not read; the body matches the two-string constructor.
	 */
	public GPUImageFilter( String vertexSource, String fragmentSource, byte j )
	{
		this.vertexSource = vertexSource;
		useSimpleShader = true;
		this.fragmentSource = fragmentSource;
	}
	
	private GPUImageFilter( String vertexSource, boolean simpleShader )
	{
		this.vertexSource = vertexSource;
		useSimpleShader = simpleShader;
		this.fragmentSource = getFragmentShader();
	}

	public String getFragmentShader()
	{
		// There are three cases. Simple gives a plain 2D copy. Otherwise, live-filter devices
		// sample an external OES camera texture. All others rebuild RGB from a luma texture plus a
		// chroma texture whose alpha and red channels, each shifted by 0.5, feed the constant
		// matrix.
		return (useSimpleShader) ? "varying highp vec2 textureCoordinate;\n" + 
				" \n" + 
				"uniform sampler2D inputImageTexture;\n" + 
				" \n" + 
				"void main()\n" + 
				"{\n" + 
				"     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + 
				"}" : LiveFilterUtil.supportsLiveFilter() ? "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n" + "uniform samplerExternalOES inputImageTexture;\n" + "varying vec2 textureCoordinate;\n" + "void main() {\n" + "  gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" + "}" : "#ifdef GL_ES\n" + "precision mediump float;\n" + "#endif\n" + "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n" + "uniform sampler2D uvTexture;\n" + "// Wiki - yuv420sp (NV21) to RGB\n" + "const mat3 yuv2rgb = mat3( 1, 0, 1.402, 1, -0.344, -0.714, 1, 1.772, 0 );\n" + "void main() {\n" + "\tvec2 uv = texture2D( uvTexture, textureCoordinate ).ar;\n" + "\tvec3 yuv = vec3( texture2D( inputImageTexture, " + "  textureCoordinate ).r, uv - 0.5 );\n   vec3 rgb = yuv * yuv2rgb;\n   gl_FragColor = vec4( rgb, 1.0 );\n}\n";
	}
	
	public void setOffset( float offsetX, float offsetY ) {
		
	}
	
	/**
	 * Follows the device's orientation; only filters with turning art do anything.
	 */
	public void applyOrientation( int orientation, boolean frontCamera ) {
		
	}
	
	public final void setFrozen( boolean frozen ) {
		this.frozen = frozen;
	}
	
	/**
	 * This must run with a current GL context, because bindLocations compiles and links the
	 * program.
	 */
	public final void init()
	{
		bindLocations();
		initialized = true;
		onInitComplete();
	}
	
	public void bindLocations() {
		// Any name the shader does not declare comes back as location -1.
		program = RenderView.createProgram( vertexSource, fragmentSource );
		oOES = GLES20.glGetAttribLocation( program, "position" );
		inputTextureUniform = GLES20.glGetUniformLocation( program, "inputImageTexture" );
		
		// Only the fallback YUV shader declares uvTexture, so the location is looked up only when
		// live filters are unsupported.
		if ( !LiveFilterUtil.supportsLiveFilter() ) {
			uvTextureUniform = GLES20.glGetUniformLocation( program, "uvTexture" );
		}
		
		oCoord = GLES20.glGetAttribLocation( program, "inputTextureCoordinate" );
		initialized = true;
	}
	
	public void onPause() {
		
	}
	
	public void setOutputSize( int width, int height )
	{
		outputWidth = width;
		outputHeight = height;
	}
	
	public void onInitComplete() {
		
	}
	
	public final String getFilterName()
	{
		return renderParams.name;
	}
	
	public void render( int textureId, int uvTextureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer )
	{
		// glUseProgram comes before draining the tasks because the queued glUniform calls apply to
		// whichever program is in use.
		GLES20.glUseProgram( program );
		runPendingTasks();
		// Tasks are drained even while drawing is off, so queued values still reach the program.
		if ( !initialized || drawEnabled == false ) {
			return;
		}
		
		// The live path binds GL_TEXTURE_EXTERNAL_OES, ignores uvTextureId and does not rewind the
		// buffers.
		if ( LiveFilterUtil.supportsLiveFilter() )
		{
			GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
			GLES20.glBindTexture( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId );
			GLES20.glUniform1i( inputTextureUniform, 0 );
			
			GLES20.glVertexAttribPointer( oOES, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer );
			GLES20.glVertexAttribPointer( oCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer );
			GLES20.glEnableVertexAttribArray( oOES );
			GLES20.glEnableVertexAttribArray( oCoord );
			
		}
		else
		{
			vertexBuffer.position( 0 );
			textureCoordinateBuffer.position( 0 );
			GLES20.glVertexAttribPointer( oOES, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer );
			GLES20.glEnableVertexAttribArray( oOES );
			textureCoordinateBuffer.position( 0 );
			GLES20.glVertexAttribPointer( oCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer );
			GLES20.glEnableVertexAttribArray( oCoord );
			
			// -1 means no texture for that unit, so whatever was bound there before stays in
			// place.
			if ( textureId != -1 )
			{
				GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
				GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureId );
				GLES20.glUniform1i( inputTextureUniform, 0 );
			}
			
			if ( uvTextureId != -1 ) {
				GLES20.glActiveTexture( GLES20.GL_TEXTURE1 );
				GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, uvTextureId );
				GLES20.glUniform1i( uvTextureUniform, 1 );
			}
		}
		
		onBeforeDraw();
		
		// Four vertices make the quad; each buffer is read as two floats per vertex.
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
	}
	
	/**
	 * Unlike render, this ignores drawEnabled and calls bindExtraTexture instead of onBeforeDraw.
	 */
	public final void renderWithSecondTexture( int textureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer, int secondTexture )
	{
		GLES20.glUseProgram( program );
		runPendingTasks();
		if ( !initialized ) {
			return;
		}
		
		vertexBuffer.position( 0 );
		textureCoordinateBuffer.position( 0 );
		GLES20.glVertexAttribPointer( oOES, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer );
		GLES20.glEnableVertexAttribArray( oOES );
		textureCoordinateBuffer.position( 0 );
		GLES20.glVertexAttribPointer( oCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer );
		GLES20.glEnableVertexAttribArray( oCoord );
		
		if ( textureId != -1 )
		{
			GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureId );
			GLES20.glUniform1i( inputTextureUniform, 0 );
		}
		
		bindExtraTexture( secondTexture );
		
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
	}
	
	/**
	 * The input is always bound as an ordinary 2D texture here, and drawEnabled is not checked.
	 */
	public void renderQuad( int textureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer )
	{
		GLES20.glUseProgram( program );
		runPendingTasks();
		if ( !initialized ) {
			return;
		}
		
		vertexBuffer.position( 0 );
		textureCoordinateBuffer.position( 0 );
		GLES20.glVertexAttribPointer( oOES, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer );
		GLES20.glEnableVertexAttribArray( oOES );
		textureCoordinateBuffer.position( 0 );
		GLES20.glVertexAttribPointer( oCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer );
		GLES20.glEnableVertexAttribArray( oCoord );
		
		if ( textureId != -1 )
		{
			GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureId );
			GLES20.glUniform1i( inputTextureUniform, 0 );
		}
		
		onBeforeDraw();
		
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
	}
	
	protected void onBeforeDraw() {
		
	}
	
	protected void bindExtraTexture( int extraTexture ) {
		
	}
	
	public void onDestroy() {
		
	}
	
	/**
	 * Once this runs, initialized is false, so every draw method returns early until init is
	 * called again.
	 */
	public void destroy()
	{
		initialized = false;
		GLES20.glDeleteProgram( program );
		onDestroy();
	}
	
	protected final void runPendingTasks()
	{
        // An exception from a task ends the loop; that task has already been removed, and the
        // remaining tasks wait for the next drain.
        synchronized ( pendingTasks ) {
        try {
        	while ( !pendingTasks.isEmpty() )
    		{
    			pendingTasks.removeFirst().run();
    		}
        } catch (Exception e) {
		}
        }
	}
	
	public final int getProgram() {
		return program;
	}
	
	/**
	 * The value is captured now but sent only at this filter's next draw, with its program bound.
	 */
	public final void setFloat( final int location, final float floatValue )
	{
		runOnDraw( new Runnable() {
			@Override
			public final void run()
			{
				GLES20.glUniform1f( location, floatValue );
			}
		} );
	}
	
	public final void setFloatVec2( final int location, final float[] arrayValue )
	{
		runOnDraw( new Runnable() {
			@Override
			public final void run()
			{
				GLES20.glUniform2fv( location, 1, FloatBuffer.wrap( arrayValue ) );
			}
		} );
	}
	
	/**
	 * pointF is read when the task runs, not when it is queued, so later changes to the same
	 * PointF object take effect. setFloatVec2 likewise reads its array only at run time.
	 */
	public final void setPointUniform( final int location, final PointF pointF ) {
		runOnDraw( new Runnable() {
			@Override
			public final void run() {
				final float[] values = { pointF.x, pointF.y };
				GLES20.glUniform2fv( location, 1, values, 0 );
			}
		} );
	}
	
	protected final void runOnDraw( final Runnable runnable )
	{
		synchronized ( pendingTasks )
		{
			pendingTasks.addLast( runnable );
		}
	}
	
	/**
	 * On any failure the stack trace is printed and an empty string is returned instead of
	 * throwing. Encrypted assets pass through CryptoAES128 and are trimmed; plain assets are read
	 * whole.
	 */
	public static String loadShaderFromAssets( String shaderPath, Context ctx, boolean encrypted )
	{
		String shaderScript = "";
		try
		{
			InputStream inputstream = ctx.getAssets().open( shaderPath );
			shaderScript = ( encrypted ) ? new String( CryptoAES128.getDecodedByteArray( inputstream ) ).trim() : readStream( inputstream );
			inputstream.close();
		}
		catch ( Exception exception )
		{
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace( exception );
			shaderScript = "";
		}
		return shaderScript;
	}
	
	private static String readStream( InputStream inputStream )
	{
		// The \A delimiter matches only at the start of input, so the single token is the whole
		// stream; an empty stream yields an empty string.
		Scanner s = new Scanner( inputStream ).useDelimiter( "\\A" );
		return s.hasNext() ? s.next() : "";
	}
	
	public final GPUImageFilter setRotationMode( FilterFactory.FilterType filterType )
	{
		renderParams.filterType = filterType;
		return this;
	}
	
	public final FilterFactory.FilterType getRotationMode()
	{
		return renderParams.filterType;
	}
	
	/**
	 * render and SofteningFilter.render consult this flag; renderQuad and renderWithSecondTexture
	 * do not.
	 */
	public final void setDrawEnabled( boolean draw )
	{
		this.drawEnabled = draw;
	}
}
