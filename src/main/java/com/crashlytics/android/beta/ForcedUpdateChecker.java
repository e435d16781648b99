/*
 * Requests a check on start, so initialize calls checkForUpdates immediately.
 */
package com.crashlytics.android.beta;

final class ForcedUpdateChecker extends AbstractUpdateChecker {
   public ForcedUpdateChecker() {
      super(true);
   }
}
