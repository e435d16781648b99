package com.sollara.nextmem.auth.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * The time stamp that starts the text signed for a social sign-in, in the same form as the one
 * that RsaKeyProvider puts before a password.
 */
public final class AuthUtil {

    private AuthUtil() {
    }

    public static String getHashPrefix() {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.getDefault(), "%dy%dm%dd %dh%dm%ds",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }
}
