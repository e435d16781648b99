package com.sollara.nextmem.auth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;

/**
 * 데이터를 어플리케이션 전체적으로 참조하기 위해서 Shared Preferences를 이용해서 저장.
 * 
 */
public class AccountDataStore {

    /**
     * Cached UserData shared by the whole process, created in getInstance. The static methods that
     * use it call getInstance first so that it exists.
     */
    private static volatile UserData userData = null;

    private AccountDataStore() {
    }

    private static volatile AccountDataStore instance = null;

    /**
     * @return instance.
     */
    public static AccountDataStore getInstance() {
        // userData is created before instance under the same lock, so after getInstance returns
        // both exist.
        if (userData == null) {
            synchronized (AccountDataStore.class) {
                if (userData == null) {
                    userData = new UserData();
                }
            }
        }
        if (instance == null) {
            synchronized (AccountDataStore.class) {
                if (instance == null) {
                    instance = new AccountDataStore();
                }
            }
        }

        return instance;
    }

    /**
     * 사용자 access token 및 암호 저장여부 등을 읽어온다.
     * 
     * @param context Context
     * @return UserData
     */
    public static UserData loadUserData(Context context) {
        // Overwrites the shared UserData in place and returns that same object, so every holder
        // sees each later load.
        getInstance();
        try {
            // All account values live in this preference file, and the getters below read the same
            // keys.
            SharedPreferences pref = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
            userData.accessToken = pref.getString("AUTHED_ACCESS_TOKEN", "");
            userData.accessTokenSecret = pref.getString("AUTHED_ACCESS_TOKEN_SECRET", "");
            userData.passwordSaved = pref.getBoolean("USER_PASSWORD_YN", false);

            userData.countryCode = pref.getString("STATS_COUNTRY_CD", "");
            userData.countryCollectType = pref.getString("STATS_COUNTRY_COLLECT_TYPE", "");
        } catch (Exception e) {
        }
        return userData;
    }

    /**
     * 비밀번호 저장 유무 Preference에 저장.
     * 
     * @param context Context
     * @param passwordSaved 비밀번호 저장 유무
     */
    public static void setPasswordSaved(Context context, boolean passwordSaved) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            editor.putBoolean("USER_PASSWORD_YN", passwordSaved);
            editor.apply();
        } catch (Exception e) {
        }

    }

    /**
     * Access Token Preferences에 저장.
     * 
     * @param context Context
     * @param access_token Access Token
     */
    public static void saveAccessToken(Context context, String access_token) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            editor.putString("AUTHED_ACCESS_TOKEN", access_token);
            // apply() updates the in-memory preferences at once, so getAccessToken sees the new
            // value. The cached UserData is not updated until loadUserData runs again.
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Preferences에 저장한 Access Token을 반환.
     * 
     * @param context Context
     * @return Access Token
     */
    public static String getAccessToken(Context context) {
        String access_token = null;
        SharedPreferences pref;
        try {
            pref = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
            // Returns "" when never saved or after clearing, and null only if reading preferences
            // throws.
            access_token = pref.getString("AUTHED_ACCESS_TOKEN", "");
        } catch (Exception e) {
        }

        return access_token;
    }

    /**
     * Access Token secret Preferences에 저장.
     * 
     * @param context Context
     * @param access_token_secret Access Token Secret
     */
    public static void saveAccessTokenSecret(Context context, String access_token_secret) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            editor.putString("AUTHED_ACCESS_TOKEN_SECRET", access_token_secret);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Preferences에 저장한 Access Token Secret을 반환.
     * 
     * @param context Context
     * @return Access Token Secret
     */
    public static String getAccessTokenSecret(Context context) {
        String access_token_secret = null;
        SharedPreferences pref;
        try {
            pref = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
            access_token_secret = pref.getString("AUTHED_ACCESS_TOKEN_SECRET", "");
        } catch (Exception e) {
        }

        return access_token_secret;
    }

    /**
     * 국가Code Preferences에 저장.
     * 
     * @param context Context
     * @param countryCode 국가Code
     */
    public static void saveCountryCode(Context context, String countryCode) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            // Country values are not touched by clearAccountData, so they survive logout.
            editor.putString("STATS_COUNTRY_CD", countryCode);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * countryCode를 반환.
     * 
     * @param context Context
     * @return countryCode
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        SharedPreferences pref;
        try {
            pref = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
            countryCode = pref.getString("STATS_COUNTRY_CD", "");
        } catch (Exception e) {
        }

        return countryCode;
    }

    /**
     * countryCollectType Preferences에 저장.
     * 
     * @param context Context
     * @param countryCollectType countryCollectType
     */
    public static void saveCountryCollectType(Context context, String countryCollectType) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            editor.putString("STATS_COUNTRY_COLLECT_TYPE", countryCollectType);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * countryCollectType를 반환.
     * 
     * @param context Context
     * @return countryCollectType
     */
    public static String getCountryCollectType(Context context) {
        String countryCollectType = null;
        SharedPreferences pref;
        try {
            pref = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
            countryCollectType = pref.getString("STATS_COUNTRY_COLLECT_TYPE", "");
        } catch (Exception e) {
        }

        return countryCollectType;
    }

    /**
     * Access Token과 Access Token Secret이 모두 저장되어 있는지 확인.
     * 
     * @param context Context
     * @return 로그인 여부
     */
    public static boolean isLoggedIn(Context context) {
        // Reloads from preferences rather than trusting the cached fields. Both token and secret
        // must be non-empty. A null from loadUserData gives false.
        UserData userData = AccountDataStore.loadUserData(context);
        if (userData != null && userData.accessToken != null && !TextUtils.isEmpty(userData.accessToken)
                && userData.accessTokenSecret != null && !TextUtils.isEmpty(userData.accessTokenSecret)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 계정정보 삭제.
     * 
     * @param context Context
     */
    public static void clearAccountData(Context context) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            // Account keys are reset to empty values instead of being removed, and readers treat
            // "" as absent.
            editor.putString("AUTHED_ACCESS_TOKEN", "");
            editor.putString("AUTHED_ACCESS_TOKEN_SECRET", "");
            editor.putBoolean("USER_PASSWORD_YN", false);
            editor.putString("SOCIAL_AUTHED_TYPE", "");
            editor.putString("SOCIAL_FB_INFO", "");
            editor.putString("SOCIAL_GOOGLE_INFO", "");
            editor.apply();

            // Also resets the cached UserData so its holders see the logout without reloading.
            getInstance();
            userData.accessToken = "";
            userData.accessTokenSecret = "";
            userData.passwordSaved = false;

            // All steps share one try, so an exception in any of them skips the rest, though the
            // preferences applied above stay cleared.
            ProfileManager.clear();

            AppPreferences.getInstance();
            AppPreferences.resetSyncAndNotificationInfo(context);

            SettingPrefs.copy(context);

        } catch (Exception e) {
        }
    }

    /**
     * 소셜로그인 Type Preferences에 저장.
     * 
     * @param context Context
     * @param type 소셜로그인 타입
     */
    public static void saveSocialAuthedType(Context context, String type) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            editor.putString("SOCIAL_AUTHED_TYPE", type);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * 소셜로그인 Type 반환.
     * 
     * @param context Context
     * @return 소셜로그인 타입
     */
    public static String getSocialAuthedType(Context context) {
        String socialtype = null;
        try {
            SharedPreferences pref = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE);
            // Returns "" when no social login type was saved or after clearAccountData.
            socialtype = pref.getString("SOCIAL_AUTHED_TYPE", "");
        } catch (Exception e) {
        }

        return socialtype;
    }

    /**
     * 페북 정보 Preferences에 저장.
     * 
     * @param context Context
     * @param value 페북 정보
     */
    public static void saveSocialFbInfo(Context context, String value) {
        try {
            Editor editor = context.getSharedPreferences("SOLLARA_ACCOUNTDATA", Context.MODE_PRIVATE).edit();
            editor.putString("SOCIAL_FB_INFO", value);
            editor.apply();
        } catch (Exception e) {
        }
    }

}
