/*
 * Builds a SettingAdapter over four SettingItems: a push row from the activity, a group header and
 * two check rows. It asks the adapter for each view directly with a ListView as parent, without
 * laying the list out. It then checks the texts bound into each row layout and that isEnabled is
 * false for the header and true for a check row.
 */
package com.weldedex.zalremex.sns.setting.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.xui.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rows of the notification settings list, built as its fragment builds them: the push row, a
 * group header and the sound and vibration checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class SettingAdapterTest {

    @Test
    public void eachRowShowsItsItemAndHeadersAreNotClickable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        // The context-only constructor makes the push row; with checked set to true its toggle
        // must show the on label.
        SettingItem push = new SettingItem(activity);
        push.checked = true;
        items.add(push);
        // A header row: id 0 with the group layout and the group title.
        items.add(new SettingItem(0L, R.string.setting_alarm_group_title1, R.layout.setting_list_item_group, true));
        // The two check rows differ in layout: 101 uses the plain check layout, and 102 uses the
        // end layout.
        items.add(new SettingItem(101L, R.string.setting_alarm_title2, R.layout.setting_list_item_check, false));
        items.add(new SettingItem(102L, R.string.setting_alarm_title3, R.layout.setting_list_item_check_end, true));
        SettingAdapter adapter = new SettingAdapter(items);
        ListView list = new ListView(activity);

        // With a null convertView the adapter inflates a new row for each position.
        View pushRow = adapter.getView(0, null, list);
        assertEquals(activity.getString(R.string.itemshop_push_title), ((TextView) pushRow.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.setting_register_friend_on), ((CheckedTextView) pushRow.findViewById(R.id.btn_toggle)).getText().toString());
        assertEquals(activity.getString(R.string.setting_alarm_group_title1),
                ((TextView) adapter.getView(1, null, list).findViewById(R.id.group_title)).getText().toString());
        assertEquals(activity.getString(R.string.setting_alarm_title3),
                ((TextView) adapter.getView(3, null, list).findViewById(R.id.title)).getText().toString());

        // The header at position 1 must not be clickable, while the check row at position 2 is.
        assertFalse(adapter.isEnabled(1));
        assertTrue(adapter.isEnabled(2));
    }
}
