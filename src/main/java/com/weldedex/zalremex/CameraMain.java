/*
 * Launcher activity that decides what to open at startup. If basic info demands a forced update,
 * it shows a dialog that cannot be cancelled and whose only button goes to
 * CameraMainDialogListener. Otherwise it initializes storage, push, a background service and
 * billing state. It then either runs a data migration behind a splash screen or routes the launch
 * intent at once. handleLaunchIntent sends the user to home, to ZalremexCamera with the caller's
 * intent, or to the camera or self camera according to the cameraStart setting, and then finishes.
 * The static migrationFinished flag comes from needsMigration and is set true only when a
 * migration succeeds.
 */
package com.weldedex.zalremex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import bolts.AppLinks;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.migration.OldSetConverter;
import com.weldedex.zalremex.data.migration.ThreadResult;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.setting.MarketLauncher;
import com.weldedex.zalremex.sns.setting.data.BasicInformationService;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.facedetect.FaceDetectionManager;
import com.weldedex.xui.R;

import zalremex.push.PushUtils;

import io.realm.Realm;

import java.io.File;

import ym.ylyl.Ezz;
import ym.ylyl.KeyDownHandler;

public class CameraMain extends android.support.v4.app.FragmentActivity {
    /**
     * Static, so it outlives this activity; false while a migration is pending, and a migration
     * error leaves it false.
     */
    public static boolean migrationFinished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ezz.art(this);

        BasicInfoDataManager basicInfoDataManager = BasicInfoDataManager.getInstance();

        if (basicInfoDataManager.isForceUpdateVersion()) {
            // The Realm in the pair is closed below, after title and content have been copied out
            // of the update record.
            Pair<Realm, CoercionUpdate> coercionUpdate = basicInfoDataManager.getCoercionUpdate();

            String title = coercionUpdate.second.getTitle();
            // Empty server text falls back to the bundled title and message strings.
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.zalremex_update_info);
            }
            String content = coercionUpdate.second.getContent();
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.zalremex_update_popup_text);
            }
            coercionUpdate.first.close();

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle(
					title).setMessage(content);
            builder.setPositiveButton(R.string.activity_update_text, new CameraMainDialogListener(this));

            // Not cancelable, so back cannot dismiss it; the positive button is its only action.
            builder.setCancelable(false);

            builder.create().show();
        } else {
            // The app link target is only logged here; routing uses the intent itself later.
            Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
            if (targetUrl != null) {
                Log.i("CameraMain", "App Link Target URL: " + targetUrl.toString());
            }

            StorageVolumes.init(this);

            // Computed before the rest of startup; it chooses below between the splash with
            // migration and direct routing.
            migrationFinished = !needsMigration();

            PushUtils.registerPush(this);

            startService(new Intent(this, BasicInformationService.class));

            // Billing state is reset each time this activity is created without a forced update.
            PriceManager.getInstance(this).status = PriceManager.BillingState.NONE;

            InspectionManager.init();

            PendingPathManager.getInstance().clearPending();

            AppPreferences.getInstance();
            // The install date is stored only once: for a new install that has no saved date yet.
            if ((AppPreferences.isNewAppInstall(this)) && (TextUtils.isEmpty(
                    AppPreferences.getAppInstallDate(this)))) {
                AppPreferences.saveAppInstallDate(this);
            }

            if (!migrationFinished) {
                setContentView(R.layout.splash);

                runMigration();
            } else {
                handleLaunchIntent(getIntent());
            }
        }
    }

    /**
     * Finishes after starting the store, so this screen is not left behind it.
     */
    final void openMarket() {
        Intent marketIntent = Intents.createMarketIntent();

        startActivity(marketIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes the launch. A null intent, a deep link, a widget launch or startMode 0 opens home. An
     * external capture or self-camera action goes to ZalremexCamera with the original intent.
     * Otherwise startMode 1 opens the camera and any other mode opens self camera.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            startMainActivity();
        } else {
            CameraSettings settings = SettingPrefs.getInstance(this);
            ZalremexIntent zalremexIntent = new ZalremexIntent(this, intent);

            boolean nonMainAction = zalremexIntent.isNonMainAction();
            boolean selfCameraAction = zalremexIntent.isSelfCameraAction();

            boolean isZalremexScheme = zalremexIntent.isZalremexScheme();

            // Only the value 1 counts as a widget launch; a missing extra reads as -1.
            int fromWidget = intent.getIntExtra("from_type_widget", -1);
            boolean fromWidgetLaunch = false;
            if (fromWidget == 1) {
                fromWidgetLaunch = true;
            }

            // For example, a plain launcher start with cameraStart 2 fails every test here and
            // opens self camera in the last branch.
            if ((nonMainAction) || (selfCameraAction) || (isZalremexScheme) || (fromWidgetLaunch) || (settings.cameraStart == 0)) {
                // Deep link, widget launch or cameraStart 0 all lead home, after any item shop
                // deep link has been stored as pending.
                if ((!nonMainAction) && (!selfCameraAction)) {
                    if (isZalremexScheme) {
                        String host = zalremexIntent.getZalremexHost();
                        String path = zalremexIntent.getPath(host);
                        String query = zalremexIntent.getItemShopQuery(host);

                        handleItemShopDeepLink(host, path, query);
                    }

                    startMainActivity();
                } else {
                    // The event is external_selfcamera for the self-camera action, external_camera
                    // for IMAGE_CAPTURE and external_deco for any other non-main action.
                    Analytics.logEvent(selfCameraAction ? "external_selfcamera" : zalremexIntent.ACTION.equals(
                            "android.media.action.IMAGE_CAPTURE") ? "external_camera" : "external_deco");

                    // SDKs are set up before every path into the camera, but not before home.
                    initSdks();
                    // Copies the caller's intent so its action, data and extras reach
                    // ZalremexCamera.
                    Intent cameraIntent = new Intent(intent);
                    cameraIntent.setClass(this, ZalremexCamera.class);
                    try {
                        // FORWARD_RESULT passes the caller's result request on to ZalremexCamera.
                        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(cameraIntent);
                    } catch (SecurityException e) {
                        try {
                            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(cameraIntent);
                        } catch (Exception e1) {
                            Toast.makeText(this, R.string.permission_camera_toast, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Finishes even when both start attempts failed.
                    finish();
                }
            } else {
                initSdks();
                if (settings.cameraStart == 1) {
                    startActivity(Intents.createCameraIntent(this));
                } else {
                    startActivity(Intents.createCameraIntentWithAction(this, "com.weldedex.camera.action.SELF_CAMERA"));
                }
                finish();
            }
        }
    }

    /**
     * Returns what MarketLauncher.isNewerVersion reports for the stored version against 2.3.0.
     * With no stored version, or if that comparison throws, it checks for a non-empty items folder
     * in app external storage instead and deletes the folder if it is empty.
     */
    private boolean needsMigration() {
        boolean needed = false;
        AppPreferences.getInstance();
        String appVersion = AppPreferences.getAppVersion(this);

        try {
            if (!TextUtils.isEmpty(appVersion)) {
                // A stored version decides on its own; the items folder is then not checked.
                return MarketLauncher.isNewerVersion(appVersion, "2.3.0");
            }
        } catch (Exception e) {
        }

        // getExternalFilesDir returns null when external storage is unavailable, which the null
        // test covers.
        File itemsDir = getExternalFilesDir("items");
        if ((itemsDir != null) && (itemsDir.exists()) && (itemsDir.isDirectory())) {
            if (itemsDir.list().length > 0)
                needed = true;
            else {
                try {
                    if (itemsDir != null) {
                        String[] files = itemsDir.list();
                        if (files.length <= 0) {
                            // An empty items folder is removed, and needed stays false.
                            itemsDir.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return needed;
    }

    /**
     * Runs OldSetConverter on a background thread. Its callbacks return to the UI thread to show
     * or hide the migration container and then route the launch intent. Both success and error
     * route; only success sets migrationFinished.
     */
    private void runMigration() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.migration_progressBar);
        // Captured now so that the callbacks route the intent this activity was started with.
        final Intent launchIntent = getIntent();

        new Thread() {
            @Override
            public final void run() {
                try {
                    DebugTimer.startTimer();
                    // The handler is tied to the main looper, so anything posted to it runs on the
                    // UI thread.
                    new OldSetConverter(CameraMain.this, progressBar, new Handler(CameraMain.this.getMainLooper()),
                            new ThreadResult() {
                                @Override
                                public final void start() {
                                    CameraMain.this.runOnUiThread(() -> {
                                        CameraMain.this.findViewById(R.id.migration_container).setVisibility(View.VISIBLE);
                                    });
                                }

                                @Override
                                public final void succeeded() {
                                    CameraMain.this.runOnUiThread(() -> {
                                        DebugTimer.logElapsed(" migration finished !!!");
                                        CameraMain.migrationFinished = true;
                                        CameraMain.this.findViewById(R.id.migration_container).setVisibility(View.GONE);
                                        CameraMain.this.handleLaunchIntent(launchIntent);
                                    });
                                }

                                @Override
                                public final void error() {
                                    CameraMain.this.runOnUiThread(() -> {
                                        DebugTimer.logElapsed(" migration error !!!");
                                        CameraMain.this.findViewById(R.id.migration_container).setVisibility(View.GONE);
                                        CameraMain.this.handleLaunchIntent(launchIntent);
                                    });
                                }
                            }).convertIfNeeded(CameraMain.this);
                } catch (Exception e) {
                    // If the converter throws, the exception is reported and this method routes
                    // nothing itself.
                    ErrorReporter.reportException(e, true);
                }
            }
        }.start();
    }

    /**
     * Only the itemshop host is handled; any other host leaves the pending path as it was. When
     * path or query is empty, the path alone picks special, event or home. When both are present,
     * a /detail path opens a detail dialog and any other path opens home.
     */
    private void handleItemShopDeepLink(String host, String path, String query) {
        PendingPathManager pendingPathManager = PendingPathManager.getInstance();

        if ("itemshop".equals(host)) {
            if ((TextUtils.isEmpty(path)) || (TextUtils.isEmpty(query))) {
                if (path.contains("/special")) {
                    // The special item id is the last path segment: "/special/12" splits into "",
                    // "special", "12" and gives 12.
                    String[] segments = path.split("/");
                    pendingPathManager.replacePending(PendingPathManager.PathType.PATH_ITEMSHOP_SPECIAL,
                            Intents.createItemShopSpecialIntent(
                            this, null, segments[(segments.length - 1)]));
                } else {
                    if (path.contains("/event")) {
                        pendingPathManager.replacePending(PendingPathManager.PathType.PATH_ITEMSHOP_DURATION,
                                Intents.createItemShopTodaysFreeIntent(this));
                    } else {
                        pendingPathManager.replacePending(PendingPathManager.PathType.PATH_ITEMSHOP_HOME, "");
                    }
                }
                return;
            }

            if (path.contains("/detail")) {
                // For the query productSeq=A7&tab=2, productSeq is put as the string A7 and tab as
                // Integer 2. Pairs that don't split into exactly two parts are dropped, and so are
                // non-numeric values of other keys.
                String[] params = query.split("&");
                Intent detailIntent = new Intent(this, ItemShopDetailDialogActivity.class);

                for (String param : params) {
                    String[] keyVal = param.split("=");
                    if (keyVal.length == 2) {
                        String key = keyVal[0];
                        String val = keyVal[1];
                        if (key.equals("productSeq")) {
                            detailIntent.putExtra(key, val);
                        } else {
                            try {
                                detailIntent.putExtra(key, Integer.valueOf(val));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }

                pendingPathManager.replacePending(PendingPathManager.PathType.PATH_ITEMSHOP_DETAIL, detailIntent);
            } else {
                pendingPathManager.replacePending(PendingPathManager.PathType.PATH_ITEMSHOP_HOME, "");
            }
        }
    }

    /**
     * Called before each camera start in handleLaunchIntent; launches that go to home skip it.
     */
    private void initSdks() {
        FaceDetectionManager faceDetectionManager = FaceDetectionManager.getInstance(getApplicationContext());
        faceDetectionManager.initialize(getApplicationContext());
        faceDetectionManager.needsInit = true;

        BrushManager.createInstance();

        Tooltip.initialize(getApplicationContext());
    }

    private void startMainActivity() {
        overridePendingTransition(R.anim.fadein, R.anim.hold);
        Intent homeIntent = Intents.createHomeIntent(this);
        // A result requested from this activity goes to home.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        homeIntent.putExtra("isAlreadyLoadingItemNewInstance", true);
        // Copies the widget extra so home sees the same value, -1 when it is absent.
        homeIntent.putExtra("from_type_widget", getIntent().getIntExtra("from_type_widget", -1));
        startActivity(homeIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to KeyDownHandler with the fixed value 6 and is then consumed, so the
        // default handling such as back never runs.
        KeyDownHandler.handleKeyDown(getApplicationContext(), this, 6);
        return true;
    }
}
