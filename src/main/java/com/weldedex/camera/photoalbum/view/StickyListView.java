/*
 * ListView that pins a copy of the current section header row at the top while scrolling. An
 * internal scroll listener, installed at construction, forwards each event to the caller's
 * listener. It then works out which section row should be stuck and gets that row's view from the
 * adapter through attachHeader. dispatchDraw paints the stuck view over the children, moved by
 * headerOffset so an arriving section row pushes it out. recycledHeader keeps the last detached
 * holder so its view can be handed back to the adapter for reuse.
 */
package com.weldedex.camera.photoalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.weldedex.common.BuildConfig;

public class StickyListView extends ListView {

    private AbsListView.OnScrollListener userScrollListener;

    public interface StickySectionListAdapter extends ListAdapter {
        /**
         * Return true if this type of view is a "section" type.
         */
        boolean isSectionType(int viewType);
    }

    static final class StickyHeader {
        public int position;
        public View view;
    }

    StickyHeader stickyHeader;
    StickyHeader recycledHeader;           // recycle to reduce allocations!
    /**
     * Vertical shift used when drawing the stuck header; negative values move it up by that many
     * pixels.
     */
    int headerOffset;

    // Hook into the ListView to intercept the onScroll for the user's listener,
    // so we can add our 'sticky' view to the top of the ListView.
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        /**
         * Call the user's scroll listener
         */
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // The cast assumes the adapter implements StickySectionListAdapter; setAdapter checks
            // this only in debug builds.
            StickySectionListAdapter adapter = (StickySectionListAdapter) listView.getAdapter();
            if (adapter == null || visibleItemCount == 0) {
                return;
            }

            // -1 means every visible row is an ordinary item.
            int sectionPosition = findSectionInRange(firstVisibleItem, visibleItemCount);
            if (sectionPosition == -1) {
                // No section row is on screen, so the section above the first visible row should
                // be pinned. If there is none, the state is left as it is.
                sectionPosition = findSectionAtOrBefore(firstVisibleItem);
                if (sectionPosition == -1) {
                    return;
                }
                // there is a current section, but no new section, so ensure the current
                // section is attached - either drawing normally at the top, or as a sticky header
                if (stickyHeader != null) {
                    if (stickyHeader.position == sectionPosition) {
                        // already showing current 'stuck' section
                        headerOffset = 0;
                        return;
                    }
                    detachHeader();
                }
                attachHeader(sectionPosition);
            } else {
                // The child index is relative to the first visible position, because the list
                // holds views only for on-screen rows.
                View view = listView.getChildAt(sectionPosition - firstVisibleItem);
                final int sectionTop = view.getTop(), paddingTop = getListPaddingTop();
                if (stickyHeader == null) {
                    // A visible section row is pinned only once its top has scrolled above the
                    // list's top padding.
                    if (sectionTop < paddingTop) {
                        attachHeader(sectionPosition);
                    }
                } else if (sectionPosition == stickyHeader.position) {
                    // sticky scrolling up - at peak revealed new 'sticky', and 2 stickies are visible
                    if (sectionTop >= paddingTop) {
                        detachHeader();
                        // Pins the section before the one that came back into view, pushed up so
                        // its bottom meets that row's top. For example, padding 0, row top 20 and
                        // header height 48 give an offset of -28. A positive result becomes 0.
                        sectionPosition = findSectionAtOrBefore(sectionPosition - 1);
                        if (sectionPosition >= 0) {
                            attachHeader(sectionPosition);
                            int headerOffset = sectionTop - paddingTop - stickyHeader.view.getHeight();
                            StickyListView.this.headerOffset = headerOffset > 0 ? 0 : headerOffset;
                        }
                    }
                } else {
                    // A later section row is on screen; targetY is the bottom edge of the stuck
                    // header.
                    final int targetY = paddingTop + stickyHeader.view.getHeight();
                    if (sectionTop < targetY) {
                        // Once the new row passes the top padding it replaces the header. Until
                        // then the header is pushed up: with padding 0, header 48 and row top 30,
                        // the offset of -18 draws it 18 pixels higher.
                        if (sectionTop < paddingTop) {
                            detachHeader();
                            attachHeader(sectionPosition);
                        } else {
                            headerOffset = sectionTop - targetY;    // header is overlapping
                        }
                    } else {
                        headerOffset = 0;
                    }
                }
            }
        }
    };


    public StickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void attachHeader(int sectionPosition) {
        View recycle = null;    // recycle if possible
        // The recycled slot is cleared once its view is taken, so each recycled view is offered to
        // the adapter only once.
        StickyHeader sticked = recycledHeader;
        if (sticked != null) {
            recycle = sticked.view;
        }
        recycledHeader = null;

        // reattach the header to the top
        View v = getAdapter().getView(sectionPosition, recycle, StickyListView.this);
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        // lp.height is read as a MeasureSpec: an UNSPECIFIED mode becomes EXACTLY, and the size is
        // capped at the list's inner height. For example, lp.height 48 gives an exact 48, and 2000
        // in a list with 800 inner height gives 800.
        int mh = View.MeasureSpec.getMode(lp.height);
        mh = (mh == View.MeasureSpec.UNSPECIFIED) ? View.MeasureSpec.EXACTLY : mh;
        int maxHeight = getHeight() - getListPaddingTop() - getListPaddingBottom();
        int height = (View.MeasureSpec.getSize(lp.height) > maxHeight) ? 
                maxHeight : View.MeasureSpec.getSize(lp.height);
        v.measure(MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), 
                View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, mh));
        // Laid out at 0,0 because dispatchDraw translates the canvas to the list's padded corner.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        headerOffset = 0;
        if (sticked == null) {
            sticked = new StickyHeader();
        }
        sticked.position = sectionPosition;
        sticked.view = v;
        stickyHeader = sticked;
    }

    private void detachHeader() {
        // The holder is kept so the next attachHeader can reuse its view.
        recycledHeader = stickyHeader;
        stickyHeader = null;
    }

    /**
     * Checks positions start through start+runningCount-1 in order and returns the first section
     * row, or -1.
     */
    private int findSectionInRange(int startPosition, int runningCount) {
        StickySectionListAdapter adapter = (StickySectionListAdapter) getAdapter();
        for (int position = 0; position < runningCount; ++position) {
            int candidate = startPosition + position;
            if (adapter.isSectionType(adapter.getItemViewType(candidate))) {
                return candidate;
            }
        }
        return -1;
    }

    private int findSectionAtOrBefore(int sectionPosition) {
        StickySectionListAdapter adapter = (StickySectionListAdapter) getAdapter();
        // A SectionIndexer answer is used only if that position really is a section row. Otherwise
        // the backward walk checks each position down to 0, returning -1 if none is found or the
        // start is below 0.
        if (adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            int indexedPosition = indexer.getPositionForSection(indexer.getSectionForPosition(sectionPosition));
            if (adapter.isSectionType(adapter.getItemViewType(indexedPosition))) {
                return indexedPosition;
            }
        }
        // do a linear pass
        while (sectionPosition >= 0) {
            if (adapter.isSectionType(adapter.getItemViewType(sectionPosition))) {
                return sectionPosition;
            }
            --sectionPosition;
        }
        return -1;
    }

    private void initView() {
        setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only the internal listener reaches the ListView; any other listener is stored and called
        // from it, so the sticky logic cannot be replaced.
        if (l == scrollListener) {
            super.setOnScrollListener(l);
        } else {
            userScrollListener = l;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Deferred with post so the first visible position and child views are read after this
        // call returns.
        post(new Runnable() {
            public void run() {
                final int first = getFirstVisiblePosition();
                final int sTop = findSectionAtOrBefore(first);
                if (sTop != -1) {
                    if (first == sTop) {
                        // 섹션헤더가 최상위인 경우
                        attachHeader(first);
                        View v = getChildAt(0);
                        // The header is moved by the negative of the first child's top, or by 0
                        // when there is no child.
                        headerOffset = (v == null) ? 0 : -v.getTop();
                    } else {
                        // 일반 또는 스티키일때
                        attachHeader(sTop);
                    }
                }
            }
        });
    }

    // --------------------------------------------------------------------------------------------
    // Adapter wrapper to prevent runtime errors

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Both checks run only when BuildConfig.DEBUG is true; other builds accept any adapter.
        if (BuildConfig.DEBUG) {
            if (!(adapter instanceof StickySectionListAdapter)) {
                throw new IllegalArgumentException("Does your adapter implement StickySectionListAdapter?");
            } else if (adapter.getViewTypeCount() < 2) {
                throw new IllegalArgumentException("Does your adapter handle at least two types of "
                        + "views - items and sections?");
            }
        }
        super.setAdapter(adapter);
    }

    // --------------------------------------------------------------------------------------------
    // Draw the 'sticky' view on top of the ListView

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (stickyHeader != null) {
            final int listLeft = getListPaddingLeft();
            final int listTop = getListPaddingTop();
            final View stickyView = stickyHeader.view;
            canvas.save();
            // The clip stops the pushed-up part of the header from painting over the top padding.
            // The translation moves the header to the padded corner plus headerOffset.
            canvas.clipRect(listLeft, listTop, listLeft + stickyView.getWidth(), listTop + stickyView.getHeight());
            canvas.translate(listLeft, listTop + headerOffset);
            // Drawn after super.dispatchDraw so the header covers the rows beneath.
            drawChild(canvas, stickyHeader.view, getDrawingTime());
            canvas.restore();
        }
    }

}
