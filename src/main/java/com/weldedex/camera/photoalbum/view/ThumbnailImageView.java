/*
 * Square thumbnail that crops its image to fill, then draws badges taken from the ThumbImageItem
 * set on it. A star appears at the bottom-left for hidden items. In select mode, a flagged item
 * shows a check mark over a dark wash when ThumbCache holds its path, or the uncheck icon when it
 * does not. Badge bounds are set in onMeasure from the square size and padding.
 */
package com.weldedex.camera.photoalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weldedex.camera.photoalbum.ThumbCache;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.xui.R;

public class ThumbnailImageView extends LoadableImageView {

    private Drawable uncheckDrawable;
    private Drawable checkDrawable;
    private Drawable starDrawable;

    public ThumbnailImageView(Context context) {
        super(context);
        init();
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        checkDrawable = ContextCompat.getDrawable(getContext(), R.drawable.pic_check_tab);
        uncheckDrawable = ContextCompat.getDrawable(getContext(), R.drawable.pic_uncheck);
        starDrawable = ContextCompat.getDrawable(getContext(), R.drawable.badge_star);

        setHapticFeedbackEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        // Height is forced to the measured width, so a 180-wide cell is 180 high, and the badge
        // maths below uses width for both axes.
        setMeasuredDimension(width, width);
        final int paddingLeft = getPaddingLeft(), paddingBottom = getPaddingBottom();
        final int paddingRight = getPaddingRight(), paddingTop = getPaddingTop();

        Drawable d = starDrawable;
        // For example, width 180, bottom padding 6 and a 30-high star give top 144 and bottom 174.
        d.setBounds(paddingLeft, width - paddingBottom - d.getIntrinsicHeight(), paddingLeft
        + d.getIntrinsicWidth(), width - paddingBottom);

        d = checkDrawable;
        d.setBounds(width - d.getIntrinsicWidth() - paddingRight / 2, paddingTop, width
        - paddingRight / 2, paddingTop + d.getIntrinsicHeight());

        d = uncheckDrawable;
        // Uses the same box as the check icon, so switching between the two does not move the
        // badge.
        d.setBounds(width - d.getIntrinsicWidth() - paddingRight / 2, paddingTop, width
        - paddingRight / 2, paddingTop + d.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final ThumbImageItem item = this.getItem();
        // Badges come only from the item; with no item set, only the image is drawn.
        if (item != null) {
            if (item.hidden) {
                starDrawable.draw(canvas);
            }

            if (item.flagged && selectMode) {
                // Whether ThumbCache holds the path decides checked versus unchecked; the dark
                // wash covers the whole canvas under the check.
                if (ThumbCache.contains(item.path)) {
                    canvas.drawColor(0x9A000000);
                    checkDrawable.draw(canvas);
                } else {
                    uncheckDrawable.draw(canvas);
                }
            }
        }
    }

}
