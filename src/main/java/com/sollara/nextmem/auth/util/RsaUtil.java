package com.sollara.nextmem.auth.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 암호화를 처리하는 클래스.
 * 
 */
public final class RsaUtil {
    /**
     * F0 is 3 and F4 is 65537. These are instance fields, so callers need an RsaUtil object to
     * read them.
     */
    public final BigInteger minPublicExponent = RSAKeyGenParameterSpec.F0;
    public final BigInteger defaultPublicExponent = RSAKeyGenParameterSpec.F4;

    /**
     * 공개키 생성.
     * 
     * @param modulus RSA 공개키의 modulus
     * @param exponent RSA 공개키의 exponent
     * @return RSA 공개키 instance
     */
    public static PublicKey createPublicKey(BigInteger modulus, BigInteger exponent) {
        // Any failure, such as an unsupported algorithm or an invalid spec, returns null instead
        // of throwing.
        try {
            KeyFactory fac = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
            return fac.generatePublic(keySpec);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * RSA 암호화를 수행한다.
     * 
     * @param plainText 일반 문자열
     * @param publicKey RSA 공개키 instance
     * @return 암호화 된 byte[] 배열
     */
    public static byte[] encryptWithRsa(byte[] plainText, PublicKey publicKey) {
        try {
            Cipher cipher = null;
            // be used with RSA encryption
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // With PKCS#1 v1.5 padding the input may be at most the key size in bytes minus 11.
            // Longer input, a null key or any other failure makes the method return null.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(plainText);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @category Constructor
     */
    public RsaUtil() {
    }

}
