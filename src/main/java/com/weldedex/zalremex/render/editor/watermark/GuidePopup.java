/*
 * Shows a small wrap-content popup holding a message string, anchored to a view by gravity and
 * offsets. It dismisses itself when its guide area is tapped or when a touch lands outside. Both
 * constructors set up the window the same way and differ only in which layout they inflate. That
 * layout must contain the guide area and the message text view, since both are looked up by id.
 */
package com.weldedex.zalremex.render.editor.watermark;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class GuidePopup extends PopupWindow implements View.OnClickListener {
	private Activity mAct;

	public GuidePopup(Activity act) {
		super(act.getLayoutInflater().inflate(R.layout.watermark_guide_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mAct = act;

		// -1 selects the platform's default popup animation, and a background drawable is set so
		// the window reacts to outside touches.
		setAnimationStyle(-1);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		View layout = getContentView().findViewById(R.id.layout_retouch_guide);
		layout.setOnClickListener(this);
	}

	public GuidePopup(Activity act, int resource) {
		super(act.getLayoutInflater().inflate(resource, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mAct = act;

		setAnimationStyle(-1);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		View layout = getContentView().findViewById(R.id.layout_retouch_guide);
		layout.setOnClickListener(this);
	}

	public void showNear(final View parent, int resId, int offsetX, int offsetY) {
		showAtGravity(parent, resId, offsetX, offsetY, Gravity.RIGHT | Gravity.BOTTOM);
	}

	/**
	 * Does nothing once the owning activity is absent or finishing; otherwise it sets the message
	 * from resId and shows the window with x and y measured from the edges named by gravity.
	 */
	public void showAtGravity(final View parent, int resId, int x, int y, int gravity) {
		if (isFinishing()) {
			return;
		}

		TextView textView = (TextView) getContentView().findViewById(R.id.message_text_view);
		textView.setText(resId);

		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	private boolean isFinishing() {
		return mAct == null || mAct.isFinishing();
	}
}
