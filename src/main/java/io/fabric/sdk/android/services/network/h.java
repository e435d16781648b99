/*
 * Loads a BKS key store from a stream and a password, then indexes its X.509 certificates by
 * subject principal so each lookup is one map read. b tests whether a certificate matches a stored
 * one by subject and public key. c finds the stored certificate named as the issuer and returns it
 * only when the certificate's signature verifies with that issuer's key. Failures while loading or
 * reading the store surface as AssertionError, not checked exceptions.
 */
package io.fabric.sdk.android.services.network;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

final class h {
    /**
     * Keyed by subject principal; when two aliases hold certificates with the same subject, the
     * one enumerated later replaces the earlier.
     */
    private final HashMap<Principal, X509Certificate> ffY;
    final KeyStore ffX;

    public h(InputStream in, String password) {
        KeyStore trustStore = a(in, password);
        this.ffY = a(trustStore);
        this.ffX = trustStore;
    }

    // True if a stored certificate has the same subject and public key.
    public final boolean b(X509Certificate cert) {
        X509Certificate cachedCert = this.ffY.get(cert.getSubjectX500Principal());
        return cachedCert != null && cachedCert.getPublicKey().equals(cert.getPublicKey());
    }

    // Returns the stored certificate that issued and signed the given one, or null.
    public final X509Certificate c(X509Certificate cert) {
        X509Certificate cachedCert = this.ffY.get(cert.getIssuerX500Principal());
        if (cachedCert == null) {
            return null;
        }
        // A certificate whose issuer equals its subject gets null, so a self-issued certificate
        // never returns itself as its own issuer.
        if (cachedCert.getSubjectX500Principal().equals(cert.getSubjectX500Principal())) {
            return null;
        }
        try {
            // verify throws when the signature does not match the key or its algorithm is
            // unavailable; every GeneralSecurityException becomes null.
            cert.verify(cachedCert.getPublicKey());
            return cachedCert;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static HashMap<Principal, X509Certificate> a(KeyStore store) {
        try {
            HashMap<Principal, X509Certificate> trusted = new HashMap<>();
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                X509Certificate cert = (X509Certificate) store.getCertificate(aliases.nextElement());
                // Aliases that hold no certificate make getCertificate return null and are
                // skipped.
                if (cert != null) {
                    trusted.put(cert.getSubjectX500Principal(), cert);
                }
            }
            return trusted;
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyStore a(InputStream in, String bksPassword) {
        try {
            // The "BKS" type must come from an installed provider; if none supplies it,
            // getInstance fails and ends as an AssertionError.
            KeyStore trustStore = KeyStore.getInstance("BKS");
            BufferedInputStream bufferedStream = new BufferedInputStream(in);
            try {
                trustStore.load(bufferedStream, bksPassword.toCharArray());
                return trustStore;
            } finally {
                // Runs whether loading succeeds or throws, and closing the buffered wrapper also
                // closes the caller's stream.
                bufferedStream.close();
            }
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        } catch (NoSuchAlgorithmException e2) {
            throw new AssertionError(e2);
        } catch (CertificateException e3) {
            throw new AssertionError(e3);
        } catch (IOException e4) {
            throw new AssertionError(e4);
        }
    }
}
