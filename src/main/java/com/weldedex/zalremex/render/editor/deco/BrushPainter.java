/*
 * Turns touch gestures into painted strokes on two off-screen bitmaps and keeps an undo/redo
 * history of them. Touch events are mapped to image coordinates and build either a smoothed path
 * or a list of stamp points. The touch handlers only set dirty flags, and renderPending does the
 * drawing: it redraws the live stroke into buffer 0 (or erases straight out of buffer 1), merges
 * buffer 0 into buffer 1 when a stroke ends, and applies a queued undo or redo by replaying the
 * history. Each finished stroke is stored as a StrokeRecord, and rebuildHistory clears both
 * buffers and redraws the first historyIndex records. The static paints, matrix, texture cache and
 * stamp counter are shared by every instance and are reassigned by each constructor.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.common.DecoCanvasDrawer;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.TextureCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;

/**
 * Callers route touches through dispatchTouchEvent and call renderPending to draw; nothing reaches
 * the buffers until renderPending or a history replay runs.
 */
public final class BrushPainter {

    // ............. 트랜스폼과 캔버스 점 대응을 이루기 위한 핸들러
    private ImageEditView transform;

    // ............. 스트로크 기록을 위한 값, 순환표 시작 등
    private int stampStart;

    // ............. 터치 후 기록할 획이 그려졌는지 여부
    private boolean strokePending = false;

    /**
     * A single Canvas is reused for every buffer, and each drawing step first points it at a
     * buffer with setBitmap, so its target is whatever was set last.
     */
    private Canvas canvas;
    /**
     * Holds the current eraser or non-stamp stroke in image coordinates. It is reset on each touch
     * down and copied into a StrokeRecord when the stroke ends.
     */
    private Path path;
    /**
     * Last accepted touch point. It only moves when a move passes the 4-unit threshold, so small
     * jitters add up until they count.
     */
    private float touchX, touchY;
    /**
     * Colours are ARGB. The constructor and setPrimaryColor always set the alpha byte to 0xFF, and
     * the Glassy outline arithmetic in drawStroke relies on that.
     */
    private int primaryColor;
    private int secondaryColor;
    private float brushSize;
    /**
     * Parsed from the info file's "type" entry. It changes only when a non-stamp brush is set, and
     * it is null until then.
     */
    private BrushEffect effect;

    /**
     * When true, touches build an erasing path whatever the brush category, and that path is drawn
     * with DST_OUT on the merged buffer.
     */
    boolean eraser;

    /**
     * Recorded strokes. Entries below historyIndex are applied; later entries can be restored by
     * redo until a new stroke truncates them.
     */
    public ArrayList<StrokeRecord> history;

    /**
     * Shared image buffers: index 0 holds the stroke in progress and index 1 the merged result.
     * getBufferBitmap can return null, and each drawing step checks for that before it draws.
     */
    private ImageCache buffers;

    /**
     * Assigns the static paints, matrix, xfermodes and texture cache, so a later instance replaces
     * the objects that earlier instances draw with. The size starts at 20 and the colour at opaque
     * white; brush stays null, so touches are ignored until setBrush is called.
     */
    public BrushPainter(Context context, ImageEditView transform, RenderView glView) {
        buffers = ImageCache.getInstance(glView);
        bitmapCache = new TextureCache(context);
        canvasDrawer = new DecoCanvasDrawer(context);
        stampBitmaps = new ArrayList<TextureCache.CachedBitmap>();
        stampPoints = new ArrayList<PointF>();
        undoRequested = false;
        redoRequested = false;
        this.transform = transform;
        // This runs before mPaint is configured, so the stroke width set below reads 20.
        setBrushSize(20);

        canvas = new Canvas();
        path = new Path();
        primaryColor = 0xFFFFFFFF;
        eraser = false;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFFFFFF);
        stampPaint = new Paint(Paint.DITHER_FLAG);
        stampPaint.setAntiAlias(true);
        stampPaint.setFilterBitmap(true);
        mMatrix = new Matrix();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(brushSize);
        mPaint.setXfermode(null);

        history = new ArrayList<StrokeRecord>();

        stampStart = 0;
        stampIndex = 0;

        historyIndex = 0;
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * Clamps sizes below 5 up to 5 and divides by 30 to give the stamp scale: size 20 gives 0.667,
     * and size 3 gives 5/30 = 0.167.
     */
    private static final float normalizeSize(float size) {
        return (size < 5 ? 5 : size) / 30.0f;
    }
    /**
     * The gap between stamp centres is four times the clamped size: size 20 gives 0.667 × 120 = 80
     * image units.
     */
    private static final float stampSpacing(float size) {
        return 1 * normalizeSize(size) * 120.0f;
    }

    /**
     * Zero or negative sizes are ignored. A new size applies to the live stroke at its next
     * redraw, while finished strokes keep the size stored in their record.
     */
    public final void setBrushSize(float size) {
        if (size > 0) {
            brushSize = size;
        }
    }

    /**
     * Reloads brush data only when the key differs from the current brush; a null brush or the
     * same key changes nothing, including the stamp cycle position. Stamp brushes load their
     * images through the texture cache, and other brushes read colours and effect from the first
     * item of the info XML.
     */
    public final void setBrush(Context context, BrushManager.ItemEntry newBrush) {
        if (newBrush == null || (brush != null && brush.getKey() == newBrush.getKey())) {
            return;
        }
        brush = newBrush;
        // A new brush restarts the stamp image cycle at its first image.
        stampIndex = 0;

        if (brush.getCategory() == BrushManager.Category2.BrushStamp) {
            final ArrayList<String> filelist = brush.getImageFileList();
            stampBitmaps.clear();
            for (String file : filelist) {
                stampBitmaps.add(bitmapCache.loadFromItem(brush, file));
            }
        } else {
            XmlNode root = null;
            InputStream i = brush.getInfoFileInputStream(context, false);
            // A missing stream or a parse failure leaves root null, so the colours and effect keep
            // their previous values.
            if (i != null) {
                try {
                    String[] tags = {"item"};
                    root = new XmlParser(tags).parse(i);
                } catch (Exception ignore) {
                } finally {
                    try {
                        i.close();
                    } catch (IOException ignore) {
                    }
                }
            }

            if (root != null && root.size() > 0) {
                AbstractList<XmlNode> item = root.children;
                if (item != null && item.size() > 0) {
                    String color = item.get(0).get("color");
                    // Reads "#RRGGBB" by fixed positions. A component that fails to parse stays
                    // 255, so "#FF00ZZ" gives red 255, green 0 and blue 255.
                    if (color != null && color.startsWith("#")) {
                        int red = 255, green = 255, blue = 255;
                        try {
                            red = Integer.valueOf(color.substring(1, 3), 16);
                            green = Integer.valueOf(color.substring(3, 5), 16);
                            blue = Integer.valueOf(color.substring(5, 7), 16);
                        } catch (NumberFormatException ignored) {
                        }
                        setPrimaryColor(red, green, blue);
                    }

                    // Without a "color2" entry the secondary colour falls back to opaque black;
                    // OuterGlow and SolidDashed use that colour.
                    color = item.get(0).get("color2");
                    if (color != null && color.startsWith("#")) {
                        int red = 255, green = 255, blue = 255;
                        try {
                            red = Integer.valueOf(color.substring(1, 3), 16);
                            green = Integer.valueOf(color.substring(3, 5), 16);
                            blue = Integer.valueOf(color.substring(5, 7), 16);
                        } catch (NumberFormatException ignored) {
                        }
                        setSecondaryColor(red, green, blue);
                    } else setSecondaryColor(0, 0, 0);

                    color = item.get(0).get("type");
                    // An unknown or missing type gives BrushEffect.Default.
                    effect = BrushEffect.fromLabel(color);
                }
            }
        }
    }

    private void setPrimaryColor(int r, int g, int b) {
        // Packs the components as opaque ARGB. Each value must be in 0..255, because a larger one
        // would spill into the next byte; two hex digits always stay in range.
        primaryColor = 0xFF000000 | r << 16 | g << 8 | b;
    }

    private void setSecondaryColor(int r, int g, int b) {
        secondaryColor = 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Clears all three pending-work flags, including the full-refresh one.
     */
    private void resetDirtyFlags() {
        dirtyFlags[0] = false;
        dirtyFlags[1] = false;
        dirtyFlags[2] = false;
    }

    /**
     * Replays history into both buffers, marks them dirty and then drops every pending flag. Any
     * live-stroke redraw or merge that renderPending had not yet done is discarded, but strokes
     * already recorded survive through the replay.
     */
    public final synchronized void clearBuffers() {
        rebuildHistory();
        buffers.markDirty(0);
        buffers.markDirty(1);
        resetDirtyFlags();
    }

    /**
     * Runs a queued undo or redo first, then three dirty steps in order: redraw the live stroke,
     * merge it into buffer 1, and refresh after a replay. Flag 0 is handled before flag 1, so
     * after endStroke sets both, the final point is drawn into buffer 0 before the merge. A flag
     * is cleared only when its buffers exist; otherwise the work waits for a later call.
     */
    public final synchronized void renderPending() {
        if (undoRequested) {
            // An undo at index 0, or a redo at the end of history, only clears the request.
            if (historyIndex > 0) {
                historyIndex--;
                rebuildHistory();
            }
            undoRequested = false;
        }
        if (redoRequested) {
            if (historyIndex < history.size()) {
                historyIndex++;
                rebuildHistory();
            }
            redoRequested = false;
        }

        if (dirtyFlags[0]) {
            // Erasing works directly on the merged buffer so the result shows live. The whole path
            // is redrawn each time, which is harmless because DST_OUT with opaque white leaves
            // already-erased pixels at zero.
            if (eraser && buffers.getBufferBitmap(1) != null) {
                dirtyFlags[0] = false;
                canvas.setBitmap(buffers.getBufferBitmap(1));

                // 이럴땐 '지우기'다.
                drawStroke(canvas, path, null, null, brushSize, 0, 0);

                buffers.markDirty(1); // 지워 내려간 이미지결과
            } else if (buffers.getBufferBitmap(0) != null) {
                dirtyFlags[0] = false;
                canvas.setBitmap(buffers.getBufferBitmap(0));
                // Buffer 0 is wiped and the entire stroke redrawn from its start on each call, so
                // repeated calls never stack extra paint. Stamp strokes replay from stampStart, so
                // they pick the same images every time.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                mPaint.setAlpha(255);

                if (eraser) {
                    drawStroke(canvas, path, null, null, brushSize, 0, 0); // Xfermode.DST_OUT.
                } else {
                    if (brush.getCategory() == BrushManager.Category2.BrushStamp) {
                        drawStampPath(canvas, brush, stampPoints, brushSize, stampStart);
                    } else {
                        drawStroke(canvas, path, brush.getCategory(), effect, brushSize, primaryColor, secondaryColor);
                    }
                }
                buffers.markDirty(0); // 눈으로 볼 수 있는 브러시 stroke 결과
            }
        }

        if (dirtyFlags[1]) {
            // Copies the imageRect region of buffer 0 onto buffer 1 with normal blending, then
            // empties buffer 0 for the next stroke.
            if (buffers.getBufferBitmap(0) != null && buffers.getBufferBitmap(1) != null) {
                dirtyFlags[1] = false;
                // .........  현재 획을 기존에 그려져있던 Buffer에 합친다.
                canvas.setBitmap(buffers.getBufferBitmap(1));
                canvas.drawBitmap(buffers.getBufferBitmap(0), transform.imageRect, transform.imageRect, null);
                canvas.setBitmap(buffers.getBufferBitmap(0));
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                buffers.markDirty(0);
                buffers.markDirty(1);
            }
        }

        // Set by rebuildHistory. Both buffers are already redrawn, so only the dirty marks remain.
        if (dirtyFlags[2]) {
            if (buffers.getBufferBitmap(0) != null && buffers.getBufferBitmap(1) != null) {
                dirtyFlags[2] = false;
                buffers.markDirty(0);
                buffers.markDirty(1);
            }
        }
    }

    /**
     * Starts a stroke at an image-space point. It records the current stamp cycle position so this
     * stroke's images continue from where the last stroke ended.
     */
    private synchronized void beginStroke(float x, float y) {
        if (brush == null) { return; }
        touchX = x;
        touchY = y;
        strokePending = false;
        stampStart = stampIndex;
        if (!eraser && brush.getCategory() == BrushManager.Category2.BrushStamp) {
            stampPoints.clear();
            stampPoints.add(new PointF(touchX, touchY));
        } else {
            path.reset();
            path.moveTo(x, y);
        }
        // A stamp brush marks the stroke pending at once, so a tap without movement still stamps
        // once and is recorded in history.
        if (brush != null && brush.getCategory() == BrushManager.Category2.BrushStamp) { // move없이 도장만.
            dirtyFlags[0] = true;
            strokePending = true;
        }
    }

    /**
     * Ignores moves under 4 image units on both axes. touchX and touchY stay put, so small steps
     * add up: three moves of 1.5 along x trigger on the third, at 4.5.
     */
    private void continueStroke(float x, float y) {
        if (brush == null) { return; }
        final float dx = Math.abs(x - touchX);
        final float dy = Math.abs(y - touchY);
        if (dx >= 4 || dy >= 4) {
            strokePending = true;
            if (!eraser && brush.getCategory() == BrushManager.Category2.BrushStamp) { // 찍어야 할 도장이다.
                synchronized (this) {
                    // Adds the previous accepted point, not the new one. The first move re-adds
                    // the down point, a zero-length segment that the spacing loop skips, and
                    // endStroke adds the last point.
                    stampPoints.add(new PointF(touchX, touchY));
                    dirtyFlags[0] = true;
                }
            } else synchronized (this) { // ... 부드럽게 움직임을 살리기다.
                // Each quadratic segment uses the previous point as its control and the midpoint
                // as its end, which rounds corners. From (0,0), a move to (10,0) ends the curve at
                // (5,0), and endStroke's lineTo closes the gap.
                path.quadTo(touchX, touchY, (touchX + x) / 2, (touchY + y) / 2);
                dirtyFlags[0] = true;
            }
            touchX = x;
            touchY = y;
        }
    }

    /**
     * Finishes the stroke only if something was drawn, then discards any redo entries beyond
     * historyIndex before appending. With 5 records at index 3, two are removed and the new record
     * becomes the fourth, at index 4.
     */
    private synchronized void endStroke() {
        if (brush == null) { return; }
        if (strokePending) {
            if (eraser || brush.getCategory() != BrushManager.Category2.BrushStamp) {
                path.lineTo(touchX, touchY);
            } else {
                stampPoints.add(new PointF(touchX, touchY));
            }
            while (history.size() > historyIndex) {
                history.remove(historyIndex);
            }
            // StrokeRecord copies the path and the point list, so reusing path and stampPoints on
            // the next touch does not alter this entry.
            history.add(new StrokeRecord(brush, eraser, brushSize, effect, primaryColor, secondaryColor, path, stampPoints, stampStart));
            historyIndex++;
            if (listener != null) {
                listener.onHistoryChanged(historyIndex, history.size());
            }
            dirtyFlags[0] = true; // dirty 0 현재 획
            dirtyFlags[1] = true; // dirty 1 획 합치기
        }
        strokePending = false;
    }

    /**
     * Converts the touch to image coordinates before dispatching it. getAction is not masked, so
     * multi-touch pointer actions fall to default and are ignored. The event is always reported as
     * consumed.
     */
    public final boolean dispatchTouchEvent(MotionEvent event) {
        float x = transform.viewToImageX(event.getX());
        float y = transform.viewToImageY(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A snapshot of one finished stroke, holding enough for rebuildHistory to redraw it. Erase
     * records have a null brush and a path; stamp records keep their points and stampStart but no
     * path; other records keep a path, colours and effect.
     */
    public static final class StrokeRecord {
        public BrushManager.ItemEntry brush;
        public float brushSize;
        public BrushEffect effect;

        public int color;
        public int secondaryColor;

        public Path path;
        public ArrayList<PointF> stampPoints;
        public int stampStart;
        public boolean erased;

        StrokeRecord(BrushManager.ItemEntry brush, boolean erase, float brushSize, BrushEffect effect, int color, int secondaryColor,
                     Path path, ArrayList<PointF> points, int stampStart) {
            if (erase) {
                erased = true;
                this.brush = null;
                this.brushSize = brushSize;
                this.effect = BrushEffect.Default;
                this.color = 0xFFFFFFFF;
                this.secondaryColor = 0;
                this.path = new Path(path);
            } else if (brush.getCategory() == BrushManager.Category2.BrushStamp) {
                erased = false;
                this.brush = brush;
                this.brushSize = brushSize;
                this.effect = effect;
                this.color = 0xFFFFFFFF;
                this.secondaryColor = 0;
                stampPoints = new ArrayList<PointF>(points);
                this.stampStart = stampStart;
            } else {
                erased = false;
                this.brush = brush;
                this.brushSize = brushSize;
                this.effect = effect;
                this.color = color;
                this.secondaryColor = secondaryColor;
                this.path = new Path(path);
            }
        }
    }

    /**
     * Stroke styles named by the info file's "type" label. Only OuterGlow, SolidDashed and Glassy
     * change how drawStroke renders.
     */
    @SuppressWarnings("unused")
    public static enum BrushEffect {
        Solid("solid"),
        OuterGlow("outerglow"),
        Border("border"),
        Glassy("glassy"),
        Dashed("dashed"),
        SolidDashed("soliddashed"),
        Default("");
        private String label;

        private BrushEffect(String label) {
            this.label = label;
        }

        /**
         * Matches the label exactly, case included; null, empty or unknown labels return Default.
         */
        public static BrushEffect fromLabel(String label) {
            if (label != null && label.length() > 0) {
                for (BrushEffect e : BrushEffect.values()) {
                    if (e.label.equals(label)) {
                        return e;
                    }
                }
            }
            return Default;
        }
    }

    /**
     * Static position of the next image in the stamp cycle. It is written after each drawStampPath
     * call, history replays included, and beginStroke reads it.
     */
    private static int stampIndex;

    /**
     * Draws stamps along the points at fixed spacing, cycling through the brush's images from
     * start. Nothing is drawn if the brush has no images or points is empty.
     */
    public static final void drawStampPath(Canvas canvas, BrushManager.ItemEntry brush,
                                           ArrayList<PointF> points, float brushSize, int start) {
        final ArrayList<String> filelist = brush.getImageFileList();
        final int bitmapCount = filelist.size();

        if (bitmapCount > 0) {
            final int count = points.size();

            if (count > 0) {
                PointF last = points.get(0);

                final float scale = normalizeSize(brushSize);
                final float spacing = stampSpacing(brushSize);

                float x = last.x, y = last.y, dx, dy, distance, t;
                int index = 0;
                // 도장 이미지들 중 최대 크기를 구한다.
                int width = 0, height = 0;
                // The largest image size is measured only when lastBrushData differs from this
                // brush. When it matches, width and height stay 0 and drawStamp uses the plain
                // scale.
                if (lastBrushData == null || !lastBrushData.equals(brush)) {
                    height = 0;
                    width = 0;
                    for (int i=0; i<bitmapCount; ++i) {
                        final TextureCache.CachedBitmap cached = bitmapCache.loadFromItem(brush, filelist.get(i));
                        if (cached != null && cached.bitmap != null) {
                            final Bitmap bitmap = cached.bitmap;

                            if (width < bitmap.getWidth()) {
                                width = bitmap.getWidth();
                            }
                            if (height < bitmap.getHeight()) {
                                height = bitmap.getHeight();
                            }
                        }
                    }
                }
                // The first point always gets a stamp.
                drawStamp(canvas, brush, x, y, scale, filelist, (index+start) % bitmapCount, width, height);
                index++;
                // Each segment is measured from the last stamp, not the previous point, so
                // leftover distance carries over. With spacing 80 from (0,0), a point at (200,0)
                // adds stamps at 80 and 160, and the next point is measured from 160.
                for(int i = 1; i < count; ++i) {
                    final PointF p = points.get(i);
                    dx = p.x - x;
                    dy = p.y - y;
                    distance = (float)Math.sqrt(dx * dx + dy * dy);
                    dx = p.x;
                    dy = p.y;
                    while(distance >= spacing) {
                        // Moving the fraction spacing/distance toward p advances exactly spacing
                        // along the line, so the remaining distance afterwards is distance −
                        // spacing.
                        t = spacing / distance;

                        // 다음 점 방향으로 spacing 만큼 이동한다.
                        x += (dx - x) * t;
                        y += t * (dy - y);
                        drawStamp(canvas, brush, x, y, scale, filelist, (index + start) % bitmapCount, width, height);
                        index++;

                        distance -= spacing;
                    }
                }
                // Stored so the next stroke continues the image cycle. Five stamps from start 2
                // with 3 images use images 2, 0, 1, 2, 0 and leave 7.
                stampIndex = (index + start);
            }
        }
    }

    /**
     * Draws a path with the shared static paint, then restores the xfermode, path effect and
     * shadow so the next draw starts plain. A null category means erase, and the stamp category
     * draws nothing here.
     */
    public static final void drawStroke(Canvas canvas, Path path, BrushManager.Category2 category, BrushEffect effect, float brushSize, int primaryColor, int secondaryColor) {
        if (category == null) {
            // DST_OUT uses only the source alpha, so opaque white fully removes the destination
            // along the path.
            mPaint.setColor(0xFFFFFFFF); // <-- Xfermode.DST_OUT
            mPaint.setXfermode(dstOutXfermode);
            mPaint.setStrokeWidth(brushSize);
            canvas.drawPath(path, mPaint);
            mPaint.setXfermode(null);
        } else {
            if (category == BrushManager.Category2.BrushSolid) { // 실선
                if (effect != null && effect == BrushEffect.OuterGlow) {
                    // The glow radius is 1.3 times the brush size, for example 26 at size 20,
                    // drawn in the secondary colour.
                    mPaint.setShadowLayer(brushSize * 1.3f, 0, 0, secondaryColor);
                }
                mPaint.setColor(primaryColor);
                mPaint.setStrokeWidth(brushSize);
                canvas.drawPath(path, mPaint);
                mPaint.clearShadowLayer();
            } else if (category == BrushManager.Category2.BrushDash) { // 점선
                float size = brushSize;
                // SolidDashed first draws a full-width secondary line, then primary dashes at
                // size/2.5. At size 20 that is a 20-wide line under 8-wide dashes, 8 on and 16
                // off.
                if (effect != null && effect == BrushEffect.SolidDashed) {
                    mPaint.setColor(secondaryColor);
                    mPaint.setStrokeWidth(size);
                    canvas.drawPath(path, mPaint);
                    size = size / 2.5f;
                }
                // Dashes are size long with gaps twice that, so plain dashes at size 20 run 20 on
                // and 40 off.
                mPaint.setPathEffect(new DashPathEffect(new float[] {size, size * 1 * 2}, 0));
                mPaint.setStrokeWidth(size);
                mPaint.setColor(primaryColor);
                canvas.drawPath(path, mPaint);
                mPaint.setPathEffect(null);
            }
            // The outline draws a primary stroke 1.3 times as wide, then cuts out the inner band
            // of brushSize width. That leaves a rim of 0.15 times the size on each side, 3 units
            // at size 20.
            if (category == BrushManager.Category2.BrushOutline) { // 외곽선
                mPaint.setColor(primaryColor);
                mPaint.setStrokeWidth(brushSize * 1.3f);
                canvas.drawPath(path, mPaint);
                if (effect != null && effect == BrushEffect.Glassy) {
                    // With alpha byte 0xFF, masking with 0x4CFFFFFF keeps alpha 0x4C, so the
                    // result has alpha 0xB3. DST_OUT then removes about 70% of the rim colour
                    // inside, leaving a translucent fill.
                    mPaint.setColor(0xFFFFFFFF - (primaryColor & 0x4CFFFFFF));
                    mPaint.setXfermode(dstOutXfermode);
                } else {
                    mPaint.setColor(0);
                    // Otherwise CLEAR empties the inner band completely, leaving only the rim.
                    mPaint.setXfermode(clearXfermode);
                }
                mPaint.setStrokeWidth(brushSize);
                canvas.drawPath(path, mPaint);
                mPaint.setXfermode(null);
            }
        }
    }

    /**
     * Draws one stamp image centred on (x, y): translate by half its size, scale, then move to the
     * point. A missing bitmap draws nothing.
     */
    private static void drawStamp(Canvas canvas, BrushManager.ItemEntry brush, float x, float y, float scale,
                                  ArrayList<String> filelist, int imageIndex, int width, int height) {
        final TextureCache.CachedBitmap cached = bitmapCache.loadFromItem(brush, filelist.get(imageIndex));

        if (cached != null && cached.bitmap != null) {
            final Bitmap bitmap = cached.bitmap;
            final float scaledWidth = bitmap.getWidth();
            final float scaledHeight = bitmap.getHeight();

            mMatrix.reset();
            mMatrix.postTranslate(-scaledWidth * 0.5f, -scaledHeight * 0.5f);

            final float w, h;
            // When the largest stamp image is over 120 on a side, both axes are scaled so the
            // longer side spans 120 × scale. With width 240 and scale 0.667, w is 0.333. Width
            // and height use the same factor.
            if (width <= 120 && height <= 120) {
                w = scale;
                h = scale;
            } else {
                w = scale / (Math.max(width, height) /120.f);
                h = w;
            }
            mMatrix.postScale(w, h);

            mMatrix.postTranslate(x, y);

            canvas.drawBitmap(bitmap, mMatrix, stampPaint);
        }
    }

    /**
     * Clears both buffers and redraws the first historyIndex records onto buffer 1. Buffer 0
     * serves as scratch for each non-erase stroke, so its blending happens in isolation before the
     * merge. If either bitmap is missing nothing happens and the listener is not told.
     */
    private void rebuildHistory() {
        if (buffers.getBufferBitmap(0) != null && buffers.getBufferBitmap(1) != null) {
            canvas.setBitmap(buffers.getBufferBitmap(0));
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.setBitmap(buffers.getBufferBitmap(1));
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            for (int i = 0; i < historyIndex; ++i) {
                if (i >= history.size()) { break; }
                final StrokeRecord stroke = history.get(i);
                // Checked first because erase records have a null brush.
                if (stroke.erased) { // ........ 지우기를 합니다.
                    canvas.setBitmap(buffers.getBufferBitmap(1));
                    drawStroke(canvas, stroke.path, null, null, stroke.brushSize, 0, 0);
                } else if (stroke.brush.getCategory() == BrushManager.Category2.BrushStamp) { // ........ 스탬프브러시로 긋습니다.
                    canvas.setBitmap(buffers.getBufferBitmap(0));
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    drawStampPath(canvas, stroke.brush, stroke.stampPoints, stroke.brushSize, stroke.stampStart);
                    canvas.setBitmap(buffers.getBufferBitmap(1));
                    // The source and destination rects are the same, so the imageRect region is
                    // copied one to one.
                    canvas.drawBitmap(buffers.getBufferBitmap(0), transform.imageRect, transform.imageRect, null);
                } else { // ........ ........ 일정하게 브러시로 긋습니다.
                    canvas.setBitmap(buffers.getBufferBitmap(0));
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    drawStroke(canvas, stroke.path, stroke.brush.getCategory(), stroke.effect, stroke.brushSize, stroke.color, stroke.secondaryColor);
                    canvas.setBitmap(buffers.getBufferBitmap(1));
                    canvas.drawBitmap(buffers.getBufferBitmap(0), transform.imageRect, transform.imageRect, null);
                }
                canvas.setBitmap(buffers.getBufferBitmap(0));
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            if (listener != null) {
                listener.onHistoryChanged(historyIndex, history.size());
            }
            // Tells the next renderPending call to mark both buffers dirty.
            dirtyFlags[2] = true;
        }
    }

    /**
     * Only queues the request, which renderPending performs. A new request is ignored while an
     * undo or redo is still pending, so at most one runs per render.
     */
    public final void requestUndo() {
        if (!undoRequested && !redoRequested) {
            undoRequested = true;
        }
    }

    public final void requestRedo() {
        if (!undoRequested && !redoRequested) {
            redoRequested = true;
        }
    }

    /**
     * Called with historyIndex and the history size after each recorded stroke and each replay
     * that ran.
     */
    public static interface HistoryListener {
        public abstract void onHistoryChanged(int currentIndex, int historySize);
    }

    HistoryListener listener = null;

    /**
     * Reports each distinct brush key used by applied, non-erase strokes once through ClickLogger.
     * Undone strokes beyond historyIndex are not counted.
     */
    public final void reportUsedItems() {
        if (history != null) {
            final ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < historyIndex; ++i) {
                if (i >= history.size()) { break; }
                final StrokeRecord r = history.get(i);
                if (!r.erased) {
                    if (r.brush != null) {
                        final int key = r.brush.getKey();
                        if (!list.contains(key)) {
                            list.add(key);
                        }
                    }
                }
            }
            if (list.size() > 0) {
                for (final Integer num : list) {
                    ClickLogger.logClick("aos_deco_applyitem", num);
                }
            }
        }
    }

    /**
     * The current brush. It is null until setBrush runs, and the touch handlers do nothing while
     * it is null.
     */
    BrushManager.ItemEntry brush = null;
    /**
     * The count of applied history entries. endStroke and renderPending keep it within
     * 0..history.size().
     */
    public int historyIndex = 0;
    /**
     * drawStampPath compares this with the brush to decide whether to skip measuring its images.
     */
    public static BrushManager.ItemEntry lastBrushData;
    /**
     * Static and replaced by each constructor; drawStampPath and drawStamp load their images
     * through it.
     */
    public static  TextureCache bitmapCache;
    private DecoCanvasDrawer canvasDrawer;
    /**
     * Set by the touch handlers and rebuildHistory, and cleared by renderPending once the buffers
     * exist.
     */
    private boolean[] dirtyFlags = { false, false, false }; // { 현재 획, 획 합치기, 전체 갱신 }
    private ArrayList<TextureCache.CachedBitmap> stampBitmaps;
    private ArrayList<PointF> stampPoints;
    private static Paint stampPaint;
    private static Paint mPaint;
    private static PorterDuffXfermode clearXfermode;
    private static PorterDuffXfermode dstOutXfermode;
    private static Matrix mMatrix;
    /**
     * Pending requests from requestUndo and requestRedo, consumed at the start of renderPending.
     */
    private boolean undoRequested;
    private boolean redoRequested;

}
