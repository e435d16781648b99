/*
 * Wraps one ItemShopAlertDialog to show three messages: the promotion download prompt, a message
 * after that prompt is declined, and a completion message naming the item. Choosing yes reports
 * DownloadState.DOWNLOAD to the public downloadListener, if one is set. Choosing later shows the
 * cancel message and then dismisses the clicked dialog.
 */
package com.weldedex.zalremex.sns.itemshop.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.weldedex.zalremex.sns.itemshop.util.ItemShopAlertDialog;
import com.weldedex.xui.R;

public final class ItemShopPromotionDialog {
	private ItemShopAlertDialog dialog;
	private Context mContext;
	public DownloadListener downloadListener;

	/**
	 * Only DOWNLOAD is sent from this class.
	 */
	public enum DownloadState {
		DOWNLOAD, COMPLETED, DOWNLOAD_RESUME, DOWNLOAD_PAUSE
	}

	public interface DownloadListener {
		void onDownloadAction(DownloadState status);
	}

	public ItemShopPromotionDialog(Context context) {
		dialog = new ItemShopAlertDialog(context);
		mContext = context;
	}

	public void showDownloadPrompt() {
		if (dialog == null)
			return;

		dialog.showDialog(R.string.itemshop_promotion_msg_title, mContext.getString(R.string.itemshop_promotion_msg_download), R.string.itemshop_alert_btn_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showCancelAlert();
				if (dialog != null)
					dialog.dismiss();
			}
		}, R.string.confirm_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (downloadListener != null)
					downloadListener.onDownloadAction(DownloadState.DOWNLOAD);
			}
		});
	}

	void showCancelAlert() {
		if (dialog == null)
			return;

		// Passes -1 and null in the title and second-button slots that showDownloadPrompt fills.
		dialog.showDialog(-1, mContext.getString(R.string.itemshop_promotion_msg_cancel), R.string.setting_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null)
					dialog.dismiss();
			}
		}, -1, null);
	}

	public void showCompleteAlert(String itemname) {
		if (dialog == null)
			return;

		// The item name goes into the completion message through its format placeholder.
		String msg = String.format(mContext.getResources().getString(R.string.itemshop_promotion_msg_complete), itemname);
		dialog.showDialog(-1, msg, R.string.setting_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null)
					dialog.dismiss();
			}
		}, -1, null);
	}
}
