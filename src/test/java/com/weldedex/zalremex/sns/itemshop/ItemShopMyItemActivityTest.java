/*
 * Checks where My items gets its rows after a product is taken on its item page, using the sign-in
 * helpers and the NewInstall rule from LoginActivityTest. take drives one item page's banner from
 * one state to another; openMyItems loads the catalogue through ProductDrmManager, waits until the
 * product is known, then opens My items and waits for a row of it; rows counts one product's rows,
 * split into device rows and server rows. The two tests that stop the server start it again in a
 * finally block, so later tests of the class still have it.
 */
package com.weldedex.zalremex.sns.itemshop;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.EMAIL;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.PASSWORD;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.signIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.BillingStore;
import com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest;
import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.sns.itemshop.data.MyItemData;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;

import server.AppServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * My items of a signed-in user: the server's list holds the paid items that the user took, with
 * no copy of them on the device; a free item is listed from the device alone. Signed out, an item
 * still opens from the list after its types failed to load.
 */
@RunWith(AppTestRunner.class)
public class ItemShopMyItemActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @After
    public void close() {
        // BillingStore is used through static calls, so a purchase set in one test would otherwise
        // still be there in the next.
        BillingStore.clearPurchases();
    }

    @Test
    public void anItemBoughtWhileSignedInComesBackFromTheServer() throws Exception {
        signIn(EMAIL, PASSWORD);
        // Product 102 is marked bought under the store id item_102 before its page opens, so the
        // banner tap goes ahead with the purchase.
        BillingStore.setPurchased(RuntimeEnvironment.getApplication().getPackageName(), "item_102", "");
        // take asserts nothing, so a state that is never reached only shows up later, as a missing
        // row.
        take("102", ItemShopDownloadBannerView.STATE_FREE, ItemShopDownloadBannerView.STATE_USE_NOW);

        ListView list = openMyItems(102);
        // The false flag counts only rows that came from the server's list.
        assertEquals("the bought Flower Frame, from the server", 1, rows(list, 102, false));
    }

    @Test
    public void aFreeItemDownloadedWhileSignedInIsListedOnceFromTheDevice() throws Exception {
        signIn(EMAIL, PASSWORD);
        take("101", ItemShopDownloadBannerView.STATE_FREE, ItemShopDownloadBannerView.STATE_USE_NOW);

        ListView list = openMyItems(101);
        assertEquals("Spring Flower Sticker, from the device", 1, rows(list, 101, true));
        // No server row for the free item means it is listed once, from the device alone.
        assertEquals("Spring Flower Sticker, from the server", 0, rows(list, 101, false));
    }

    @Test
    public void aFreeItemDownloadedWhileSignedInIsListedWhenTheServersListFails() throws Exception {
        signIn(EMAIL, PASSWORD);
        take("101", ItemShopDownloadBannerView.STATE_FREE, ItemShopDownloadBannerView.STATE_USE_NOW);
        // The catalogue is loaded and product 101 found before the server stops, so the list's
        // rows can still resolve the product once the network fails.
        ProductDrmManager.getInstance(RuntimeEnvironment.getApplication()).fetchAllProducts();
        waitFor(() -> ProductDrmManager.findPurchaseItem(101) != null);

        AppServer.stop(); // the server's first page of My items fails
        try {
            ListView list = Robolectric.buildActivity(ItemShopMyItemActivity.class).setup().get()
                    .findViewById(R.id.itemshop_myitem_listview);
            waitFor(() -> rows(list, 101, true) > 0);
            assertEquals("Spring Flower Sticker, from the device", 1, rows(list, 101, true));
        } finally {
            // Started again in finally, so a failed assertion still leaves the server running for
            // the rest of the class.
            server.start();
        }
    }

    @Test
    public void anItemOpensFromMyItemsOnceItsTypesHaveFailedToLoad() throws Exception {
        take("101", ItemShopDownloadBannerView.STATE_FREE, ItemShopDownloadBannerView.STATE_USE_NOW);
        ProductDrmManager.getInstance(RuntimeEnvironment.getApplication()).fetchAllProducts();
        waitFor(() -> ProductDrmManager.findPurchaseItem(101) != null);

        AppServer.stop(); // signed out, the item types are asked for with no network
        try {
            ItemShopMyItemActivity myItems = Robolectric.buildActivity(ItemShopMyItemActivity.class).setup().get();
            ListView list = myItems.findViewById(R.id.itemshop_myitem_listview);
            waitFor(() -> rows(list, 101, true) > 0);
            int row = 0;
            // Rows whose data has no product are skipped; the wait above proves a row for 101
            // exists, so the loop stops on a row.
            while (((MyItemData) list.getAdapter().getItem(row)).getProduct() == null) {
                row++;
            }
            // getView builds a fresh row view from the adapter rather than using the child on
            // screen, and parent_view is the part that takes the row's click.
            View item = list.getAdapter().getView(row, null, list).findViewById(R.id.parent_view);
            // tapped until the failed request lets it through
            waitFor(() -> {
                // The click is repeated on each poll; peek leaves the started intent in place, so
                // getNextStartedActivity below still returns it.
                item.performClick();
                return shadowOf(myItems).peekNextStartedActivity() != null;
            });
            Intent detail = shadowOf(myItems).getNextStartedActivity();
            // If nothing was started, "none" makes the failure message readable instead of
            // throwing.
            assertEquals("the item's page", "101", detail == null ? "none" : detail.getStringExtra("productSeq"));
        } finally {
            server.start();
        }
    }

    /** Taps the item page's download banner and waits for the state it comes to. */
    private static void take(String productSeq, int from, int to) throws InterruptedException {
        // The controller is not kept, so this item page is never paused or destroyed.
        ItemShopDetailDialogActivity detail = Robolectric.buildActivity(ItemShopDetailDialogActivity.class,
                new Intent().putExtra("productSeq", productSeq)).setup().get();
        ItemShopDownloadBannerView banner = detail.findViewById(R.id.itemshop_detail_Banner);
        waitFor(() -> banner.getState() == from);
        // A single ACTION_UP at (1, 1), with zero times, is all the banner's touch listener needs
        // to count a tap.
        banner.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> banner.getState() == to);
    }

    /** My items, with the catalogue that the app's start loads and its rows read. */
    private static ListView openMyItems(int productSeq) throws InterruptedException {
        ProductDrmManager.getInstance(RuntimeEnvironment.getApplication()).fetchAllProducts();
        waitFor(() -> ProductDrmManager.findPurchaseItem(productSeq) != null);
        ListView list = Robolectric.buildActivity(ItemShopMyItemActivity.class).setup().get()
                .findViewById(R.id.itemshop_myitem_listview);
        // Either kind of row ends the wait, so callers can count device and server rows
        // separately.
        waitFor(() -> rows(list, productSeq, true) + rows(list, productSeq, false) > 0);
        return list;
    }

    private static int rows(ListView list, int productSeq, boolean local) {
        int rows = 0;
        // The adapter is checked on each pass, since it may still be null before the list has
        // loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            MyItemData item = (MyItemData) list.getAdapter().getItem(i);
            // A row counts only when its product matches and its local flag equals the one asked
            // for; rows with no data or no product are skipped.
            if (item != null && item.getProduct() != null && item.getProduct().getProductSeq() == productSeq
                    && item.isLocalItem() == local) {
                rows++;
            }
        }
        return rows;
    }
}
