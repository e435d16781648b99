/*
 * Checks that a cached event of type "51" whose content is a photo path makes ZalremexCamera,
 * opened on that photo, add exactly one PromotionDialog fragment. cacheEvents builds an
 * InfoInitResponse holding only the given events, with empty other parts, and caches it in
 * BasicInfoDataManager's single instance. The test calls it again with no events in a finally
 * block, so the event does not carry over into later tests.
 */
package com.weldedex.zalremex.sns.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;
import com.weldedex.zalremex.sns.api.InfoInitResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PromotionDialogTest {
    @Test
    public void aShareEventShowsItsPromotionOnceWhenTheEditorOpensOnAPhoto() throws Exception {
        // Writes a 40 by 30 JPEG into the cache directory, so the editor has a real, decodable
        // photo to open.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CommonEventInfo event = new CommonEventInfo();
        event.setEventType("51");
        event.setContent(photo.getPath());
        // Start and end dates far in the past and the future, so the event counts as running
        // whenever the test runs.
        event.setsDate("2000-01-01 00:00:00");
        event.seteDate("2999-12-31 00:00:00");
        cacheEvents(event);
        try {
            ZalremexCamera editor = Robolectric.buildActivity(ZalremexCamera.class,
                    new Intent().putExtra("photoSelectPath", photo.getPath())).setup().get();
            int shown = 0;
            // Counts rather than just finds, so a second PromotionDialog added by the editor fails
            // the check.
            for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PromotionDialog) shown++;
            }
            assertEquals(1, shown);
        } finally {
            cacheEvents();
        }
    }

    /** The server's events as the app keeps them (the other info empty); none clears them. */
    public static void cacheEvents(CommonEventInfo... events) {
        InfoInitResponse info = new InfoInitResponse();
        info.setCoercionUpdate(new CoercionUpdate());
        info.setBanners(new ArrayList<BannerInfo>());
        info.setPopups(new ArrayList<PopupInfo>());
        // The varargs array is copied into a new ArrayList, so a call with no events caches an
        // empty event list.
        info.setCommonEventInfos(new ArrayList<>(Arrays.asList(events)));
        info.setAdvertiseInfos(new ArrayList<AdvertiseInfo>());
        BasicInfoDataManager.getInstance().cache(info);
    }
}
