package com.weldedex.zalremex.render.camera.livefilter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.weldedex.common.crypto.CryptoAES128;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter2;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.Rotation;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.TextureCoordinates;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A filter of two inputs: the camera frame or photo, and the item's image in texture unit 3
 * (inputImageTexture2), weighted by the intensity uniform that follows renderParams.strength.
 * Without its own shader a subclass gets the 512x512 colour lookup of the item image.
 */
public abstract class BaseFilter extends GPUImageFilter {
	private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"attribute vec4 inputTextureCoordinate2;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 textureCoordinate2;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
			"}";

	protected final Context context;
	private int inputTexture2Uniform, intensityUniform, textureCoordinate2Attribute;
	private int itemTexture = -1;
	private final FloatBuffer textureCoordinate2Buffer;

	public BaseFilter(Context context, FilterInfo renderParams, boolean useSimpleShader) {
		super(VERTEX_SHADER, renderParams, useSimpleShader);
		this.context = context;
		textureCoordinate2Buffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureCoordinate2Buffer.put(TextureCoordinates.DEFAULT_COORDS).position(0);
	}

	public abstract FilterInfo getSettings();

	protected abstract String getSourcePath();

	/** The item image that the shader reads as its second input. */
	protected abstract Bitmap decodeBitmap();

	/** The red, green and blue curves of 256 values each that stand for the image on legacy devices. */
	protected int[][] getLookupTable() {
		return null;
	}

	/** The item image as the package holds it, an asset at the source path or else the file, decoded as item media. */
	protected Bitmap loadDefaultBitmap() {
		try {
			InputStream in = getSettings().fromAssets ? context.getAssets().open(getSourcePath()) : new FileInputStream(getSourcePath());
			try {
				return CryptoAES128.getDecodedBitmap(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The 512x512 lookup image (8x8 cells of 64x64, blue picks the cell) that the curves of
	 * getLookupTable give; null without curves.
	 */
	protected final Bitmap decodeLegacyBitmap() {
		int[][] curves = getLookupTable();
		if (curves == null) {
			return null;
		}
		int[] pixels = new int[512 * 512];
		for (int y = 0; y < 512; y++) {
			for (int x = 0; x < 512; x++) {
				int blue = (y / 64) * 8 + x / 64;
				pixels[y * 512 + x] = 0xff000000 | curves[0][(x % 64) * 4] << 16 | curves[1][(y % 64) * 4] << 8 | curves[2][blue * 4];
			}
		}
		return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
	}

	@Override
	public String getFragmentShader() {
		return getFragmentShaderSource();
	}

	protected String getFragmentShaderSource() {
		return buildFragmentShader("    highp float blueColor = textureColor.b * 63.0;\n" +
				"    highp vec2 quad1 = vec2(floor(blueColor) - floor(floor(blueColor) / 8.0) * 8.0, floor(floor(blueColor) / 8.0));\n" +
				"    highp vec2 quad2 = vec2(ceil(blueColor) - floor(ceil(blueColor) / 8.0) * 8.0, floor(ceil(blueColor) / 8.0));\n" +
				"    highp vec2 inCell = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * textureColor.rg;\n" +
				"    lowp vec4 newColor1 = texture2D(inputImageTexture2, quad1 * 0.125 + inCell);\n" +
				"    lowp vec4 newColor2 = texture2D(inputImageTexture2, quad2 * 0.125 + inCell);\n" +
				"    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
				"    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n");
	}

	/**
	 * A fragment shader whose body reads the frame's colour as textureColor, for the input at hand:
	 * a plain texture with the simple shader, else the camera's external texture or its NV21
	 * planes.
	 */
	protected final String buildFragmentShader(String body) {
		String source;
		if (useSimpleShader) {
			source = "uniform sampler2D inputImageTexture;\n";
		} else if (LiveFilterUtil.supportsLiveFilter()) {
			source = "#extension GL_OES_EGL_image_external : require\nuniform samplerExternalOES inputImageTexture;\n";
		} else {
			source = "uniform sampler2D inputImageTexture;\nuniform sampler2D uvTexture;\n" +
					"const highp mat3 yuv2rgb = mat3( 1, 0, 1.402, 1, -0.344, -0.714, 1, 1.772, 0 );\n";
		}
		String color = useSimpleShader || LiveFilterUtil.supportsLiveFilter()
				? "texture2D(inputImageTexture, textureCoordinate)"
				: "clamp(vec4(vec3(texture2D(inputImageTexture, textureCoordinate).r, texture2D(uvTexture, textureCoordinate).ar - 0.5) * yuv2rgb, 1.0), 0.0, 1.0)";
		return source + "precision highp float;\n" +
				"varying highp vec2 textureCoordinate;\n" +
				"varying highp vec2 textureCoordinate2;\n" +
				"uniform sampler2D inputImageTexture2;\n" +
				"uniform lowp float intensity;\n" +
				"void main()\n" +
				"{\n" +
				"    highp vec4 textureColor = " + color + ";\n" + body + "}";
	}

	/** The strength from 0 to 1 that the slider sets; a second value below 0 leaves the intensity as it is. */
	@Override
	public void setOffset(float strength, float intensity) {
		renderParams.strength = strength;
		if (intensity >= 0) {
			renderParams.intensity = intensity;
		}
	}

	@Override
	public void bindLocations() {
		super.bindLocations();
		textureCoordinate2Attribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
		inputTexture2Uniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		intensityUniform = GLES20.glGetUniformLocation(getProgram(), "intensity");
	}

	/** The item image is loaded once the program exists. */
	@Override
	public void onInitComplete() {
		setBitmap(decodeBitmap(), true);
	}

	/** The second input's texture coordinates, turned and mirrored as the photo is. */
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		final float[] coords = TextureCoordinates.forRotation(rotation, flipHorizontal, flipVertical);
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				textureCoordinate2Buffer.put(coords).position(0);
			}
		});
	}

	/**
	 * Uploads the item image on the next draw; a null bitmap keeps the one there is. With recycle
	 * the bitmap is released once it is in the texture.
	 */
	public final void setBitmap(final Bitmap bitmap, final boolean recycle) {
		if (bitmap == null) {
			return;
		}
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				if (bitmap.isRecycled()) {
					return;
				}
				if (itemTexture != -1) {
					GLES20.glDeleteTextures(1, new int[] { itemTexture }, 0);
				}
				GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
				itemTexture = GPUImageFilter2.loadTexture(bitmap);
				if (recycle) {
					bitmap.recycle();
				}
			}
		});
	}

	@Override
	protected void onBeforeDraw() {
		GLES20.glEnableVertexAttribArray(textureCoordinate2Attribute);
		textureCoordinate2Buffer.position(0);
		GLES20.glVertexAttribPointer(textureCoordinate2Attribute, 2, GLES20.GL_FLOAT, false, 0, textureCoordinate2Buffer);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itemTexture);
		GLES20.glUniform1i(inputTexture2Uniform, 3);
		GLES20.glUniform1f(intensityUniform, renderParams.strength);
	}

	@Override
	public void onDestroy() {
		if (itemTexture != -1) {
			GLES20.glDeleteTextures(1, new int[] { itemTexture }, 0);
			itemTexture = -1;
		}
	}
}
