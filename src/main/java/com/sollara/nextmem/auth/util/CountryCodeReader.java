/*
 * Builds a fresh two-entry map on each call and keeps no state between calls. The collect type
 * always names the source of the code actually stored: the network, then the SIM, or "" when
 * neither gives a code.
 */
package com.sollara.nextmem.auth.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the country for the statistics: from the cell network ("A-CELL"), else from the SIM
 * ("A-USIM"). Without either, both entries are empty.
 */
public final class CountryCodeReader {

    private CountryCodeReader() {
    }

    public static HashMap<String, String> read(Context context) {
        HashMap<String, String> result = new HashMap<String, String>();
        String country = null;
        String collectType = "";
        // getSystemService can return null; country then stays null, and the empty check below
        // sets both entries to "".
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getNetworkCountryIso();
            collectType = "A-CELL";
            if (TextUtils.isEmpty(country)) {
                country = telephony.getSimCountryIso();
                collectType = "A-USIM";
            }
        }
        // Clears the source tag when no code was found, e.g. network and SIM both "" would
        // otherwise leave "A-USIM". It also turns null into "" so toUpperCase cannot throw.
        if (TextUtils.isEmpty(country)) {
            country = "";
            collectType = "";
        }
        // Locale.US keeps case mapping independent of the device locale, e.g. "kr" becomes "KR".
        result.put("stats_country_cd", country.toUpperCase(Locale.US));
        result.put("stats_country_collect_type", collectType);
        return result;
    }
}
