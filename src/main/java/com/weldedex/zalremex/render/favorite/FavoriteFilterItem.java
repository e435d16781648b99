/*
 * A tile in the favorite-filter strip that shows a badge when FavoriteCache reports its item as a
 * favorite, dims itself when the parent list marks it favorite, and plays a shrinking heart after
 * a long press adds it. A long press toggles the item through FavoriteCache. It then either
 * refreshes the enclosing editor or, in the list's favorite mode, hands a removal to
 * FavoriteFilterList, which animates it on a later draw. After a long press, the touch gesture is
 * swallowed until it ends. The heart animation is advanced only by drawContent, which reads
 * wall-clock time on every frame.
 */
package com.weldedex.zalremex.render.favorite;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.camera.livefilter.LiveItemList;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public class FavoriteFilterItem extends StickerView {

    /**
     * Set by FavoriteFilterList from isFavoriteAt. When true, a tap asks the list to select this
     * position instead of running the base tap, and drawContent dims the tile.
     */
    public boolean favorite;
    /**
     * Cached result of FavoriteCache.isFavorite for this item. It is refreshed only through
     * refreshFavorite and decides whether the badge is drawn.
     */
    private boolean favoriteAvailable;

    private Sprite badgeSprite;
    private Sprite animSprite;

    private long animStartTime;
    private boolean favoriteAnimating;
    /**
     * Set at the start of a long press and cleared by the next ACTION_UP or ACTION_CANCEL.
     */
    private boolean touchConsumed;

    public FavoriteFilterItem(Context context, int itemId, float width, float height) {
        super(context, itemId, width, height);
        refreshFavorite();
    }

    @Override
    public final void onTap(float x, float y) {
        if (favorite) {
            ((FavoriteFilterList) getParent()).selectItem(index);
        } else {
            super.onTap(x, y);
        }
    }

    @Override
    public final void drawContent(GL10 gl, float x, float y, float z) {
        super.drawContent(gl, x, y, z);

        if (favoriteAvailable) {
            // The sprite is looked up once, on the first frame that needs it.
            if (badgeSprite == null) {
                badgeSprite = RenderView.SPRITE.get(SR.ic_redtag);
            }

            // x - 40 and y - 40 are the tile's left and upper edges, so the badge sits at that
            // corner offset by half its size; a 20-unit badge is centred at x - 30.
            badgeSprite.drawAt(
                    (x - 40) + (int)badgeSprite.width / 2,
                    (y - 40) - 1 - (int)badgeSprite.height / 2,
                    z);
        }

        if (favorite) {
            // Covers an 80 by 81 area with black at 0.6 times z alpha, drawn 15 units above the
            // content centre.
            renderView.fillRect(x - 40, y - 40 - 14 - 1, 80, 81, 0, 0, 0, 0.6f * z);
            RenderView.SPRITE.get(SR.ic_item_time_off).drawAt(x, y - 14, 1f);
        }

        if (favoriteAnimating) {
            if (animSprite == null) {
                animSprite = RenderView.SPRITE.get(SR.img_favorite_heart);
            }

            // The animation lasts 800 ms; at 400 ms elapsed progress is 0.5, so the heart is drawn
            // at half size.
            float progress = (System.currentTimeMillis() - animStartTime) / 800f;

            // Once past 800 ms, the animation stops and the badge state is reloaded. Clamping to 1
            // makes this final frame draw at scale 0.
            if (progress > 1f) {
                setAnimating(false);
                refreshFavorite();
                progress = 1f;
            }

            float scale = 1f - progress;
            // Width is scaled 1.6 times the height, and both shrink linearly to zero.
            animSprite.drawScaled(x, y - 14, 1.6f * scale * z, z * scale);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = true;

        // After a long press, every event up to ACTION_UP or ACTION_CANCEL is swallowed and
        // reported as consumed.
        // The release therefore never reaches the base class as a tap.
        if (touchConsumed) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                touchConsumed = false;
            }
        } else {
            consumed = super.dispatchTouchEvent(ev);
        }

        return consumed;
    }

    /**
     * The start time is reset only when the animation starts, so stopping leaves it untouched.
     */
    private void setAnimating(boolean value) {
        favoriteAnimating = value;
        if (favoriteAnimating) {
            animStartTime = System.currentTimeMillis();
        }
    }

    public final void refreshFavorite() {
        favoriteAvailable = FavoriteCache.isFavorite(itemId, true);
    }

    // Returns true when the long press must not toggle the favorite state.
    private boolean checkFavoriteLimit(FavoriteFilterList list) {
        // Toggling is refused when the list is missing, has no category, or this is the first item
        // outside favorite mode. In the remaining cases, only a preset-favorite set refuses.
        if (list != null && list.categoryType != null && (index != 0 || list.favoriteMode)) {
            if (FavoriteCache.isPresetFavorite(list.setInfo.setId)) {
                Toast.makeText(mContext, R.string.edit_filter_favorites_toast2, Toast.LENGTH_SHORT).show();
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public final void onLongPressAt(float x, float y) {
        super.onLongPressAt(x, y);

        try {
            // This is set before any early return, so the release that ends this press is
            // swallowed even when nothing is toggled.
            touchConsumed = true;

            FavoriteFilterList list = (FavoriteFilterList) getParent();
            if (checkFavoriteLimit(list)) {
                return;
            }

            int setId = list.setInfo.setId;
            int itemId = this.itemId;
            BrushManager.ProductType2 cacheKey = list.categoryType;
            FavoriteEditor editor = (FavoriteEditor) list.getParent();
            boolean isLiveFilter = editor instanceof LiveItemList;
            FavoriteCache.ToggleResult result = FavoriteCache.toggleFavorite(cacheKey, setId, itemId);

            // Outside favorite mode, Add refreshes the editor and starts the heart. Full only
            // shows a toast. Remove in favorite mode is deferred to the list so it can animate the
            // tile out.
            switch (result.type) {
                case Add:
                    if (!list.favoriteMode) {
                        logFavoriteEvent(isLiveFilter, true);
                        BrushManager.getInstance().markRecentSetFlag();
                        editor.refreshFavorite();
                        setAnimating(true);
                    }
                    break;

                case Full:
                    Toast.makeText(mContext, R.string.edit_filter_favorites_toast, Toast.LENGTH_SHORT).show();
                    break;

                case Remove:
                    logFavoriteEvent(isLiveFilter, false);
                    if (list.favoriteMode) {
                        list.setPendingAction(FavoriteCache.ChangeType.Remove, itemId);
                    } else {
                        BrushManager.getInstance().markRecentSetFlag();
                        editor.refreshFavorite();
                        refreshFavorite();
                    }
                    break;
            }
        } catch (Exception e) {
        } finally {
            // This runs after every outcome, including an early return or an exception, so the
            // press is always cancelled.
            cancel();
        }
    }

    /**
     * The event name is chosen from two flags: live filter or decoration, and set or clear.
     */
    private static void logFavoriteEvent(boolean isLiveFilter, boolean add) {
        if (add) {
            if (isLiveFilter) {
                Analytics.logEvent("camera_livefilter_favorite_set");
            } else {
                Analytics.logEvent("deco_effect_filter_favorite_set");
            }
        } else {
            if (isLiveFilter) {
                Analytics.logEvent("camera_livefilter_favorite_clear");
            } else {
                Analytics.logEvent("deco_effect_filter_favorite_clear");
            }
        }
    }
}
