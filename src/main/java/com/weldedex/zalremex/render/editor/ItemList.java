/*
 * Lays out ItemButtons in a horizontal scrolling strip, one item width apart, and draws it as a
 * 110-high bar at the top or bottom of the surface that slides in and out with its alpha.
 * Selection is held here in selectedItem and read back by each button through isSelected. It is
 * set from child events only once enableHighlight has run, and every child event also scrolls the
 * touched child into view. The top or bottom placement comes from the fromTop constructor
 * argument, which also picks the ItemButton constructor in createItem.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.ScrollContainer;
import com.weldedex.zalremex.render.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public class ItemList extends ScrollContainer {
    protected float slideOffset;
    protected boolean highlightEnabled;
    public ItemButton selectedItem;
    private boolean fromTop;

    private float leftMargin;
    private float itemGap;

    public ItemList(Context context, int listIndex, float itemWidth, EditorItem2[] items, boolean fromTop) {
        super(context, listIndex, itemWidth);
        highlightEnabled = false;
        selectedItem = null;
        this.fromTop = false;
        slideOffset = 0;

        itemGap = 9;
        leftMargin = itemGap;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                EditorItem2 item = items[i];
                ItemButton button = createItem(context, i, itemWidth, item, fromTop);
                button.userData = item;
                addChild(button);
                if (fromTop) {
                    button.setPosition(button.getX(), button.getY());
                }
            }
        }
        this.fromTop = fromTop;
    }

    @Override
    public void addChild(SceneNode child) {
        // Items are placed by count, so each new child goes to the right of the last: with the
        // width of 103 used by ProductEditorPanel and the margin of 9, the third child (count 2)
        // gets x 9 + 206 + 51.5 = 266.5, at y 60.
        float itemX = leftMargin + getChildCount() * itemWidth + itemWidth / 2;
        child.setPosition(itemX, 60);
        attachChild(child);
        // The content width covers the margin, the gap and every item: after that third child it
        // is 9 + 9 + 3 × 103 = 327.
        scroller.setContentSize(leftMargin + itemGap + getChildCount() * itemWidth);
        child.setPosition(child.getX(), child.getY());
    }

    public ItemButton createItem(Context context, int index, float itemWidth, EditorItem2 item, boolean fromTop) {
        return fromTop ? new ItemButton(context, item, itemWidth) : new ItemButton(context, item);
    }

    public final void enableHighlight() {
        // Only children already present are switched on; buttons added afterwards keep
        // highlighting off.
        highlightEnabled = true;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ItemButton) getChild(i)).highlightEnabled = true;
        }
    }

    @Override
    public void drawChildren(GL10 gl, float surfaceWidth, float surfaceHeight) {
        // The list is 110 high: top lists sit at y 90, bottom lists at surfaceHeight - 110 - 90.
        float height = 110;
        // The layout is recomputed every frame from the surface size, so it follows any change in
        // that size.
        if (fromTop) {
            setLayout(0, 90, surfaceWidth, height, 0, 0);
        } else {
            setLayout(0, surfaceHeight - height - 90, surfaceWidth, height, 0, 0);
        }
        super.drawChildren(gl, surfaceWidth, surfaceHeight);
    }

    @Override
    public void drawSelf(GL10 gl, float alpha) {
        super.drawSelf(gl, alpha);

        if (getVisibility() == Visibility.VISIBLE) {
            // While visible, alpha is boosted by 1.2 and capped at 1, so the list reaches its rest
            // position before the fade-in ends.
            alpha *= 1.2f;
            if (alpha > 1) alpha = 1;
        }

        if (fromTop) {
            // The slide distance is sin((1 - alpha)·π/2) times (height + 90): with a height of
            // 110, alpha 1 gives 0, alpha 0.5 about 141 and alpha 0 the full 200. Top and bottom
            // lists use opposite signs.
            slideOffset = (float) (Math.sin((1 - alpha) * Math.PI / 2) * (getHeight() + 90));
        } else {
            slideOffset = -(float) (Math.sin((1 - alpha) * Math.PI / 2) * (getHeight() + 90));
        }
        // offsetY eases a third of the way toward that target each frame.
        offsetY += (slideOffset - offsetY) / 3;

        drawBackground(alpha);
    }

    public void drawBackground(float alpha) {
        final float ax = getAbsoluteX(), ay = getAbsoluteY();

        if (fromTop) {
            // Top lists get a dark grey fill at 0.9 opacity; bottom lists get black at 0.7.
            renderView.fillRect(ax, ay, getWidth(), getHeight(), 0.09019608f, 0.09019608f, 0.09019608f, 0.9f);
        } else {
            renderView.fillRect(ax, ay, getWidth(), getHeight(), 0, 0, 0, 0.7f);
        }
    }

    @Override
    public boolean propagateEvent(SceneNode child, int type, int indexX, int indexY) {
        // The selection changes only in highlighting lists; the event is still scrolled to and
        // passed up in every case.
        if (highlightEnabled && child != null && child instanceof ItemButton) {
            selectedItem = (ItemButton) child;
        }

        scrollToItem(child);
        return super.propagateEvent(child, type, indexX, indexY);
    }

    public final void scrollToItem(SceneNode child) {
        // The child's edges lie half its width either side of its absolute centre.
        final float right = child.getAbsoluteX() + child.getWidth() / 2;
        final float left = child.getAbsoluteX() - child.getWidth() / 2;

        if (getAbsoluteX() + getWidth() < right) {
            // Example: the list is at x 0 with width 400, and an unscrolled child is at 420 with
            // width 103. Then right is 471.5 and scroll is 71.5, and scrollBy receives 0 - 71.5 =
            // -71.5; child.getAbsoluteX() - child.getX() is the absolute origin of the scrolled
            // content.
            float scroll = right - getWidth();
            scrollBy(child.getAbsoluteX() - child.getX() - scroll);
        } else if (left < getAbsoluteX()) {
            // The left edge works the same way: a child at 30 gives left = -21.5, and scrollBy
            // receives 21.5.
            scrollBy(child.getAbsoluteX() - child.getX() - left);
        }
    }

    public void clearSelection() {
        selectedItem = null;
    }

    public final void selectFirst() {
        // Does nothing on an empty list.
        if (getChildCount() > 0) {
            selectedItem = (ItemButton) getChild(0);
        }
    }

    public final boolean isSelected(ItemButton row) {
        // This is an identity comparison; while selectedItem is null, no button reports itself
        // selected.
        return (row == selectedItem);
    }

    @Override
    public void setVisibilityAnimated(Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        if (visibility == Visibility.VISIBLE) {
            // An immediate show keeps the current offset; otherwise the list starts a full height
            // + 90 away so that drawSelf eases it in.
            if (immediate) return;
            if (fromTop) {
                slideOffset = getHeight() + 90;
                offsetY = slideOffset;
            } else {
                slideOffset = -(getHeight() + 90);
                offsetY = slideOffset;
            }
        }
    }
}
