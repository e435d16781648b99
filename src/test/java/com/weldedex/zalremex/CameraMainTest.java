/*
 * Checks where CameraMain sends each launch: a launcher start goes to the home screen, a camera
 * action goes to the camera with its extras, and an item-shop link passes through home, which
 * opens the detail screen. Two more tests set state before CameraMain is built: a cached
 * forced-update version, which must show the update dialog, and an old version's downloaded items,
 * which must be converted under a migration view before home opens.
 */
package com.weldedex.zalremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.xui.R;
import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;
import com.weldedex.zalremex.sns.api.InfoInitResponse;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class CameraMainTest {
    /**
     * Builds CameraMain with the intent, takes it through setup(), and returns the first activity
     * it started, or null if it started none.
     */
    private static Intent route(Intent launch) {
        CameraMain main = Robolectric.buildActivity(CameraMain.class, launch).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void plainLaunchOpensHomeAndCameraActionsOpenTheCameraWithTheirExtras() {
        Intent home = route(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(ZalremexHomeActivity.class.getName(), home.getComponent().getClassName());

        // The action is written as a raw string, so the test also pins the action's spelled value.
        Intent camera = route(new Intent("com.weldedex.camera.action.SELF_CAMERA").putExtra("photoSelectPath", "/a.jpg"));
        assertEquals(ZalremexCamera.class.getName(), camera.getComponent().getClassName());
        assertEquals("/a.jpg", camera.getStringExtra("photoSelectPath"));
    }

    @Test
    public void itemShopDetailLinkIsKeptAndOpenedByHome() {
        // The link's query carries productSeq and categorySeq; home is built from the intent
        // CameraMain started, so the link must survive that hop. The detail intent keeps
        // productSeq as the string "101" and gives categorySeq as the int 11.
        Intent home = route(new Intent(Intent.ACTION_VIEW, Uri.parse("zalremex://itemshop/detail?productSeq=101&categorySeq=11")));
        ZalremexHomeActivity homeActivity = Robolectric.buildActivity(ZalremexHomeActivity.class, home).setup().get();
        Intent detail = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(ItemShopDetailDialogActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("productSeq"));
        assertEquals(11, detail.getIntExtra("categorySeq", 0));
    }

    private static void cacheForcedVersion(String version) {
        // Only the forced-update version carries data; the four lists are empty rather than null,
        // and the response goes into the BasicInfoDataManager singleton's cache, where it outlives
        // the test.
        InfoInitResponse info = new InfoInitResponse();
        CoercionUpdate update = new CoercionUpdate();
        update.setVersion(version);
        info.setCoercionUpdate(update);
        info.setBanners(new ArrayList<BannerInfo>());
        info.setPopups(new ArrayList<PopupInfo>());
        info.setCommonEventInfos(new ArrayList<CommonEventInfo>());
        info.setAdvertiseInfos(new ArrayList<AdvertiseInfo>());
        BasicInfoDataManager.getInstance().cache(info);
    }

    @Test
    public void aNewerForcedVersionShowsOnlyTheUpdateDialogWhoseButtonOpensTheMarket() {
        // 9.0.0 is cached as the forced version, taken as newer than the installed app.
        cacheForcedVersion("9.0.0");
        try {
            CameraMain main = Robolectric.buildActivity(CameraMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
            assertTrue(main.isFinishing());
        } finally {
            // Resetting the cached version in finally keeps the singleton's forced update out of
            // later tests, even when an assert fails.
            cacheForcedVersion("");
        }
    }

    @Test
    public void itemsOfAnOldVersionAreConvertedBehindTheSplashBeforeHomeOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Push preferences record 2.2.0 as the last app version, which marks this run as
        // following an old version.
        app.getSharedPreferences("Push", 0).edit().putString("appVersion", "2.2.0").commit();
        new File(app.getExternalFilesDir("items"), "sticker").mkdirs();
        // An item the old version downloaded: its "on" image and one more.
        File item = new File(app.getExternalFilesDir("items"), "heart/16171");
        item.mkdirs();
        new File(item, "on.png").createNewFile();
        new File(item, "2.png").createNewFile();
        CameraMain main = Robolectric.buildActivity(CameraMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The migration view must already be in place right after setup().
        assertNotNull(main.findViewById(R.id.migration_container));
        Intent home = null;
        // The conversion runs after setup() returns: the loop idles the main looper every 50 ms
        // until CameraMain has started an activity or 30 s pass.
        for (long end = System.currentTimeMillis() + 30_000; home == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            home = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ZalremexHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(new File(SetPaths.getSetRootDir(), "decoration/heart/1617/16171/2.png").exists());
    }
}
