/*
 * Drives the alternative push channel used outside the domestic region. startPushWork starts the
 * Baidu push service. The update and logout methods first clear the registered-on-server flag and
 * then resend the stored registration ID, because sendRegistrationIdToBackend skips all work while
 * that flag is set.
 */
package zalremex.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.weldedex.camera.common.AppPreferences;

public final class PushRegistrationHelper {
    public static void startPushWork(Context context) {
        PushManager.startWork(context.getApplicationContext(), 0, "");
    }

    public static void onRegistrationUpdate(Context context) {
        AppPreferences.getInstance();
        AppPreferences.setRegisteredOnServer(context, false);
        PushUtils.sendRegistrationIdToBackend(context.getApplicationContext(),
                "com.weldedex.camera.action.REGISTRATION_UPDATE", "", AppPreferences.getRegistrationId(context));
    }

    public static void onRegistrationLogout(Context context) {
        AppPreferences.getInstance();
        AppPreferences.setRegisteredOnServer(context, false);
        PushUtils.sendRegistrationIdToBackend(context.getApplicationContext(),
                "com.weldedex.camera.action.REGISTRATION_LOGOUT", "", AppPreferences.getRegistrationId(context));
    }
}
