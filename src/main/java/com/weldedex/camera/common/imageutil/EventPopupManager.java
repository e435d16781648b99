/*
 * Shows up to two popups in sequence, both taken from the popup list held by BasicInfoDataManager.
 * The first is an event popup of content type "H" or "U", shown when its period, its stored
 * display state and its login condition allow it. The second is a notice popup of content type "T"
 * for the TAKE place. showEventPopup is the entry point: if the event popup is not shown, the
 * notice popup is tried at once; otherwise it is tried when the event dialog is dismissed. The
 * static currentDialog tracks the dialog on screen, and onPause cancels and clears it.
 */
package com.weldedex.camera.common.imageutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.dialog.EventPopupDialog;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.setting.MarketLauncher;
import com.weldedex.zalremex.sns.setting.SettingNoticeItemActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EventPopupManager {

    /**
     * The dialog shown by this class, or null. The event dialog's dismiss listener compares itself
     * against this field to decide whether to chain. It is cleared by onPause, by the "T"/"Z"
     * notice dialog's dismiss listener, and whenever showTakePopup shows nothing.
     */
    static Dialog currentDialog;


    public static void showEventPopup(final Context context) {
        PopupInfo popupInfo = findPopupInfo();
        // An event popup that passes the checks replaces the immediate notice popup; the notice
        // popup then waits for that dialog's dismissal.
        if (shouldShowPopup(context, popupInfo)) {
            showDialog(context, popupInfo);
        } else {
            showTakePopup(context);
        }
    }

    /**
     * H 또는 U 타입의 이벤트 팝업을 찾음
     */
    private static PopupInfo findPopupInfo() {
        // Returns the first entry, in list order, whose content type is "H" or "U". Returns null
        // for a null or empty list or when nothing matches.
        final ArrayList<PopupInfo> popupInfoList = BasicInfoDataManager.getInstance().getPopupInfoList();
        if (popupInfoList == null || popupInfoList.isEmpty()) {
            return null;
        } else {
            for (final PopupInfo info : popupInfoList) {
                if ("H".equals(info.getContentType()) || "U".equals(info.getContentType())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns false unless the popup exists and the current time is within its start/end period.
     * If a two-element display state is stored for its id, disabled type "A" always hides it. Type
     * "C" decides by time alone and skips the login check. For other types, a stored element 1
     * equal to today's date hides the popup for the day.
     */
    private static boolean shouldShowPopup(Context context, PopupInfo popupInfo) {
        boolean match = false;

        if (popupInfo != null && DisplayUtils.isWithinPeriod(popupInfo.getStartDate(), popupInfo.getEndDate())) {
            String[] popupDisplayInfo = DisplayUtils.getPopupState(context, popupInfo.getId());
            if (popupDisplayInfo != null && popupDisplayInfo.length == 2) {
                if ("A".equals(popupInfo.getDisabledType())) {
                    return match;
                } else if ("C".equals(popupInfo.getDisabledType())) {
                    // Example: if element 1 parses to time T, a call before T returns false and a
                    // call after T returns true.
                    if (System.currentTimeMillis() > DisplayUtils.parseTimeMillis(popupDisplayInfo[1])) {
                        match = true;
                    }
                    return match;
                } else if (DisplayUtils.getTodayDate().equals(popupDisplayInfo[1])) {
                    return match;
                }
            }

            // 조건 판단
            final String condition = popupInfo.getCondition();
            // Reached only when no stored state decided earlier. Condition "B" needs a logged-in
            // user, condition "C" needs a logged-out one, and any other condition shows the popup.
            boolean isLogined = AccountDataStore.getInstance().isLoggedIn(context);
            if ("B".equals(condition) && !isLogined) {
                match = false;
            } else if ("C".equals(condition) && isLogined) {
                match = false;
            } else {
                match = true;
            }

        }

        return match;
    }

    private static void showDialog(final Context context, final PopupInfo popupInfo) {
        currentDialog = createEventDialog(context, popupInfo);
        if (currentDialog != null) {
            currentDialog.show();
        }
    }


    /**
     * Returns null for content types other than "H" and "U"; showDialog then shows nothing, and
     * the notice popup is never tried on this path.
     */
    private static Dialog createEventDialog(final Context context, PopupInfo popupInfo) {
        Dialog dialog = null;

        if ("H".equals(popupInfo.getContentType()) || "U".equals(popupInfo.getContentType())) {
            dialog = new EventPopupDialog(context, popupInfo);
            // Dismissing the event popup chains to the TAKE popup unless onPause has cancelled it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (currentDialog == dialog) {
                        showTakePopup(context);
                    }
                }
            });
        }
        return dialog;
    }


    /**
     * Takes the first "T" popup for the TAKE place. If that popup is within its period and its id
     * is not in the checked list, it builds and shows it; in every other case currentDialog ends
     * up null.
     */
    static void showTakePopup(final Context context) {
        PopupInfo popupInfo = findPopupForPlace(PopupInfo.PlaceType.TAKE);

        if (isTakePopupValid(popupInfo)) {
            final List<String> noticePopIds;

            AppPreferences appPrefs = AppPreferences.getInstance();
            String checkedNoticePopId = appPrefs.getCheckedNoticePopId(context);
            // A null or empty preference means no ids are checked. Example: a stored "12,40"
            // splits into "12" and "40", so a popup with id "40" is skipped.
            if (checkedNoticePopId != null && checkedNoticePopId.length() > 0) {
                noticePopIds = Arrays.asList(checkedNoticePopId.split(","));
            } else {
                noticePopIds = null;
            }

            if (noticePopIds != null && noticePopIds.contains(popupInfo.getId())) {
                currentDialog = null;
            } else {
                currentDialog = createTakeDialog(context, popupInfo);
                if (currentDialog != null) {
                    currentDialog.show();
                }
            }
        } else {
            currentDialog = null;
        }
    }

    /**
     * Requires a non-null popup of content type "T" whose start/end period contains the current
     * time.
     */
    private static boolean isTakePopupValid(PopupInfo popupInfo) {
        return popupInfo != null
                && "T".equals(popupInfo.getContentType())
                && DisplayUtils.isWithinPeriod(popupInfo.getStartDate(), popupInfo.getEndDate());
    }


    /**
     * Returns null for any content type other than "T".
     */
    private static Dialog createTakeDialog(final Context context, final PopupInfo popupInfo) {
        Dialog dialog = null;
        if ("T".equals(popupInfo.getContentType())) {
            dialog = buildPopupDialog(context, popupInfo);
        }
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Dialog buildPopupDialog(final Context context, final PopupInfo popupInfo) {
        Dialog dialog;

        AppPreferences appPrefs = AppPreferences.getInstance();
        // The id is passed to addCheckedNoticePopId as soon as the dialog is built, before it is
        // shown or any button is pressed, so a dialog later cancelled by onPause is recorded too.
        appPrefs.addCheckedNoticePopId(context, popupInfo.getId());

        // Link types "T" and "Z" get a single confirm button and no link action. All other link
        // types go to the branch below, which may offer a link button.
        if ("T".equals(popupInfo.getLinkType()) || "Z".equals(popupInfo.getLinkType())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog_Light);
            builder.setTitle(popupInfo.getTitle());
            builder.setMessage(popupInfo.getContent());
            builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Analytics.logEvent("zalremex_noticepopup_apply");
                }
            });
            // Only this branch clears currentDialog on dismiss. In the other branch the field
            // keeps pointing at the dismissed dialog until onPause or the next show replaces it.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    currentDialog = null;
                }
            });
            dialog = builder.create();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog_Light);
            builder.setTitle(popupInfo.getTitle());
            builder.setMessage(popupInfo.getContent());

            // The link button is added only when link data is non-empty, and its label comes from
            // getLinkText. Without link data, a lone confirm button is added instead.
            if (popupInfo.getLinkData() != null && popupInfo.getLinkData().length() > 0) {
                builder.setPositiveButton(popupInfo.getLinkText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Analytics.logEvent("zalremex_noticepopup_apply");

                        // Routes by link type: "U" and "S" open the link data through
                        // DisplayUtils.openLinkData, "N" opens the notice item with item_seq and
                        // from="popup", and "I" opens the item shop, passing packageId when data
                        // is present. Any other type only dismisses and logs.
                        if ("U".equals(popupInfo.getLinkType()) || "S".equals(popupInfo.getLinkType())) {
                            DisplayUtils.openLinkData(context, popupInfo.getLinkData());
                        } else if ("N".equals(popupInfo.getLinkType())) {
                            Intent intent = new Intent(context, SettingNoticeItemActivity.class);
                            intent.putExtra("item_seq", popupInfo.getLinkData());
                            intent.putExtra("from", "popup");
                            context.startActivity(intent);
                        } else if ("I".equals(popupInfo.getLinkType())) {
                            Intent intent;
                            if (popupInfo.getLinkData() == null || "".equals(popupInfo.getLinkData())) {
                                intent = new Intent(context, ItemShopHomeActivity.class);
                                ((Activity) context).overridePendingTransition(R.anim.enter_left, R.anim.enter_right);
                            } else {
                                intent = new Intent(context, ItemShopHomeActivity.class);
                                intent.putExtra("packageId", popupInfo.getLinkData());
                            }
                            context.startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Analytics.logEvent("zalremex_noticepopup_cancel");
                    }
                });

            } else {
                builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Analytics.logEvent("zalremex_noticepopup_apply");
                    }
                });
            }
            dialog = builder.create();
        }

        return dialog;
    }

    /**
     * A null place falls back to TAKE. An entry matches when its content type is "T" and its
     * place-to-show string equals place.toString(); the first match in list order wins.
     */
    private static PopupInfo findPopupForPlace(PopupInfo.PlaceType place) {
        final ArrayList<PopupInfo> popupInfoList = BasicInfoDataManager.getInstance().getPopupInfoList();
        if (popupInfoList == null || popupInfoList.isEmpty()) {
            return null;
        } else {
            if (place == null) {
                place = PopupInfo.PlaceType.TAKE;
            }
            for (final PopupInfo info : popupInfoList) {
                if ("T".equals(info.getContentType()) && place.toString().equals(info.getPlaceToShow())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Cancels the tracked dialog, if any. The field is cleared right after cancel, so when the
     * event dialog's dismiss callback runs it no longer finds itself current and does not chain.
     */
    public static void onPause() {
        if (currentDialog != null) {
            currentDialog.cancel();
            currentDialog = null;
        }
    }

    /**
     * Both buttons share one handler: the positive button starts the market intent, and either
     * button dismisses. This dialog is not stored in currentDialog, so onPause does not cancel it.
     */
    public static void showNewVersionUpdate(final Context context) {
        final DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(MarketLauncher.getMarketIntent(context));
                }
                dialog.dismiss();
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog_Light);
        builder.setMessage(R.string.new_version_update);
        builder.setPositiveButton(R.string.activity_update_text, clickHandler)
                .setNegativeButton(R.string.confirm_no, clickHandler);
        AlertDialog alert = builder.create();

        alert.show();
    }
}
