package com.sollara.nextmem.auth.ui.activity.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The email login screen: its button waits for a valid address and password.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginStaysOffUntilTheAddressAndPasswordAreValid() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.inputEmail);
        EditText password = login.findViewById(R.id.inputPassword);

        email.setText("not-an-address");
        password.setText("secret");
        assertFalse(login.findViewById(R.id.skauth_email_login_btn).isEnabled());

        email.setText("user@example.com");
        assertTrue(login.findViewById(R.id.skauth_email_login_btn).isEnabled());

        password.setText("a b");
        assertFalse(login.findViewById(R.id.skauth_email_login_btn).isEnabled());
    }
}
