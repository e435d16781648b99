/*
 * Draws a divider below each row of the suggestion list and reserves room for it. getItemOffsets
 * adds the drawable's intrinsic height under every item. onDraw paints the drawable in that gap
 * across the padded width and stops at the first LoadMoreAdapter footer. The constructor sets the
 * orientation to vertical, which selects the vertical branch in both methods.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldedex.xui.R;

final public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(final Context context) {
        // The app's divider drawable supplies both the drawn thickness and the gap reserved in
        // getItemOffsets, through its intrinsic size.
        divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.recycler_divider);
        orientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public final void onDraw(final Canvas c, final RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
    }

    private void drawVerticalDividers(final Canvas c, final RecyclerView parent) {
        // Dividers span the list's padded content width, not the width of each child.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // 더보기 푸터부터는 구분선을 그리지 않는다.
            final RecyclerView.ViewHolder holder
                    = parent.getChildViewHolder(child);
            // break rather than continue, so the footer and every child after it get no divider,
            // though getItemOffsets still leaves their gap.
            if (holder instanceof LoadMoreAdapter.FooterViewHolder) {
                break;
            }

            final RecyclerView.LayoutParams params
                    = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts at the child's bottom edge plus its margin, exactly where the reserved gap
            // begins. A child ending at 200 with no margin and a 2 px divider is drawn from 200 to
            // 202.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontalDividers(final Canvas c, final RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params
                    = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    @Override
    public final void getItemOffsets(final Rect outRect, final int itemPosition, final RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one and footers included, gets the same bottom offset, so the
            // gap appears even where no divider is drawn.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
