package com.sollara.nextmem.auth.util;

/**
 * RSA 암호화를 수행하는데 사용되는 공개키의 정보와 버전을 관리한다.
 * 
 */
public final class RsaKeyInfo {
    /**
     * 공개키로 설정 된 16진수 표현식 문자열.
     * 
     */
    public String commonRsaPublicKey = "";

    /**
     * 공개키의 버전.
     * 
     */
    public String keyVersion = "";

    /**
     * Debug용 인스턴스 정보 표현자.
     * 
     * @return Textual presentation
     */
    @Override
    public final String toString() {
        // Prints the whole key string, and empty strings when nothing was loaded.
        return "RSAPublicKey [commonRsaPublicKey=" + commonRsaPublicKey + ", keyVersion=" + keyVersion + "]";
    }
}
