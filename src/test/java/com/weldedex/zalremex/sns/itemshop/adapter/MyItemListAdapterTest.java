package com.weldedex.zalremex.sns.itemshop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.sns.itemshop.data.MyItemData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * My items' list: a section header row shows its title and none of an item's views.
 */
@RunWith(AppTestRunner.class)
public class MyItemListAdapterTest {

    @Test
    public void theAvailableHeaderHidesTheItemsViews() {
        MyItemListAdapter adapter = new MyItemListAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setItems(List.of(new MyItemData()));
        View header = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals(View.VISIBLE, header.findViewById(R.id.section_title_view).getVisibility());
        View item = header.findViewById(R.id.parent_view);
        assertEquals(View.GONE, item.getVisibility());
        // the delete button and the rest of the item stand inside the hidden item view
        assertNotNull(item.findViewById(R.id.itemshop_myitem_delete_button));
        assertNotNull(item.findViewById(R.id.itemshop_myitem_title));
    }
}
