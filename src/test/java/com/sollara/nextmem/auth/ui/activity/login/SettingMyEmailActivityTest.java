/*
 * Signs in with the shared test account, opens the change-email screen with that address in its
 * email extra, and submits a new address. It then checks the result the screen hands back and
 * which address the account now signs in with. The server rule is shared by the whole class, and
 * the install rule runs around each test.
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
 * Change email, as the profile opens it for a signed-in user: afterwards the account signs in with
 * the new address and no longer with the old one.
 */
@RunWith(AppTestRunner.class)
public class SettingMyEmailActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @Test
    public void theChangedAddressIsTheOneThatSignsIn() throws Exception {
        // The screen is opened only after a signed-in session exists, and it gets the current
        // address as its email extra.
        signIn(EMAIL, PASSWORD);
        Intent intent = new Intent().putExtra("email", EMAIL);
        SettingMyEmailActivity screen = Robolectric.buildActivity(SettingMyEmailActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.skauth_change_email), screen.getSupportActionBar().getTitle());
        // Done starts disabled and becomes usable only once a new address is typed.
        assertFalse(screen.findViewById(R.id.skauth_email_done_btn).isEnabled());
        ((EditText) screen.findViewById(R.id.skauth_login_tochange_email)).setText("changed@example.com");
        screen.findViewById(R.id.skauth_email_done_btn).performClick();
        // Submission completes asynchronously, so the test waits for the screen to start finishing
        // before it reads the result.
        waitFor(screen::isFinishing);
        assertEquals(300, shadowOf(screen).getResultCode());
        // The new address comes back under the same email extra the screen was opened with.
        assertEquals("changed@example.com", shadowOf(screen).getResultIntent().getStringExtra("email"));

        // An open sign-in screen counts as a rejected login and a finishing one as accepted, so
        // the old address must now fail.
        assertFalse(signIn(EMAIL, PASSWORD).isFinishing());
        assertTrue(signIn("changed@example.com", PASSWORD).isFinishing());
    }
}
