/*
 * Turns an update JSON object into UpdateDetails, using optString with a null fallback so that
 * each absent key becomes a null field rather than an error.
 */
package com.crashlytics.android.beta;

import java.io.IOException;

import org.json.JSONObject;

final class UpdateDetailsParser {
   public static UpdateDetails parse(JSONObject updateObject) throws IOException {
      String url = updateObject.optString("url", null);
      String versionString = updateObject.optString("version_string", null);
      String buildVersion = updateObject.optString("build_version", null);
      String displayVersion = updateObject.optString("display_version", null);
      // The JSON key identifier supplies packageName.
      String packageName = updateObject.optString("identifier", null);
      String instanceIdentifier = updateObject.optString("instance_identifier", null);
      return new UpdateDetails(url, versionString, displayVersion, buildVersion, packageName, instanceIdentifier);
   }
}
