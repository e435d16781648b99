/*
 * Set-list panel for the live-filter screen. It makes every set view and the shop entry a
 * LiveFilterButton, logs analytics for shop and settings requests, and leaves all other list
 * behaviour to SetListPanel.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.SetListPanel;

public final class LiveFilterPanel2 extends SetListPanel {

    public LiveFilterPanel2(Context context, BrushManager.ProductType2 productType) {
        super(context, productType);
        
        // This is set only after the base constructor has returned, so code that runs inside that
        // constructor still sees the field's earlier value.
        fromLiveFilter = true;
    }
    
    @Override
    protected final SetItemView createSetView(SetItemInfo info, int idx, float mWidth, float mHeight) {
        return new LiveFilterButton(mContext, info, idx, mWidth, mHeight);
    }
    
    @Override
    protected final SetItemView createShopItem() {
        // The shop entry has no set info. Its width is itemWidth and its height is getItemWidth().
        return new LiveFilterButton(mContext,
                null, 450, itemWidth, getItemWidth());
    }
    
    @Override
    public final void logItemShopEvent() {
        Analytics.logEvent("camera_livefilter_button_itemshop");
    }
    
    @Override
    public final boolean propagateEvent(SceneNode node, int requestType, int param1, final int param2) {
        // Only this request type is logged. Every request, logged or not, is still passed on to
        // the base handler.
        if (451 == requestType) {
            Analytics.logEvent("camera_livefilter_button_settings");
        }
        
        return super.propagateEvent(node, requestType, param1, param2);
    }
}
