/*
 * Supplies a carousel's content and layout: subclasses prepare their items, report how many there
 * are, return each one as a SceneNode, and say whether a refresh is due. A change flag set by
 * notifyDataSetChanged is read and cleared by consumeChanged, which CarouselView polls every
 * frame.
 */
package com.weldedex.zalremex.render.editor.carousel;

import com.weldedex.zalremex.render.SceneNode;

abstract public class CarouselAdapter {
    protected boolean dirty = false;
    protected CarouselAdapter.Metrics metrics;

    public final void notifyDataSetChanged() {
        this.dirty = true;
    }

    /**
     * Returns true only once per notifyDataSetChanged call, because it clears the flag as it reads
     * it; when the flag is not set, the answer comes from the subclass's needsRefresh.
     */
    public final boolean consumeChanged() {
        boolean answer;
        if (this.dirty) {
            this.dirty = false;
            answer = true;
        } else {
            answer = needsRefresh();
        }

        return answer;
    }

    public abstract void prepareItems();

    public abstract boolean needsRefresh();

    public abstract int getCount();

    public abstract SceneNode getItem(int position);

    public final CarouselAdapter.Metrics getMetrics() {
        return this.metrics;
    }

    /**
     * Layout numbers read by CarouselView: width and gap space the items, start and end offsets
     * pad the scroll length, verticalOffset shifts items from the vertical centre, and the fade
     * values feed the overlay fill.
     */
    public final class Metrics {
        public float itemWidth;
        public float itemGap;
        public float startOffset;
        public float endOffset;
        public float edgePadding;
        public float verticalOffset;
        public float fadeStart;
        public float fadeEnd;
        public float fadeAmount;
        public float minOffset;
    }
}
