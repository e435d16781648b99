/*
 * Favorite editor for sets of items. loadData builds a list from default, downloaded, basic and
 * recommended sets, sorts it by the stored order for the product, and then flags dataReady.
 * createItem builds one FavoriteFilterList per index. Index 0 is the favorites list, which gets
 * the whole item list and reports changes back through onFavoriteAction. Removing the last
 * favorite switches the panel back to the set list.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.content.Context;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.common.sort.SortRepository;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.SetListPanel;
import com.weldedex.zalremex.render.editor.decoration.StickerPanel;
import com.weldedex.zalremex.render.favorite.FavoriteCache;
import com.weldedex.zalremex.render.favorite.FavoriteEditor;
import com.weldedex.zalremex.render.favorite.FavoriteFilterList;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class FavoriteSetEditor extends FavoriteEditor
        implements FavoriteFilterList.FavoriteListener {

    public FavoriteSetEditor(
            Context context,
            SceneNode parent,
            BrushManager.ProductType2 productType,
            SimpleProductData product) {
        super(context, parent, productType, product);
    }

    @Override
    public final void loadData(Context context) {
        items = new ArrayList<SetItemInfo>();
        SetListPanel.insertDefaultSet(context, items);
        SetListPanel.loadDownloadSets(context, cacheKey, items);
        // Checked after the default and downloaded sets but before the basic and recommended ones,
        // so only the first two decide whether the download flag gets set.
        boolean isEmpty = items.isEmpty();
        AppPreferences.getInstance();
        boolean isLiveFilterDownloadUsed = AppPreferences.isLiveFilterDownloadUsed(mContext);
        // The flag is written only once, the first time the list is non-empty at this point.
        if (!isEmpty && !isLiveFilterDownloadUsed) {
            AppPreferences.getInstance();
            AppPreferences.setLiveFilterDownloadUsed(mContext);
        }
        SetListPanel.loadBasicSets(cacheKey, items, null);
        SetListPanel.loadRecommendSets(cacheKey, items, renderView.creationTime);

        // Orders the items by the repository's stored order for this product id; the helper is
        // closed right after sorting.
        SortRepository helper = new SortRepository();
        helper.sortItems(cacheKey.productId, items, false);
        helper.close();

        // Set only after the list has been fully built and sorted.
        dataReady = true;
    }

    @Override
    public final StickerPanel createItem(int index, SetItemInfo info) {
        FavoriteFilterList list;

        // Only index 0 enters favorite mode, takes the shared item list and registers this editor
        // as its listener.
        if (index == 0) {
            list = new FavoriteFilterList(mContext, cacheKey, index, info)
                    .enterFavoriteMode()
                    .setItems(items)
                    .setListener(this);
        } else {
            list = new FavoriteFilterList(mContext, cacheKey, index, info);
        }

        // Each list's highlight follows edit mode, and each list is clipped to the editor's clip
        // rect.
        list.setHighlighted(editMode);
        list.setBounds(clipRect);

        return list;
    }

    @Override
    public final void drawSelf(GL10 gl10, float alpha) {
        super.drawSelf(gl10, alpha);
        float x = getAbsoluteX();
        float y = getAbsoluteY();
        renderView.fillRect(x, y, getWidth(), getHeight(), 0.13f, 0.13f, 0.13f, 1.0f);
    }

    @Override
    public final void onFavoriteAction(FavoriteCache.ChangeType type, int actionId, int resultCode) {
        if (type == FavoriteCache.ChangeType.Remove) {
            FavoriteFilterList list = (FavoriteFilterList) selectedItem;
            // leave the favorite list once its last item is removed
            if (list.favoriteMode && list.isEmpty())
                setMode(PromotionPanel.PanelMode.SetList);
        }
    }
}
