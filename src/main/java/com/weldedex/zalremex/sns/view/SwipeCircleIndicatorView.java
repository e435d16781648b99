/*
 * A row of indicator images, one per page, where the selected index shows one drawable and the
 * rest show another. Count, spacing and both drawables come from XML attributes. setSwipeCount
 * rebuilds the row and selects index 0. The selected index is tracked, so each change touches only
 * the old and new child.
 */
package com.weldedex.zalremex.sns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldedex.camera.R;
import com.weldedex.camera.common.Logger2;

/**
 * <p>
 * SwipeCircleIndicatorView 는 Swipe 가능한 뷰에 적용될 수 있는 작은 원(indicator)들로 현재 페이지를 표시하는
 * 인디케이터 뷰이다. 인디케이터 이미지는 XML 속성으로 지정한다.
 * </p>
 * 
 * 페이지가 선택될 때 setSelectedIndex 를 호출해 해당 인디케이터를 선택 상태로 표시한다.
 */
public class SwipeCircleIndicatorView extends LinearLayout {
	// Properties
	private int swipeCount;

	private int selectedResId;
	private int unselectedResId;
	/**
	 * Gap between neighbours in pixels; each image gets half on its left and half on its right,
	 * e.g. 8 gives 4 + 4.
	 */
	private float indicatorSpacing = 1;

	/**
	 * -1 means nothing is selected. getChildAt(-1) returns null, so the first selection only marks
	 * the new child.
	 */
	private int currentIndex = -1;

	private final String TAG = SwipeCircleIndicatorView.class.getSimpleName();

	public SwipeCircleIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeCircleIndicatorView, 0, 0);
			swipeCount = a.getInteger(R.styleable.SwipeCircleIndicatorView_swipeCount, 0);
			indicatorSpacing = a.getDimension(R.styleable.SwipeCircleIndicatorView_swipeSpacing, 1);
			selectedResId = a.getResourceId(R.styleable.SwipeCircleIndicatorView_indicatorSelected, 0);
			unselectedResId = a.getResourceId(R.styleable.SwipeCircleIndicatorView_indicatorUnselected, 0);
			a.recycle();
		}
		rebuildIndicators();
	}

	public void setSwipeCount(int swipeCount) {
		this.swipeCount = swipeCount;
		rebuildIndicators();
		setSelectedIndex(0);
	}

	private void rebuildIndicators() {
		// A zero or negative count leaves any existing children as they are.
		if (swipeCount <= 0) {
			return;
		}
		try {
			this.removeAllViews();
			// Reset so that a later setSelectedIndex with the old index is not skipped as a no-op.
			currentIndex = -1;

			// Integer cut: the default spacing of 1 gives 0 padding.
			int margin = (int) (indicatorSpacing / 2);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < swipeCount; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(params);
				imageView.setImageResource(unselectedResId);
				imageView.setPadding(margin, 0, margin, 0);
				addView(imageView);
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Logger2.d(TAG, "Width : " + this.getMeasuredWidth() + ", Height : " + this.getMeasuredHeight());
	}

	public final void setSelectedIndex(final int index) {

		if (this.getChildCount() <= 0 || currentIndex == index) {
			return;
		}

		View child = getChildAt(currentIndex);
		if (null != child) {
			ImageView view = (ImageView) child;
			view.setImageResource(unselectedResId);
		}

		// An out-of-range index matches no child and leaves nothing selected, yet currentIndex
		// still takes that value.
		child = getChildAt(index);
		if (null != child) {
			ImageView view = (ImageView) child;
			view.setImageResource(selectedResId);
		}

		currentIndex = index;
	}
}
