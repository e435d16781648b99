/*
 * Reads build data from a properties stream: load parses the stream, and fromProperties copies the
 * version_code, version_name, build_id and package_name keys into an immutable BuildInfo, with
 * null for any absent key.
 */
package com.crashlytics.android.beta;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class BuildInfo {
   public final String versionCode;
   public final String versionName;
   public final String buildId;
   public final String packageName;

   private BuildInfo(String versionCode, String versionName, String buildId, String packageName) {
      this.versionCode = versionCode;
      this.versionName = versionName;
      this.buildId = buildId;
      this.packageName = packageName;
   }

   private static BuildInfo fromProperties(Properties properties) {
      String versionCode = properties.getProperty("version_code");
      String versionName = properties.getProperty("version_name");
      String buildId = properties.getProperty("build_id");
      String packageName = properties.getProperty("package_name");
      return new BuildInfo(versionCode, versionName, buildId, packageName);
   }

   /**
    * Parse errors surface as IOException or, for a malformed escape, IllegalArgumentException; the
    * stream stays open for the caller to close.
    */
   public static BuildInfo load(InputStream inputStream) throws IOException {
      Properties properties = new Properties();
      properties.load(inputStream);
      return fromProperties(properties);
   }
}
