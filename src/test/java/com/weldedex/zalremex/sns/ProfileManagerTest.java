/*
 * Checks ProfileManager's Realm store and its sync. Each test starts as a new install through the
 * NewInstall rule. The store test initialises the manager, writes a profile, initialises again,
 * reads the profile back, then clears the store. The sync test signs in, stops the server so that
 * sync cannot complete, waits for the syncing flag to drop, restarts the server, and waits for a
 * whenProfileReady callback.
 */
package com.weldedex.zalremex.sns;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.EMAIL;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.PASSWORD;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.signIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest;
import com.weldedex.zalremex.sns.data.Profile;

import io.realm.Realm;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(AppTestRunner.class)
public class ProfileManagerTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /**
     * A Rule, unlike the class rule above it, wraps each test separately, so every test begins
     * from a new install.
     */
    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    /**
     * Opens a Realm from the manager, queries the profile and closes the Realm in finally, so no
     * instance is left open between checks.
     */
    private static Profile storedProfile() {
        Realm realm = ProfileManager.getRealm();
        try {
            return ProfileManager.queryProfile(realm);
        } finally {
            realm.close();
        }
    }

    /**
     * The encrypted store opens again after a restart with the key kept in the preferences, and
     * clear empties it.
     */
    @Test
    public void savedProfileOutlivesARestartUntilCleared() {
        ProfileManager.init(RuntimeEnvironment.getApplication());
        Profile profile = new Profile();
        profile.setCmn("c9");
        Realm realm = ProfileManager.getRealm();
        realm.beginTransaction();
        // copyToRealmOrUpdate inserts the profile or replaces one with the same primary key,
        // inside the transaction opened just before.
        realm.copyToRealmOrUpdate(profile);
        realm.commitTransaction();
        realm.close();

        // A second init on the same application stands for a restart. The read that follows must
        // go through the newly opened store.
        ProfileManager.init(RuntimeEnvironment.getApplication());
        assertEquals("c9", storedProfile().getCmn());

        ProfileManager.clear();
        assertNull(storedProfile());
    }

    /** A profile request that fails lets the next one go out, and what waits for the profile runs. */
    @Test
    public void aFailedProfileRequestLetsTheNextSyncRun() throws Exception {
        signIn(EMAIL, PASSWORD);
        // With the server stopped, the sync request cannot succeed, which is the case under test.
        AppServer.stop();
        try {
            ProfileManager.sync();
            // waitFor keeps polling until the syncing flag is false, meaning the failed request
            // has finished.
            waitFor(() -> !ProfileManager.getInstance().syncing);
        } finally {
            // The server is restarted in finally so that later tests in the class still find it
            // running even if the wait throws.
            server.start();
        }
        AtomicBoolean ready = new AtomicBoolean();
        // This callback can only fire if a new profile request is allowed out after the failed
        // one.
        ProfileManager.whenProfileReady(() -> ready.set(true));
        waitFor(ready::get);
        assertTrue(ready.get());
    }
}
