/*
 * Runs update checks as activities start: the constructor registers a listener with the kit, and
 * each start submits checkForUpdates to the executor once initialize has happened.
 */
package com.crashlytics.android.beta;

import android.annotation.TargetApi;
import android.app.Activity;

import java.util.concurrent.ExecutorService;

@TargetApi(14)
final class ActivityUpdateTrigger extends AbstractUpdateChecker {
   final ExecutorService executor;
   private final io.fabric.sdk.android.a_2.b activityListener = new io.fabric.sdk.android.a_2.b() {
      @Override
      public final void onActivityStarted(Activity activity) {
         // Before initialize this only records the request, and initialize then runs the check
         // itself.
         if (ActivityUpdateTrigger.this.checkIfStarted()) {
            ActivityUpdateTrigger.this.executor.submit(new Runnable() {
               @Override
               public final void run() {
                  ActivityUpdateTrigger.this.checkForUpdates();
               }
            });
         }

      }
   };

   public ActivityUpdateTrigger(io.fabric.sdk.android.a_2 kit, ExecutorService executor) {
      this.executor = executor;
      kit.a(this.activityListener);
   }
}
