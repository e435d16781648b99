/*
 * Exercises the settings screens without a server. Each test builds one activity through
 * Robolectric and acts on it with clicks, dialog choices, text or raw touch events. It then checks
 * the intent it starts, the stored preference or the view state. SettingAnotherActivity shows
 * different content according to its "settingmenu" extra, here "Camera" or "AlarmManage". Several
 * tests read results back through SettingPrefs or AppPreferences, and some rebuild the screen or
 * reload after the action to prove the value was saved, not only shown.
 */
package com.weldedex.zalremex.sns.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.xui.R;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.zalremex.sns.setting.list.SettingItem;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings menu as the app opens it, and the camera settings, notification settings, service
 * information and feedback screens that its rows open.
 */
@RunWith(AppTestRunner.class)
public class SettingMenuActivityTest {

    @Test
    public void rowsOpenTheirScreens() {
        SettingMenuActivity menu = Robolectric.buildActivity(SettingMenuActivity.class).setup().get();
        assertEquals(menu.getString(R.string.setting_title), menu.getSupportActionBar().getTitle());

        menu.findViewById(R.id.cameramng).performClick();
        // getNextStartedActivity hands out started intents one at a time in order, so each click's
        // intent is read right after that click.
        Intent camera = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingAnotherActivity.class.getName(), camera.getComponent().getClassName());
        // The camera row opens SettingAnotherActivity with "Camera", the same extra the camera
        // tests below pass to build that screen directly.
        assertEquals("Camera", camera.getStringExtra("settingmenu"));

        menu.findViewById(R.id.notice).performClick();
        Intent notices = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingNoticeActivity.class.getName(), notices.getComponent().getClassName());
        // The notice row passes type "0" as a string; the FAQ list test opens the same list with
        // "1".
        assertEquals("0", notices.getStringExtra("noticeType"));
    }

    @Test
    public void aCameraSettingChosenInItsDialogIsSavedAndShownInItsRow() {
        Intent intent = new Intent().putExtra("settingmenu", "Camera");
        SettingAnotherActivity screen = Robolectric.buildActivity(SettingAnotherActivity.class, intent).setup().get();

        screen.findViewById(R.id.grid).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0); // "on", the first row

        // Choosing the first row saves 1 to guidelineShow, read back fresh through
        // SettingPrefs.reload, and the grid row's value text turns to the on label.
        assertEquals(1, SettingPrefs.reload(screen).guidelineShow);
        // The value view is looked up inside the grid row only, so a grid1 in another row cannot
        // match.
        TextView value = (TextView) screen.findViewById(R.id.grid).findViewById(R.id.grid1);
        assertEquals(screen.getString(R.string.setting_guideline_on), value.getText().toString());
    }

    @Test
    public void aNewUsersEditLaterShowsTheOriginalSaved() {
        Intent intent = new Intent().putExtra("settingmenu", "Camera");
        SettingAnotherActivity screen = Robolectric.buildActivity(SettingAnotherActivity.class, intent).setup().get();

        // Nothing is changed first, so these are the labels a new install shows: editing and save
        // original.
        assertEquals(screen.getString(R.string.setting_outline_editing), ((TextView) screen.findViewById(R.id.option1)).getText().toString());
        assertEquals(screen.getString(R.string.setting_save_original), ((TextView) screen.findViewById(R.id.origin1)).getText().toString());
    }

    @Test
    public void serviceInformationShowsTheTermsOfUseLinkThatOpensTheTerms() {
        ServiceInfoActivity screen = Robolectric.buildActivity(ServiceInfoActivity.class).setup().get();

        TextView terms = (TextView) screen.findViewById(R.id.setting_terms_of_use);
        assertEquals("Terms of use", terms.getText().toString());
        // The click must start an activity whose "url" extra is the terms address from the
        // resources.
        terms.performClick();

        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.SERVICE_AGREE_URL_ZALREMEX), web.getStringExtra("url"));
    }

    @Test
    public void feedbackAsksForTheAgreementOnlyWithAnEmail() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = screen.findViewById(R.id.setting_bugreport_send);
        // Send starts disabled while the note is empty.
        assertFalse(send.isEnabled());

        ((TextView) screen.findViewById(R.id.setting_bugreport_notetext)).setText("The filter list is slow");
        // A note alone is enough to enable send.
        assertTrue(send.isEnabled());

        ((TextView) screen.findViewById(R.id.setting_bugreport_email)).setText("member@example.com");
        // Adding an email disables send again until the agreement is clicked, so the agreement is
        // demanded only together with an email.
        assertFalse(send.isEnabled());
        screen.findViewById(R.id.setting_bugreport_agree).performClick();
        assertTrue(send.isEnabled());
    }

    @Test
    public void aTouchOnTheSoundRowTurnsTheNotificationSoundOff() {
        Intent intent = new Intent().putExtra("settingmenu", "AlarmManage");
        SettingAnotherActivity screen = Robolectric.buildActivity(SettingAnotherActivity.class, intent).setup().get();
        // Idles the main looper so work queued during start-up runs before the preference and the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.isSnsAlarmSoundOn(screen));

        ListView list = screen.findViewById(R.id.list);
        // The third child of the list is taken as the sound row.
        View sound = list.getChildAt(2);
        // Aims at the middle of that row in the list's coordinates: half its width across, and its
        // top plus half its height down. For example, a row at top 200 that is 100 high is touched
        // at y 250.
        float x = sound.getWidth() / 2f, y = sound.getTop() + sound.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real down and up instead of performItemClick, so the list's own touch handling picks
        // the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles one second so work delayed by the tap runs before the preference is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(AppPreferences.isSnsAlarmSoundOn(screen));
    }

    @Test
    public void pushTurnedOnOverAnEmptyListIsSavedSoThatTheScreenOpensAgainWithItOn() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setSnsAlarmOption(app, ""); // a refusal took out the only entry, 11
        Intent intent = new Intent().putExtra("settingmenu", "AlarmManage");
        SettingAnotherActivity screen = Robolectric.buildActivity(SettingAnotherActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.list);
        // performItemClick acts on the push row as a tap would; the option must then be stored as
        // "11" again.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0)); // the push row
        assertEquals("11", AppPreferences.getSnsAlarmOption(app));

        // A new screen built from the same intent must read the saved option and show the push
        // item checked.
        screen = Robolectric.buildActivity(SettingAnotherActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.list);
        assertTrue(((SettingItem) list.getAdapter().getItem(0)).checked);
    }

    @Test
    public void theLocationChoiceOutlivesALogout() {
        Application app = RuntimeEnvironment.getApplication();
        CameraSettings settings = SettingPrefs.reload(app);
        // The value is saved, so the check below reads it from storage and not from this object.
        settings.includingLocation = 1;
        SettingPrefs.save(app, settings);

        AccountDataStore.getInstance();
        AccountDataStore.clearAccountData(app); // as a logout does

        // The location choice must still be 1 after the account data is cleared, so it is not
        // stored with the account.
        assertEquals(1, SettingPrefs.reload(app).includingLocation);
    }
}
