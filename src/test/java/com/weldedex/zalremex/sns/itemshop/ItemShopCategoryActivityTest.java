package com.weldedex.zalremex.sns.itemshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.sns.itemshop.category.BaseCategoryFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A shop category, as the shop opens it, against the stand-in server: each category that the
 * title's popup chooses lists its own products on its tabs.
 */
@RunWith(AppTestRunner.class)
public class ItemShopCategoryActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void eachCategoryChosenInThePopupListsItsOwnItems() throws Exception {
        Intent intent = new Intent().putExtra("code", "decoration");
        ItemShopCategoryActivity shop = Robolectric.buildActivity(ItemShopCategoryActivity.class, intent).setup().get();
        ItemShopHomeActivityTest.waitFor(() -> lists(shop).equals("[grid 7, grid 7]"));
        assertEquals("[grid 7, grid 7]", lists(shop));

        // Filter's products are listed wide, each with its wide picture, then the stickers again in their grid
        choose(shop, "Filter");
        ItemShopHomeActivityTest.waitFor(() -> lists(shop).equals("[wide 2, wide 2]") && rowsWithoutPicture(shop) == 0);
        assertEquals("[wide 2, wide 2]", lists(shop));
        assertEquals(0, rowsWithoutPicture(shop));
        choose(shop, "Sticker");
        ItemShopHomeActivityTest.waitFor(() -> lists(shop).equals("[grid 7, grid 7]"));
        assertEquals("[grid 7, grid 7]", lists(shop));
    }

    /** Opens the popup from the title, as the user does, and picks the category of that name. */
    private static void choose(ItemShopCategoryActivity shop, String name) {
        shop.getSupportActionBar().getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView categories = popup.getContentView().findViewById(R.id.itemshop_category_listview);
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView title = categories.getChildAt(i).findViewById(R.id.category_title);
            if (name.equals(title.getText().toString())) {
                categories.performItemClick(categories.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not in the popup");
    }

    /** How many of the rows laid out in the tabs' wide lists show no picture; -1 where none is laid out. */
    private static int rowsWithoutPicture(ItemShopCategoryActivity shop) {
        int rows = 0, missing = 0;
        for (Fragment tab : shop.getSupportFragmentManager().getFragments()) {
            RecyclerView wide = tab instanceof BaseCategoryFragment ? tab.getView().findViewById(R.id.itemshop_category_wideview) : null;
            for (int i = 0; wide != null && i < wide.getChildCount(); i++, rows++) {
                missing += ((ImageView) wide.getChildAt(i).findViewById(R.id.item_image)).getDrawable() == null ? 1 : 0;
            }
        }
        return rows == 0 ? -1 : missing;
    }

    /** Each tab on the pager: which of its lists has products, and how many. */
    private static String lists(ItemShopCategoryActivity shop) {
        List<String> tabs = new ArrayList<>();
        for (Fragment tab : shop.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof BaseCategoryFragment)) {
                continue;
            }
            GridView grid = tab.getView().findViewById(R.id.itemshop_category_gridview);
            RecyclerView wide = tab.getView().findViewById(R.id.itemshop_category_wideview);
            tabs.add(grid.getAdapter() != null ? "grid " + grid.getAdapter().getCount()
                    : wide.getAdapter() != null ? "wide " + wide.getAdapter().getItemCount() : "none");
        }
        return tabs.toString();
    }
}
