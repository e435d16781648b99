package com.sollara.nextmem.auth.ui.activity.login;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.EMAIL;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.PASSWORD;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.isLoggedIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.signIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Delete account, confirmed in its dialog: the app signs out and the account no longer signs in.
 */
@RunWith(AppTestRunner.class)
public class DeleteAccountActivityTest {

    /**
     * A single server runs for the whole class, so the deletion stays in its state for the rest of
     * the test.
     */
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /**
     * Each test starts with a fresh profile store and fresh client singletons, as on a new
     * install.
     */
    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @Test
    public void aDeletedAccountNoLongerSignsIn() throws Exception {
        // Deletion runs on an account that is already signed in.
        signIn(EMAIL, PASSWORD);
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        assertEquals(screen.getString(R.string.setting_profile_delete_account), screen.getSupportActionBar().getTitle());
        // Clicks the deleteaccount3_1 view and then the delete button. The confirmation dialog is
        // picked up afterwards as the latest dialog shown.
        screen.findViewById(R.id.deleteaccount3_1).performClick();
        screen.findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor runs the main looper in 50 ms steps for up to 30 s. If the screen never
        // finishes, the loop ends and the assertions below report the failure.
        waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.skauth_delete_succmessage_text), ShadowToast.getTextOfLatestToast());
        assertFalse(isLoggedIn());
        // After a refused login, signIn returns an activity that is not finishing.
        assertFalse(signIn(EMAIL, PASSWORD).isFinishing());
    }
}
