package com.sollara.nextmem.auth.util;

import android.content.Context;

import com.sollara.nextmem.auth.oauth2.DeviceInfo;

/**
 * RSA 공개키 정보를 관리하는 클래스.
 * 
 */
public final class KeyInfoManager {

    /**
     * Context.
     * 
     */
    private Context context = null;

    /**
     * Preferences Manager.
     * 
     */
    private CommonDataStore commonDataStore = null;

    /**
     * 공개키 요청에 사용되는 정보.
     * 
     */
    private DeviceInfo authListener = null;

    /**
     * @param context Context
     * @param authListener 공개키 요청에 사용되는 정보
     * @category Constructor
     */
    public KeyInfoManager(Context context, DeviceInfo authListener) {
        // The context is kept for the lifetime of this object.
        this.context = context;
        this.authListener = authListener;
    }

    /**
     * RSA 공개키의 값을 읽어온다.
     * 
     * @return RSA 공개키 정보
     */
    public final RsaKeyInfo getKeyInfo() {
        // The CommonDataStore methods are static, so the instance lookup only keeps the field
        // assigned.
        commonDataStore = CommonDataStore.getInstance();
        return commonDataStore.loadKeyInfo(context);
    }

    /**
     * RSA 공개키 정보를 저장한다.
     * 
     * @param rsaPublicKey RSA 공개키 정보
     */
    public final void saveKeyInfo(RsaKeyInfo rsaPublicKey) {
        commonDataStore = CommonDataStore.getInstance();
        commonDataStore.saveKeyInfo(context, rsaPublicKey);
    }

    /**
     * RSA 공개키의 정보를 지운다.
     */
    public final void clearKeyInfo() {
        commonDataStore = CommonDataStore.getInstance();
        commonDataStore.clearKeyInfo(context);
    }

    /**
     * RSA 공개키를 저장한 정보가 있는지 여부를 체크.
     */
    public final boolean hasKeyInfo() {
        commonDataStore = CommonDataStore.getInstance();
        // True only when both the key and its version are non-empty.
        return commonDataStore.hasKeyInfo(context);
    }

    /**
     * RSA 공개키 정보를 서버에 요청하여 응답값을 반환한다
     * 
     * @return 요청 성공 시 response된 RsaKeyInfo, 실패 시 기본 공개키 정보
     * @throws Exception 요청 중 예외 발생 시
     */
    public final RsaKeyInfo fetchKeyInfo() throws Exception {
        // Sends an HTTP POST and waits for the reply. Exceptions propagate, and a non-OK or
        // mismatched reply yields the built-in key.
        commonDataStore = CommonDataStore.getInstance();
        return commonDataStore.fetchKeyInfo(context, authListener);
    }
}
