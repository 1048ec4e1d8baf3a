/*
 * Covers account creation from the sign-in screen. openRegister launches the fields screen, moves
 * to sign-in and taps row 5. register fills the form rows by position and taps the button. Tests
 * check four things: a registration that closes both screens and leaves the user signed in on an
 * empty fields screen, the terms link, refusal of an already registered address, and the order in
 * which ValidationMethods.validateUser reports problems.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.util.ValidationMethods;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;
import co.alrilix.si.blueberry.view.RegisterViewController;
import co.alrilix.si.blueberry.view.TermsOfUseViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Opens the app and taps "create an account" on the sign-in screen. */
    private static RegisterViewController openRegister() {
        Host.launch(FieldsViewController.class);
        LoginViewController login = Host.next(LoginViewController.class);
        Host.tap((ListView) login.findViewById(R.id.listView), 5);
        return Host.next(RegisterViewController.class);
    }

    /** Fills the register form and taps the register button. */
    private static void register(RegisterViewController register, String name, String email, String password, String confirmation) {
        // Row positions are 2 for the name, 3 for the last name (always "Grower"), 5 for the
        // e-mail, 6 and 7 for the password and confirmation, and 8 for the button.
        List<View> rows = Host.rows((ListView) register.findViewById(R.id.listView));
        ((TextView) rows.get(2).findViewById(R.id.editText)).setText(name);
        ((TextView) rows.get(3).findViewById(R.id.editText)).setText("Grower");
        ((TextView) rows.get(5).findViewById(R.id.editText)).setText(email);
        ((TextView) rows.get(6).findViewById(R.id.editText)).setText(password);
        ((TextView) rows.get(7).findViewById(R.id.editText)).setText(confirmation);
        rows.get(8).findViewById(R.id.button).performClick();
    }

    @Test
    public void registersAndLandsSignedIn() throws Exception {
        String email = "cora." + System.nanoTime() + "@example.org";
        RegisterViewController register = openRegister();
        // Taken before registering, because the test then waits for this screen to close as well.
        LoginViewController login = LoginViewController.getActivityInstance();
        register(register, "Cora", email, "berry1", "berry1");
        // Both the register screen and the sign-in screen under it must close; waiting on one
        // alone would let the other stay open unnoticed.
        Host.waitFor(() -> register.isFinishing() && login.isFinishing());

        assertEquals(email, AppDelegate.getInstance().getCurrentUser().getEmail());
        FieldsViewController fields = FieldsViewController.getActivityInstance();
        TextView center = fields.findViewById(R.id.center_text);
        // The add-field prompt shows the new account starts with no fields.
        Host.waitFor(() -> center.getText().toString().equals(fields.getString(R.string.tap_to_add_field)));
        // Signing in through the API with the same password, hashed by Md5Encrypt, confirms the
        // account exists under the typed name.
        JSONObject session = Host.call("POST", "/global/api/v1/authorization",
                new JSONObject().put("username", email).put("password", new Md5Encrypt().md5("berry1"))).getJSONObject("data");
        assertEquals("Cora", session.getString("name"));
    }

    @Test
    public void termsLinkOpensTheTerms() {
        RegisterViewController register = openRegister();
        // Row 9 holds the agreement text. Its first ClickableSpan must run to the end of the text
        // and read "Terms of Use.", so a link on any other words fails here.
        TextView agree = Host.rows((ListView) register.findViewById(R.id.listView)).get(9).findViewById(R.id.text);
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        assertEquals("Terms of Use.", agree.getText().subSequence(((Spanned) agree.getText()).getSpanStart(links[0]), agree.length()).toString());
        // Invoking the span stands for the tap; it must open the terms screen showing the full
        // terms text.
        links[0].onClick(agree);

        TermsOfUseViewController terms = Host.next(TermsOfUseViewController.class);
        assertTrue(Host.text(terms.findViewById(R.id.listView)).contains(terms.getString(R.string.terms_of_use_text)));
    }

    @Test
    public void alreadyRegisteredEmailIsRefused() throws Exception {
        String email = Host.grower("Dan", "secret1");
        RegisterViewController register = openRegister();
        register(register, "Dan", email, "berry1", "berry1");
        Host.waitFor(() -> Host.dialog().contains(register.getString(R.string.user_already_registered)));
        assertFalse(register.isFinishing());
        // A visible list shows the form is still there to correct after the refusal.
        assertEquals(View.VISIBLE, register.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void validateUserNamesTheFirstProblem() {
        RegisterViewController register = openRegister();
        // With every field empty, only the first problem, the missing name, is reported.
        register(register, "", "", "", "");
        assertTrue(Host.dialog().contains(register.getString(R.string.type_name_message)));

        ValidationMethods v = new ValidationMethods(register);
        // Each call breaks one rule, in check order: a blank name, a null last name, an empty
        // e-mail, "a@b" with no dot, a null password, a three-character password, then a
        // confirmation that differs.
        assertEquals(register.getString(R.string.type_name_message), v.validateUser(user(" ", "Lee", "a@b.org", "abcd"), "abcd").getMessage());
        assertEquals(register.getString(R.string.type_lastname), v.validateUser(user("Ann", null, "a@b.org", "abcd"), "abcd").getMessage());
        assertEquals(register.getString(R.string.please_type_email), v.validateUser(user("Ann", "Lee", "", "abcd"), "abcd").getMessage());
        assertEquals(register.getString(R.string.type_valid_email), v.validateUser(user("Ann", "Lee", "a@b", "abcd"), "abcd").getMessage());
        assertEquals(register.getString(R.string.type_password), v.validateUser(user("Ann", "Lee", "a@b.org", null), null).getMessage());
        assertEquals(register.getString(R.string.type_valid_password), v.validateUser(user("Ann", "Lee", "a@b.org", "abc"), "abc").getMessage());
        assertEquals(register.getString(R.string.password_doesnt_match), v.validateUser(user("Ann", "Lee", "a@b.org", "abcd"), "abce").getMessage());
        // A mismatched confirmation is also reported as invalid. With four characters and a
        // matching confirmation, the user passes.
        assertFalse(v.validateUser(user("Ann", "Lee", "a@b.org", "abcd"), "abce").getValid());
        assertTrue(v.validateUser(user("Ann", "Lee", "a@b.org", "abcd"), "abcd").getValid());
    }

    /**
     * Sets only the four fields these validation checks vary.
     */
    private static User user(String name, String lastName, String email, String password) {
        User user = new User();
        user.setName(name);
        user.setLastName(lastName);
        user.setEmail(email);
        user.setPassword(password);
        return user;
    }
}
