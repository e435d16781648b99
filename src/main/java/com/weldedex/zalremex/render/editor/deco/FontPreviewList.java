/*
 * A vertically scrolling list of font preview rows drawn with OpenGL. setFontSpecs builds one
 * FontPreviewItem per font, and the next draw swaps them in as children. Each row, when first
 * visible, calls loadPreview, which queues a PreviewRenderTask on a three-thread pool; the task
 * paints the sample text and font name into a bitmap and passes it back through setContent.
 * Touches drive a SmallBounceScroller through a GestureDetector, and a tap on a row reaches
 * propagateEvent, which makes that row's font current. initialize must run, with a parent set,
 * before draw or touches.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SmallBounceScroller;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

public final class FontPreviewList extends SceneNode {
    protected GestureDetector gestureDetector;
    private float scrollOffset = 0.0F;
    SmallBounceScroller scroller;
    private ArrayList<FontEntry> fontSpecs;
    private FontPreviewItem[] items;
    private ExecutorService mExecutorService;
    private DecoListener selection;
    /**
     * Guards the one-time creation of the gesture detector and scroller.
     */
    private boolean initialized = false;
    /**
     * Set by setFontSpecs and consumed by the next draw, so the children are replaced on the
     * drawing thread.
     */
    private boolean pendingLoad = false;
    String sampleText;

    public FontPreviewList(Context context, DecoListener decoListener) {
        super(context, 0);
        selection = decoListener;
    }

    public final void initialize() {
        if (!initialized) {
            initialized = true;
            gestureDetector = new GestureDetector(mContext, new GestureListener(), getMainHandler());
            scroller = new SmallBounceScroller();
        }
        // Layout and the scroller viewport are refreshed from the parent's current size on every
        // call, not just the first.
        setLayout(0.0F, 0.0F, parent.getWidth(), parent.getHeight(), 0.0F, 0.0F);
        scroller.setViewportSize(getHeight());
        scroller.clampPosition();
        // Recreated here because release shuts the pool down and clears this field.
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(3);
        }
        sampleText = String.format("Zalremex 123 %s", mContext.getString(R.string.deco_text_hello));
    }

    @Override
    public final boolean propagateEvent(SceneNode child, int x, int y, int eventType) {
        // Any event from a row selects its font; eventType and coordinates are ignored, and false
        // is always returned.
        if (child instanceof FontPreviewItem) {
            FontEntry fontEntry = ((FontPreviewItem) child).fontSpec;
            if (fontEntry != null) {
                selection.setItem(fontEntry, true);
            }
        }
        return false;
    }

    public final void setFontSpecs(ArrayList<FontEntry> specs) {
        fontSpecs = specs;
        // A null or empty list keeps the current rows and schedules nothing.
        if (fontSpecs != null && fontSpecs.size() > 0) {
            synchronized (this) {
                items = new FontPreviewItem[fontSpecs.size()];
                for (int i = 0; i < fontSpecs.size(); ++i) {
                    // Rows stack at 66-unit steps, matching each row's height, so three fonts sit
                    // at 0, 66 and 132.
                    items[i] = new FontPreviewItem(mContext, i, i * 66, RenderView.previewWidth, selection);
                    items[i].fontSpec = fontSpecs.get(i);
                }
            }
            pendingLoad = true;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        // Rows built by setFontSpecs are handed over under the same lock. The scroller is reset
        // and sized to all rows (198 for three), and items is cleared so they are added only once.
        if (pendingLoad) {
            pendingLoad = false;
            synchronized (this) {
                if (items != null) {
                    removeAllChildren();
                    for (int i = 0; i < items.length; ++i) {
                        addChild(items[i]);
                    }
                    scroller.reset();
                    scroller.setContentSize(items.length * 66);
                    scrollOffset = 0.0F;
                    items = null;
                }
            }
        }

        // update advances any fling or bounce. The drawn offset then moves a third of the
        // remaining distance per frame: with the scroller at 90, it goes 30, 50, 63.3.
        scroller.update();
        float target = scroller.position;
        float previous = scrollOffset;
        // Ease the drawn offset toward the scroller position
        scrollOffset = (target - scrollOffset) / 3.0F + previous;

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // glScissor counts from the window's bottom-left corner, so drawing is kept to a band
        // clipHeight / screenScale pixels high, measured up from the bottom edge.
        float clipHeight = RenderView.previewHeight - getAbsoluteY();
        GLES20.glScissor(0, 0, (int) RenderView.screenWidth, (int) (clipHeight / RenderView.screenScale));

        for (int i = 0, count = getChildCount(); i < count; ++i) {
            SceneNode child = getChild(i);
            // Every child is shifted up by the eased offset before its visibility is checked.
            child.setOffsetY(-scrollOffset);
            if (child.isShowing()) {
                child.draw(gl);
            }
        }

        // Scissoring is switched off again so later drawing is not clipped.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * Assumes every child is a FontPreviewItem, as draw adds only those. shutdown still runs tasks
     * already queued, while loadPreview does nothing until initialize makes a new pool.
     */
    public final void release(GL10 gl) {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            ((FontPreviewItem) getChild(i)).release(gl);
        }
        removeAllChildren();
        if (items != null) {
            items = null;
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Called by a row from its drawSelf. A request made while there is no pool is dropped, and
     * that row will not ask again until it is released.
     */
    public final void loadPreview(FontPreviewItem item) {
        if (mExecutorService != null && item != null) {
            mExecutorService.submit(new PreviewRenderTask(mContext, item));
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // An up not consumed by the gesture detector starts the scroller's snap-back.
        if (!gestureDetector.onTouchEvent(event) && action == MotionEvent.ACTION_UP) {
            scroller.startSnapBack();
        }
        // Rows receive touches only while the scroller is idle, so a touch that stops a fling or
        // bounce does not also press a row.
        if (scroller.isIdle()) {
            super.dispatchTouchEvent(event);
        }
        // Up and cancel call cancel on every row, so no row keeps its pressed state after the
        // finger lifts.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0, count = getChildCount(); i < count; ++i) {
                getChild(i).cancel();
            }
        }
        return true;
    }

    /**
     * Runs on a pool thread and renders one row's preview into a 256 by 256 bitmap, then passes
     * the bitmap and the rectangles of its drawn regions to the row.
     */
    private final class PreviewRenderTask implements Runnable {
        private Context context;
        private FontPreviewItem preview;

        public PreviewRenderTask(Context context2, FontPreviewItem item) {
            context = context2;
            preview = item;
        }

        @Override
        public final void run() {
            FontEntry fontEntry = preview.fontSpec;
            if (fontEntry != null) {
                Typeface typeface = TypefaceLoader.loadTypeface(context, fontEntry);
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(22.0F);
                textPaint.setAntiAlias(true);
                textPaint.setSubpixelText(true);
                textPaint.setTypeface(typeface);

                Rect textBounds = new Rect();
                textPaint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);

                Bitmap bitmap = null;
                try {
                    // Falls back to the smaller ARGB_4444 config when memory is short. If that
                    // fails too, the row gets no content and keeps its spinner.
                    bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    try {
                        bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);
                    } catch (OutOfMemoryError e2) {
                        return;
                    }
                }

                // Sample text at the top, font name starting at y = 128
                Canvas canvas = new Canvas(bitmap);
                // textBounds.top is negative, so the ink's top lands at y 10; a top of -17 puts
                // the baseline at 27.
                canvas.drawText(sampleText, 0.0F, 10 - textBounds.top, textPaint);

                Rect extraBounds = null;
                if (fontEntry.name != null && fontEntry.name.length() > 0) {
                    extraBounds = new Rect();
                    String displayName = fontEntry.name;
                    // Drops everything from the last character with code 46 onward, unless that
                    // character is absent or at index 0.
                    int dotIndex = fontEntry.name.lastIndexOf(46);
                    if (dotIndex > 0) {
                        displayName = displayName.substring(0, dotIndex);
                    }
                    textPaint.setTextSize(12.0F);
                    textPaint.setAntiAlias(true);
                    textPaint.setTypeface(Typeface.DEFAULT);
                    textPaint.getTextBounds(displayName, 0, displayName.length(), extraBounds);
                    textPaint.setColor(-10000537);
                    canvas.drawText(displayName, 0.0F, 128 - extraBounds.top, textPaint);
                }

                FontPreviewItem targetPreview = preview;
                int textBaseline = 10 - textBounds.top;
                int textHeight = textBounds.height();
                // The rectangle starts 2 above the ink and is 2 wider than it; a top of -17 and
                // height of 22 give y 8 to 49.
                Rect mainRect = new Rect(0, 8, textBounds.width() + 2, textHeight + textBaseline);

                Rect extraRect = null;
                if (extraBounds != null) {
                    // The name's rectangle likewise starts 2 above its ink at y 128 and is 3
                    // wider.
                    extraRect = new Rect(0, 126, extraBounds.width() + 3, extraBounds.height() + 128 - extraBounds.top);
                }

                // setContent takes the row's lock, which drawSelf also holds while it builds
                // sprites from the bitmap.
                targetPreview.setContent(bitmap, mainRect, extraRect);
            }
        }
    }

    protected final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent start, MotionEvent end, float velX, float velY) {
            // Only the vertical velocity is used.
            scroller.fling(velY);
            return true;
        }

        @Override
        public final boolean onDown(MotionEvent down) {
            // A new touch stops any running fling; returning true lets the detector follow the
            // rest of the gesture.
            scroller.cancel();
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent start, MotionEvent end, float distX, float distY) {
            // Cancels every row's press before scrolling by the vertical distance, so a drag does
            // not end as a tap.
            for (int i = 0, count = getChildCount(); i < count; ++i) {
                getChild(i).cancel();
            }
            scroller.scrollBy(distY);
            return true;
        }
    }
}
