/*
 * Drives BillingController straight on a plain Activity, with BillingStore holding the store's
 * purchases and Recorder counting what the PurchaseListener hears. A product the store does not
 * hold brings no success and shows the failure alert; a product it holds brings a check of true
 * with its payload and still no success; consuming one it does not hold brings a check of false.
 * The purchases are cleared after each test.
 */
package com.weldedex.zalremex.sns.itemshop.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.vending.billing.BillingStore;
import com.weldedex.xui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The store purchase as the item download manager runs it: a BillingController over the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class BillingControllerTest {

    /**
     * Field initialisers run for each test's new instance, so every test gets its own activity and
     * recorder.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    static final class Recorder implements PurchaseListener {
        int successes;
        /**
         * Null means no check has been reported; the second test sets it back to null so that the
         * false it asserts comes from the consume.
         */
        Boolean checked;
        String payload;

        @Override
        public void onPurchaseSuccess(String devPayload, String originalJson) {
            successes++;
        }

        @Override
        public void onPurchaseChecked(boolean mode, String devPayload, String originalJson) {
            checked = mode;
            payload = devPayload;
        }
    }

    @After
    public void forgetPurchases() {
        BillingStore.clearPurchases();
    }

    @Test
    public void anUnpaidItemIsNotBoughtAndTheUserIsTold() {
        // No looper idle comes before the checks, so the failure alert is already the latest
        // dialog when purchase returns.
        new BillingController(activity, recorder, true).purchase("1001");

        assertEquals(0, recorder.successes);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.itemshop_failedPurchasingItem),
                ((ShadowAlertDialog) Shadow.extract(alert)).getMessage().toString());
    }

    @Test
    public void anOwnedItemIsVerifiedFromTheStoresPurchases() {
        BillingStore.setPurchased(activity.getPackageName(), "1002", "payload-1002");
        BillingController controller = new BillingController(activity, recorder, true);

        controller.purchase("1002");
        // Idling runs the callback that was posted to the main looper, so the recorder holds the
        // result.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, recorder.successes);
        assertTrue(recorder.checked);
        assertEquals("payload-1002", recorder.payload);

        recorder.checked = null;
        new BillingController(activity, recorder, true).consume("1003");
        shadowOf(getMainLooper()).idle();
        // Product 1003 was never marked as bought, so the consume reports a check of false.
        assertFalse(recorder.checked);
    }
}
