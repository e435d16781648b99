package com.weldedex.zalremex.sns.itemshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A special page of the item shop, as a deep link opens it: the server's title and banner over its
 * products, and a link to the next special page under them.
 */
@RunWith(AppTestRunner.class)
public class ItemShopSpecialActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aSpecialPageShowsItsTitleAndBannerAndLinksTheNextPage() throws Exception {
        Intent intent = new Intent().putExtra("SpecialSeq", "special-1");
        ItemShopSpecialActivity special = Robolectric.buildActivity(ItemShopSpecialActivity.class, intent).setup().get();
        RecyclerView list = special.findViewById(R.id.itemshop_category_wideview);
        ItemShopHomeActivityTest.waitFor(() -> list.getChildCount() > 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.img_banner)).getDrawable() != null);
        assertEquals("Spring picks", special.getSupportActionBar().getTitle());
        // the products stand under the banner, and the link to the next page under them
        assertEquals("Spring Flower Sticker", ((TextView) list.getChildAt(1).findViewById(R.id.itemshop_myitem_title)).getText().toString());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ItemShopHomeActivityTest.waitFor(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.special_title) != null);

        TextView next = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.special_title);
        assertEquals("Free picks", next.getText().toString());
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("special-2", shadowOf(special).getNextStartedActivity().getStringExtra("SpecialSeq"));
    }
}
