/*
 * Makes this side's RSA key pair, turns a public key into text for sending, and turns received
 * text back into a key.
 */
package com.valralio.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA keys for the exchange with the store service: public keys travel as Base64 of their X.509
 * encoding.
 */
public class CryptoProvider {

    public KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            // The checked exception is wrapped unchecked, so callers need no try block and a
            // failure surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public String encodePublicKey(PublicKey key) {
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    public PublicKey getPublicKey(String encoded) {
        try {
            // Bad Base64 makes decode throw IllegalArgumentException and a bad key encoding throws
            // GeneralSecurityException; both give null, so callers must check for it.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
