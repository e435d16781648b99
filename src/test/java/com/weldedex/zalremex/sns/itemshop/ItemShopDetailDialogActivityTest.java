package com.weldedex.zalremex.sns.itemshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;

import io.realm.Realm;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A paid item's detail page: the store stand-in answers unpaid, so the buy ends in the failure
 * notice and nothing downloads.
 */
@RunWith(AppTestRunner.class)
public class ItemShopDetailDialogActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void anUnpaidPaidItemIsRefused() throws Exception {
        // signed in, as the login screen leaves the user
        Context app = RuntimeEnvironment.getApplication();
        AccountDataStore.saveAccessToken(app, "token-7");
        AccountDataStore.saveAccessTokenSecret(app, "secret-7");
        ProfileManager.init(app);
        Profile profile = new Profile();
        profile.setCmn("7");
        profile.setEmail("seven@example.com");
        Realm realm = ProfileManager.getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(profile);
        realm.commitTransaction();
        realm.close();

        Intent intent = new Intent().putExtra("productSeq", "102");
        ItemShopDetailDialogActivity detail = Robolectric.buildActivity(ItemShopDetailDialogActivity.class, intent).setup().get();
        ItemShopDownloadBannerView banner = detail.findViewById(R.id.itemshop_detail_Banner);
        for (int i = 0; i < 100 && banner.getState() != ItemShopDownloadBannerView.STATE_PAID; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(ItemShopDownloadBannerView.STATE_PAID, banner.getState());

        // the banner's buy tap, as its touch listener reports it
        banner.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(detail.getString(R.string.itemshop_failedPurchasingItem),
                ShadowAlertDialog.getLatestAlertDialog() == null ? null
                        : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
