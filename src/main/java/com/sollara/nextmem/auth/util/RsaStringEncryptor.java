package com.sollara.nextmem.auth.util;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * RSA 암호화를 수행하는 클래스.
 * 
 */
public final class RsaStringEncryptor {
    /**
     * 평문에 RSA 암호화를 수행하여 암호화 된 문자열을 반환. <br>
     * 평문은 기본 charset의 byte[] 배열로 변환하여 암호화합니다.<br>
     * 이 Method는 RSA 암호화를 수행하고 Base64 Encoding으로 변환함.
     * 
     * @param modulusHexString 16진수로 표현된 RSA 공개키 modulus값
     * @param plainText 평문
     * @return RSA 공개키 기반 암호화 및 Base64 Encoding이 완료된 문자열.
     */
    public static String encryptString(String modulusHexString, String plainText) {
        RsaUtil rsa = new RsaUtil();
        // The modulus must be a hex string, and anything else throws NumberFormatException. The
        // exponent is fixed at 65537.
        BigInteger modulus = new BigInteger(modulusHexString, 16);
        BigInteger exponent = rsa.defaultPublicExponent;
        PublicKey publicKey = rsa.createPublicKey(modulus, exponent);
        // getBytes() uses the platform default charset. If encryption returns null,
        // Base64Encoder.encode throws NullPointerException.
        byte[] result = rsa.encryptWithRsa(plainText.getBytes(), publicKey);
        return new String(Base64Encoder.encode(result));
    }

}
