/*
 * Holds the update fields read by UpdateDetailsParser; all are final, and any may be null when the
 * JSON lacks its key.
 */
package com.crashlytics.android.beta;

final class UpdateDetails {
   public final String url;
   public final String versionString;
   public final String displayVersion;
   public final String buildVersion;
   public final String packageName;
   public final String instanceIdentifier;

   /**
    * The constructor takes displayVersion before buildVersion, so callers must pass them in this
    * order.
    */
   public UpdateDetails(String url, String versionString, String displayVersion, String buildVersion, String packageName, String instanceIdentifier) {
      this.url = url;
      this.versionString = versionString;
      this.displayVersion = displayVersion;
      this.buildVersion = buildVersion;
      this.packageName = packageName;
      this.instanceIdentifier = instanceIdentifier;
   }
}
