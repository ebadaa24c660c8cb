/*
 * Checks the login screen: it shows the form and links to registration, and skips to home when a
 * user id is already stored. A correct login stores the id and name from the server's reply and
 * opens home; a wrong password shows the server's message and stores nothing; a blank or malformed
 * email is refused on the device before any request.
 */
package com.tallavex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.tallavex.quiz.Activity.LoginActivity;
import com.tallavex.quiz.Activity.MainActivity;
import com.tallavex.quiz.Activity.RegisterActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    /**
     * Fills both fields and taps login, so each call makes exactly one attempt.
     */
    private static void fill(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void startShowsTheFormAndSkipsItWithAStoredUser() {
        LoginActivity login = start(LoginActivity.class);
        // With no stored user the screen stays open on the form.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen(login).getComponent().getClassName());

        // With a stored user, the second start finishes at once and opens MainActivity instead.
        signIn("1", "Test User");
        LoginActivity again = start(LoginActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void loginStoresTheUserAndOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        fill(login, "user@example.com", "secret1");
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        // Id and name come from the server's reply to these credentials.
        assertEquals("1", prefs().getUserId());
        assertEquals("Test User", prefs().getUserName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        fill(login, "user@example.com", "wrong-password");
        assertEquals("Invalid email or password", dialogMessage());
        // The empty stored id shows the failed attempt wrote nothing.
        assertEquals("", prefs().getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aMissingOrBadEmailIsRefusedBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);
        EditText email = login.findViewById(R.id.edtEmail);
        View progress = login.findViewById(R.id.progressbar);
        fill(login, "", "secret1");
        assertEquals("Please enter email.", String.valueOf(email.getError()));
        // The second error replaces the first, so each case is checked right after its own tap.
        fill(login, "not-an-email", "secret1");
        assertEquals("Please enter valid email.", String.valueOf(email.getError()));
        // a request would have shown the progress overlay
        assertEquals(View.GONE, progress.getVisibility());
    }
}
