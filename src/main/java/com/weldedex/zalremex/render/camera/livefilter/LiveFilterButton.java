/*
 * Item button for the live-filter set list. Like the background item, it reads cameraState.isIa on
 * every draw, so a change to that flag switches its shop sprite and selection-bar colour on the
 * next frame. A corner mark is then drawn to show the checked or feature state.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;

public final class LiveFilterButton extends SetItemView {

    public LiveFilterButton(Context context, SetItemInfo setItemInfo,
            int itemId, float width, float height) {
        super(context, setItemInfo, itemId, width, height);
        retainWhenHidden = true;
    }

    @Override
    public final void drawBadge(float centerX, float centerY, float alpha) {
        boolean ia = ZalremexCamera.cameraState.isIa;
        
        if (ia) {
            RenderView.SPRITE.get(SR.itemshop_beauty).drawAt(centerX, centerY, alpha);
        } else {
            RenderView.SPRITE.get(SR.itemshop).drawAt(centerX, centerY, alpha);
        }
        
        // A checked item shows its corner mark instead of the feature mark. Both marks sit 24.5
        // right of and 24.5 above the centre, and both ignore the passed alpha and draw opaque.
        if (this.checked) {
            RenderView.SPRITE.get(SR.ic_edit_more_free).drawAt(centerX + 24.5f, centerY - 24.5f,
                    1);
        } else if (this.getItemView().featureEnabled) {
            RenderView.SPRITE.get(SR.ic_new_5x5).drawAt(centerX + 24.5f, centerY - 24.5f,
                    1);
        }
    }

    @Override
    public final void drawSelectionBar(float centerX, float centerY, float alpha) {
        boolean ia = ZalremexCamera.cameraState.isIa;
        
        if (ia) {
            // The bar is 3 high and its bottom edge falls at centerY + 25 + boxHeight. It spans
            // the button's full width, centred on centerX.
            renderView.fillRect(centerX - this.getWidth() / 2.0f,
                    centerY + 25 + boxHeight - 3, this.getWidth(), 3, 1, 0.42f, 0.47f, alpha);
        } else {
            renderView.fillRect(centerX - this.getWidth() / 2.0f,
                    centerY + 25 + boxHeight - 3, this.getWidth(), 3, 0.46f, 0.74f, 0.71f, alpha);
        }
    }
}
