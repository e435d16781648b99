/*
 * Caches the signed-in user's profile in an encrypted local Realm and refreshes it from the
 * server. init must run first, since the static helpers read the single instance without a null
 * check. sync requests the profile when logged in and saveProfile inserts or updates the reply.
 * hasProfile, getCmn and queryProfile read the profile back, clear deletes it, and
 * whenProfileReady waits for the next Realm change. Every Realm comes from openRealm, which builds
 * the encrypted configuration once per instance and may return null.
 */
package com.weldedex.zalremex.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.weldedex.camera.ZalremexSnsProfileModule;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.api.ProfileViewResponse;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.data.SnsProfileRealmMigration;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;

import java.security.SecureRandom;
import java.util.HashMap;

public final class ProfileManager {

    private static ProfileManager instance;

    /**
     * Replaces the instance on each call, which also drops the cached Realm configuration and the
     * syncing flag.
     */
    synchronized public static void init(Context context) {
        instance = new ProfileManager(context);
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    /**
     * Reads login state from AccountDataStore using the context given to init.
     */
    public static boolean isLoggedIn() {
        Context context = instance.mContext;
        AccountDataStore.getInstance();
        return AccountDataStore.isLoggedIn(context);
    }

    public static void sync() {
        if (isLoggedIn()) {
            instance.fetchProfile();
        }
    }

    /**
     * Registers a one-shot listener on a newly opened Realm, then requests a sync. The first
     * change on that Realm, normally the saved profile, removes the listener, closes the Realm and
     * runs the runnable. When not logged in no request is made, so the runnable waits for some
     * other change.
     */
    public static void whenProfileReady(final Runnable runnable) {
        getRealm().addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object element) {
                onRealmChanged((Realm) element);
            }

            private void onRealmChanged(Realm realm) {
                realm.removeChangeListener(this);
                realm.close();
                runnable.run();
            }
        });
        sync();
    }

    /**
     * False when logged out; otherwise true only if a Profile row is stored.
     */
    public static boolean hasProfile() {
        boolean hasProfile = false;
        if (isLoggedIn()) {
            Realm realm = getRealm();
            try {
                Profile profile = queryProfile(realm);
                if (profile != null) hasProfile = true;
            } finally {
                if (realm != null) realm.close();
            }
        }
        return hasProfile;
    }

    /**
     * Cached cmn. When it is null, getCmn reads the value from the stored Profile, and clear
     * resets it.
     */
    private String cmn;
    Context mContext;
    boolean syncing;

    private void fetchProfile() {
        // Only one profile request is in flight at a time; syncing is reset when it succeeds or fails.
        if (!syncing) {
            syncing = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("inviteConfirm", "Y");
            ApiClient.getApi().snsProfileView(params).enqueue(new ApiClient.ResponseCallback() {
                @Override
                public final void onSuccess(BaseResponse response) {
                    handleProfileView((ProfileViewResponse) response);
                }

                // Login is checked again on reply, so a response that arrives after logout is not
                // saved.
                private void handleProfileView(ProfileViewResponse response) {
                    super.onSuccess(response);
                    syncing = false;
                    AccountDataStore.getInstance();
                    if (AccountDataStore.isLoggedIn(mContext)) {
                        saveProfile(mContext, response.profile);
                    }
                }

                @Override
                public final void onFailure(Throwable t) {
                    syncing = false;
                }
            });
        }
    }

    /**
     * Returns null when logged out. Otherwise it uses the cached field, or else the first stored
     * Profile; a NullPointerException or Error while reading is logged and yields null. The Realm
     * opened here is closed in every path.
     */
    public static String getCmn() {
        String cmn = null;
        if (isLoggedIn()) {
            if (instance != null && instance.cmn != null) {
                cmn = instance.cmn;
            } else {
                Realm realm = getRealm();
                try {
                    Profile profile = queryProfile(realm);
                    if (profile != null) {
                        cmn = profile.getCmn();
                    }
                } catch (NullPointerException | Error e) {
                    Log.e("Zalremex", "프로필 가져오기 실패.", e);
                } finally {
                    if (realm != null) realm.close();
                }
            }
        }
        return cmn;
    }

    /**
     * Returns the first Profile, or null for a null Realm, an empty table or a
     * NullPointerException while querying.
     */
    public static Profile queryProfile(Realm realm) {
        Profile profile = null;
        try {
            profile = realm == null ? null : realm.where(Profile.class).findFirst();
        } catch (NullPointerException e) {
        }
        return profile;
    }

    /**
     * Writes the profile in one transaction, inserting or updating the stored copy. A null profile
     * or a Realm that cannot be opened skips the write.
     */
    void saveProfile(Context context, Profile profile) {
        if (profile != null) {
            Realm realm = openRealm(context);
            if (realm != null) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(profile);
                realm.commitTransaction();
                realm.close();
            }
        }
    }

    /**
     * Clears the cached cmn and deletes every stored Profile, whether or not the user is logged
     * in.
     */
    public static void clear() {
        if (instance != null) {
            instance.cmn = null;
        }
        Realm realm = getRealm();
        if (realm != null) {
            realm.beginTransaction();
            realm.delete(Profile.class);
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Opens a new Realm on each call; each caller closes it and has to handle null.
     */
    public static Realm getRealm() {
        return instance.openRealm(instance.mContext);
    }


    private RealmConfiguration mRealmConfig;

    private Realm openRealm(Context context) {

        // On first use a random 64-byte key is generated and saved Base64-encoded in the MyProfile
        // preferences. Later runs decode that saved key, so the same database stays readable.
        if (mRealmConfig == null) {
            byte[] key = new byte[64];
            SharedPreferences sp = context.getSharedPreferences("MyProfile", Context.MODE_PRIVATE);
            if (sp.contains("key") == false) {
                new SecureRandom().nextBytes(key);
                sp.edit().putString("key", Base64.encodeToString(key, Base64.DEFAULT)).apply();
            } else {
                key = Base64.decode(sp.getString("key", ""), Base64.DEFAULT);
            }

            RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                    .name("my_profile.realm")
                    .encryptionKey(key)
                    .modules(new ZalremexSnsProfileModule())
                    .schemaVersion(4)
                    .deleteRealmIfMigrationNeeded();
            builder.migration(new SnsProfileRealmMigration());

            mRealmConfig = builder.build();
        }

        // After a failed open, Realm.deleteRealm(config) runs and the open is tried once more; a
        // second failure returns null, so callers must handle null.
        Realm realm = null;
        try {
            realm = Realm.getInstance(mRealmConfig);
        } catch (Throwable e) {
            ErrorReporter.reportException(e, true);
            // 열기에 실패하면 설정으로 한 번 더 정리한 뒤 다시 연다
            try {
                Realm.deleteRealm(mRealmConfig);
                realm = Realm.getInstance(mRealmConfig);
            } catch (Throwable t) {
                ErrorReporter.reportException(t, true);
                realm = null;
            }
        }

        return realm;
    }

    private ProfileManager(Context context) {
        mContext = context;
    }

}
