/*
 * Opens a single notice by sequence number and type, using "999" as a sequence the server has no
 * notice for. It waits until the no-item text is visible, then checks its message and that the
 * title is not shown.
 */
package com.weldedex.zalremex.sns.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A notice as the notice list opens it, from the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class SettingNoticeItemActivityTest {
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aNoticeThatTheServerLacksSaysItCannotBeShown() throws Exception {
        Intent intent = new Intent().putExtra("item_seq", "999").putExtra("noticeType", "0");
        SettingNoticeItemActivity screen = Robolectric.buildActivity(SettingNoticeItemActivity.class, intent).setup().get();
        TextView empty = screen.findViewById(R.id.setting_notice_noitem);
        // Polls for at most 30 seconds, idling the main looper and sleeping 50 ms each round,
        // until the empty text is visible.
        for (long end = System.currentTimeMillis() + 30_000; empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("This notice can't be shown.", empty.getText().toString());
        // isShown also checks the view's parents, so the title counts as not shown whether it or
        // one of its parents is hidden.
        assertFalse(screen.findViewById(R.id.setting_notice_title_text).isShown());
    }
}
