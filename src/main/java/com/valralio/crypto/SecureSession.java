package com.valralio.crypto;

/**
 * The keys of one connection to the store service and the provider that made them.
 */
public class SecureSession {
    public final RsaKeyHolder keyHolder;
    public final CryptoProvider provider;

    public SecureSession(RsaKeyHolder keyHolder, CryptoProvider provider) {
        this.keyHolder = keyHolder;
        this.provider = provider;
    }
}
