/*
 * ViewPager that never lets an exception from the base class's touch interception escape, and that
 * can play a slide animation built from a 40dp offset and half the view height. The in-slide runs
 * for 400 ms and the out-slide for 250 ms.
 */
package com.weldedex.camera.common.viewer;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.weldedex.camera.common.imageutil.DisplayUtils;

public final class AnimatedViewPager extends ViewPager {

	public AnimatedViewPager(Context context) {
		super(context);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		// Any exception from the base class is swallowed and reported as no interception, so the
		// pager simply does not take that gesture.
		try {
			intercept = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return intercept;
	}
	
	public final void animateSlide(boolean in) {
		float dpi = DisplayUtils.dpToPx(getContext(), 40.0f);
		Animation animation;
		if (in) {
			animation = new SlideAnimation(0f, 10f, -dpi, getHeight() / 2);

			animation.setDuration(400L);
		} else {
			animation = new SlideAnimation(10f, 0f, -dpi, getHeight() / 2);
			animation.setDuration(250L);
		}

		// The decelerate_cubic interpolator is loaded only above Honeycomb. Older versions keep
		// the animation's default interpolator.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.interpolator.decelerate_cubic));
		}
		animation.setStartOffset(0L);
		// Fill-after keeps the end state visible once the animation finishes.
		animation.setFillAfter(true);
		startAnimation(animation);
	}
}
