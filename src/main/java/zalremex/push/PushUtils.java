/*
 * Registers this device's push token with the backend and filters incoming FCM messages. Region
 * decides the channel: outside the domestic region the PushRegistrationHelper path is used;
 * otherwise handleRegistration fetches the FCM token, records it and calls
 * sendRegistrationIdToBackend. A stored registered-on-server flag links the steps.
 * sendRegistrationIdToBackend does nothing while the flag is true, so callers clear it to force a
 * resend, and the request callbacks set it from the outcome. shouldHandleMessage gates each
 * message before PushNotifier sees it.
 */
package zalremex.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.itemshop.dialog.PushAgreement;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.a.BaseResponse;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class PushUtils {
    /**
     * With these literals the expression is false, so only the region check picks the path in the
     * methods below.
     */
    private static final boolean isPushDisabled =
            !"china".equalsIgnoreCase("global") && "debug beta".contains("release");

    public static void registerPush(Context context) {
        if (isPushDisabled || !DisplayUtils.isDomesticRegion(context)) {
            PushRegistrationHelper.startPushWork(context);
        } else {
            handleRegistration(context, null);
        }
    }

    public static void updateRegistration(Context context) {
        if (isPushDisabled || !DisplayUtils.isDomesticRegion(context)) {
            PushRegistrationHelper.onRegistrationUpdate(context);
        } else {
            handleRegistration(context, "com.weldedex.camera.action.REGISTRATION_UPDATE");
        }
    }

    public static void logoutRegistration(Context context) {
        if (isPushDisabled || !DisplayUtils.isDomesticRegion(context)) {
            PushRegistrationHelper.onRegistrationLogout(context);
        } else {
            handleRegistration(context, "com.weldedex.camera.action.REGISTRATION_LOGOUT");
        }
    }

    public static void refreshRegistration(Context context) {
        handleRegistration(context, null);
    }

    /**
     * An empty token makes this a no-op, and a null action becomes the default action. LOGOUT
     * falls through to UPDATE, so both clear the registered flag and the send is not skipped.
     * LOGOUT also resets the stored sequence that is sent along with the token.
     */
    private static void handleRegistration(Context context, String action) {
        String token = fetchFcmToken(context);
        if (!TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(action)) {
                action = "com.weldedex.camera.action.REGISTRATION_DEFAULT";
            }

            AppPreferences.getInstance();
            switch (action) {
                case "com.weldedex.camera.action.REGISTRATION_LOGOUT":
                    AppPreferences.resetCuckooSeq(context);
                case "com.weldedex.camera.action.REGISTRATION_UPDATE":
                    AppPreferences.setRegisteredOnServer(context, false);
                    break;
            }

            try {
                // A changed token also clears the flag and is saved, so the new token gets sent.
                if (!TextUtils.equals(AppPreferences.getRegistrationId(context), token)) {
                    AppPreferences.setRegisteredOnServer(context, false);
                    AppPreferences.saveRegistrationId(context, token);
                }

                sendRegistrationIdToBackend(context, action, "", token);
                // The flag is set to registered right after the send call, and an exception here
                // clears it. The request callbacks in sendRegistrationIdToBackend can later
                // overwrite it with the outcome.
                AppPreferences.setRegisteredOnServer(context, true);
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
                AppPreferences.setRegisteredOnServer(context, false);
            }
        }
    }

    /**
     * Skips entirely while registered. An empty regId is replaced by "empty" on first login;
     * otherwise it stops the send.
     */
    public static void sendRegistrationIdToBackend(final Context context, String action, String pushStore, String regId) {
        Log.d("PushUtils", "sendRegistrationIdToBackend");

        AppPreferences.getInstance();
        if (AppPreferences.isRegisteredOnServer(context)) return;

        if (TextUtils.isEmpty(regId)) {
            if (AppPreferences.isFirstLogin(context)) {
                // empty regId is allowed on the first login
                regId = "empty";
            } else {
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", regId);
        params.put("appName", "ZALREMEX");
        params.put("appVersion", BuildConfig.VERSION_NAME);
        params.put("osType", "");
        params.put("sequence", String.valueOf(AppPreferences.getCuckooSeq(context)));
        params.put("pushStore", pushStore);

        // event push option
        boolean isEventPushAgreed = AppPreferences.isEventPushAgreed(context);
        // allowAD is sent only when the agreement reports Korea and an event-push change is
        // pending.
        boolean needUpdateEventPush = PushAgreement.getInstance(context).isKorea()
                && AppPreferences.isEventPushUpdatePending(context);
        if (needUpdateEventPush) {
            params.put("allowAD", isEventPushAgreed ? "" : "");
        }

        // Logged-out devices register the token alone, unless they are logging out. Their app
        // options are "2", plus ",11" when event pushes are agreed, e.g. "2,11". Logged-in devices
        // and logouts go through the friend-setting update instead.
        if (!ProfileManager.isLoggedIn() && !TextUtils.equals(action, "com.weldedex.camera.action.REGISTRATION_LOGOUT")) {
            String option = "2";
            if (isEventPushAgreed) option += ",11";
            params.put("appOptions", option);

            ApiClient.getApi().snsPushInsertToken(params).enqueue(new ApiClient.ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    super.onSuccess(response);
                    // On success, any pending event-push change is cleared and the device is
                    // marked registered. On failure the flag is cleared, so the next call retries.
                    if (AppPreferences.isEventPushUpdatePending(context)) {
                        AppPreferences.clearEventPushUpdate(context);
                    }
                    AppPreferences.setRegisteredOnServer(context, true);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    AppPreferences.setRegisteredOnServer(context, false);
                }
            });
        } else {
            if (TextUtils.equals(action, "com.weldedex.camera.action.REGISTRATION_LOGOUT")) {
                params.put("type", "");
            } else {
                params.put("appOptions", AppPreferences.getSnsAlarmOption(context));
                params.put("isFirstLogin", AppPreferences.isFirstLogin(context) ? "" : "");
                params.put("type", "");
            }
            ApiClient.getApi().snsProfileUpdateFriendSetting(params).enqueue(new ApiClient.ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    super.onSuccess(baseResponse);
                    // A successful logged-in update also ends the first-login state, so a later
                    // empty regId stops the send.
                    AppPreferences.clearFirstLogin(context);
                    if (AppPreferences.isEventPushUpdatePending(context)) {
                        AppPreferences.clearEventPushUpdate(context);
                    }
                    AppPreferences.setRegisteredOnServer(context, true);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    AppPreferences.setRegisteredOnServer(context, false);
                }
            });
        }
    }

    /**
     * Returns "" when no FirebaseApp is initialized or the call throws. The token may also be
     * null, which TextUtils.isEmpty treats the same as empty.
     */
    private static String fetchFcmToken(Context context) {
        String token = "";
        try {
            if (!FirebaseApp.getApps(context.getApplicationContext()).isEmpty()) {
                token = FirebaseInstanceId.getInstance().getToken();
            }
        } catch (Exception e) {
            // Firebase API exception
        }
        return token;
    }

    /**
     * Checks a message in order and rejects it if SNS alarms are off, if it carries a
     * registration_id that differs from the stored one, or if its message id equals the last one
     * seen. A new message id is stored only after the first two checks pass, so a redelivered
     * message is dropped.
     */
    public static boolean shouldHandleMessage(Context context, RemoteMessage message) {
        AppPreferences.getInstance();
        // Check SNS push option setting.
        if (!AppPreferences.getSnsAlarmInfo(context)) {
            return false;
        }
        // Check registration ID.
        String registrationId = message.getData().get("registration_id");
        if (!TextUtils.isEmpty(registrationId)) {
            if (!TextUtils.equals(registrationId, AppPreferences.getRegistrationId(context))) {
                return false;
            }
        }
        // Check previous message ID. (avoid duplicated message)
        String messageId = message.getMessageId();
        if (!TextUtils.isEmpty(messageId)) {
            if (TextUtils.equals(messageId, AppPreferences.getFcmLastMessageId(context))) {
                return false;
            }
            AppPreferences.setFcmLastMessageId(context, messageId);
        }
        return true;
    }
}
