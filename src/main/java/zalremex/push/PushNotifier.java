/*
 * Turns an incoming push payload into a system notification. send() picks one of two paths from a
 * locale-keyed field: handleSnsPush for typed SNS pushes, or handleNotificationData for numbered
 * notifications. Each path builds a message text and a target Intent. Both end in
 * loadImagesAndNotify, which starts up to three asynchronous image fetches (photo, profile, icon);
 * each fetch reports to the synchronized onImageLoaded, which shows the notification once all
 * three ready flags are set. The flags and bitmaps are instance state, so one PushNotifier serves
 * one notification; instances come from NotifierBuilder.
 */
package zalremex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.BitmapUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.NotiManageService;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.acitivity.NotificationRouter;
import com.weldedex.zalremex.sns.api.NotificataionPhotoResponse;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class PushNotifier {
    Context context;
    private Bundle data;
    private Bitmap photo;
    private Bitmap profileBitmap;
    private Bitmap iconBitmap;
    /**
     * Each ready flag marks its image as fetched, failed or not needed; onImageLoaded shows the
     * notification only when all three are true.
     */
    private boolean photoReady;
    private boolean profileReady;
    private boolean iconReady;
    /**
     * Resolves to "en" and serves as the fallback key whenever the value under
     * ZalremexUtils.getLocaleKey() is missing.
     */
    private final String languageCode = Locale.ENGLISH.getLanguage();

    private PushNotifier(Context context, Bundle data) {
        this.context = context;
        this.data = data;
    }

    private enum ImageType {
        Photo, Profile, ICON
    }

	/**
	 * Asks the photo-view API for an image URL using photoImg, albumId and the Intent's
	 * reactionType extra, then loads the returned URL with Glide as a bitmap. An API failure or a
	 * Glide load failure also ends in onImageLoaded, with a null bitmap, so a broken image still
	 * sets its ready flag and the notification goes out without it.
	 */
	private void fetchImage(final ImageType type, final String photoImg, String albumId, final int id, final String message, final Intent intent, final long when) {
        ApiClient.getApi().snsPhotoView("", photoImg, albumId, intent.getStringExtra("reactionType")).enqueue(
                new ApiClient.ResponseCallback<NotificataionPhotoResponse>() {
                    @Override
                    public void onSuccess(NotificataionPhotoResponse rsp) {
                        super.onSuccess(rsp);

                        // For all three image types, the URL loaded here is the one returned by
                        // getPhotoImg, not the photoImg argument itself.
                        Glide.with(PushNotifier.this.context)
                                .load(rsp.getPhotoImg())
                                .asBitmap()
                                .into(new SimpleTarget() {

                                    @Override
                                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                        onBitmapReady((Bitmap) resource);
                                    }

                                    private void onBitmapReady(Bitmap resource) {
                                        onImageLoaded(type, resource, id, message, intent, when);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        onImageLoaded(type, null, id, message, intent, when);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        onImageLoaded(type, null, id, message, intent, when);
                    }
                }
        );
    }

    /**
     * Synchronized because the fetch callbacks for the three images may arrive separately, and
     * each one updates the shared flags and bitmaps. Profile and icon bitmaps are scaled to the
     * large-icon size, while the photo is kept as is. Example: photo and icon are done and profile
     * arrives last, so all flags are true; the flags reset to false and showNotification runs once
     * with the stored bitmaps.
     */
    private synchronized void onImageLoaded(ImageType type, Bitmap resource, int id, String message, Intent intent, long when) {
        if (type == ImageType.Photo) {
            photoReady = true;
            photo = resource;
        } else if (type == ImageType.Profile) {
            profileReady = true;
			Point largeIconSize =getLargeIconSize();
            profileBitmap = (resource == null) ? null : BitmapUtils.resizeExact(resource, largeIconSize.x, largeIconSize.y);

        } else if (type == ImageType.ICON) {
            iconReady = true;
			Point largeIconSize =getLargeIconSize();
            iconBitmap = (resource == null) ? null : BitmapUtils.resizeExact(resource, largeIconSize.x, largeIconSize.y);

        }
		
        // Flags are reset before showing, so a later stray callback sets only one flag and cannot
        // pass this check again without a new round of fetches.
        if (photoReady && profileReady && iconReady) {
            photoReady = false;
            profileReady = false;
            iconReady = false;

            showNotification(id, message, photo, profileBitmap, iconBitmap, intent, when);
        }
    }

    /**
     * Builds and posts the notification. The PendingIntent starts a service with the given Intent.
     * Its request code comes from generateNotificationId, so FLAG_UPDATE_CURRENT only merges
     * extras into another notification's PendingIntent when two codes collide. The notification id
     * is the caller's id, so a later post with the same id replaces the shown one.
     */
    private synchronized void showNotification(int id, String message, Bitmap photo, Bitmap profileImg, Bitmap iconImg, Intent intent, long when) {
        PendingIntent pendingIntent = PendingIntent.getService(
                context, generateNotificationId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);
        builder.setPriority(1);
        // The profile image wins over the icon as the large icon; with neither, no large icon is
        // set.
        if (profileImg != null) {
            builder.setLargeIcon(profileImg);
        } else if (iconImg != null) {
            builder.setLargeIcon(iconImg);
        }
        builder.setContentIntent(pendingIntent);
        NotificationCompat.Style style;
        // A photo switches to the expanded big-picture layout with the message as summary; without
        // one, the message is shown as expandable big text.
        if (photo != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            style = bigPictureStyle;
            bigPictureStyle.setBigContentTitle(context.getString(R.string.app_name));
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(photo);
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            style = bigTextStyle;
            bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
            bigTextStyle.bigText(message);
        }
        builder.setStyle(style);
        builder.build();

        // sound/vibe setting
        int defaults = Notification.DEFAULT_LIGHTS;
        AppPreferences.getInstance();
        // Lights are always on; sound and vibration are added from the user's SNS alarm settings.
        // For example, sound on and vibration off gives DEFAULT_LIGHTS | DEFAULT_SOUND.
        if (AppPreferences.isSnsAlarmSoundOn(context)) {
            defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        }

        AppPreferences.getInstance();
        if (AppPreferences.isSnsAlarmVibOn(context)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);

        AppPreferences.getInstance();
        // The badge shows the stored new-notification count, which handleNotificationData may have
        // incremented on its normal path before reaching here.
        builder.setNumber(AppPreferences.getNotificationNewCount(context));

        // Notify event
        Intent intentEvent = new Intent("com.zalremex.noti.UPDATE");
        // Listeners inside the app hear about the update before the notification is posted, and
        // they hear about it even if posting fails below.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentEvent);

        // A when of 0 keeps the builder's default timestamp; only the info path of
        // handleNotificationData can pass a parsed time.
        if (when > 0) {
            builder.setWhen(when);
        }

        // Posting failures are reported instead of thrown, so the analytics event below is still
        // logged.
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("CNotification Notify Error , ", e);
        }

        Analytics.logEvent("zalremex_push_ad");
    }

    /**
     * Handles pushes whose locale-keyed type field is set; messageType is that field's value and
     * must parse as an int, which becomes the notification id. Each locale-keyed lookup tries
     * ZalremexUtils.getLocaleKey() first and falls back to the English key. The message text is
     * URL-decoded, and if it is missing under both keys nothing is shown. The activity counter is
     * incremented before the integer check, so a non-numeric messageType still counts but shows
     * nothing.
     */
    private void handleSnsPush(String messageType, Bundle data) {
        String cmnName = data.getString("");
        String cmnIndex = data.getString("");
        String cmnId = data.getString("");

        String call_type = data.getString(ZalremexUtils.getLocaleKey() + "");
        if (TextUtils.isEmpty(call_type)) {
            call_type = data.getString(languageCode + "");
        }

        String albumId = data.getString(ZalremexUtils.getLocaleKey() + "");
        if (TextUtils.isEmpty(albumId)) {
            albumId = data.getString(languageCode + "");
        }

        boolean isBest = false;
        if (albumId != null && !TextUtils.isEmpty(albumId)) {
            String[] temp = albumId.split(",");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equalsIgnoreCase("")) {
                    isBest = true;
                }
            }
        }

        String actionCmnName = data.getString("actionCmnName");
        String cmnProfileImg = data.getString("actionCmnProfileImg");
        String iconImg = data.getString("iconImg");

        String type = data.getString(ZalremexUtils.getLocaleKey());
        if (TextUtils.isEmpty(type)) {
            type = data.getString(languageCode);
            if (TextUtils.isEmpty(type)) {
                return;
            }
        }
        try {
            // Decodes percent escapes and turns '+' into a space, e.g. "New%20like" becomes "New
            // like"; if decoding throws, the raw text is kept.
            type = URLDecoder.decode(type, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("Zalremex", "Error on parsing GCM message", e);
        }

        String callType = NotificationRouter.landTypeToCallType(messageType);

        AppPreferences.getInstance();
        AppPreferences.incrementZalremexActivityNewCount(context);

        String photoImg = data.getString("photoImg");

        Intent intent = NotificationRouter.createNotiIntent(context,
                callType,
                call_type,
                cmnIndex,
                cmnId,
                actionCmnName,
                cmnName,
                cmnProfileImg,
                isBest,
                data.getString(""), data.getString(""));

        int notiType;
        try {
            // Example: "12" gives notification id 12, so a later push of the same type replaces
            // this notification; "abc" returns here without notifying.
            notiType = Integer.parseInt(messageType);
        } catch (NumberFormatException e) {
            return;
        }
        // The icon URL is passed only on this path and on the info path of handleNotificationData.
        loadImagesAndNotify(notiType, type, photoImg, cmnProfileImg, iconImg, intent, 0);
    }

    /**
     * Handles numbered notifications. A missing number leaves gcmNoti at 0, and a non-numeric one
     * drops the push. Type 2 is an info notification built from a URL-decoded text and an optional
     * show date. Every other type needs comma-separated arguments that fill a string resource
     * chosen by number, must pass a logged-in user check, and fills the service Intent with extras
     * for NotiManageService.
     */
    private void handleNotificationData(Bundle data) {

        if (data == null) {
            ErrorReporter.logMessage("Notification data is null.");
            return;
        }

        int gcmNoti = 0;
        try {
            String s = data.getString("");
            if (!TextUtils.isEmpty(s)) {
                gcmNoti = Integer.parseInt(s);
            }
        } catch (NumberFormatException e) {
            return;
        }
        AppPreferences.getInstance();
        Intent notiIntent = new Intent(context, NotiManageService.class);

        if (gcmNoti == 2) {
            String resultType = data.getString(ZalremexUtils.getLocaleKey());
            if (TextUtils.isEmpty(resultType)) {
                resultType = data.getString(languageCode);
                if (TextUtils.isEmpty(resultType)) {
                    return;
                }
            }
            try {
                resultType = URLDecoder.decode(resultType, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("Zalremex", "Error on parsing GCM message", e);
            }

            String showDate = data.getString("showDate");
            long when = 0;
            // Only an all-digit showDate is parsed. If parsing fails, the calendar keeps the
            // current time, so when becomes now rather than 0.
            if (showDate != null && TextUtils.isDigitsOnly(showDate)) {
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime((new SimpleDateFormat("", Locale.getDefault())).parse(showDate));
                } catch (ParseException e) {
                    Log.e("Zalremex", "Error on parsing Date.", e);
                }
                when = cal.getTimeInMillis();
            }
            String photoImg = data.getString("photoImg");

            String cmnProfileImg = data.getString("actionCmnProfileImg");
            String iconImg = data.getString("iconImg");

            // Info notifications reach the service with CallType "info" and no other extras.
            notiIntent.putExtra("CallType", "info");
            loadImagesAndNotify(gcmNoti, resultType, photoImg, cmnProfileImg, iconImg, notiIntent, when);
            return;
        }

        String strLocArgs = data.getString("");
        if (TextUtils.isEmpty(strLocArgs)) {
            Log.e("Zalremex", "Empty data : loc-args");
            return;
        }

        // Check logged in status.
        AccountDataStore.getInstance();
        // When logged in, a push addressed to another user is dropped, while one with no user id
        // or the current user's id bumps the new-notification count shown as the badge. When
        // logged out, the push continues without counting.
        if (AccountDataStore.isLoggedIn(context)) {
            String userId = data.getString("");
            String currentUserId = ProfileManager.getCmn();
            if (TextUtils.isEmpty(userId) || TextUtils.equals(currentUserId, userId)) {
                AppPreferences.incrementNotificationNewCount(context);
            } else {
                // Noti message data(userId) and currentUserId are not matched.
                return;
            }
        }

        String resultType;

        try {
            // The resource name is built from the number, e.g. 5 becomes "noti_type05".
            // getIdentifier returns 0 when no such string exists, which drops the push.
            int notiTypeResId = getNotiTypeStringId(gcmNoti);
            if (notiTypeResId == 0) {
                Log.e("Zalremex", "Parsing error : " + data.toString());
                return;
            }
            // Arguments fill the template by position, e.g. "a,3" becomes {"a","3"}. A template
            // that needs more arguments than were given throws, and the catch below drops the
            // push.
            resultType = String.format(context.getString(notiTypeResId),
                    (Object[]) strLocArgs.split(","));
        } catch (Exception e) {
            Log.e("Zalremex", "Parsing error : " + data.toString(), e);
            return;
        }

        String actionCmnId = data.getString("");
        String albumId = data.getString("");
        String photoId = data.getString("");

        String actionCmnName = data.getString("actionCmnName");
        String actionCmnProfileImg = data.getString("actionCmnProfileImg");
        String photoImg = data.getString("photoImg");

        String call_type = data.getString(ZalremexUtils.getLocaleKey() + "");
        if (TextUtils.isEmpty(call_type)) {
            call_type = data.getString(languageCode + "");
        }

        boolean isBest = false;
        if (call_type != null && !TextUtils.isEmpty(call_type)) {
            String[] temp = call_type.split(",");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equalsIgnoreCase("")) {
                    isBest = true;
                }
            }
        }
        // When this field passes the check, push registration is re-sent: as an update if SNS
        // alarms are on, as a logout otherwise.
        String isCuckoo = data.getString("");
        if (!TextUtils.isEmpty(isCuckoo) && isCuckoo.equalsIgnoreCase("")) {
            AppPreferences.getInstance();
            if (AppPreferences.getSnsAlarmInfo(context)) {
                PushUtils.updateRegistration(context);
            } else {
                PushUtils.logoutRegistration(context);
            }
        }

        String callType;
        // Groups notification numbers into call types for the CallType extra; numbers not listed
        // take the default branch.
        switch (gcmNoti) {
            case 1:
            case 16:
                callType = "";
                break;
            case 5:
            case 7:
            case 9:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                callType = "";
                break;
            case 6:
            case 15:
            case 49:
            case 50:
                callType = "";
                break;
            default:
                callType = "";
                break;
        }

        notiIntent.putExtra("CallType", callType);
        notiIntent.putExtra("albumId", albumId);
        notiIntent.putExtra("photo_id", photoId);
        notiIntent.putExtra("from", "notification");
        notiIntent.putExtra("", actionCmnName);
        notiIntent.putExtra("", actionCmnId);
        notiIntent.putExtra("cmn_profile_img", actionCmnProfileImg);
        notiIntent.putExtra("", isBest);
        notiIntent.putExtra("reactionSeq", data.getString(""));
        notiIntent.putExtra("reactionType", data.getString(""));
        // No icon URL is given on this path, so iconReady starts true and at most the photo and
        // profile are fetched.
        loadImagesAndNotify(gcmNoti, resultType, photoImg, actionCmnProfileImg, null, notiIntent, 0);
    }

    /**
     * Starts an image round. A flag begins true when its URL is empty, so only the images that are
     * needed are fetched. With nothing to fetch, the notification is shown at once; otherwise each
     * fetch reports later through onImageLoaded, and the last one to finish shows it. Example:
     * photo URL set, profile and icon empty, so only the photo is fetched and its callback
     * triggers showNotification.
     */
    private void loadImagesAndNotify(int notificationId, String message, String photoImg, String actionCmnProfileImg, String iconImg, Intent intent, long when) {
        photoReady = TextUtils.isEmpty(photoImg);
        profileReady = TextUtils.isEmpty(actionCmnProfileImg);
        iconReady = TextUtils.isEmpty(iconImg);

        if (photoReady && profileReady && iconReady) {
            showNotification(notificationId, message, null, null, null, intent, when);
        } else {
            if (!photoReady) {
                fetchImage(ImageType.Photo, photoImg, "", notificationId, message, intent, when);
            }
            if (!profileReady) {
                fetchImage(ImageType.Profile, actionCmnProfileImg, "", notificationId, message, intent, when);
            }
            if (!iconReady) {
                fetchImage(ImageType.ICON, iconImg, "", notificationId, message, intent, when);
            }
        }
    }

	/**
	 * Takes the last five digits of the current time in milliseconds, e.g. 1234567890123 gives
	 * "90123", which becomes 90123. Request codes therefore range from 0 to 99999 and repeat every
	 * 100 seconds.
	 */
	private static int generateNotificationId() {
        String SystemTime = String.valueOf(new Date().getTime());
        return Integer.valueOf(SystemTime.substring(SystemTime.length() - 5));
    }

    /**
     * Uses the platform's large-icon dimensions; if they are missing or not positive, it falls
     * back to a 64 dp square converted to pixels.
     */
    private Point getLargeIconSize() {
        Resources res = context.getResources();
        Point point;

        try {
            final int width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            final int height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Failed got icon size.");
            }
            point = new Point(width, height);
        } catch (Resources.NotFoundException | IllegalStateException e) {
            point = new Point((int) DisplayUtils.dpToPx(res, 64), (int) DisplayUtils.dpToPx(res, 64));
        }
        return point;
    }


    private int getNotiTypeStringId(int notiType) {
        return context.getResources().getIdentifier(
                String.format("noti_type%02d", notiType), "string", "com.weldedex.camera");
    }

    /**
     * Entry point; the locale-keyed type field picks the path. If it is empty under both keys, the
     * push is handled as a numbered notification, but only when the account is logged in.
     * Otherwise its value is passed on as the SNS message type.
     */
    public final void send() {
        String noti_info = data.getString(ZalremexUtils.getLocaleKey() + "");
        if (TextUtils.isEmpty(noti_info)) {
            noti_info = data.getString(languageCode + "");
        }
        if (TextUtils.isEmpty(noti_info)) {
            AccountDataStore.getInstance();
            if (AccountDataStore.isLoggedIn(context))
                handleNotificationData(data);
        } else {
            handleSnsPush(noti_info, data);
        }
    }


    /**
     * Collects the context and payload. send reads the bundle directly, so setPayload or
     * setPayloadObjects must be called before build.
     */
    public static final class NotifierBuilder {
        private Context context;
        private Bundle data;

        public NotifierBuilder(Context context) {
            this.context = context;
        }

        /**
         * Copies each entry into a new Bundle, replacing any payload set earlier.
         */
        public NotifierBuilder setPayload(Map<String, String> data) {
            this.data = new Bundle();
            for (final String key : data.keySet()) {
                this.data.putString(key, data.get(key));
            }
            return this;
        }

        /**
         * Every value is stored as a string through String.valueOf, so a null value becomes
         * "null".
         */
        public NotifierBuilder setPayloadObjects(Map<String, Object> data) {
            this.data = new Bundle();
            for (final String key : data.keySet()) {
                this.data.putString(key, String.valueOf(data.get(key)));
            }
            return this;
        }

        public PushNotifier build() {
            return new PushNotifier(context, data);
        }
    }
}
