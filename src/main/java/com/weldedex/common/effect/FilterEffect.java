/*
 * Applies a colour filter to a whole bitmap. The filter is chosen either by a numeric id through
 * FilterRegistry or by a live-filter description run through BitmapFilter. apply renders the
 * filter into a new full-size bitmap and draws it back onto the input, faded when alpha is below
 * 1. release recycles the rendered bitmap.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.b.FilterRegistry;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.b.BitmapFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

public final class FilterEffect extends ImageFilter {
    float alpha = 1.0F;
    private Bitmap filtered;
    /**
     * -1 marks the live-filter form; the id constructor stores whatever id it is given.
     */
    private int filterId;
    public BrushManager.ItemEntry  filterInfo;
    public LiveFilterUtil.FilterInfo liveFilter;
    private Rect region;

    public FilterEffect(Context context, int filterId, BrushManager.ItemEntry filterInfo, Rect region) {
        super(EffectType.FILTER, context);
        this.filterId = filterId;
        this.filterInfo = filterInfo;
        this.region = region;
    }

    public FilterEffect(Context context, LiveFilterUtil.FilterInfo liveFilter, Rect region) {
        super(EffectType.FILTER, context);
        filterId = -1;
        this.liveFilter = liveFilter;
        this.region = region;
    }

    @Override
    public final Bitmap apply(Bitmap image) {
        // This factor maps the region the filter was set up on to the actual bitmap, taking the
        // smaller axis. A 2000×1500 image over a 1000×1000 region gives min(2, 1.5) = 1.5. Only
        // the registry path uses it.
        float scale = Math.min((float) image.getWidth() / (float) region.width(), (float) image.getHeight() / (float) region
                .height());
        filtered = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        if (usesLiveFilter()) {
            BitmapFilter
                    .applyFilterWithOutput(liveFilter, image, filtered, new FilterFactory
                            .FilterOptions(new RectF(0.0F, 0.0F, filtered.getWidth(), filtered.getHeight()), false));
        } else {
            FilterRegistry.apply(context, filterId, image, filtered, new Rect(0, 0, image
                    .getWidth(), image.getHeight()), scale);
        }
        Canvas canvas = new Canvas(image);
        Paint paint = null;
        // With the default alpha of 1 no Paint is made, and the filtered image fully covers the
        // input.
        if (alpha < 1.0F) {
            paint = new Paint();
            paint.setAlpha((int) (255.0F * alpha));
        }
        canvas.drawBitmap(filtered, 0.0F, 0.0F, paint);
        return image;
    }

    private boolean usesLiveFilter() {
        return filterId == -1 && liveFilter != null;
    }

    @Override
    public final String getId() {
        // Only the live-filter form reports an id; the registry form returns null.
        String id = null;
        if (usesLiveFilter() && liveFilter != null) {
            id = liveFilter.setId;
        }
        return id;
    }

    @Override
    public final void release() {
        super.release();
        if (filtered != null && !filtered.isRecycled()) {
            filtered.recycle();
            filtered = null;
        }
    }
}
