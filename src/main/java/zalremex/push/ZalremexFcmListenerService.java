/*
 * Receives FCM messages and, when PushUtils.shouldHandleMessage accepts one, builds a PushNotifier
 * from its string data and sends the notification.
 */
package zalremex.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ZalremexFcmListenerService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        if (PushUtils.shouldHandleMessage(this, message)) {
            new PushNotifier
                    .NotifierBuilder(this)
                    .setPayload(message.getData())
                    .build()
                    .send();
        }
    }
}
