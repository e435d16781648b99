package com.weldedex.zalremex.permission;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Locale, country and device identity helpers shared by the API, push and login code.
 */
public final class ZalremexUtils
{
    /**
     * Upper-case ISO country code. With useSim set, the SIM's country is preferred when the device
     * has one; otherwise, and as the fallback, the default locale's country is used.
     */
    public static String getCountryCode(Context context, boolean useSim)
    {
        String country = null;
        if (useSim && context != null)
        {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null)
            {
                country = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country))
        {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    /**
     * The device's language code, for example "ko": the key of a text given per language, beside
     * the English one that callers fall back to.
     */
    public static String getLocaleKey()
    {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Language and country joined by "_", for example "en_US"; just the language when the locale
     * has no country.
     */
    public static String localeToString(Locale locale)
    {
        if (TextUtils.isEmpty(locale.getCountry()))
        {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * The device's ANDROID_ID; when there is none, a random id is made, and kept for later calls
     * when keep is set.
     */
    public static String getUniqueId(Context context, boolean keep)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id))
        {
            id = context.getSharedPreferences("device", 0).getString("unique_id", null);
            if (id == null)
            {
                id = UUID.randomUUID().toString();
                if (keep)
                {
                    context.getSharedPreferences("device", 0).edit().putString("unique_id", id).apply();
                }
            }
        }
        return id;
    }

    public static String getTimeZoneId()
    {
        return TimeZone.getDefault().getID();
    }
}
