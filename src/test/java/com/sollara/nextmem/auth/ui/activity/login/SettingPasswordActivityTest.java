/*
 * Signs in with the shared test account and opens the change-password screen with that address as
 * its email extra. It fills the current password, then the new one and its repeat, and submits. It
 * then checks the result code and which password the account now accepts. The server rule is
 * shared by the class, and the install rule runs around each test.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.EMAIL;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.PASSWORD;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.signIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Change password, as the profile opens it for a signed-in user: afterwards only the new password
 * signs in.
 */
@RunWith(AppTestRunner.class)
public class SettingPasswordActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @Test
    public void theChangedPasswordIsTheOneThatSignsIn() throws Exception {
        signIn(EMAIL, PASSWORD);
        Intent intent = new Intent().putExtra("email", EMAIL);
        SettingPasswordActivity screen = Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.skauth_my_passwd_change), screen.getSupportActionBar().getTitle());
        // Next is disabled until the fields are filled; the new password is entered twice, and
        // both entries match.
        assertFalse(screen.findViewById(R.id.skauth_next1_p).isEnabled());
        ((EditText) screen.findViewById(R.id.skauth_profile_cur_passwd)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.skauth_profile_passwd_p)).setText("changed456");
        ((EditText) screen.findViewById(R.id.skauth_profile_repasswd_p)).setText("changed456");
        screen.findViewById(R.id.skauth_next1_p).performClick();
        // The change completes asynchronously, so the result is read only once the screen is
        // finishing.
        waitFor(screen::isFinishing);
        // This screen reports 303, where the email screen reports 300; no result intent is checked
        // here.
        assertEquals(303, shadowOf(screen).getResultCode());

        // A sign-in that leaves its screen open is a rejection, so only the new password may
        // finish it.
        assertFalse(signIn(EMAIL, PASSWORD).isFinishing());
        assertTrue(signIn(EMAIL, "changed456").isFinishing());
    }
}
