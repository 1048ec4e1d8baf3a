/*
 * Signs a user in, opens the about screen from the fields menu and checks that its list shows the
 * about text and the weather-service row. Tapping that row must start a view intent for the row's
 * website and record a usage log. Tapping the contact row opens the contact list, where tapping an
 * address must start a mailto intent with a subject and record a second log. @Before gives each
 * test a new Host process.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.view.AboutViewController;
import co.alrilix.si.blueberry.view.ContactViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through the
     * started activities in order.
     */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns true when some backend log matches the type, the itemId and the current user's id.
     * optInt yields 0 for a missing key, so an entry without itemId counts as item 0.
     */
    static boolean logged(String type, int item) {
        for (JSONObject log : Host.backend().logs()) {
            if (log.optString("type").equals(type) && log.optInt("itemId") == item
                    && log.optInt("userId") == AppDelegate.getInstance().getCurrentUser().getUserId()) return true;
        }
        return false;
    }

    @Test
    public void opensAnOrganisationsWebsiteAndMailsAContact() throws Exception {
        FieldsViewController fields = AddFieldTest.signedIn("Fay");
        shadowOf(fields).clickMenuItem(R.id.action_about);
        AboutViewController about = Host.next(AboutViewController.class);
        ListView list = about.findViewById(R.id.list);
        String text = Host.text(list);
        assertTrue(text, text.contains(about.getString(R.string.about_text)) && text.contains(about.getString(R.string.NWS)));

        Host.tap(list, AddFieldTest.row(list, about.getString(R.string.NWS)));
        Intent web = nextIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(about.getString(R.string.NWS_website_url), web.getDataString());
        Host.waitFor(() -> logged("A_d", 6));

        Host.tap(list, AddFieldTest.row(list, about.getString(R.string.contact)));
        ContactViewController contacts = Host.next(ContactViewController.class);
        ListView people = contacts.findViewById(R.id.list);
        int first = AddFieldTest.row(people, contacts.getString(R.string.Zilfina_email));
        Host.tap(people, first);
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The address must come right after the mailto scheme and be followed by a subject query.
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:" + contacts.getString(R.string.Zilfina_email) + "?subject="));
        Host.waitFor(() -> logged("C_d", 0));
    }
}
