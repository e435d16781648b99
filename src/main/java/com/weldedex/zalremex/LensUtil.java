/*
 * Turns camera captures into the final picture for the selected lens layout, keeping all capture
 * state in one singleton instance that the static methods forward to. A caller picks a lens with
 * setLensIndex, reports sizes with setPreviewSize and setPictureSize, calls processShot to size
 * the result and the per-frame tiles, then passes each captured frame to processImage until it
 * returns true, and reads the picture with getResult. Layouts that need several shots queue each
 * frame on a single worker thread, which decodes it, rotates, mirrors and scales it into a tile.
 * The last frame waits for the worker, and the tiles are then filtered and drawn into one bitmap
 * with an asset overlay. Single-shot layouts either send the whole image through an offscreen GPU
 * filter pass, optionally with a vignette mask, or draw it into the result and then filter it or
 * add an overlay there.
 */
package com.weldedex.zalremex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.weldedex.camera.CyameraApp;
import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FrameBuffer;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageFilter2;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.Rotation;
import com.weldedex.zalremex.render.camera.livefilter.b.BitmapFilter;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LensUtil {
    /**
     * Seven fixed lens layouts, selected by their position through mLensIndex. The code reads
     * three things from each entry. Its id chooses the tiling, overlay and GPU paths. Its scale is
     * the number of shots the layout needs. Its center is the width-to-height proportion that the
     * preview and the picture are cropped to.
     */
    private static final ItemPlacement[] sLenses;

    static {
        ItemPlacement[] lenses = new ItemPlacement[7];
        lenses[0] = new ItemPlacement(0, 8, 1, 0, 17, R.string.camera_lens_basic, 1, 4.0f, 3.0f);
        lenses[1] = new ItemPlacement(1, 10, 0, 1, 18, R.string.camera_lens_action4, 4, 4.0f, 3.0f);
        lenses[2] = new ItemPlacement(2, 11, 7, 2, 19, R.string.camera_lens_super4, 4, 3.0f, 1.0f);
        lenses[3] = new ItemPlacement(3, 12, 5, 3, 20, R.string.camera_lens_pop4, 4, 1.0f, 1.0f);
        lenses[4] = new ItemPlacement(4, 13, 4, 4, 21, R.string.camera_lens_half, 2, 3.0f, 2.0f);
        lenses[5] = new ItemPlacement(5, 14, 3, 5, 22, R.string.camera_lens_fisheye, 1, 1.0f, 1.0f);
        lenses[6] = new ItemPlacement(6, 15, 6, 6, 23, R.string.camera_lens_sproket, 1, 16.0f, 9.0f);
        sLenses = lenses;
    }

    /**
     * Singleton behind every static method. initialize replaces it, which drops the listeners,
     * offsets and result held by the previous instance.
     */
    private static LensUtil sInstance = new LensUtil();
    /**
     * Longest side of the result in pixels. prepareShot overwrites it with the larger picture
     * dimension before each shot.
     */
    private static int sMaxSize = 1024;
    /**
     * Single-thread pool, created on the first frame of a multi-shot lens. It runs tasks one at a
     * time in submission order, so waiting on the last frame's task also means every earlier frame
     * has been handled.
     */
    private static ExecutorService sExecutor;
    /**
     * Finished picture for the current shot, built by processImage. getResult exposes it, clear
     * drops the reference and releaseResult recycles it.
     */
    public Bitmap resultBitmap;
    /**
     * Preview size, with width as the shorter side and height as the longer side. A width of 0
     * means no preview size has been reported yet.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Position in sLenses, kept in range by setLensIndex.
     */
    private int mLensIndex;
    /**
     * Picture size, using the same short-width and long-height convention as the preview.
     * prepareShot derives sMaxSize from it.
     */
    private int mPictureWidth;
    private int mPictureHeight;
    /**
     * Display rotation in degrees. init reads it from the activity, and prepareShot replaces it
     * with the shot's rotation.
     */
    private int mDisplayRotation;
    /**
     * Number of frames already consumed in the current multi-shot sequence. It is reset to 0 when
     * the sequence completes.
     */
    private int mFrameIndex;
    /**
     * Size of one frame's tile, set by prepareShot. computeTransform scales each decoded frame so
     * that it covers this size.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Per-frame slots, sized to the lens shot count at frame 0. The worker thread fills them, and
     * drawSubImages reads them and then nulls them.
     */
    private ZalremexCamera.CameraConfig[] mShotParams;
    private Bitmap[] mBitmaps;
    private LensListener mLensListener;
    private SizeListener mSizeListener;
    /**
     * Rotation reported with the first frame. It is saved before computeRotationFlags and
     * computeTransform overwrite params.rotation, and the vignette modes restore it.
     */
    private int mSavedRotation;
    /**
     * Size of the whole result bitmap, which holds every tile of a multi-shot layout.
     */
    private int mOutputWidth;
    private int mOutputHeight;
    /**
     * True when the shot rotation was 90 or 270. It decides the direction of the tiling and the
     * orientation of the GPU output.
     */
    private boolean mRotated;
    private FilterInfo[] mFilterStates;
    /**
     * Stored preview adjustment values. In this class only the accessors below read or write them.
     */
    private float mScale;
    private float mOffsetX;
    private float mOffsetY;
    private float mInsetX;
    private float mInsetY;

    /**
     * Notified with getPreviewSizeF when the preview size or the lens changes. The argument is
     * null while no preview width is known.
     */
    public static interface SizeListener {
        public void onSizeChanged(PointF pointF);
    }

    /**
     * Notified with the newly selected entry when setLensIndex changes the lens.
     */
    public static interface LensListener {
        public void onLensChanged(ItemPlacement itemPlacement);
    }

    /**
     * Worker task for the last frame of a multi-shot lens. processLens waits on its result to
     * learn whether the whole set was prepared.
     */
    public final class LensCallable implements Callable {
        CameraSettings snsSettings;
        ExifInfo exifInfo;
        ItemPlacement lens;
        ImageInfo imageInfo;
        RenderView renderView;
        ZalremexCamera.CameraConfig shotParams;
        int frameIndex;

        public LensCallable(ItemPlacement placement, ImageInfo info, ZalremexCamera.CameraConfig config, CameraSettings settings, int index, ExifInfo exif, RenderView view) {
            this.lens = placement;
            this.imageInfo = info;
            this.shotParams = config;
            this.snsSettings = settings;
            this.renderView = view;
            this.frameIndex = index;
            this.exifInfo = exif;
        }

        /**
         * Returns TRUE when the frame was prepared and FALSE when prepareSubImage threw. The
         * caller uses this to decide whether to shut the pool down.
         */
        @Override
        public final Object call() throws Exception {
            return runSubImage();
        }

        /**
         * Any exception from decoding or drawing becomes FALSE instead of reaching the future, so
         * get() in processLens does not throw because of it.
         */
        private Boolean runSubImage() throws Exception {
            try {
                LensUtil.this.prepareSubImage(this.lens, this.imageInfo, this.shotParams, this.snsSettings, this.frameIndex, this.exifInfo, this.renderView);
                return Boolean.valueOf(true);
            } catch (Exception e) {
                return Boolean.valueOf(false);
            }
        }
    }

    /**
     * Captured frame bytes plus a way to turn them into an ARGB bitmap. Each subclass decides how
     * the bytes are read.
     */
    public static abstract class ImageInfo {
        public byte[] data;

        public abstract Bitmap decodeBitmap();
    }

    /**
     * Frame stored as compressed JPEG bytes.
     */
    public static final class JpegImageInfo extends ImageInfo {
        public JpegImageInfo(byte[] jpgData) {
            this.data = jpgData;
        }

        /**
         * Decodes to a mutable ARGB_8888 bitmap. When decoding throws or runs out of memory, it
         * retries at half and then at quarter resolution; for a 4000x3000 JPEG the retries yield
         * 2000x1500 and then 1000x750. Null data, or a third failure, yields null. A decoder that
         * returns null without throwing is not retried.
         */
        @Override
        public final Bitmap decodeBitmap() {
            Bitmap bitmap = null;
            if (this.data == null) {
                ErrorReporter.reportException(new Exception("data loss in TakeShotImageInfo : jpgData == null"), true);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inMutable is only available from API 11 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    opts.inMutable = true;
                }
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inDither = true;
                try {
                    bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length, opts);
                } catch (Exception | OutOfMemoryError e) {
                    ErrorReporter.logErrorAndReport("Error decoded bitmap at LensUtil.", e);
                    Log.e("Zalremex", "Error decoded bitmap at LensUtil.", e);
                    try {
                        // Retries from a fresh stream over the same bytes. An inSampleSize of 2
                        // halves each side, which cuts memory to a quarter.
                        opts.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(this.data), null, opts);
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            ErrorReporter.logErrorAndReport("error decoded bitmap SampleSize=2 at LensUtil.", e2);
                            opts.inSampleSize = 4;
                            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(this.data), null, opts);
                        } catch (Exception | OutOfMemoryError e3) {
                            ErrorReporter.logErrorAndReport("error decoded bitmap SampleSize=4 at LensUtil.", e3);
                        }
                    }
                }
            }
            return bitmap;
        }
    }

    /**
     * Worker task for every frame except the last. submit stores any exception it throws in a
     * future that nobody reads, so a failed frame leaves its tile slot null.
     */
    public final class LensRunnable implements Runnable {
        CameraSettings snsSettings;
        ExifInfo exifInfo;
        ItemPlacement lens;
        ImageInfo imageInfo;
        RenderView renderView;
        ZalremexCamera.CameraConfig shotParams;
        int frameIndex;

        public LensRunnable(ItemPlacement placement, ImageInfo info, ZalremexCamera.CameraConfig config, CameraSettings settings, int index, ExifInfo exif, RenderView view) {
            this.lens = placement;
            this.imageInfo = info;
            this.shotParams = config;
            this.snsSettings = settings;
            this.renderView = view;
            this.frameIndex = index;
            this.exifInfo = exif;
        }

        @Override
        public final void run() {
            LensUtil.this.prepareSubImage(this.lens, this.imageInfo, this.shotParams, this.snsSettings, this.frameIndex, this.exifInfo, this.renderView);
        }
    }

    /**
     * Frame stored as raw YUV bytes with explicit dimensions, because the bytes carry no header.
     */
    public static final class YuvImageInfo extends ImageInfo {
        public int height;
        public int width;

        /**
         * Converts into a new width×height ARGB bitmap. If allocation or conversion throws, the
         * error is reported and a fresh blank bitmap of the same size is returned instead of null.
         */
        @Override
        public final Bitmap decodeBitmap() {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                SafeImageProcessing.decodeYUVtoBitmap(this.data, this.width, this.height, bitmap);
                return bitmap;
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
                return Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            }
        }

        public YuvImageInfo(int w, int h, byte[] yuvData) {
            this.width = w;
            this.height = h;
            this.data = yuvData;
        }
    }

    /**
     * These accessors fall back to neutral values, scale 1 and zero offsets, when no instance
     * exists.
     */
    public static float getScale() {
        return sInstance == null ? 1.0f : sInstance.mScale;
    }

    public static float getOffsetX() {
        return sInstance == null ? 0.0f : sInstance.mOffsetX;
    }

    public static float getOffsetY() {
        return sInstance == null ? 0.0f : sInstance.mOffsetY;
    }

    public static float getInsetX() {
        return sInstance == null ? 0.0f : sInstance.mInsetX;
    }

    public static float getInsetY() {
        return sInstance == null ? 0.0f : sInstance.mInsetY;
    }

    public static void setScale(float scale) {
        if (sInstance != null) {
            sInstance.mScale = scale;
        }
    }

    /**
     * Keeps half of the offset, capped. An offset of 0.3 becomes 0.113903165 / 2, about 0.057,
     * while 0.1 becomes 0.05. Negative offsets are halved with no lower bound.
     */
    private static void clampInsetX(float offset) {
        if (sInstance != null) {
            sInstance.mInsetX = (offset > 0.113903165f ? 0.113903165f : offset) / 2.0f;
        }
    }

    /**
     * Works like clampInsetX but with a cap of 0.31641597, so 0.5 becomes about 0.158 and 0.2
     * becomes 0.1.
     */
    private static void clampInsetY(float offset) {
        if (sInstance != null) {
            sInstance.mInsetY = (offset > 0.31641597f ? 0.31641597f : offset) / 2.0f;
        }
    }

    /**
     * Stores the offset and derives mInsetX from it, so the inset always follows the latest
     * offset.
     */
    public static void setOffsetX(float x) {
        if (sInstance != null) {
            sInstance.mOffsetX = x;
        }
        clampInsetX(sInstance.mOffsetX);
    }

    /**
     * Stores the offset and derives mInsetY from it through the larger cap.
     */
    public static void setOffsetY(float y) {
        if (sInstance != null) {
            sInstance.mOffsetY = y;
        }
        clampInsetY(sInstance.mOffsetY);
    }

    /**
     * Starts with no sizes and no result. The display rotation, the frame index and the per-frame
     * arrays keep their Java defaults until init or a shot sets them.
     */
    public LensUtil() {
        this.mScale = 1.0f;
        this.mOffsetX = 0.0f;
        this.mOffsetY = 0.0f;
        this.mInsetX = 0.0f;
        this.mInsetY = 0.0f;
        this.mLensListener = null;
        this.mSizeListener = null;
        this.mLensIndex = 0;
        this.mPictureWidth = 0;
        this.mPictureHeight = 0;
        this.mPreviewWidth = 0;
        this.mPreviewHeight = 0;
        this.mOutputWidth = 0;
        this.mOutputHeight = 0;
        this.mTargetWidth = 0;
        this.mTargetHeight = 0;
        this.resultBitmap = null;
    }

    /**
     * Listeners live on the current instance. They must be registered after initialize, because
     * initialize installs a new instance.
     */
    public static void setLensListener(LensListener lensListener) {
        sInstance.mLensListener = lensListener;
    }

    public static void setSizeListener(SizeListener sizeListener) {
        sInstance.mSizeListener = sizeListener;
    }

    public static boolean isRotated() {
        return sInstance.mRotated;
    }

    /**
     * context must be an Activity, because init casts it in order to read the display rotation.
     */
    public static void initialize(Context context) {
        sInstance = new LensUtil();
        sInstance.init(context);
    }

    /**
     * Resets the sizes, listeners, lens and frame index, and recycles any earlier result. On a
     * freshly constructed instance the result is already null.
     */
    private void init(Context context) {
        this.mPictureWidth = 0;
        this.mPictureHeight = 0;
        this.mPreviewWidth = 0;
        this.mPreviewHeight = 0;
        this.mLensListener = null;
        this.mSizeListener = null;
        this.mLensIndex = 0;
        if (!(this.resultBitmap == null || this.resultBitmap.isRecycled())) {
            this.resultBitmap.recycle();
        }
        this.resultBitmap = null;
        this.mFrameIndex = 0;
        this.mDisplayRotation = UiUtils.getDisplayRotationDegrees((Activity) context);
    }

    /**
     * True when the frame being captured is the last one the lens needs. For a four-shot lens this
     * holds at mFrameIndex 3.
     */
    public static boolean isFinalFrame() {
        return sLenses[sInstance.mLensIndex].scale == sInstance.mFrameIndex + 1;
    }

    /**
     * Does no bounds check; index must be between 0 and getCount() - 1.
     */
    public static ItemPlacement getLens(int index) {
        return sLenses[index];
    }

    public static int getCount() {
        return sLenses.length;
    }

    public static ItemPlacement getCurrentLens() {
        return sLenses[sInstance.mLensIndex];
    }

    // Stores the shorter side as width and the longer side as height.
    public static void setPreviewSize(int h, int w) {
        // Listeners hear about the size only when either side actually changed, so repeating the
        // same size triggers nothing. (1920, 1080) and (1080, 1920) both store 1080 by 1920.
        if (h <= w) {
            int t = w;
            w = h;
            h = t;
        }
        boolean changed = !(sInstance.mPreviewWidth == w && sInstance.mPreviewHeight == h);
        sInstance.mPreviewWidth = w;
        sInstance.mPreviewHeight = h;
        if (changed && sInstance.mSizeListener != null) {
            sInstance.mSizeListener.onSizeChanged(getPreviewSizeF());
        }
    }

    /**
     * A lens with scale 1 takes a single frame. Larger values mean the result is tiled from that
     * many frames.
     */
    public static boolean hasMultipleShots() {
        return getCurrentLens().scale > 1;
    }

    // Stores the shorter side as width and the longer side as height.
    public static void setPictureSize(int h, int w) {
        // Unlike setPreviewSize, this notifies no listener. prepareSubImage and processLens call
        // it again with each decoded frame's dimensions, so the next prepareShot uses the real
        // decoded size.
        if (h <= w) {
            int t = w;
            w = h;
            h = t;
        }
        sInstance.mPictureWidth = w;
        sInstance.mPictureHeight = h;
    }

    /**
     * Indices outside 0 to getCount()-1 are ignored without notice. Listeners are called only when
     * the lens actually changes, the lens listener first. The size listener gets the preview size
     * recomputed for the new lens proportion.
     */
    public static void setLensIndex(int lens) {
        if (lens >= 0 && lens < sLenses.length) {
            boolean changed = sInstance.mLensIndex != lens;
            sInstance.mLensIndex = lens;
            if (changed) {
                if (sInstance.mLensListener != null) {
                    sInstance.mLensListener.onLensChanged(sLenses[lens]);
                }
                if (sInstance.mSizeListener != null) {
                    sInstance.mSizeListener.onSizeChanged(getPreviewSizeF());
                }
            }
        }
    }

    public static int getPreviewWidth() {
        return sInstance.mPreviewWidth;
    }

    public static int getPreviewHeight() {
        return sInstance.mPreviewHeight;
    }

    /**
     * Returns null until a preview width has been reported.
     */
    public static PointF getPreviewSizeF() {
        return sInstance.mPreviewWidth == 0 ? null : sInstance.computePreviewSize();
    }

    /**
     * Finds the largest rectangle with the lens proportion that fits inside the preview. With a
     * 1080x1920 preview and a center of (4, 3), 3/4 = 0.75 exceeds 1080/1920 = 0.5625, so width
     * stays 1080 and height becomes 4*1080/3 = 1440. With (16, 9) the ratios tie, so the else
     * branch keeps height 1920 and width becomes 9*1920/16 = 1080. A center.x of 0 means no crop.
     */
    private PointF computePreviewSize() {
        ItemPlacement lens = sLenses[this.mLensIndex];
        PointF dim = new PointF();
        if (lens.center.x == 0.0f) {
            dim.x = this.mPreviewWidth;
            dim.y = this.mPreviewHeight;
        } else if (lens.center.y / lens.center.x > (float) this.mPreviewWidth / this.mPreviewHeight) {
            dim.x = this.mPreviewWidth;
            dim.y = (lens.center.x * this.mPreviewWidth) / lens.center.y;
        } else {
            dim.x = (lens.center.y * this.mPreviewHeight) / lens.center.x;
            dim.y = this.mPreviewHeight;
        }
        return dim;
    }

    /**
     * Applies the same fit as computePreviewSize to the picture size, truncated to whole pixels.
     */
    private Point computePictureSize() {
        ItemPlacement lens = sLenses[this.mLensIndex];
        Point dim = new Point();
        if (lens.center.x == 0.0f) {
            dim.x = this.mPictureWidth;
            dim.y = this.mPictureHeight;
        } else if (lens.center.y / lens.center.x > (float) this.mPictureWidth / this.mPictureHeight) {
            dim.x = this.mPictureWidth;
            dim.y = (int) ((lens.center.x * this.mPictureWidth) / lens.center.y);
        } else {
            dim.x = (int) ((lens.center.y * this.mPictureHeight) / lens.center.x);
            dim.y = this.mPictureHeight;
        }
        return dim;
    }

    public static int getDisplayRotation() {
        return sInstance.mDisplayRotation;
    }

    public static int getFrameIndex() {
        return sInstance.mFrameIndex;
    }

    /**
     * Must run before the frames of a shot are processed, because it sets the tile and output
     * sizes that computeTransform and processLens rely on.
     */
    public static void processShot(ZalremexCamera.CameraConfig params) {
        sInstance.prepareShot(params);
    }

    /**
     * Derives the result size from the longest picture side and the lens proportion, then splits
     * it into per-frame tiles. Example: with a 3000x4000 picture and a 4:3 center, dim is
     * 3000x4000 and sMaxSize is 4000. A 90-degree shot gives a 3000x4000 result and a 0-degree
     * shot gives 4000x3000. Lens id 1 then halves both sides into 2x2 tiles of 1500x2000 or
     * 2000x1500.
     */
    private void prepareShot(ZalremexCamera.CameraConfig params) {
        boolean rotated = true;
        sMaxSize = this.mPictureHeight > this.mPictureWidth ? this.mPictureHeight : this.mPictureWidth;
        this.mFrameIndex = 0;
        this.mDisplayRotation = params.rotation;
        Point dim = computePictureSize();
        // Only 90 and 270 count as rotated. 0, 180 and any other value take the unrotated layout.
        if (!(params.rotation == 90 || params.rotation == 270)) {
            rotated = false;
        }
        int width;
        int height;
        if (rotated) {
            width = (sMaxSize * dim.x) / dim.y;
            height = sMaxSize;
        } else {
            width = sMaxSize;
            height = (sMaxSize * dim.x) / dim.y;
        }
        // Ids 0, 5 and 6 use one frame that fills the whole result. The other ids split the result
        // into strips or a grid whose direction flips with rotation.
        switch (sLenses[this.mLensIndex].id) {
            case 0:
            case 5:
            case 6:
            case 7:
                this.mTargetWidth = width;
                this.mTargetHeight = height;
                break;
            case 1:
                this.mTargetWidth = width / 2;
                this.mTargetHeight = height / 2;
                break;
            // Four tiles along one axis. The output keeps sMaxSize on the long axis, the other
            // axis comes from the lens proportion divided by four, and each tile takes a quarter
            // of the long axis.
            case 2:
                if (rotated) {
                    width = sMaxSize;
                    height = (sMaxSize * dim.y) / (dim.x * 4);
                    this.mTargetWidth = width / 4;
                    this.mTargetHeight = height;
                    break;
                }
                width = (sMaxSize * dim.y) / (dim.x * 4);
                height = sMaxSize;
                this.mTargetWidth = width;
                this.mTargetHeight = height / 4;
                break;
            // Four square tiles in a strip. With sMaxSize 4000 the result is 1000x4000 when
            // rotated and 4000x1000 otherwise, and each tile is 1000x1000.
            case 3:
                if (rotated) {
                    width = sMaxSize / 4;
                    height = sMaxSize;
                    this.mTargetWidth = width;
                    this.mTargetHeight = height / 4;
                    break;
                }
                width = sMaxSize;
                height = sMaxSize / 4;
                this.mTargetWidth = width / 4;
                this.mTargetHeight = height;
                break;
            // Two tiles that split the long side in half, sized like case 2 but with a divisor of
            // 2.
            case 4:
                if (rotated) {
                    width = sMaxSize;
                    height = (sMaxSize * dim.y) / (dim.x * 2);
                    this.mTargetWidth = width / 2;
                    this.mTargetHeight = height;
                    break;
                }
                width = (sMaxSize * dim.y) / (dim.x * 2);
                height = sMaxSize;
                this.mTargetWidth = width;
                this.mTargetHeight = height / 2;
                break;
        }
        // drawSubImages, applyGpuFilter and processLens read these three fields later, when the
        // frames arrive.
        this.mRotated = rotated;
        this.mOutputWidth = width;
        this.mOutputHeight = height;
    }

    /**
     * Uses >= where isFinalFrame uses ==, so this also reports true when the index is at or beyond
     * the last frame.
     */
    public static boolean hasReachedLastFrame() {
        return sInstance.checkLastFrame();
    }

    public static boolean isFirstFrame() {
        return sInstance.mFrameIndex == 0;
    }

    private boolean checkLastFrame() {
        ItemPlacement lens = sLenses[this.mLensIndex];
        return this.mFrameIndex + 1 >= lens.scale;
    }

    /**
     * Returns true once the result is complete. For multi-shot lenses it returns false for every
     * frame except the last.
     */
    public static boolean processImage(ImageInfo imageinfo, ZalremexCamera.CameraConfig params, CameraSettings settings, ExifInfo exif, RenderView renderView) {
        return sInstance.processImageInfo(imageinfo, params, settings, exif, renderView);
    }

    private boolean processImageInfo(ImageInfo imageinfo, ZalremexCamera.CameraConfig params, CameraSettings settings, ExifInfo exif, RenderView mRenderView) {
        boolean done = false;
        ItemPlacement lens = sLenses[this.mLensIndex];
        // A new sequence starts by recycling the previous result, so callers must be done with
        // getResult's bitmap before the next shot.
        if (this.mFrameIndex == 0 && this.resultBitmap != null) {
            this.resultBitmap.recycle();
            System.gc();
        }
        // Id 0 skips tiling: the decoded frame goes straight through the GPU filter. Its rotation
        // and flips are passed to the filter instead of being applied by a Matrix, and mFrameIndex
        // is not advanced.
        if (lens.id == 0) {
            Bitmap source = imageinfo.decodeBitmap();
            done = drawProcessed(computeRotationFlags(source, params, exif, settings), source, params, settings, mRenderView);
        } else {
            done = processLens(lens, imageinfo, params, settings, exif, mRenderView);
        }
        return done;
    }

    /**
     * Collects frames for non-zero lens ids and composes the result once the lens's shot count is
     * reached. Returns whether the result is ready.
     */
    private boolean processLens(ItemPlacement lens, ImageInfo imageInfo, ZalremexCamera.CameraConfig shotParams, CameraSettings snsSettings, ExifInfo exif, RenderView mRenderView) {
        // Slots are allocated only at the start of a sequence; every later frame writes into these
        // same arrays.
        if (this.mFrameIndex == 0) {
            if (lens.scale > 1) {
                this.mBitmaps = new Bitmap[lens.scale];
                this.mShotParams = new ZalremexCamera.CameraConfig[lens.scale];
                this.mFilterStates = new FilterInfo[lens.scale];
            }
            this.mSavedRotation = shotParams.rotation;
        }
        // Frame decoding runs on the worker thread, so earlier frames return without waiting for
        // it.
        if (lens.scale > 1) {
            try {
                if (sExecutor == null) {
                    sExecutor = Executors.newFixedThreadPool(1);
                }
                // When the last task reports failure the pool is kept, and the next sequence
                // reuses it instead of creating another.
                if (this.mFrameIndex == lens.scale - 1) {
                    // The last frame waits until every queued frame has been prepared.
                    if (((Boolean) sExecutor.submit(new LensCallable(lens, imageInfo, shotParams, snsSettings, this.mFrameIndex, exif, mRenderView)).get()).booleanValue()) {
                        sExecutor.shutdown();
                        sExecutor = null;
                    }
                } else {
                    sExecutor.submit(new LensRunnable(lens, imageInfo, shotParams, snsSettings, this.mFrameIndex, exif, mRenderView));
                }
            } catch (Exception e) {
            }
        }
        // The index advances for single-shot lenses too, so with scale 1 the very first frame
        // completes the result.
        this.mFrameIndex++;
        boolean done2 = this.mFrameIndex < lens.scale ? false : true;
        if (done2) {
            this.mFrameIndex = 0;
            // Starts from a transparent bitmap of the full output size. The tiles or the single
            // frame are drawn into it.
            this.resultBitmap = Bitmap.createBitmap(this.mOutputWidth, this.mOutputHeight, Bitmap.Config.ARGB_8888);
            if (hasMultipleShots()) {
                drawSubImages(lens);
            } else {
                Canvas canvas = new Canvas(this.resultBitmap);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // The single-shot frame is decoded here, on the calling thread, not on the worker.
                Bitmap bitmap = imageInfo.decodeBitmap();
                setPictureSize(bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, computeTransform(bitmap, shotParams, snsSettings, exif), paint);
                bitmap.recycle();
                // On the single-shot path the filter settings are read at composition time.
                // Multi-shot frames record theirs when their task runs.
                FilterInfo filterInfo = mRenderView.getFilter().getRenderParams();
                RectF orgRect;
                switch (lens.id) {
                    // Id 5 replaces the drawn result with a GPU-filtered copy and passes no
                    // rotation flags, because computeTransform has already rotated the frame.
                    case 5:
                        storeProcessed(this.resultBitmap, null, mRenderView, null);
                        break;
                    // Id 6 filters the result in place on the CPU, and only when a filter other
                    // than ORIGINAL is active. The target rectangle is the lens crop as a fraction
                    // of the preview, with its axes swapped for landscape results.
                    case 6:
                        if (!FilterFactory.FilterType.ORIGINAL.equals(filterInfo.filterType)) {
                            RectF targetRect;
                            PointF normalizedScale = getNormalizedScale();
                            if (this.resultBitmap.getHeight() >= this.resultBitmap.getWidth()) {
                                targetRect = new RectF(0.0f, 0.0f, normalizedScale.x, normalizedScale.y);
                            } else {
                                targetRect = new RectF(0.0f, 0.0f, normalizedScale.y, normalizedScale.x);
                            }
                            orgRect = new RectF(0.0f, 0.0f, this.resultBitmap.getWidth(), this.resultBitmap.getHeight());
                            BitmapFilter.applyFilter(filterInfo, this.resultBitmap, new FilterFactory.FilterOptions(orgRect, targetRect, this.mLensIndex));
                            break;
                        }
                        break;
                }
            }
            // Every id except 5 gets its asset overlay. drawOverlay itself draws nothing for ids
            // that have no asset.
            if (5 != lens.id) {
                drawOverlay(lens.id);
            }
        }
        return done2;
    }

    /**
     * Takes a position in sLenses, not an id. Positions 0, 3 and 4 fall through to default with
     * false. Every other value returns true, including out-of-range ones.
     */
    public static boolean isMirrorable(int lensIndex) {
        boolean mirrorable = true;
        switch (lensIndex) {
            case 0:
            case 3:
            case 4:
                mirrorable = false;
            default:
                return mirrorable;
        }
    }

    public static boolean isCurrentMirrorable() {
        return isMirrorable(sInstance.mLensIndex);
    }

    /**
     * Fraction of the preview that the lens crop covers: a 1080x1920 preview with a 1080x1440 crop
     * gives (1.0, 0.75). Falls back to (3, 4) when no preview size is known.
     */
    private static PointF getNormalizedScale() {
        PointF normalizedScale;
        PointF previewSize = getPreviewSizeF();
        if (previewSize == null) {
            normalizedScale = new PointF(3.0f, 4.0f);
        } else {
            normalizedScale = new PointF(previewSize.x / sInstance.mPreviewWidth, previewSize.y / sInstance.mPreviewHeight);
        }
        return normalizedScale;
    }

    /**
     * Draws every prepared tile at its slot in the result, filtering each tile first. It then
     * recycles the tiles and clears the per-frame arrays, so the next sequence starts empty.
     * Missing tiles leave their slot transparent. The whole step is skipped if any array or the
     * result is missing.
     */
    private void drawSubImages(ItemPlacement lens) {
        if (!(this.mBitmaps == null || this.mShotParams == null || this.resultBitmap == null || this.resultBitmap.isRecycled() || this.mFilterStates == null)) {
            Canvas canvas = new Canvas(this.resultBitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Matrix matrix = new Matrix();
            for (int i = 0; i < this.mBitmaps.length; i++) {
                if (!(this.mBitmaps[i] == null || this.mFilterStates[i] == null)) {
                    matrix.reset();
                    int x = 0;
                    int y = 0;
                    switch (lens.id) {
                        // Two-by-two grid in capture order: frames 0 to 3 land at (0,0), (W/2,0),
                        // (0,H/2) and (W/2,H/2).
                        case 1:
                            x = (this.mOutputWidth * (i % 2)) / 2;
                            y = (this.mOutputHeight * (i / 2)) / 2;
                            break;
                        // Four tiles along x when rotated and along y otherwise.
                        case 2:
                            if (this.mRotated) {
                                x = (this.mOutputWidth * i) / 4;
                            } else {
                                y = (this.mOutputHeight * i) / 4;
                            }
                            break;
                        // Four tiles in the opposite direction to case 2. For an unrotated
                        // 4000x1000 result the tiles land at x = 0, 1000, 2000 and 3000.
                        case 3:
                            if (this.mRotated) {
                                y = (this.mOutputHeight * i) / 4;
                            } else {
                                x = (this.mOutputWidth * i) / 4;
                            }
                            break;
                        case 4:
                            if (this.mRotated) {
                                x = (this.mOutputWidth * i) / 2;
                            } else {
                                y = (this.mOutputHeight * i) / 2;
                            }
                            break;
                    }
                    matrix.postTranslate(x, y);
                    // forceFilter makes even the ORIGINAL filter run through the session. Each
                    // tile uses the filter state and shot parameters recorded for its own frame.
                    if (!FilterFactory.FilterType.ORIGINAL.equals(this.mFilterStates[i].filterType) || ZalremexCamera.cameraState.forceFilter) {
                        RectF targetRect;
                        PointF normalizedScale = getNormalizedScale();
                        if (this.mBitmaps[i].getHeight() >= this.mBitmaps[i].getWidth()) {
                            targetRect = new RectF(0.0f, 0.0f, normalizedScale.x, normalizedScale.y);
                        } else {
                            targetRect = new RectF(0.0f, 0.0f, normalizedScale.y, normalizedScale.x);
                        }
                        RectF orgRect = new RectF(0.0f, 0.0f, this.mBitmaps[i].getWidth(), this.mBitmaps[i].getHeight());
                        BitmapFilter.FilterSession session = BitmapFilter.createSession(this.mFilterStates[i], this.mBitmaps[i].getWidth(), this.mBitmaps[i].getHeight(), new FilterFactory.FilterOptions(orgRect, targetRect, this.mLensIndex, this.mShotParams[i]));
                        session.process(this.mBitmaps[i]);
                        session.release();
                    }
                    // Tiles are drawn unscaled and only translated, so each must already be
                    // mTargetWidth by mTargetHeight, as prepareSubImage makes them.
                    canvas.drawBitmap(this.mBitmaps[i], matrix, paint);
                    this.mBitmaps[i].recycle();
                }
            }
            this.mBitmaps = null;
            this.mShotParams = null;
            this.mFilterStates = null;
        }
    }

    /**
     * Always returns true. Modes 111 and 112 restore the rotation saved at the first frame,
     * because computeRotationFlags has already overwritten params.rotation. They then build a
     * radial or linear vignette mask that the GPU filter receives.
     */
    private boolean drawProcessed(int[] flags, Bitmap bitmap, ZalremexCamera.CameraConfig params, CameraSettings settings, RenderView mRenderView) {
        switch (params.mode) {
            case 111:
                params.rotation = this.mSavedRotation;
                storeProcessed(bitmap, VignetteRenderer.createRadialVignette(bitmap, params, settings, flags), mRenderView, flags);
                break;
            case 112:
                params.rotation = this.mSavedRotation;
                storeProcessed(bitmap, VignetteRenderer.createLinearVignette(bitmap, params, settings, flags), mRenderView, flags);
                break;
            default:
                storeProcessed(bitmap, null, mRenderView, flags);
                break;
        }
        return true;
    }

    /**
     * True only in the middle of a multi-shot sequence: after at least one frame, and before the
     * last frame completes.
     */
    public static boolean isMultiShotInProgress() {
        if (!hasMultipleShots() || sInstance.mFrameIndex <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Maps the EXIF orientation codes for plain rotation (3, 6 and 8) to degrees. A null exif, and
     * every other code including the mirrored ones, gives 0.
     */
    private static int getExifRotation(ExifInfo exif) {
        int degree = 0;
        if (exif != null) {
            switch (exif.orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }
        return degree;
    }

    // Returns {rotation, horizontal flip, vertical flip} for the GPU pass.
    private int[] computeRotationFlags(Bitmap sourceBitmap, ZalremexCamera.CameraConfig params, ExifInfo exif, CameraSettings settings) {
        // Picks the rotation the GPU pass should apply and, as a side effect, writes it back into
        // params.rotation. A reported 90 or 270 is kept only for a landscape bitmap. A landscape
        // or square bitmap with any other rotation uses EXIF. A portrait bitmap gets 270 when the
        // display rotation is 0, and 90 otherwise. Example: rear camera, rotation 90 and a
        // 4000x3000 bitmap give {90, 0, 0}. The third slot is returned as 0.
        int[] res = new int[]{0, 0, 0};
        if (sourceBitmap != null) {
            boolean rotationChanged = false;
            int r = params.rotation;
            // The rotation is saved before the rewrite below, so that modes 111 and 112 can
            // restore the rotation the camera reported.
            if (this.mFrameIndex == 0) {
                this.mSavedRotation = params.rotation;
            }
            boolean xyMode = true;
            if (!(params.rotation == 90 || params.rotation == 270)) {
                xyMode = false;
            }
            if (xyMode) {
                if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
                    rotationChanged = true;
                } else {
                    params.rotation = 0;
                }
            } else if (sourceBitmap.getWidth() >= sourceBitmap.getHeight()) {
                int exifOrientation = getExifRotation(exif);
                if (exifOrientation > 0) {
                    rotationChanged = true;
                    params.rotation = exifOrientation;
                } else {
                    params.rotation = 0;
                }
            } else if (this.mDisplayRotation == 0) {
                rotationChanged = true;
                params.rotation = 270;
            } else {
                rotationChanged = true;
                params.rotation = 90;
            }
            r = params.rotation;
            // Front-camera fixes for specific Build.MODEL substrings add a half turn. Some
            // branches add the half turn without marking the rotation as changed, so it takes
            // effect only when an earlier step already did. A frontCameraVflip of 1 adds another
            // half turn.
            if (CameraManager.getInstance().isFrontFacing(params.cameraId)) {
                if (Build.MODEL.contains("HTC Raider") || Build.MODEL.contains("HTC Sensation") || Build.MODEL.contains("S5360") || Build.MODEL.contains("HTC_X515E")) {
                    r = (params.rotation + 180) % 360;
                } else if (Build.MODEL.contains("HTC-X315E")) {
                    if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
                        r = (params.rotation + 180) % 360;
                        rotationChanged = true;
                    }
                } else if (Build.MODEL.contains("HTC_P515E")) {
                    rotationChanged = true;
                } else if (Build.MODEL.contains("KM-S200")) {
                    if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
                        r = (params.rotation + 180) % 360;
                        rotationChanged = true;
                    }
                } else if (Build.MODEL.contains("KM-S330")) {
                    r = (params.rotation + 180) % 360;
                    rotationChanged = true;
                }
                if (settings.frontCameraVflip == 1) {
                    r = (r + 180) % 360;
                    rotationChanged = true;
                }
            }
            // Models that DeviceQuirks flags get a further half turn when the display is rotated:
            // 90 becomes 270.
            if (DeviceQuirks.isUnsupportedModel() && this.mDisplayRotation != 0) {
                r = (r + 180) % 360;
                rotationChanged = true;
            }
            // When nothing marked a change, the rotation slot stays 0 even if r is not 0.
            if (rotationChanged) {
                res[0] = r;
            }
            // Sets the horizontal flip for the front camera and for the single-camera case that
            // DeviceQuirks names. The flip is set when frontCameraHflip is 0, and two model
            // substrings invert the setting.
            if (CameraManager.getInstance().isFrontFacing(params.cameraId) || DeviceQuirks.isNexus7SingleCamera()) {
                if (Build.MODEL.contains("HTC Incredible S") || Build.MODEL.contains("HTC_P515E")) {
                    if (settings.frontCameraHflip != 0) {
                        res[1] = 1;
                    } else {
                        res[1] = 0;
                    }
                } else if (settings.frontCameraHflip == 0) {
                    res[1] = 1;
                } else {
                    res[1] = 0;
                }
            }
        }
        return res;
    }

    /**
     * Mirrors by negating the x scale, with the same model-dependent inversion of frontCameraHflip
     * as computeRotationFlags. It must be applied while the image is centered on the origin, so
     * that the flip stays in place.
     */
    private static void applyMirror(Matrix matrix, float scale, CameraSettings settings) {
        if (Build.MODEL.contains("HTC Incredible S") || Build.MODEL.contains("HTC_P515E")) {
            if (settings.frontCameraHflip == 0) {
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(-scale, scale);
            }
        } else if (settings.frontCameraHflip == 0) {
            matrix.postScale(-scale, scale);
        } else {
            matrix.postScale(scale, scale);
        }
    }

    /**
     * Loads the lens's overlay from the lens/ asset folder and stretches it over the whole result;
     * ids 0 and 5 have none. A failed decode or an IOException skips the overlay. Any other
     * throwable closes the stream and propagates.
     */
    private void drawOverlay(int index) {
        String resId = null;
        switch (index) {
            case 1:
                resId = "action-sampler.png";
                break;
            case 2:
                resId = "super-sampler.png";
                break;
            case 3:
                resId = "pop4.png";
                break;
            case 4:
                resId = "half.png";
                break;
            case 6:
                resId = "sprocket.png";
                break;
        }
        if (resId != null) {
            InputStream stream = null;
            Bitmap bitmap;
            try {
                stream = CyameraApp.getInstance().getAssets().open("lens/" + resId);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                if (bitmap == null) {
                    return;
                }
            } catch (IOException e3) {
                ThrowableExtension.printStackTrace(e3);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e4) {
                        ThrowableExtension.printStackTrace(e4);
                    }
                }
                return;
            } catch (Throwable error) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e5) {
                        ThrowableExtension.printStackTrace(e5);
                    }
                }
                throw error;
            }
            // Centers the overlay on the origin and turns it a quarter for landscape results. It
            // then stretches each axis to the result and moves it to the result's center. Example:
            // a 1000x750 asset on a 4000x3000 result is rotated to 750 wide and 1000 tall, then
            // scaled by 4000/750 and 3000/1000.
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
            if (this.resultBitmap.getWidth() > this.resultBitmap.getHeight()) {
                matrix.postRotate(270.0f);
            } else {
                // For portrait results no rotation happens, so this swap makes the postScale below
                // divide by the asset's own width and height.
                float t = bitmapWidth;
                bitmapWidth = bitmapHeight;
                bitmapHeight = t;
            }
            matrix.postScale(this.resultBitmap.getWidth() / bitmapHeight, this.resultBitmap.getHeight() / bitmapWidth);
            matrix.postTranslate(this.resultBitmap.getWidth() / 2.0f, this.resultBitmap.getHeight() / 2.0f);
            new Canvas(this.resultBitmap).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            bitmap.recycle();
        }
    }

    /**
     * Returns the instance's own bitmap. LensUtil keeps owning it, and it is recycled when the
     * next sequence starts or when releaseResult runs.
     */
    public static Bitmap getResult() {
        return sInstance.resultBitmap;
    }

    /**
     * Drops the reference without recycling, which hands the bitmap's lifetime to whoever took it
     * from getResult.
     */
    public static void clear() {
        sInstance.resultBitmap = null;
    }

    public static void releaseResult() {
        if (!(sInstance.resultBitmap == null || sInstance.resultBitmap.isRecycled())) {
            sInstance.resultBitmap.recycle();
        }
        sInstance.resultBitmap = null;
    }

    /**
     * Tags a filter state with priority 1 for camera modes other than 0 and 110, and with the
     * current lens id as its order, so that isFilterChanged sees a lens switch as a change.
     */
    public static void applyFilterState(FilterInfo state) {
        if (ZalremexCamera.cameraState.mode != 110 && ZalremexCamera.cameraState.mode != 0) {
            state.priority = 1;
        } else {
            state.priority = 0;
        }
        state.order = getCurrentLens().id;
    }

    /**
     * Reports a change when type, priority or order differ; filterType is compared by reference.
     * Any exception, such as a null argument, counts as unchanged.
     */
    public static boolean isFilterChanged(FilterInfo from, FilterInfo to) {
        boolean changed = true;
        try {
            if (from.filterType == to.filterType && from.priority == to.priority && from.order == to.order) {
                changed = false;
            }
            return changed;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when st2 has a non-empty name that differs from st1's name, ignoring case. A null
     * st2, or any exception, gives false.
     */
    public static boolean hasDifferentName(FilterInfo st1, FilterInfo st2) {
        if (st2 != null) {
            try {
                if (!TextUtils.isEmpty(st2.name) && !st2.name.equalsIgnoreCase(st1.name)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Replaces the result with the GPU-filtered bitmap. On failure the error is reported and
     * resultBitmap keeps its previous value.
     */
    private static void storeProcessed(Bitmap origin, Bitmap vignetteMask, RenderView mRenderView, int[] flags) {
        try {
            sInstance.resultBitmap = applyGpuFilter(origin, vignetteMask, mRenderView, flags);
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
    }

    /**
     * Frees Glide's in-memory image cache.
     */
    public static void onResume() {
        Glide.get(CyameraApp.getInstance()).clearMemory();
    }

    /**
     * Renders the bitmap through the current RenderView filter in an offscreen FrameBuffer and
     * returns the rendered copy. For a rotated shot turned by 90 or 270 the output sides are
     * swapped, so a 4000x3000 frame becomes a 3000x4000 buffer. Null rotationFlags mean no
     * rotation and no flips. The filter and the framebuffer are destroyed before returning.
     */
    private static Bitmap applyGpuFilter(Bitmap bitmap, Bitmap vignetteMask, RenderView mRenderView, int[] rotationFlags) {
        Rotation rotation;
        boolean flipVertical;
        int width;
        int height;
        boolean isPortrait = sInstance.mRotated;
        boolean flipHorizontal = false;
        if (isPortrait) {
            if (rotationFlags != null && (rotationFlags[0] == 90 || rotationFlags[0] == 270)) {
                width = bitmap.getHeight();
                height = bitmap.getWidth();
            } else {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
        } else {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        // The current render parameters and the optional vignette mask go into the filter.
        GPUImageFilter2 gpuFilter = new GPUImageFilter2(FilterFactory.createFilter(mRenderView.getFilter().getRenderParams(), true, vignetteMask, null));
        if (rotationFlags == null) {
            rotation = Rotation.NORMAL;
            flipHorizontal = false;
            flipVertical = false;
        } else {
            switch (rotationFlags[0]) {
                case 90:
                    rotation = Rotation.ROTATION_90;
                    break;
                case 180:
                    rotation = Rotation.ROTATION_180;
                    break;
                case 270:
                    rotation = Rotation.ROTATION_270;
                    break;
                default:
                    rotation = Rotation.NORMAL;
                    break;
            }
            flipHorizontal = rotationFlags[1] != 0;
            flipVertical = rotationFlags[2] != 0;
        }
        gpuFilter.setRotation(rotation, flipHorizontal, flipVertical);
        FrameBuffer fb = new FrameBuffer(width, height);
        fb.setRenderer(gpuFilter);
        gpuFilter.setImageBitmap(bitmap, true);
        Bitmap result = fb.getBitmap();
        gpuFilter.render();
        gpuFilter.filter.destroy();
        fb.destroy();
        return result;
    }

    /**
     * Builds the Matrix that maps a decoded frame into a target tile. It rotates as
     * computeRotationFlags decides, centers the frame, scales it to cover the tile, mirrors it
     * when needed, and moves it to the tile center. Like computeRotationFlags, it rewrites
     * params.rotation. mTargetWidth and mTargetHeight must come from prepareShot.
     */
    private Matrix computeTransform(Bitmap bitmap, ZalremexCamera.CameraConfig params, CameraSettings settings, ExifInfo exif) {
        boolean rotationChanged = false;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int outputWidth = originalWidth;
        int outputHeight = originalHeight;
        Matrix rotationMatrix = new Matrix();
        boolean xyMode = true;
        if (!(params.rotation == 90 || params.rotation == 270)) {
            xyMode = false;
        }
        if (xyMode) {
            if (outputWidth > outputHeight) {
                rotationChanged = true;
            } else {
                params.rotation = 0;
            }
        } else if (outputWidth >= outputHeight) {
            int exifOrientation = getExifRotation(exif);
            if (exifOrientation > 0) {
                rotationChanged = true;
                params.rotation = exifOrientation;
            } else {
                params.rotation = 0;
            }
        } else if (this.mDisplayRotation == 0) {
            rotationChanged = true;
            params.rotation = 270;
        } else {
            rotationChanged = true;
            params.rotation = 90;
        }
        int r = params.rotation;
        if (CameraManager.getInstance().isFrontFacing(params.cameraId)) {
            if (Build.MODEL.contains("HTC Raider") || Build.MODEL.contains("HTC Sensation") || Build.MODEL.contains("S5360") || Build.MODEL.contains("HTC_X515E")) {
                r = (params.rotation + 180) % 360;
            } else if (Build.MODEL.contains("HTC-X315E")) {
                if (outputWidth < outputHeight) {
                    r = (params.rotation + 180) % 360;
                    rotationChanged = true;
                }
            } else if (Build.MODEL.contains("HTC_P515E")) {
                rotationChanged = true;
            } else if (Build.MODEL.contains("KM-S200")) {
                if (outputWidth > outputHeight) {
                    r = (params.rotation + 180) % 360;
                    rotationChanged = true;
                }
            } else if (Build.MODEL.contains("KM-S330")) {
                r = (params.rotation + 180) % 360;
                rotationChanged = true;
            }
            if (settings.frontCameraVflip == 1) {
                r = (r + 180) % 360;
                rotationChanged = true;
            }
        }
        if (DeviceQuirks.isUnsupportedModel() && this.mDisplayRotation != 0) {
            r = (r + 180) % 360;
            rotationChanged = true;
        }
        // Each rotation turns about the origin, so a translate brings the image back into positive
        // coordinates. A 90-degree turn maps x into [-height, 0], hence the shift by
        // originalHeight. The output sides swap for 90 and 270.
        if (rotationChanged) {
            switch (r) {
                case 90:
                    rotationMatrix.postRotate(90.0f);
                    rotationMatrix.postTranslate(originalHeight, 0.0f);
                    outputWidth = originalHeight;
                    outputHeight = originalWidth;
                    break;
                case 180:
                    rotationMatrix.postRotate(180.0f);
                    rotationMatrix.postTranslate(originalWidth, originalHeight);
                    outputWidth = originalWidth;
                    outputHeight = originalHeight;
                    break;
                case 270:
                    rotationMatrix.postRotate(270.0f);
                    rotationMatrix.postTranslate(0.0f, originalWidth);
                    outputWidth = originalHeight;
                    outputHeight = originalWidth;
                    break;
                default:
                    outputWidth = originalWidth;
                    outputHeight = originalHeight;
                    break;
            }
        }
        // Cover scaling uses the larger of the two ratios, so the frame fills the tile and the
        // overflow is cropped evenly on both sides. Example: a 3000x4000 frame into a 1000x1000
        // tile scales by 1000/3000, so its height of 1333 pixels is cropped to 1000.
        float scale;
        if ((float) outputWidth / this.mTargetWidth > (float) outputHeight / this.mTargetHeight) {
            scale = (float) this.mTargetHeight / outputHeight;
        } else {
            scale = (float) this.mTargetWidth / outputWidth;
        }
        // Scaling and mirroring happen around the frame's center, and the final translate places
        // that center at the tile center.
        rotationMatrix.postTranslate(-outputWidth / 2.0f, -outputHeight / 2.0f);
        if (CameraManager.getInstance().isFrontFacing(params.cameraId) || DeviceQuirks.isNexus7SingleCamera()) {
            applyMirror(rotationMatrix, scale, settings);
        } else {
            rotationMatrix.postScale(scale, scale);
        }
        rotationMatrix.postTranslate(this.mTargetWidth / 2.0f, this.mTargetHeight / 2.0f);
        return rotationMatrix;
    }

    /**
     * For multi-shot lenses this runs on the worker thread and fills slot frameIndex. The filter
     * state is read when the task runs, not when it was queued. The decoded frame is drawn through
     * computeTransform into a new tile-sized bitmap and then recycled. Exceptions propagate to the
     * task wrapper.
     */
    public final void prepareSubImage(ItemPlacement selectedLens, ImageInfo imageInfo, ZalremexCamera.CameraConfig shotParams, CameraSettings snsSettings, int frameIndex, ExifInfo exif, RenderView renderView) {
        if (selectedLens.scale > 1) {
            this.mFilterStates[frameIndex] = renderView.getFilter().getRenderParams();
        }
        Bitmap bitmap = imageInfo.decodeBitmap();
        // Records the decoded size as the picture size for later prepareShot calls.
        setPictureSize(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = computeTransform(bitmap, shotParams, snsSettings, exif);
        if (selectedLens.scale > 1) {
            Bitmap outBitmap = Bitmap.createBitmap(this.mTargetWidth, this.mTargetHeight, Bitmap.Config.ARGB_8888);
            new Canvas(outBitmap).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            bitmap.recycle();
            this.mBitmaps[frameIndex] = outBitmap;
            this.mShotParams[frameIndex] = shotParams;
        }
    }
}
