/*
 * Tests the sign-in screen. signIn fills rows 1 and 2 with the e-mail and password and taps row
 * 3's button; ProfileTest reuses it. Tests cover a successful sign-in with its "L_s" log entry and
 * a later automatic sign-in. They also cover a wrong password, an unreachable server, and the
 * order of ValidationMethods.validateLogin messages.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ValidationMethods;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Opens the app and signs in through the sign-in screen's rows and button. */
    static LoginViewController signIn(String email, String password) {
        Host.launch(FieldsViewController.class);
        // Launching the fields screen brings up the sign-in screen, which Host.next then returns.
        return signIn(Host.next(LoginViewController.class), email, password);
    }

    /** Types the e-mail and password into the sign-in screen and taps its button. */
    static LoginViewController signIn(LoginViewController login, String email, String password) {
        List<View> rows = Host.rows((ListView) login.findViewById(R.id.listView));
        ((TextView) rows.get(1).findViewById(R.id.editText)).setText(email);
        ((TextView) rows.get(2).findViewById(R.id.editText)).setText(password);
        rows.get(3).findViewById(R.id.button).performClick();
        return login;
    }

    @Test
    public void signsInAndSignsInAgainByItself() throws Exception {
        String email = Host.grower("Ann", "secret1");
        LoginViewController login = signIn(email, "secret1");
        // Right after the tap, the indicator is already visible, before the request completes.
        assertEquals(View.VISIBLE, login.findViewById(R.id.signingInIndicator).getVisibility());
        Host.waitFor(login::isFinishing);
        assertEquals("Ann", AppDelegate.getInstance().getCurrentUser().getName());
        FieldsViewController fields = FieldsViewController.getActivityInstance();
        TextView center = fields.findViewById(R.id.center_text);
        Host.waitFor(() -> center.getText().toString().equals(fields.getString(R.string.tap_to_add_field)));
        boolean logged = false;
        // Scans every backend log for an "L_s" entry of this user; the |= keeps the flag true once
        // one is found.
        for (JSONObject log : Host.backend().logs()) {
            logged |= log.getString("type").equals("L_s") && log.getInt("userId") == AppDelegate.getInstance().getCurrentUser().getUserId();
        }
        assertTrue(logged);

        // A second launch, without a new process, shows the sign-in screen again. It closes by
        // itself, signed in as the same e-mail.
        Host.launch(FieldsViewController.class);
        LoginViewController again = Host.next(LoginViewController.class);
        Host.waitFor(again::isFinishing);
        assertEquals(email, AppDelegate.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void wrongPasswordShowsUserNotFound() throws Exception {
        String email = Host.grower("Bob", "secret1");
        LoginViewController login = signIn(email, "other");
        // The indicator leaving the visible state marks the end of the request; only then is the
        // dialog checked.
        Host.waitFor(() -> login.findViewById(R.id.signingInIndicator).getVisibility() != View.VISIBLE);
        assertTrue(Host.dialog(), Host.dialog().contains(login.getString(R.string.user_not_found)));
        // The screen stays open so the password can be retyped.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void noServerShowsTheConnectionError() throws Exception {
        String email = Host.grower("Cal", "secret1");
        Host.withoutServer(() -> {
            LoginViewController login = signIn(email, "secret1");
            Host.waitFor(() -> login.findViewById(R.id.signingInIndicator).getVisibility() != View.VISIBLE);
            assertTrue(Host.dialog().contains(login.getString(R.string.connection_error_message)));
            assertFalse(login.isFinishing());
        });
    }

    @Test
    public void validateLoginNamesTheFirstProblem() {
        // A blank e-mail is refused before any request, so the indicator stays gone.
        LoginViewController login = signIn(" ", "secret1");
        assertTrue(Host.dialog().contains(login.getString(R.string.please_type_email)));
        assertEquals(View.GONE, login.findViewById(R.id.signingInIndicator).getVisibility());

        ValidationMethods v = new ValidationMethods(login);
        // "ann@example" has no dot and is refused as an invalid e-mail. A blank or null password
        // gives the password message. A one-character password passes, so the password length is
        // not checked at sign-in.
        assertEquals(login.getString(R.string.type_valid_email), v.validateLogin(user("ann@example", "x")).getMessage());
        assertEquals(login.getString(R.string.type_password), v.validateLogin(user("ann@example.org", " ")).getMessage());
        assertEquals(login.getString(R.string.type_password), v.validateLogin(user("ann@example.org", null)).getMessage());
        assertTrue(v.validateLogin(user("ann@example.org", "x")).getValid());
    }

    private static User user(String email, String password) {
        User user = new User();
        user.setEmail(email);
        user.setPassword(password);
        return user;
    }
}
