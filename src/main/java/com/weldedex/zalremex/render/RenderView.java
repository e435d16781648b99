/*
 * Hosts the app's OpenGL ES 2.0 surface and acts as its own renderer: it draws the camera preview
 * through the current GPU filter, then a scene tree holding the camera UI and the photo editor,
 * and it receives preview frames, picture data and face-tracking results. The main thread
 * configures it through setup, setupRenderer, onResume and onPause, mode and filter changes. On
 * the GL thread, onSurfaceChanged builds the shader programs, preview texture and initial filter,
 * and onDrawFrame loads the UI textures on the first frame and then draws each frame. Filter swaps
 * cross between the threads through a queue that the draw loop drains, and editor actions
 * requested before the surface exists wait in a Handler that onSurfaceChanged fires.
 * updateTextureLayout turns the preview size and rotation into quad and texture coordinates for
 * the 4:3 and 1:1 modes and publishes derived offsets to LensUtil and the shared camera state.
 */
package com.weldedex.zalremex.render;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.Logger2;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.CameraHardwareException;
import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.FaceDetectJNIManager;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.render.camera.CameraView;
import com.weldedex.zalremex.render.camera.PreviewSprite;
import com.weldedex.zalremex.render.camera.beauty.DarkCircleRemover;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GpuFilterSecondary;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.LayeredFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.Rotation;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.ScaleTypes;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.TextureCoordinates;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.collage.PressButton;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.xui.R;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view implements the renderer, the camera callbacks and the face and texture listeners
 * itself, so every callback reaches the same state; GL calls belong on the GL thread, which covers
 * the renderer callbacks, runnables drained in drawFilterFrame and events posted with queueEvent.
 */
public final class RenderView extends GLSurfaceView implements Camera.PictureCallback, Camera.PreviewCallback,
		GLSurfaceView.Renderer, FaceDetectJNIManager.FaceTrackListener, TextAtlasRenderer.TextureListener {
	/**
	 * @see #setOnUICommandListener(UICommandListener)
	 */
	private UICommandListener uiCommandListener = null;

	/**
	 * Set by setThumbnailButton; onPause forwards the pause to each non-null entry.
	 */
	public PreviewSprite[] thumbnailButtons = null;
	private Rect focusRect = new Rect();

	/**
	 * While true, onTouchEvent still feeds the gesture detector but stops passing events to the
	 * scene, and both back checks report the event as consumed.
	 */
	public boolean touchLocked = false;

	/**
	 * Matrices shared by all drawing: projection is the orthographic UI space set in
	 * onSurfaceChanged, view and model start as identity, and mvp is rebuilt as projection times
	 * view times model before each draw that uses it, so its value is not meaningful between
	 * draws.
	 */
	public static final class MatrixStore {
		public static float[] modelMatrix = new float[16];
		public static float[] viewMatrix = new float[16];
		public static float[] projectionMatrix = new float[16];
		public static float[] mvpMatrix = new float[16];
	}

	/**
	 * Texture program with per-channel color blend factors.
	 */
	public static final class BlendProgram {
		/**
		 * These handles are looked up in onSurfaceChanged for the program compiled in the current
		 * GL context and are filled again when the surface is set up after a pause.
		 */
		public static int programId;
		public static int positionHandle;
		public static int texCoordHandle;
		public static int mvpHandle;
		public static int samplerHandle;
		public static int alphaHandle;
		/**
		 * Location of the float[4] colorBlend uniform; the shader scales red, green and blue by
		 * its first three entries and keeps the sampled alpha, e.g. {1, 0.5, 0.5, x} halves green
		 * and blue.
		 */
		public static int colorBlendHandle;
	}

	/**
	 * Flat-color program with positions only and no texture coordinates; drawLine and the fillRect
	 * methods use it.
	 */
	public static final class ColorProgram {
		public static int programId;
		public static int positionHandle;
		public static int mvpHandle;
		public static int colorHandle;
	}

	/**
	 * Mixes a texture with its own grayscale version by a second mask texture: a mask of 1 turns
	 * the pixel gray, 0 keeps its color and 0.5 gives an even mix, and the sum is scaled by
	 * uAlpha.
	 */
	public static final class MaskProgram {
		public static int programId;
		public static int positionHandle;
		public static int texCoordHandle;
		public static int mvpHandle;
		public static int samplerHandle;
		/**
		 * Location of uSampler2, the mask; its sampled rgba acts as the per-channel mix factor.
		 */
		public static int maskSamplerHandle;
		public static int alphaHandle;
	}

	/**
	 * Draws uColor with the texture's alpha as coverage and then scales by uAlpha, so a white
	 * glyph texture can be drawn in any color.
	 */
	public static final class TextureColorProgram {
		public static int programId;
		public static int positionHandle;
		public static int texCoordHandle;
		public static int mvpHandle;
		public static int samplerHandle;
		public static int alphaHandle;
		public static int colorHandle;
	}

	/**
	 * Plain textured draw scaled by uAlpha; onDrawFrame enables its position and coordinate arrays
	 * before the scene draws.
	 */
	public static final class TextureProgram {
		public static int programId;
		public static int positionHandle;
		public static int texCoordHandle;
		public static int mvpHandle;
		public static int samplerHandle;
		public static int alphaHandle;
	}

	/**
	 * Callbacks to the hosting screen; dispatchUiCommand maps numeric codes onto some of them, and
	 * loadEditImage, dispatchUiCommand and returnToCameraWithDuration call it without a null
	 * check, so it must be set before they run.
	 */
	public interface UICommandListener {
		void onSaveImage(Bitmap bitmap, ExifInfo exif);

		void onImageCaptured(boolean hasFace, Bitmap capturedBitmap);

		void onImageProcessed(boolean hasFace, Bitmap capturedBitmap, ExifInfo exif);

		void onShareImage(Bitmap bitmap, ExifInfo exif);

		void onShowMessage(String text);

		void onShowToast(String text);

		void onOpenPath(String path);

		void onSendImage(Bitmap bitmap, ExifInfo exif);

		void onUploadImage(Bitmap bitmap, ExifInfo exif);

		void onExportImage(Bitmap bitmap, ExifInfo exif);

		void onMenuSelected(int index);

		void onSubMenuSelected(int index);

		/**
		 * dispatchUiCommand with code 1000 passes zip as param != 0 and dontNeedSavedToGallery as
		 * false.
		 */
		void onReturnToUi(boolean zip, boolean dontNeedSavedToGallery);

		void onFinish();

		void onCloseEditor();

		void onStickerDownloaded();

		void onOpenSettings();

		void onLoadingError();

		void onShowLoading();

		void onHideLoading();

		void onEnterEditor();

		/**
		 * onDrawFrame calls this on the GL thread on the frame after the UI textures have loaded.
		 */
		void onRenderReady();

		void onRefreshUi();

		void onReleaseOverlay();

		void onShowHelp();

		void onToggleMode();

		void onReturnToCamera();

		void onOpenGallery();

		void onOpenShop();

		void openSettings();

		void setFlashMode(String flashMode);

		void toggleCamera();

		void notifyCameraShown();

		void showHistory();

		void shareImagePath(String path);
	}

	/** Camera preview texture name, {@link GLES20#GL_INVALID_VALUE} after pause. */
	private int previewTextureIds[];
	/**
	 * Texture drawn instead of the preview texture when LiveFilterUtil reports no live-filter
	 * support; -1 or GL_INVALID_VALUE means none, and releasePreviewBuffers resets it to -1.
	 */
	private int alternateTextureId = -1;
	/**
	 * Name generated in onSurfaceChanged and used to create the SurfaceTexture; -1 before setup
	 * and GL_INVALID_VALUE after pause, both of which make drawFilterFrame skip the live-filter
	 * path.
	 */
	private int previewTextureId = -1;
	/**
	 * Passed to the filter as its second input on every render; starts at -1.
	 */
	private int secondaryTextureId = -1;
	private ByteBuffer frameBuffer;

	/**
	 * Full-screen quad in clip space as a triangle strip, in the order bottom-left (-1,-1),
	 * bottom-right (1,-1), top-left (-1,1), top-right (1,1); the layout code scales and shifts the
	 * y values by these positions.
	 */
	static final float fullQuadVertices[] = {
			-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, };
	/**
	 * Eight floats in a direct, native-order buffer, as GL reads it; holds whichever of
	 * vertexCoordsA or vertexCoordsB the preview size mode selects.
	 */
	private FloatBuffer vertexBuffer;
	/**
	 * Preview quad for the 4:3 mode, built in updateTextureLayout.
	 */
	private float vertexCoordsA[];
	/**
	 * Preview quad for the 1:1 mode: the same top edge as the 4:3 quad, with its bottom raised so
	 * its height is three quarters of the 4:3 height.
	 */
	private float vertexCoordsB[];

	/**
	 * Texture coordinates paired with vertexBuffer; init fills it with the default coordinates.
	 */
	private FloatBuffer texCoordBuffer;
	private float texCoordsA[];
	private float texCoordsB[];
	/**
	 * Camera preview size copied from previewSizeX/Y by applyCameraOrientation; the fit branch of
	 * updateTextureLayout rescales them in place, so they are recopied before each layout pass.
	 */
	private int previewWidthRaw;
	private int previewHeightRaw;
	/**
	 * GL surface size in pixels, given to the filter as its output size.
	 */
	private int surfaceWidth;
	private int surfaceHeight;
	/**
	 * Camera preview size set by setPreviewSize and read by applyCameraOrientation, so
	 * setPreviewSize must come first.
	 */
	int previewSizeX;
	int previewSizeY;

	/**
	 * CENTER_CROP selects the branch of updateTextureLayout that crops non-4:3 previews and builds
	 * both quads; any other value selects the branch that fits the preview inside the view box.
	 */
	private ScaleTypes.ScaleType scaleType = ScaleTypes.ScaleType.CENTER_CROP;
	/**
	 * Root of the scene tree holding the editor and camera layers; it receives draw, touch,
	 * cancel, pause and resume.
	 */
	private volatile SceneNode layoutManager;
	/**
	 * Effect applied to the preview image.
	 *
	 * @see #setFilter(GPUImageFilter)
	 */
	private GPUImageFilter filter;
	/**
	 * Scratch vertex storage of 160 bytes (40 floats) reused by every line and rectangle draw; the
	 * fill methods write through a float view, so the byte buffer's own position stays at 0 for
	 * glVertexAttribPointer.
	 */
	private ByteBuffer tempBuffer;
	/**
	 * Hold the full preview rectangle and a one-eighth size rectangle, filled once on the second
	 * drawn frame.
	 */
	private ByteBuffer focusBuffer;
	private ByteBuffer focusBuffer2;
	/**
	 * Staging arrays of 32 floats, of which the fill methods write the first 8.
	 */
	private final float[] focusVertices = new float[8 * 4];
	private final float[] focusVertices2 = new float[8 * 4];
	/**
	 * Camera UI layer; many delegating methods dereference it directly, so they require setup to
	 * have run.
	 */
	public volatile CameraView cameraRootLayout;
	/**
	 * Sprite atlas created in setup; SPRITE copies its frames there and onDrawFrame uploads its
	 * textures on the first frame.
	 */
	private volatile TextureAtlas spriteSheet;
	/**
	 * Drawn after the scene tree on every frame, so it covers the other layers.
	 */
	private volatile LoadingSpinner loadingLayer;

	/**
	 * One-element holders for textures generated on the first frame; the getters return the arrays
	 * themselves, so readers see the name once onDrawFrame has loaded it.
	 */
	private volatile int[] edgeTextureIds = new int[1];
	private volatile int[] outerShadowTextureIds = new int[1];
	private volatile int[] innerShadowTextureIds = new int[1];
	private volatile int[] colorTextureIds = new int[1];
	private volatile int[] dashLineTextureIds = new int[1];
	/** 0 until the UI textures have been loaded on the first frame. */
	private int drawState = 0;

	public boolean isFromStart = false;
	private boolean isFromGallery = false;
	public boolean isFromAlbum = false;
	public boolean isImageUploadAlbum = false;
	/**
	 * Read when setup builds the editor layer, so setTargetPictureSize affects that layer only if
	 * called before setup.
	 */
	private boolean targetSizeSet = false;
	/**
	 * When set, loadEditImage refreshes the editor after loading; together with zalremexPick it
	 * forms isCaptureOrPick.
	 */
	private boolean zalremexCapture = false;
	private boolean zalremexPick = false;
	private boolean isFromEdit = false;
	public boolean directEdit = false;
	public boolean isInstaShareIntent;
	public boolean bypass;
	/**
	 * Gates drawFilterFrame and face detection in onPreviewFrame; setReadyFilterRendering also
	 * mirrors it into the filter's draw-enabled flag.
	 */
	private boolean readyFilterRendering = false;
	/** Set once the GL surface has been set up; cleared on pause. */
	private boolean surfaceReady = false;
	/**
	 * Cleared on the second drawn frame after the focus quads are built and onRenderReady fires;
	 * nothing here sets it back, so a later surface does not repeat that step.
	 */
	private boolean firstFrame = true;
	private boolean surfaceAlive;

	/**
	 * Camera settings loaded from SettingPrefs in setup, onResume and loadEditImage; setFilter,
	 * onPictureTaken and the size mode methods read or save it.
	 */
	private CameraSettings settingData = null;
	public volatile PhotoEditLayer editorLayout;
	private String editPath;

	/**
	 * Created once per preview texture by setPreviewTexture and released by releaseSurfaceTexture;
	 * drawFilterFrame latches its newest camera image before each render.
	 */
	private volatile SurfaceTexture previewSurfaceTexture;
	/**
	 * GL-thread work queued by setFilter; guarded by this view's monitor and drained at the start
	 * of drawFilterFrame.
	 */
	private Queue<Runnable> pendingRunnables;
	private boolean enabledFlag;
	private int targetPictureWidth, targetPictureHeight;

	private boolean isBeautyNewFeature;

	/**
	 * True while the editor owns the view; isReadyToRender returns its inverse, which stops
	 * preview drawing, camera start and camera commands.
	 */
	private boolean blockCamera = false;
	/**
	 * Screen-pixel rectangle where the preview quad lands, rebuilt by updateTextureLayout and
	 * copied into the shared camera state.
	 */
	private RectF previewPosition = new RectF();

	public boolean shownAdView = false;

	/**
	 * Factor from screen pixels to the 480-wide UI space, e.g. 480 / 1080 gives about 0.444 on a
	 * 1080-pixel-wide display; touches and margins are multiplied by it.
	 */
	public static float screenScale = 0.0F;
	/**
	 * Screen size in pixels: first from the display metrics, then replaced by the surface size in
	 * onSurfaceChanged.
	 */
	public static float screenWidth = 0.0F;
	public static float screenHeight = 0.0F;

	/**
	 * Size of the UI coordinate space; the int cast truncates, e.g. 1920 × 0.444 gives 853, and
	 * the projection spans 0 to these values.
	 */
	public static float previewWidth = 0.0F;
	public static float previewHeight = 0.0F;

	/**
	 * Orientation of the camera image, set by applyCameraOrientation; mirrored is true only for a
	 * front camera, and flipped is false for both kinds.
	 */
	private Rotation rotation;
	private boolean mirrored;
	private boolean flipped;

	private ObjectDetector faceManager;
	/**
	 * Atlas texture names reported through onTexturesReady; loadUiTextures deletes and clears them
	 * before rendering a new atlas, while onPause only clears the list.
	 */
	private ArrayList<int[]> pendingTextureIds;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * 40-float scratch for line and rectangle vertices, the same size as tempBuffer.
	 */
	private final float[] quadScratch = new float[10 * 2 * 2];

	/**
	 * Reloaded from settings in onResume; chooses which quad and texture coordinates the preview
	 * uses.
	 */
	private PreviewSizeMode previewSizeMode = PreviewSizeMode.FOUR_THREE;

	/**
	 * Field initializers run after the View constructor, so getContext() is already set here; the
	 * detector receives every touch, even while touch is locked.
	 */
	private GestureDetector gestureDetector = new GestureDetector(getContext(), new SingleTapListener());
	private FaceDetectJNIManager faceDetectManager;
	/**
	 * @see #setUseInstaFunction(boolean)
	 */
	private boolean useInstaFunction;

	int touchX = 0;
	int touchY = 0;
	/**
	 * Time of the last frame sent to face detection; with faceDetectIntervalMs at 80 this allows
	 * at most one detection every 80 ms, about 12 a second.
	 */
	long startTime = 0L;
	long faceDetectIntervalMs = 80L;

	/**
	 * Opaque white, wrapped without copying into identityColorBuffer.
	 */
	private float identityColor[] = { 1.0F, 1.0F, 1.0F, 1.0F };
	FloatBuffer identityColorBuffer;
	public long creationTime;

	/**
	 * One deferred editor action, set by openImageList or openImageWithEffect when the surface is
	 * not ready; onSurfaceChanged sends it a message and drops it, and a second request before
	 * that replaces the first.
	 */
	public Handler pendingHandler;

	private final String textureColorFragmentShader;
	private final String maskFragmentShader;
	private final String colorVertexShader;
	private final String colorFragmentShader;
	private final String textureVertexShader;
	private final String textureFragmentShader;
	private final String blendFragmentShader;

	/**
	 * Names the camera controls that setButtonEnabled passes on to the camera layer.
	 */
	public enum ControlType {
		AutoFocus,
		Flash,
		SwitchCamera,
		OutFocus,
		Zoom,
		Mode
	}

	/**
	 * ONE_ONE draws the square quad and crops captured photos to a square; FOUR_THREE uses the
	 * full 4:3 quad.
	 */
	public enum PreviewSizeMode {
		ONE_ONE,
		FOUR_THREE
	}

	/**
	 * Requires a Context whose window service is a WindowManager; sets up a GLES 2 context, the
	 * quad buffers and a provisional UI scale from the display, then empties both text sprite
	 * caches.
	 */
	public RenderView(Context context) {
		super(context, null);
		// The precision block picks highp where fragment shaders support it and mediump otherwise;
		// these sources match the programs described on the holder classes.
		textureColorFragmentShader = "#ifdef GL_FRAGMENT_PRECISION_HIGH\t\t\t\t\nprecision highp float;\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\n#endif\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\t\t\t\nuniform float uAlpha;                         \nuniform sampler2D uSampler;\t\t\t\t\t\nuniform vec4 uColor;                           \nvoid main() {\t\t\n    vec4 img = texture2D(uSampler, vCoord);\n    gl_FragColor = uColor * img.a;  \t    \n    gl_FragColor *= uAlpha; \n}\t\t\t\t\t\t\t\t\t\n";
		// The mask shader's luminance weights 0.2125, 0.7154 and 0.0721 sum to 1, so a gray input
		// keeps its brightness.
		maskFragmentShader = " precision mediump float;                             \n varying vec2 vCoord;\n \n uniform sampler2D uSampler;\n uniform sampler2D uSampler2; // mask texture\n uniform float uAlpha; \n const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n     lowp vec4 textureColor = texture2D(uSampler, vCoord);\n     float luminance = dot(textureColor.rgb, W);\n     vec4 grayColor = vec4(vec3(luminance), textureColor.a);\n     lowp vec4 maskColor = texture2D(uSampler2, vCoord);\n     vec4 sum = vec4(0.0);\n     sum += grayColor * maskColor;\n     sum += textureColor * (1.0 - maskColor);\n     gl_FragColor = sum * uAlpha;\n }";
		colorVertexShader = "attribute vec4 aPosition;\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n}\t\t\t\t\t\t\t\t\t\n";
		colorFragmentShader = "precision mediump float; \t\t\t\nuniform vec4 uColor;                           \nvoid main() {\t\t\n    gl_FragColor = uColor;  \t    \n}\t\t\t\t\t\t\t\t\t\n";
		textureVertexShader = "attribute vec4 aPosition;\t\t\t\nattribute vec2 aCoord;\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n vCoord = aCoord;\t\t\t\t\t\n}\t\t\t\t\t\t\t\t\t\n";
		textureFragmentShader = "#ifdef GL_FRAGMENT_PRECISION_HIGH\t\t\t\t\nprecision highp float;\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\n#endif\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\t\t\t\nuniform float uAlpha;                         \nuniform sampler2D uSampler;\t\t\t\t\t\nvoid main() {\t\t\n    gl_FragColor = texture2D(uSampler,vCoord);    gl_FragColor *= uAlpha; \n}\t\t\t\t\t\t\t\t\t\n";
		blendFragmentShader = "#ifdef GL_FRAGMENT_PRECISION_HIGH\t\t\t\t\nprecision highp float;\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\n#endif\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\t\t\t\nuniform float uAlpha;                         \nuniform vec4 uColor;                           \nuniform sampler2D uSampler;\t\t\t\t\t\nuniform float colorBlend[4];\nvoid main() {\t\t\n    vec4 textureColor = texture2D(uSampler,vCoord);\t\n    gl_FragColor = vec4(textureColor.r * colorBlend[0], textureColor.g * colorBlend[1], textureColor.b * colorBlend[2], textureColor.a);  \n    gl_FragColor *= uAlpha; \n}\t\t\t\t\t\t\t\t\t\n";
		// Puts this surface above another surface view while keeping it under the window's regular
		// views.
		setZOrderMediaOverlay(true);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		init();

		int viewWidth = displayMetrics.widthPixels;
		int viewHeight = displayMetrics.heightPixels;

		// E.g. a 1080×1920 display gives screenScale 0.444, previewWidth 480 and previewHeight
		// 853; onSurfaceChanged recomputes these from the real surface size.
		screenScale = 480 / (float) displayMetrics.widthPixels;
		screenWidth = viewWidth;
		screenHeight = viewHeight;
		previewWidth = (int)(viewWidth * screenScale);
		previewHeight = (int)(viewHeight * screenScale);

		identityColorBuffer = FloatBuffer.wrap(identityColor);

		// Both caches are static and keyed by resource id; clearing them keeps a new view from
		// reusing sprites rendered for an earlier one.
		PrimarySpriteCache.reset();
		SecondarySpriteCache.reset();
		creationTime = System.currentTimeMillis();
	}

	/**
	 * @see #getUICommandListener()
	 */
	public void setOnUICommandListener(UICommandListener listener) {
		uiCommandListener = listener;
	}

	/**
	 * @see #setOnUICommandListener(UICommandListener)
	 */
	public UICommandListener getUICommandListener() {
		return uiCommandListener;
	}

	/**
	 * @see #setUseInstaFunction(boolean)
	 */
	public boolean getUseInstaFunction() {
		return useInstaFunction;
	}

	/**
	 * @see #getUseInstaFunction()
	 */
	public void setUseInstaFunction(boolean b) {
		useInstaFunction = b;
	}

	/**
	 * Registers this view as the listener, so results arrive through onFaceDetected and
	 * onNoFaceDetected.
	 */
	public void setDetectManager(FaceDetectJNIManager fmgr) {
		faceDetectManager = fmgr;
		faceDetectManager.setFaceTrackListener(this);
	}

	private void handleFaceInfo(final FaceDetectJNIManager.FaceInfo info) {
		cameraRootLayout.handleFaceInfo(info);
	}

	public DarkCircleRemover getLeftDarkCircleRemover() {
		return cameraRootLayout.focusController.leftDarkCircleRemover;
	}

	public DarkCircleRemover getRightDarkCircleRemover() {
		return cameraRootLayout.focusController.rightDarkCircleRemover;
	}

	/**
	 * Forwards to the camera layer, so setup must have created cameraRootLayout before detection
	 * delivers results.
	 */
	@Override
	public void onFaceDetected(final FaceDetectJNIManager.FaceInfo info) {
		handleFaceInfo(info);
	}

	@Override
	public void onNoFaceDetected() {
		cameraRootLayout.focusController.resetFaceTracking();
	}

	/** @see #isEnabled() */
	@Override
	public void setEnabled(boolean enabled) {
		// Stores the flag here instead of in View's own state and passes it to the camera layer
		// once that exists; isEnabled reads this flag back.
		enabledFlag = enabled;
		if (cameraRootLayout != null) {
			cameraRootLayout.setEnabled(enabled);
		}
	}

	public PhotoEditLayer getEditorRootLayout() {
		return editorLayout;
	}

	public CameraView getCameraRootLayout() {
		return cameraRootLayout;
	}

	/** @see #setEnabled(boolean) */
	@Override
	public boolean isEnabled() {
		return enabledFlag;
	}

	/**
	 * The text atlas reports its texture names here; they are kept so the next loadUiTextures can
	 * delete them.
	 */
	@Override
	public void onTexturesReady(int[] ints) {
		pendingTextureIds.add(ints);
	}

	/**
	 * Turns filter rendering off until setReadyFilterRendering(true) and forgets the alternate
	 * texture; onPause calls it last.
	 */
	public void releasePreviewBuffers() {
		frameBuffer = null;
		alternateTextureId = -1;
		readyFilterRendering = false;
	}

	/**
	 * Release errors are logged and swallowed; the field is cleared either way, so
	 * setPreviewTexture creates a new SurfaceTexture next time.
	 */
	@TargetApi(14)
	public void releaseSurfaceTexture() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& previewSurfaceTexture != null) {
				previewSurfaceTexture.release();
			}
		} catch (Exception | Error ignored) {
			Logger2.e("SurfaceTexture release error : ");
		}
		previewSurfaceTexture = null;
	}

	/**
	 * Front cameras are mirrored and back cameras not; the raw preview size comes from
	 * setPreviewSize and the quads are rebuilt, e.g. 90 degrees on a back camera gives ROTATION_90
	 * unmirrored, and updateTextureLayout then swaps the view box to landscape proportions.
	 */
	public void applyCameraOrientation(int cameraId, int degrees) {
		rotation = orientationFromDegrees(degrees);
		if (CameraManager.getInstance().isFrontFacing(cameraId)) {
			mirrored = true;
			flipped = false;
		} else {
			mirrored = false;
			flipped = false;
		}
		previewWidthRaw = previewSizeX;
		previewHeightRaw = previewSizeY;
		updateTextureLayout();
	}

	/**
	 * Any value other than 90, 180 or 270, such as 45 or -90, maps to NORMAL.
	 */
	private static Rotation orientationFromDegrees(int degrees) {
		switch (degrees) {
			case 90:
				return Rotation.ROTATION_90;
			case 180:
				return Rotation.ROTATION_180;
			case 270:
				return Rotation.ROTATION_270;
			case 0:
			default:
				return Rotation.NORMAL;
		}
	}

	/**
	 * Each buffer holds 32 bytes, eight floats, in native byte order, since GL reads direct
	 * buffers as raw memory; position is reset to 0 after each put so GL reads from the start.
	 */
	private void init() {
		setEGLContextClientVersion(2);

		vertexBuffer = ByteBuffer.allocateDirect(32)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(fullQuadVertices).position(0);

		pendingRunnables = new LinkedList<>();

		texCoordBuffer = ByteBuffer.allocateDirect(32)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer.put(TextureCoordinates.DEFAULT_COORDS).position(0);
	}

	/**
	 * Chooses the starting filter: the saved one, falling back to ORIGINAL when nothing is saved
	 * or its info file is missing. An expired purchased set is replaced by the default beauty
	 * filter and that choice is saved. In beauty mode ORIGINAL is also replaced and saved, and the
	 * result must pass ensureFilterAvailable; outside beauty mode only non-ORIGINAL filters are
	 * checked. Any exception, including a failed check, yields ORIGINAL.
	 */
	public LiveFilterUtil.FilterInfo getInitFilterMeta() {
		LiveFilterUtil.FilterInfo filterInfo;
		try {
			AppPreferences.getInstance();
			filterInfo = AppPreferences.getLiveFilterUsed(getContext());
			if (filterInfo == null) {
				filterInfo = defaultFilterMeta();
			}
			if (!LiveFilterUtil.hasInfoFile(filterInfo)) {
				filterInfo = defaultFilterMeta();
			}
			// an expired item falls back to the default beauty filter
			if (isProductExpired(filterInfo.setId)) {
				filterInfo = createJudyFilterMeta(null);
				AppPreferences.getInstance();
				AppPreferences.setLiveFilterUsed(getContext(), filterInfo);
				ensureFilterAvailable(filterInfo);
			} else {
				if (ZalremexCamera.cameraState.beautyMode) {
					// 'original' is replaced by the default beauty filter
					if (filterInfo.filterType == FilterFactory.FilterType.ORIGINAL) {
						filterInfo = createJudyFilterMeta(null);
						AppPreferences.getInstance();
						AppPreferences.setLiveFilterUsed(getContext(), filterInfo);
					}
					ensureFilterAvailable(filterInfo);
				} else {
					if (filterInfo.filterType != FilterFactory.FilterType.ORIGINAL) {
						ensureFilterAvailable(filterInfo);
					}
				}
			}
		} catch (Exception e) {
			filterInfo = defaultFilterMeta();
		}
		return filterInfo;
	}

	/**
	 * Finds the product row whose productSeq equals setId parsed as an int, e.g. "3136" gives
	 * 3136, and asks PurchaseExpiry whether its computed expiry has passed. An empty or
	 * non-numeric setId, a missing row or any other failure counts as not expired, and the Realm
	 * instance is closed in every case.
	 */
	private boolean isProductExpired(final String setId) {
		boolean isExpired = false;
		if (!TextUtils.isEmpty(setId)) {
			Realm realm = null;
			try {
				realm = Realm.getDefaultInstance();
				ProductDrmManager.getInstance(CyameraApp.getInstance());
				final ProductInfo info = ProductDrmManager.queryProduct(realm, new ProductDrmManager.ProductQuery() {
					@Override
					public RealmQuery buildQuery(Realm queryRealm) {
						return queryRealm.where(ProductInfo.class).equalTo("productSeq", Integer.valueOf(Integer.parseInt(setId)));
					}
				});
				PurchaseExpiry.getInstance();
				isExpired = PurchaseExpiry.isExpired(PurchaseExpiry.computeExpireDate(info.getProductSeq(), info.getDurationType(), info.getDuration(), info.getExpireTm()));
			} catch (Exception | Error ignored) {
				return isExpired;
			} finally {
				if (realm != null) {
					realm.close();
				}
			}
		}
		return isExpired;
	}

	/**
	 * Checks that the filter's files are available and loads its color table on legacy devices.
	 *
	 * @throws Exception if the filter is not available.
	 */
	public static void ensureFilterAvailable(LiveFilterUtil.FilterInfo filterInfo) throws Exception {
		if (LiveFilterUtil.hasInfoFile(filterInfo)) {
			// Only legacy devices get the color table loaded into the info; elsewhere it passes
			// through unchanged.
			if (LiveFilterUtil.isLegacyDevice()) {
				filterInfo.rgbValues = LiveFilterUtil.loadColorTable(filterInfo);
			}
		} else {
			throw new Exception("not exist");
		}
	}

	/**
	 * ORIGINAL with its enum name; all other fields keep FilterInfo's defaults.
	 */
	private static LiveFilterUtil.FilterInfo defaultFilterMeta() {
		LiveFilterUtil.FilterInfo filterInfo = new LiveFilterUtil.FilterInfo();
		filterInfo.filterType = FilterFactory.FilterType.ORIGINAL;
		filterInfo.name = FilterFactory.FilterType.ORIGINAL.toString();
		return filterInfo;
	}

	/**
	 * Creates the meta of the default beauty filter.
	 *
	 * @param filterMeta values to keep from the filter in use, or null for the defaults
	 */
	public static LiveFilterUtil.FilterInfo createJudyFilterMeta(LiveFilterUtil.FilterInfo filterMeta) {
		LiveFilterUtil.FilterInfo info = new LiveFilterUtil.FilterInfo();
		info.filterType = FilterFactory.FilterType.LOOKUP;
		info.name = "Judy";
		info.square = false;
		info.strength = 1.0F;
		info.fromAssets = true;
		info.itemId = "31362";
		info.path = "filter_live_beauty/31362/judy";
		info.itemType = "filter_live_beauty";
		info.setId = "3136";
		// Only priority, order, liveRotate, strength and square are carried over, so the item id,
		// path and set id stay those of the default beauty filter; strength 1.0 and square false
		// remain only when filterMeta is null.
		if (filterMeta != null) {
			info.priority = filterMeta.priority;
			info.order = filterMeta.order;
			info.liveRotate = filterMeta.liveRotate;
			info.strength = filterMeta.strength;
			info.square = filterMeta.square;
		}
		return info;
	}

	/**
	 * Requires the view's context to be the camera activity; hardware errors are logged, not
	 * rethrown.
	 */
	private void startCameraPreview() {
		try {
			ZalremexCamera zalremexCamera = (ZalremexCamera) getContext();
			zalremexCamera.startPreview();
		} catch (CameraHardwareException e) {
			Logger2.errorWithException("setupCamera error !!!", e);
		}
	}

	/**
	 * Recreates the OpenGL texture used for the camera preview.
	 */
	public void recreatePreviewTexture(ZalremexCamera zalremexCamera) {
		// Must run on the GL thread with previewTextureIds allocated by onSurfaceChanged; the old
		// name is deleted unless onPause marked it invalid, a new one is generated, and the
		// activity is notified afterwards.
		if (previewTextureId != GLES20.GL_INVALID_VALUE) {
			GLES20.glDeleteTextures(1, previewTextureIds, 0);
		}
		GLES20.glGenTextures(1, previewTextureIds, 0);
		previewTextureId = previewTextureIds[0];
		zalremexCamera.onPreviewTextureRecreated();
	}

	public CameraSettings getSettingData() {
		return settingData;
	}

	/**
	 * Saves the new filter's name at once on the calling thread but defers the swap to the GL
	 * thread, where the queued step destroys the old filter, initializes the new one and sizes it
	 * to the surface. The queue drains only while drawFilterFrame runs, that is while filter
	 * rendering is ready and the camera is not blocked, so a swap made while the editor shows
	 * waits until the camera returns.
	 */
	public void setFilter(final GPUImageFilter filter) {
		settingData.filterName = filter.getFilterName();
		SettingPrefs.save(getContext(), settingData);
		queueRunnable(new Runnable() {
			@Override
			public void run() {
				final GPUImageFilter oldFilter = RenderView.this.filter;
				RenderView.this.filter = filter;
				if (oldFilter != null) {
					oldFilter.destroy();
				}
				RenderView.this.filter.init();
				GLES20.glUseProgram(RenderView.this.filter.getProgram());
				RenderView.this.filter.setOutputSize(surfaceWidth, surfaceHeight);
			}
		});
	}

	public void setFocusImage(final String path) {
		cameraRootLayout.focusController.onSelectionChanged(path, null);
	}

	/**
	 * Must run before the view is used: it loads settings, records where the screen was opened
	 * from and creates the sprite sheet, scratch buffers, scene root and both layers. The sprite
	 * sheet is initialized before SPRITE copies its frames, because the copy reads its frame
	 * count.
	 */
	public void setup(final Context ctx,
			final boolean isFromStart, final boolean isFromGallery, boolean isFromAlbum, boolean isFromEdit,
			SimpleProductData simpleProductData) {
		settingData = SettingPrefs.getInstance(ctx);
		settingData.extraFlag = 0;

		this.isFromStart = isFromStart;
		this.isFromGallery = isFromGallery;
		this.isFromAlbum = isFromAlbum;
		this.isFromEdit = isFromEdit;
		// Opening from the gallery, an album or the editor means the editor owns the view from the
		// start, so isReadyToRender is false.
		this.blockCamera = (isFromGallery || isFromAlbum || this.isFromEdit);

		pendingTextureIds = new ArrayList<>();

		faceManager = new ObjectDetector(ctx);

		spriteSheet = new CommonSprite(ctx);
		spriteSheet.initialize();
		SPRITE.initialize(spriteSheet);
		spriteSheet.onReset();

		requestFocus();
		setFocusableInTouchMode(true);

		// 20 × 8 = 160 bytes, i.e. 40 floats, in native order for GL.
		tempBuffer = ByteBuffer.allocateDirect(20 * 8)
				.order(ByteOrder.nativeOrder());
		focusBuffer = ByteBuffer.allocateDirect(20 * 8)
				.order(ByteOrder.nativeOrder());
		focusBuffer2 = ByteBuffer.allocateDirect(20 * 8)
				.order(ByteOrder.nativeOrder());

		layoutManager = new SceneNode(ctx, this);
		cameraRootLayout = new CameraView(ctx, this, simpleProductData);

		// targetSizeSet is read here, so a target size set after setup does not reach this layer's
		// constructor.
		editorLayout = new PhotoEditLayer(ctx, this, targetSizeSet, simpleProductData);
		// The editor is added before the camera layer; setInitialMode, loadEditImage and the open
		// methods later decide which one shows.
		layoutManager.addChildOrHide(editorLayout, false);
		layoutManager.addChildOrHide(cameraRootLayout, false);

		loadingLayer = new LoadingSpinner(ctx);
	}

	/**
	 * Looks up the platform dimension by name and returns 0 when the resource is not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Plain text with outline color -1 and no uppercasing.
	 */
	private void addTextSprites(TextAtlasRenderer textAtlasRenderer, int[] textIds, int fontSize, int fontColor,
			int renderFlags) {
		addCaseTextSprites(textAtlasRenderer, textIds, fontSize, -1, fontColor, false, renderFlags);
	}

	/**
	 * Renders the string of each resource id and stores the sprite in {@link PrimarySpriteCache}.
	 */
	private void addCaseTextSprites(TextAtlasRenderer textAtlasRenderer, int[] textIds, int fontSize,
			int outlineColor, int fontColor, boolean uppercase, int renderFlags) {
		for (int textId : textIds) {
			String text = getResources().getString(textId);
			if (uppercase) {
				text = text.toUpperCase();
			}

			// Reusing the cached array keeps its identity: put stores the new sprite into slot 0
			// of the existing array, so code that kept the array from an earlier load sees the new
			// sprite after the atlas is rebuilt.
			Sprite[] textToDraw = PrimarySpriteCache.get(textId);
			if (textToDraw == null) {
				textToDraw = new Sprite[1];
			}
			textToDraw[0] = textAtlasRenderer.drawText(text, fontSize, outlineColor, fontColor, renderFlags);
			PrimarySpriteCache.put(textId, textToDraw);
		}
	}

	private void addStyledTextSprites(TextAtlasRenderer textAtlasRenderer, int[] textIds, int fontSize,
			int fontColor, float spacingX, int renderFlags, String typeface) {
		buildStyledTextSprites(textAtlasRenderer, textIds, fontSize, fontColor, spacingX, renderFlags, typeface);
	}

	/**
	 * Renders the string of each resource id with the given typeface; a positive spacing uses spaced text.
	 */
	private void buildStyledTextSprites(TextAtlasRenderer textAtlasRenderer, int[] textIds, int fontSize,
			int fontColor, float spacingX, int renderFlags, String typeface) {
		for (int textId : textIds) {
			String text = getResources().getString(textId);
			Sprite[] textToDraw = PrimarySpriteCache.get(textId);
			if (textToDraw == null) {
				textToDraw = new Sprite[1];
			}
			// Zero or negative spacing, as most groups pass, draws normal styled text; textIds
			// passes 1.0 and gets spaced text.
			if (spacingX <= 0.0F) {
				textToDraw[0] = textAtlasRenderer.drawStyledText(text, fontSize, fontColor, renderFlags, typeface, false);
			} else {
				textToDraw[0] = textAtlasRenderer.drawSpacedText(text, fontSize, fontColor, spacingX, renderFlags, typeface);
			}
			PrimarySpriteCache.put(textId, textToDraw);
		}
	}

	/**
	 * Draws each string in the label style with only a typeface given; size and color are left to
	 * drawLabel.
	 */
	private void addLabelSprites(TextAtlasRenderer textAtlasRenderer, int[] textIds, String typeface) {
		for (int textId : textIds) {
			String text = getResources().getString(textId);

			Sprite[] textToDraw = PrimarySpriteCache.get(textId);
			if (textToDraw == null) {
				textToDraw = new Sprite[1];
			}
			textToDraw[0] = textAtlasRenderer.drawLabel(text, typeface);
			PrimarySpriteCache.put(textId, textToDraw);
		}
	}

	/**
	 * Fills the separate secondary cache with size 24, outline -1, color 4 and flags 0;
	 * loadUiTextures uses it for cropIds, which also get an uppercase size-14 entry in the primary
	 * cache, so the two caches hold different renderings of the same ids.
	 */
	private void addSecondaryTextSprites(TextAtlasRenderer textAtlasRenderer, int[] textIds) {
		for (int textId : textIds) {
			String text = getResources().getString(textId);

			Sprite[] textToDraw = SecondarySpriteCache.get(textId);
			if (textToDraw == null) {
				textToDraw = new Sprite[1];
			}
			textToDraw[0] = textAtlasRenderer.drawText(text, 24, -1, 4, 0);
			SecondarySpriteCache.put(textId, textToDraw);
		}
	}

	/**
	 * Renders the text sprites into the texture atlas.
	 */
	private void loadUiTextures(GL10 gl) {
		// Deletes the previous atlas textures before building a new one, so reloading after a new
		// surface does not pile up textures.
		for (int[] ints : pendingTextureIds) {
			GLES20.glDeleteTextures(1, ints, 0);
		}
		pendingTextureIds.clear();

		TextAtlasRenderer textAtlasRenderer = new TextAtlasRenderer();
		textAtlasRenderer.listener = this;
		// One 512×512 ARGB atlas; the renderer reports its texture names back through
		// onTexturesReady.
		textAtlasRenderer.initAtlas(gl, 512, 512, Bitmap.Config.ARGB_8888);

		addStyledTextSprites(textAtlasRenderer, ResourceIds.panelIds, 17, -5723992, 0.0F, 0, "sans-serif");
		addTextSprites(textAtlasRenderer, ResourceIds.toolbarIds, 24, 4, 0);
		addTextSprites(textAtlasRenderer, ResourceIds.filterIds, 20, 6, 64);
		addSecondaryTextSprites(textAtlasRenderer, ResourceIds.cropIds);
		addStyledTextSprites(textAtlasRenderer, ResourceIds.effectIds, 13, -1142374, 0.0F, 0, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.frameIds, 16, -8553091, 0.0F, 0, "sans-serif");
		addTextSprites(textAtlasRenderer, ResourceIds.ratioIds, 18, 4, 0);
		addStyledTextSprites(textAtlasRenderer, ResourceIds.textIds, 16, -1, 1.0F, 0, "sans-serif");
		addCaseTextSprites(textAtlasRenderer, ResourceIds.stickerIds, 15, -1, 4, true, 0);
		addCaseTextSprites(textAtlasRenderer, ResourceIds.fontIds, 15, -16777216, 4, true, 0);
		addCaseTextSprites(textAtlasRenderer, ResourceIds.cropIds, 14, -1, 4, true, 0);

		addTextSprites(textAtlasRenderer, ResourceIds.borderIds, 16, 4, 0);
		addTextSprites(textAtlasRenderer, ResourceIds.dividerIds, 20, 4, 0);
		addTextSprites(textAtlasRenderer, ResourceIds.colorIds, 16, 4, 0);
		addTextSprites(textAtlasRenderer, ResourceIds.shadowIds, 16, 4, 0);
		addTextSprites(textAtlasRenderer, ResourceIds.lensIds, 18, 4, 0);
		// The lens names that the lens selector shows under its icons.
		int[] lensNameIds = new int[LensUtil.getCount()];
		for (int i = 0; i < lensNameIds.length; i++) {
			// Each lens's rotation field is used as the string resource id to render.
			lensNameIds[i] = LensUtil.getLens(i).rotation;
		}
		addTextSprites(textAtlasRenderer, lensNameIds, 18, 4, 0);
		addTextSprites(textAtlasRenderer, ResourceIds.brushIds, 16, 4, 0);
		addStyledTextSprites(textAtlasRenderer, ResourceIds.exposureIds, 18, -8672347, 0.0F, 0, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.gridIds, 18, -1, 0.0F, 0, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.maskIds, 50, -1, 0.0F, 64, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.blurIds, 25, -1, 0.0F, 64, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.settingsIds, 16, -1, 0.0F, 1, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.sortIds, 16, -1, 0.0F, 1, "sans-serif");

		addStyledTextSprites(textAtlasRenderer, new int[]{R.string.no_recent_applied_item}, 20, -9079435, 0.0F, 64, "sans-serif");

		addLabelSprites(textAtlasRenderer, ResourceIds.beautyIds, "sans-serif");
		addStyledTextSprites(textAtlasRenderer, ResourceIds.tabIds, 19, -1, 0.0F, 64, "sans-serif");
		// collage button text
		addStyledTextSprites(textAtlasRenderer, new int[]{R.string.collage_template_btn}, 17, -1, 0.0F, 64, "sans-serif");

		// After finish, resetBoundTexture clears Sprite's record of the bound texture, since the
		// atlas work may have bound other textures.
		textAtlasRenderer.finish();
		Sprite.resetBoundTexture();
	}

	/**
	 * Decodes a raw resource and uploads it as a linearly filtered texture into textureIds[0];
	 * repeat sets REPEAT wrapping on both axes, which edit_bg and dash_line request. Returns false
	 * without generating a texture when the resource cannot be read, and recycles the bitmap after
	 * upload because GL keeps its own copy.
	 */
	private boolean loadRawTexture(int textureIds[], int resourceId, boolean repeat) {
		InputStream is;
		Bitmap bitmap;
		try {
			is = getContext().getResources().openRawResource(resourceId);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			ErrorReporter.reportException(e, true);
			return false;
		}

		GLES20.glGenTextures(1, textureIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		if (repeat) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_REPEAT);
		}
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return true;
	}

	/**
	 * White with the given alpha, for alpha from 0 to 1: 0.3 gives 76, i.e. 0x4CFFFFFF, 0.6 gives
	 * 153, i.e. 0x99FFFFFF, and 1.0 gives 255, i.e. 0xFFFFFFFF.
	 */
	private static int alphaToArgb(float alpha) {
		return ((int) (255.0f * alpha) << 24) | 0x00FFFFFF;
	}

	/**
	 * Builds a 4×4 horizontal ramp in code: drawColor with a zero-alpha color leaves the new
	 * bitmap transparent, so column 0 stays clear while columns 1, 2 and 3 get white at alpha 0.3,
	 * 0.6 and 1.0. The texture is uploaded with a full mipmap chain to suit its trilinear
	 * minification filter, and the bitmap is recycled afterwards.
	 */
	private static void createFadeTexture(int[] textureIds) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		Rect rect = new Rect();

		canvas.drawColor(0xFFFFFF);

		rect.set(1, 0, 2, 4);
		paint.setColor(alphaToArgb(0.3f));
		canvas.drawRect(rect, paint);

		rect.set(2, 0, 3, 4);
		paint.setColor(alphaToArgb(0.6f));
		canvas.drawRect(rect, paint);

		rect.set(3, 0, 4, 4);
		paint.setColor(alphaToArgb(1.0f));
		canvas.drawRect(rect, paint);

		GLES20.glGenTextures(1, textureIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		bitmap.recycle();
	}

	/**
	 * Reloads settings and the preview size mode from storage, publishes the mode to the shared
	 * camera state and clears the cached texture binding before the scene resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		settingData = SettingPrefs.getInstance(getContext());
		previewSizeMode = settingData.getPreviewSizeMode();
		ZalremexCamera.cameraState.previewSizeMode = previewSizeMode.toString();
		Sprite.resetBoundTexture();
		layoutManager.onResume();
		Logger2.e("============== RENDER RESUMED =============");
	}

	/**
	 * Marks the preview texture invalid and surfaceReady false, so drawFilterFrame skips the
	 * preview and the next onSurfaceChanged rebuilds programs, textures and the filter. Atlas
	 * names are dropped without deleting them, the scene, thumbnails and filter are paused, and
	 * filter rendering stays off until re-enabled.
	 */
	@Override
	public void onPause() {
		super.onPause();
		previewTextureIds = null;
		previewTextureId = GLES20.GL_INVALID_VALUE;
		layoutManager.onPause();
		if (thumbnailButtons != null) {
			for (PreviewSprite button : thumbnailButtons) {
				if (button != null) {
					button.onPause();
				}
			}
		}
		if (pendingTextureIds != null) {
			pendingTextureIds.clear();
		}
		surfaceReady = false;
		if (filter != null) {
			filter.onPause();
		}
		releasePreviewBuffers();
	}

	/**
	 * Requests an RGBA8888 config without depth or stencil and a transparent surface, then starts
	 * the GL thread; GLSurfaceView requires the config chooser to be set before setRenderer.
	 */
	public void setupRenderer() {
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		setRenderer(this);
	}

	/**
	 * Resetting drawState makes the next onDrawFrame reload every UI texture for the new context.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		GLES20.glDisable(GLES20.GL_DITHER);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		drawState = 0;
		Logger2.e("GL : SurfaceCreated............");
	}

	/**
	 * Ignores zero sizes. The full setup runs once per surfaceReady cycle, the first time and
	 * after each onPause; later size changes only update surfaceWidth and surfaceHeight.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (width > 0 && height > 0) {
			surfaceWidth = width;
			surfaceHeight = height;
			if (!surfaceReady) {
				surfaceReady = true;
				previewTextureIds = new int[1];
				GLES20.glGenTextures(1, previewTextureIds, 0);
				previewTextureId = previewTextureIds[0];
				int[] value = new int[1];
				GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 0);

				// Caps the texture limit published to the camera state at 4096, e.g. 8192 gives
				// 4096 while 2048 stays 2048.
				if (value[0] > 4096) {
					ZalremexCamera.cameraState.maxTextureSize = 4096;
				} else {
					ZalremexCamera.cameraState.maxTextureSize = value[0];
				}

				// The camera is prepared and started only while the editor is not blocking it.
				if (isReadyToRender()) {
					((ZalremexCamera) getContext()).prepareCamera();
					startCameraPreview();
				}
				drawState = 0;

				// The initial filter is built, initialized and sized here on the GL thread, since
				// its init needs the current context.
				LiveFilterUtil.FilterInfo initFilterMeta = getInitFilterMeta();
				LensUtil.applyFilterState(initFilterMeta);
				filter = FilterFactory.createFilter(initFilterMeta, false, null, null);
				filter.init();
				filter.setOutputSize(width, height);

				// UI scale recomputed from the surface: a 1080×1920 surface on a 1080-wide display
				// gives previewWidth 480 and previewHeight 853.
				screenScale = 480 / (float) displayMetrics.widthPixels;
				screenWidth = width;
				screenHeight = height;
				previewWidth = (int)(width * screenScale);
				previewHeight = (int)(height * screenScale);

				layoutManager.setViewport(gl, previewWidth, previewHeight);

				Matrix.setIdentityM(MatrixStore.mvpMatrix, 0);
				Matrix.setIdentityM(MatrixStore.viewMatrix, 0);
				Matrix.setIdentityM(MatrixStore.modelMatrix, 0);

				// Top-left origin with y growing downward, in UI units: (0,0) is the top-left
				// corner and (previewWidth, previewHeight) the bottom-right, with z from -1000 to
				// 1000.
				Matrix.orthoM(MatrixStore.projectionMatrix, 0, 0.0F,
						previewWidth,
						previewHeight,
						0.0F, -1000.0F, 1000.0F);

				// Each program is compiled and its attribute and uniform locations cached in the
				// matching holder class, valid for this GL context.
				BlendProgram.programId = createProgram("attribute vec4 aPosition;\t\t\t\nattribute vec2 aCoord;\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n vCoord = aCoord;\t\t\t\t\t\n}\t\t\t\t\t\t\t\t\t\n",
						"#ifdef GL_FRAGMENT_PRECISION_HIGH\t\t\t\t\nprecision highp float;\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\n#endif\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\t\t\t\nuniform float uAlpha;                         \nuniform vec4 uColor;                           \nuniform sampler2D uSampler;\t\t\t\t\t\nuniform float colorBlend[4];\nvoid main() {\t\t\n    vec4 textureColor = texture2D(uSampler,vCoord);\t\n    gl_FragColor = vec4(textureColor.r * colorBlend[0], textureColor.g * colorBlend[1], textureColor.b * colorBlend[2], textureColor.a);  \n    gl_FragColor *= uAlpha; \n}\t\t\t\t\t\t\t\t\t\n");
				BlendProgram.positionHandle = GLES20.glGetAttribLocation(BlendProgram.programId, "aPosition");
				BlendProgram.texCoordHandle = GLES20.glGetAttribLocation(BlendProgram.programId, "aCoord");
				BlendProgram.mvpHandle = GLES20.glGetUniformLocation(BlendProgram.programId, "uMVP");
				BlendProgram.samplerHandle = GLES20.glGetUniformLocation(BlendProgram.programId, "uSampler");
				BlendProgram.alphaHandle = GLES20.glGetUniformLocation(BlendProgram.programId, "uAlpha");
				BlendProgram.colorBlendHandle = GLES20.glGetUniformLocation(BlendProgram.programId, "colorBlend");

				TextureProgram.programId = createProgram("attribute vec4 aPosition;\t\t\t\nattribute vec2 aCoord;\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n vCoord = aCoord;\t\t\t\t\t\n}\t\t\t\t\t\t\t\t\t\n",
						"#ifdef GL_FRAGMENT_PRECISION_HIGH\t\t\t\t\nprecision highp float;\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\n#endif\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\t\t\t\nuniform float uAlpha;                         \nuniform sampler2D uSampler;\t\t\t\t\t\nvoid main() {\t\t\n    gl_FragColor = texture2D(uSampler,vCoord);    gl_FragColor *= uAlpha; \n}\t\t\t\t\t\t\t\t\t\n");
				TextureProgram.positionHandle = GLES20.glGetAttribLocation(TextureProgram.programId, "aPosition");
				TextureProgram.texCoordHandle = GLES20.glGetAttribLocation(TextureProgram.programId, "aCoord");
				TextureProgram.mvpHandle = GLES20.glGetUniformLocation(TextureProgram.programId, "uMVP");
				TextureProgram.samplerHandle = GLES20.glGetUniformLocation(TextureProgram.programId, "uSampler");
				TextureProgram.alphaHandle = GLES20.glGetUniformLocation(TextureProgram.programId, "uAlpha");

				ColorProgram.programId = createProgram("attribute vec4 aPosition;\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n}\t\t\t\t\t\t\t\t\t\n",
						"precision mediump float; \t\t\t\nuniform vec4 uColor;                           \nvoid main() {\t\t\n    gl_FragColor = uColor;  \t    \n}\t\t\t\t\t\t\t\t\t\n");
				ColorProgram.positionHandle = GLES20.glGetAttribLocation(ColorProgram.programId, "aPosition");
				ColorProgram.colorHandle = GLES20.glGetUniformLocation(ColorProgram.programId, "uColor");
				ColorProgram.mvpHandle = GLES20.glGetUniformLocation(ColorProgram.programId, "uMVP");

				MaskProgram.programId = createProgram("attribute vec4 aPosition;\t\t\t\nattribute vec2 aCoord;\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n vCoord = aCoord;\t\t\t\t\t\n}\t\t\t\t\t\t\t\t\t\n",
						" precision mediump float;                             \n varying vec2 vCoord;\n \n uniform sampler2D uSampler;\n uniform sampler2D uSampler2; // mask texture\n uniform float uAlpha; \n const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n     lowp vec4 textureColor = texture2D(uSampler, vCoord);\n     float luminance = dot(textureColor.rgb, W);\n     vec4 grayColor = vec4(vec3(luminance), textureColor.a);\n     lowp vec4 maskColor = texture2D(uSampler2, vCoord);\n     vec4 sum = vec4(0.0);\n     sum += grayColor * maskColor;\n     sum += textureColor * (1.0 - maskColor);\n     gl_FragColor = sum * uAlpha;\n }");
				MaskProgram.positionHandle = GLES20.glGetAttribLocation(MaskProgram.programId, "aPosition");
				MaskProgram.texCoordHandle = GLES20.glGetAttribLocation(MaskProgram.programId, "aCoord");
				MaskProgram.mvpHandle = GLES20.glGetUniformLocation(MaskProgram.programId, "uMVP");
				MaskProgram.samplerHandle = GLES20.glGetUniformLocation(MaskProgram.programId, "uSampler");
				MaskProgram.maskSamplerHandle = GLES20.glGetUniformLocation(MaskProgram.programId, "uSampler2");
				MaskProgram.alphaHandle = GLES20.glGetUniformLocation(MaskProgram.programId, "uAlpha");

				TextureColorProgram.programId = createProgram("attribute vec4 aPosition;\t\t\t\nattribute vec2 aCoord;\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\nuniform mat4 uMVP;\t\t\t\t\t\nvoid main() {\t\t\t\t\t\t\n gl_Position = uMVP * aPosition;\t\n vCoord = aCoord;\t\t\t\t\t\n}\t\t\t\t\t\t\t\t\t\n",
						"#ifdef GL_FRAGMENT_PRECISION_HIGH\t\t\t\t\nprecision highp float;\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\n#endif\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 vCoord;\t\t\t\t\t\t\t\nuniform float uAlpha;                         \nuniform sampler2D uSampler;\t\t\t\t\t\nuniform vec4 uColor;                           \nvoid main() {\t\t\n    vec4 img = texture2D(uSampler, vCoord);\n    gl_FragColor = uColor * img.a;  \t    \n    gl_FragColor *= uAlpha; \n}\t\t\t\t\t\t\t\t\t\n");
				TextureColorProgram.positionHandle = GLES20.glGetAttribLocation(
						TextureColorProgram.programId, "aPosition");
				TextureColorProgram.texCoordHandle = GLES20.glGetAttribLocation(
						TextureColorProgram.programId, "aCoord");
				TextureColorProgram.mvpHandle = GLES20.glGetUniformLocation(
						TextureColorProgram.programId, "uMVP");
				TextureColorProgram.samplerHandle = GLES20.glGetUniformLocation(
						TextureColorProgram.programId, "uSampler");
				TextureColorProgram.alphaHandle = GLES20.glGetUniformLocation(TextureColorProgram.programId,
						"uAlpha");
				TextureColorProgram.colorHandle = GLES20.glGetUniformLocation(TextureColorProgram.programId,
						"uColor");
				Logger2.e("GL : SurfaceChanged............");
				// Runs the deferred editor action now that the surface exists; its handler does
				// not read the message, so -1 only triggers it.
				if (pendingHandler != null) {
					pendingHandler.sendEmptyMessage(-1);
					pendingHandler = null;
				}
			}
		}
	}

	/**
	 * Enables drawFilterFrame and face detection on preview frames, and passes the flag to the
	 * current filter when one exists.
	 */
	public void setReadyFilterRendering(boolean is) {
		readyFilterRendering = is;
		if (filter != null) {
			if (is) {
				filter.setDrawEnabled(true);
			} else {
				filter.setDrawEnabled(false);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		surfaceAlive = false;
		Logger2.e("GL : SurfaceDestroyed............");
	}

	/**
	 * Frame 1 uploads the text atlas, raw textures, fade texture and sprite sheet; frame 2 builds
	 * the focus quads and reports onRenderReady; every frame then clears to dark gray, draws the
	 * filtered preview and draws the scene and the loading layer over it. Synchronized on this
	 * view, so queueRunnable callers wait until the frame ends.
	 */
	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		if (drawState <= 0) {
			Logger2.e("GL : start draw frame............");
			drawState++;
			loadUiTextures(gl);
			loadRawTexture(edgeTextureIds, R.raw.edit_bg, true);
			loadRawTexture(outerShadowTextureIds, R.raw.shadow_outer, false);
			loadRawTexture(innerShadowTextureIds, R.raw.shadow_inner, false);
			loadRawTexture(dashLineTextureIds, R.raw.dash_line, true);
			createFadeTexture(colorTextureIds);
			spriteSheet.loadTextures();
		} else if (firstFrame) {
			firstFrame = false;
			// Full preview quad and one-eighth quad, e.g. 480×853 and 60×106.6 UI units.
			fillRectVertices(0.0F, 0.0F, previewWidth, previewHeight,
					focusVertices, focusBuffer);
			fillSizeVertices(previewWidth / 8.0F, previewHeight / 8.0F,
					focusVertices2, focusBuffer2);
			if (uiCommandListener != null) {
				uiCommandListener.onRenderReady();
			}
		}

		GLES20.glClearColor(0.13f, 0.13f, 0.13f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		GLES20.glEnable(GLES20.GL_BLEND);
		// Premultiplied-alpha blending: the shaders multiply the whole color, rgb included, by
		// uAlpha, so the source is added as is and the destination is scaled by one minus source
		// alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// A failing filter render is reported and the frame continues, so the UI still draws over
		// a missing preview.
		try {
			if (readyFilterRendering) {
				drawFilterFrame();
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e, true);
		}

		// The filter used its own program and textures, so the sprite binding record is cleared
		// and the texture program's arrays enabled before the scene draws.
		Sprite.resetBoundTexture();
		GLES20.glEnableVertexAttribArray(TextureProgram.positionHandle);
		GLES20.glEnableVertexAttribArray(TextureProgram.texCoordHandle);

		layoutManager.draw(gl);
		loadingLayer.draw(gl);
	}

	/**
	 * The buffer always goes back to the camera with addCallbackBuffer, so the callback-buffer
	 * pool is refilled. In beauty mode with a detector, a clone of the frame goes to face
	 * detection at most once per faceDetectIntervalMs; cloning keeps the detector's data apart
	 * from the buffer the camera reuses. Detection failures are ignored.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!readyFilterRendering) {
			camera.addCallbackBuffer(data);
		} else {
			if (data != null && ZalremexCamera.cameraState.beautyMode && faceDetectManager != null
					&& System.currentTimeMillis() - startTime > faceDetectIntervalMs) {
				startTime = System.currentTimeMillis();
				try {
					faceDetectManager.processPreviewFrame(data.clone(), camera);
				} catch (Exception | Error ignored) {
				}
			}
			camera.addCallbackBuffer(data);
		}
	}

	/**
	 * Runs queued GL work first, so a new filter is in place before rendering. With live-filter
	 * support, the preview texture is rendered once it is valid; without it, the alternate texture
	 * is used. updateTexImage latches the latest camera frame into the texture and must run on the
	 * GL thread.
	 */
	@TargetApi(11)
	private void drawFilterFrame() {
		if (isReadyToRender()) {
			synchronized (this) {
				while (!pendingRunnables.isEmpty()) {
					pendingRunnables.poll().run();
				}
			}

			if (LiveFilterUtil.supportsLiveFilter()) {
				if (previewTextureId != GLES20.GL_INVALID_VALUE && previewTextureId != -1) {
					if (previewSurfaceTexture != null) {
						previewSurfaceTexture.updateTexImage();
					}
					filter.render(previewTextureId, secondaryTextureId, vertexBuffer, texCoordBuffer);
				}
			} else if (alternateTextureId != GLES20.GL_INVALID_VALUE && alternateTextureId != -1) {
				if (previewSurfaceTexture != null) {
					previewSurfaceTexture.updateTexImage();
				}
				filter.render(alternateTextureId, secondaryTextureId, vertexBuffer, texCoordBuffer);
			}
		}
	}

	/**
	 * Creates the SurfaceTexture the camera preview is rendered into.
	 */
	public void setPreviewTexture(Camera camera) {
		// Creates the SurfaceTexture only while the field is null and binds the camera to it;
		// previewTextureId must already be valid, so onSurfaceChanged must have run, and
		// releaseSurfaceTexture must come first to bind a new texture.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				if (previewSurfaceTexture == null) {
					previewSurfaceTexture = new SurfaceTexture(previewTextureId);
					camera.setPreviewTexture(previewSurfaceTexture);
				}
			} catch (IOException e) {
				Logger2.errorWithException("setPreviewTexture error ", e);
			}
		}
	}

	/**
	 * Switches to the editor: blocks the camera, reloads settings, notifies the listener and loads
	 * the image. readyAndLoad swaps the layers at once; otherwise the camera hides over 500 ms and
	 * the editor shows after 700 ms. Always returns true.
	 */
	public boolean loadEditImage(String path, Bitmap bm, int state, int rotation, boolean readyAndLoad,
			ExifInfo exif) {
		settingData = SettingPrefs.getInstance(getContext());
		editPath = path;
		blockCamera = true;
		uiCommandListener.onEnterEditor();
		editorLayout.loadImage(path, bm, state, rotation, exif);
		if (readyAndLoad) {
			cameraRootLayout.setVisibleAnimated(false, 0L);
			editorLayout.setShown(true, 0L);
		} else {
			cameraRootLayout.setVisibleAnimated(false, 500L);
			editorLayout.setShown(true, 700L);
		}
		if (zalremexCapture) {
			refreshEditor();
		}
		editorLayout.hideWatermark();
		return true;
	}

	/**
	 * Loads without state or rotation and swaps at once; stateId "beauty" selects top-bar menu 172
	 * and other ids open no menu, while a null stateId throws, as a switch on a null String does.
	 */
	public void loadEditImageWithMenu(String imagePath, Bitmap bm, String stateId) {
		loadEditImage(imagePath, bm, -1, 0, true, null);
		switch (stateId) {
			case "beauty":
				editorLayout.topBar.selectMenu(172);
				break;
			default:
				break;
		}
	}

	/**
	 * Bottom margin in UI units, e.g. 135 pixels × 0.444 gives 60; returns 0 when the layout
	 * params are missing or are not FrameLayout ones.
	 */
	public float getBottomMargin() {
		float margin = 0.0F;
		try {
			margin = ((FrameLayout.LayoutParams) this.getLayoutParams()).bottomMargin * screenScale;
		} catch (Exception e) {
		}
		return margin;
	}

	public BrushManager.ItemEntry getStickerLensItem() {
		return null;
	}

	public boolean loadImagePath(String key) {
		return editorLayout.loadImagePath(key);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The lens takes the frame in; once its last frame is in, the combined, filtered photo
		// goes to the host, which saves it or opens it in the editor.
		ZalremexCamera host = (ZalremexCamera) getContext();
		// EXIF is read from the JPEG bytes, and the last known location is added only when the
		// including-location setting is 1.
		ExifInfo exif = new ExifInfo();
		exif.read(null, data);
		if (settingData.includingLocation == 1) {
			exif.setLocation(host.getLastKnownLocation());
		}
		Bitmap photo = null;
		// When processImage returns false, photo stays null and the host receives null together
		// with the EXIF.
		if (LensUtil.processImage(new LensUtil.JpegImageInfo(data), ZalremexCamera.cameraState.copy(), settingData, exif, this)) {
			photo = LensUtil.getResult();
			LensUtil.clear();
		}
		// 1:1 keeps the square that its preview shows, the top of the upright photo (the left of a
		// landscape one), where the live filters lay their 1:1 art.
		if (photo != null && PreviewSizeMode.ONE_ONE == previewSizeMode) {
			// E.g. a 3000×4000 photo keeps the 3000×3000 block starting at the top-left corner.
			int side = Math.min(photo.getWidth(), photo.getHeight());
			photo = Bitmap.createBitmap(photo, 0, 0, side, side);
		}
		host.onShotProcessed(photo, exif);
	}

	/**
	 * Adds under the same monitor that drawFilterFrame holds while draining.
	 */
	private void queueRunnable(Runnable runnable) {
		synchronized (this) {
			pendingRunnables.add(runnable);
		}
	}

	/**
	 * Scales the event in place from screen pixels to UI units, e.g. a tap at x 540 with scale
	 * 0.444 arrives at 240; always returns true so the view keeps receiving the rest of the
	 * gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (!touchLocked) {
			event.setLocation(event.getX() * screenScale, event.getY() * screenScale);
			layoutManager.dispatchTouchEvent(event);
		}
		return true;
	}

	/**
	 * Both locking and unlocking cancel any gesture in progress in the scene.
	 */
	public void setTouchLock(boolean lock) {
		touchLocked = lock;
		layoutManager.cancel();
	}

	/** Cancels the layers' touch handling in progress, as a dialog shown over the view takes the gesture. */
	public void resetInput() {
		layoutManager.cancel();
	}

	/** Fills a triangle-strip quad at (startX, startY) with the given size. */
	private static void fillRectVertices(float startX, float startY, float width, float height,
			float[] buffer, ByteBuffer tempBuffer) {
		buffer[0] = startX;
		buffer[1] = startY;
		buffer[2] = startX + width;
		buffer[3] = startY;
		buffer[4] = startX;
		buffer[5] = startY + height;
		buffer[6] = startX + width;
		buffer[7] = startY + height;
		// Written through a float view, so only the view's position is reset and the byte buffer
		// stays at position 0.
		tempBuffer.asFloatBuffer().put(buffer, 0, 4 * 2).position(0);
	}

	/**
	 * Sets the two endpoints in the first four floats; eight floats are still copied, the rest
	 * keeping earlier values that a two-vertex draw does not read.
	 */
	private static void fillLineVertices(float startX1, float startY1, float startX2, float startY2,
			float[] buffer, ByteBuffer tempBuffer) {
		buffer[0] = startX1;
		buffer[1] = startY1;
		buffer[2] = startX2;
		buffer[3] = startY2;
		tempBuffer.asFloatBuffer().put(buffer, 0, 4 * 2).position(0);
	}

	/**
	 * Quad anchored at the origin with the given size, in the same triangle-strip order as
	 * fillRectVertices.
	 */
	private static void fillSizeVertices(float width, float height, float[] buffer, ByteBuffer tempBuffer) {
		buffer[0] = 0.0F;
		buffer[1] = 0.0F;
		buffer[2] = width;
		buffer[3] = 0.0F;
		buffer[4] = 0.0F;
		buffer[5] = height;
		buffer[6] = width;
		buffer[7] = height;
		tempBuffer.asFloatBuffer().put(buffer, 0, 4 * 2).position(0);
	}

	/**
	 * Issues draw calls, so it must run on the GL thread during a frame.
	 */
	public void drawLine(float startX1, float startY1, float startX2, float startY2,
			float red, float green, float blue, float alpha) {
		renderLine(startX1, startY1, startX2, startY2, red, green, blue, alpha);
	}

	/**
	 * Draws a 1-pixel line with ordinary alpha blending, since the flat color is not
	 * premultiplied, and restores premultiplied blending afterwards for the rest of the frame. The
	 * model matrix is reset to identity, so any transform the caller set is dropped and
	 * coordinates are plain UI units.
	 */
	private void renderLine(float startX1, float startY1, float startX2, float startY2,
			float red, float green, float blue, float alpha) {
		fillLineVertices(startX1, startY1, startX2, startY2,
				quadScratch, tempBuffer);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glUseProgram(ColorProgram.programId);
		GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0,
				tempBuffer);
		GLES20.glUniform4f(ColorProgram.colorHandle, red, green, blue, alpha);
		Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
		Matrix.translateM(MatrixStore.modelMatrix, 0, 0.0F, 0.0F, 0.0F);

		// mvp = projection × view × model, built in two multiplications.
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);

		GLES20.glLineWidth(1.0F);
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glLineWidth(1.0F);
	}

	public void fillRect(float startX, float startY, float width, float height,
			float red, float green, float blue, float alpha) {
		fillRectDirect(startX, startY, width, height, red, green, blue, alpha);
	}

	/** Fills a rectangle with an identity model matrix. */
	public void fillRectDirect(float startX, float startY, float width, float height,
			float red, float green, float blue, float alpha) {
		fillRectVertices(startX, startY, width, height, quadScratch, tempBuffer);
		// Non-premultiplied color needs SRC_ALPHA blending; the premultiplied mode used by the
		// rest of the frame is restored after the draw.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glUseProgram(ColorProgram.programId);
		GLES20.glUniform4f(ColorProgram.colorHandle, red, green, blue, alpha);
		GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0,
				tempBuffer);
		Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
		Matrix.translateM(MatrixStore.modelMatrix, 0, 0.0F, 0.0F, 0.0F);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0, MatrixStore.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void fillRectWithModel(float startX, float startY, float width, float height,
			float red, float green, float blue, float alpha) {
		fillRectWithModelDirect(startX, startY, width, height, red, green, blue, alpha);
	}

	/** Fills a rectangle using the current model matrix. */
	public void fillRectWithModelDirect(float startX, float startY, float width, float height,
			float red, float green, float blue, float alpha) {
		fillRectVertices(startX, startY, width, height, quadScratch, tempBuffer);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glUseProgram(ColorProgram.programId);
		GLES20.glUniform4f(ColorProgram.colorHandle, red, green, blue, alpha);
		GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0,
				tempBuffer);

		// Uses whatever modelMatrix the caller has set, e.g. a translation or rotation for a
		// transformed layer, unlike fillRectDirect which resets it.
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.viewMatrix, 0, MatrixStore.modelMatrix,
				0);
		Matrix.multiplyMM(MatrixStore.mvpMatrix, 0, MatrixStore.projectionMatrix, 0,
				MatrixStore.mvpMatrix, 0);

		GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, MatrixStore.mvpMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Asks the camera activity to focus; the result comes back through setAutofocusState. */
	public void startAutoFocus() {
		if (getContext() instanceof ZalremexCamera) {
			((ZalremexCamera) getContext()).startAutoFocus();
		}
	}

	/** An event that no scene node took. */
	public static void onUnhandledEvent() {
		Logger2.d("RenderView", "unhandled scene event");
	}

	/**
	 * Passes the camera's focus result to the camera layer's focus controller.
	 */
	public void setAutofocusState(int state) {
		cameraRootLayout.focusController.setTouchState(state);
	}

	public void setFocusCenterFixed(boolean state) {
		cameraRootLayout.setFocusCenterFixed(state);
	}

	/**
	 * Maps codes to listener calls: 1000 returns to the UI with zip = param != 0, 1001 closes the
	 * editor, 1002 opens the gallery, 1003 the shop, 1004 settings, 1005 help, 1006 and 1007
	 * select a menu or submenu with param; other codes do nothing.
	 */
	public void dispatchUiCommand(int type, int param) {
		switch (type) {
			case 1000:
				uiCommandListener.onReturnToUi(param != 0, false);
				break;
			case 1001:
				uiCommandListener.onCloseEditor();
				break;
			case 1002:
				uiCommandListener.onOpenGallery();
				break;
			case 1003:
				uiCommandListener.onOpenShop();
				break;
			case 1004:
				uiCommandListener.onOpenSettings();
				break;
			case 1005:
				uiCommandListener.onShowHelp();
				break;
			case 1006:
				uiCommandListener.onMenuSelected(param);
				break;
			case 1007:
				uiCommandListener.onSubMenuSelected(param);
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps the array for onPause and gives each PressButton a reference back to this view; a null
	 * array throws on the loop.
	 */
	public void setThumbnailButton(PreviewSprite[] thumbnails) {
		thumbnailButtons = thumbnails;
		for (PreviewSprite buttons : thumbnailButtons) {
			if (buttons instanceof PressButton) {
				((PressButton) buttons).setRenderView(this);
			}
		}
	}

	/**
	 * Lets the visible layer handle the back key.
	 *
	 * @return true if the back event was consumed
	 */
	public boolean isTouchBlocked() {
		boolean blocked = false;
		if (touchLocked) {
			blocked = true;
		} else if (cameraRootLayout.getVisibility() == SceneNode.Visibility.VISIBLE) {
			blocked = cameraRootLayout.handleBack();
		} else if (editorLayout.getVisibility() == SceneNode.Visibility.VISIBLE) {
			blocked = editorLayout.handleBackPress();
		}
		return blocked;
	}

	/**
	 * @see #isTouchBlocked()
	 */
	public boolean isEditorTouchBlocked() {
		// Asks only the editor, through tryConsumeBack, and ignores the camera layer.
		boolean blocked = false;
		if (touchLocked) {
			blocked = true;
		} else if (editorLayout.getVisibility() == SceneNode.Visibility.VISIBLE) {
			blocked = editorLayout.tryConsumeBack();
		}
		return blocked;
	}

	/**
	 * True while the camera, not the editor, owns the view.
	 */
	public boolean isReadyToRender() {
		return (!blockCamera);
	}

	public boolean isGalleryOrRecording() {
		return (isFromGallery || isRecording()
				|| isPausedRecording());
	}

	/**
	 * Requires the context to be the camera activity; no recorder means not recording.
	 */
	public boolean isRecording() {
		ZalremexCamera.Recorder recorder = ((ZalremexCamera) getContext()).recorder;
		return recorder != null && recorder.isRecording();
	}

	public boolean isPausedRecording() {
		ZalremexCamera.Recorder recorder = ((ZalremexCamera) getContext()).recorder;
		return recorder != null && recorder.isPaused();
	}

	public void setIsImageUploadAlbum(boolean isImageUploadAlbum) {
		this.isImageUploadAlbum = isImageUploadAlbum;
	}

	/**
	 * Camera mode shows the camera at once and hides the editor; any other mode hides the camera
	 * and shows the editor after 100 ms.
	 */
	public void setInitialMode(ZalremexCamera.Mode renderMode) {
		if (renderMode == ZalremexCamera.Mode.MODE_CAMERA) {
			cameraRootLayout.setVisibleAnimated(true, 0L);
			editorLayout.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
		} else {
			cameraRootLayout.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
			editorLayout.setShown(true, 100L);
		}
	}

	public void setOrientation(int degrees) {
		cameraRootLayout.setOrientation(degrees);
	}

	public static void prepareStatic() {
	}

	public boolean isCameraFeatureSupported() {
		return ((ZalremexCamera) getContext()).isCameraFeatureSupported();
	}

	public void setButtonEnabled(ControlType control, boolean enable) {
		cameraRootLayout.setButtonEnabled(control, enable);
	}

	public void applyFaceList(List<Integer> faceIds, int index) {
		cameraRootLayout.applyFaceList(faceIds, index);
	}

	public void setFocusRegion(int px, int py, int faceIdx) {
		cameraRootLayout.setFocusRegion(px, py, faceIdx);
	}

	public void setOnlyZoomReadMode(boolean mode) {
		cameraRootLayout.optiZoomMode = mode;
	}

	public void setOptiZoomOperation(boolean status) {
		cameraRootLayout.toggleOptiZoom(status);
	}

	public void setFaceIndex(int index) {
		cameraRootLayout.setFaceIndex(index);
	}

	public void setFaceEnabled(boolean enable) {
		cameraRootLayout.setFaceEnabled(enable);
	}

	public boolean isLoadingShown() {
		return loadingLayer.getVisibility() == SceneNode.Visibility.VISIBLE;
	}

	/**
	 * Shows or hides the loading layer and locks touches while it is shown.
	 */
	public void showLoading(boolean display, RectF loc, long delay) {
		loadingLayer.setVisibilityAfter(
				(display ? SceneNode.Visibility.VISIBLE : SceneNode.Visibility.INVISIBLE), delay);
		// loc is read only when showing, so hiding may pass null.
		if (display) {
			loadingLayer.setCenterFromRect(loc);
		}
		setTouchLock(display);
	}

	public void setSessionImagePath(String path) {
		editorLayout.setSessionImagePath(path);
	}

	public ObjectDetector getFaceManager() {
		return faceManager;
	}

	/**
	 * These return the holder arrays, whose element holds a valid name once onDrawFrame has loaded
	 * the textures.
	 */
	public int[] getOuterShdTextureId() {
		return outerShadowTextureIds;
	}

	public int[] getInnerShdTextureId() {
		return innerShadowTextureIds;
	}

	public int[] getColorTextureId() {
		return colorTextureIds;
	}

	public int[] getDashLineTextureId() {
		return dashLineTextureIds;
	}

	public void setFocusPoint(int x, int y) {
		cameraRootLayout.setFocusPoint(x, y);
	}

	public void setFlashControls(boolean active, boolean auto, boolean red) {
		cameraRootLayout.setFlashControls(active, auto, red);
	}

	public Rect getFocusArea() {
		return cameraRootLayout.focusController.getFocusArea();
	}

	public String getEditPath() {
		return editPath;
	}

	public String getFilePath() {
		return editorLayout.imagePath;
	}

	public void setTargetPictureSize(int width, int height) {
		targetSizeSet = true;
		targetPictureWidth = width;
		targetPictureHeight = height;
	}

	public int getTargetPictureWidth() {
		return targetPictureWidth;
	}

	public int getTargetPictureHeight() {
		return targetPictureHeight;
	}

	/**
	 * Acts only while the editor is visible.
	 */
	public void refreshEditor() {
		if (editorLayout.getVisibility() == SceneNode.Visibility.VISIBLE) {
			editorLayout.showSizePanel();
		}
	}

	public void setZalremexCapture(boolean capture) {
		this.zalremexCapture = capture;
	}

	public void setZalremexPick(boolean value) {
		this.zalremexPick = value;
	}

	public void setDirectEdit(boolean is_edit) {
		this.directEdit = is_edit;
	}

	public void setIsInstaShareIntent(boolean isInstaShareIntent) {
		this.isInstaShareIntent = isInstaShareIntent;
	}

	public void setBypass(boolean bypass) {
		this.bypass = bypass;
	}

	/**
	 * Non-short-circuit OR on booleans, giving the same result as ||.
	 */
	public boolean isCaptureOrPick() {
		return zalremexCapture | zalremexPick;
	}

	public void resetEditorState() {
		if (editorLayout != null) {
			editorLayout.clearPendingSave();
		}
	}

	public void setShownAdView(boolean shownAdView) {
		this.shownAdView = shownAdView;
	}

	public void refreshUi() {
		if (uiCommandListener != null) {
			uiCommandListener.onRefreshUi();
		}
	}

	/**
	 * Blocks and hides the camera if it was live, then opens the list in the editor now when the
	 * surface is set up, or defers the same steps to pendingHandler until onSurfaceChanged. The
	 * Handler binds to the calling thread's looper, so the caller needs one, and the deferred work
	 * runs on that thread.
	 */
	public boolean openImageList(final ArrayList<String> list, final boolean direct) {
		if (isReadyToRender()) {
			blockCamera = true;
			cameraRootLayout.setVisibleAnimated(false, 0L);
		}

		if (surfaceReady) {
			editorLayout.setShown(true, 0L);
			editorLayout.loadImageList(list, direct);
			editorLayout.hideWatermark();
		} else {
			pendingHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					editorLayout.setShown(true, 0L);
					editorLayout.loadImageList(list, direct);
					editorLayout.hideWatermark();
				}
			};
		}
		return true;
	}

	/**
	 * Same deferral as openImageList with applyEffect in place of the list load; a pending list
	 * open is replaced.
	 */
	public boolean openImageWithEffect(final String path, final Bitmap bitmap, final String effectId) {
		if (isReadyToRender()) {
			blockCamera = true;
			cameraRootLayout.setVisibleAnimated(false, 0L);
		}
		if (surfaceReady) {
			editorLayout.setShown(true, 0L);
			editorLayout.applyEffect(path, bitmap, effectId);
			editorLayout.hideWatermark();
		} else {
			pendingHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					editorLayout.setShown(true, 0L);
					editorLayout.applyEffect(path, bitmap, effectId);
					editorLayout.hideWatermark();
				}
			};
		}

		return true;
	}

	/**
	 * Returns false without acting while the editor blocks the camera.
	 */
	public boolean runCameraCommand(String command) {
		if (isReadyToRender()) {
			cameraRootLayout.onNamedCommand(command);
			return true;
		} else {
			return false;
		}
	}

	public boolean isLensShowing(Class<?> clazz) {
		return (cameraRootLayout.isShowing()
				&& cameraRootLayout.isLensShowing(clazz));
	}

	public void updateCurrentInList(ArrayList<String> list) {
		editorLayout.updateCurrentInList(list);
	}

	public void setCollageItem(String key) {
		editorLayout.setCollageItem(key);
	}

	public void setShareItem(String key) {
		editorLayout.setShareItem(key);
	}

	public void applyCollageFrame(String key) {
		editorLayout.applyCollageFrame(key);
	}

	public boolean isEditorShowing() {
		return editorLayout.plasticPanel.isShowing();
	}

	/**
	 * Uses a 200 ms camera fade-in.
	 */
	public synchronized boolean returnToCamera(int backAnimation) {
		return returnToCameraWithDuration(backAnimation, 200);
	}

	/**
	 * Clears the active edit set and the editor history, unblocks the camera, hides loading,
	 * notifies the host and locks touch. backAnimation 1 posts the layer swap to the GL thread
	 * with queueEvent, so it happens between frames; any other value swaps on the calling thread.
	 * Nothing here unlocks touch again.
	 */
	public synchronized boolean returnToCameraWithDuration(final int backAnimation, final int duration) {
		EditDataManager.getInstance().activeSetKey = null;
		editorLayout.historyController.clearHistory();
		blockCamera = false;
		showLoading(false, null, 0L);
		uiCommandListener.onReturnToCamera();
		setTouchLock(true);
		if (backAnimation == 1) {
			queueEvent(new Runnable() {
				@Override
				public void run() {
					editorLayout.setShown(false, 0L);
					cameraRootLayout.setVisibleAnimated(true, duration);
				}
			});
		} else {
			editorLayout.setShown(false, 0L);
			cameraRootLayout.setVisibleAnimated(true, duration);
		}
		return true;
	}

	/**
	 * Switches to the editor only if the camera was live, and unlike openImageList applies the
	 * bubble at once without waiting for the surface.
	 */
	public boolean applyTextBubble(String path) {
		if (isReadyToRender()) {
			blockCamera = true;
			cameraRootLayout.setVisibleAnimated(false, 0L);
			editorLayout.setShown(true, 0L);
		}

		editorLayout.applyTextBubble(path);
		editorLayout.hideWatermark();
		return true;
	}

	/**
	 * Same switch as applyTextBubble, followed by applyMeme.
	 */
	public boolean applyMeme(String path) {
		if (isReadyToRender()) {
			blockCamera = true;
			cameraRootLayout.setVisibleAnimated(false, 0L);
			editorLayout.setShown(true, 0L);
		}

		editorLayout.applyMeme(path);
		editorLayout.hideWatermark();
		return true;
	}

	/**
	 * Creates, sources and compiles one shader and returns its name.
	 */
	private static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/**
	 * Compiles both stages, attaches them and links; the returned name is what the holder classes
	 * store. Must run on the GL thread.
	 */
	public static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		return program;
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	/**
	 * Must be called before applyCameraOrientation, which copies these into the layout's raw size.
	 */
	public void setPreviewSize(int width, int height) {
		previewSizeX = width;
		previewSizeY = height;
	}

	public Point getPreviewSize() {
		return new Point(previewSizeX, previewSizeY);
	}

	/** Whether the camera settings' Watermark is Off (0): then no watermark shows or is saved. */
	public boolean isPreviewSizeDefault() {
		return (settingData.watermarkOnOff == 0);
	}

	/** @see #setPreviewSizeMode(PreviewSizeMode) */
	public PreviewSizeMode getPreviewSizeMode() {
		return previewSizeMode;
	}

	/**
	 * @see #getPreviewSizeMode()
	 */
	public void setPreviewSizeMode(PreviewSizeMode previewSizeMode) {
		this.previewSizeMode = previewSizeMode;
		settingData.previewSizeModeName = this.previewSizeMode.toString();
		SettingPrefs.save(getContext(), settingData);
		ZalremexCamera.cameraState.previewSizeMode = this.previewSizeMode.toString();
		// Swaps the preview buffers only if updateTextureLayout has built the quads; otherwise the
		// mode is stored and used at the next layout pass.
		if (PreviewSizeMode.ONE_ONE == this.previewSizeMode) {
			if (vertexCoordsB != null && texCoordsB != null) {
				vertexBuffer.put(vertexCoordsB).position(0);
				texCoordBuffer.put(texCoordsB).position(0);
			}
		} else if (vertexCoordsA != null && texCoordsA != null) {
			vertexBuffer.put(vertexCoordsA).position(0);
			texCoordBuffer.put(texCoordsA).position(0);
		}
		// For a front camera the mask filter's bottom margin follows the quad edge, using
		// LensUtil's offsetY for 1:1 and offsetX for 4:3, both set by updateTextureLayout; on a
		// 1080×1920 screen at 90 degrees these are about 0.37 and 0.18.
		if (CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraId)) {
			float offset;
			if (PreviewSizeMode.ONE_ONE == this.previewSizeMode) {
				offset = LensUtil.getOffsetY();
			} else {
				offset = LensUtil.getOffsetX();
			}
			if (getFilter() instanceof LayeredFilter) {
				((LayeredFilter) getFilter()).maskFilter.setBottomMargin(offset);
			} else if (getFilter() instanceof GpuFilterSecondary) {
				((GpuFilterSecondary) getFilter()).maskFilter.setBottomMargin(offset);
			}
		}
		// Square filters are re-oriented to the current device orientation unless the current lens
		// has id 5; a filter must exist by then.
		if (LensUtil.getCurrentLens().id != 5 && getFilter().getRenderParams().square) {
			getFilter().applyOrientation(ZalremexCamera.cameraState.orientation, true);
		}
	}

	/**
	 * Only a mirrorable current lens forces the 4:3 mode.
	 */
	public void forceFourThreeMode() {
		if (LensUtil.isCurrentMirrorable()) {
			setPreviewSizeMode(PreviewSizeMode.FOUR_THREE);
		}
	}

	public RectF getPreviewPosition() {
		return previewPosition;
	}

	/**
	 * Computes the vertex and texture coordinates of the preview quad for both preview size modes.
	 */
	private void updateTextureLayout() {
		// View box in screen pixels with 3:4 proportions, e.g. width 1080 gives height 1436.4; at
		// 90 or 270 degrees it is transposed to 1436.4 by 1080.
		float viewWidth = screenWidth;
		float viewHeight = screenWidth * 1.33F;
		if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
			viewWidth = 1.33F * screenWidth;
			viewHeight = screenWidth;
		}
		vertexCoordsA = fullQuadVertices;
		texCoordsA = TextureCoordinates.forRotation(rotation, mirrored, flipped);
		if (scaleType == ScaleTypes.ScaleType.CENTER_CROP) {
			// crop preview sizes that are not 4:3
			if ((float) previewHeightRaw / previewWidthRaw != 0.75F) {
				// Crop fraction per side, e.g. a raw width of 1920 against 1440 from LensUtil
				// gives cropY = 480 / 1920 × 0.5 = 0.125; offsetCoord then turns each 0 into 0.125
				// and each other value into 0.875.
				PointF previewSizeF = LensUtil.getPreviewSizeF();
				float cropX = Math.abs(previewHeightRaw - previewSizeF.x) / previewHeightRaw * 0.5f;
				float cropY = Math.abs(previewWidthRaw - previewSizeF.y) / previewWidthRaw * 0.5f;
				texCoordsA = new float[]{
						offsetCoord(texCoordsA[0], cropY),
						offsetCoord(texCoordsA[1], cropX),
						offsetCoord(texCoordsA[2], cropY),
						offsetCoord(texCoordsA[3], cropX),
						offsetCoord(texCoordsA[4], cropY),
						offsetCoord(texCoordsA[5], cropX),
						offsetCoord(texCoordsA[6], cropY),
						offsetCoord(texCoordsA[7], cropX)
				};
			}
			// Two device models named in Build.MODEL get a further 0.05 inset; the 1:1 coordinates
			// are then derived from the result.
			texCoordsA = adjustForDeviceModel(texCoordsA);
			computeSquareTexCoords(texCoordsA);
			float topOffset;
			float bottomOffset;
			float scaleRatio;
			// A screen exactly 3:4 wide to tall shows the preview full screen; other shapes get a
			// quad scaled to the view box and placed 60 UI units below the top.
			if (screenWidth / screenHeight == 0.75F) {
				previewPosition.left = 0.0F;
				previewPosition.top = 0.0F;
				previewPosition.right = screenWidth;
				previewPosition.bottom = screenHeight;
				topOffset = 0.0F;
				bottomOffset = 0.0F;
				scaleRatio = 1.0F;
			} else {
				// E.g. 1080×1920 at 90 degrees: scaleRatio = 1436.4 / 1920, about 0.748, so the
				// quad covers 1436.4 of the 1920 pixels starting 135 pixels down; topOffset = 1 −
				// 120/853 − 0.748, about 0.111, and bottomOffset sits one UI unit lower at about
				// 0.109.
				scaleRatio = viewWidth / screenHeight;
				previewPosition.left = 0.0F;
				previewPosition.top = 60.0F / screenScale;
				previewPosition.right = screenWidth;
				previewPosition.bottom = 60.0F / screenScale + screenHeight * scaleRatio;
				topOffset = 1.0F - 60.0F / previewHeight * 2.0F - scaleRatio;
				bottomOffset = topOffset - 2.0F / previewHeight;
			}
			// In the example the bottom edge is −0.748 + 0.109, about −0.639, and the top edge
			// 0.748 + 0.111, about 0.859; x keeps the full width.
			vertexCoordsA = new float[]{
					fullQuadVertices[0],
					fullQuadVertices[1] * scaleRatio + bottomOffset,
					fullQuadVertices[2],
					bottomOffset + fullQuadVertices[3] * scaleRatio,
					fullQuadVertices[4],
					fullQuadVertices[5] * scaleRatio + topOffset,
					fullQuadVertices[6],
					fullQuadVertices[7] * scaleRatio + topOffset
			};
			// Keeps the top edge and takes three quarters of the 4:3 height: (0.859 + 0.639) ×
			// 0.75 − 0.859 is about 0.265, so the bottom moves to −0.265, about 1079 pixels tall
			// on the 1080-wide screen, nearly square.
			float squareBottom = (Math.abs(vertexCoordsA[5]) + Math.abs(vertexCoordsA[1])) * 0.75F - vertexCoordsA[5];
			vertexCoordsB = new float[]{
					fullQuadVertices[0],
					-squareBottom,
					fullQuadVertices[2],
					-squareBottom,
					fullQuadVertices[4],
					vertexCoordsA[5],
					fullQuadVertices[6],
					vertexCoordsA[7]
			};

			// Gap between the quad top and the top of clip space, about 0.141 in the example.
			ZalremexCamera.cameraState.previewBottomOffset = 1.0F - (topOffset + scaleRatio);
			ZalremexCamera.cameraState.previewRect = new RectF(previewPosition);
		} else {
			// Scales the raw size to fit inside the view box and shrinks the quad on one axis,
			// e.g. raw 1920×1080 in a 1080×1436.4 box gives fitScale 0.5625 and 1080×608, so the
			// width matches and scaleX = 608 / 1436.4, about 0.423.
			float fitScale = Math.min(viewWidth / previewWidthRaw, viewHeight / previewHeightRaw);
			previewWidthRaw = Math.round(previewWidthRaw * fitScale);
			previewHeightRaw = Math.round(fitScale * previewHeightRaw);
			float scaleX;
			float scaleY;
			if (previewWidthRaw != viewWidth) {
				scaleY = previewWidthRaw / viewWidth;
				scaleX = 1.0F;
			} else if (previewHeightRaw != viewHeight) {
				scaleX = previewHeightRaw / viewHeight;
				scaleY = 1.0F;
			} else {
				scaleX = 1.0F;
				scaleY = 1.0F;
			}

			// Vertical shift: a scaleY above 0.85 gives 1 − scaleY, otherwise 0.85 − scaleY; with
			// scaleY 1 the shift is 0.
			float offsetY = scaleY > 0.85F ? (1.0F - scaleY) : (0.85F - scaleY);
			vertexCoordsA = new float[]{
					fullQuadVertices[0] * scaleX,
					fullQuadVertices[1] * scaleY + offsetY,
					fullQuadVertices[2] * scaleX,
					fullQuadVertices[3] * scaleY + offsetY,
					fullQuadVertices[4] * scaleX,
					fullQuadVertices[5] * scaleY + offsetY,
					fullQuadVertices[6] * scaleX,
					offsetY + scaleY * fullQuadVertices[7]
			};
			previewPosition.left = 0.0F;
			// The top sits at 3/20 of the screen height, e.g. 288 pixels on a 1920-pixel screen.
			previewPosition.top = screenHeight * 3.0F / 20.0F;
			previewPosition.right = screenWidth;
			previewPosition.bottom = scaleX * screenHeight + screenHeight * 3.0F / 20.0F;
		}
		ZalremexCamera.cameraState.previewRect = new RectF(previewPosition);
		// The 4:3 coordinates are written first and then replaced by the set the current mode
		// picks; clear() resets position and limit before each put.
		vertexBuffer.clear();
		vertexBuffer.put(vertexCoordsA).position(0);
		texCoordBuffer.clear();
		texCoordBuffer.put(texCoordsA).position(0);
		if (PreviewSizeMode.ONE_ONE == previewSizeMode) {
			vertexBuffer.clear();
			vertexBuffer.put(vertexCoordsB).position(0);
			texCoordBuffer.clear();
			texCoordBuffer.put(texCoordsB).position(0);
		} else {
			vertexBuffer.clear();
			vertexBuffer.put(vertexCoordsA).position(0);
			texCoordBuffer.clear();
			texCoordBuffer.put(texCoordsA).position(0);
		}

		// Publishes, in half clip units, the distance from the bottom of clip space to each quad's
		// bottom edge below the center: (2 − (0.265 + 1)) / 2, about 0.368, for 1:1 and (2 −
		// (0.639 + 1)) / 2, about 0.180, for 4:3.
		LensUtil.setOffsetY((2.0F - (Math.abs(vertexCoordsB[1]) + 1.0F)) / 2.0F);
		LensUtil.setOffsetX((2.0F - (Math.abs(vertexCoordsA[1]) + 1.0F)) / 2.0F);
		LensUtil.setScale(computeFilterScale());
	}

	/**
	 * Inverse of the 4:3 quad's mean half-height, capped at 1.33: (0.639 + 0.859) / 2, about
	 * 0.749, gives about 1.335, capped to 1.33, while a full-screen quad gives 1; returns 1 before
	 * any layout.
	 */
	private float computeFilterScale() {
		float scale = 1.0F;
		if (vertexCoordsA != null) {
			scale = 1.0F / ((Math.abs(vertexCoordsA[1]) + Math.abs(vertexCoordsA[7])) / 2.0F);
			if (scale > 1.33f) {
				scale = 1.33f;
			}
		}
		return scale;
	}

	/** Derives the 1:1 texture coordinates from the 4:3 ones. */
	private void computeSquareTexCoords(float[] texCoords) {
		texCoordsB = texCoords.clone();
		// Only entries 0 and 2 change: 0 becomes 0.25 and any other value is scaled by 0.75, e.g.
		// 1 gives 0.75 and 0.875 gives 0.656; the other entries are copied unchanged.
		texCoordsB[0] = texCoordsB[0] == 0.0F ? texCoordsB[0] + 0.25f : texCoordsB[0] * 0.75f;
		texCoordsB[2] = texCoordsB[2] == 0.0F ? texCoordsB[2] + 0.25f : texCoordsB[2] * 0.75f;
	}

	/**
	 * For two device models named in Build.MODEL every coordinate moves 0.05 inward, 0 to 0.05 and
	 * others to 0.95; other devices get the same array back without a copy.
	 */
	private static float[] adjustForDeviceModel(float[] texCoords) {
		if ("Galaxy Nexus".equals(Build.MODEL)
				|| "Nexus S".equals(Build.MODEL)) {
			float pos_offset = 0.05f;
			return new float[]{
					offsetCoord(texCoords[0], pos_offset),
					offsetCoord(texCoords[1], pos_offset),
					offsetCoord(texCoords[2], pos_offset),
					offsetCoord(texCoords[3], pos_offset),
					offsetCoord(texCoords[4], pos_offset),
					offsetCoord(texCoords[5], pos_offset),
					offsetCoord(texCoords[6], pos_offset),
					offsetCoord(texCoords[7], pos_offset)
			};
		} else {
			return texCoords;
		}
	}

	/** Moves a 0 or 1 texture coordinate inwards by the given offset. */
	private static float offsetCoord(float position, float offset) {
		// Any nonzero input, not just 1, becomes 1 − offset, e.g. 0.875 with offset 0.05 gives
		// 0.95.
		return position != 0.0f ? 1.0f - offset : offset;
	}

	public void setIsBeautyNewFeature(boolean beauty) {
		isBeautyNewFeature = beauty;
	}

	public boolean getIsBeautyNewFeature() {
		return isBeautyNewFeature;
	}

	/**
	 * The detector sees events before onTouchEvent rescales them, so the editor gets taps in
	 * screen pixels; returning false leaves the tap unconsumed by the detector.
	 */
	final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (editorLayout != null) {
				editorLayout.onSingleTap(e);
			}
			return false;
		}
	}

	/** Cache of text sprites for the secondary text style. */
	public static final class SecondarySpriteCache {
		private static SparseArray<Sprite[]> spriteCache = new SparseArray<>();

		/**
		 * When a non-empty array is already stored, the new sprite goes into its slot 0 so the
		 * stored array keeps its identity; otherwise the given array, null included, is stored as
		 * is.
		 */
		public static void put(int textId, Sprite[] toDraw) {
			Sprite[] sprite = spriteCache.get(textId);
			if (sprite != null && sprite.length > 0 && toDraw != null && toDraw.length > 0) {
				sprite[0] = toDraw[0];
			} else {
				spriteCache.put(textId, toDraw);
			}
		}

		public static Sprite[] get(int textId) {
			return spriteCache.get(textId);
		}

		public static void reset() {
			spriteCache.clear();
		}
	}

	/** Cache of text sprites rendered into the texture atlas. */
	public static final class PrimarySpriteCache {
		private static SparseArray<Sprite[]> spriteCache = new SparseArray<>();

		/**
		 * Same merge rule as the secondary cache, keeping stored arrays in place across atlas
		 * reloads.
		 */
		public static void put(int textId, Sprite[] toDraw) {
			Sprite[] sprite = spriteCache.get(textId);
			if (sprite != null && sprite.length > 0 && toDraw != null && toDraw.length > 0) {
				sprite[0] = toDraw[0];
			} else {
				spriteCache.put(textId, toDraw);
			}
		}

		public static Sprite[] get(int textId) {
			return spriteCache.get(textId);
		}

		public static void reset() {
			spriteCache.clear();
		}
	}

	/**
	 * Index lookup into the sprite sheet's frames, filled by setup; get before initialize throws
	 * NullPointerException, and an index past the frame count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final class SPRITE {
		private static Sprite[] sprites = null;

		/**
		 * Reads every frame of the sheet once, so the sheet must already be initialized and its
		 * frame count known.
		 */
		public static void initialize(TextureAtlas sheet) {
			sprites = new Sprite[sheet.getFrameCount()];
			for (int i = 0; i < sheet.getFrameCount(); i++) {
				sprites[i] = sheet.get(i);
			}
		}

		public static Sprite get(int index) {
			return sprites[index];
		}
	}
}
