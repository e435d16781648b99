package com.weldedex.zalremex.sns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.weldedex.camera.R;

/**
 * DynamicImageView 는 주어진 ratio 에 맞게 동적으로 크기가 조정된다.<br>
 * DynamicImageView 는 너비 또는 높이를 기준으로 크기를 결정할 수 있다.
 * 
 * <pre>
 * 너비 Ratio 값이 설정 되어있다면 높이에 너비 Ratio 를 곱해 너비를 정하고,<br> 
 * 그렇지 않고 높이 Ratio 값이 설정되어 있다면 너비에 높이 Ratio 를 곱해 높이를 정한다. <br>
 * Image 의 실제 사이즈와는 상관없이 설정한 Ratio 에 맞게 결정되기 때문에 주의가 필요하다.<br>
 * ignoreRatio = true 일때는 너비 spec 을 높이에도 적용한다.
</pre>
 * 
 */
public class DynamicImageView extends ImageView {

	/** 비율 */
	private double heightRatio;
	private double widthRatio;

	private boolean ignoreRatio;

	public DynamicImageView(Context context) {
		super(context);
	}

	public DynamicImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicImageView, defStyle, 0);
		if (null != a) {
			// ignoreRatio
			ignoreRatio = a.getBoolean(R.styleable.DynamicImageView_dynamicIgnoreRatio, false);
			// heightRatio
			heightRatio = a.getFloat(R.styleable.DynamicImageView_dynamicWidthToHeightRatio, 0.0f);
			// widthRatio
			widthRatio = a.getFloat(R.styleable.DynamicImageView_dynamicWidthRatio, 0.0f);
			a.recycle();
		}
	}

	/**
	 * Relayout only on a real change. A ratio of 0 or less disables that axis.
	 */
	public void setHeightRatio(double ratio) {
		if (ratio != heightRatio) {
			heightRatio = ratio;
			requestLayout();
		}
	}

	public void setWidthRatio(double ratio) {
		if (ratio != widthRatio) {
			widthRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Precedence: ignoreRatio, then widthRatio, then heightRatio. Ratio branches use only the
		// spec size and ignore its mode; a width from the height stays within the width spec's size.
		if (ignoreRatio) {
			// 너비 spec 을 높이에도 그대로 적용한다.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else if (widthRatio > 0) {
			// 높이 기준으로 너비를 계산한다.
			int measureSize = View.MeasureSpec.getSize(heightMeasureSpec);
			// Truncates. For example, height 200 with widthRatio 1.5 gives width 300.
			int heightMeasureSpecApplied = (int) (measureSize * widthRatio);
			this.setMeasuredDimension(Math.min(heightMeasureSpecApplied, View.MeasureSpec.getSize(widthMeasureSpec)), measureSize);
		} else if (heightRatio > 0) {
			// 너비 기준으로 높이를 계산한다.
			int measureSize = View.MeasureSpec.getSize(widthMeasureSpec);
			// For example, width 360 with heightRatio 0.75 gives height 270.
			int heightMeasureSpecApplied = (int) (measureSize * heightRatio);
			this.setMeasuredDimension(measureSize, heightMeasureSpecApplied);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
