/*
 * A bar, inflated from a layout, that slides up into view or down out of view as a list scrolls.
 * setAutoHidingEnable builds the show and hide animation sets, show and hide start them, and their
 * end listeners set visibility to VISIBLE or GONE. handleScroll turns list positions into show or
 * hide calls, and acts only while both movable and autoHidingEnabled are true. animState stops
 * repeated calls in the same direction from restarting an animation.
 */
package com.weldedex.camera.photoalbum.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.weldedex.xui.R;

public class FaceScanBar extends RelativeLayout {

    private Context        mContext;
    private AnimationSet   showAnimation;
    private AnimationSet   hideAnimation;
    /**
     * -1 means no animation has run yet, so the first show or hide always starts.
     */
    private int            animState  = -1;
    private static final int   ANIM_SHOW = 0;
    private static final int   ANIM_HIDE = 1;

    private boolean        autoHidingEnabled = true;
    private boolean        movable           = true;

    public FaceScanBar(Context context) {
        this(context, null);
        mContext = context;
    }

    public FaceScanBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.face_scan_bar, this, true);
        // Called here so both animation sets exist before any show or hide; without them those
        // calls do nothing.
        this.setAutoHidingEnable(true);
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public final void show() {
        if (animState != ANIM_SHOW) {
            if (showAnimation != null) {
                animState = ANIM_SHOW;
                showAnimation.reset();
                showAnimation.setStartTime(0);
                startAnimation(showAnimation);
            }
        }
    }

    public final void hide() {
        if (animState != ANIM_HIDE) {
            if (hideAnimation != null) {
                animState = ANIM_HIDE;
                hideAnimation.reset();
                startAnimation(hideAnimation);
            }
        }
    }

    public void setAutoHidingEnable(boolean enable) {
        this.autoHidingEnabled = enable;

        // Disabling only clears the flag; sets built earlier stay, and handleScroll stops calling
        // show or hide.
        if (enable) {

            // A new show set is built on every enable, but the hide set below is built only once.
            showAnimation = new AnimationSet(true);
            // The decelerate-cubic interpolator is set only above API 11; otherwise none is set
            // here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                showAnimation.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_cubic));
            // Moves from one full own height below its place (Y from 1.0 to 0.0 of its height)
            // while fading alpha from 0.5 to 1, both over 250 ms.
            TranslateAnimation translate = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);

            translate.setDuration(250);
            aa.setDuration(250);

            showAnimation.addAnimation(aa);
            showAnimation.addAnimation(translate);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    // The bar is marked visible only once the slide-in finishes.
                    setVisibility(VISIBLE);
                }
            });

            if (hideAnimation == null) {
                hideAnimation = new AnimationSet(true);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                    hideAnimation.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_cubic));
                TranslateAnimation translate2 = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                AlphaAnimation aa2 = new AlphaAnimation(1.0f, 0.5f);

                translate2.setDuration(250);
                aa2.setDuration(250);

                hideAnimation.addAnimation(aa2);
                hideAnimation.addAnimation(translate2);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // After sliding out, GONE removes the bar from layout so it takes no
                        // space.
                        setVisibility(GONE);
                    }
                });
            }
        }
    }

    private boolean firstScroll = true;
    public void setFirstScroll(boolean firstScroll) {
        this.firstScroll = firstScroll;
    }

    public final void handleScroll(int firstVisibleItem, int totalItemCount) {
        if (movable && autoHidingEnabled) {
            // Example: totalItemCount 50 and firstVisibleItem 10 give diff 40, which shows the
            // bar. The bar acts only when diff is outside -5..5 and its magnitude is at most 100,
            // so 300 items from position 0 (diff 300) does nothing.
            int diff = totalItemCount - firstVisibleItem;
            if (Math.abs(diff) <= 100) {
                if (diff < -5) {
                    hide();
                } else if (diff > 5) {
                    // firstScroll starts true, or is set by setFirstScroll, and swallows exactly
                    // one show request before show calls resume.
                    if (firstScroll) {
                        firstScroll = false; // 스크롤링의 시작 시 실행되면 안되돌림
                    } else {
                        show();
                    }
                }
            }
        }
    }

}
