package com.valralio.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * This side's private key and, once the service has answered, the service's public key.
 */
public class RsaKeyHolder {
    public final PrivateKey privateKey;
    public PublicKey peerPublicKey;

    public RsaKeyHolder(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }
}
