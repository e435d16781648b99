package com.weldedex.zalremex.sns.itemshop;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.android.vending.billing.BillingStore;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.itemshop.dialog.SnsShareDialog;
import com.weldedex.zalremex.sns.itemshop.view.CustomAdActivity;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;
import com.weldedex.zalremex.sns.itemshop.view.TagGroupView;

import io.realm.Realm;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * An item's detail page: a free item downloads and installs; for a paid one the store stand-in
 * answers unpaid, so the buy ends in the failure notice and nothing downloads; a limited item
 * downloads once shared; an ad item shows its ad first, the house ad where no ad fills; a paid
 * pack, once downloaded, offers the product that comes with it; a sticker's preview zooms a cell on a
 * tap.
 */
@RunWith(AppTestRunner.class)
public class ItemShopDetailDialogActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    private ActivityController<ItemShopDetailDialogActivity> detail;

    /** Closes the page, and with it the profile store that it holds open. */
    @After
    public void close() {
        detail.pause().stop().destroy();
    }

    /** Opens the detail page of a product as the shop does, and waits for the server's answer. */
    private ItemShopDownloadBannerView open(String productSeq, int state) throws InterruptedException {
        Intent intent = new Intent().putExtra("productSeq", productSeq);
        detail = Robolectric.buildActivity(ItemShopDetailDialogActivity.class, intent).setup();
        ItemShopDownloadBannerView banner = detail.get().findViewById(R.id.itemshop_detail_Banner);
        waitFor(() -> banner.getState() == state);
        assertEquals(state, banner.getState());
        return banner;
    }

    /** The banner's tap, as its touch listener reports it. */
    private static void tap(ItemShopDownloadBannerView banner) {
        banner.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aFreeItemDownloadsAndIsReadyToUse() throws Exception {
        ItemShopDownloadBannerView banner = open("101", ItemShopDownloadBannerView.STATE_FREE);
        tap(banner);
        waitFor(() -> banner.getState() == ItemShopDownloadBannerView.STATE_USE_NOW);
        assertEquals(ItemShopDownloadBannerView.STATE_USE_NOW, banner.getState());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where the preview has room
    public void anItemsPreviewShowsItsDetailPictureAndZoomsACellOnATap() throws Exception {
        open("101", ItemShopDownloadBannerView.STATE_FREE);
        android.webkit.WebView preview = detail.get().findViewById(R.id.itemshop_detail_preview_normal);
        // the zoom page that loads first is one of the app's assets
        String zoomPage = shadowOf(preview).getLastLoadedUrl();
        detail.get().getAssets().open(zoomPage.replace("file:///android_asset/", "")).close();
        // once it has loaded, it is handed the picture
        shadowOf(Looper.getMainLooper()).idle();
        String init = "setInit('" + System.getProperty("zalremex.api.url") + "/images/product_101.png',";
        assertTrue(shadowOf(preview).getLastEvaluatedJavascript(), shadowOf(preview).getLastEvaluatedJavascript().startsWith(init));
        // a tap on the first cell zooms it, from its top left in page pixels; a second tap, a
        // second later (sooner is a double tap), hides it
        tap(preview, 30, 30);
        assertEquals("setZoom('20','10')", shadowOf(preview).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(preview, 30, 30);
        assertEquals("hideZoom()", shadowOf(preview).getLastEvaluatedJavascript());
    }

    @Test
    public void tagsSetEmptyLeaveNoneOfTheTagsBefore() throws Exception {
        open("101", ItemShopDownloadBannerView.STATE_FREE);
        TagGroupView tags = detail.get().findViewById(R.id.tag_group_view);
        assertEquals("#flower", ((android.widget.TextView) ((android.view.ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());

        tags.setTags("", ",");
        tags.rebuildTagViews();
        assertEquals(0, tags.getChildCount());
    }

    /** A finger down and up at (x, y) in the view, through its window as a phone's screen sends it. */
    private static void tap(android.view.View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.view.View window = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** Signed in, as the login screen leaves the user. */
    private static Context signIn() {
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
        return app;
    }

    @Test
    public void anUnpaidPaidItemIsRefused() throws Exception {
        Context app = signIn();
        ItemShopDownloadBannerView banner = open("102", ItemShopDownloadBannerView.STATE_PAID);
        tap(banner);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(app.getString(R.string.itemshop_failedPurchasingItem),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aPaidItemsInfoShowsItsCardWithThePaidLine() throws Exception {
        open("102", ItemShopDownloadBannerView.STATE_PAID);
        detail.get().findViewById(R.id.btn_item_info).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's window is laid out
        android.app.Dialog info = ShadowDialog.getLatestDialog();

        assertTrue(info.findViewById(R.id.tv_first_desc).isShown());
        android.view.View close = info.findViewById(R.id.btn_item_info_close); // the card holds its rows down to its close button
        assertTrue(close.getBottom() <= ((android.view.View) close.getParent()).getHeight());
    }

    @Test
    public void aLimitedItemDownloadsOnceShared() throws Exception {
        ItemShopDownloadBannerView banner = open("111", ItemShopDownloadBannerView.STATE_FREE);
        tap(banner);
        SnsShareDialog share = (SnsShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, share.isShowing());

        share.findViewById(R.id.btn_item_sns_share).performClick();
        // the dialog tells of its dismissal through the main looper, and the banner takes taps
        // again a second after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, share.isShowing());
        tap(banner);
        waitFor(() -> banner.getState() == ItemShopDownloadBannerView.STATE_USE_NOW);
        assertEquals(ItemShopDownloadBannerView.STATE_USE_NOW, banner.getState());
    }

    @Test
    public void anAdItemShowsTheHouseAdWhereNoAdFills() throws Exception {
        ItemShopDownloadBannerView banner = open("112", ItemShopDownloadBannerView.STATE_FREE);
        tap(banner);
        Intent ad = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(CustomAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(System.getProperty("zalremex.api.url") + "/images/shop_banner1.png", ad.getStringExtra("url"));
    }

    @Test
    public void aPaidPackOffersItsPromotion() throws Exception {
        Context app = signIn();
        ItemShopDownloadBannerView banner = open("113", ItemShopDownloadBannerView.STATE_PAID);
        // the store holds the pack as paid, as after a payment
        BillingStore.setPurchased(app.getPackageName(), "item_113", "payload-113");
        try {
            tap(banner);
            waitFor(() -> banner.getState() == ItemShopDownloadBannerView.STATE_FREE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(banner);
            // downloaded, the pack offers the product that came with it
            String offer = app.getString(R.string.itemshop_promotion_msg_download);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && offer.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertEquals(offer, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Yes, which the prompt puts second
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent promotion = shadowOf(detail.get()).getNextStartedActivity();
            assertEquals("103", promotion.getStringExtra("productSeq"));
            assertEquals(true, promotion.getBooleanExtra("promotionDownload", false));
        } finally {
            BillingStore.clearPurchases();
        }
    }
}
