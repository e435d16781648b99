/*
 * Forwards permission and package lookups to the wrapped Context and its PackageManager, and is
 * usually obtained as the single instance that bj builds. j answers whether a package name belongs
 * to a uid. It uses AppOpsManager.checkPackage when o.aiT() returns true, and otherwise scans the
 * package list the PackageManager reports for that uid.
 */
package com.google.android.gms.internal;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Utility methods for accessing package details.
 */
public final class bi {
    protected final Context mContext;

    public bi(Context mContext) {
        this.mContext = mContext;
    }

    public final int checkCallingOrSelfPermission(String permission) {
        return mContext.checkCallingOrSelfPermission(permission);
    }

    public final ApplicationInfo getApplicationInfo(String packageName, int applicationInfoFlags) throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getApplicationInfo(packageName, applicationInfoFlags);
    }

    public final PackageInfo getPackageInfo(String packageName, int packageInfoFlags) throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getPackageInfo(packageName, packageInfoFlags);
    }

    public final String[] getPackagesForUid(int uid) {
        return mContext.getPackageManager().getPackagesForUid(uid);
    }

    /**
     * Looks up the ApplicationInfo with flags 0 and asks the PackageManager for its label, so a
     * package that is not installed throws NameNotFoundException.
     */
    public final CharSequence gg(String packageName) throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @TargetApi(19)
    public final boolean j(int uid, String packageName) {
        if (com.google.android.gms.common.util.o.aiT()) {
            try {
                ((AppOpsManager) mContext.getSystemService("appops")).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        String[] packagesForUid = mContext.getPackageManager().getPackagesForUid(uid);
        // A null package name, or a uid with no packages (a null array), yields false, as does a
        // list without an exact match.
        if (packageName != null && packagesForUid != null) {
            for (String candidate : packagesForUid) {
                if (packageName.equals(candidate)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
