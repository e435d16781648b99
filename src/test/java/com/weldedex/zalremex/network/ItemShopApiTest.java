package com.weldedex.zalremex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldedex.camera.AppServerRule;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopItemPurchaseResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopSearchResponse;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        ApiClient.getInstance(RuntimeEnvironment.getApplication());
        return ApiClient.getApi();
    }

    @Test
    public void searchForASharedWordReturnsBothProducts() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 30);
        params.put("keyWord", "flower");
        ItemShopSearchResponse found = api().gemSearchProductListJson(params).execute().body();
        List<String> names = new ArrayList<>();
        for (Product p : found.data.getItemList()) {
            names.add(p.getProductNm());
        }
        assertEquals(List.of("Spring Flower Sticker", "Flower Frame"), names);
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
