/*
 * Checks that the item shop home fills its views from the server: the menu list, the recommended
 * row and the category tab. Each test builds the activity through its full setup and then polls
 * with waitFor, which keeps the main looper running while the requests come back, so the views are
 * read only after the answers have arrived. rows turns the category list's shown children into one
 * string, so a single comparison checks their names, their order and any missing picture.
 */
package com.weldedex.zalremex.sns.itemshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
 * The item shop's home as the app opens it, against the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class ItemShopHomeActivityTest {

    /**
     * As a class rule it wraps the whole class, so one server instance answers every test here.
     */
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /** Lets the app's background work and its answers on the main thread run until done or 30 s have passed. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so work that is already done costs no sleep;
        // work done after about 120 ms takes three 50 ms rounds. On time-out the loop just ends
        // without failing, and the caller's assertion is what fails.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs any main-thread task posted by the final background answer, so the
        // views show it when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeListsTheServersItems() throws Exception {
        // Setup takes the activity through create, start and resume, so the requests it starts in
        // those steps are already under way when the wait begins.
        ItemShopHomeActivity home = Robolectric.buildActivity(ItemShopHomeActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView list = home.findViewById(R.id.list_menu);
            // The list and its adapter are checked for null, since either may be missing until the
            // answer has arrived.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = home.findViewById(R.id.list_menu);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theRecommendedRowShowsEachProductsWidePicture() throws Exception {
        ItemShopHomeActivity home = Robolectric.buildActivity(ItemShopHomeActivity.class).setup().get();
        java.util.function.BooleanSupplier eachShown = () -> {
            RecyclerView row = home.findViewById(R.id.recommend_recycler_view);
            // The null check in the loop condition guards the first polls, before the row exists;
            // only the children laid out are checked, not every adapter item.
            for (int i = 0; row != null && i < row.getChildCount(); i++) {
                if (((ImageView) row.getChildAt(i).findViewById(R.id.item_image)).getDrawable() == null) {
                    return false;
                }
            }
            // An empty row would pass the loop above, so at least one child is required.
            return row != null && row.getChildCount() > 0;
        };
        waitFor(eachShown);
        assertTrue(eachShown.getAsBoolean());
    }

    @Test
    public void theCategoryTabListsEveryTypeARowEachWithItsPicture() throws Exception {
        ItemShopHomeActivity home = Robolectric.buildActivity(ItemShopHomeActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.category_recycler_view);
        // both tabs' answers have come, whichever came first, and each row's picture
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 4 && !rows(categories).contains("no picture"));
        // The format is that of Arrays.toString; a row without a picture would read, for example,
        // "Sticker no picture".
        assertEquals("[Today's free, Sticker, Brush, Filter]", rows(categories));
    }

    /** Each category row's name, and "no picture" beside it where its picture shows nothing. */
    private static String rows(RecyclerView categories) {
        // Only the children attached to the RecyclerView are read, not every item the adapter
        // holds.
        String[] names = new String[categories.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) categories.getChildAt(i).findViewById(R.id.category_name)).getText().toString()
                    + (((ImageView) categories.getChildAt(i).findViewById(R.id.category_thumb)).getDrawable() == null ? " no picture" : "");
        }
        return java.util.Arrays.toString(names);
    }
}
