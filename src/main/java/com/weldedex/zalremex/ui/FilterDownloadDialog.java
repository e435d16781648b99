/*
 * Builds a light-themed alert dialog and sends its two button presses to the public clickListener.
 * The message comes from the "messageArgs" string array in the arguments. The inflated layout
 * holds a close view and two "back" views. Each back view replays a click on one of the dialog's
 * own buttons, and a tap on any of the three views closes the fragment.
 */
package com.weldedex.zalremex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.xui.R;

public final class FilterDownloadDialog extends AppCompatDialogFragment implements
		DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Receives the fragment's dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE; while null, button
	 * presses do nothing beyond the dialog's own handling.
	 */
	public DialogInterface.OnClickListener clickListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final Context context = getContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog_Light);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without attaching to a parent, so the builder's setView can own it.
		View scrollView = inflater.inflate(R.layout.dialog_filter_download, (ViewGroup) getView(), false);
		scrollView.setId(R.id.scrollView);

		scrollView.findViewById(R.id.btn_close).setOnClickListener(this);
		scrollView.findViewById(R.id.button1Back).setOnClickListener(
				(View.OnClickListener) this);
		scrollView.findViewById(R.id.button2Back).setOnClickListener(
				(View.OnClickListener) this);
		
		Bundle bundle = getArguments();
		// Without arguments the builder gets no view, message or buttons, so the dialog comes up
		// empty.
		if(bundle!=null){
			String[] args = bundle.getStringArray("messageArgs");
			// The array needs at least three entries: the first two fill the format string, and
			// the third goes after an HTML line break that Html.fromHtml renders.
			String msg = getString(R.string.edit_reco_item_down_popup, args[0], args[1]) + "<br>" +args[2];		
			
			builder.setView(scrollView)
					.setMessage(Html.fromHtml(msg))
					.setPositiveButton(R.string.filter_download_free, this)
					.setNegativeButton(R.string.edit_reco_item_down_detail,this);
		}
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other button codes, such as BUTTON_NEUTRAL, are ignored.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			if (clickListener != null)
				clickListener.onClick(getDialog(),
						DialogInterface.BUTTON_NEGATIVE);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			if (clickListener != null)
				clickListener.onClick(getDialog(),
						DialogInterface.BUTTON_POSITIVE);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1Back:
			// android.R.id.button1 is the alert's positive button and button2 its negative, so
			// performClick routes through onClick(DialogInterface, int) above.
			getDialog().getWindow().findViewById(android.R.id.button1).performClick();
			break;
		case R.id.button2Back:
			getDialog().getWindow().findViewById(android.R.id.button2).performClick();
			break;
		}
		// Also reached for btn_close, so every tap on these views dismisses; allowing state loss
		// avoids an exception if state was already saved.
		dismissAllowingStateLoss();
	}
}
