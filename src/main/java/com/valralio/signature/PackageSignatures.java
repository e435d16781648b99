/*
 * Reads from the PackageManager which packages run under a uid and the SHA-1 hashes of each
 * package's signing certificates, written as lowercase hex by HexUtils. SignatureValidator
 * compares these strings with its allowed list, so the hash format here must match the format of
 * the allowed values.
 */
package com.valralio.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PackageSignatures {

    public static List<String> getPackageNamesForUid(Context context, int uid) {
        // Several packages can share one uid, so every package under it is returned for checking.
        return Arrays.asList(context.getPackageManager().getPackagesForUid(uid));
    }

    public static List<String> getSignatureHashes(Context context, String packageName) {
        List<String> signatureHashes = new ArrayList<>();

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // Each certificate is hashed with a fresh digest, giving one hex string per
            // certificate in the order the PackageManager lists them.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(signature.toByteArray());
                byte[] digestBytes = md.digest();
                signatureHashes.add(HexUtils.toHex(digestBytes));
            }
        } catch (PackageManager.NameNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // If the package is not found or SHA1 is unavailable, the exception is printed and the
        // list comes back empty, so the caller finds no match rather than an error.
        return signatureHashes;
    }
}
