/*
 * Image view that paints up to three extras over its image: a star badge at the bottom-left when
 * mark is set; and, when checkable, a translucent white wash while selected plus a check icon at
 * the top-right when checkVisible is set. Icon bounds come from the measured size and padding in
 * onMeasure. The check icon follows the view's drawable state only while it is visible.
 */
package com.weldedex.camera.photoalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.weldedex.xui.R;

public class CheckableImageView extends AppCompatImageView {

    private Drawable checkDrawable;
    private Drawable starDrawable;

    public CheckableImageView(Context context) {
        super(context);
        init();
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        checkDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_gallery_list_item_check);
        starDrawable = ContextCompat.getDrawable(getContext(), R.drawable.badge_star);

        setHapticFeedbackEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int paddingLeft = getPaddingLeft(), paddingBottom = getPaddingBottom();
        final int paddingRight = getPaddingRight(), paddingTop = getPaddingTop();

        Drawable d = starDrawable;
        // The star sits inside the left and bottom padding at its intrinsic size. For example,
        // height 200, bottom padding 10 and a 32-high icon give top 158 and bottom 190.
        d.setBounds(paddingLeft, height - paddingBottom - d.getIntrinsicHeight(), paddingLeft
        + d.getIntrinsicWidth(), height - paddingBottom);

        d = checkDrawable;
        // The check hugs the top padding but uses only half the right padding. Width 200, right
        // padding 10 and a 40-wide icon give left 155 and right 195.
        d.setBounds(width - d.getIntrinsicWidth() - paddingRight / 2, paddingTop, width
        - paddingRight / 2, paddingTop + d.getIntrinsicHeight());
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (checkDrawable != null && checkDrawable.isStateful() && checkVisible) {
            checkDrawable.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (checkDrawable != null && checkVisible) {
            DrawableCompat.jumpToCurrentState(checkDrawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mark) {
            starDrawable.draw(canvas);
        }

        if (checkable) {
            if (isSelected()) {
                // The translucent white wash covers the whole canvas, padding included, to show
                // the selected state.
                canvas.drawColor(0x99FFFFFF);
            }

            if (checkDrawable != null && checkVisible) {
                checkDrawable.draw(canvas);
            }
        }
    }

    /**
     * These flags are read only by onDraw and the state hooks. Neither the setters nor the fields
     * call invalidate, so a change appears on the next redraw.
     */
    public boolean checkVisible;
    public boolean checkable;
    public boolean mark;

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

}
