/*
 * Tests the signed-in parts of the settings against the AppServerRule server. Each test first
 * signs in through LoginActivityTest.signIn, then builds ProfileActivity or SettingMenuActivity
 * and checks which rows, texts and started activities appear. The NewInstall rule runs around
 * every test, while the server rule wraps the whole class. The back-up test therefore stops the
 * server and restarts it in a finally block, so later tests find it running.
 */
package com.weldedex.zalremex.sns.profile;

import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.EMAIL;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.PASSWORD;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.isLoggedIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.signIn;
import static com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sollara.nextmem.auth.ui.activity.login.LoginActivityTest;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.sns.setting.SettingMenuActivity;
import com.weldedex.zalremex.sns.setting.data.BasicInformationService;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * The signed-in user's rows of the settings: the profile shows the account and offers the password
 * row that fits it, logout returns the signed-out rows, a photo back-up that fails lets the screen
 * go.
 */
@RunWith(AppTestRunner.class)
public class ProfileActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /**
     * Per-test rule from LoginActivityTest, applied around each test method.
     */
    @Rule
    public final LoginActivityTest.NewInstall newInstall = new LoginActivityTest.NewInstall();

    @Test
    public void theProfileShowsTheAccount() throws Exception {
        // Signs in before the screen is built; its email row is then compared with the same EMAIL.
        signIn(EMAIL, PASSWORD);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        assertEquals(EMAIL, ((TextView) profile.findViewById(R.id.email)).getText().toString());
        // With the password saved by the sign-in, the change-password row is shown.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.change_password).getVisibility());
    }

    @Test
    public void anAccountWithoutAPasswordIsOfferedToSetOne() throws Exception {
        signIn(EMAIL, PASSWORD);
        // Clearing the saved-password flag after sign-in but before the screen is built swaps the
        // rows: set-password shows and change-password is gone.
        AccountDataStore.setPasswordSaved(RuntimeEnvironment.getApplication(), false); // as after a social sign-in
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        assertEquals(View.VISIBLE, profile.findViewById(R.id.item_password).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.change_password).getVisibility());
    }

    @Test
    public void logoutReturnsTheSignedOutRows() throws Exception {
        signIn(EMAIL, PASSWORD);
        SettingMenuActivity menu = Robolectric.buildActivity(SettingMenuActivity.class).setup().get();
        // While signed in the menu has a profile row; after logout a new menu of the same class
        // must have none.
        assertNotNull(menu.findViewById(R.id.myprofile));

        // Clears earlier toasts so the null check below only sees a toast raised by this logout.
        ShadowToast.reset();
        menu.findViewById(R.id.logout).performClick();
        // Logout must finish the menu and start the home screen; waitFor polls isFinishing until
        // it does.
        waitFor(menu::isFinishing);
        assertEquals(ZalremexHomeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(isLoggedIn());

        // A fresh menu built after logout must lack both the profile and the logout rows, so
        // findViewById returns null for each.
        menu = Robolectric.buildActivity(SettingMenuActivity.class).setup().get();
        assertNull(menu.findViewById(R.id.myprofile));
        assertNull(menu.findViewById(R.id.logout));
    }

    @Test
    public void aPhotoBackUpThatFailsClosesItsProgress() throws Exception {
        signIn(EMAIL, PASSWORD);
        // the start's information offers the back-up row
        Robolectric.buildIntentService(BasicInformationService.class).create().handleIntent();
        SettingMenuActivity menu = Robolectric.buildActivity(SettingMenuActivity.class).setup().get();
        // The server is stopped only after the menu is built, so the menu's set-up is unaffected
        // and only the back-up request fails.
        AppServer.stop();
        try {
            menu.findViewById(R.id.backUpPhotos).performClick();
            // The latest dialog is taken right after the click, so it is the back-up's progress
            // dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Passes only if the failed request dismisses the dialog; a progress that stays up
            // leaves waitFor waiting.
            waitFor(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
        } finally {
            // Restarts the shared class-rule server even when an assertion fails, since the other
            // tests in the class use it.
            server.start();
        }
    }
}
