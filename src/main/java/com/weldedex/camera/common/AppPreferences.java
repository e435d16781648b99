/*
 * Keeps the app's persistent settings as keys spread over many named SharedPreferences files, such
 * as notice, notification, live filter, item shop and push state. Public static accessors fix a
 * file name, a key and a default, then call private typed helpers; each helper opens the file
 * through getPreferences, reads with its own fallback, or writes through an editor and apply().
 * With a null context, the helpers skip the read or write and return their own fallback instead of
 * failing. A few Push-file methods call getSharedPreferences directly and have none of these
 * checks. The alarm option default depends on the region reported by PushAgreement and also writes
 * the event-push agreement as a side effect.
 */
package com.weldedex.camera.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.sns.itemshop.dialog.PushAgreement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppPreferences
{
    /**
     * Lazily created singleton; volatile so the null check in getInstance outside the lock sees a
     * fully built object. The instance has no fields, so it carries no settings itself.
     */
    private static volatile AppPreferences instance = null;
    /**
     * Returns null for a null context or a null or empty file name, and callers treat null as "do
     * nothing".
     */
    private static SharedPreferences getPreferences(Context paramContext, String fileName)
    {
        SharedPreferences _prefs = null;
        // MODE_PRIVATE restricts the file to this app's user id; a zero-length name is treated the
        // same as null.
        if ((paramContext == null) || (fileName == null) || (fileName.length() <= 0))
        {
        }
        else
        {
        	_prefs = paramContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        return _prefs;
    }

    public static void setNoticeCheckTime(Context paramContext, long value)
    {
        setLongValue(paramContext, "NoticeInfo", "Notice_check_time", value);
    }

    public static long getNoticeCheckTime(Context paramContext)
    {
        return getLongValue(paramContext, "NoticeInfo", "Notice_check_time");
    }

    public static void setMyItemInitialized(Context paramContext, boolean value)
    {
        setBooleanValue(paramContext, "itemshop_info", "myitem_initialized261", value);
    }

    public static boolean isMyItemInitialized(Context paramContext)
    {
        return getBooleanValue(paramContext, "itemshop_info", "myitem_initialized261", false);
    }

    /**
     * Puts fixed defaults into two files, "sns_info" and "NotificationInfo", with one editor and
     * one apply per file, so a failure to open one file does not stop the other. The
     * zalremex_activity keys in NotificationInfo are not touched.
     */
    public static void resetSyncAndNotificationInfo(Context paramContext)
    {
        if (paramContext != null)
        {
            SharedPreferences localSharedPreferences1 = getPreferences(paramContext, "sns_info");
            if (localSharedPreferences1 != null)
            {
                SharedPreferences.Editor localEditor1 = localSharedPreferences1.edit();
                if (localEditor1 != null)
                {
                    // Friend-sync state goes back to its defaults: an empty sync time, auto-allow
                    // on, sync run pending, and every source off except contacts.
                    localEditor1.putString("FriendSync_time", "");
                    localEditor1.putBoolean("sns_allowfriend_auto", true);
                    localEditor1.putBoolean("FriendSync_run", true);
                    localEditor1.putBoolean("sns_getfriend_auto", false);
                    localEditor1.putBoolean("sns_fbfriend_syncon", false);
                    localEditor1.putBoolean("sns_gpfriend_syncon", false);
                    localEditor1.putBoolean("sns_contactfriend_syncon", true);
                    localEditor1.apply();
                }
            }
            SharedPreferences localSharedPreferences2 = getPreferences(paramContext, "NotificationInfo");
            if (localSharedPreferences2 != null)
            {
                SharedPreferences.Editor localEditor2 = localSharedPreferences2.edit();
                if (localEditor2 != null)
                {
                    // Notification ids become empty strings and the count becomes 0, which are the
                    // same values getStringValue and getIntValue return for a missing key.
                    localEditor2.putString("notification_last_id", "");
                    localEditor2.putString("notification_read_ids", "");
                    localEditor2.putString("notification_new_ids", "");
                    localEditor2.putInt("notification_new_count", 0);
                    localEditor2.apply();
                }
            }
        }
    }

    /**
     * Reads a boolean through getPreferences. If the key is absent, defaultValue is returned; if
     * the context is null or the file cannot be opened, the result is the initial false, whatever
     * defaultValue is.
     */
    private static boolean getBooleanValue(Context paramContext, String fileName, String key, boolean defaultValue)
    {
    	boolean result = false;
    	SharedPreferences sp = null;
    	
        if (paramContext != null) {
        	sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                result = sp.getBoolean(key, defaultValue);
            }
        }
        return result;
    }

    /**
     * Returns true as soon as an editor is obtained and the write is queued. apply() updates the
     * in-memory map at once and writes to disk in the background, so the debug read below already
     * sees the new value.
     */
    private static boolean setBooleanValue(Context paramContext, String fileName, String key, boolean value)
    {
    	boolean result = false;
    	SharedPreferences sp = null;
    	
        if (paramContext != null) {
        	sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                SharedPreferences.Editor localEditor = sp.edit();
                if (localEditor != null)
                {
                	result = true;
                	
                	localEditor.putBoolean(key, value);
                    localEditor.apply();
                    // The read-back log runs only in debug builds; the int, long, float and string
                    // setters log on every build.
                    if(BuildConfig.DEBUG) {
                        Logger2.d("Zalremex", "valueName = " + key + ", setBooleanValue:" + sp.getBoolean(key, value));
                    }
                }
            }
        }
        return result;
    }

    public static void setFbFriendSyncOn(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "sns_fbfriend_syncon", true);
    }

    public static void setWbFriendSyncOn(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "sns_wbfriend_syncon", true);
    }

    public static void setGpFriendSyncOn(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "sns_gpfriend_syncon", true);
    }

    public static void clearSnsProfileShortenUrl(Context paramContext)
    {
        // Stores an empty string rather than removing the key; getStringValue returns "" in both
        // cases, so readers cannot tell the two apart.
        setStringValue(paramContext, "sns_info", "sns_profile_shortenurl", "");
    }

    public static int getCuckooSeq(Context paramContext)
    {
        return getIntValue(paramContext, "cuckoo_info", "cuckoo_seq");
    }

    public static void resetCuckooSeq(Context paramContext)
    {
        // Writing 0 matches the fallback getIntValue gives for a missing key.
        setIntValue(paramContext, "cuckoo_info", "cuckoo_seq", 0);
    }

    /**
     * Missing keys, a null context and an unopenable file all yield 0, so a stored 0 looks the
     * same as no value.
     */
    private static int getIntValue(Context paramContext, String fileName, String key)
    {
        int result = 0;
        SharedPreferences sp = null;
        
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                result = sp.getInt(key, 0);
            }
        }
        return result;
    }

    /**
     * Writes the int and then logs it read back, using -1 as the read default, so a logged -1 can
     * also mean the key is absent.
     */
    private static void setIntValue(Context paramContext, String fileName, String key, int value)
    {
    	SharedPreferences sp = null;
    	
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                SharedPreferences.Editor localEditor = sp.edit();
                if (localEditor != null)
                {
                    localEditor.putInt(key, value);
                    localEditor.apply();
                    Logger2.d("Zalremex", "valueName = " + key + ", setIntValue:" + sp.getInt(key, -1));
                }
            }
        }
    }
    /**
     * Also ignores a null key, unlike the other setters. A stored value is read back with a -1.0
     * default for the log line.
     */
    private static void setFloatValue(Context paramContext, String fileName, String key, float value)
    {
    	SharedPreferences sp = null;
    	
        if ((paramContext != null) && (key != null))
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                SharedPreferences.Editor localEditor = sp.edit();
                if (localEditor != null)
                {
                    localEditor.putFloat(key, value);
                    localEditor.apply();
                    Logger2.d("Zalremex", "valueName = " + key + ", setLongValue:" + sp.getFloat(key, -1.0F));
                }
            }
        }
    }
    
    /**
     * The fallback is 1.0, used for a missing key, a null context or key, or an unopenable file;
     * getLiveFilterIntensity depends on this, so an unsaved filter reads as full strength.
     */
    private static float getFloatValue(Context paramContext, String fileName, String key)
    {
        float result = 1.0F;
        SharedPreferences sp = null;
        
        if (paramContext != null && key != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
            	result = sp.getFloat(key, result);
            }
        }
        return result;
    }
    
    /**
     * Same as getFloatValue except that the fallback is 0.2, and a null key is not checked before
     * getFloat.
     */
    private static float getFloatValueOr02(Context paramContext, String fileName, String key)
    {
        float result = 0.2F;
        SharedPreferences sp = null;
                                                        
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
            	result = sp.getFloat(key, result);
            }
        }
        return result;
    }

    /**
     * Mirrors setIntValue for long values, with -1 as the read-back default in the log.
     */
    private static void setLongValue(Context paramContext, String fileName, String key, long value)
    {
        SharedPreferences sp = null;
        
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                SharedPreferences.Editor localEditor = sp.edit();
                if (localEditor != null)
                {
                    localEditor.putLong(key, value);
                    localEditor.apply();
                    Logger2.d("Zalremex", "valueName = " + key + ", setLongValue:" + sp.getLong(key, -1L));
                }
            }
        }
    }

    /**
     * A missing key or a null context gives 0, so getNoticeCheckTime reports 0 until a time has
     * been stored.
     */
    private static long getLongValue(Context paramContext, String fileName, String key)
    {
        long result = 0L;
        SharedPreferences sp = null;
        
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
            	result = sp.getLong(key, 0L);
            }
        }
        return result;
    }

    /**
     * Looks the key up twice, once for the log and once for the result; both use "" as the
     * default, so a missing key returns "".
     */
    private static String getStringValue(Context paramContext, String fileName, String key)
    {
        String result = "";
        SharedPreferences sp = null;
        
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
	        	Logger2.d("Zalremex", "valueName = " + key + ", getStringValue:" + sp.getString(key, ""));
	            result = sp.getString(key, "");
            }
        }
        
        return result;
    }
    
    /**
     * The fallback defaultValue is evaluated by the caller before this runs. If the context is
     * null, the result is "", not defaultValue.
     */
    private static String getStringValueOr(Context paramContext, String fileName, String key, String defaultValue)
    {
        String result = "";
        SharedPreferences sp = null;
        
        if (paramContext != null)
        {
            sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
	        	Logger2.d("Zalremex", "valueName = " + key + ", getStringValue:" + sp.getString(key, defaultValue));
	            result = sp.getString(key, defaultValue);
            }
        }
        
        return result;
    }

    private static void setStringValue(Context paramContext, String fileName, String key, String value)
    {
        SharedPreferences sp = null;
        
        if (paramContext != null)
        {
        	sp = getPreferences(paramContext, fileName);
            if (sp != null)
            {
                SharedPreferences.Editor localEditor = sp.edit();
                if (localEditor != null)
                {
                    localEditor.putString(key, value);
                    localEditor.apply();
                    Logger2.d("Zalremex", "valueName = " + key + ", setStringValue:" + sp.getString(key, ""));
                }
            }
        }
    }

    public static String getCheckedNoticePopId(Context paramContext)
    {
        return getStringValue(paramContext, "NoticeInfo", "notice_already_checked_notice_pop_id");
    }

    public static String getZalremexActivityLastId(Context paramContext)
    {
        return getStringValue(paramContext, "NotificationInfo", "zalremex_activity_last_id");
    }

    public static void setZalremexActivityLastId(Context paramContext, String value)
    {
        setStringValue(paramContext, "NotificationInfo", "zalremex_activity_last_id", value);
    }

    public static int getNotificationNewCount(Context paramContext)
    {
        return getIntValue(paramContext, "NotificationInfo", "notification_new_count");
    }

    public static int getZalremexActivityNewCount(Context paramContext)
    {
        return getIntValue(paramContext, "NotificationInfo", "zalremex_activity_new_count");
    }

    private static void setNotificationNewCount(Context paramContext, int value)
    {
        setIntValue(paramContext, "NotificationInfo", "notification_new_count", value);
    }
    
    public static void setZalremexActivityNewCount(Context paramContext, int value)
    {
        setIntValue(paramContext, "NotificationInfo", "zalremex_activity_new_count", value);
    }
    
    /**
     * Read and write are two separate calls. With a stored 3 this writes 4; with no key,
     * getIntValue gives 0 and this writes 1.
     */
    public static void incrementNotificationNewCount(Context paramContext)
    {
        setNotificationNewCount(paramContext, 1 + getNotificationNewCount(paramContext));
    }
    
    public static void incrementZalremexActivityNewCount(Context paramContext)
    {
        setZalremexActivityNewCount(paramContext, 1 + getZalremexActivityNewCount(paramContext));
    }

    /**
     * Defaults to true when no value has been stored.
     */
    public static boolean getSnsAlarmInfo(Context paramContext)
    {
        return getBooleanValue(paramContext, "cuckoo_info", "sns_alarm_info1", true);
    }

    /**
     * Not a pure read. Outside Korea it also stores the current isAgree value, true when unset, in
     * ItemShopEventPush and returns "2,11". In Korea the result follows isEventPushAgreed.
     */
    private static String getDefaultAlarmOption(Context paramContext)
    {
        // Outside Korea, isEventPushAgreed falls back to true, so an unset isAgree is written back
        // as true and the result is "2,11". In Korea, an unset isAgree reads as false and gives
        // "2".
        String result;
        if (!PushAgreement.getInstance(paramContext).isKorea())
        {
            getInstance();
            setEventPushAgreed(paramContext, isEventPushAgreed(paramContext));
            result = "2,11";
        }
        else
        {
            getInstance();
            if (isEventPushAgreed(paramContext)) {
            	result = "2,11";
            } else {
            	result = "2";
            }
        }
        return result;
    }

    public static String getSnsAlarmOption(Context paramContext)
    {
        // getDefaultAlarmOption runs on every call, even when a stored option exists, so outside
        // Korea each read also rewrites isAgree in ItemShopEventPush.
        return getStringValueOr(paramContext, "cuckoo_info", "sns_alarm_option", getDefaultAlarmOption(paramContext));
    }

    public static void setSnsAlarmOption(Context paramContext, String value)
    {
        setStringValue(paramContext, "cuckoo_info", "sns_alarm_option", value);
    }

    public static boolean isSnsAlarmSoundOn(Context paramContext)
    {
        return getBooleanValue(paramContext, "cuckoo_info", "sns_alarm_soundon", true);
    }

    public static void setSnsAlarmSoundOn(Context paramContext, boolean value)
    {
        setBooleanValue(paramContext, "cuckoo_info", "sns_alarm_soundon", value);
    }

    public static boolean isSnsAlarmVibOn(Context paramContext)
    {
        return getBooleanValue(paramContext, "cuckoo_info", "sns_alarm_vibon", true);
    }

    public static void setSnsAlarmVibOn(Context paramContext, boolean value)
    {
        setBooleanValue(paramContext, "cuckoo_info", "sns_alarm_vibon", value);
    }

    /**
     * Builds a comma-separated id list by appending: an empty store plus "7" gives "7", then "9"
     * gives "7,9". The id is not checked against ids already in the list.
     */
    public static void addCheckedNoticePopId(Context paramContext, String id)
    {
        String str = getCheckedNoticePopId(paramContext);
        if ((str != null) && (str.length() > 0)) {
            str = str + "," + id;
        } else {
            str = id;
        }
        setStringValue(paramContext, "NoticeInfo", "notice_already_checked_notice_pop_id", str);
    }

    public static void addNoticeReadId(Context paramContext, String id)
    {
        // Whether the id counts as already read is left to DisplayUtils.isNoticeRead; only ids it
        // reports as unread are added.
        if (!DisplayUtils.isNoticeRead(paramContext, id))
        {
            String str = getNoticeReadIds(paramContext);
            // The new id is put in front, each entry led by ";": starting from "" and adding "a"
            // gives ";a", then adding "b" gives ";b;a".
            str = ";" + id + str;
            setNoticeReadIds(paramContext, str);
        }
    }

    public static String getNoticeReadIds(Context paramContext)
    {
        return getStringValue(paramContext, "NoticeInfo", "notice_read_ids");
    }

    private static void setNoticeReadIds(Context paramContext, String value)
    {
        setStringValue(paramContext, "NoticeInfo", "notice_read_ids", value);
    }

    public static String getNoticeNewIds(Context paramContext)
    {
        return getStringValue(paramContext, "NoticeInfo", "notice_new_ids");
    }

    public static void setNoticeNewIds(Context paramContext, String value)
    {
        setStringValue(paramContext, "NoticeInfo", "notice_new_ids", value);
    }

    /**
     * Keeps a type-to-id map serialized by DisplayUtils in one string. The map is loaded, changed
     * and written back as a whole.
     */
    public static void putNoticePopupId(Context paramContext, String type, String id)
    {
        Map<String, String> localHashMap = getNoticePopupIds(paramContext);
        // If DisplayUtils.stringToMap gives null, for example for an empty stored string, the map
        // starts empty.
        if (localHashMap == null) {
            localHashMap = new HashMap<>(5);
        }
        // The map is cleared once it holds more than 20 entries, so it can reach 21 entries before
        // the next put resets it to a single one.
        if (localHashMap.size() > 20) {
            localHashMap.clear();
        }
        localHashMap.put(type, id);
        String str = DisplayUtils.mapToString(localHashMap);
        setStringValue(paramContext, "NoticeInfo", "notice_popup_ids", str);
    }

    public static Map<String, String> getNoticePopupIds(Context paramContext)
    {
        return DisplayUtils.stringToMap(getStringValue(paramContext, "NoticeInfo", "notice_popup_ids"));
    }

    public static void setBeautyTitleUsed(Context paramContext)
    {
        setBooleanValue(paramContext, "LiveFilterInfo", "live_filter_beauty_title_used", true);
    }

    public static boolean isBeautyTitleUsed(Context paramContext)
    {
        return getBooleanValue(paramContext, "LiveFilterInfo", "live_filter_beauty_title_used", false);
    }

    public static void setLiveFilterUsed(Context paramContext, LiveFilterUtil.FilterInfo filterInfo)
    {
        // The whole FilterInfo is stored as the string that DisplayUtils.filterInfoToString
        // produces, and getLiveFilterUsed reverses it with stringToFilterInfo.
        String str = DisplayUtils.filterInfoToString(filterInfo);
        setStringValue(paramContext, "LiveFilterInfo", "live_filter_used", str);
    }

    public static LiveFilterUtil.FilterInfo getLiveFilterUsed(Context paramContext)
    {
        String str = getStringValue(paramContext, "LiveFilterInfo", "live_filter_used");
        return DisplayUtils.stringToFilterInfo(str);
    }

    public static void setLiveFilterIntensity(Context paramContext, LiveFilterUtil.FilterInfo filterInfo)
    {
    	// The per-filter key is setId, "_" and name; for example setId 3 and name "Warm" give key
    	// "3_Warm". A null filterInfo throws before any helper runs.
    	setFloatValue(paramContext,"LiveFilterInfo_Intensity", filterInfo.setId+"_"+filterInfo.name, filterInfo.strength);
    }

    public static float getLiveFilterIntensity(Context paramContext, LiveFilterUtil.FilterInfo filterInfo)
    {
        return getFloatValue(paramContext, "LiveFilterInfo_Intensity", filterInfo.setId+"_"+filterInfo.name);
    }
    
    public static void setSofteningIntensity(Context paramContext, float intensity)
    {
    	// Softening strength shares the intensity file with the per-filter keys, under its own
    	// fixed key.
    	setFloatValue(paramContext,"LiveFilterInfo_Intensity", "LiveFilterInfo_Softening_Intensity", intensity);
    }

    public static float getSofteningIntensity(Context paramContext)
    {
        // An unset softening strength reads as 0.2, not the 1.0 that per-filter intensities fall
        // back to.
        return getFloatValueOr02(paramContext, "LiveFilterInfo_Intensity", "LiveFilterInfo_Softening_Intensity");
    }
    
    /**
     * The two flags go through two separate editors and apply() calls, not one combined write.
     */
    public static void setBeautySettings(Context paramContext, boolean slim, boolean softening)
    {
		 setBooleanValue(paramContext, "LiveFilterBeautySettingInfo", "LiverFilter_beauty_setting_SlimEnable", slim);
		 setBooleanValue(paramContext, "LiveFilterBeautySettingInfo", "LiverFilter_beauty_setting_SofteningEnable", softening);
    }
    
    /**
     * Slim, softening and dark-circle switches each read as enabled until false is stored.
     */
    public static boolean isSlimEnabled(Context paramContext)
    {
        return getBooleanValue(paramContext, "LiveFilterBeautySettingInfo", "LiverFilter_beauty_setting_SlimEnable", true);
    }
    
    public static boolean isSofteningEnabled(Context paramContext)
    {
        return getBooleanValue(paramContext, "LiveFilterBeautySettingInfo", "LiverFilter_beauty_setting_SofteningEnable", true);
    }
    
    public static boolean isDarkCircleEnabled(Context paramContext)
    {
        return getBooleanValue(paramContext, "LiveFilterBeautySettingInfo", "LiverFilter_beauty_setting_DarkCircleEnable", true);
    }
    
    public static void hideLiveFilterPopup(Context paramContext)
    {
		// Writes false instead of removing the key, so the popup stays hidden however a reader
		// defaults this key.
		setBooleanValue(paramContext, "LiveFilterInfo", "live_filter_popup", false);
    }
    
    public static void setLiveFilterDownloadUsed(Context paramContext)
    {
		setBooleanValue(paramContext, "LiveFilterInfo", "live_filter_download_used", true);
    }
    
    public static boolean isLiveFilterDownloadUsed(Context paramContext)
    {
    	return getBooleanValue(paramContext, "LiveFilterInfo", "live_filter_download_used", false);
    }
    
    public static void setVirtualLiveFilterSetId(Context paramContext, int value)
    {
        setIntValue(paramContext, "LiveFilterInfo", "live_filter_virtual_set_id", value);
    }

    public static int getVirtualLiveFilterSetId(Context paramContext)
    {
        return getIntValue(paramContext, "LiveFilterInfo", "live_filter_virtual_set_id");
    }
    
    public static void setCommonEvent1DayInfo(Context paramContext, String info)
    {
        setStringValue(paramContext, "Common_Event_Items", "common_event_1day_info", info);
    }

    public static String getCommonEvent1DayInfo(Context paramContext)
    {
        return getStringValue(paramContext, "Common_Event_Items", "common_event_1day_info");
    }

    /**
     * Unlike the private helpers, this uses the "Push" file directly, so a null context throws
     * NullPointerException here.
     */
    public static void setFcmLastMessageId(Context paramContext, String value)
    {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("Push", Context.MODE_PRIVATE).edit();
        localEditor.putString("fcm_last_message_id", value);
        localEditor.apply();
    }

    public static String getFcmLastMessageId(Context paramContext)
    {
        // Returns "" when no message id has been stored.
        return paramContext.getSharedPreferences("Push", Context.MODE_PRIVATE).getString("fcm_last_message_id", "");
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static AppPreferences getInstance()
    {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    protected AppPreferences() {}

    /**
     * Reads as true until some code stores false under this key.
     */
    public static boolean isNewAppInstall(Context paramContext)
    {
        return getBooleanValue(paramContext, "NoticeInfo", "app_new_install", true);
    }
    
    public static void setCheckAwsServer(Context paramContext, boolean value)
    {
        setBooleanValue(paramContext, "SET_SERVER_FLAG", "check_AWS_server", value);
    }
    
    public static void saveAppInstallDate(Context paramContext)
    {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        // Locale.US keeps the digits and separators in ASCII whatever the device language is; the
        // time is in the device's default time zone. The string holds date and time down to
        // seconds.
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.US);
        String nowDate = df.format(new Date());
        
        setStringValue(paramContext, "NoticeInfo", "app_new_install_date", nowDate);
    }

    public static String getAppInstallDate(Context paramContext)
    {
        return getStringValue(paramContext, "NoticeInfo", "app_new_install_date");
    }
    
    /**
     * Keeps a most-recent-last list of item ids capped at 24. Null or empty ids are ignored before
     * anything is loaded.
     */
    public static void addRecentAppliedItem(Context paramContext, String itemId)
    {
        if ((itemId == null) || ("".equals(itemId))) {
            return;
        }
        List<String> recentList = getRecentAppliedItems(paramContext);
        if (recentList == null) {
            recentList = new ArrayList<>(5);
        }
        // When the list is full, an id already present is moved to the end; a new id pushes out
        // the oldest at index 0, so the size stays at 24.
        if (recentList.size() >= 24)
        {
            if (recentList.contains(itemId)) {
                // Passing a String picks remove(Object), so the matching element is removed, not
                // an index.
                recentList.remove(itemId);
            } else {
                recentList.remove(0);
            }
            recentList.add(itemId);
        }
        else
        {
            // Below the cap an id is moved or added to the end: [a, b, c] plus b becomes [a, c,
            // b].
            if (recentList.contains(itemId)) {
                recentList.remove(itemId);
            }
            recentList.add(itemId);
        }
        saveRecentAppliedItems(paramContext, recentList);
    }

    public static void saveRecentAppliedItems(Context paramContext, List<String> itemList)
    {
        String items = DisplayUtils.listToString(itemList);
        // An empty serialized list is not written, so saving an empty list leaves the previously
        // stored string unchanged.
        if ((items == null) || ("".equals(items))) {
            return;
        }
        setStringValue(paramContext, "recent_applied_item", "recent_used_items", items);
    }

    public static List<String> getRecentAppliedItems(Context paramContext)
    {
        // DisplayUtils.stringToList parses the stored string; when nothing is stored, its input is
        // the "" fallback from getStringValue.
        return DisplayUtils.stringToList(getStringValue(paramContext, "recent_applied_item", "recent_used_items"));
    }

    public static void resetFriendChange(Context paramContext)
    {
        setBooleanValue(paramContext, "Friend_info", "friend_change", false);
    }

    public static void clearFirstLogin(Context paramContext)
    {
        setBooleanValue(paramContext, "Push", "Push.isfirst_login", false);
    }

    public static boolean isFirstLogin(Context paramContext)
    {
        // Reads as false until some code stores true under this key.
        return getBooleanValue(paramContext, "Push", "Push.isfirst_login", false);
    }

    public static String getAppVersion(Context paramContext)
    {
        // Falls back to "2.3.0" here, while getRegistrationId uses "1.0" as its fallback for the
        // same key.
        return paramContext.getSharedPreferences("Push", Context.MODE_PRIVATE).getString("appVersion", "2.3.0");
    }

    /**
     * Returns "" when no id is stored, or when the stored appVersion differs from
     * BuildConfig.VERSION_NAME, so the caller gets a new id after an update.
     */
    public static String getRegistrationId(Context context)
    {
        SharedPreferences localSharedPreferences = context.getSharedPreferences("Push", Context.MODE_PRIVATE);
        String registrationId = localSharedPreferences.getString("registration_id", "");
        if (registrationId.isEmpty())
        {
            Log.i("Zalremex", "Registration not found.");
            registrationId = "";
        }
        else if (!localSharedPreferences.getString("appVersion", "1.0").equals(BuildConfig.VERSION_NAME))
        {
            // A stored id is only valid for the app version it was saved with
            Log.i("Zalremex", "App version changed.");
            registrationId = "";
        }
        return registrationId;
    }

    /**
     * The id and the current version name are written in one editor and one apply(), so
     * getRegistrationId always finds them as a matching pair.
     */
    public static void saveRegistrationId(Context context, String registrationId)
    {
        SharedPreferences localSharedPreferences = context.getSharedPreferences("Push", Context.MODE_PRIVATE);
        String str = BuildConfig.VERSION_NAME;
        Log.i("Zalremex", "Saving regId on app version " + str);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("registration_id", registrationId);
        localEditor.putString("appVersion", str);
        localEditor.apply();
    }

    public static void setRegisteredOnServer(Context paramContext, boolean value)
    {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("Push", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("registeredOnServer", value);
        localEditor.apply();
    }

    public static boolean isRegisteredOnServer(Context paramContext)
    {
        // Defaults to false; like the other Push-file accessors, a null context throws.
        return paramContext.getSharedPreferences("Push", Context.MODE_PRIVATE).getBoolean("registeredOnServer", false);
    }

    public static void hideSnsHomeBanner(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "shown_home_banner", false);
    }

    public static String getIntroVersion(Context paramContext)
    {
        // Falls back to "" for a missing key, the same as getStringValue would.
        return getStringValueOr(paramContext, "sns_info", "intro_version", "");
    }

    public static void setIntroVersion(Context paramContext, String value)
    {
        setStringValue(paramContext, "sns_info", "intro_version", value);
    }

    public static boolean isItemShopMigrated(Context paramContext)
    {
        return getBooleanValue(paramContext, "itemshop_info", "ItemShopDatabaseMigration261", false);
    }

    public static void setItemShopMigrated(Context paramContext)
    {
        setBooleanValue(paramContext, "itemshop_info", "ItemShopDatabaseMigration261", true);
    }

    public static void setUpdateIntroVersion(Context paramContext, String value)
    {
        // The stored value carries an "update_" prefix, so a value of "5" is saved as "update_5".
        setStringValue(paramContext, "sns_info", "update_intro_version", "update_" + value);
    }

    public static boolean isAnalyticsEnabled(Context paramContext)
    {
        // Analytics and crash reporting each read as enabled until false is stored.
        return getBooleanValue(paramContext, "sns_info", "analytics_enabled", true);
    }

    public static void setAnalyticsEnabled(Context paramContext, boolean value)
    {
        setBooleanValue(paramContext, "sns_info", "analytics_enabled", value);
    }

    public static boolean isCrashReportEnabled(Context paramContext)
    {
        return getBooleanValue(paramContext, "sns_info", "crashreport_enabled", true);
    }

    public static void setCrashReportEnabled(Context paramContext, boolean on) {
        setBooleanValue(paramContext, "sns_info", "crashreport_enabled", on);
    }

    public static void markRecommendGuideSeen(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "recommend_guide", true);
    }

    public static void hideRetouchInduction(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "retouch_induction", false);
    }

    public static void hideGalleryUploadInduction(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "gallery_upload_induction", false);
    }

    public static void hideEditUploadInduction(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "edit_upload_induction", false);
    }

    public static boolean isEditWatermarkOn(Context paramContext)
    {
        return getBooleanValue(paramContext, "sns_info", "edit_watermark_on_off", false);
    }

    public static void setEditWatermarkOn(Context paramContext, boolean value)
    {
        setBooleanValue(paramContext, "sns_info", "edit_watermark_on_off", value);
    }

    public static boolean isMultishotGuideShown(Context paramContext)
    {
        return getBooleanValue(paramContext, "sns_info", "camera_multishot_guide", false);
    }

    public static void setMultishotGuideShown(Context paramContext, boolean isShown) {
        setBooleanValue(paramContext, "sns_info", "camera_multishot_guide", isShown);
    }

    public static boolean isFavoriteFilterGuideShown(Context paramContext)
    {
        return getBooleanValue(paramContext, "sns_info", "favorite_filter_guide", false);
    }

    public static void markFavoriteFilterGuideSeen(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "favorite_filter_guide", true);
    }

    public static boolean isRedeyeGuideShown(Context paramContext)
    {
        return getBooleanValue(paramContext, "sns_info", "redeye_guide", false);
    }

    public static void setRedeyeGuideShown(Context paramContext, boolean isShown) {
        setBooleanValue(paramContext, "sns_info", "redeye_guide", isShown);
    }

    public static boolean isInstafitStraw(Context paramContext)
    {
        return getBooleanValue(paramContext, "sns_info", "instafit_straw", false);
    }

    public static void setInstafitStraw(Context paramContext, boolean straw) {
        setBooleanValue(paramContext, "sns_info", "instafit_straw", straw);
    }

    public static void hideImageViewUploadInduction(Context paramContext)
    {
        setBooleanValue(paramContext, "sns_info", "image_view_upload_induction", false);
    }

    /**
     * Login and non-login counts use separate keys, and each is reset to -1 rather than 0.
     */
    public static void resetShareInductionWaitingCount(Context paramContext, boolean isLogin)
    {
        if (isLogin) {
            setIntValue(paramContext, "sns_info", "share_induction_waiting_cnt_login", -1);
        } else {
            setIntValue(paramContext, "sns_info", "share_induction_waiting_cnt_non_login", -1);
        }
    }

    public static String getVolumeButtonFunction(Context paramContext)
    {
        // The key spells "fuction" as it stands, and any rename must match existing stored data.
        return getStringValueOr(paramContext, "idEdit", "volumebutton_fuction", "");
    }

    public static void setVolumeButtonFunction(Context paramContext, String fuction)
    {
        setStringValue(paramContext, "idEdit", "volumebutton_fuction", fuction);
    }

    public static void setSharePromotionInfo(Context paramContext, String info)
    {
        setStringValue(paramContext, "PromotionInfo", "share_event_promotion_info", info);
    }

    public static String getSharePromotionInfo(Context paramContext)
    {
        return getStringValue(paramContext, "PromotionInfo", "share_event_promotion_info");
    }

    public static void setLastDetailData(Context paramContext, HashMap<String, String> details)
    {
        // The map is stored in DisplayUtils' serialized form; no getter in this class reads it
        // back.
        String data = DisplayUtils.mapToString(details);
        setStringValue(paramContext, "itemshop_info", "last_detail_data", data);
    }

    public static void setUnlockedItem(Context paramContext, String uuid)
    {
        setStringValue(paramContext, "itemshop_info", "unlocked_item", uuid);
    }

    public static String getUnlockedItem(Context paramContext)
    {
        return getStringValue(paramContext, "itemshop_info", "unlocked_item");
    }

    /**
     * Time, agreement and the update-pending flag go into one editor and one apply(), so they
     * change together.
     */
    public static void setEventPushAgreement(Context paramContext, long time, boolean isAgree, boolean isUpdatePushOptions)
    {
        if (paramContext != null)
        {
            SharedPreferences localSharedPreferences = getPreferences(paramContext, "ItemShopEventPush");
            if (localSharedPreferences != null)
            {
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                if (localEditor != null)
                {
                    localEditor.putLong("agreedTime", time);
                    localEditor.putBoolean("isAgree", isAgree);
                    localEditor.putBoolean("isUpdatePushOptions", isUpdatePushOptions);
                    localEditor.apply();
                }
            }
        }
    }

    public static void clearEventPushUpdate(Context paramContext)
    {
        if (paramContext != null)
        {
            SharedPreferences localSharedPreferences = getPreferences(paramContext, "ItemShopEventPush");
            if (localSharedPreferences != null)
            {
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                if (localEditor != null)
                {
                    // Clears only the pending flag and leaves agreedTime and isAgree as they were.
                    localEditor.putBoolean("isUpdatePushOptions", false);
                    localEditor.apply();
                }
            }
        }
    }

    /**
     * Returns a boxed Long, 0 when the context is null, the file cannot be opened, or no time has
     * been stored.
     */
    public static Long getEventPushAgreedTime(Context paramContext)
    {
        if (paramContext != null)
        {
            SharedPreferences localSharedPreferences = getPreferences(paramContext, "ItemShopEventPush");
            if (localSharedPreferences != null) {
                return localSharedPreferences.getLong("agreedTime", 0L);
            }
        }
        return 0L;
    }

    public static boolean isEventPushAgreed(Context paramContext)
    {
        // Region decides the fallback: true when PushAgreement reports a non-Korea region, false
        // in Korea.
        return getBooleanValue(paramContext, "ItemShopEventPush", "isAgree", !PushAgreement.getInstance(paramContext).isKorea());
    }

    public static void setEventPushAgreed(Context paramContext, boolean isAgree)
    {
        setBooleanValue(paramContext, "ItemShopEventPush", "isAgree", isAgree);
    }

    public static boolean isEventPushUpdatePending(Context paramContext)
    {
        return getBooleanValue(paramContext, "ItemShopEventPush", "isUpdatePushOptions", false);
    }

    /**
     * Both flags are written with one editor and one apply(), so they change together.
     */
    public static void setNewIconState(Context paramContext, boolean isNewIconDisplayed, boolean isUpdateActionBar)
    {
        if (paramContext != null)
        {
            SharedPreferences localSharedPreferences = getPreferences(paramContext, "ItemShopNewIcon");
            if (localSharedPreferences != null)
            {
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                if (localEditor != null)
                {
                    localEditor.putBoolean("NewIconDisplay", isNewIconDisplayed);
                    localEditor.putBoolean("UpdateActionBar", isUpdateActionBar);
                    localEditor.apply();
                }
            }
        }
    }

    public static boolean isNewIconDisplayed(Context paramContext)
    {
        return getBooleanValue(paramContext, "ItemShopNewIcon", "NewIconDisplay", false);
    }

    public static boolean isActionBarUpdatePending(Context paramContext)
    {
        return getBooleanValue(paramContext, "ItemShopNewIcon", "UpdateActionBar", false);
    }

    public static boolean isIdEditEnabled(Context paramContext)
    {
        return getBooleanValue(paramContext, "idEdit", "idEdit", false);
    }

    /**
     * Same write as setBooleanValue, done inline with no debug read-back log.
     */
    public static void setIdEditEnabled(Context paramContext, boolean enabled) {
        if (paramContext != null)
        {
            SharedPreferences localSharedPreferences = getPreferences(paramContext, "idEdit");
            if (localSharedPreferences != null)
            {
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                if (localEditor != null)
                {
                    localEditor.putBoolean("idEdit", enabled);
                    localEditor.apply();
                }
            }
        }
    }

    public static void setAlbumTimelineEventAlbumIds(Context paramContext, String ids)
    {
        // The file name "AlbumTImeline" keeps its mixed capitals; SharedPreferences file names are
        // case-sensitive, so it has to be spelled this way.
        setStringValue(paramContext, "AlbumTImeline", "AlbumTimelineFirstEventAlbumIds", ids);
    }

    public static void setProductNewFlags(Context paramContext, HashMap<String, String> flags)
    {
        String data = DisplayUtils.mapToString(flags);
        setStringValue(paramContext, "itemshop_info", "product_new_flag", data);
    }

    public static Map<String, String> getProductNewFlags(Context paramContext)
    {
        return DisplayUtils.stringToMap(getStringValue(paramContext, "itemshop_info", "product_new_flag"));
    }

    public static void setWatermarkItem(Context paramContext, int uuid)
    {
        setIntValue(paramContext, "itemshop_info", "watermark_item", uuid);
    }

    public static int getWatermarkItem(Context paramContext)
    {
        return getIntValue(paramContext, "itemshop_info", "watermark_item");
    }

    /**
     * Like the other int accessors, an unset revision reads as 0.
     */
    public static int getRevision(Context paramContext)
    {
        return getIntValue(paramContext, "itemshop_info", "revision");
    }
    
    public static String getLatestLocale(Context paramContext)
    {
        // Returns "" until saveLatestLocale has stored a value.
        return getStringValue(paramContext, "locale", "latest_locale");
    }

    public static void setRevision(Context paramContext, int revision)
    {
        setIntValue(paramContext, "itemshop_info", "revision", revision);
    }

    public static int getRecoRevision(Context paramContext)
    {
        return getIntValue(paramContext, "itemshop_info", "reco_revision");
    }

    public static void setRecoRevision(Context paramContext, int revision)
    {
        setIntValue(paramContext, "itemshop_info", "reco_revision", revision);
    }

    /**
     * Stores the default locale as of this call, in the format produced by
     * ZalremexUtils.localeToString.
     */
    public static void saveLatestLocale(Context paramContext)
    {
        setStringValue(paramContext, "locale", "latest_locale", ZalremexUtils.localeToString(Locale.getDefault()));
    }
    
    public static int getSaveTimesNew(Context paramContext)
    {
        // A count kept by its callers; unset reads as 0, and this class only gets and sets it.
        return getIntValue(paramContext, "postSave", "saveTimesNew");
    }

    public static void setSaveTimesNew(Context paramContext, int saveTimes)
    {
        setIntValue(paramContext, "postSave", "saveTimesNew", saveTimes);
    }
    
    public static boolean isLeaveReviewNew(Context paramContext)
    {
        return getBooleanValue(paramContext, "postSave", "leaveReviewNew", false);
    }

    public static void markLeaveReviewNew(Context paramContext)
    {
        setBooleanValue(paramContext, "postSave", "leaveReviewNew", true);
    }

    /**
     * The singleton is the only state this class keeps, so clearing it is all the cache there is.
     */
    public static void clearCache()
    {
        instance = null;
    }

    /**
     * Reads as false until setMyItemsSynced stores true.
     */
    public static boolean isMyItemsSynced(Context paramContext)
    {
        return getBooleanValue(paramContext, "itemshop_info", "my_items_synced", false);
    }

    public static void setMyItemsSynced(Context paramContext, boolean synced)
    {
        setBooleanValue(paramContext, "itemshop_info", "my_items_synced", synced);
    }

    public static boolean isApiVersionCleared(Context paramContext)
    {
        return getBooleanValue(paramContext, "itemshop_info", "api_version_cleared", false);
    }

    /**
     * Only ever writes true; there is no matching setter for false.
     */
    public static void setApiVersionCleared(Context paramContext)
    {
        setBooleanValue(paramContext, "itemshop_info", "api_version_cleared", true);
    }

    public static String getEventGuideHideUntil(Context paramContext)
    {
        // Stored as whatever string the caller passes, with "" when unset; this class does not
        // parse it as a time.
        return getStringValue(paramContext, "PromotionInfo", "event_guide_hide_until");
    }

    public static void setEventGuideHideUntil(Context paramContext, String time)
    {
        setStringValue(paramContext, "PromotionInfo", "event_guide_hide_until", time);
    }
}
