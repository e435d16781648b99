/*
 * Gives every caller the same CryptoProvider, created once when the class loads.
 */
package com.valralio.crypto;

public final class CryptoFactory {
    private static final CryptoProvider provider = new CryptoProvider();

    private CryptoFactory() {
    }

    public static CryptoProvider getProvider() {
        return provider;
    }
}
