/*
 * Turns notification data into navigation. createNotiIntent and createIntentFromData pack a call
 * type, an optional addInfo parameter and an origin into an intent. handleNotificationIntent reads
 * these back, picks a target screen for the call type, and copies the common extras. It then
 * either posts a local broadcast or launches the screen, depending on origin and login state.
 * Targets that must wait for the home screen are registered with PendingPathManager before home
 * starts. landTypeToCallType and createEditIntent translate server codes into call types and
 * editor targets.
 */
package com.weldedex.zalremex.sns.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.CameraMain;
import com.weldedex.zalremex.NotiManageService;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.api.ZalremexNotificationData;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopMyItemActivity;
import com.weldedex.zalremex.sns.setting.MarketLauncher;
import com.weldedex.zalremex.sns.setting.SettingNoticeActivity;
import com.weldedex.zalremex.sns.setting.SettingNoticeItemActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.ui.activity.common.WebviewActivity;
import com.sollara.nextmem.auth.util.AccountDataStore;

public final class NotificationRouter {
	/**
	 * Targets NotiManageService with the extras that handleNotificationIntent reads. from is
	 * always notification, which later enables the reaction log and the back-stack launch. addInfo
	 * is added only when it is non-empty.
	 */
	public static Intent createNotiIntent(final Context context, String CallType, String addInfo, String albumId, String photoId, String cmnName, String cmn, String cmnProfileImg, boolean isNewVer, String reactionSeq, String reactionType) {
		Intent intent = new Intent(context, NotiManageService.class);
		intent.putExtra("CallType", CallType);
		if(!TextUtils.isEmpty(addInfo)){
			intent.putExtra("addInfo", addInfo);
		}
		intent.putExtra("album_id", albumId);
		intent.putExtra("photo_id", photoId);
		intent.putExtra("cmn_name", cmnName);
		intent.putExtra("cmn", cmn);
		intent.putExtra("cmn_profile_img", cmnProfileImg);
		intent.putExtra("from", "notification");
		intent.putExtra("isNewVer", isNewVer);
		intent.putExtra("reactionSeq", reactionSeq);
		intent.putExtra("reactionType", reactionType);
		return intent;
	}

	/**
	 * 노티 클릭시 이동처리
	 */
	public static void handleNotificationIntent(final Context context, Intent intent) {
		final String cmn = intent.getStringExtra("cmn");
		// Accepts both album_id, as written by createNotiIntent, and albumId, the key under which
		// this method forwards the value.
		final String albumId = intent.hasExtra("album_id") ? intent.getStringExtra("album_id") : intent.getStringExtra("albumId"); //앨범 ID
		final String photoId = intent.getStringExtra("photo_id"); //포토 ID
		final String from = intent.getStringExtra("from"); //출처(notification, activity 등)
		final String callType = intent.getStringExtra("CallType"); // push에서 온 경우 이동 페이지 타입
		final String addInfo = intent.getStringExtra("addInfo"); // push에서 외 경우 추가정보
		final boolean isNewVer = intent.getBooleanExtra("isNewVer", false); //신버전/구버전

		try { //reaction push
			// Reaction logging runs only for push origins, and any exception from it is swallowed
			// so routing still goes on.
			if("notification".equals(from)) reportReaction(intent.getStringExtra("reactionSeq"), intent.getStringExtra("reactionType"));
		} catch(Exception ignored){}

		Intent notificationIntent = null;
		// TextUtils.isEmpty covers null, so the equals calls below never run on a null call type;
		// a missing type opens home.
		if (TextUtils.isEmpty(callType)) {
			notificationIntent = new Intent(context, ZalremexHomeActivity.class);
		} else if (callType.equals("info")) {
			notificationIntent = new Intent(context, CameraMain.class);
		} else if (callType.equals("home")) {
			notificationIntent = new Intent(context, ZalremexHomeActivity.class);
			// Home replaces the whole task instead of stacking over existing screens.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else if (callType.equals("SettingNotice")) { //공지사항 리스트
			notificationIntent = new Intent(context, SettingNoticeActivity.class);
		} else if (callType.equals("SettingNoticeDetail")) { //공지사항 상세
			if(addInfo != null && !TextUtils.isEmpty(addInfo)){
				// addInfo is expected as key=value; for example, "seq=42" gives item "42", which
				// is saved as read before the detail opens. Input with nothing after '=' yields a
				// single piece, and index 1 throws.
				String itemSeq = addInfo.split("=")[1];
				AppPreferences.getInstance().addNoticeReadId(context, itemSeq);
				notificationIntent = new Intent(context, SettingNoticeItemActivity.class);
				notificationIntent.putExtra("title", context.getString(R.string.setting_menu_04_title));
				notificationIntent.putExtra("item_seq", itemSeq);
			}else{
				notificationIntent = new Intent(context, SettingNoticeActivity.class);
			}
		} else if (callType.equals("itemShop")) { //상점 메인
			notificationIntent = new Intent(context, ItemShopHomeActivity.class);
		} else if (callType.equals("itemShopDetail")) { //상점 상세
			if(addInfo != null && !TextUtils.isEmpty(addInfo)){
				// addInfo is an ampersand-separated list, for example
				// "productTypeSeq=3&categorySeq=abc&tab=new". productTypeSeq becomes Integer 3,
				// categorySeq stays the String "abc" because Integer.valueOf fails, and tab is
				// copied as a String. Every pair needs a value after '='.
				String[] params = addInfo.split("&");
				notificationIntent = new Intent(context, ItemShopDetailDialogActivity.class);
				for(String param : params){
					String[] infos = param.split("=");
					if(infos[0].equals("productTypeSeq") || infos[0].equals("categorySeq")){
						try{
							notificationIntent.putExtra(infos[0], Integer.valueOf(infos[1]));
						} catch (Exception e) {
							notificationIntent.putExtra(infos[0], infos[1]);
						}
					} else {
						notificationIntent.putExtra(infos[0], infos[1]);
					}
				}
			}else{
				notificationIntent = new Intent(context, ItemShopHomeActivity.class);
			}
		} else if (callType.equals("webview")) { //웹뷰
			if(addInfo != null && !TextUtils.isEmpty(addInfo)){
				notificationIntent = new Intent(context, WebviewActivity.class);
				notificationIntent.putExtra("url", addInfo);
			}else{
				notificationIntent = new Intent(context, ZalremexHomeActivity.class);
			}
		} else if (callType.equals("my")){ //MY 스티커샵
			notificationIntent = new Intent(context, ItemShopMyItemActivity.class);
			// Registered as a pending path and still launched through the common steps below.
			PendingPathManager.getInstance().addPending(PendingPathManager.PathType.PATH_ITEMSHOP_MY, notificationIntent);
		} else if (callType.equals("today_free")){ //오늘의 무료스티커
			notificationIntent = new Intent(context, ItemShopCategoryActivity.class);
			notificationIntent.putExtra("code", "event");
			notificationIntent.putExtra("viewType", "E");
			notificationIntent.putExtra("title", context.getString(R.string.itemshop_category_todaysfree));
			PendingPathManager.getInstance().addPending(PendingPathManager.PathType.PATH_ITEMSHOP_TODATYS_FREE, notificationIntent);
		} else if (callType.equals("1")) { //공지사항 리스트
			if(TextUtils.isEmpty(addInfo)){
				notificationIntent = new Intent(context, SettingNoticeActivity.class);
			} else {
				// Same key=value rule as the detail case, but the intent comes from Intents with
				// the setting_menu_05_title string.
				String itemSeq = addInfo.split("=")[1];
				AppPreferences.getInstance().addNoticeReadId(context, itemSeq);
				notificationIntent = Intents.createTypedNoticeItemIntent(context, context.getString(R.string.setting_menu_05_title), itemSeq);
			}
		} else if (callType.equals("mediate")) { //이벤트페이지
			notificationIntent = new Intent(context, ItemShopCategoryActivity.class);
			notificationIntent.putExtra("code", "duration");
			notificationIntent.putExtra("viewType", "E");
		} else if (callType.equals("special")) { //스페셜 패키지
			if(TextUtils.isEmpty(addInfo)){
				notificationIntent = new Intent(context, ItemShopHomeActivity.class);
			} else {
				// The text after '=' is the deal sequence; for example, "deal=9" gives "9".
				String dealSeq = addInfo.split("=")[1];
				notificationIntent = Intents.createItemShopSpecialIntent(context, null, dealSeq);
			}
		} else if (callType.equals("edit")) { //편집하기
			// Edit skips the common extras and always goes through home as a pending path, even
			// for a signed-in user. The editor code is the text after '='.
			final Intent editIntent = TextUtils.isEmpty(addInfo) ? createEditIntent(context, null) : createEditIntent(context, addInfo.split("=")[1]);
			startHomeWithPath(context, editIntent);
			return;
		} else if (callType.equals("update")){ // 업데이트
			// Starts the intent from MarketLauncher in a new cleared task and stops the service
			// when it is the caller. It returns without the common extras or the broadcast.
			Intent go2Market = MarketLauncher.getMarketIntent(context);
			go2Market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(go2Market);
			if (context instanceof NotiManageService) {
				((NotiManageService) context).stopSelf();
			}
			return;
		}

		// Any call type not matched above falls back to home.
		if (notificationIntent == null) {
			notificationIntent = new Intent(context, ZalremexHomeActivity.class);
		}
		// Copied for every branch that did not return, so the target sees the original values; the
		// album id is forwarded under albumId.
		notificationIntent.putExtra("CallType", callType);
		notificationIntent.putExtra("albumId", albumId);
		notificationIntent.putExtra("photo_id", photoId);
		notificationIntent.putExtra("cmn", cmn);
		notificationIntent.putExtra("from", from);
		notificationIntent.putExtra("photoImg", intent.getStringExtra("photoImg"));
		notificationIntent.putExtra("isNewVer", isNewVer);
		notificationIntent.putExtra("addInfo", addInfo);
		// NEW_TASK is required when an activity is started from a non-Activity context such as
		// NotiManageService.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// While the id-edit preference is on, nothing is started here. The values go out as a
		// local broadcast without addInfo, and the prepared notificationIntent is not used.
		if (AppPreferences.getInstance().isIdEditEnabled(context)) {
			Intent notiEventClickIntent = new Intent("com.weldedex.camera.NOTI_EVENT_CLICK");
			notiEventClickIntent.putExtra("CallType", callType);
			notiEventClickIntent.putExtra("albumId", albumId);
			notiEventClickIntent.putExtra("photo_id", photoId);
			notiEventClickIntent.putExtra("cmn", cmn);
			notiEventClickIntent.putExtra("from", from);
			notiEventClickIntent.putExtra("photoImg", intent.getStringExtra("photoImg"));
			notiEventClickIntent.putExtra("isNewVer", isNewVer);

			LocalBroadcastManager.getInstance(context).sendBroadcast(notiEventClickIntent);
		} else {
			routeByFrom(context, notificationIntent, from);
		}
	}

	/**
	 * Rows from the in-app list start at once. Otherwise, a signed-out user is sent home with the
	 * target pending, a signed-in push tap gets a parent back stack, and other deep links start
	 * plainly.
	 */
	private static void routeByFrom(final Context context, Intent intent, final String from) {
		if ("activity".equals(from)) { // 엑티비티에서 이동한 경우는 바로 실행
			context.startActivity(intent);
		} else {
			AccountDataStore.getInstance();
			boolean isSignedIn = AccountDataStore.isLoggedIn(context);

			if (!isSignedIn) { // 로그인 되어있지 않은 상태인 경우
				startHomeWithPath(context, intent);
			} else { // 로그인 되어 있는 상태에서의 딥링크 이동인 경우
				if ("notification".equals(from)) { // 알림으로 온 경우
					startWithBackStack(context, intent);
				} else { // 알림말고 실행된 딥링크의 경우에는 기본으로 처리
					context.startActivity(intent);
				}
			}
		}
	}

	private static void startWithBackStack(final Context context, Intent intent) {
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the target's declared parent activities ahead of it, so Back walks through those
		// parents.
		stackBuilder.addNextIntentWithParentStack(intent);

		// IM-A900S 기종은 스택의 모든 인텐트 플래그를 재설정
		if ("IM-A900S".equalsIgnoreCase(Build.MODEL)) {
			for (int i = 0; i < stackBuilder.getIntentCount(); i++) {
				// setFlags replaces every flag on each stacked intent, NEW_TASK included, with
				// MULTIPLE_TASK when the device model matches.
				stackBuilder.editIntentAt(i).setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			}
		}

		stackBuilder.startActivities();
	}

	private static void startHomeWithPath(final Context context, Intent intent) {
		// 대기 경로로 등록한 뒤 홈에서 이동
		PendingPathManager.PathType pendingPath = PendingPathManager.PathType.PATH_SNS_FROM_PUSH;
		// Changes a field on the shared enum constant, so later uses of PATH_SNS_FROM_PUSH also
		// see requiresLogin as false.
		pendingPath.requiresLogin = false;
		// Clearing first leaves this intent as the only pending path.
		PendingPathManager.getInstance().clearPending();
		PendingPathManager.getInstance().addPending(pendingPath, intent);

		Intent home = new Intent(context, ZalremexHomeActivity.class);
		// Home starts in a fresh task; the target itself is not started here, and only the pending
		// entry carries it.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		home.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		context.startActivity(home);
	}

	/**
	 * 딥링크 이동을 위한 Intent를 반환한다.
	 *
	 * @param data 서버에서 전달받은 데이터
	 * @return 딥링크 이동용 Intent
	 */
	public static Intent createIntentFromData(final ZalremexNotificationData data) {
		// No component is set, because handleNotificationIntent chooses the target later from
		// CallType.
		Intent intent = new Intent();
		intent.putExtra("CallType", landTypeToCallType(data.getLandType()));
		if(!TextUtils.isEmpty(data.getLandParam())){
			intent.putExtra("addInfo", data.getLandParam());
		}
		intent.putExtra("from", "activity");
		return intent;
	}

	public static Intent createEditIntent(final Context context, final String landInfor) {
		Intent intent;

		// Every result starts from the gallery pick intent with from set to 4, unless a case below
		// replaces it.
		intent = Intents.createPhotoBoxIntentWithAction(context, "zalremex.gallery.action.PICK");
		intent.putExtra("from", 4);

		if(TextUtils.isEmpty(landInfor)){
			intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "plastic");
		} else {
			// Codes match case-insensitively, for example "be" selects bigeye; an empty code
			// selects plastic.
			switch (landInfor.toUpperCase()) {
				case "LI" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "plastic");
					break;
				case "BE" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "bigeye");
					break;
				case "SO" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "softning");
					break;
				case "BR" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "bright");
					break;
				case "CS" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "concealer");
					break;
				case "MU" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "makeup");
					break;
				case "SM" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "smile");
					break;
				case "SL" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "slimface");
					break;
				case "HA" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "hair");
					break;
				case "IS" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "instafit");
					break;
				case "BL" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "blur");
					break;
				case "MO" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "mosic");
					break;
				case "SP" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "colorsplash");
					break;
				case "FP" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "facepop");
					break;
				case "ME" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "meme");
					break;
				case "TE" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "text");
					break;
				case "FT" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "filter");
					break;
				case "LT" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "light");
					break;
				case "BS" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "brush");
					break;
				case "MI" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "mirror");
					break;
				case "CL" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "collage");
					// Collage turns on multiple selection and overrides from to 3.
					intent.putExtra("zalremex.gallery.extra.isMultiple", true);
					intent.putExtra("from", 3);
					break;
				case "RE" :
					intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "body");
					break;
				case "BF" :
					// BF replaces the gallery intent with the camera intent, which drops the from
					// extra.
					intent = Intents.createCameraIntentWithAction(context, "com.weldedex.camera.action.SELF_CAMERA");
					break;
				default:
					// Any unlisted code makes the method return null.
					intent = null;
					break;
			}
		}
		return intent;
	}

	/**
	 * 리액션 푸시 클릭 로그를 전송한다.
	 *
	 * @param reactionSeq 리액션 시퀀스값
	 * @param reactionType 리액션 구분값
	 */
	private static void reportReaction(final String reactionSeq,final String reactionType) {
		// The sequence and type only decide whether the event is logged; the event itself carries
		// neither.
		if(TextUtils.isEmpty(reactionSeq) || TextUtils.isEmpty(reactionType))
			return;

		Analytics.logEvent("zalremex_push_reaction");
	}

	public static String landTypeToCallType(String landType) {
		String callType;
		// Switching on a String needs a non-null landType, because null throws
		// NullPointerException. For example, "4" gives itemShopDetail, and unlisted codes such as
		// "6" give update.
		switch (landType) {
			case "0"://홈
				callType = "home";
				break;
			case "1"://공지사항 리스트
				callType = "SettingNotice";
				break;
			case "2"://공지사항 상세
				callType = "SettingNoticeDetail";
				break;
			case "3"://상점 메인
				callType = "itemShop";
				break;
			case "4"://상점 상세
				callType = "itemShopDetail";
				break;
			case "5"://웹뷰
				callType = "webview";
				break;
			case "7"://MY 스티커샵
				callType = "my";
				break;
			case "10"://오늘의 무료스티커
				callType = "today_free";
				break;
			case "11"://공지사항 리스트
				// Code 11 becomes call type "1", which the router opens through Intents as a typed
				// notice item.
				callType = "1";
				break;
			case "12"://업데이트
				callType = "update";
				break;
			case "13"://이벤트 페이지
				callType = "mediate";
				break;
			case "14"://편집하기
				callType = "edit";
				break;
			case "15"://스페셜 패키지
				callType = "special";
				break;
			default:
				callType = "update";
				break;
		}
		return callType;
	}
}
