/*
 * Hides and reveals a target view by animating its vertical translation in response to scroll
 * gestures. The caller must route touch events to the detector from getGestureDetector, which is
 * created on first request and then reused. An upward finger movement pushes the view down by its
 * own height and disables it when that animation ends. A downward movement returns the view to its
 * laid-out position and enables it as that animation starts.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class SlideHelper {
    /**
     * The view that both animations move and that they enable or disable; it is package-visible.
     */
    View targetView;

    private Context mContext;

    private GestureDetectorCompat gestureDetector;

    public SlideHelper(Context context, View targetView) {
        mContext = context;
        this.targetView = targetView;
    }

    public final GestureDetectorCompat getGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(mContext, new SlideGestureListener());
        }
        return gestureDetector;
    }

    private final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY) {
            // distanceY is the previous position minus the current one, so a finger moving down 10
            // px reports -10 and slides the view in. A purely horizontal scroll reports 0 and
            // changes nothing.
            if (distanceY != 0) {
                if (distanceY < 0) {
                    slideIn();
                } else {
                    slideOut();
                }
            }
            // Returns the base result, which is false, so the scroll is not reported as consumed
            // and other handlers still see it.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public final void slideIn() {
        ViewCompat.animate(targetView).translationY(0).setInterpolator(new DecelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public final void onAnimationStart(View view) {
                targetView.setEnabled(true);
            }

            @Override
            public final void onAnimationEnd(View view) {
            }

            @Override
            public final void onAnimationCancel(View view) {
            }
        }).start();
    }

    public final void slideOut() {
        // Uses the current height, so a view that has not been laid out yet (height 0) stays in
        // place.
        ViewCompat.animate(targetView).translationY(targetView.getHeight()).setInterpolator(new AccelerateInterpolator()).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public final void onAnimationStart(View view) {
            }

            @Override
            public final void onAnimationEnd(View view) {
                targetView.setEnabled(false);
            }

            @Override
            public final void onAnimationCancel(View view) {
            }
        });
    }
}
