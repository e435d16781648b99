/*
 * Fragment that builds its single info image button in code and slides it in from the right or out
 * to the right. Taps are reported as R.id.btn_photo_info. hide() sets a hidden flag that nothing
 * in this class clears, so later show() calls are ignored. show() and hide() need onCreateView to
 * have created the button first.
 */
package com.weldedex.camera.common.viewer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.xui.R;

public class InfoButtonFragment extends Fragment implements View.OnClickListener {
	
	private Context mContext;
	
	private boolean hidden = false;
	
	private ImageButton infoButton = null;
	
	/**
	 * Assigned from within the package; while it is null, taps are dropped.
	 */
	TopBarClickListener listener = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		infoButton = new ImageButton(getActivity());
		infoButton.setBackgroundResource(android.R.color.transparent);
		infoButton.setImageResource(R.drawable.imageviewer_info);
		// 21.5 dp is converted to pixels and cut to an int. Only the right and bottom edges are
		// padded, so the icon sits toward the top-left of its touch area.
		int p = (int) DisplayUtils.dpToPx(getActivity(), 21.5f);
		infoButton.setPadding(0, 0, p, p);
		infoButton.setOnClickListener(this);
		return infoButton;
	}
	
	public final void hide() {
		hidden = true;
		infoButton.setVisibility(View.GONE);
	}
	
	/**
	 * Clickability follows show immediately, while visibility changes only as the 200 ms animation
	 * begins after startOffset.
	 */
	public final void show(boolean show, long startOffset) {
		if (!hidden) {
			animateVisibility(show, startOffset, infoButton);
			infoButton.setClickable(show);
		}
	}
	
	private void animateVisibility(final boolean visible, long startOffset, final View target) {
		if (!hidden) {
			Animation a;
			if (visible) {
				// Starts one own width to the right and ends in place; the hide branch runs the
				// reverse. Above API 11, showing also decelerates.
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					a.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_cubic));
				}
			}
			else {
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}
			
			a.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public final void onAnimationStart(Animation animation) {
					target.setVisibility(View.VISIBLE);
				}
				
				@Override
				public final void onAnimationRepeat(Animation animation) {
					// Do nothing
				}
				
				// Hiding ends with INVISIBLE rather than GONE, so the button keeps its layout
				// space.
				@Override
				public final void onAnimationEnd(Animation animation) {
					if (visible) {
						target.setVisibility(View.VISIBLE);
					}
					else {
						target.setVisibility(View.INVISIBLE);
					}
				}
			});
			
			a.setDuration(200);
			a.setStartOffset(startOffset);
			target.startAnimation(a);
		}
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onTopBarButtonClick(R.id.btn_photo_info);
		}
	}

}
