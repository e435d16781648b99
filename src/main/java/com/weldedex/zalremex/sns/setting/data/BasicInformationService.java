/*
 * Runs the app's background start-up sync on the IntentService worker thread, so its blocking
 * Retrofit execute() calls never touch the UI thread. The CHECK_MY_ITEM_INFO action refreshes only
 * the user's owned items. Any other action runs the full pass in this order: store the stats
 * country code, call the info-init endpoint, record display and first-run stats, refresh notices
 * when the last check is over a day old, refresh DRM products, request recommendations, and
 * finally send the click logs that the earlier steps queued. Each network step reports its own
 * failures to ErrorReporter and does not throw, so later steps still run.
 */
package com.weldedex.zalremex.sns.setting.data;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.StatUrlOpener;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.Recommend.RecommendManager;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.network.HttpException;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.api.InfoInitResponse;
import com.weldedex.zalremex.sns.api.NoticeListResponse;
import com.weldedex.zalremex.sns.data.Notice;
import com.weldedex.zalremex.sns.data.Notices;
import com.weldedex.zalremex.sns.setting.MarketLauncher;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.sollara.nextmem.auth.util.CountryCodeReader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class BasicInformationService extends IntentService {

    public BasicInformationService() {
        super("BasicInformationService");
    }

    /**
     * Set for the whole of onHandleIntent. A call that finds it set returns at once and does no
     * work.
     */
    boolean isHandling = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (isHandling) {
            return;
        }

        isHandling = true;

        String action = null;
        boolean isAlreadyLoadingItemNewInstance = false;
        // A null intent leaves action null and the flag false, so it runs the full pass below.
        if (intent != null) {
            action = intent.getAction();
            isAlreadyLoadingItemNewInstance = intent.getBooleanExtra("isAlreadyLoadingItemNewInstance", false);
        }

        if ("com.weldedex.camera.init.CHECK_MY_ITEM_INFO".equals(action)) {
            checkMyItemInfo(isAlreadyLoadingItemNewInstance);
        } else {
            syncStatsCountry();
            loadInfoInit();
            initStats();

            //
            // Notice 정보 가져오기 및 정리
            // 마지막 체크 시간에 -24 시간 이상 지났을경우만 refresh
            //
            long elapseTime = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. With the last check at T, notices are fetched
            // only when now − T is greater than that. fetchNotices updates T only on success, so a
            // failed fetch is retried on the next pass.
            if ((elapseTime - AppPreferences.getInstance().getNoticeCheckTime(CyameraApp.getInstance())) > (24 * 60 * 60 * 1000)) {
                fetchNotices();
            }

            refreshDrmState();

            // 추천 리스트 요청
            RecommendManager.getInstance().requestRecommendList();

            // Runs last so the clicks logged by loadInfoInit and logSettingsStats in this pass are
            // included.
            ClickLogger.sendLogs();
        }

        isHandling = false;
    }

    private static void refreshDrmState() {
        ProductDrmManager drmManager = ProductDrmManager.getInstance(CyameraApp.getInstance());
        drmManager.fetchAllProducts();
    }

    /**
     * The extra tells whether an item-loading instance already exists. BrushManager.createInstance
     * runs only when it is false, and the item fetch always runs.
     */
    private static void checkMyItemInfo(boolean isAlreadyLoadingItemNewInstance) {
        ProductDrmManager drmManager = ProductDrmManager.getInstance(CyameraApp.getInstance());
        drmManager.fetchMyItems();

        if (!isAlreadyLoadingItemNewInstance) {
            BrushManager.createInstance();
        }
    }

    /**
     * 통계 수집 대상일 경우 국가 코드 정보 업데이트
     */
    private void syncStatsCountry() {
        // The returned instance is discarded; only the static AccountDataStore calls below use the
        // store.
        AccountDataStore.getInstance();
        if (shouldCollectStats()) {
            HashMap<String, String> countryCdMap = CountryCodeReader.read(BasicInformationService.this);
            // The code and its collect type are saved together, and only when the reader found a
            // non-empty code. This keeps the two stored values paired.
            if (!TextUtils.isEmpty(countryCdMap.get("stats_country_cd"))) {
                AccountDataStore.saveCountryCode(BasicInformationService.this, countryCdMap.get("stats_country_cd"));
                AccountDataStore.saveCountryCollectType(BasicInformationService.this, countryCdMap.get("stats_country_collect_type"));
            }
        }
    }

    /**
     * volume button 기능 초기값 등록
     */
    private void initAccountType() {
        // Only fills an empty value, so a choice the user has already stored is never overwritten.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getVolumeButtonFunction(this))) {
            if (TextUtils.isEmpty(AppPreferences.getInstance().getIntroVersion(this))) {
                AppPreferences.getInstance().setVolumeButtonFunction(this, "0");
            } else {
                AppPreferences.getInstance().setVolumeButtonFunction(this, "1");
            }
        }
    }

    /**
     * 국가코드 수집 설정에 따라 서관정보 수집 유무 판단
     * 국가 코드가 없으면 default true
     */
    private boolean shouldCollectStats() {
        // Example: no stored code gives true. Stored code with type "A-IP" gives false. Stored
        // code with any other type gives true. Once an A-* type is saved, later passes skip
        // CountryCodeReader entirely.
        boolean flag = true;
        if (!TextUtils.isEmpty(AccountDataStore.getCountryCode(this))) {
            String collectType = AccountDataStore.getCountryCollectType(this);
            if ("A-CELL".equals(collectType) || "A-USIM".equals(collectType) || "A-IP".equals(collectType)) {
                flag = false;
            }
        }
        return flag;
    }

    private void initStats() {
        // 디스플레이 정보 수집
        DisplayUtils.collectDisplayInfo(this);
        markStatInit();
        initAccountType();
    }

    /**
     * Sends the first-run stat once per install. The "init" flag in the private "stat" preferences
     * is set only after sendStat returns, and apply() writes it asynchronously.
     */
    private void markStatInit() {
        SharedPreferences preferences = getSharedPreferences("stat", Context.MODE_PRIVATE);
        boolean init = preferences.getBoolean("init", false);
        if (!init) {
            StatUrlOpener.sendStat(this, 2);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("init", true);
            editor.apply();
        }
    }

    private void fetchNotices() {
        try {
            // The returned notices are used below in list order.
            Response<NoticeListResponse> noticeListResponse = ApiClient.getApi().noticeListCy("0", 1, 99999, "0").execute();
            if (noticeListResponse.isSuccessful()) {
                NoticeListResponse body = noticeListResponse.body();
                if (body.isSuccess()) {
                    Notices notices = body.notices;
                    if (notices != null) {
                        StringBuilder builder = new StringBuilder();
                        List<Notice> noticeList = notices.getNotice();
                        // Collects the seq of the leading run of notices that isRecent accepts,
                        // and the first rejected notice ends the loop. Example: recent s5, recent
                        // s4, old s3, recent s2 gives "5,4". An empty list stores "".
                        for (Notice notice : noticeList) {
                            if (!DisplayUtils.isRecent(notice.getWdate())) {
                                break;
                            } else {
                                if (builder.length() != 0) {
                                    builder.append(",");
                                }
                                builder.append(notice.getseq());
                            }
                        }
                        AppPreferences.getInstance().setNoticeNewIds(this, builder.toString());
                        AppPreferences.getInstance().setNoticeCheckTime(CyameraApp.getInstance(), System.currentTimeMillis());
                    } else {
                        ErrorReporter.logMessage("BasicInformation : Failed request notice.");
                    }
                }
            }
        } catch (Exception e) {
            // Any network or parsing exception is reported with false and swallowed, so the check
            // time is not updated.
            ErrorReporter.reportException(e, false);
        }
    }

    private void loadInfoInit() {
        // Each put is guarded separately, so a failure reading the profile cmn still sends the
        // token, and the reverse. cmn is added only when a profile exists.
        ArrayMap<String, Object> params = new ArrayMap<>(2);
        try {
            if (ProfileManager.hasProfile()) {
                params.put("cmn", ProfileManager.getCmn());
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
        try {
            params.put("token", AppPreferences.getInstance().getRegistrationId(this));
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }

        try {
            // Success means both an HTTP success and body.isSuccess(). Only that path caches the
            // body, updates the silent-shutter flag, may post the update notification, and returns
            // early.
            Response<InfoInitResponse> response = ApiClient.getApi().infoInit(params).execute();
            InfoInitResponse body = null;
            if (response.isSuccessful()) {
                body = response.body();
                if (body.isSuccess()) {
                    Analytics.logEvent("zalremex_launch");
                    logSettingsStats();
                    // silent shutter 설정 on or off check
                    String isSilentShutterOn = body.getSilentShutter();
                    // Only the exact string "Y" turns it on. Null or any other value stores false,
                    // so the server can turn the feature off.
                    if ("Y".equals(isSilentShutterOn)) {
                        SettingPrefs.setSilentShutterAvailable(this, true);
                    } else {
                        SettingPrefs.setSilentShutterAvailable(this, false);
                    }

                    BasicInfoDataManager.getInstance().cache(body);
                    showUpdateNotification(body.getVersion());
                    return;
                }
            }
            // Failure path: an HTTP error is reported as HttpException. A server error body is
            // reported only when it is not an inspection response. Either way, the launch-fail
            // click and event are logged below.
            if (!response.isSuccessful()) {
                ErrorReporter.reportException(new HttpException(response), true);
            } else if (body != null && !body.isSuccess()) {
                if (!body.isInspections()) {
                    ErrorReporter.reportException(new ZalremexServerException(body), true);
                }
            } else {
                ErrorReporter.logMessage("BasicInformation : loadInfoInit() : Unknown exception");
            }

            ClickLogger.logClick(this, "zalremex_launch_fail");
            Analytics.logEvent("zalremex_launch_fail");
        } catch (Exception e) {
            ErrorReporter.reportException(e, false);
            ClickLogger.logClick(this, "zalremex_launch_fail");
            Analytics.logEvent("zalremex_launch_fail");
        }
    }

    /**
     * Queues one on/off click per setting, for camera start, GA and crash report. Any exception is
     * ignored so it cannot break loadInfoInit's success path.
     */
    private void logSettingsStats() {
        try {
            if (SettingPrefs.getCameraStart(this) > 0) {
                ClickLogger.logClick(this, "aos_settingst_start_camera_on");
            } else {
                ClickLogger.logClick(this, "aos_settingst_start_camera_off");
            }
            if (Analytics.instance.gaEnabled) {
                ClickLogger.logClick(this, "aos_settingst_ga_on");
            } else {
                ClickLogger.logClick(this, "aos_settingst_ga_off");
            }
            if (Analytics.instance.crashReportEnabled) {
                ClickLogger.logClick(this, "aos_settingst_crashreport_on");
            } else {
                ClickLogger.logClick(this, "aos_settingst_crashreport_off");
            }
        } catch (Exception e) {
            // IGNORE
        }
    }

    private void showUpdateNotification(String newVersion) {
        // The notification is posted only when the server's version is newer than this build's
        // VERSION_NAME.
        if (MarketLauncher.isNewerVersion(BuildConfig.VERSION_NAME, newVersion)) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.getExtras();
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setWhen((new Date()).getTime())
                    .setTicker(getString(R.string.noti_app_update))
                    .setContentTitle(getString(R.string.noti_app_update))
                    .setContentText(getString(R.string.noti_app_update_desc));

            Intent notificationIntent = MarketLauncher.getMarketIntent(this);
            // Tapping the notification opens the market intent from MarketLauncher.
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            builder.setContentIntent(intent);

            // Because the id is fixed, a later update notification replaces the earlier one
            // instead of adding another.
            notificationManager.notify(-65521, builder.build());
        }
    }
}
