/*
 * Base for single-tap brush tools that edit buffer 0 of the shared ImageCache and keep an undoable
 * list of applied strokes. Touches and undo or redo requests only set pending fields. applyPending
 * later runs the queued undo, redo and new stroke in that order, marking the buffer dirty and
 * notifying the listener each time. Undo and commit rebuild the buffer by copying the primary
 * bitmap and replaying strokes up to an index, while redo reapplies a single stroke on top.
 * Subclasses supply the pixel operation in applyBrush and may change the minimum size through
 * getDefaultSize.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.util.ArrayList;

public abstract class HistoryBrushTool {
    protected ImageCache surface;
    protected ArrayList<Stroke> strokes;
    /**
     * Number of strokes currently applied. Strokes from this index onward are redo entries until a
     * new stroke discards them.
     */
    protected int historyIndex = 0;
    protected ImageEditView editorView;
    /**
     * Smallest square a stroke is grown to before drawing.
     */
    protected int minSize = 15;
    protected HistoryListener listener = null;
    protected boolean hasPendingStroke;
    protected boolean hasPendingUndo;
    protected boolean hasPendingRedo;
    protected int pendingX;
    protected int pendingY;
    protected int pendingSize;

    public static final class Stroke {
        public int x;
        public int y;
        public int size;

        Stroke(int x, int y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    protected abstract void applyBrush(Bitmap bitmap, int x, int y, int size);

    public interface HistoryListener {
        void onHistoryChanged(int index, int count);

        void onStrokeApplied(int x, int y, int size);
    }

    public final void setListener(HistoryListener l) {
        this.listener = l;
    }

    public HistoryBrushTool(ImageEditView editorView, RenderView view) {
        this.surface = ImageCache.getInstance(view);
        this.strokes = new ArrayList<>();
        this.editorView = editorView;
        this.hasPendingStroke = false;
        this.hasPendingUndo = false;
        this.hasPendingRedo = false;
        this.historyIndex = 0;
        // This is called from the base constructor, so an override runs before its subclass's
        // fields are set and should return a constant.
        this.minSize = getDefaultSize();
    }

    protected int getDefaultSize() {
        return 15;
    }

    /**
     * Rebuilds the buffer from the primary bitmap with every stroke below historyIndex. Nothing is
     * marked dirty if either bitmap is missing.
     */
    public final synchronized void commit() {
        if (replayTo(this.historyIndex)) {
            this.surface.markDirty(0);
        }
    }

    public final synchronized void applyPending() {
        if (this.hasPendingUndo) {
            // Undo replays every stroke before the current one onto a fresh copy, rather than
            // reversing the last brush.
            if (this.historyIndex > 0 && replayTo(this.historyIndex - 1)) {
                this.surface.markDirty(0);
                this.historyIndex--;
                if (this.listener != null) {
                    this.listener.onHistoryChanged(this.historyIndex, this.strokes.size());
                    // After the decrement this index points at the stroke just undone, and that
                    // stroke is what the listener receives.
                    Stroke s = this.strokes.get(this.historyIndex);
                    this.listener.onStrokeApplied(s.x, s.y, s.size);
                }
            }
            this.hasPendingUndo = false;
        }
        if (this.hasPendingRedo) {
            // Redo reuses the stroke at historyIndex; at the end of the list the request is simply
            // cleared.
            if (this.historyIndex < this.strokes.size()) {
                Stroke s2 = this.strokes.get(this.historyIndex);
                if (applyStroke(s2.x, s2.y, s2.size)) {
                    this.surface.markDirty(0);
                    this.historyIndex++;
                    if (this.listener != null) {
                        this.listener.onHistoryChanged(this.historyIndex, this.strokes.size());
                        this.listener.onStrokeApplied(s2.x, s2.y, s2.size);
                    }
                }
            }
            this.hasPendingRedo = false;
        }
        if (this.hasPendingStroke) {
            if (applyStroke(this.pendingX, this.pendingY, this.pendingSize)) {
                this.surface.markDirty(0);
                // A new stroke first cuts off the redo tail. Example: with 5 strokes and
                // historyIndex 3, two are removed, the new one is added and historyIndex becomes
                // 4.
                while (this.strokes.size() > this.historyIndex) {
                    this.strokes.remove(this.historyIndex);
                }
                this.strokes.add(new Stroke(this.pendingX, this.pendingY, this.pendingSize));
                this.historyIndex = this.strokes.size();
                if (this.listener != null) {
                    this.listener.onHistoryChanged(this.historyIndex, this.strokes.size());
                    this.listener.onStrokeApplied(this.pendingX, this.pendingY, this.pendingSize);
                }
            }
            this.hasPendingStroke = false;
        }
    }

    /**
     * Coordinates are truncated and the size is rounded. A second tap before applyPending
     * overwrites the first.
     */
    private synchronized void queueStroke(float x, float y, float size) {
        this.pendingX = (int) x;
        this.pendingY = (int) y;
        this.pendingSize = Math.round(size);
        this.hasPendingStroke = true;
    }

    public final boolean handleTouch(MotionEvent event, float toolSize) {
        float absx = this.editorView.viewToImageX(event.getX());
        float absy = this.editorView.viewToImageY(event.getY());
        // Only the down event queues a stroke, so dragging adds nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                queueStroke(absx, absy, toolSize);
                break;
            default :
                break;
        }
        return true;
    }

    public final synchronized void requestUndo() {
        // Only one undo or redo can wait at a time; later requests are ignored until applyPending
        // clears the flag.
        if (!this.hasPendingUndo && !this.hasPendingRedo) {
            this.hasPendingUndo = true;
        }
    }

    public final synchronized void requestRedo() {
        if (!this.hasPendingUndo && !this.hasPendingRedo) {
            this.hasPendingRedo = true;
        }
    }

    /**
     * Clamps the square to at least minSize and at most the image width and height, then shifts it
     * inside the image. Example: in a 100x80 image, a size-30 stroke at (5,78) starts at (-10,63),
     * is moved to (0,50), and the brush gets centre (15,65).
     */
    private boolean applyStroke(int drawX, int drawY, int drawSize) {
        if (this.surface.getBufferBitmap(0) == null) {
            return false;
        }
        int size = drawSize;
        if (size < this.minSize) {
            size = this.minSize;
        }
        if (size > this.editorView.imageWidth) {
            size = this.editorView.imageWidth;
        }
        if (size > this.editorView.imageHeight) {
            size = this.editorView.imageHeight;
        }
        int x = drawX - (size / 2);
        int y = drawY - (size / 2);
        if (x < 0) {
            x = 0;
        } else if (x + size > this.editorView.imageWidth) {
            x = this.editorView.imageWidth - size;
        }
        if (y < 0) {
            y = 0;
        } else if (y + size > this.editorView.imageHeight) {
            y = this.editorView.imageHeight - size;
        }
        Bitmap bitmap = this.surface.getBufferBitmap(0);
        // The size handed to the brush is at least 15 even when minSize is lower, while the
        // placement above used the clamped size.
        applyBrush(bitmap, x + (size / 2), y + (size / 2), size < 15 ? 15 : size);
        return true;
    }

    private boolean replayTo(int index) {
        if (this.surface.getPrimaryBitmap() == null || this.surface.getBufferBitmap(0) == null) {
            return false;
        }
        // Copying imageRect from the primary bitmap resets the edited area before the strokes are
        // replayed.
        new Canvas(this.surface.getBufferBitmap(0)).drawBitmap(this.surface.getPrimaryBitmap(), this.editorView.imageRect, this.editorView.imageRect, null);
        for (int i = 0; i < index; i++) {
            Stroke s = this.strokes.get(i);
            // Replay stops at the first stroke that cannot be drawn and reports failure.
            if (!applyStroke(s.x, s.y, s.size)) {
                return false;
            }
        }
        return true;
    }

    public final ArrayList<Stroke> getStrokes() {
        return this.strokes;
    }
}
