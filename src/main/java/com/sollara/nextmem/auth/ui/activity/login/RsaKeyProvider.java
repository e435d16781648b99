/*
 * Encrypts passwords with a server-issued RSA public key cached through KeyInfoManager.
 * encryptPassword prefixes the plaintext with the current local time, and buildRsaParams makes
 * sure key info is available before encrypting. requestStatus turns a lookup failure into a status
 * code based on connection and roaming state. cancel discards the stored key, so the next call
 * fetches a new one.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.util.KeyInfoManager;
import com.sollara.nextmem.auth.util.RsaKeyInfo;
import com.sollara.nextmem.auth.util.RsaStringEncryptor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class RsaKeyProvider {
    private DeviceInfo authConfig = null;
    private Context mContext = null;

    public RsaKeyProvider(DeviceInfo config, Context context) {
        authConfig = config;
        mContext = context;
    }

    public final void cancel() {
        (new KeyInfoManager(mContext, authConfig)).clearKeyInfo();
    }

    public final HashMap<String, String> encryptPassword(String pass) {
        Calendar calendar = Calendar.getInstance();

        Locale locale = Locale.getDefault();

        // Calendar field 1 is the year, 2 the zero-based month (hence the +1), 5 the day, 11 the
        // 24-hour hour, 12 minutes and 13 seconds. Values are unpadded, so 9:05:07 renders as
        // 9h5m7s, followed by |^| and the password.
        return buildRsaParams(String.format(locale, "%dy%dm%dd %dh%dm%ds|^|%s",
                new Object[]{Integer.valueOf(calendar.get(1)),
                        Integer.valueOf(calendar.get(2) + 1), Integer
                        .valueOf(calendar.get(5)),
                        Integer.valueOf(calendar.get(11)),
                        Integer.valueOf(calendar.get(12)),
                        Integer.valueOf(calendar.get(13)),
                        pass}));
    }

    public final HashMap<String, String> buildRsaParams(String pass) {
        KeyInfoManager manager = new KeyInfoManager(mContext, authConfig);
        HashMap<String, String> params = new HashMap<String, String>();
        // Any status other than 200 returns an empty map with no RSA_PASSWORD or KEY_VERSION
        // entry.
        int statusCode = requestStatus(manager);
        if (statusCode == 200) {
            // Reads the key back from the manager, relying on requestStatus having found or saved
            // it.
            String key = manager.getKeyInfo().commonRsaPublicKey;
            String ver = manager.getKeyInfo().keyVersion;

            String encrypt = RsaStringEncryptor.encryptString(key, pass);

            params.put("RSA_PASSWORD", encrypt);
            params.put("KEY_VERSION", ver);
        }
        return params;
    }

    /**
     * Codes: 200 means a key is available, 400 a failed lookup while connected, 501 offline, and
     * 502 offline while roaming. A cached key skips the fetch, and a fetched key is saved before
     * its null check.
     */
    private int requestStatus(KeyInfoManager manager) {
        try {
            RsaKeyInfo keyInfo = null;
            if (manager.hasKeyInfo()) {
                keyInfo = manager.getKeyInfo();
            } else {
                keyInfo = manager.fetchKeyInfo();
                manager.saveKeyInfo(keyInfo);
            }
            if (keyInfo == null) {
                // Stores null so the failed lookup leaves no key info behind.
                manager.saveKeyInfo((RsaKeyInfo) null);
                if (!isNetworkConnected(mContext)) {
                    return isRoaming(mContext) ? 502 : 501;
                }
                return 400;
            }
        } catch (Exception err) {
            manager.saveKeyInfo((RsaKeyInfo) null);
            if (!isNetworkConnected(mContext)) {
                return isRoaming(mContext) ? 502 : 501;
            }
            return 400;
        }
        return 200;
    }

    private static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cmr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmr != null) {
            NetworkInfo info = cmr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception, such as a missing telephony service, counts as not roaming.
     */
    private static boolean isRoaming(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager.isNetworkRoaming()) {
                return true;
            }
            return false;
        } catch (Exception localException) {
            return false;
        }
    }
}
