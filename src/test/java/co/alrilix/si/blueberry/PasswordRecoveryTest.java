/*
 * Drives password recovery end to end under Robolectric. recover launches the fields screen, which
 * hands over to the sign-in screen. It taps the recovery row, types an address into the dialog's
 * only text field and confirms. Each test then checks the outcome: an announcement plus a mail in
 * the backend outbox, a no-match message, or the dialog's own refusal of a malformed entry.
 * Host.newProcess runs before every test.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Opens the app, taps "forgot password" and sends the e-mail typed into the dialog. */
    private static LoginViewController recover(String email) {
        Host.launch(FieldsViewController.class);
        LoginViewController login = Host.next(LoginViewController.class);
        // Row 4 of the sign-in list is the forgot-password entry. If the sign-in rows are
        // reordered, this tap opens something else and the dialog assertion fails.
        Host.tap((ListView) login.findViewById(R.id.listView), 4);
        assertTrue(Host.dialog().contains(login.getString(R.string.an_email_will_be_sent)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input has no id here, so editText walks the decor view for the first
        // EditText.
        editText(dialog.getWindow().getDecorView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return login;
    }

    /**
     * Searches depth-first and returns the first EditText in child order, or null when the tree
     * holds none. recover dereferences the result, so a dialog without a field throws
     * NullPointerException.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void recoveryMailIsSentAndAnnounced() throws Exception {
        String email = Host.grower("Eve", "secret1");
        LoginViewController login = recover(email);
        // The announcement appears only after the backend answers, so the test waits instead of
        // asserting at once.
        Host.waitFor(() -> Host.dialog().contains("An email was sent to " + email + ". Please check your inbox."));

        List<JSONObject> mails = Host.backend().outbox();
        // The last outbox entry is the one this request produced; earlier entries are ignored.
        JSONObject mail = mails.get(mails.size() - 1);
        assertEquals(email, mail.getString("to"));
        assertEquals("Password recovery", mail.getString("subject"));
    }

    @Test
    public void unknownEmailDoesNotMatch() {
        // nanoTime makes the address unique, so no registered grower can match it.
        LoginViewController login = recover("nobody." + System.nanoTime() + "@example.org");
        Host.waitFor(() -> Host.dialog().contains(login.getString(R.string.email_does_not_match)));
    }

    @Test
    public void entryWithoutAtOrDotIsRefusedByTheDialog() {
        LoginViewController login = recover("someone-example-org");
        // No wait here: the refusal must already be showing when recover returns, before any
        // request.
        assertTrue(Host.dialog().contains(login.getString(R.string.please_type_a_valid_email)));
    }
}
