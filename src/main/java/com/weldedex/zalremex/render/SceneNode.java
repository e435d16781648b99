/*
 * A tree of drawable nodes for a GL-rendered UI. Each node holds a box (position, size, pivot,
 * scroll offset) relative to its parent, a visibility with a timed fade, and an optional child
 * list. Drawing walks the tree depth-first in child order: drawSelf gets the fade alpha from
 * updateTransition, then the node's showing children are drawn. A press goes the other way: it is
 * offered to the topmost visible child that contains it, that child captures the rest of the
 * gesture, and unhandled events fall to the node's interceptor. Attaching a child pushes the
 * parent's RenderView down the subtree, and requestRender and propagateEvent reach the root's
 * view.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SceneNode {
    public RenderView renderView;
    public int itemId;
    public Context mContext;
    public Object userData;
    protected float width;
    protected float height;
    protected float posX;
    protected float posY;
    protected float pivotX;
    protected float pivotY;
    /**
     * Subtracted in getAbsoluteX/Y, so a positive offset moves this node and every descendant left
     * or up, as when scrolling contents.
     */
    protected float offsetX;
    protected float offsetY;
    /**
     * Wall-clock milliseconds when the current fade was started; updateTransition measures elapsed
     * time from here.
     */
    protected long visibilityStartTime;
    protected ArrayList<SceneNode> children;
    protected SceneNode parent;
    protected Visibility visibility;
    /**
     * True while a fade is running; isShowing then counts the node as showing even after it was
     * set INVISIBLE, so it keeps drawing while it fades out.
     */
    protected boolean transitioning;
    /**
     * Milliseconds to wait after visibilityStartTime before the fade moves; reset to 0 when a fade
     * ends.
     */
    protected long transitionDelay;
    /**
     * When set, a parent's dispatch cancels this node on any press that lands outside its box.
     */
    protected boolean cancelOnTouchOutside;
    public TouchInterceptor touchInterceptor;
    /**
     * Child that accepted the current gesture's ACTION_DOWN; later events of that gesture go to it
     * wherever they land.
     */
    private SceneNode touchedChild;
    /**
     * Created lazily by getMainHandler and shared by every node.
     */
    private static Handler mainHandler;

    public SceneNode(Context context) {
        this.renderView = null;
        this.children = null;
        this.parent = null;
        this.touchedChild = null;
        this.transitionDelay = 0L;
        this.userData = null;
        this.touchInterceptor = null;
        this.cancelOnTouchOutside = false;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.visibility = Visibility.VISIBLE;
        this.transitioning = false;
        this.mContext = context;
    }

    public SceneNode(final Context context, final RenderView renderView) {
        this(context);
        this.renderView = renderView;
    }

    public SceneNode(final Context context, final int itemId) {
        this(context);
        this.itemId = itemId;
    }

    /**
     * Same as the six-argument form with posX fixed at 0 and no pivot.
     */
    public SceneNode(final Context context, final int itemId, final float posY, final float width, final float height) {
        this(context, itemId);
        this.setLayout(0.0f, posY, width, height, 0.0f, 0.0f);
    }

    public SceneNode(final Context context, final int itemId, final float posX, final float posY, final float width, final float height) {
        this(context, itemId);
        this.setLayout(posX, posY, width, height, 0.0f, 0.0f);
    }

    public static Handler getMainHandler() {
        if (SceneNode.mainHandler == null) {
            SceneNode.mainHandler = new Handler(Looper.getMainLooper());
        }
        return SceneNode.mainHandler;
    }

    public final RenderView getRenderView() {
        return this.renderView;
    }

    public final void setLayout(final float posX, final float posY, final float width, final float height, final float pivotX, final float pivotY) {
        this.posX = posX;
        this.posY = posY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.width = width;
        this.height = height;
    }

    /** The root node takes the whole surface, in UI units, and lays out its children in it. */
    public void setViewport(final GL10 gl10, final float width, final float height) {
        setLayout(0, 0, width, height, 0, 0);
        drawChildren(gl10, width, height);
    }

    /**
     * The box runs from the absolute position minus the pivot to that plus width or height, edges
     * included; with absolute x 100, pivotX 20 and width 50, x from 80 to 130 hits. Points must be
     * in the same coordinates as getAbsoluteX/Y.
     */
    public boolean contains(final float x, final float y) {
        final float absoluteX = this.getAbsoluteX();
        final float absoluteY = this.getAbsoluteY();
        return x >= absoluteX - this.pivotX && x <= absoluteX - this.pivotX + this.width && y >= absoluteY - this.pivotY && y <= absoluteY - this.pivotY + this.height;
    }

    public SceneNode getParent() {
        return this.parent;
    }

    public final float getX() {
        return this.posX;
    }

    public final float getY() {
        return this.posY;
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public void setPosition(final float posX, final float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public final void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public final float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public final float getAbsoluteX() {
        // Sums posX minus offsetX up the parent chain: a node at posX 10 under a root at posX 30
        // with offsetX 5 lands at 30 - 5 + 10 = 35.
        return (this.parent != null ? this.parent.getAbsoluteX() : 0.0f) + this.posX - this.offsetX;
    }

    public final float getAbsoluteY() {
        return (this.parent != null ? this.parent.getAbsoluteY() : 0.0f) + this.posY - this.offsetY;
    }

    public final boolean isShowing() {
        // A node set INVISIBLE whose fade is still running counts as showing, so it keeps being
        // drawn and still handles events passed to it until the fade ends.
        return this.visibility == Visibility.VISIBLE || this.transitioning;
    }

    public final Visibility getVisibility() {
        return this.visibility;
    }

    public void setVisibility(final Visibility visibility) {
        this.setVisibilityAnimated(visibility, false);
    }

    /**
     * The delay is stored after the fade starts and before the next updateTransition reads it, so
     * it holds the fade back; if the visibility was unchanged no fade starts and the delay waits
     * for the next one.
     */
    public void setVisibilityAfter(final Visibility visibility, final long transitionDelay) {
        this.setVisibilityAnimated(visibility, false);
        this.transitionDelay = transitionDelay;
    }

    /**
     * With immediate true the value is set and any running fade dropped; otherwise a fade starts
     * only when the value changes, so repeating the current value does not restart it.
     */
    public void setVisibilityAnimated(final Visibility visibility, final boolean immediate) {
        if (immediate) {
            this.visibility = visibility;
            this.transitioning = false;
        } else if (visibility != this.visibility) {
            this.visibilityStartTime = System.currentTimeMillis();
            this.transitioning = true;
            this.visibility = visibility;
        }
    }

    public void addChild(final SceneNode sceneNode) {
        this.attachChild(sceneNode);
    }

    /**
     * Appends, so the new child draws last and is tried first for a press; duplicates are not
     * checked, unlike addChildIfAbsent.
     */
    protected final void attachChild(final SceneNode sceneNode) {
        if (this.children == null) {
            this.children = new ArrayList<SceneNode>();
        }
        this.children.add(sceneNode);
        sceneNode.setParent(this);
    }

    /**
     * Index 0 draws first, under its siblings, and is the last child tried for a press.
     */
    private void insertChildFirst(final SceneNode sceneNode) {
        if (this.children == null) {
            this.children = new ArrayList<SceneNode>();
        }
        if (this.children.isEmpty()) {
            this.children.add(sceneNode);
        } else {
            this.children.add(0, sceneNode);
        }
        sceneNode.setParent(this);
    }

    public final void insertChildHidden(final SceneNode sceneNode) {
        this.insertChildFirst(sceneNode);
        sceneNode.setVisibilityAnimated(Visibility.INVISIBLE, true);
    }

    public final void addChildOrHide(final SceneNode sceneNode, final boolean visible) {
        this.addChild(sceneNode);
        if (!visible) {
            sceneNode.setVisibilityAnimated(Visibility.INVISIBLE, true);
        }
    }

    /**
     * The parent link and view are set even when the node was already a child, without adding it
     * twice.
     */
    public final void addChildIfAbsent(final SceneNode sceneNode) {
        if (this.children == null) {
            this.children = new ArrayList<SceneNode>();
        }
        if (!this.children.contains(sceneNode)) {
            this.children.add(sceneNode);
        }
        sceneNode.setParent(this);
    }

    /**
     * The removed node keeps its parent and renderView fields.
     */
    public final void removeChild(final SceneNode sceneNode) {
        if (this.children != null) {
            this.children.remove(sceneNode);
        }
    }

    public final void removeChildById(final int itemId) {
        if (this.children != null) {
            // Only the first child with a matching id goes; breaking right after the removal also
            // keeps the loop from reading past the shrunk list with the old count.
            for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
                final SceneNode child = this.getChild(i);
                if (child != null && child.itemId == itemId) {
                    this.removeChild(child);
                    break;
                }
            }
        }
    }

    public final void removeAllChildren() {
        if (this.children != null) {
            this.children.clear();
        }
        // With the list gone getChildCount returns 0; the old children keep their parent link.
        this.children = null;
    }

    /**
     * A parent without a view leaves the subtree's views as they are; only a non-null view is
     * pushed down.
     */
    private void setParent(final SceneNode parent) {
        this.parent = parent;
        if (parent != null && parent.renderView != null) {
            this.propagateRenderView(parent.renderView);
        }
    }

    /**
     * Overwrites the view on every descendant, depth-first.
     */
    private void propagateRenderView(final RenderView renderView) {
        this.renderView = renderView;
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            this.getChild(i).propagateRenderView(renderView);
        }
    }

    public final int getChildCount() {
        return (this.children == null) ? 0 : this.children.size();
    }

    /**
     * Throws only when no list exists; any index outside the list, negative too, logs and yields
     * the last child, or null for an empty list, so a loop with a stale count sees a repeated node
     * instead of an exception.
     */
    public final SceneNode getChild(final int index) {
        if (this.children == null) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        SceneNode sceneNode;
        try {
            sceneNode = this.children.get(index);
        } catch (IndexOutOfBoundsException ex) {
            // Out of range: fall back to the last child
            Log.e("Zalremex", "\uc778\ub371\uc2a4 \ucd08\uacfc\ub85c \ub9c8\uc9c0\ub9c9 \ucef4\ud3ec\ub10c\ud2b8 \uc804\ub2ec");
            sceneNode = (this.children.isEmpty() ? null : this.children.get(this.children.size() - 1));
        }
        return sceneNode;
    }

    private static boolean dispatchToChild(final MotionEvent motionEvent, final int x, final int y, final SceneNode sceneNode, final boolean requireHit) {
        // A node with cancelOnTouchOutside is cancelled on a press
        // outside its box, even if the press never reaches it.
        if (sceneNode.cancelOnTouchOutside && motionEvent.getAction() == MotionEvent.ACTION_DOWN && !sceneNode.contains(x, y)) {
            sceneNode.cancel();
        }
        // With requireHit false, as for a captured child, the event is passed on even when it lies
        // outside the box.
        return (!requireHit || sceneNode.contains(x, y)) && sceneNode.dispatchTouchEvent(motionEvent);
    }

    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        boolean handled = false;
        if (this.isShowing()) {
            // Coordinates are truncated to whole pixels before hit-testing.
            final int x = (int) motionEvent.getX();
            final int y = (int) motionEvent.getY();
            final int action = motionEvent.getAction();
            // The child that took the press gets the rest of the gesture. Up and cancel
            // release it, and a new press drops a stale capture.
            if (this.touchedChild != null) {
                if (action != MotionEvent.ACTION_DOWN) {
                    dispatchToChild(motionEvent, x, y, this.touchedChild, false);
                    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                        this.touchedChild = null;
                    }
                    // Every captured event is reported handled, whatever the child returned, and
                    // the interceptor is skipped.
                    return true;
                }
                this.touchedChild = null;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                int index;
                // Children are tried from last to first, the reverse of drawing order, so the one
                // drawn on top gets the press first.
                for (index = this.getChildCount() - 1; index >= 0; --index) {
                    final SceneNode child = this.getChild(index);
                    if (child.visibility == Visibility.VISIBLE && dispatchToChild(motionEvent, x, y, child, true)) {
                        this.touchedChild = child;
                        handled = true;
                        // Steps past the accepting child so the next loop starts from the one
                        // beneath it.
                        --index;
                        break;
                    }
                }
                // Runs only when a child took the press, because otherwise the loop above leaves
                // index at -1; each visible child beneath the taker is then cancelled.
                for (int i = index; i >= 0; --i) {
                    final SceneNode child2 = this.getChild(i);
                    if (child2.visibility == Visibility.VISIBLE) {
                        child2.cancel();
                    }
                }
                if (handled) {
                    return true;
                }
            }
            // Reached for presses no child took and for other events with no captured child.
            return this.interceptTouch(motionEvent);
        }
        return false;
    }

    public boolean interceptTouch(final MotionEvent motionEvent) {
        // Without an interceptor the event is reported unhandled.
        return this.touchInterceptor != null && this.touchInterceptor.intercept(this, motionEvent);
    }

    public void draw(final GL10 gl10) {
        // updateTransition runs every frame, even for a hidden node, since it ends fades and fires
        // onShown or onHidden; a hidden node with no fade gets alpha 0 and its children are
        // skipped.
        this.drawSelf(gl10, this.updateTransition(gl10));
        if (this.isShowing()) {
            for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
                final SceneNode child = this.getChild(i);
                if (child.isShowing()) {
                    child.draw(gl10);
                }
            }
        }
    }

    // Returns the current alpha of the show/hide fade
    public float updateTransition(final GL10 gl10) {
        float alpha;
        if (this.transitioning) {
            final long elapsed = System.currentTimeMillis() - this.visibilityStartTime;
            if (elapsed < this.transitionDelay) {
                // During the delay the old state holds: alpha 1 for a node fading out, 0 for one
                // fading in.
                alpha = ((Visibility.VISIBLE != this.visibility) ? 1.0f : 0.0f) * 1.0f;
            } else {
                final long sinceDelay = elapsed - this.transitionDelay;
                float progress;
                if (Visibility.VISIBLE == this.visibility) {
                    // Showing fades in over 300 ms and hiding fades out over 200 ms; 150 ms past
                    // the delay a showing node has alpha 0.5 and a hiding one 1 - 0.75 = 0.25.
                    progress = sinceDelay / 300.0f;
                } else {
                    progress = sinceDelay / 200.0f;
                }
                // The first frame past full progress clamps alpha to its end value, clears the
                // fade and delay, and fires the matching callback exactly once.
                if (progress > 1.0f) {
                    this.transitioning = false;
                    this.transitionDelay = 0L;
                    if (Visibility.VISIBLE == this.visibility) {
                        this.onShown(gl10);
                        progress = 1.0f;
                    } else {
                        this.onHidden(gl10);
                        progress = 1.0f;
                    }
                }
                if (Visibility.VISIBLE != this.visibility) {
                    progress = 1.0f - progress;
                }
                alpha = progress * 1.0f;
            }
        } else {
            // No fade: fully opaque when VISIBLE, fully transparent when INVISIBLE.
            alpha = ((Visibility.INVISIBLE != this.visibility) ? 1.0f : 0.0f) * 1.0f;
        }
        return alpha;
    }

    public void onShown(final GL10 gl10) {
    }

    public void onHidden(final GL10 gl10) {
    }

    /**
     * Passes the root's surface size to every descendant whether or not it is showing; the base
     * draws nothing here.
     */
    public void drawChildren(final GL10 gl10, final float width, final float height) {
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            this.getChild(i).drawChildren(gl10, width, height);
        }
    }

    public void drawSelf(final GL10 gl10, final float alpha) {
    }

    /**
     * Walks up to the root; the base never reports the event handled, so unless an override
     * returns true, the root calls RenderView.onUnhandledEvent when it has a view and false comes
     * back down.
     */
    public boolean propagateEvent(final SceneNode source, final int eventType, final int arg1, final int arg2) {
        if (this.parent != null) {
            if (this.parent.propagateEvent(source, eventType, arg1, arg2)) {
                return true;
            }
        } else if (this.renderView != null) {
            RenderView.onUnhandledEvent();
        }
        return false;
    }

    /**
     * The command goes through the root's view, found by walking parent links, and is dropped when
     * the root has none.
     */
    protected final void requestRender(final int type, final int param) {
        SceneNode root;
        for (root = this; root.parent != null; root = root.parent) {
        }
        if (root.renderView != null) {
            root.renderView.dispatchUiCommand(type, param);
        }
    }

    /**
     * Recurses only into children that are showing; the base does nothing else.
     */
    public void cancel() {
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final SceneNode child = this.getChild(i);
            if (child.isShowing()) {
                child.cancel();
            }
        }
    }

    /**
     * Like cancel, forwards only to showing children, so hidden subtrees miss the call.
     */
    public void onResume() {
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final SceneNode child = this.getChild(i);
            if (child.isShowing()) {
                child.onResume();
            }
        }
    }

    /**
     * Forwards only to showing children, as onResume does.
     */
    public void onPause() {
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final SceneNode child = this.getChild(i);
            if (child.isShowing()) {
                child.onPause();
            }
        }
    }

    public enum Visibility {
        VISIBLE,
        INVISIBLE
    }

    /**
     * Receives a node's events that no child handled; its result becomes dispatchTouchEvent's
     * return value.
     */
    public interface TouchInterceptor {
        boolean intercept(SceneNode node, MotionEvent event);
    }
}
