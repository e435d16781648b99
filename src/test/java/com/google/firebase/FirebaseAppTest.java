package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FirebaseAppTest {
    @Test
    public void initProviderMakesTheDefaultAppFromTheConfiguredAppId() {
        List<FirebaseApp> apps = FirebaseApp.getApps(RuntimeEnvironment.getApplication());
        assertEquals(1, apps.size());
        assertEquals("1:100000000000:android:zalremex0local", FirebaseApp.getInstance().getOptions().getApplicationId());
    }
}
