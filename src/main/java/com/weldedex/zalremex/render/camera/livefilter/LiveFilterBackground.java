/*
 * Draws the badge for a favourite-strip filter item. The tint and sprite follow the global
 * cameraState.isIa flag, which is read on every draw, so a change to the flag shows on the next
 * frame without rebuilding the item.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.favorite.FavoriteFilterItem;

public final class LiveFilterBackground extends FavoriteFilterItem {

    public LiveFilterBackground(Context context, int idx, float itemWidth, float offset) {
        super(context, idx, itemWidth, offset);
        retainWhenHidden = true;
    }
    
    @Override
    public final void drawBadge(float centerX, float centerY, float alpha) {
        boolean ia = ZalremexCamera.cameraState.isIa;
        
        if (ia) {
            // The box's top edge is at centerY - 55 and it is 81 high, so it spans centerY - 55 to
            // centerY + 26. Its middle, centerY - 14.5, sits about on the sprite drawn at centerY
            // - 14.
            super.renderView.fillRect(centerX - 40, centerY - 40 - 14 - 1, 80, 81, 1, 0.42f, 0.47f, 0.40f * alpha);
            RenderView.SPRITE.get(SR.ic_beauty_filter_shoot).drawAt(centerX, centerY - 14, alpha);
        } else {
            super.renderView.fillRect(centerX - 40, centerY - 40 - 14 - 1, 80, 81, 0.54901963f, 0.6901961f, 0.6666667f, 0.7f * alpha);
            RenderView.SPRITE.get(SR.ic_livecamera_btn).drawAt(centerX, centerY - 14, alpha);
        }
   }
}
