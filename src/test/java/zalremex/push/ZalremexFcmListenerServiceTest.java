package zalremex.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.NotiManageService;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ZalremexFcmListenerServiceTest {
    @Test
    public void aMessagePostsItsNotificationWhoseTapGoesThroughTheNotificationService() {
        Bundle extras = new Bundle();
        extras.putString("google.message_id", "m1");
        extras.putString("en", "3");
        Robolectric.setupService(ZalremexFcmListenerService.class).onMessageReceived(new RemoteMessage(extras));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotiManageService.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildService(NotiManageService.class, tap).create().startCommand(0, 1);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ItemShopHomeActivity.class.getName(), screen.getComponent().getClassName());
    }
}
