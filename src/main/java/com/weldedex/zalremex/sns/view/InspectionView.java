/*
 * Shows an inspection message and time, styled one of two ways by the bound InspectionType's
 * inspection flag. bind applies the style and text. When the window goes from GONE back to
 * VISIBLE, the view asks InspectionManager for the current state and refreshes the text. The
 * inspection style shows a control area whose gallery and camera buttons start PhotoBoxActivity or
 * ZalremexCamera. The view takes focus on creation and swallows the menu key.
 */
package com.weldedex.zalremex.sns.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.text.DecimalFormat;

public final class InspectionView extends FrameLayout implements View.OnClickListener {

	private InspectionManager.InspectionType inspectionState;
	private final int widthThreshold = 720;
	private final int basePaddingDp = 30;
	private int lastVisibility;
	private View root;

	public InspectionView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Keeps the type so later visibility changes can look up its current state.
	 */
	public final void bind(String message, String timeString, InspectionManager.InspectionType inspectionState) {
		this.inspectionState = inspectionState;
		setInspection(this.inspectionState.inspection);
		setMessageAndTime(message, timeString);
	}

	private void setInspection(boolean inspection) {
		View container = root.findViewById(R.id.container);
		View control = root.findViewById(R.id.control);
		View btnGallery = root.findViewById(R.id.btn_gallery);
		View btnCamera = root.findViewById(R.id.btn_camera);
		ImageView imgInspection = (ImageView) root.findViewById(R.id.img_inspection);

		TextView title = (TextView) root.findViewById(R.id.title);
		TextView msg = (TextView) root.findViewById(R.id.msg);
		TextView time = (TextView) root.findViewById(R.id.time);

		// Click listeners are attached only in this branch; the other style hides the control
		// area.
		if (inspection) {
			imgInspection.setImageResource(R.drawable.img_systemcheck_01);
			container.setBackgroundColor(Color.parseColor("#74b6ad"));
			title.setTextColor(Color.parseColor("#ffffff"));
			msg.setTextColor(Color.parseColor("#ffffff"));
			time.setTextColor(Color.parseColor("#ffffff"));

			control.setVisibility(View.VISIBLE);
			btnGallery.setOnClickListener(this);
			btnCamera.setOnClickListener(this);
		} else {
			imgInspection.setImageResource(R.drawable.img_systemcheck_02);
			container.setBackgroundColor(Color.parseColor("#ffffff"));

			title.setTextColor(Color.parseColor("#757575"));
			msg.setTextColor(Color.parseColor("#9e9e9e"));
			time.setTextColor(Color.parseColor("#757575"));

			control.setVisibility(View.GONE);
		}
	}

	private void setMessageAndTime(String message, String timeString) {
		// "H:M" 형식의 시간을 두 자리씩 "HH:MM" 으로 맞춘다.
		try {
			// E.g. "9:5" becomes "09:05" and "9:05:30" becomes "09:05". A null, a missing colon or
			// a non-number throws and is swallowed, leaving the string as given.
			String[] times = timeString.split(":");
			int hours = Integer.parseInt(times[0]);
			int minutes = Integer.parseInt(times[1]);

			DecimalFormat nf = new DecimalFormat("00");
			timeString = nf.format(hours) + ":" + nf.format(minutes);
		} catch (Exception e) {
		}

		TextView msg = (TextView) root.findViewById(R.id.msg);
		TextView time = (TextView) root.findViewById(R.id.time);
		// Only a null time falls back to "00:00"; a malformed non-null string is shown unchanged.
		String timeStr = timeString == null ? "00:00" : timeString;
		String msgStr = message == null ? "" : message;
		msg.setText(msgStr);
		time.setText(timeStr);
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent, so the layout root's own layout attributes are ignored and
		// addView supplies FrameLayout defaults.
		root = inflater.inflate(R.layout.sns_inspection, null);
		final int screenWidth = SnsUtils.getScreenSize(getContext())[0];
		// 30 dp of padding when the first value from getScreenSize is at least 720, otherwise 20
		// dp, then converted to pixels.
		int dpSize = screenWidth >= widthThreshold ? basePaddingDp : basePaddingDp - 10;
		int paddingPx = (int) DisplayUtils.dpToPx(getContext(), dpSize);
		root.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		setId(273);
		addView(root);

		setFocusable(true);
		setFocusableInTouchMode(true);
		// Taking focus lets dispatchKeyEvent receive key presses such as the menu key.
		requestFocus();
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// lastVisibility starts at 0, which equals View.VISIBLE, so the first show does not
		// refresh. Only GONE to VISIBLE refreshes; INVISIBLE to VISIBLE does not.
		if (lastVisibility == View.GONE && visibility == View.VISIBLE) {
			if (root != null) {
				InspectionManager.InspectionState state = InspectionManager.getState(inspectionState);
				if (state != null) {
					// Recomputes the remaining time so that a view hidden for a while shows a
					// current value.
					state.updateRemainingTime();
					setMessageAndTime(state.message, state.remainingTime);
				}
			}
		}
		lastVisibility = visibility;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Reports the menu key as handled so it goes no further into this view; other keys
		// dispatch normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onClick(View v) {
		Context context = getContext();
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_gallery:
				intent = new Intent(context, PhotoBoxActivity.class);
				context.startActivity(intent);
				break;
			case R.id.btn_camera:
				intent = new Intent(context, ZalremexCamera.class);
				context.startActivity(intent);
				break;
		}
	}
}
