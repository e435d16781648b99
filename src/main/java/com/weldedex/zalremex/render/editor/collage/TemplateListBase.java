/*
 * Horizontal list of textured items for one BrushManager category, driven from the GL draw call.
 * On each frame, draw checks isReady and calls prepareItems when the category needs a refresh. A
 * reloadRequested flag starts loadItems on a new thread, and a rebuildRequested flag swaps the
 * children for pendingItems and moves nextItems into items. Per-item work goes through
 * submitItemTask to a single-thread executor that runs processItem; the executor exists only after
 * the first setVisibilityAnimated call. Subclasses supply prepareItems, loadItems and processItem.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ItemList;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

public abstract class TemplateListBase extends ItemList {

    protected String mCategoryId;
    protected BrushManager categoryManager;

    /**
     * Left inset of the strip; endScroll shrinks the width by the same amount.
     */
    protected float left;
    protected float itemHeight;

    /**
     * isSelected compares against selectedItem; pendingItem is the first item of the last rebuild,
     * which clearSelection restores.
     */
    protected TexturedItem selectedItem = null;
    protected TexturedItem pendingItem = null;

    protected boolean initialized = false;
    protected ExecutorService mExecutorService;

    protected boolean rebuildRequested = false;
    protected final ArrayList<TexturedItem> pendingItems = new ArrayList<>();
    /**
     * Null until the first rebuild, and draw skips super.draw while it is null; each rebuild
     * replaces it with nextItems.
     */
    protected ArrayList items = null;

    protected boolean reloadRequested = false;
    protected ArrayList nextItems = null;
    /**
     * When true, isReady is always false, so draw never calls prepareItems.
     */
    protected boolean loadingDisabled = false;

    protected boolean listReady = false;

    public TemplateListBase(Context context, int mode, String categoryId) {
        super(context, mode, 90.0F, null, false);

        this.items = null;

        categoryManager = BrushManager.getInstance();

        this.mCategoryId = categoryId;

        left = 110;
        itemHeight = 66;
    }

    /**
     * Runs once. One core thread, one maximum thread and an unbounded queue make tasks run one at
     * a time in submit order, and allowCoreThreadTimeOut lets that thread end after 60 idle
     * seconds.
     */
    private void initView() {
        if (!this.initialized) {
            this.initialized = true;
            if (this.mExecutorService == null) {
                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
                executor.allowCoreThreadTimeOut(true);
                this.mExecutorService = executor;
            }
        }
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A refresh is due, so the list counts as not ready until the next rebuild sets listReady.
        if (isReady()) {
            listReady = false;
        }
    }

    protected void onBeforeLayout() {
        endScroll();
    }

    protected abstract void prepareItems();

    @Override
    public final void endScroll() {
        // The strip starts at left, spans the rest of the parent and is 90 high, so a 720-wide
        // parent gives a width of 610; parent must be set.
        setLayout(left, 0, this.parent.getWidth() - left, 90, 0, 0);

        this.scroller.setViewportSize(this.parent.getWidth() - left);
        this.scroller.setPosition(0);
        listReady = false;
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {

        // An empty list draws no background.
        if (getChildCount() == 0)
            return;

        float x = getAbsoluteX();
        float y = getAbsoluteY();

        // Fills the list's full bounds with equal red, green and blue of about 0.133, a dark grey.
        this.renderView.fillRect(x, y, getWidth(),
                getHeight(), 0.13333334F, 0.13333334F,
                0.13333334F, alpha);
    }

    public boolean isSelected(TexturedItem item) {
        return item == this.selectedItem;
    }

    @Override
    public final void clearSelection() {
        // Reverts selection to the first item of the last rebuild, or to null if that rebuild had
        // none.
        this.selectedItem = this.pendingItem;
    }

    @Override
    public final boolean propagateEvent(SceneNode node, int eventType, int arg1, int arg2) {
        // With highlighting on, any event routed through a child selects it before the base class
        // handles it; the node must be a TexturedItem.
        if (this.highlightEnabled) {
            this.selectedItem = (TexturedItem) node;
        }
        return super.propagateEvent(node, eventType, arg1, arg2);
    }

    @Override
    public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
        // Creates the executor first, so submitItemTask works once the list has been shown or
        // hidden.
        initView();

        super.setVisibilityAnimated(visibility, immediate);
        if (visibility == SceneNode.Visibility.VISIBLE) {
            this.slideOffset = 0.0F;
            this.offsetY = 0.0F;
        }
    }

    protected abstract void loadItems();

    /**
     * Calls releaseOnGl on each child with the given GL context, so call it from the draw thread.
     */
    public final void drawItems(GL10 gl) {
        int i = getChildCount();

        for (int j = 0; j < i; j++) {
            TexturedItem item = (TexturedItem) getChild(j);
            item.releaseOnGl(gl);
        }
    }

    public final void submitItemTask(TexturedItem item) {
        // Ignored before the executor exists or when the item is null; otherwise processItem runs
        // on the executor thread.
        if (this.mExecutorService != null && item != null) {
            this.mExecutorService.submit(new ItemRunnable(item));
        }
    }

    protected abstract void processItem(TexturedItem item);

    @Override
    public final void addChild(SceneNode child) {
        super.addChild(child);
        // Keeps the child's x and centres it vertically, so a 90-high list puts it at 45.
        child.setPosition(child.getX(), getHeight() / 2.0F);
    }

    @Override
    public final void draw(GL10 gl) {
        // A due refresh clears both request flags first, so any pending reload or rebuild is
        // dropped unless prepareItems sets the flags again.
        if (isReady()) {
            this.reloadRequested = false;
            this.rebuildRequested = false;
            prepareItems();
        }
        TexturedItem item;
        int count;
        int i;
        int size;
        if (this.reloadRequested) {
            this.reloadRequested = false;
            // loadItems runs on a new thread for each request, off the draw thread.
            new Thread(this.refreshRunnable).start();
        }
        if (this.rebuildRequested) {
            this.rebuildRequested = false;
            this.pendingItem = null;

            // Old children free their GL resources while gl is at hand, before they are removed.
            count = getChildCount();
            for (i = 0; i < count; i++) {
                item = (TexturedItem) getChild(i);
                item.releaseOnGl(gl);
            }
            removeAllChildren();

            size = this.pendingItems.size();
            for (i = 0; i < size; i++) {
                addChildOrHide(this.pendingItems.get(i), true);
                // The first pending item becomes pendingItem; for pendingItems [a, b, c] it is a,
                // and clearSelection then selects a.
                if (this.pendingItem == null) {
                    this.pendingItem = ((TexturedItem) this.pendingItems.get(i));
                }

            }
            clearSelection();

            // onBeforeLayout resets layout and scroll and clears listReady, so listReady must be
            // set true after it.
            onBeforeLayout();
            this.pendingItems.clear();
            // If nextItems is null, items becomes null and later frames stop drawing children.
            this.items = this.nextItems;
            this.nextItems = null;
            this.listReady = true;
        }
        if (this.items != null) {
            super.draw(gl);
        }
    }

    public final float getItemHeight() {
        return this.itemHeight;
    }

    /**
     * True only when loading is enabled, the category needs a refresh and isBuildIdle returns
     * true.
     */
    protected boolean isReady() {
        return (!this.loadingDisabled) && (this.categoryManager.needsRefresh(this.mCategoryId)) && (this.categoryManager.isBuildIdle());
    }

    /**
     * Carries one item to processItem on the executor thread.
     */
    private final class ItemRunnable
            implements Runnable {
        private TexturedItem item;

        public ItemRunnable(TexturedItem item) {
            this.item = item;
        }

        @Override
        public final void run() {
            TemplateListBase.this.processItem(this.item);
        }
    }
    /**
     * draw starts this on a new thread for each reload request.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            TemplateListBase.this.loadItems();
        }
    };
}
