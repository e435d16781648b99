/*
 * Tests the two push services. A token refresh event must lead to the current Firebase token being
 * registered with the local app server. A received message must post a notification that vibrates.
 * Tapping that notification must go through NotiManageService. With no user signed in, that
 * service opens home, and home then opens the screen the message names.
 */
package zalremex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.NotiManageService;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(AppTestRunner.class)
public class ZalremexFcmListenerServiceTest {
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aTokenRefreshRegistersTheTokenWithTheServer() throws Exception {
        // Started with the instance-ID event action and start id 1, as the system would deliver a
        // token refresh.
        Robolectric.buildService(ZalremexInstanceIdListenerService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration reaches the server off the test thread, so this polls every 100 ms for up
        // to 30 s until the server lists the token.
        for (long end = System.currentTimeMillis() + 30_000; !AppServer.pushTokens().contains(token) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertTrue(AppServer.pushTokens().contains(token));
    }

    @Test
    public void aMessagePostsItsNotificationWhoseTapGoesThroughTheNotificationService() {
        Bundle extras = new Bundle();
        // A message id and an "en" field. The screen reached at the end of this test follows from
        // what the message carries.
        extras.putString("google.message_id", "m1");
        extras.putString("en", "3");
        // The service is created and the message handed straight to onMessageReceived.
        Robolectric.setupService(ZalremexFcmListenerService.class).onMessageReceived(new RemoteMessage(extras));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the one this message produced.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Vibration is on by default in the settings, so the notification vibrates.
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults & Notification.DEFAULT_VIBRATE);
        // The notification's tap intent targets the routing service, not the final screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotiManageService.class.getName(), tap.getComponent().getClassName());

        // Signed out, the router opens home, which then opens the screen that the message names.
        Robolectric.buildService(NotiManageService.class, tap).create().startCommand(0, 1);
        // Read from the application, since the service starts home rather than an activity doing
        // so.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZalremexHomeActivity.class.getName(), home.getComponent().getClassName());
        // Setting up home with that intent makes it start the named screen next.
        Robolectric.buildActivity(ZalremexHomeActivity.class, home).setup();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItemShopHomeActivity.class.getName(), screen.getComponent().getClassName());
    }
}
