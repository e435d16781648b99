/*
 * Opens the FAQ list with noticeType "1" and waits for the server's rows. It then taps the first
 * row and expects SettingNoticeItemActivity to be started with the FAQ title as its "title" extra.
 */
package com.weldedex.zalremex.sns.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The FAQ list, as the settings open it, from the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class SettingNoticeActivityTest {
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aFaqOpensUnderTheFaqTitle() throws Exception {
        Intent intent = new Intent().putExtra("noticeType", "1");
        // visible() attaches the window, so the ListView lays out child rows and getChildCount can
        // rise above zero.
        SettingNoticeActivity list = Robolectric.buildActivity(SettingNoticeActivity.class, intent).setup().visible().get();
        ListView rows = list.findViewById(R.id.notice_listview);
        // Polls for up to 30 seconds, idling the main looper and sleeping 50 ms each round, until
        // the first row is laid out.
        for (long end = System.currentTimeMillis() + 30_000; rows.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The click goes to the lLayout_setting_notice view inside the row, not through the list's
        // item click.
        rows.getChildAt(0).findViewById(R.id.lLayout_setting_notice).performClick();

        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingNoticeItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(list.getString(R.string.setting_menu_05_title), item.getStringExtra("title"));
    }
}
