/*
 * Loads an encrypted overlay image, shapes it to the camera's orientation and preview mode, and
 * hands it to the base filter as the second texture that subclasses blend in their fragment
 * shaders. The image is one of item1.cmi, item2.cmi or item3.cmi, read from the directory that
 * holds renderParams.path and decoded through CryptoAES128. decodeBitmap picks one of three
 * routes: explicit FilterOptions go through buildFilterBitmap, the full shader uses
 * loadOrientedBitmap, and the simple shader uses buildBitmap. setRotation has to agree with that
 * choice: when the pixels are already rotated it uses NORMAL, otherwise it turns the texture to
 * match the camera orientation.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.weldedex.camera.CyameraApp;
import com.weldedex.common.crypto.CryptoAES128;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.RenderView.PreviewSizeMode;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.Rotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseLiveFilter extends BaseFilter {
    /**
     * When non-null, decodeBitmap builds the bitmap from these options, including their own camera
     * config if one is present, instead of from the global camera state.
     */
    protected FilterFactory.FilterOptions options;

    public BaseLiveFilter(FilterInfo renderParams, boolean useSimpleShader, FilterFactory.FilterOptions options) {
        super(CyameraApp.getInstance(), renderParams, useSimpleShader);
        this.renderParams = renderParams;
        this.options = options;
        this.dirty = true;
    }

    @Override
    public final FilterInfo getSettings() {
        return renderParams;
    }

    @Override
    protected final String getSourcePath() {
        return renderParams.path;
    }

    /**
     * Last orientation handled by loadOrientedBitmap. It starts at 0, so a non-forced call with
     * orientation 0 before any load returns null without reading a file.
     */
    private int orientation = 0;

    /**
     * Returns null unless forceLoad is set or the orientation differs from the cached one. It also
     * returns null when any Exception or Error occurs while loading. For example, orientation 90
     * with liveRotate set and no item3 loads item2 and rotates it.
     */
    private Bitmap loadOrientedBitmap(int orientation, boolean forceLoad)
    {
        Bitmap result = null;
        if (forceLoad || this.orientation != orientation)
        {
            // The orientation is recorded before the load, so a failed load is not retried by a
            // later non-forced call with the same orientation.
            this.orientation = orientation;
            InputStream filterInputStream = null;
            try
            {
                // item1 is used for orientations 0 and 180, and for every orientation when
                // liveRotate is off. item2 is used only for 90 and 270 with liveRotate on.
                boolean useItem1 = !renderParams.liveRotate || this.orientation == 0 || this.orientation == 180;

                String itemFileName;
                // item3 takes precedence over both whenever useItem3 holds, whatever the
                // orientation.
                if (useItem3())
                {
                    itemFileName = "item3.cmi";
                }
                else if (useItem1)
                {
                    itemFileName = "item1.cmi";
                }
                else
                {
                    itemFileName = "item2.cmi";
                }

                File filterFile = new File(renderParams.path);
                // The item file is resolved next to renderParams.path, in its parent directory.
                String itemFilePath = filterFile.getParent() + "/" + itemFileName;
                filterInputStream = new FileInputStream(itemFilePath);

                Bitmap bitmap = CryptoAES128.getDecodedBitmap(filterInputStream);

                // Rotate the overlay so that it matches the current orientation
                if (this.orientation != 0 && renderParams.liveRotate)
                {
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setDither(true);
                    paint.setAntiAlias(true);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // At 180 the size is kept; at 90 or 270 width and height swap. For example, a
                    // 1000x750 source at 90 gives a 750x1000 target.
                    Bitmap rotatedBitmap = Bitmap.createBitmap((this.orientation == 180) ? width : height, (this.orientation == 180) ? height : width, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(rotatedBitmap);
                    Matrix matrix = new Matrix();
                    // The source centre is moved to the origin, rotated by the negative
                    // orientation, then moved to the target's centre, so the whole image lands
                    // inside the swapped canvas.
                    matrix.postTranslate(-width / 2.0f, -height / 2.0f);
                    matrix.postRotate(-this.orientation);
                    matrix.postTranslate(rotatedBitmap.getWidth() / 2.0f, rotatedBitmap.getHeight() / 2.0f);
                    canvas.drawBitmap(bitmap, matrix, paint);
                    // Only the rotated copy survives; the decoded source is recycled here.
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                }
                result = bitmap;
            }
            catch (Exception e)
            {
            }
            catch (Error e)
            {
            }
            finally
            {
                // The stream is closed on success and on failure, and a close error is ignored.
                if (filterInputStream != null)
                {
                    try
                    {
                        filterInputStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only when the special mode is active and the filter is marked square.
     */
    private boolean useItem3()
    {
        return isSpecialMode() && renderParams.square;
    }

    private boolean isSpecialMode()
    {
        // The special mode holds when order is 5 or when the global preview mode is ONE_ONE. It
        // reads ZalremexCamera.cameraState even when buildBitmap was given another config.
        return renderParams.order == 5 || PreviewSizeMode.ONE_ONE.toString().equals(ZalremexCamera.cameraState.previewSizeMode);
    }

    @Override
    protected final Bitmap decodeBitmap() {
        // Options win first. Otherwise the full shader gets a bitmap pre-rotated in software, and
        // the simple shader gets one shaped by buildBitmap and rotated later by setRotation.
        if (options != null) {
            return buildFilterBitmap();
        }
        if (!useSimpleShader) {
            // forceLoad is true so the bitmap is decoded even when the cached orientation has not
            // changed.
            return loadOrientedBitmap(ZalremexCamera.cameraState.orientation, true);
        }
        return buildBitmap(ZalremexCamera.cameraState);
    }

    /**
     * Shapes the item bitmap for the given config. Order 5 is checked before ONE_ONE, and anything
     * else returns the file unchanged. Any Exception yields null, while Errors are not caught
     * here.
     */
    private Bitmap buildBitmap(ZalremexCamera.CameraConfig config)
    {
        try
        {
            boolean useItem1 = true;
            // Same selection as in loadOrientedBitmap: item2 is chosen only for 90 or 270 with
            // liveRotate on.
            if (renderParams.liveRotate && config.orientation != 0 && config.orientation != 180)
            {
                useItem1 = false;
            }

            if (renderParams.order == 5)
            {
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setDither(true);
                paint.setAntiAlias(true);

                Bitmap sourceBitmap = loadBitmapFile(useItem1);
                if (sourceBitmap == null)
                {
                    return null;
                }
                // A square order-5 filter has already loaded item3 through useItem3, so it is
                // returned as is.
                if (renderParams.square)
                {
                    return sourceBitmap;
                }

                // Cut a centered square out of the source bitmap
                int longSide = useItem1 ? sourceBitmap.getWidth() : sourceBitmap.getHeight();
                float startPos;
                if (useItem1)
                {
                    startPos = (sourceBitmap.getHeight() - longSide) / 2.0f;
                }
                else
                {
                    startPos = (sourceBitmap.getWidth() - longSide) / 2.0f;
                }

                // The output is side x side pixels. Whatever the matrix moves outside it is
                // clipped.
                Bitmap resultBitmap = Bitmap.createBitmap(longSide, longSide, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Matrix matrix = new Matrix();
                if (useItem1)
                {
                    matrix.postTranslate(0, -startPos);
                }
                else
                {
                    matrix.postTranslate(-startPos, 0);
                }
                canvas.drawBitmap(sourceBitmap, matrix, paint);

                // Only the cropped result is kept.
                sourceBitmap.recycle();

                return resultBitmap;
            }
            else if (PreviewSizeMode.ONE_ONE.toString().equals(config.previewSizeMode))
            {
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setDither(true);
                paint.setAntiAlias(true);

                Bitmap sourceBitmap = loadBitmapFile(useItem1);
                if (sourceBitmap == null)
                {
                    return null;
                }
                Bitmap resultBitmap;

                // Square overlays are drawn unscaled at the top-left of a wider or taller
                // transparent canvas. With item1, a 750-wide source gives a 750x999 canvas, since
                // 750 x 1.333 is truncated to 999.
                if (renderParams.square)
                {
                    int maxSide;
                    if (useItem1)
                    {
                        maxSide = (int) (sourceBitmap.getWidth() * 1.333f);
                        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), maxSide, Bitmap.Config.ARGB_8888);
                    }
                    else
                    {
                        // Here the width, not the height, is scaled, so a 1000x750 source gets a
                        // 1333x750 canvas.
                        maxSide = (int) (sourceBitmap.getWidth() * 1.333f);
                        resultBitmap = Bitmap.createBitmap(maxSide, sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(resultBitmap);
                    canvas.drawBitmap(sourceBitmap, new Matrix(), paint);
                }
                else
                {
                    // The output keeps the source size, and the picture is squeezed by 3/4 along
                    // its long side into a square at the top-left. For example, 1000x750 becomes
                    // 750x750 centred at (375, 375), leaving the right 250 columns transparent.
                    resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBitmap);
                    Matrix matrix = new Matrix();
                    if (sourceBitmap.getWidth() > sourceBitmap.getHeight())
                    {
                        matrix.postTranslate(-sourceBitmap.getWidth() / 2.0f, -sourceBitmap.getHeight() / 2.0f);
                        matrix.postScale(3.0f / 4.0f, 1.0f);
                        matrix.postTranslate(sourceBitmap.getHeight() / 2.0f, sourceBitmap.getHeight() / 2.0f);
                    }
                    else
                    {
                        matrix.postTranslate(-sourceBitmap.getWidth() / 2.0f, -sourceBitmap.getHeight() / 2.0f);
                        matrix.postScale(1.0f, 3.0f / 4.0f);
                        matrix.postTranslate(sourceBitmap.getWidth() / 2.0f, sourceBitmap.getWidth() / 2.0f);
                    }

                    canvas.drawBitmap(sourceBitmap, matrix, paint);
                }
                sourceBitmap.recycle();

                return resultBitmap;
            }
            else
            {
                return loadBitmapFile(useItem1);
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Without a camera config, the item is chosen from the input rectangle: portrait (width less
     * than height) takes item1 and anything else takes item2. A null bitmap is passed through
     * unchanged.
     */
    private Bitmap buildFilterBitmap()
    {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        Bitmap bitmap = options.hasCameraConfig()
                ? buildBitmap(options.cameraConfig)
                : loadBitmapFile(options.inputRect.width() < options.inputRect.height());
        if (bitmap == null) {
            bitmap = null;
        } else {
            // Hidden filters are cropped only for mirrorable modes. In every other hidden case the
            // bitmap is returned as loaded.
            if (!options.visible) {
                if (LensUtil.isMirrorable(options.mode)) {
                    // Keeps the centred fraction given by the output width and height. For
                    // example, 1000x750 with 0.5 and 0.5 gives w 500, h 375, left 250 and top 187,
                    // so the bounds are (250, 187, 750, 562).
                    float w = (((float) bitmap.getWidth()) * options.getOutputWidth());
                    float h = (((float) bitmap.getHeight()) * options.getOutputHeight());
                    int left = (int) ((((float) bitmap.getWidth()) - w) / 2.0f);
                    int top = (int) ((((float) bitmap.getHeight()) - h) / 2.0f);
                    Rect bound = new Rect(left, top, (int) w + left, (int) h + top);
                    bitmap = cropBitmap(bitmap, bound);
                }
            } else {
                // The scale factors stretch the bitmap to exactly the input rectangle's size, and
                // scaleBitmap centres it at half that size. The result fills the top-left of a
                // maxImageSize-square canvas.
                bitmap = scaleBitmap(bitmap, options.inputRect.width() / ((float) bitmap.getWidth()), options.inputRect.height() / ((float) bitmap.getHeight()), new Point(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize), new Point((int) options.inputRect.width(), (int) options.inputRect.height()));
            }
        }
        return bitmap;
    }

    /**
     * Recycles the input; only the cropped copy is returned.
     */
    private static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        Bitmap croppedBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        // The source rectangle maps 1:1 onto the output starting at the origin.
        new Canvas(croppedBitmap).drawBitmap(bitmap, rect, new Rect(0, 0, rect.width(), rect.height()), paint);
        bitmap.recycle();
        return croppedBitmap;
    }

    /**
     * The output is always maxSize. The source is centred on the origin, scaled by sx and sy, then
     * centred at half of minSize, and anything beyond maxSize is clipped.
     */
    private static Bitmap scaleBitmap(Bitmap src, float sx, float sy, Point maxSize, Point minSize) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        Bitmap scaledBitmap = Bitmap.createBitmap(maxSize.x, maxSize.y, Bitmap.Config.ARGB_8888);
        Canvas entireCanvas = new Canvas(scaledBitmap);

        Matrix matrix = new Matrix();
        matrix.postTranslate(-src.getWidth() / 2f, -src.getHeight() / 2f);
        matrix.postScale(sx, sy);
        matrix.postTranslate(minSize.x / 2f, minSize.y / 2f);
        entireCanvas.drawBitmap(src, matrix, paint);
        // The caller's bitmap is recycled, so callers must use only the returned one.
        src.recycle();
        return scaledBitmap;
    }

    @Override
    protected final Bitmap loadDefaultBitmap() {
        // item1 is used unless useItem3 selects item3.
        return loadBitmapFile(true);
    }

    /**
     * Opens item3, item1 or item2 next to renderParams.path and decodes it. The stream is closed
     * on every path. Any Exception or Error leaves the result null.
     */
    private Bitmap loadBitmapFile(boolean item1) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String itemFileName;
            if (useItem3()) {
                itemFileName = "item3.cmi";
            } else if (item1) {
                itemFileName = "item1.cmi";
            } else {
                itemFileName = "item2.cmi";
            }
            inputStream = new FileInputStream(new File(renderParams.path).getParent() + "/" + itemFileName);
            bitmap = CryptoAES128.getDecodedBitmap(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {

                }
            }
        } catch (Error error) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {

                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {

                }
            }
            throw th;
        }
        return bitmap;
    }

    @Override
    public final void applyOrientation(int orientation, boolean frontCamera) {
        // frontCamera doubles as forceLoad. A front camera reloads on every call, while a back
        // camera reloads only when the orientation changes and otherwise passes null to setBitmap.
        setBitmap(loadOrientedBitmap(orientation, frontCamera), frontCamera);
    }

    @Override
    public final void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // NORMAL is used when the pixels are already oriented (loadOrientedBitmap rotated them),
        // when liveRotate is set, or when options carry no camera config.
        if ((options != null && !options.hasCameraConfig())
                || !useSimpleShader
                || renderParams.liveRotate) {
            super.setRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
        } else {
            // Follow the orientation of the camera configuration in use
            int cameraOrientation = ZalremexCamera.cameraState.orientation;
            // An options camera config overrides the global orientation. Values other than 90, 180
            // and 270 fall back to NORMAL.
            if (options != null && options.hasCameraConfig()) {
                cameraOrientation = options.cameraConfig.orientation;
            }
            switch (cameraOrientation) {
                case 90:
                    super.setRotation(Rotation.ROTATION_90, flipHorizontal, flipVertical);
                    break;
                case 270:
                    super.setRotation(Rotation.ROTATION_270, flipHorizontal, flipVertical);
                    break;
                case 180:
                    super.setRotation(Rotation.ROTATION_180, flipHorizontal, flipVertical);
                    break;
                case 0:
                default:
                    super.setRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
                    break;
            }
        }
    }
}
