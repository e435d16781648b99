/*
 * Limits how often an update check runs and holds the objects it needs. initialize stores the
 * collaborators and must come before checkForUpdates, which dereferences them. checkForUpdates
 * calls performUpdateCheck only once the in-memory last check time plus the settings delay has
 * passed, and performUpdateCheck builds an UpdateCheckRequest from device and build data. The two
 * atomic flags let a start request and initialize meet in either order: whichever comes second
 * triggers the check.
 */
package com.crashlytics.android.beta;

import android.annotation.SuppressLint;
import android.content.Context;

import io.fabric.sdk.android.services.b.k;
import io.fabric.sdk.android.services.b.o;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class AbstractUpdateChecker implements UpdateInitializer {
   private final AtomicBoolean checkOnStart;
   private final AtomicBoolean hasStarted;
   /**
    * Zero until the first check in this process, so the first call to checkForUpdates runs a check
    * whenever the current time is at least the delay.
    */
   private long lastCheckTime;
   private io.fabric.sdk.android.services.d.c preferenceStore;
   private BuildInfo buildInfo;
   private Beta beta;
   private Context context;
   private io.fabric.sdk.android.services.network.d httpRequestFactory;
   private k currentTimeProvider;
   private io.fabric.sdk.android.services.e.f settings;
   private o idManager;

   public AbstractUpdateChecker() {
      this(false);
   }

   public AbstractUpdateChecker(boolean checkOnStart) {
      this.hasStarted = new AtomicBoolean();
      this.lastCheckTime = 0L;
      this.checkOnStart = new AtomicBoolean(checkOnStart);
   }

   @Override
   public final void initialize(Context context, Beta beta, o idManager, io.fabric.sdk.android.services.e.f settings, BuildInfo buildInfo, io.fabric.sdk.android.services.d.c preferenceManager, k currentTimeProvider, io.fabric.sdk.android.services.network.d httpRequestFactory) {
      this.context = context;
      this.beta = beta;
      this.idManager = idManager;
      this.settings = settings;
      this.buildInfo = buildInfo;
      this.preferenceStore = preferenceManager;
      this.currentTimeProvider = currentTimeProvider;
      this.httpRequestFactory = httpRequestFactory;
      if (this.isForcedCheck()) {
         this.checkForUpdates();
      }
   }

   // Requests a check on start; returns whether initialization has already happened.
   protected final boolean checkIfStarted() {
      this.checkOnStart.set(true);
      return this.hasStarted.get();
   }

   // Marks initialization as done; returns whether a check on start was requested.
   private boolean isForcedCheck() {
      this.hasStarted.set(true);
      return this.checkOnStart.get();
   }

   @SuppressLint({"CommitPrefEdits"})
   protected final void checkForUpdates() {
      // Drop any last check time kept in the preferences; only the in-memory value is used.
      synchronized(this.preferenceStore) {
         if (this.preferenceStore.aGE().contains("last_update_check")) {
            this.preferenceStore.a(this.preferenceStore.edit().remove("last_update_check"));
         }
      }

      long currentTimeMillis = this.currentTimeProvider.aFD();
      // The settings value is in seconds; casting to long before multiplying avoids int overflow,
      // e.g. 3600 becomes 3,600,000 ms.
      long cacheExpiry = (long)this.settings.fgv * 1000L;
      io.fabric.sdk.android.c.aFf().d("Beta", "Check for updates delay: " + cacheExpiry);
      io.fabric.sdk.android.c.aFf().d("Beta", "Check for updates last check time: " + this.lastCheckTime);
      long nextCheckTime = this.lastCheckTime + cacheExpiry;
      io.fabric.sdk.android.c.aFf().d("Beta", "Check for updates current time: " + currentTimeMillis + ", next check time: " + nextCheckTime);
      // Example: a last check at 1,000,000 with a 3,600,000 ms delay gives a next check time of
      // 4,600,000; a call at 4,000,000 skips, and one at 4,600,000 runs.
      if (currentTimeMillis >= nextCheckTime) {
         try {
            this.performUpdateCheck();
         } finally {
            // Set in finally so that a check which throws still waits the full delay before the
            // next attempt; the exception still propagates.
            this.lastCheckTime = currentTimeMillis;
         }
      } else {
         io.fabric.sdk.android.c.aFf().d("Beta", "Check for updates next check time was not passed");
      }

   }

   private void performUpdateCheck() {
      io.fabric.sdk.android.c.aFf().d("Beta", "Performing update check");
      String resourcePackageName = new io.fabric.sdk.android.services.b.g().hW(this.context);
      String fontToken = (String) this.idManager.getDeviceIdentifiers().get(o.a_2.FONT_TOKEN);
      (new UpdateCheckRequest(this.beta, this.beta.getEndpoint(), this.settings.fgu, this.httpRequestFactory, new UpdateDetailsParser())).execute(resourcePackageName, fontToken, this.buildInfo);
   }
}
