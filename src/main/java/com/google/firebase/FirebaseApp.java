/*
 * Keeps a process-wide registry of named app objects in the static instances map, guarded by LOCK,
 * and wires each new app into whichever service classes are linked. initializeApp builds the
 * default app from resource options, and createInstance registers an app before calling each
 * service's public static getInstance by reflection. When the application context uses
 * device-protected storage, service setup is skipped and a one-time USER_UNLOCKED receiver is
 * registered. When that receiver fires, it re-runs the same setup for every registered app.
 * Getters on an app fail once its deleted flag is set.
 */
package com.google.firebase;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.util.ProcessUtils;
import com.google.android.gms.internal.gq;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FirebaseApp {
    /**
     * Core services are set up for every app, and each is handed the FirebaseApp itself.
     */
    private static final List<String> coreServiceClasses = Arrays.asList(new String[]{"com.google.firebase.auth.FirebaseAuth",
            "com.google.firebase.iid.FirebaseInstanceId"});
    /**
     * The crash and measurement lists are used only for the app named "[DEFAULT]"; measurement's
     * getInstance receives the application Context instead of the app.
     */
    private static final List<String> crashServiceClasses = Collections.singletonList("com.google.firebase.crash.FirebaseCrash");
    private static final List<String> measurementServiceClasses = Arrays.asList(new String[]{"com.google.android.gms.measurement.AppMeasurement"});
    // Services that are still initialized while the user has not unlocked yet
    private static final List<String> alwaysInitClasses = Arrays.asList(new String[0]);
    /**
     * This set is empty, so a service class that is not linked is always logged and never turns
     * into an exception.
     */
    private static final Set<String> requiredClasses = Collections.emptySet();
    /**
     * Every read and write of instances is done while holding this lock, because ArrayMap is not
     * thread-safe.
     */
    private static final Object LOCK = new Object();

    public final Context getApplicationContext() {
        checkNotDeleted();
        return this.applicationContext;
    }

    /**
     * Calling this again returns the existing default app. When FirebaseOptions.fromResource finds
     * no options it returns null instead of throwing, so callers must handle a null app.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            FirebaseApp firebaseApp;
            if (instances.containsKey("[DEFAULT]")) {
                firebaseApp = FirebaseApp.getInstance();
            } else {
                FirebaseOptions options = FirebaseOptions.fromResource(context);
                if (options == null) {
                    firebaseApp = null;
                } else {
                    firebaseApp = FirebaseApp.createInstance(context, options, "[DEFAULT]");
                }
            }
            return firebaseApp;
        }
    }

    /**
     * The name is trimmed before use, so " main " and "main" collide. The app is put into
     * instances under LOCK, but its services are initialized after the lock is released.
     */
    private static FirebaseApp createInstance(Context context, FirebaseOptions options, String name) {
        gq.apX();
        FirebaseApp.registerLifecycleCallbacks(context);
        String trimmedName = name.trim();
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        FirebaseApp firebaseApp;
        synchronized (LOCK) {
            // A second app with the same trimmed name fails here with IllegalStateException,
            // before anything is stored.
            Preconditions.checkState(!instances.containsKey(trimmedName), "FirebaseApp name " + trimmedName + " already exists!");
            Preconditions.checkNotNull(context, "Application context cannot be null.");
            firebaseApp = new FirebaseApp(context, trimmedName, options);
            instances.put(trimmedName, firebaseApp);
        }
        gq.apZ();
        firebaseApp.initializeServices(FirebaseApp.class, firebaseApp, coreServiceClasses);
        if (firebaseApp.isDefaultApp()) {
            firebaseApp.initializeServices(FirebaseApp.class, firebaseApp, crashServiceClasses);
            firebaseApp.initializeServices(Context.class, firebaseApp.getApplicationContext(), measurementServiceClasses);
        }
        return firebaseApp;
    }

    @TargetApi(value=14)
    private static void registerLifecycleCallbacks(Context context) {
        // Lifecycle tracking needs API 14 or later and an Application context; otherwise this step
        // is skipped silently.
        if (PlatformVersion.isAtLeastIceCreamSandwich() && context.getApplicationContext() instanceof Application) {
            BackgroundDetector.initialize((Application)context.getApplicationContext());
        }
    }

    // Calls the public static getInstance(type) of every linked service class
    private <T> void initializeServices(Class<T> type, T instance, Iterable<String> serviceClasses) {
        // Because alwaysInitClasses is empty, a locked user means every listed service is skipped
        // now and set up later by UserUnlockReceiver.
        boolean userLocked = ContextCompat.isDeviceProtectedStorage(this.applicationContext);
        if (userLocked) {
            FirebaseApp.UserUnlockReceiver.register(this.applicationContext);
        }
        for (String serviceClass : serviceClasses) {
            try {
                if (userLocked && !alwaysInitClasses.contains(serviceClass)) {
                    continue;
                }
                // getMethod matches only a public method with exactly this parameter type, for
                // example FirebaseAuth.getInstance(FirebaseApp).
                Method method = Class.forName(serviceClass).getMethod("getInstance", type);
                int modifiers = method.getModifiers();
                if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                    // The receiver is null because the method is static, and the returned service
                    // object is discarded.
                    method.invoke(null, instance);
                }
            }
            catch (ClassNotFoundException classNotFoundException) {
                if (requiredClasses.contains(serviceClass)) {
                    throw new IllegalStateException(
                            serviceClass + " is missing, but is required. Check if it has been removed by Proguard.");
                }
                Log.d("FirebaseApp", serviceClass + " is not linked. Skipping initialization.");
            }
            catch (NoSuchMethodException noSuchMethodException) {
                throw new IllegalStateException(
                        serviceClass + "#getInstance has been removed by Proguard. Add keep rule to prevent it.");
            }
            catch (InvocationTargetException invocationTargetException) {
                Log.wtf("FirebaseApp", "Firebase API initialization failure.", invocationTargetException);
            }
            catch (IllegalAccessException illegalAccessException) {
                Log.wtf("FirebaseApp", "Failed to initialize " + serviceClass, illegalAccessException);
            }
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp firebaseApp = instances.get("[DEFAULT]");
            if (firebaseApp == null) {
                // The process name goes into the message so the caller can see which process lacks
                // a default app.
                String processName = String.valueOf(ProcessUtils.getMyProcessName());
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process " + processName
                        + ". Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return firebaseApp;
        }
    }

    /**
     * The constructor rejects a null context, a null options object and an empty name, so the
     * fields are always set.
     */
    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.applicationContext = Preconditions.checkNotNull(context);
        this.mName = Preconditions.checkNotEmpty(name);
        this.options = Preconditions.checkNotNull(options);
    }

    private String getName() {
        this.checkNotDeleted();
        return this.mName;
    }

    public final FirebaseOptions getOptions() {
        this.checkNotDeleted();
        return this.options;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FirebaseApp)) {
            return false;
        }
        return this.mName.equals(((FirebaseApp)object).getName());
    }

    @Override
    public int hashCode() {
        return this.mName.hashCode();
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("name", this.mName).add("options", this.options).toString();
    }

    private void checkNotDeleted() {
        Preconditions.checkState(!this.deleted.get(), "FirebaseApp was deleted");
    }

    /**
     * Returns a snapshot of the registered apps. Names in the set from gq.apY() that are not
     * already registered are created through createInstance and appended, and removeAll modifies
     * that returned set in place.
     */
    public static List<FirebaseApp> getApps(Context context) {
        gq.apX();
        synchronized (LOCK) {
            List<FirebaseApp> apps = new ArrayList<FirebaseApp>(instances.values());
            gq.apW();
            Set<String> names = gq.apY();
            names.removeAll(instances.keySet());
            for (String name : names) {
                gq.aqa();
                apps.add(FirebaseApp.createInstance(context, null, name));
            }
            return apps;
        }
    }

    private boolean isDefaultApp() {
        return "[DEFAULT]".equals(this.getName());
    }

    /**
     * Follows the same order and lists as createInstance, so every app gets the same services
     * after unlock that it would have had at creation.
     */
    private void reinitializeServices() {
        this.initializeServices(FirebaseApp.class, this, coreServiceClasses);
        if (this.isDefaultApp()) {
            this.initializeServices(FirebaseApp.class, this, crashServiceClasses);
            this.initializeServices(Context.class, this.applicationContext, measurementServiceClasses);
        }
    }

    public static void notifyAppsInBackground() {
        synchronized (LOCK) {
            // Iterates over a copy of the values and notifies only the apps whose inBackground
            // flag is true.
            for (FirebaseApp firebaseApp : new ArrayList<FirebaseApp>(instances.values())) {
                if (firebaseApp.inBackground.get()) {
                    firebaseApp.notifyBackgroundStateChangeListeners();
                }
            }
            return;
        }
    }

    private void notifyBackgroundStateChangeListeners() {
        Log.d("FirebaseApp", "Notifying background state change listeners.");
        for (Object listener : this.backgroundStateListeners) {}
    }

    /**
     * This map is package-private and keyed by trimmed name; "[DEFAULT]" marks the default app.
     */
    static final Map<String, FirebaseApp> instances = new ArrayMap<>();
    private final Context applicationContext;
    private final AtomicBoolean deleted = new AtomicBoolean();
    private final List<Object> deleteListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean inBackground = new AtomicBoolean(false);
    private final String mName;
    private final FirebaseOptions options;
    private final List<Object> pendingListeners = new CopyOnWriteArrayList<>();
    private final List<Object> backgroundStateListeners = new CopyOnWriteArrayList<>();

    // Re-runs service initialization for all apps once the user has unlocked
    @TargetApi(24)
    private static final class UserUnlockReceiver
    extends BroadcastReceiver {
        /**
         * Holding the receiver in an AtomicReference allows at most one receiver per process, even
         * if several apps start while the user is locked.
         */
        private static AtomicReference<UserUnlockReceiver> receiverInstance = new AtomicReference<>();
        private final Context context;

        private UserUnlockReceiver(Context context) {
            this.context = context;
        }

        private static void register(Context context) {
            if (receiverInstance.get() == null) {
                UserUnlockReceiver receiver = new UserUnlockReceiver(context);
                // compareAndSet decides races between threads: only the thread that installs its
                // receiver registers it.
                if (receiverInstance.compareAndSet(null, receiver)) {
                    context.registerReceiver(receiver, new IntentFilter("android.intent.action.USER_UNLOCKED"));
                }
            }
        }

        private void unregister() {
            this.context.unregisterReceiver(this);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            synchronized (LOCK) {
                for (FirebaseApp firebaseApp : instances.values()) {
                    firebaseApp.reinitializeServices();
                }
            }
            this.unregister();
        }
    }

}
