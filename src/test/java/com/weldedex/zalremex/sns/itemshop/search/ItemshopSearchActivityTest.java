package com.weldedex.zalremex.sns.itemshop.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The item shop's search, as a search banner opens it with its word.
 */
@RunWith(AppTestRunner.class)
public class ItemshopSearchActivityTest {
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aWordThatTwoProductsShareFindsBoth() throws Exception {
        Intent intent = new Intent().putExtra("searchKey", "flower");
        ItemshopSearchActivity search = Robolectric.buildActivity(ItemshopSearchActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.friend_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100 && names.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            names.clear();
            for (int j = 0; j < results.getChildCount(); j++) {
                TextView title = results.getChildAt(j).findViewById(R.id.itemshop_myitem_title);
                if (title != null) names.add(title.getText().toString());
            }
        }
        assertEquals(List.of("Spring Flower Sticker", "Flower Frame"), names);
    }
}
