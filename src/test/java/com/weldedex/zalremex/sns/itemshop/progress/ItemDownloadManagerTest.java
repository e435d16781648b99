/*
 * Signs in, opens the item page for product 102, marks it bought in BillingStore and taps the
 * download banner. The test passes when the banner moves from STATE_PAID to STATE_FREE, the state
 * the page shows once the server has accepted the purchase the app sent. The controller is kept in
 * a field so that teardown can clear the purchases and then take the page through pause, stop and
 * destroy.
 */
package com.weldedex.zalremex.sns.itemshop.progress;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.EMAIL;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.PASSWORD;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.signIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;

import com.android.vending.billing.BillingStore;
import com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest;
import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A signed-in user's buy of a paid item that the store holds as bought: the server sells it
 * against the store's purchase that the app sends.
 */
@RunWith(AppTestRunner.class)
public class ItemDownloadManagerTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /**
     * Kept in a field so that the After method can close the page that the test opened.
     */
    private ActivityController<ItemShopDetailDialogActivity> detail;

    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @After
    public void close() {
        BillingStore.clearPurchases();
        detail.pause().stop().destroy();
    }

    @Test
    public void aPaidItemThatTheStoreHoldsAsBoughtIsSold() throws Exception {
        signIn(EMAIL, PASSWORD);
        detail = Robolectric.buildActivity(ItemShopDetailDialogActivity.class,
                new Intent().putExtra("productSeq", "102")).setup();
        // The purchase is registered after setup, and the wait below still expects STATE_PAID, so
        // the page first shows the item as unpaid.
        BillingStore.setPurchased(detail.get().getPackageName(), "item_102", "");
        ItemShopDownloadBannerView banner = detail.get().findViewById(R.id.itemshop_detail_Banner);
        // The helper only waits; the outcome is checked solely by the final assertion.
        waitFor(() -> banner.getState() == ItemShopDownloadBannerView.STATE_PAID);

        // sold: the page comes back with the item owned, to download
        banner.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The wait ends once the sale is done and the page offers the item to download.
        waitFor(() -> banner.getState() == ItemShopDownloadBannerView.STATE_FREE);
        assertEquals(ItemShopDownloadBannerView.STATE_FREE, banner.getState());
    }
}
