/*
 * Builds and navigates the live filter list. loadData gathers default, downloaded, basic and
 * recommended sets into items and sorts them. onItemsLoaded turns each set into a LiveItemView
 * panel, gives panel 0 favorite mode, and picks the visible panel from pendingIndex, or else falls
 * back to panel 0 and applies its first item through the owning LiveFilterView. scrollTo resolves
 * a NavCursor in three stages: resolveNavTarget picks the next child from the selected panel's
 * current one, resolveNavStep walks past offsets flagged by isFavoriteAt in favorites panels, and
 * findVisibleIndex wraps to another panel. A move inside the panel fires the child's event at
 * once; a wrapping move selects the new panel and leaves the cursor as its pendingNav for
 * LiveItemView.draw.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;

import com.weldedex.common.sort.SortRepository;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.render.editor.decoration.RecommendSetInfo;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.SetListPanel;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.zalremex.render.favorite.FavoriteCache;
import com.weldedex.zalremex.render.favorite.FavoriteEditor;
import com.weldedex.zalremex.render.favorite.FavoriteFilterList;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import java.util.ArrayList;

/**
 * Live filter list with one panel per set in setPanels, where index 0 is always the favorites panel.
 * NavCursor stepping wraps across sets.
 */
public final class LiveItemList extends FavoriteEditor implements FavoriteFilterList.FavoriteListener {
    /**
     * Set by onLoadFailed and consumed by setMode, which then gives the visible panel a Position
     * cursor at offset 1.
     */
    boolean pendingFocus;

    public LiveItemList(final Context context, final SceneNode node, final ProductType2 type, SimpleProductData product) {
        super(context, node, type, product);
        super.listView.initialized2 = true;
        super.listView.getOverlay().itemType = ProductType2.FilterLive;
    }

    @Override
    public final void refreshItems() {
        // Every panel is reactivated before the list switches to item-list mode.
        for (int i = 0; i < this.setPanels.size(); ++i) {
            this.setPanels.get(i).activate();
        }
        this.setMode(PromotionPanel.PanelMode.ItemList);
    }

    @Override
    public final void createList() {
        this.listView = new LiveFilterPanel2(this.mContext, this.cacheKey);
    }

    @Override
    public final void showFilterOrLightPanel() {
        if (this.renderer instanceof LiveFilterView && (((LiveFilterView) this.renderer).stateListener != null)) {
            ((LiveFilterView) this.renderer).stateListener.onListReady(this);
        }
    }

    @Override
    public final void hideFilterOrLightPanel() {
        if (this.renderer instanceof LiveFilterView && ((LiveFilterView) this.renderer).stateListener != null)
            ((LiveFilterView) this.renderer).stateListener.onListReady(this);
    }

    @Override
    public final void loadData(final Context context) {
        // A new list is built on each call, with the default set first. Exceptions and Errors from
        // loading downloaded sets are swallowed, so the built-in sets still load.
        this.items = new ArrayList<SetItemInfo>();
        SetListPanel.insertDefaultSet(context, this.items);
        try {
            SetListPanel.loadDownloadSets(context, this.cacheKey, this.items);
        } catch (Exception e) {
        } catch (Error error) {
        }

        //라이브 필터 기본 세트 id목록
        ArrayList<String> recommendFilterIds = new ArrayList<String>();
        recommendFilterIds.add("filter_live_beauty");
        recommendFilterIds.add("filter_live_classic");
        recommendFilterIds.add("filter_live_natural");

        SetListPanel.loadBasicSets(this.cacheKey, this.items, recommendFilterIds);

        // Recommended sets are chosen using the render view's creationTime. The whole list is then
        // sorted by product id, and the repository is closed right after.
        SetListPanel.loadRecommendSets(this.cacheKey, this.items, this.renderView.creationTime);
        final SortRepository sortRepository = new SortRepository();
        sortRepository.sortItems(this.cacheKey.productId, this.items, true);
        sortRepository.close();
        this.dataReady = true;
    }

    @Override
    public final void setLoadingState(final boolean status) {
        // Toggles the FilterLive product on the manager; needsLoad reads the same flag and also
        // requires the list to be unlocked.
        this.manager.setProductEnabled(ProductType2.FilterLive, status);
    }

    @Override
    public final boolean needsLoad() {
        return !this.locked && this.manager.isProductEnabled(ProductType2.FilterLive);
    }

    @Override
    public final void onItemsLoaded(final ArrayList<SetItemInfo> list) {
        // Panels are rebuilt from scratch. Panel 0 matches when applyFavoriteFilter accepts
        // pendingIndex and scrollPosition; any other panel matches when its setId equals
        // pendingIndex. A RecommendSetInfo match stays hidden. If several panels match, each is
        // shown and the last one becomes selectedItem.
        this.setPanels.clear();
        this.selectedItem = null;
        for (SetItemInfo setItemInfo : list) {
            final int index = this.setPanels.size();
            final StickerPanel item = this.createItem(index, setItemInfo);
            boolean effect = false;
            if (index == 0)
                effect = this.applyFavoriteFilter(item, this.pendingIndex, this.scrollPosition);
            else
                effect = (this.pendingIndex == setItemInfo.setId);
            if (effect && !(setItemInfo instanceof RecommendSetInfo)) {
                item.setMode(this.scrollPosition);
                item.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
                this.selectedItem = item;
            } else {
                item.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            }

            item.enableHighlight();
            this.setPanels.add(item);
        }
        // Fallback when nothing matched: panel 0 is selected, restoreSelection rebuilds its
        // pending pair, and its first entry is applied to the renderer, which must be a
        // LiveFilterView at this point.
        if (this.selectedItem == null && !this.setPanels.isEmpty()) {
            this.selectedItem = this.setPanels.get(0);
            this.restoreSelection(this.selectedItem);

            final ItemEntry item3 = this.findItemEntry(this.selectedItem);
            if (item3 != null) {
                ((LiveFilterView) this.renderer).applyItem(item3);
            }
            this.selectedItem.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
        } else {
            // Reached when a panel was selected above or the list is empty; the item list is
            // forced into view only if it is currently hidden.
            if (this.listView.getVisibility() == SceneNode.Visibility.INVISIBLE) {

                this.setMode(PromotionPanel.PanelMode.ItemList);
            }
        }
    }

    /**
     * Favorites use the panel's firstSetId as the item id; other sets use deriveItemId, e.g. set
     * 25 gives item 251.
     */
    private void restoreSelection(final StickerPanel panel) {
        final int setId = panel.setInfo.setId;
        if (FavoriteCache.isFavoriteTabId(setId)) {
            this.setPendingIndex(setId, ((FavoriteFilterList) panel).firstSetId());
        } else {
            this.setPendingIndex(setId, deriveItemId(setId));
        }
    }

    /**
     * Probes ids made by appending 1, 01, 001 and 0001 to the set id, e.g. set 25 tries 251, 2501,
     * 25001 and 250001, and returns the first one the manager knows. Favorites look up firstSetId
     * directly. Returns null when nothing matches.
     */
    private ItemEntry findItemEntry(final StickerPanel panel) {
        final int setId = panel.setInfo.setId;
        String[] key = {"1", "01", "001", "0001"};
        if (!FavoriteCache.isFavoriteTabId(setId)) {
            for (int i = 0; i < key.length; i++) {
                final ItemEntry item = this.manager.getItem(Integer.parseInt(setId + key[i]));
                if (item != null)
                    return item;
            }
        } else {
            //favorite가 설정 되어있는 경우 set에서 첫번째 subfilter 뿌려주기
            int firstSetId = ((FavoriteFilterList) panel).firstSetId();
            ItemEntry item = this.manager.getItem(firstSetId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Appends the digit 1 in decimal; if the result leaves int range, e.g. set 300000000, parsing
     * fails and -100 is returned.
     */
    private static int deriveItemId(final int setId) {
        int key = -100;
        try {
            key = Integer.parseInt(setId + "1");
        } catch (Exception e) {

        }
        return key;
    }

    @Override
    public final void openSetPanel(int itemId, boolean force) {
        StickerPanel item = null;
        int i = 0;
        while (true) {
            if (i < this.setPanels.size()) {
                item = this.setPanels.get(i);
                if (itemId == item.itemId)
                    break;
                ++i;
            } else {
                item = null;
                break;
            }
        }
        if (item != null) {
            if (item.setInfo.expired) {
                showExtendDialog(item.setInfo);
            } else
                super.openSetPanel(itemId, force);
        }
    }

    @Override
    public final void setMode(PromotionPanel.PanelMode mode) {
        super.setMode(mode);

        // Runs after the superclass mode switch. The pending focus fires only once the selected
        // panel is visible in item-list mode, and it is cleared when it fires.
        if (this.selectedItem != null) {
            if (PromotionPanel.PanelMode.ItemList == mode && this.selectedItem.getVisibility() == SceneNode.Visibility.VISIBLE) {
                if (this.pendingFocus)
                {
                    this.pendingFocus = false;
                    ((LiveItemView) selectedItem).pendingNav = NavCursor.create(NavCursor.Direction.Position).moveTo(-1, 1);
                }

            }
        }
    }

    @Override
    public final void onLoadFailed() {
        // Only a visible list whose productData reports getIsUseNowItem defers focus to the next
        // item-list mode switch.
        if (this.visible && this.productData != null && this.productData.getIsUseNowItem()) {
            this.pendingFocus = true;
        }

        super.onLoadFailed();
    }

    @Override
    public final StickerPanel createItem(int index, SetItemInfo info) {
        StickerPanel item;
        if (index == 0) {
            // Only index 0 gets favorite mode, the full items list and this object as favorite
            // listener. Every panel is a LiveItemView, which the casts in scrollTo and
            // resolveNavTarget rely on.
            item = new LiveItemView(this.mContext, this.cacheKey, index, info).enterFavoriteMode().setItems(this.items).setListener(this);
        } else {
            item = new LiveItemView(this.mContext, this.cacheKey, index, info);
        }
        return item;
    }

    @Override
    public final void onFavoriteAction(FavoriteCache.ChangeType type, int itemId, int setId) {
        // Only removals are handled, and only while the selected panel is in favorite mode. A
        // removal from the set at scrollPosition steps a Right_To_Left cursor from offset itemId;
        // otherwise an emptied favorites panel sends the list back to set-list mode.
        if (type == FavoriteCache.ChangeType.Remove) {
            FavoriteFilterList item = (FavoriteFilterList) this.selectedItem;
            if (item.favoriteMode) {
                if (setId == this.scrollPosition) {
                    scrollTo(NavCursor.create(NavCursor.Direction.Right_To_Left).moveTo(-1, itemId));
                } else if (item.isEmpty()) {
                    setMode(PromotionPanel.PanelMode.SetList);
                }
            }
        }
    }

    public final void scrollTo(NavCursor navigator) {
        // May return the caller's cursor changed in place or, after a Right_To_Left run past the
        // end, a new Left_To_First cursor.
        navigator = resolveNavTarget(navigator);
        LiveItemView view = (LiveItemView) this.selectedItem;
        if (navigator.isAtBound()) {
            // Wrapping selects another panel, selectedItem is read again after selectItem, and the
            // cursor is left as that panel's pendingNav for LiveItemView.draw. Otherwise the child
            // at the resolved offset gets an event carrying its itemId.
            selectItem(navigator.index, true);
            ((LiveItemView) this.selectedItem).pendingNav = navigator;
        } else {
            StickerView sticker = (StickerView) view.getItemAt(navigator.offset);
            view.propagateEvent(sticker, sticker.itemId, 0, 0);
        }
    }

    /**
     * Returns null when there is no selected panel or no panels. n is the first selectable child
     * offset: 0 in favorite mode and 1 otherwise.
     */
    private NavCursor resolveNavTarget(NavCursor navigator) {
        final LiveItemView view = (LiveItemView) this.selectedItem;
        NavCursor cursor = null;
        if (view != null && this.setPanels != null && this.setPanels.size() != 0) {
            final int indexOf = this.setPanels.indexOf(view);
            final int childCount = view.getChildCount();
            int n = (view.favoriteMode ? 0 : 1);
            if (navigator.isHorizontal()) {
                boolean b;
                if (view.favoriteMode) {
                    // b is true when this panel does not hold the current selection. That is a
                    // favorites panel without the scrollPosition set that is not areAllEnabled, or
                    // a regular panel whose setId differs from pendingIndex. In that case Right
                    // enters at offset n and Left at the last child.
                    b = (!view.containsSet(this.scrollPosition) && !view.areAllEnabled());
                } else {
                    b = (this.pendingIndex != view.setInfo.setId);
                }
                if (b) {
                    if (navigator.isDirection(NavCursor.Direction.Right)) {
                        cursor = this.resolveNavStep(navigator.moveTo(indexOf, n), 0);
                    } else {
                        cursor = this.resolveNavStep(navigator.moveTo(indexOf, childCount - 1), 0);
                    }
                } else {
                    // From the current child n2 (1 if none), Right past the last child wraps to
                    // the next visible panel marked First, and Left from n wraps to the previous
                    // one marked End. Offset -1 leaves the entry point to resolveNavStep or draw.
                    // With 5 children in a regular panel, child 4 going Right wraps, and child 2
                    // going Left gives 1.
                    final StickerView view2 = (StickerView) view.getSelectedItem();
                    int n2 = 1;
                    if (view2 == null) {
                        n2 = 1;
                    } else {
                        n2 = view2.index;
                    }
                    if (navigator.isDirection(NavCursor.Direction.Right)) {
                        if (n2 >= childCount - 1) {
                            final int visibleIndex = this.findVisibleIndex(indexOf, true, 0);
                            navigator.bound = NavCursor.Bound.First;
                            cursor = this.resolveNavStep(navigator.moveTo(visibleIndex, -1), 0);
                        } else {
                            cursor = this.resolveNavStep(navigator.moveTo(indexOf, n2 + 1), 0);
                        }
                    } else if (n2 == n) {
                        n = this.findVisibleIndex(indexOf, false, 0);
                        navigator.bound = NavCursor.Bound.End;
                        cursor = this.resolveNavStep(navigator.moveTo(n, -1), 0);
                    } else {
                        cursor = this.resolveNavStep(navigator.moveTo(indexOf, n2 - 1), 0);
                    }
                }
            } else {
                // Non-horizontal cursors keep their offset, reduced by one when it is at or past
                // childCount, e.g. 6 with 6 children gives 5. An empty panel wraps forward to the
                // next visible panel.
                final int offset = navigator.offset;
                if (childCount == 0) {
                    final int visibleIndex2 = this.findVisibleIndex(indexOf, true, 0);
                    navigator.bound = NavCursor.Bound.First;
                    cursor = this.resolveNavStep(navigator.moveTo(visibleIndex2, -1), 0);
                } else if (offset >= childCount) {
                    cursor = this.resolveNavStep(navigator.moveTo(indexOf, offset - 1), 0);
                } else {
                    cursor = this.resolveNavStep(navigator.moveTo(indexOf, offset), 0);
                }
            }
        } else {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Regular panels accept the cursor as it is. In a favorites panel the loop moves the offset
     * past each position where isFavoriteAt is true, in the cursor's direction, and wraps to
     * another panel when it runs off either end. The guard stops once steps exceeds favoriteCount
     * * 5 and returns the cursor where it stopped; with favoriteCount 0 it trips on the second
     * pass.
     */
    private NavCursor resolveNavStep(NavCursor navigator, int steps) {
        while (true) {
            final LiveItemView view = (LiveItemView) this.setPanels.get(navigator.index);
            if (!view.favoriteMode) {
                return navigator;
            }
            final int index = navigator.index;
            int offset = navigator.offset;
            final int nextSteps = steps + 1;
            if (steps > view.favoriteCount * 5) {
                break;
            }
            // An unresolved offset left by a wrap becomes 0 for First or favoriteCount - 1 for End
            // before stepping.
            if (navigator.offset == -1) {
                if (navigator.isBound(NavCursor.Bound.First)) {
                    offset = 0;
                    navigator.moveTo(index, 0);
                } else if (navigator.isBound(NavCursor.Bound.End)) {
                    offset = view.favoriteCount - 1;
                    navigator.moveTo(index, offset);
                }
            }
            if (navigator.isDirection(NavCursor.Direction.Right)) {
                if (offset >= view.favoriteCount) {
                    offset = this.findVisibleIndex(index, true, 0);
                    navigator.bound = NavCursor.Bound.First;
                    return navigator.moveTo(offset, -1);
                }
                if (view.isFavoriteAt(offset)) {
                    navigator = navigator.moveTo(index, offset + 1);
                    steps = nextSteps;
                    continue;
                }
            }
            if (navigator.isDirection(NavCursor.Direction.Left)) {
                if (offset < 0) {
                    offset = this.findVisibleIndex(index, false, 0);
                    navigator.bound = NavCursor.Bound.End;
                    return navigator.moveTo(offset, -1);
                }
                if (view.isFavoriteAt(offset)) {
                    navigator = navigator.moveTo(index, offset - 1);
                    steps = nextSteps;
                    continue;
                }
            }
            // Right_To_Left scans forward; running past the end switches to a new Left_To_First
            // cursor one back, so the returned object can differ from the one passed in.
            if (navigator.isDirection(NavCursor.Direction.Right_To_Left)) {
                if (offset >= view.favoriteCount) {
                    navigator = NavCursor.create(NavCursor.Direction.Left_To_First).moveTo(index, offset - 1);
                    steps = nextSteps;
                    continue;
                }
                if (view.isFavoriteAt(offset)) {
                    navigator = navigator.moveTo(index, offset + 1);
                    steps = nextSteps;
                    continue;
                }
            }
            // Any direction other than Left_To_First that gets this far is returned unchanged.
            if (!navigator.isDirection(NavCursor.Direction.Left_To_First)) {
                return navigator;
            }
            // Left_To_First running below 0 wraps forward, not backward, to the next visible panel
            // marked First.
            if (offset < 0) {
                offset = this.findVisibleIndex(index, true, 0);
                navigator.bound = NavCursor.Bound.First;
                return navigator.moveTo(offset, -1);
            }
            if (view.isFavoriteAt(offset)) {
                navigator = navigator.moveTo(index, offset - 1);
                steps = nextSteps;
                continue;
            }
            return navigator;
        }
        return navigator;
    }

    /**
     * Finds the next (forward true) or previous panel with wrap-around, skipping expired sets and
     * favorite panels that are empty or areAllEnabled. With 4 panels, forward from 3 gives 0 and
     * back from 0 gives 3.
     */
    private int findVisibleIndex(int index, final boolean forward, int depth) {
        int result = 0;
        final int nextDepth = depth + 1;
        // Recursion stops after setPanels.size() * 5 hops and returns 0 if nothing qualified.
        if (depth <= this.setPanels.size() * 5) {
            if (forward) {
                if (index == this.setPanels.size() - 1) {
                    index = 0;
                } else {
                    index = index + 1;
                }
            } else if (index == 0) {
                index = this.setPanels.size() - 1;
            } else {
                index = index - 1;
            }
            if (this.setPanels.get(index).setInfo.expired) {
                result = this.findVisibleIndex(index, forward, nextDepth);
            } else {
                final FavoriteFilterList favoriteItem = this.getFavoriteItem(index);

                result = index;
                if (favoriteItem != null) {
                    result = index;
                    if (favoriteItem.isEmpty() || favoriteItem.areAllEnabled()) {
                        result = this.findVisibleIndex(index, forward, nextDepth);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Mutable cursor, where index is the panel in setPanels and offset is the child in that panel; -1
     * means unresolved. moveTo and setDirection return the same instance, so chained calls change
     * the caller's cursor.
     */
    public static final class NavCursor {
        /**
         * Null after createDefault, which keeps isHorizontal false until setDirection is called
         * with Left or Right.
         */
        Direction direction;
        /**
         * Set by resolveNavTarget and resolveNavStep when a move wraps into another panel, and
         * cleared by setDirection.
         */
        Bound bound;
        int index;
        int offset;

        private NavCursor() {
        }

        public static NavCursor createDefault() {
            return new NavCursor().setDirection(null);
        }

        public static NavCursor create(Direction direction) {
            return new NavCursor().setDirection(direction);
        }

        /**
         * Resets bound and both positions to unresolved, so a reused cursor starts fresh on every
         * move.
         */
        public final NavCursor setDirection(Direction direction) {
            this.direction = direction;
            this.bound = null;
            this.moveTo(-1, -1);
            return this;
        }

        public final NavCursor moveTo(int index, int offset) {
            this.index = index;
            this.offset = offset;
            return this;
        }

        public final boolean isDirection(Direction direction) {
            return this.direction == direction;
        }

        public final boolean isHorizontal() {
            return this.direction == NavCursor.Direction.Left || this.direction == NavCursor.Direction.Right;
        }

        public final boolean isBound(Bound bound) {
            return this.bound == bound;
        }

        public final boolean isAtBound() {
            return this.bound == Bound.First || this.bound == Bound.End;
        }

        /**
         * Position targets an offset without stepping. Right_To_Left is used after a favorite
         * removal, and Left_To_First is produced from it by resolveNavStep.
         */
        public enum Direction {
            Position,
            Right,
            Left,
            Right_To_Left,
            Left_To_First;
        }

        /**
         * First marks entry at a panel's start and End at its end; isAtBound also drives
         * LiveFilterView's filter rebuild and set-name reporting.
         */
        public enum Bound {
            First,
            End;
        }
    }
}
