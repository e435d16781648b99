/*
 * Decides whether a uid belongs to a package signed with one of the allowed certificate hashes,
 * comparing the hex SHA-1 strings from PackageSignatures with its own copy of the allowed list.
 * Only one uid is cached: after a success, checks for that uid return at once without package
 * lookups. A different uid is checked again and, if it passes, replaces the cached one. Failures
 * are never cached, so a refused uid is looked up again on every call.
 */
package com.valralio.signature;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SignatureValidator implements UidValidator {

    private final Context context;
    private final List<String> allowedHashes;
    // Remembers the last uid that passed the signature check
    private boolean verified = false;
    private int validatedUid = -1;

    public SignatureValidator(Context context, List<String> allowedHashes) {
        this.context = context;
        // Copied, so later changes to the caller's list do not change what is accepted.
        this.allowedHashes = new ArrayList<>(allowedHashes);
    }

    @Override
    public final boolean isValid(int uid) {
        if (isValidatedUid(uid)) {
            return true;
        } else {
            List<String> packageNames = PackageSignatures.getPackageNamesForUid(context, uid);

            // Passes as soon as any package under the uid has any certificate whose hash equals
            // any allowed value.
            for (String packageName : packageNames) {
                List<String> signatureHashes = PackageSignatures.getSignatureHashes(context, packageName);

                for (String signatureHash : signatureHashes) {
                    for (String allowedHash : allowedHashes) {
                        if (allowedHash.equals(signatureHash)) {
                            markValidated(uid);
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private boolean isValidatedUid(int uid) {
        // verified stops the initial validatedUid of -1 from counting as a cached match before any
        // uid has passed.
        return verified && (validatedUid == uid);
    }

    private void markValidated(int uid) {
        verified = true;
        validatedUid = uid;
    }
}
