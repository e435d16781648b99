/*
 * Draws a square calendar cell: the image from LoadableImageView first, then either a "today"
 * overlay or a calendar skin over it. The skin's padding becomes the view's padding, so the image
 * sits inset inside the skin's frame. onMeasure forces the height to the measured width and sizes
 * both overlays to that square. setIsToday chooses which overlay draw uses.
 */
package com.weldedex.camera.photoalbum.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.weldedex.xui.R;

public class CalendarThumbnailImageView extends LoadableImageView {

    private Drawable calendarSkinDrawable;
    private Drawable todayDrawable;
    private boolean today;

    public CalendarThumbnailImageView(Context context) {
        super(context);
        initDrawables();
    }

    public CalendarThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public CalendarThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    private void initDrawables() {
        calendarSkinDrawable = ContextCompat.getDrawable(getContext(), R.drawable.photobox_calendar_skin);
        todayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.cal_thumb_today);
        
        // When the skin loads, drawing is turned on and the skin is hooked to the view's callbacks
        // and state; otherwise the view is set to skip drawing.
        if (calendarSkinDrawable != null) {
            setWillNotDraw(false);
            calendarSkinDrawable.setCallback(this);

            if (calendarSkinDrawable.isStateful()) {
                calendarSkinDrawable.setState(this.getDrawableState());
            }
        } else {
            setWillNotDraw(true);
        }
        
        Rect r = new Rect();
        // For example, a skin padding of 4 on every side insets the image by 4 pixels.
        calendarSkinDrawable.getPadding(r);
        this.setPadding(r.left, r.top, r.right, r.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = getMeasuredWidth();
        // A measured width of 120 gives a 120x120 cell, whatever height the parent offered.
        setMeasuredDimension(width, width);
        
        calendarSkinDrawable.setBounds(0, 0, width, width);
        todayDrawable.setBounds(0, 0, width, width);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == calendarSkinDrawable;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        // View.jumpDrawablesToCurrentState and Drawable.jumpToCurrentState exist from API 11, so
        // older platforms do nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.jumpDrawablesToCurrentState();

            if (calendarSkinDrawable != null) {
                calendarSkinDrawable.jumpToCurrentState();
            }
        }
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        
        if (calendarSkinDrawable != null && calendarSkinDrawable.isStateful()) {
            calendarSkinDrawable.setState(getDrawableState());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        // In today mode the today overlay is always drawn. Otherwise the skin is drawn only when
        // an image drawable is set, so an empty cell shows no frame.
        Drawable d = today ? todayDrawable : calendarSkinDrawable;
        if (today || getDrawable() != null) {
            d.draw(canvas);
        }
    }

    public void setIsToday(boolean today) {
        this.today = today;
    }

}
