/*
 * Exercises the profile and edit-profile screens for a freshly signed-in grower. profile signs a
 * new account in through SignInTest.signIn, waits for the sign-in screen to close and opens the
 * profile from the fields screen's menu. edit opens the edit screen from the profile menu, fills
 * list rows by position and taps the button. Tests then check four things: the profile list text,
 * the server's view through the authorization endpoint, the user loaded by an automatic sign-in in
 * a new process, and the sign-out and deletion paths back to the sign-in screen.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.view.EditProfileViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;
import co.alrilix.si.blueberry.view.ProfileViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Signs a new grower in and opens the profile from the fields menu. */
    private static ProfileViewController profile(String email) {
        LoginViewController login = SignInTest.signIn(email, "secret1");
        // Waiting for the sign-in screen to close first makes sure the fields screen's menu is the
        // one clicked next.
        Host.waitFor(login::isFinishing);
        shadowOf(FieldsViewController.getActivityInstance()).clickMenuItem(R.id.action_profile);
        return Host.next(ProfileViewController.class);
    }

    /** Opens the edit screen from the profile menu and types a name and a password with its confirmation. */
    private static EditProfileViewController edit(ProfileViewController profile, String name, String password) {
        shadowOf(profile).clickMenuItem(R.id.editProfile);
        EditProfileViewController edit = Host.next(EditProfileViewController.class);
        // Rows are addressed by position: 2 is the name, 6 and 7 are the password and its
        // confirmation, and 9 holds the button. A change in the form's row order breaks these
        // indices.
        List<View> rows = Host.rows((ListView) edit.findViewById(R.id.listView));
        ((TextView) rows.get(2).findViewById(R.id.editText)).setText(name);
        ((TextView) rows.get(6).findViewById(R.id.editText)).setText(password);
        ((TextView) rows.get(7).findViewById(R.id.editText)).setText(password);
        rows.get(9).findViewById(R.id.button).performClick();
        return edit;
    }

    private static String listText(Activity screen) {
        return Host.text(screen.findViewById(R.id.listView));
    }

    @Test
    public void editsTheNameAndTheStoredLoginFollows() throws Exception {
        String email = Host.grower("Fay", "secret1");
        ProfileViewController profile = profile(email);
        // The trailing newline pins the whole line. After the edit, "Faye Grower\n" does not
        // contain "Fay Grower\n", so the checks tell the two names apart. The list text is passed
        // as the failure message.
        assertTrue(listText(profile), listText(profile).contains("Fay Grower\n"));
        assertTrue(listText(profile).contains(email));

        EditProfileViewController edit = edit(profile, "Faye", "newpass");
        Host.waitFor(edit::isFinishing);
        assertTrue(listText(profile), listText(profile).contains("Faye Grower\n"));
        // Signing in directly against the API with the new password, hashed with Md5Encrypt, shows
        // the server stored both the new name and the new password.
        assertEquals("Faye", Host.call("POST", "/global/api/v1/authorization", new JSONObject().put("username", email)
                .put("password", new Md5Encrypt().md5("newpass"))).getJSONObject("data").getString("name"));

        // A new process followed by a launch makes the sign-in screen close by itself. The user it
        // loads must carry the new name, so the kept login data followed the edit.
        Host.newProcess();
        Host.launch(FieldsViewController.class);
        LoginViewController again = Host.next(LoginViewController.class);
        Host.waitFor(again::isFinishing);
        assertEquals("Faye", AppDelegate.getInstance().getCurrentUser().getName());
    }

    @Test
    public void editFailsWithNoServer() throws Exception {
        ProfileViewController profile = profile(Host.grower("Gus", "secret1"));
        // The edit is made with the server unreachable: the connection error must show and the
        // edit screen must stay open.
        Host.withoutServer(() -> {
            EditProfileViewController edit = edit(profile, "Gustav", "newpass");
            Host.waitFor(() -> Host.dialog().contains(edit.getString(R.string.connection_error_message)));
            assertFalse(edit.isFinishing());
        });
        // Once the server is back, the profile still shows the old name, so a failed save changed
        // nothing shown.
        assertTrue(listText(profile).contains("Gus Grower\n"));
    }

    @Test
    public void editRefusesABlankName() throws Exception {
        ProfileViewController profile = profile(Host.grower("Hal", "secret1"));
        // A single space counts as a blank name. The refusal shows at once, before any request, so
        // no wait is needed.
        EditProfileViewController edit = edit(profile, " ", "newpass");
        assertTrue(Host.dialog().contains(edit.getString(R.string.type_name_message)));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void signsOutToTheSignInScreenWithTheEmailFilledIn() throws Exception {
        String email = Host.grower("Ida", "secret1");
        ProfileViewController profile = profile(email);
        // Row 3 of the profile list is sign-out; nothing happens until the confirmation dialog's
        // positive button is clicked.
        Host.tap((ListView) profile.findViewById(R.id.listView), 3);
        assertTrue(Host.dialog().contains(profile.getString(R.string.sign_out_message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Host.waitFor(profile::isFinishing);
        LoginViewController login = Host.next(LoginViewController.class);
        // Idling the main looper lets the sign-in screen finish starting. It must then stay open
        // with no signing-in indicator and with row 1 prefilled, so no automatic sign-in follows a
        // sign-out.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.signingInIndicator).getVisibility());
        List<View> rows = Host.rows((ListView) login.findViewById(R.id.listView));
        assertEquals(email, ((TextView) rows.get(1).findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void requestsDeletionAndSignsOut() throws Exception {
        String email = Host.grower("Jo", "secret1");
        ProfileViewController profile = profile(email);
        shadowOf(profile).clickMenuItem(R.id.editProfile);
        EditProfileViewController edit = Host.next(EditProfileViewController.class);
        // Row 10 of the edit list opens a sheet fragment, and its delete_account view sends the
        // request. The sheet is taken as the manager's first fragment.
        Host.tap((ListView) edit.findViewById(R.id.listView), 10);
        Fragment sheet = edit.getSupportFragmentManager().getFragments().get(0);
        sheet.requireView().findViewById(R.id.delete_account).performClick();

        Host.waitFor(profile::isFinishing);
        LoginViewController login = Host.next(LoginViewController.class);
        // The expected deletion date is today plus seven days, in the app's extended
        // month-day-year format with English month names.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DATE, 7);
        String date = new SimpleDateFormat(Format.dateFormatMonthDayYearExtended, Locale.ENGLISH).format(week.getTime());
        assertTrue(Host.dialog(), Host.dialog().contains("will be deleted on " + date + "."));
        // The newest outbox mail must be the deletion request addressed to this grower.
        JSONObject mail = Host.backend().outbox().get(Host.backend().outbox().size() - 1);
        assertEquals(email, mail.getString("to"));
        assertEquals("Account deletion request", mail.getString("subject"));
    }
}
