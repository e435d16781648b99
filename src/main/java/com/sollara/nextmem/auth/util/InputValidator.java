package com.sollara.nextmem.auth.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of what the user types into the account screens.
 */
public final class InputValidator {

    private InputValidator() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password has at least two characters and no white space, the least that the password
     * screen accepts.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 2 && !password.matches(".*\\s.*");
    }
}
