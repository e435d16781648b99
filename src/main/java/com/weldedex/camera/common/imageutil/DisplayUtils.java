package com.weldedex.camera.common.imageutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.xui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;

import rx.functions.Action1;

/**
 * Screen, date, link and stored-string helpers shared across the app. Server dates are written
 * "yyyy-MM-dd HH:mm:ss"; day stamps "yyyyMMdd".
 */
public final class DisplayUtils {

    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_STAMP = "yyyyMMdd";
    private static final long RECENT_MILLIS = 7 * DateUtils.DAY_IN_MILLIS;

    public static float dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Width of the square texture that holds an image of this width: the next power of two, at
     * most 2048.
     */
    public static int getTextureSize(int imageWidth) {
        int size = 64;
        while (size < imageWidth && size < 2048) {
            size *= 2;
        }
        return size;
    }

    /**
     * Tablets: a smallest width of 600dp or more.
     */
    public static boolean isLargeScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Regions served by Firebase messaging; China has no Play services and takes the other push.
     */
    public static boolean isDomesticRegion(Context context) {
        return !"CN".equals(ZalremexUtils.getCountryCode(context, true));
    }

    /**
     * Draws the status bar dark, behind the app's own title bar.
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Stores the screen's size and density as an analytics user property, e.g. "1080*1920@420".
     */
    public static void collectDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Analytics.setUserProperty("display", metrics.widthPixels + "*" + metrics.heightPixels + "@" + metrics.densityDpi);
    }

    /**
     * Keeps images of an HTML body within width CSS pixels.
     */
    public static String wrapHtmlContent(String content, int width) {
        return content.replaceAll("(?i)<img ", "<img style=\"max-width:" + width + "px;height:auto\" ");
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Opens a link (web page, market or app deep link) with whatever handles it. A link nothing
     * handles is ignored.
     */
    public static void openLinkData(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.w("DisplayUtils", "no handler for " + link);
        }
    }

    /**
     * Asks before leaving the app for the question page; the dialog on screen is kept in
     * shownDialog until a button closes it.
     */
    public static void showQuestionPage(final Activity activity, String url) {
        shownDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.question_page_open)
                .setPositiveButton(android.R.string.ok,
                        new ActionClickListener(activity, url, link -> openLinkData(activity, link)))
                .setNegativeButton(android.R.string.cancel, CancelClickListener.INSTANCE)
                .setOnDismissListener(dialog -> resetDisplay())
                .show();
    }

    private static Dialog shownDialog;

    static void handleActionClick(Context context, String value, Action1<String> callback) {
        handleDismissClick();
        callback.call(value);
    }

    static void handleCancelClick(DialogInterface dialog) {
        dialog.cancel();
    }

    static void handleDismissClick() {
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }

    static void resetDisplay() {
        shownDialog = null;
    }

    // ---- dates

    /**
     * Parses a server date; throws on a malformed one.
     */
    public static Date parseDate(String serverDate) throws ParseException {
        return new SimpleDateFormat(SERVER_DATE, Locale.US).parse(serverDate);
    }

    private static Date parseDateOrNull(String serverDate) {
        try {
            return parseDate(serverDate);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(date);
    }

    public static String formatDate(String serverDate) {
        return formatDate(parseDateOrNull(serverDate));
    }

    /**
     * How long ago, e.g. "5 minutes ago"; the date as given when it can't be read.
     */
    public static String formatDisplayDate(Context context, String serverDate) {
        Date date = parseDateOrNull(serverDate);
        if (date == null) {
            return serverDate;
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * True when now lies between start and end, both included. A bound that can't be read gives
     * false.
     */
    public static boolean isWithinPeriod(String start, String end, Date now) {
        Date from = parseDateOrNull(start);
        Date to = parseDateOrNull(end);
        return from != null && to != null && !now.before(from) && !now.after(to);
    }

    public static boolean isWithinPeriod(String start, String end) {
        return isWithinPeriod(start, end, new Date());
    }

    /**
     * Written in the last seven days.
     */
    public static boolean isRecent(String serverDate) {
        Date date = parseDateOrNull(serverDate);
        return date != null && System.currentTimeMillis() - date.getTime() < RECENT_MILLIS;
    }

    /**
     * The first moment that counts for the activity list: the given date, or null (no limit) when
     * it is empty or can't be read.
     */
    public static Date getFromDate(String serverDate) {
        return parseDateOrNull(serverDate);
    }

    public static boolean isAfter(String serverDate, Date from) {
        if (from == null) {
            return true;
        }
        Date date = parseDateOrNull(serverDate);
        return date != null && date.after(from);
    }

    /**
     * Both are sequence numbers: the item counts as seen when the last read mark is at or after it.
     * Throws NumberFormatException when either is not a number.
     */
    public static boolean isShownAfter(String showSeq, String lastReadSeq) {
        return Long.parseLong(lastReadSeq) >= Long.parseLong(showSeq);
    }

    public static String getTodayDate() {
        return new SimpleDateFormat(DAY_STAMP, Locale.US).format(new Date());
    }

    /**
     * The end of the given day (a day stamp): a choice made today holds until midnight.
     */
    public static long toTimeMillis(String dayStamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DAY_STAMP, Locale.US).parse(dayStamp));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis() - 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A stored time in milliseconds; 0 when it is not a number.
     */
    public static long parseTimeMillis(String millis) {
        try {
            return Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- stored state

    /**
     * The stored state of an event popup, "disabledType,value", split in two; null when none is
     * stored.
     */
    public static String[] getPopupState(Context context, String popupId) {
        Map<String, String> states = AppPreferences.getNoticePopupIds(context);
        String state = (states == null) ? null : states.get(popupId);
        return (state == null) ? null : state.split(",", 2);
    }

    /**
     * Notice ids are stored as ";9;7"; an id counts only as a whole entry.
     */
    public static boolean isNoticeRead(Context context, String noticeId) {
        String readIds = AppPreferences.getNoticeReadIds(context);
        return (readIds + ";").contains(";" + noticeId + ";");
    }

    /**
     * Any recent notice (ids stored as "12,11,10") not yet read.
     */
    public static boolean shouldShowNewIcon(Context context) {
        String newIds = AppPreferences.getNoticeNewIds(context);
        if (TextUtils.isEmpty(newIds)) {
            return false;
        }
        for (String id : newIds.split(",")) {
            if (!isNoticeRead(context, id)) {
                return true;
            }
        }
        return false;
    }

    public static void saveEmail(String email) {
        Realm realm = ProfileManager.getRealm();
        if (realm != null) {
            Profile profile = ProfileManager.queryProfile(realm);
            if (profile != null) {
                realm.beginTransaction();
                profile.setEmail(email);
                realm.commitTransaction();
            }
            realm.close();
        }
    }

    public static String mapToString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Null when the text is empty or not a JSON object.
     */
    public static HashMap<String, String> stringToMap(String text) {
        try {
            JSONObject json = new JSONObject(text);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty list gives "", so that callers can skip writing it.
     */
    public static String listToString(List<String> list) {
        return (list == null || list.isEmpty()) ? "" : new JSONArray(list).toString();
    }

    public static List<String> stringToList(String text) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(text);
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            // nothing stored yet
        }
        return list;
    }

    /**
     * Keeps what identifies a live filter: its set, item, name, path and where it comes from.
     */
    public static String filterInfoToString(LiveFilterUtil.FilterInfo info) {
        try {
            JSONObject json = new JSONObject();
            json.put("setId", info.setId);
            json.put("itemId", info.itemId);
            json.put("name", info.name);
            json.put("path", info.path);
            json.put("itemType", info.itemType);
            json.put("fromAssets", info.fromAssets);
            json.put("filterType", info.filterType == null ? null : info.filterType.name());
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Null when nothing usable is stored.
     */
    public static LiveFilterUtil.FilterInfo stringToFilterInfo(String text) {
        try {
            JSONObject json = new JSONObject(text);
            LiveFilterUtil.FilterInfo info = new LiveFilterUtil.FilterInfo();
            info.setId = json.optString("setId", null);
            info.itemId = json.optString("itemId", null);
            info.name = json.optString("name", null);
            info.path = json.optString("path", null);
            info.itemType = json.optString("itemType", null);
            info.fromAssets = json.optBoolean("fromAssets");
            String type = json.optString("filterType", FilterFactory.FilterType.ORIGINAL.name());
            info.filterType = FilterFactory.FilterType.valueOf(type);
            // At the intensity last set for it, as the filter list reads its items.
            info.strength = AppPreferences.getLiveFilterIntensity(CyameraApp.getInstance(), info);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
