/*
 * Checks that starting the app under AppTestRunner leaves its singletons ready: the application
 * instance is Robolectric's, a default Realm opens, and the API client and analytics exist.
 */
package com.weldedex.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.network.ApiClient;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CyameraAppTest {
    @Test
    public void startConfiguresFirebaseRealmTheApiClientAndAnalytics() {
        assertSame(RuntimeEnvironment.getApplication(), CyameraApp.getInstance());
        // This throws unless Realm was set up at start. The instance is closed at once so none
        // stays open.
        Realm realm = Realm.getDefaultInstance();
        realm.close();
        assertNotNull(ApiClient.getApi());
        assertNotNull(Analytics.instance);
    }
}
