/*
 * Hosts the live filter strip: a 167-unit-tall panel with the scrollable filter list, a close
 * header button and an intensity slider. propagateEvent applies the ItemEntry stored in a
 * non-header child's userData through applyItem. applyItem loads that item's filter info and, when
 * it differs from the active filter or navigation just crossed into another set, builds a new
 * filter that keeps the old intensity. moveSelection reuses one NavCursor, which LiveItemList
 * resolves in place for Left and Right moves, so the bound left on it is what isChangeNeeded and
 * notifyFilterChange read when the resulting item is applied. setShown and drawSelf slide the
 * panel by easing offsetY toward panelTargetY each frame.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SlideEffect;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import javax.microedition.khronos.opengles.GL10;

public final class LiveFilterView extends SceneNode implements PromotionPanel.PanelListener, HorizontalSlider.HorizontalValueListener {
    public FilterListener stateListener;
    public SelectionListener selectionListener;
    public LiveItemList itemList;
    public boolean shown = false;
    protected SimpleProductData product;
    public ValueSlider bottomBar;
    /**
     * 0 when shown and -167, one panel height, when hidden; drawSelf eases offsetY toward it.
     */
    private float panelTargetY;
    private boolean initialized = false;
    private Header2 header;
    /**
     * Item id of the last filter info applied; a repeat of it that needs no change takes the
     * re-render branch in applyItem.
     */
    private String lastItemId;
    /**
     * Shared with LiveItemList.scrollTo. Its bound after a move decides whether applyItem forces a
     * filter rebuild and whether the selection listener receives a set name.
     */
    private LiveItemList.NavCursor navCursor;

    public LiveFilterView(Context context, RenderView parent,SimpleProductData product) {
        super(context, parent);
        itemList = new LiveItemList(mContext, this, ProductType2.Filter, product);
        itemList.listener = this;
        header = new Header2(context);
        bottomBar = new ValueSlider(mContext);
        navCursor = LiveItemList.NavCursor.createDefault();
        addChildOrHide(bottomBar, false);
        addChildOrHide(itemList, true);
        addChildOrHide(header, true);
        this.product = product;
    }

    /**
     * The tooltip shows only when opening; the listener gets the new state together with the list.
     */
    public final void setShown(boolean shown) {
        if(shown) {
            Tooltip.showLongTooltip(this.mContext);
        }

        this.shown = shown;
        if (this.shown) {
            this.panelTargetY = 0.0f;
        } else {
            this.panelTargetY = -167.0f;
        }
        if (this.stateListener != null) {
            this.stateListener.onShownChanged(shown, this.itemList);
        }
    }

    /**
     * Forwards the value to the current filter's applyOrientation and does nothing when no filter
     * is set.
     */
    public final void setIntensity(int intensity) {
        if (this.getRenderView().getFilter() != null)
            this.getRenderView().getFilter().applyOrientation(intensity, false);
    }

    @Override
    public final void drawChildren(GL10 gl10, float width, float height) {
        // Layout is recomputed every frame so the panel follows the preview size, placed 167 units
        // above previewHeight at full preview width.
        this.setLayout(0.0f, RenderView.previewHeight - 167.0f, RenderView.previewWidth, 167.0f, 0.0f, 0.0f);
        this.header.setPosition(this.getWidth() / 2.0f, 146.5f);
        super.drawChildren(gl10, width, height);
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        // Covers a fifth of the remaining distance per drawn frame, whatever alpha is. Hiding
        // from 0 gives -33.4, -60.1, -81.5 and so on.
        this.offsetY += (this.panelTargetY - this.offsetY) / 5.0f;

        float x = this.getAbsoluteX();
        float y = this.getAbsoluteY();
        // Opaque dark grey background, drawn before super.drawSelf draws over it.
        this.renderView.fillRect(x, y, this.getWidth(), this.getHeight(), 0.13f, 0.13f, 0.13f, 1.0f);
        super.drawSelf(gl, alpha);
    }

    @Override
    public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        if (visibility == SceneNode.Visibility.VISIBLE) {
            // Snapping both values to -167 makes each reveal start from the hidden offset, so a
            // later setShown(true) slides the panel in instead of jumping.
            this.offsetY = this.panelTargetY = -167.0f;
        }
    }

    /**
     * Layout, initial selection and slider setup run once. The slider value is resynced from the
     * filter strength on every call, e.g. strength 0.4 gives 40 on the 0-100 range.
     */
    public final void prepareItems() {
        if (!this.initialized) {
            this.initialized = true;
            setLayout(0.0f, RenderView.previewHeight - 167.0f, RenderView.previewWidth, 167.0f, 0.0f, 0.0f);
            this.itemList.setLayout(0.0f, 0.0f, RenderView.previewWidth, 167.0f, 0.0f, 0.0f);
            this.itemList.onShow();
            try {
                // Set and item ids are stored as strings on the current filter; if either is -100
                // the list gets index -100 instead of a pending pair. A parse failure or missing
                // filter throws and is ignored, skipping the selection step.
                int setId = Integer.parseInt(getRenderView().getFilter().getRenderParams().setId);
                int itemId = Integer.parseInt(getRenderView().getFilter().getRenderParams().itemId);
                if(setId != -100 && itemId != -100) {
                    this.itemList.setPendingIndex(setId, itemId);
                } else {
                    this.itemList.setItemIndex(-100);
                }
            } catch (Exception e) {
            }

            bottomBar.setLayout(getWidth() / 2f - 20.0f, -16f, getWidth(), 70, getWidth() / 2f, 85f - 50.0f);
            bottomBar.setLeftMargin(40);
            bottomBar.setRightMargin(60);
            bottomBar.setRange(0, 100);
            bottomBar.setVisibilityAnimated(Visibility.INVISIBLE, true);
        }

        //실제 필터 강도값으로 바텀바 값을 맞춤
        bottomBar.setValue(this.renderView.getFilter().getRenderParams().strength * 100, true);
    }

    /**
     * setDirection wipes the cursor's bound and position before each move, so LiveItemList
     * resolves it from the current selection. Any exception from resolving or scrolling is
     * swallowed.
     */
    public final void moveSelection(boolean next) {
        try {
            this.itemList.scrollTo(this.navCursor.setDirection(next ? LiveItemList.NavCursor.Direction.Right : LiveItemList.NavCursor.Direction.Left));
        } catch (Exception e) {

        }
    }

    public final void selectDefault() {
        this.itemList.setPendingIndex(3136, 31362);
    }


    @Override
    public final boolean propagateEvent(final SceneNode child, final int id, final int event, final int param) {
        if (child instanceof Header2) {
            return super.propagateEvent(child, id, event, param);
        } else {
            // The event is forwarded to the superclass whether or not applyItem accepted the
            // entry.
            ItemEntry item = (ItemEntry) child.userData;
            if (applyItem(item))
                return super.propagateEvent(child, id, event, param);
            else
                return super.propagateEvent(child, id, event, param);
        }
    }

    /**
     * The cursor-at-bound term forces a rebuild whenever navigation just wrapped into another set,
     * even if the filter params compare equal.
     */
    private boolean isChangeNeeded(LiveFilterUtil.FilterInfo info) {
        return LensUtil.isFilterChanged(this.renderView.getFilter().getRenderParams(), info) || LensUtil.hasDifferentName(this.renderView.getFilter().getRenderParams(), info) || this.navCursor.isAtBound();
    }

    private void notifyFilterChange(FilterInfo oldInfo, FilterInfo newInfo) {
        if (this.selectionListener != null) {
            // The set name is passed only when the move crossed a set boundary; in-set changes
            // report null.
            if (this.navCursor.isAtBound()) {
                this.selectionListener.onSelectionChanged(newInfo.name, this.itemList.getSelectedItem().setInfo.setName);
            } else {
                this.selectionListener.onSelectionChanged(newInfo.name, null);
            }
        }

        if (this.stateListener != null)
            this.stateListener.onFilterChanged(oldInfo, newInfo);
    }

    @Override
    public final void onPanelChanged() {

    }

    @Override
    public final boolean onValueChanged(HorizontalSlider slider, float value) {
        // Slider range 0-100 maps to 0.0-1.0, e.g. 75 gives 0.75.
        this.renderView.getFilter().setOffset(value / 100.0f, -1.0f);
        return false;
    }

    @Override
    public final void onHidden(GL10 gl) {
        this.itemList.onHidden(gl);
    }

    @Override
    public final void onPause() {
        this.itemList.onPause();
    }

    /**
     * Returns false only when the entry has no loadable filter info; otherwise it takes one of
     * three paths and returns true.
     */
    public final boolean applyItem(ItemEntry item) {
        FilterInfo info = LiveFilterUtil.loadFilterInfo(item);
        if (info != null) {
            LensUtil.applyFilterState(info);
            if (isChangeNeeded(info)) {
                itemList.setPendingIndex(item.getSetId(), item.getKey());
                // The old params are read before setFilter replaces the filter, so listeners get
                // the previous info and the new filter keeps the previous intensity.
                FilterInfo oldInfo = this.renderView.getFilter().getRenderParams();
                info.intensity = oldInfo.intensity;
                this.renderView.setFilter(FilterFactory.createFilter(info, false, null, null));
                notifyFilterChange(oldInfo, info);
            }else if(!TextUtils.isEmpty(lastItemId) && lastItemId.equals(info.itemId)) {
                //이미 적용된 아이템을 다시 선택한 경우
                requestRender(1001, 0);
                // No filter is rebuilt on this path; the render request and the touch lock are its
                // only effects.
                this.getRenderView().setTouchLock(true);
            }else {
                // A different item whose params need no change only moves the list's pending
                // selection.
                itemList.setPendingIndex(item.getSetId(), item.getKey());
            }
            lastItemId = info.itemId;
            return true;
        }


        return false;
    }

    public final class AnimatedButton extends SlideEffect {
        private float pressOffset;
        private float pressTarget;

        @Override
        public final void applyOffset(final float param) {
            final float absoluteX = this.getAbsoluteX();
            final float n = absoluteX;
            final float absoluteY = this.getAbsoluteY();

            final float n2 = absoluteY;
            if (this.state == TouchButton.ButtonState.PRESSED) {
                this.pressTarget = 10.0f;
            } else {
                this.pressTarget = 0.0f;
            }
            // Covers a third of the gap per draw; from rest, a held press gives about 3.33, 5.56
            // and 7.04.
            this.pressOffset += (this.pressTarget - this.pressOffset) / 3.0f;
            RenderView.SPRITE.get(SR.ic_filter_back).drawAt(n, n2 + this.pressOffset, param);
        }

        protected AnimatedButton() {
            super(null, 0);
        }
    }

    /**
     * Close button with the same sprite for both states; propagateEvent forwards its events
     * untouched.
     */
    public final class Header2 extends TouchButton {
        public Header2(final Context context) {
            super(context, -1, 0.0f, 0.0f, RenderView.SPRITE.get(SR.ic_item_filter_close), RenderView.SPRITE.get(SR.ic_item_filter_close), null);
        }
    }

    /**
     * onListReady comes from LiveItemList's show and hide hooks, onShownChanged from setShown, and
     * onFilterChanged from notifyFilterChange with the info before and after.
     */
    public interface FilterListener {
        void onListReady(LiveItemList list);

        void onShownChanged(boolean shown, LiveItemList list);

        void onFilterChanged(FilterInfo oldInfo, FilterInfo newInfo);
    }

    public interface SelectionListener {
        void onSelectionChanged(String filter, String setName);
    }
}
