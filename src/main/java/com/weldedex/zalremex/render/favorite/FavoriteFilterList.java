/*
 * A horizontal sticker panel that, in favorite mode, shows the sets stored in FavoriteCache for
 * its category in their stored order; outside favorite mode it loads items through the base panel
 * and only refreshes each item's badge. favoriteOrder is a LinkedHashMap whose insertion order is
 * the display order, and favoriteStates holds a flag per set id supplied by setItems. A removal
 * starts when a child tile calls setPendingAction. The next draw removes the tile, animateSlide
 * shifts the following tiles left by one stride over frames, and then the listener is notified.
 * enterFavoriteMode must run before setItems and setListener, because both ignore their input
 * while favoriteMode is false.
 */
package com.weldedex.zalremex.render.favorite;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.zalremex.render.favorite.FavoriteCache.ChangeType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

public class FavoriteFilterList extends StickerPanel {

    public interface FavoriteListener {
        void onFavoriteAction(ChangeType changeType, int index, int setId);
    }

    /**
     * Insertion order gives the display order. The code reads it by key in some places
     * (containsSet, firstSetId, removal) and by value in others (getSetIdAt, isFavoriteSet).
     */
    private LinkedHashMap<Integer, Integer> favoriteOrder;

    /**
     * Maps a set id to that item's expired flag. It is built only in favorite mode and stays null
     * until setItems is called then.
     */
    private SparseBooleanArray favoriteStates;

    public boolean favoriteMode;

    private FavoriteListener listener;

    public int favoriteCount;

    /**
     * Pending removal state. pendingPosition stays -1 until draw resolves the action, and
     * notifyAndReset returns both fields to their idle values.
     */
    private ChangeType pendingAction;
    private int pendingSetId;
    private int pendingIndex;
    private int pendingPosition;
    private boolean sliding;
    private long slideStartTime;
    /**
     * The part of the one-stride shift that has not been applied yet.
     */
    private float slideDistance;

    public FavoriteFilterList(Context c, ProductType2 cacheKey, int itemWidth, SetItemInfo setInfo) {
        super(c, cacheKey, itemWidth, setInfo);
        this.resetState();
    }

    private FavoriteFilterList resetState() {
        pendingAction = ChangeType.None;
        favoriteMode = false;
        favoriteCount = 0;
        return this;
    }

    /**
     * pendingPosition -1 means no pending change is being animated. loadFavorites clears forceReady so
     * the items get rebuilt.
     */
    public final FavoriteFilterList enterFavoriteMode() {
        favoriteMode = true;
        pendingPosition = -1;
        this.loadFavorites();
        return this;
    }

    public final FavoriteFilterList setItems(ArrayList<SetItemInfo> items) {
        // Outside favorite mode the items are ignored, and favoriteStates keeps its previous
        // value.
        if (favoriteMode) {
            favoriteStates = new SparseBooleanArray();
            for (SetItemInfo item : items) {
                favoriteStates.put(item.setId, item.expired);
            }
        }
        return this;
    }

    public final FavoriteFilterList setListener(FavoriteListener listener) {
        if (favoriteMode) {
            this.listener = listener;
        }
        return this;
    }

    @Override
    public void draw(GL10 gl)
    {
        super.draw(gl);

        if (favoriteMode) {
            try {
                // The -1 check makes the pending action resolve only once, on the first draw after
                // setPendingAction.
                if (pendingAction != ChangeType.None && pendingPosition == -1) {
                    pendingPosition = resolvePending(gl);
                }

                if (sliding) {
                    this.animateSlide();
                }
            } catch (Exception e) {
                sliding = false;
                pendingAction = ChangeType.None;
                pendingPosition = -1;
            }
        }
    }

    public final void setPendingAction(ChangeType pendingAction, int setId) {
        this.pendingAction = pendingAction;
        this.pendingSetId = setId;
        // The set id must be a key of favoriteOrder; otherwise get returns null and unboxing it
        // throws.
        this.pendingIndex = favoriteOrder.get(setId);
    }

    private int resolvePending(GL10 gl) {
        int result = -1;

        if (pendingAction == ChangeType.Add) {

        } else if (pendingAction == ChangeType.Remove) {
            // resolvePending returns -1 for every action except Remove.
            result = removeFavorite(gl);
        }

        return result;
    }

    /**
     * The listener receives the position before it is reset to -1.
     */
    private void notifyAndReset() {
        if (listener != null) {
            listener.onFavoriteAction(pendingAction, pendingPosition, pendingSetId);
        }
        pendingAction = ChangeType.None;
        pendingPosition = -1;
    }

    private int removeFavorite(GL10 gl) {
        int setId = pendingSetId;
        int position = -1;

        // This counts keys up to the match; for keys 7, 3, 9 and set id 3 the position is 1.
        for (int id : favoriteOrder.keySet()) {
            ++position;

            if (id == setId) {
                break;
            }
        }

        int index = favoriteOrder.get(setId);
        favoriteOrder.remove(setId);
        this.updateCount(false);

        // The child's GL resources are released while it is still reachable at this position,
        // before the node is removed.
        getItemAt(position).release(gl);
        removeChildById(setId);

        if (getChildCount() == 0) {
            // An empty panel clears forceReady so its items are rebuilt.
            forceReady = false;
        }

        slideStartTime = System.currentTimeMillis();
        slideDistance = stride;
        sliding = true;

        return position;
    }

    /**
     * Each frame moves the tiles after the removed one by progress times stride, capped at what
     * remains. With a stride of 100, frames at 200, 500 and 700 ms move 20, 50 and then the
     * remaining 30, for exactly one stride in total.
     */
    private void animateSlide() {
        float progress = 1f;

        long passed = System.currentTimeMillis() - slideStartTime;
        if (passed < 1000) {
            progress = passed / 1000f;
        }

        float dX = progress * stride;
        float slideDistance = this.slideDistance;

        if (slideDistance <= dX) {
            sliding = false;
            dX = slideDistance;
        }

        int count = getChildCount();

        for (int i = pendingPosition; i < count; ++i) {
            SceneNode child = getChild(i);
            child.setPosition(child.getX() - dX, child.getY());

            // Only the first frame, while the full stride still remains, renumbers the items so
            // each index matches its new child position.
            if (slideDistance == stride) {
                ((FavoriteFilterItem)child).index = i;
            }
        }

        if (!sliding) {
            // The content width shrinks to match the reduced child count. notifyAndReset then
            // reports the removal to the listener.
            scroller.setContentSize(startX + endPadding + count * stride);
            this.notifyAndReset();
        } else {
            this.slideDistance -= dX;
        }
    }

    @Override
    public final void loadItems(Context context) {
        if (favoriteMode) {
            // In favorite mode, items are fetched from BrushManager in favoriteOrder's order, and
            // needsRefresh marks them for rebuilding.
            nextItems = BrushManager.getInstance().getItemsByOrder(favoriteOrder);
            this.loadLabels();
            busy = false;
            needsRefresh = true;
        } else {
            super.loadItems(context);
        }
    }

    @Override
    protected StickerView createItemView(int i) {
        return this.createFavoriteItem(nextItems.get(i).getKey(), i);
    }

    private StickerView createFavoriteItem(int itemId, int index) {
        // The item is built with itemWidth as its width and getItemWidth() as its height.
        FavoriteFilterItem item = new FavoriteFilterItem(mContext, itemId, itemWidth, this.getItemWidth());
        item.index = index;
        // The favorite flag comes from favoriteStates for the set id at the same position.
        item.favorite = this.isFavoriteAt(index);
        item.highlighted = highlighted;
        if (bounds != null) {
            item.setClipRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        return item;
    }

    public final void refreshFavorites() {
        if (favoriteMode) {
            updateCount(true);
        } else {
            this.refreshItemFavorites();
        }
    }

    /**
     * true reads the count from FavoriteCache, and false uses the size of the in-memory order; a
     * null order counts as 0.
     */
    private void updateCount(boolean readFromCache) {
        favoriteCount = readFromCache?
                (int)FavoriteCache.countFavorites(categoryType)
                : ((favoriteOrder != null)? favoriteOrder.size() : 0);
    }

    public final void loadFavorites() {
        favoriteOrder = FavoriteCache.loadFavorites(categoryType);
        updateCount(false);
        // Clearing forceReady makes the panel rebuild its items from the newly loaded order.
        forceReady = false;
    }

    private void refreshItemFavorites() {
        int count = getChildCount();
        FavoriteFilterItem item;

        for (int i=0; i<count; ++i) {
            item = (FavoriteFilterItem)getChild(i);
            item.refreshFavorite();
        }
    }

    /**
     * The tapped position is mapped to its set id and passed to the parent editor's
     * removeFavoriteItem.
     */
    public final void selectItem(int position) {
        ((FavoriteEditor)getParent()).removeFavoriteItem(getSetIdAt(position));
    }

    public final boolean isEmpty() {
        return favoriteCount == 0;
    }

    /**
     * Returns false as soon as a set found among favoriteOrder's values has a false entry in
     * favoriteStates. It returns true when either map is null or no such entry exists.
     */
    public final boolean areAllEnabled() {
        boolean result = true;

        if (favoriteStates != null && favoriteOrder != null) {
            int size = favoriteStates.size();
            int id;

            for (int i=0; i<size; ++i) {
                id = favoriteStates.keyAt(i);

                if (favoriteOrder.containsValue(id) && !favoriteStates.valueAt(i)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public final boolean isFavoriteAt(int index) {
        return isFavoriteSet(getSetIdAt(index));
    }

    public final boolean isFavoriteSet(int setId) {
        boolean result = false;

        if (favoriteStates != null && favoriteOrder != null && favoriteOrder.containsValue(setId)) {
            result = favoriteStates.get(setId, false);
        }

        return result;
    }

    public final boolean containsSet(int setId) {
        return favoriteOrder != null ? favoriteOrder.containsKey(setId) : false;
    }

    /**
     * Returns the value at that insertion position, or -1 when the order is null or shorter than
     * index + 1.
     */
    private int getSetIdAt(int index) {
        int id = -1;

        if (favoriteOrder != null && favoriteOrder.size() > index) {
            id = (Integer)favoriteOrder.values().toArray()[index];
        }

        return id;
    }

    /**
     * Returns the first key in insertion order, or -1 when there are none.
     */
    public final int firstSetId() {
        int setId = -1;

        if (favoriteOrder != null && favoriteOrder.size() > 0) {
            setId = (Integer)favoriteOrder.keySet().toArray()[0];
        }

        return setId;
    }
}
