/*
 * Shows a full-width popup around a given content view, placed below an anchor and centred on it.
 * The popup closes after five seconds, when its guide title is tapped, or, once a title has been
 * set, when the user touches outside it. showAsDropDown posts a delayed dismiss on a handler, and
 * dismiss removes that pending callback so it cannot fire later. setGuideTitle expects the content
 * view to hold a guide_title TextView.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.xui.R;

public final class GuidePopupWindow extends PopupWindow {
	private final int CONTENT_WIDTH_DP		   = 7;
	private final int AUTO_DISMISS_DELAY_MS	   = 5000;

	private Context mContext;
	private final int yOffset;
	private final Handler handler;
	private final Runnable dismissRunnable;

	public GuidePopupWindow(View view) {
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = view.getContext();
		// The vertical gap below the anchor: CONTENT_WIDTH_DP (7 dp) converted to pixels once, at
		// construction.
		yOffset = (int)DisplayUtils.dpToPx(mContext.getResources(), CONTENT_WIDTH_DP);
		handler = new Handler();
		dismissRunnable = new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		};
	}

	public final void setGuideTitle(String text) {
		((TextView) getContentView().findViewById(R.id.guide_title))
				.setText(text);
		((TextView) getContentView().findViewById(R.id.guide_title))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// Outside touches close the popup only after this method has run.
		setOutsideTouchable(true);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		handler.removeCallbacks(dismissRunnable);
	}

	@Override
	public final void showAsDropDown(View anchor) {
		if (anchor != null) {
			int xOffset = 0;
			if (this.getWidth() != 0 && anchor.getWidth() != 0) {
				// Centres the popup on the anchor: a 600 px popup over a 200 px anchor gives -300
				// + 100 = -200. If either width is 0, the popup aligns with the anchor's left edge
				// instead.
				xOffset = -this.getWidth()/2 + anchor.getWidth()/2;
			} else {
				xOffset = 0;
			}
			showAsDropDown(anchor, xOffset, yOffset);
			// The timer starts only when something is shown. A null anchor shows nothing and posts
			// nothing.
			handler.postDelayed(dismissRunnable, AUTO_DISMISS_DELAY_MS);
		}
	}
}
