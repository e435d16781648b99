/*
 * On an FCM token refresh, re-runs registration so the new token reaches the backend.
 */
package zalremex.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ZalremexInstanceIdListenerService extends FirebaseInstanceIdService {
    @Override
    public final void onTokenRefresh() {
        PushUtils.refreshRegistration(this);
    }
}
