/*
 * Adds favorites handling to the item panel: it tracks whether the favorites tab is the active
 * selection and stores that in AppPreferences as the virtual live filter set id. The panel at
 * index 0 counts as the favorites list when it is a FavoriteFilterList in favorite mode, and an
 * empty list cannot be selected.
 */
package com.weldedex.zalremex.render.favorite;

import android.content.Context;
import android.widget.Toast;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.camera.livefilter.LiveItemList;
import com.weldedex.zalremex.render.camera.livefilter.LiveItemView;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

public class FavoriteEditor extends PromotionPanel {
    private FavoriteCache.ChangeType changeType = FavoriteCache.ChangeType.None;

    public FavoriteEditor(Context context, SceneNode scene,
                          BrushManager.ProductType2 productType, SimpleProductData stickerData) {
        super(context, scene, productType, stickerData);
    }

    @Override
    public final void setPendingIndex(final int index, final int setId) {

        // Only live-filter panels track the favorites tab, and favoriteOn is set before the base
        // class stores the index.
        if (this instanceof LiveItemList) {
            applyFavoriteFilter(selectedItem, index, setId);
        }

        super.setPendingIndex(index, setId);
    }

    private boolean favoriteOn = false;

    public final int getSelectedId() {
        // While the favorites tab is active, its set id 99999 is returned instead of the pending
        // index.
        return favoriteOn == true ? 99999 : getPendingIndex();
    }

    /**
     * With no selected panel the stored preference decides. Otherwise the result is true only when
     * the view is in favorite mode, contains position, and isFavoriteSet(setId) is false. The
     * result is saved as 99999 or 0 and kept in favoriteOn.
     */
    protected final boolean applyFavoriteFilter(StickerPanel selectedItem, int setId, int position) {
        boolean result = false;

        if (selectedItem == null) {
            AppPreferences pref = AppPreferences.getInstance();
            result = FavoriteCache.isFavoriteTabId(pref.getVirtualLiveFilterSetId(mContext));

        } else {
            LiveItemView itemView = (LiveItemView) selectedItem;
            if (itemView.favoriteMode) {
                if (itemView.containsSet(position) == false) {
                    result = false;
                } else {
                    result = itemView.isFavoriteSet(setId) ? false : true;
                }
            } else {
                result = false;
            }
        }

        AppPreferences pref = AppPreferences.getInstance();
        if (result) {
            pref.setVirtualLiveFilterSetId(mContext, 99999);
        } else {
            pref.setVirtualLiveFilterSetId(mContext, 0);
        }
        favoriteOn = result;

        return favoriteOn;
    }

    @Override
    public final void selectItem(int index, boolean force) {
        FavoriteFilterList first = getFavoriteItem(index);
        // An empty favorites list shows a toast instead; any other panel goes to the base class.
        if (first != null && first.isEmpty() == true) {
            Toast.makeText(mContext, R.string.edit_filter_favorites_none_toast, Toast.LENGTH_SHORT)
                    .show();
        } else {
            super.selectItem(index, force);
        }
    }

    @Override
    public void setMode(PanelMode mode) {
        super.setMode(mode);
        // Entering the item list reloads the favorites if the selected panel is a
        // FavoriteFilterList.
        if (PanelMode.ItemList == mode) {
            FavoriteFilterList first = attachChild(getSelectedItem());
            if (first != null) {
                first.refreshFavorites();
            }
        }
    }

    public final void refreshFavorite() {
        FavoriteFilterList first = getFavoriteItem(0);

        if (first != null && first.favoriteMode) {
            first.loadFavorites();
        }
    }

    /**
     * Returns null unless index is 0 and that panel is a FavoriteFilterList in favorite mode.
     */
    public final FavoriteFilterList getFavoriteItem(int index) {
        FavoriteFilterList first = null;

        // favorite 인 경우.
        if (index < setPanels.size() && index == 0) {
            first = attachChild(setPanels.get(index));
            if (first == null || first.favoriteMode == false) {
                first = null;
            }
        }

        return first;
    }

    static private FavoriteFilterList attachChild(StickerPanel item) {
        return (item != null && item instanceof FavoriteFilterList) ? (FavoriteFilterList) item
                : null;
    }

    /**
     * Opens the extend dialog for the first panel whose set id matches, and does nothing if none
     * matches.
     */
    public final void removeFavoriteItem(int setId) {

        for (StickerPanel item : setPanels) {
            final SetItemInfo setInfo = item.setInfo;
            if (setInfo != null && setInfo.setId == setId) {
                showExtendDialog(setInfo);
                break;
            }
        }
    }
}
