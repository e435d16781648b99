package com.weldedex.zalremex.sns.itemshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(detail.getString(R.string.itemshop_failedPurchasingItem),
                ShadowAlertDialog.getLatestAlertDialog() == null ? null
                        : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
