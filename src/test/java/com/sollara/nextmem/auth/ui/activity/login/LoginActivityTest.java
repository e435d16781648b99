package com.sollara.nextmem.auth.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.ProfileManager;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The email login screen and find password, against the sign-in stand-in: its button waits for a
 * valid address and password; the stand-in's account signs in, a wrong password is refused with
 * the service's message.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    /** The stand-in's account, as stubs/server/accounts.json holds it. */
    public static final String EMAIL = "member@example.com", PASSWORD = "member123";

    @Rule
    public final NewInstall newInstall = new NewInstall();

    @Test
    public void loginStaysOffUntilTheAddressAndPasswordAreValid() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.inputEmail);
        EditText password = login.findViewById(R.id.inputPassword);
        assertFalse(login.findViewById(R.id.skauth_email_login_btn).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.btnEmailClear).getVisibility());

        email.setText("not-an-address");
        password.setText("secret");
        assertFalse(login.findViewById(R.id.skauth_email_login_btn).isEnabled());

        email.setText("user@example.com");
        assertTrue(login.findViewById(R.id.skauth_email_login_btn).isEnabled());

        password.setText("a b");
        assertFalse(login.findViewById(R.id.skauth_email_login_btn).isEnabled());
    }

    @Test
    public void theAccountSignsInAndItsProfileIsStored() throws Exception {
        assertTrue(signIn(EMAIL, PASSWORD).isFinishing());

        assertTrue(isLoggedIn());
        Realm realm = ProfileManager.getRealm();
        assertEquals(EMAIL, ProfileManager.queryProfile(realm).getEmail());
        realm.close();
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServiceMessage() throws Exception {
        assertFalse(signIn(EMAIL, "not-the-password").isFinishing());

        assertEquals("The email address or the password is not right.", ShadowToast.getTextOfLatestToast());
        assertFalse(isLoggedIn());
    }

    @Test
    public void findPasswordAnswersForAnUnknownAndAKnownAddress() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        EditText email = find.findViewById(R.id.inputEmail);
        assertEquals(View.GONE, find.findViewById(R.id.btnEmailClear).getVisibility());

        email.setText("nobody@example.com");
        find.findViewById(R.id.skauth_findbtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account has the email address nobody@example.com.", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());

        email.setText(EMAIL);
        find.findViewById(R.id.skauth_findbtn).performClick();
        waitFor(find::isFinishing);
        assertEquals(ForwardEmailHostActivity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs in on the login screen as the user does, and waits until it finishes (signed in, with
     * the profile stored) or shows its message.
     */
    public static LoginActivity signIn(String email, String password) throws InterruptedException {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputEmail)).setText(email);
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        login.findViewById(R.id.skauth_email_login_btn).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    public static boolean isLoggedIn() {
        return AccountDataStore.isLoggedIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the app's background requests and their answers on the main thread run, the clock moving
     * with the waiting (for the screens' delayed messages), until done or 30 s have passed.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Each test is a new install in a new process, whose files Robolectric wipes: the profile store
     * of the Realm stand-in goes with them (also after the test, for the tests that follow), and
     * the app's singletons keep no context of an earlier test.
     */
    public static final class NewInstall extends ExternalResource {
        @Override
        protected void before() throws Exception {
            after();
            field(DeviceInfo.class, "instance").set(null, null);
            field(ApiClient.class, "instance").set(null, null);
            ApiClient.getInstance(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void after() {
            try {
                ((Map<?, ?>) field(Realm.class, "STORES").get(null)).remove("my_profile.realm");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Field field(Class<?> type, String name) throws NoSuchFieldException {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
    }
}
