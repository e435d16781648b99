/*
 * Shows a horizontally scrolling row of SceneNodes supplied by a CarouselAdapter and reloads it
 * through three stages driven from draw(). When the adapter reports a change, prepareTask runs on
 * a new thread. When that thread finishes, loadTask copies the items into pendingItems on another
 * thread. The next frame then swaps the items in on the render thread. The flags preparing,
 * prepared and itemsReady carry this hand-off between threads and frames. addChild places each
 * item after the last one and grows the scroll content. Selection is kept as an item id.
 */
package com.weldedex.zalremex.render.editor.carousel;

import android.content.Context;

import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ItemList;
import com.weldedex.zalremex.render.editor.TexturedSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class CarouselView extends ItemList {
    protected CarouselAdapter adapter;
    protected boolean initialized = false;
    protected boolean itemsReady = false;
    protected final ArrayList<SceneNode> pendingItems = new ArrayList();
    protected boolean prepared = false;
    protected boolean preparing = false;
    protected boolean contentReady = false;
    protected int selectedId = -1;
    /**
     * preparing stays true while prepareItems runs so shouldReload stops polling the adapter;
     * prepared then tells draw to start the load stage.
     */
    private final Runnable prepareTask = () -> {
        preparing = true;
        adapter.prepareItems();
        preparing = false;
        prepared = true;
    };
    /**
     * Runs off the render thread and only fills pendingItems; the children are attached later in
     * draw.
     */
    private final Runnable loadTask = () -> {
        for (int i = 0; i < adapter.getCount(); ++i) {
            pendingItems.add(adapter.getItem(i));
        }

        itemsReady = true;
    };

    public CarouselView(Context context, CarouselAdapter adapter) {
        super(context, 0, adapter.getMetrics().itemWidth, null, false);
        this.adapter = adapter;
    }

    /**
     * While a prepare is running, consumeChanged is not called, so a pending change flag survives
     * and is picked up on a later frame.
     */
    private boolean shouldReload() {
        return !preparing && adapter.consumeChanged();
    }

    @Override
    public final void addChild(SceneNode node) {
        // Example: itemWidth 100 and itemGap 20 give unitW 120; with startOffset 10, the child at
        // index 2 is centred at 10 + 240 + 60 = 310.
        float unitW = adapter.getMetrics().itemWidth + adapter.getMetrics().itemGap;
        float cy = (getHeight() / 2.0f) + adapter.getMetrics().verticalOffset;
        node.setPosition(adapter.getMetrics().startOffset + this.getChildCount() * unitW + unitW / 2.0F, cy);
        this.attachChild(node);
        // This is computed after attachChild, so the count includes the new node: three children
        // with startOffset 10 and endOffset 30 give 3 * 120 + 40 = 400.
        float last = this.getChildCount() * unitW + adapter.getMetrics().startOffset + adapter.getMetrics().endOffset;
        this.scroller.setContentSize(last);
    }

    @Override
    public final void draw(GL10 gl) {
        int i;
        int c;
        // A new change resets all three stage flags before the prepare thread starts, so stale
        // progress from an earlier load does not trigger the later stages.
        if (this.shouldReload()) {
            this.contentReady = false;
            this.prepared = false;
            this.itemsReady = false;
            new Thread(this.prepareTask).start();
        }

        if (this.prepared) {
            // prepared is cleared first, so only one load thread starts per prepare.
            this.prepared = false;
            new Thread(this.loadTask).start();
        }

        // The old children are released here because release needs the GL handle passed to draw.
        // Every child must be a TexturedSprite or the cast throws.
        if (this.itemsReady) {
            this.itemsReady = false;
            c = this.getChildCount();

            for (i = 0; i < c; ++i) {
                ((TexturedSprite) this.getChild(i)).release(gl);
            }

            this.removeAllChildren();
            c = this.pendingItems.size();

            for (i = 0; i < c; ++i) {
                // An IndexOutOfBoundsException from one item is logged, and the loop goes on with
                // the next item.
                try {
                    this.addChildOrHide(this.pendingItems.get(i), true);
                } catch (IndexOutOfBoundsException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            this.endScroll();
            // pendingItems is emptied after the swap, so the next load starts from an empty list
            // instead of appending to old items.
            this.pendingItems.clear();
            this.contentReady = true;
        }

        // With no children the base draw is skipped entirely.
        if (this.hasItems()) {
            super.draw(gl);
        }

    }

    @Override
    public final void drawBackground(float deltaTime) {
    }

    @Override
    public final void drawSelf(GL10 gl, float deltaTime) {
        super.drawSelf(gl, deltaTime);
        float ax = this.getAbsoluteX();
        float ay = this.getAbsoluteY();
        // Lays a fill over the view's whole area, using the fade values from the adapter's
        // metrics.
        this.renderView.fillRect(ax, ay, this.getWidth(), this.getHeight(), adapter.getMetrics().fadeStart, adapter.getMetrics().fadeEnd, adapter.getMetrics().fadeAmount, deltaTime);
    }

    private boolean hasItems() {
        return this.getChildCount() > 0;
    }

    /**
     * Releases each child's texture but leaves the child attached; onPause and onHidden call it.
     */
    public final void drawItems(GL10 gl) {
        int c = this.getChildCount();

        for (int i = 0; i < c; ++i) {
            ((TexturedSprite) this.getChild(i)).release(gl);
        }

    }

    @Override
    public final void clearSelection() {
        this.selectedId = -1;
    }

    @Override
    public final boolean propagateEvent(SceneNode node, int fromX, int fromY, int action) {
        // The id is recorded only when highlighting is enabled, but the event reaches the base
        // class either way.
        if (this.highlightEnabled) {
            this.selectedId = node.itemId;
        }

        return super.propagateEvent(node, fromX, fromY, action);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.drawItems((GL10) null);
    }

    @Override
    public final void onHidden(GL10 gl) {
        super.onHidden(gl);
        this.drawItems(gl);
    }

    /**
     * Stops scrolling, sizes the viewport to the parent's width and moves back to the start, so
     * parent must be set before this is called.
     */
    public final void reset() {
        if (!this.initialized) {
            this.initialized = true;
        }

        this.endScroll();
        this.scroller.setViewportSize(this.parent.getWidth());
        this.scroller.setPosition(0.0F);
        this.contentReady = false;
    }

    /**
     * -1, as set by clearSelection, means nothing is selected.
     */
    public final void setSelectedId(int id) {
        this.selectedId = id;
    }

    public final boolean isSelected(int id) {
        return this.selectedId == id;
    }
}
