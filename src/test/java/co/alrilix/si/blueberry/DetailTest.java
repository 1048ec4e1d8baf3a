/*
 * Drives the field detail screen under Robolectric. A grower with fields is registered through
 * FieldsTest and signed in, and a field row is tapped to bring up DetailViewController. The report
 * tests open the report item's dialog and press its positive button through send. They then read
 * the outcome from the next dialog and from the outbox of Host.backend(). The forecast test walks
 * the decor view with find to reach the forecast screen's action item.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;

import co.alrilix.si.blueberry.util.MessageMethods;
import co.alrilix.si.blueberry.view.DetailViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.ForecastViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The field detail screen, reached from a field row, and the schedule report it sends. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Taps the field row at this position of the fields list and brings up the detail screen. */
    static DetailViewController openDetail(FieldsViewController fields, int position) {
        // Positions follow the list layout that FieldsTest checks: 0 is the update header and each
        // field sits at an odd position followed by an empty row, so 1 is the first field and 3
        // the second.
        Host.tap(FieldsTest.list(fields), position);
        return Host.next(DetailViewController.class);
    }

    /**
     * Presses the positive button of the newest dialog, so the report dialog must already be open
     * when this is called.
     */
    private static void send() {
        Host.dialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fieldRowOpensItsDetailAndTheScheduleReportIsMailed() throws Exception {
        String email = FieldsTest.growerWithFields("Dora", "North Block", "135", "South Block", "0246");
        FieldsViewController fields = FieldsTest.signInToFields(email);
        // Row 3 is South Block; its text is kept so the detail can be checked against the same
        // lines the list shows.
        String southRow = FieldsTest.rowTexts(FieldsTest.list(fields)).get(3);

        DetailViewController detail = openDetail(fields, 3);
        assertEquals("South Block", detail.getSupportActionBar().getTitle());
        List<String> rows = FieldsTest.rowTexts(FieldsTest.list(detail));
        // Parts 2 and 3 of the list row are its irrigation line and the first line of its amount
        // text, so the detail must agree with the list rather than with a fixed value.
        assertEquals("Irrigation time\n" + southRow.split("\n")[2] + "\n" + southRow.split("\n")[3], rows.get(1));
        assertEquals("Area\n5 acres", rows.get(2));
        assertEquals("Weather data source\nNashville East", rows.get(4));

        shadowOf(detail).clickMenuItem(R.id.action_report);
        // The report dialog names the signed-in grower's email, the address the mail is later
        // found under.
        assertTrue(Host.dialog(), Host.dialog().contains(email));
        send();
        Host.waitFor(() -> Host.dialog().contains(detail.getString(R.string.schedule_report_was_successfully)));
        // The mail is picked by its to address, so other mails in the outbox do not matter; get()
        // fails the test when none was sent.
        JSONObject mail = Host.backend().outbox().stream().filter(m -> m.optString("to").equals(email)).findFirst().get();
        assertEquals("Irrigation schedule report: South Block", mail.getString("subject"));
    }

    @Test
    public void reportWithNoServerOrAnErrorAnswerTellsItWasNotSent() throws Exception {
        String email = FieldsTest.growerWithFields("Edna", "North Block", "135");
        DetailViewController detail = openDetail(FieldsTest.signInToFields(email), 1);
        shadowOf(detail).clickMenuItem(R.id.action_report);
        // With no server the failure text must appear, and afterwards the progress dialog from
        // MessageMethods must no longer be showing.
        Host.withoutServer(() -> {
            send();
            Host.waitFor(() -> Host.dialog().contains(detail.getString(R.string.schedule_report_sent_failed)));
        });
        assertFalse(MessageMethods.getPg().isShowing());

        shadowOf(detail).clickMenuItem(R.id.action_report);
        // A reply carrying an error key also counts as not sent, even though the server answered.
        Host.answering("{\"error\":\"not found\"}", () -> {
            send();
            Host.waitFor(() -> Host.dialog().contains(detail.getString(R.string.schedule_report_sent_failed)));
        });
        assertFalse(MessageMethods.getPg().isShowing());
    }

    @Test
    public void forecastItemOpensThisFieldsForecastEvenAfterTheMenusForecast() throws Exception {
        FieldsViewController fields = FieldsTest.signInToFields(
                FieldsTest.growerWithFields("Flo", "North Block", "135", "South Block", "0246"));
        shadowOf(fields).clickMenuItem(R.id.action_forecast);
        ForecastViewController fromMenu = Host.next(ForecastViewController.class);
        // The menu's forecast screen is left only once its field item is enabled, so the visit
        // from the detail below follows a fully loaded one from the menu.
        Host.waitFor(() -> switchItem(fromMenu) != null && switchItem(fromMenu).isEnabled());
        fromMenu.onBackPressed();

        DetailViewController detail = openDetail(fields, 1);
        shadowOf(detail).clickMenuItem(R.id.action_field_forecast);
        ForecastViewController forecast = Host.next(ForecastViewController.class);
        // Opened from a field's detail, the item must show that field's name and, unlike on the
        // menu's screen, be disabled.
        Host.waitFor(() -> switchItem(forecast) != null && switchItem(forecast).getText().toString().equals("North Block"));
        assertFalse(switchItem(forecast).isEnabled());
    }

    /** The forecast screen's field item in its action bar. */
    private static TextView switchItem(ForecastViewController forecast) {
        // The first ActionMenuItemView in the tree is taken as the field item, which holds only
        // while no other action item comes before it.
        return find(forecast.getWindow().getDecorView(), ActionMenuItemView.class);
    }

    /**
     * Depth-first search that checks the view before its children and returns the first match in
     * that order, or null; for a view that is not a ViewGroup the loop does not run.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
