package com.sollara.nextmem.auth.util;

import android.content.Context;

/**
 * Access Token을 조회하기 위한 클래스
 * 
 */
public final class AccessTokenHelper {
    /**
     * 저장된 Access Token을 반환한다.
     * 
     * @param context context
     * @return Access Token
     */
    public static String getAccessToken(Context context) {
        // AccountDataStore에 저장된 값을 사용한다.
        AccountDataStore dataStore = AccountDataStore.getInstance();
        // Reads preferences on every call, so it returns the last saved token. The result is ""
        // when none was saved and null only if reading throws.
        return dataStore.getAccessToken(context);
    }

    /**
     * 저장된 Access Token Secret을 반환한다.
     * 
     * @param context context
     * @return Access Token Secret
     */
    public static String getAccessTokenSecret(Context context) {
        // AccountDataStore에 저장된 값을 사용한다.
        AccountDataStore dataStore = AccountDataStore.getInstance();
        return dataStore.getAccessTokenSecret(context);
    }

}
