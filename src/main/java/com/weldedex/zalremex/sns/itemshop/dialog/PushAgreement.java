/*
 * Manages the push-consent prompt shown for Korea and stores the user's answer. A lazily created
 * singleton keeps the country code read at first creation and the latest context passed to
 * getInstance. checkPushAgreement decides whether to show the consent popup. The popup's buttons
 * lead through AgreeClickListener and RefuseClickListener to agreePush or refusePush, which save
 * the answer and show a dated confirmation. Saving rewrites the stored alarm category list to add
 * or drop the token "11", and a pushChanged flag carries whether that list was rewritten through
 * to the registration update.
 */
package com.weldedex.zalremex.sns.itemshop.dialog;

import android.content.Context;
import android.text.format.DateFormat;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopAlertDialog;
import com.weldedex.xui.R;

import java.util.Calendar;

import zalremex.push.PushUtils;

/**
 *  Push 동의 여부
 */
public final class PushAgreement {

	/**
	 * Created on the first getInstance call; creation is not synchronized.
	 */
	public static PushAgreement instance = null;

	private String countryCode;
	private Context mContext;

	private boolean pushChanged;

	private PushAgreement(Context context) {
		// The country code is read once here; later getInstance calls do not refresh it.
		countryCode = ZalremexUtils.getCountryCode(context, true);
	}

	public static PushAgreement getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgreement(context);
		}
		// The context is replaced on every call, so dialogs use whichever context was passed most
		// recently.
		instance.mContext = context;
		return instance;
	}

	public boolean isKorea() {
		if (!FormatUtil.isBlank(countryCode, true) && "KR".equalsIgnoreCase(countryCode)) return true;

		return false;
	}

	/**
	 * 동의여부 체크할 수 있는 날짜가 되었으면, 동의여부 Popup 노출
	 */
	public void checkPushAgreement() {
		if (!FormatUtil.isBlank(countryCode, true) && "KR".equalsIgnoreCase(countryCode)) {

			// 동의 여부 체크할수 있는지 알아본다.
			if (!needPushCheck()) return;

			long agreedTime = getPushTime();
			// A stored time of 0 means no answer was recorded, so the popup shows at once. With a
			// recorded time, the popup shows again only if the user had agreed and two calendar
			// years have passed since that time; after a refusal it is not shown from here.
			if (agreedTime != 0) {
				if (!shouldShowPushPopup()) return;

				Calendar current = Calendar.getInstance();

				Calendar checkTime = Calendar.getInstance();
				checkTime.setTimeInMillis(agreedTime);
				checkTime.add(Calendar.YEAR, 2);

				if (current.after(checkTime)) {
					showAgreePopup();
				}
			} else {
				showAgreePopup();
			}
		}
	}

	private boolean shouldShowPushPopup() {
		return AppPreferences.getInstance().isEventPushAgreed(mContext);
	}

	private void showAgreePopup() {
		if (mContext == null) return;

		ItemShopAlertDialog dialog = new ItemShopAlertDialog(mContext);
		// Confirm leads to agreePush and cancel leads to refusePush.
		dialog.showDialog(-1, mContext.getResources().getString(R.string.itemshop_push_agree), R.string.confirm, new AgreeClickListener(this), R.string.cancel, new RefuseClickListener(this));
		// When the alert runs this callback, a refusal is saved without the confirmation message
		// that refusePush shows.
		dialog.cancelCallback = new ItemShopConfig.CancelListener() {
			@Override
			public void onCancel() {
				savePushAgreement(false);
			}
		};
	}

	/**
	 * 푸시수신 동의
	 */
	public void agreePush() {
		if (mContext == null) return;
		
		savePushAgreement(true);

		ItemShopAlertDialog dialog = new ItemShopAlertDialog(mContext);
		// The confirmation message embeds today's date formatted as yyyy/MM/dd.
		dialog.showDialog(-1, String.format(mContext.getResources().getString(R.string.itemshop_push_popup_agree), getTodayDate()), R.string.confirm, null, -1, null);
	}

	/**
	 * 푸시수신 거부
	 */
	public void refusePush() {
		if (mContext == null) return;

		savePushAgreement(false);

		ItemShopAlertDialog dialog = new ItemShopAlertDialog(mContext);
		dialog.showDialog(-1, String.format(mContext.getResources().getString(R.string.itemshop_push_refuse), getTodayDate()), R.string.confirm, null, -1, null);
	}

	void savePushAgreement(boolean isAgree) {
		Calendar current = Calendar.getInstance();
		// The current time becomes the recorded answer time that checkPushAgreement later compares
		// against.
		long checkTime = current != null ? current.getTimeInMillis() : 0;

		savePushState(checkTime, isAgree);
	}


	private static String getTodayDate() {
		String date = "";
		Calendar current = Calendar.getInstance();
		date = current != null ? DateFormat.format("yyyy/MM/dd", current.getTimeInMillis()).toString() : "";

		return date;
	}

	private String buildPushCategories(boolean included) {
		final String categoriesKey = AppPreferences.getInstance().getSnsAlarmOption(mContext);
		String updatedCategories = categoriesKey;

		if (included) {
			// Only a whole token equal to 11 counts as present.
			if (!categoriesKey.matches("(.*,)?11(,.*)?")) {
				// Appends 11 only when no whole token equals it. For example, "3,110" becomes
				// "3,110,11".
				updatedCategories = updateCategoryList(categoriesKey, 1);
			}
		} else {
			// Rewrites only when 11 is present, so pushChanged stays false when there is nothing
			// to drop.
			if (categoriesKey.matches("(.*,)?11(,.*)?")) {
				updatedCategories = updateCategoryList(categoriesKey, 0);
			}
		}

		return updatedCategories;

	}

	/**
	 * mode == 1 : add 11에 해당하는 콤마 포함문자 추가
	 * mode == 0: remove 11에 해당하는 콤마 포함문자 제거
	 */
	private String updateCategoryList(final String categoriesKey, int mode) {
		// With mode 1, "3,5" becomes "3,5,11", and an empty list, which splits into one empty
		// token, becomes "11". With mode 0, every "11" token is dropped: "3,11,5" gives "3,5", and
		// "11" alone gives an empty string.
		String[] tokens = categoriesKey.split(",");
		StringBuilder sb = null;

		int len = tokens.length;
		for (int i=0; i<len; i++) {
			if (mode == 0 && "11".equals(tokens[i])) {
				continue;
			}

			if (sb == null) {
				sb = new StringBuilder();
				sb.append(tokens[i]);
			} else {
				sb.append(",").append(tokens[i]);
			}

			// The 11 is appended once, after the last token has been written.
			if (i == len-1) {
				if (mode == 1) {
					sb.append(sb.length() > 0 ? ",11" : "11");
				}
			}
		}

		// Set on every rewrite; the callers in this class call this only when the list needs to
		// change.
		pushChanged = true;
		return sb != null ? sb.toString() : "";
	}

	public void setPushAgree(boolean isAgree) {
		AppPreferences pref = AppPreferences.getInstance();
		pref.setSnsAlarmOption(mContext, buildPushCategories(isAgree));
		pref.setEventPushAgreed(mContext, isAgree);
	}
	
	private void savePushState(long checkTime, boolean isAgree) {
		AppPreferences pref = AppPreferences.getInstance();
		pref.setSnsAlarmOption(mContext, buildPushCategories(isAgree));
		// pushChanged is passed along with the time and the answer before it is reset below.
		pref.setEventPushAgreement(mContext, checkTime, isAgree, pushChanged);

		// The registration update runs only when the category list was rewritten, and the flag is
		// then cleared for the next save.
		if (pushChanged) {
			PushUtils.updateRegistration(mContext);
			pushChanged = false;
		}
	}

	private Long getPushTime() {
		AppPreferences pref = AppPreferences.getInstance();
		return pref.getEventPushAgreedTime(mContext);
	}

	private boolean needPushCheck() {
		AppPreferences pref = AppPreferences.getInstance();
		// When an update is pending, the registration update is retried and the consent check is
		// skipped for this call.
		if (pref.isEventPushUpdatePending(mContext)) {
			// update 필요 한 경우
			PushUtils.updateRegistration(mContext);
		} else {
			// 체크 해도 되는 상황임
			return true;
		}

		return false;
	}
}
