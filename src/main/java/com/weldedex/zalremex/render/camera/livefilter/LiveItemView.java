/*
 * Shows one filter set's items as FavoriteFilterItem views and carries out navigation handed over
 * by LiveItemList. refreshItems rebuilds pendingItems from nextItems and sets needsReload, and
 * createItemView gives each view its favorite flag and its position in nextItems. Once the panel
 * is ready, draw consumes a pendingNav cursor left by LiveItemList and dispatches the target
 * child's event on the UI thread.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.app.Activity;
import android.content.Context;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.zalremex.render.favorite.FavoriteFilterItem;
import com.weldedex.zalremex.render.favorite.FavoriteFilterList;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class LiveItemView extends FavoriteFilterList {
    /**
     * Written by LiveItemList.scrollTo and setMode; read and cleared once in draw.
     */
    LiveItemList.NavCursor pendingNav;

    public LiveItemView(final Context mContext, final ProductType2 productType, int index, SetItemInfo setInfo) {
        super(mContext, productType, index, setInfo);
    }

    @Override
    public final void refreshItems() {
        this.pendingItems.clear();
        final boolean loggedIn = AccountDataStore.getInstance().isLoggedIn(this.mContext);
        final HashMap<Integer, SetObject> downloadSetMap = BrushManager.getDownloadSetMap();
        if (this.nextItems != null) {
            for (int i = 0; i < this.nextItems.size(); ++i) {
                final ItemEntry item = this.nextItems.get(i);
                boolean active = false;
                // Items whose set is in the download map are dropped when logged in and kept as
                // active when logged out; all others are kept inactive. Each view's index stays i,
                // its position in nextItems, so a dropped item leaves a gap, e.g. dropping item 1
                // gives indexes 0, 2 and 3.
                if (downloadSetMap.get(item.getSetId()) != null) {
                    if (!loggedIn) {
                        active = true;
                    } else {
                        continue;
                    }
                }
                final StickerView index2Item = this.createItemView(i);
                index2Item.userData = item;
                index2Item.active = active;
                this.pendingItems.add(index2Item);
            }
        }
        this.needsReload = true;
    }

    @Override
    protected final StickerView createItemView(final int index) {
        final ItemEntry item = this.nextItems.get(index);

        FavoriteFilterItem item2 = new FavoriteFilterItem(this.mContext, item.getKey(), this.itemWidth, this.getItemWidth());
        item2.favorite = this.isFavoriteAt(index);
        item2.index = index;
        return item2;
    }

    @Override
    protected final boolean shouldShowItem(String item, final ItemEntry entry, final int n) {
        return false;
    }

    private void scrollToIndex(int n) {
        // The item is looked up on the calling thread and its event is posted to the UI thread;
        // mContext must be an Activity for the cast.
        final TexturedSprite item = this.getItemAt(n);
        ((Activity) this.mContext).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (item != null) {
                    LiveItemView.this.propagateEvent(item, item.itemId, -1, -1);
                }
            }
        });
    }

    @Override
    public final void draw(final GL10 gl) {
        super.draw(gl);
        // In a regular panel, bound cursors ignore their offset: First goes to child 1 and End to
        // the last child. Favorites and Position cursors use the offset. The cursor is cleared
        // after one use even when no branch matched.
        if (this.isReadyToShow() && this.pendingNav != null) {
            final LiveItemList.NavCursor pendingNav = this.pendingNav;
            if (pendingNav.isBound(LiveItemList.NavCursor.Bound.First)) {
                this.scrollToIndex(this.favoriteMode ? pendingNav.offset : 1);

            } else if (pendingNav.isBound(LiveItemList.NavCursor.Bound.End)) {
                this.scrollToIndex(this.favoriteMode ? pendingNav.offset : this.getChildCount() - 1);

            } else if (pendingNav.isDirection(LiveItemList.NavCursor.Direction.Position)) {
                this.scrollToIndex(pendingNav.offset);
            }
            this.pendingNav = null;
        }
    }
}
