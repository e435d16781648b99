package com.weldedex.zalremex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weldedex.zalremex.sns.data.Profile;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ProfileManagerTest {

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
        realm.copyToRealmOrUpdate(profile);
        realm.commitTransaction();
        realm.close();

        ProfileManager.init(RuntimeEnvironment.getApplication());
        assertEquals("c9", storedProfile().getCmn());

        ProfileManager.clear();
        assertNull(storedProfile());
    }
}
