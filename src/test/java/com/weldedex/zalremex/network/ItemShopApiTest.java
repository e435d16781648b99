/*
 * Sends an item shop order through the ZalremexApi that ApiClient builds, while AppServerRule
 * answers for the whole class. It checks that the reply marks the order as not successful.
 */
package com.weldedex.zalremex.network;

import static org.junit.Assert.assertFalse;

import com.weldedex.camera.AppServerRule;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopItemPurchaseResponse;
import java.util.HashMap;
import java.util.Map;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's requests through ApiClient and ZalremexApi, answered by the server stand-in.
 */
@RunWith(AppTestRunner.class)
public class ItemShopApiTest {
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    private static ZalremexApi api() {
        // The return value is ignored: the call is made so that the client is set up with the
        // application context before getApi returns the interface.
        ApiClient.getInstance(RuntimeEnvironment.getApplication());
        return ApiClient.getApi();
    }

    @Test
    public void paidItemOrderWithoutPaymentIsRefused() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("productSeq", 102);
        params.put("userId", "user1");
        params.put("buyTypeCode", "play");
        ItemShopItemPurchaseResponse order = api().gemOrderPayJson(params).execute().body();
        assertFalse(order.isSuccess());
    }
}
