// Stand-in for Firebase's FirebaseOptions: the app's Firebase settings, read from the string
// resources that the project's build gives the app (google_app_id).
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public final class FirebaseOptions {
    private final String applicationId;

    private FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns null when the app has no google_app_id resource or it is empty, so that no
     * Firebase app is made.
     */
    public static FirebaseOptions fromResource(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("google_app_id", "string", context.getPackageName());
        String applicationId = id == 0 ? null : resources.getString(id);
        return TextUtils.isEmpty(applicationId) ? null : new FirebaseOptions(applicationId);
    }

    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String toString() {
        return "FirebaseOptions{applicationId=" + applicationId + "}";
    }
}
