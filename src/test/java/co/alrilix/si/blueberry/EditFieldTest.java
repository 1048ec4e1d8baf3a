/*
 * Covers editing and deleting a single field under Robolectric. Each test goes from the fields
 * list through the detail screen's edit item to EditFieldLocationViewController and then to
 * EditFieldViewController. The tests find edit rows by a child view id and, where needed, by row
 * text, act on those views, and press save or delete. They then check the fields list, the detail
 * screen and the grower's fields as the server returns them. Failures are produced with
 * Host.withoutServer and Host.answering. Two tests drive the map screen's life cycle through an
 * ActivityController to see what happens when it is left early or recreated.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.view.DetailViewController;
import co.alrilix.si.blueberry.view.EditFieldLocationViewController;
import co.alrilix.si.blueberry.view.EditFieldViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/** Editing and deleting a field, from the detail screen's edit item. */
@RunWith(RobolectricTestRunner.class)
public class EditFieldTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Detail's edit item: the map screen comes up at the field and, once its map is ready, opens the edit screen. */
    private static EditFieldViewController openEdit(DetailViewController detail) {
        shadowOf(detail).clickMenuItem(R.id.editField);
        // Taking the map screen starts it; per the javadoc, it opens the edit screen only once its
        // map is ready.
        Host.next(EditFieldLocationViewController.class);
        // Host.waitFor is given a condition that holds at once, and the edit screen is taken only
        // after that call.
        Host.waitFor(() -> true);
        return Host.next(EditFieldViewController.class);
    }

    /** The first row of the edit list that holds a view with this id. */
    private static View row(EditFieldViewController edit, int id, String text) {
        // Rows are scanned in list order; a null text accepts any row holding the id, otherwise
        // the row's whole text must also contain the piece, and the first row meeting both is
        // returned.
        for (View row : Host.rows((ListView) edit.findViewById(R.id.listview))) {
            View v = row.findViewById(id);
            if (v != null && (text == null || Host.text(row).contains(text))) return row;
        }
        // The message carries the text that was looked for, so a missing row is named in the
        // failure.
        throw new AssertionError("no row with " + text);
    }

    /**
     * The name row is the first row holding R.id.main_text; its text is set on the view directly.
     */
    private static void setName(EditFieldViewController edit, String name) {
        ((TextView) row(edit, R.id.main_text, null).findViewById(R.id.main_text)).setText(name);
    }

    /** A grower with one field, North Block, sent as FieldsTest.field sends it and then changed as given. */
    private static String growerWithField(String name, JSONObject changes) throws Exception {
        // The nanoTime suffix makes each registration's email distinct, so growers with the same
        // name in different tests do not collide.
        String email = name.toLowerCase() + "." + System.nanoTime() + "@example.org";
        // The password goes out as the Md5Encrypt hash of FieldsTest.PASSWORD, the same way
        // growerWithFields registers growers.
        int user = Host.call("POST", "/global/api/v1/users", new JSONObject().put("name", name).put("lastname", "Grower")
                .put("username", email).put("password", new Md5Encrypt().md5(FieldsTest.PASSWORD))).getJSONObject("data").getInt("id");
        FieldsTest.field(user, "North Block", "135");
        // This grower has only the one field, so entry 0 of its list is the field just added; its
        // id is needed for the PUT below.
        int id = Host.call("GET", "/si/blueberry/api/v1/fields/user/" + user, null).getJSONArray("data").getJSONObject(0).getInt("id");
        // Changes are sent after creation, so they override what FieldsTest.field sent, for
        // example replacing the rate of 24 with null.
        Host.call("PUT", "/si/blueberry/api/v1/fields/" + id, changes);
        return email;
    }

    /** The label of a stepper row after a long press on its plus button. */
    private static String longPressPlus(EditFieldViewController edit, String text) {
        // The row is chosen by text in its label, so callers pass the label's current value,
        // trailing space included, to tell stepper rows apart.
        View row = row(edit, R.id.plus_button, text);
        row.findViewById(R.id.plus_button).performLongClick();
        return ((TextView) row.findViewById(R.id.main_label)).getText().toString();
    }

    /**
     * Returns null when no field has the name, and the getters that follow then fail the test.
     */
    private static JSONObject keptField(JSONArray fields, String name) throws Exception {
        for (int i = 0; i < fields.length(); i++) if (fields.getJSONObject(i).getString("name").equals(name)) return fields.getJSONObject(i);
        return null;
    }

    @Test
    public void editedNameAreaAndDayShowInTheListAndDetail() throws Exception {
        String email = FieldsTest.growerWithFields("Gail", "North Block", "135", "South Block", "0246");
        FieldsViewController fields = FieldsTest.signInToFields(email);
        DetailViewController detail = DetailTest.openDetail(fields, 1);
        EditFieldViewController edit = openEdit(detail);

        setName(edit, "North Block 2");
        // The area starts at 5 acres from FieldsTest.field; one tap on plus makes it 6.
        row(edit, R.id.plus_button, "5 acres").findViewById(R.id.plus_button).performClick();
        // North Block's events are 135, shown as M W F; tapping Sunday adds day 0, so the server
        // should keep 1350 and the row should end with S M W F.
        row(edit, R.id.Sunday, null).findViewById(R.id.Sunday).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_save);

        // The wait needs both the edit screen finishing and the new name in row 1, so the list is
        // read only after it has reloaded.
        Host.waitFor(() -> edit.isFinishing() && FieldsTest.rowTexts(FieldsTest.list(fields)).get(1).startsWith("North Block 2"));
        String row = FieldsTest.rowTexts(FieldsTest.list(fields)).get(1);
        assertTrue(row, row.startsWith("North Block 2\n6 acres\n") && row.endsWith("\nS\nM\nW\nF"));
        JSONObject kept = keptField(FieldsTest.fieldsAtStandIn(), "North Block 2");
        assertEquals(6.0, kept.getDouble("area"), 0);
        assertEquals("1350", kept.getString("weekEvents"));
        // The detail screen must also take the new title and area, not only the list.
        Host.waitFor(() -> "North Block 2".equals(detail.getSupportActionBar().getTitle()));
        assertEquals("Area\n6 acres", FieldsTest.rowTexts(FieldsTest.list(detail)).get(2));
    }

    @Test
    public void aNearChosenStationSavesThoughTheFourthListedIsFar() throws Exception {
        // Tifton, the field's station and the nearest, is about 228 miles away; Douglas, the fourth listed, about 268.
        FieldsViewController fields = FieldsTest.signInToFields(growerWithField("Jack",
                new JSONObject().put("lat", 31.4).put("lng", -87.4).put("stationId", 102)));
        EditFieldViewController edit = openEdit(DetailTest.openDetail(fields, 1));
        ListView list = edit.findViewById(R.id.listview);
        // The station row is chosen by name; the saved field must keep station 102 and have
        // gridData false.
        Host.tap(list, AddFieldTest.row(list, "Tifton Research Farm"));
        // The new name lets keptField find the saved field.
        setName(edit, "West Block");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        Host.waitFor(edit::isFinishing);
        JSONObject kept = keptField(FieldsTest.fieldsAtStandIn(), "West Block");
        assertEquals(102, kept.getJSONObject("station").getInt("id"));
        assertFalse(kept.getBoolean("gridData"));
    }

    @Test
    public void aFieldWithoutARateTakesTheDoubleLineType() throws Exception {
        // The irrigation rate is set to null after creation, so the edit screen opens on a field
        // with no rate.
        FieldsViewController fields = FieldsTest.signInToFields(growerWithField("Kit", new JSONObject().put("irrigationRate", JSONObject.NULL)));
        EditFieldViewController edit = openEdit(DetailTest.openDetail(fields, 1));
        ListView list = edit.findViewById(R.id.listview);
        assertTrue(Host.text(list).contains(edit.getString(R.string.no_irrigation_rate_available)));
        // Choosing double-line drip must bring up its explanation dialog and relabel the rate row
        // as a per-line rate in upper case.
        Host.tap(list, AddFieldTest.row(list, "Double-line drip"));
        assertTrue(Host.dialog().contains(edit.getString(R.string.double_line_drip_irrigation_title)));
        assertTrue(Host.text(list).contains(edit.getString(R.string.irrigation_rate_per_line).toUpperCase()));
    }

    @Test
    public void longPressOnPlusStepsDecimalLabelsAlsoWithADecimalComma() throws Exception {
        FieldsViewController fields = FieldsTest.signInToFields(FieldsTest.growerWithFields("Lou", "North Block", "135"));
        EditFieldViewController edit = openEdit(DetailTest.openDetail(fields, 1));
        // The irrigation rate starts at 24.00 from FieldsTest.field, and one long press on plus
        // steps it by 0.1 to 24.10.
        assertTrue(longPressPlus(edit, "24.00 "), longPressPlus(edit, "24.00 ").startsWith("24.10 "));
        Locale locale = Locale.getDefault();
        // The German default makes labels use a decimal comma; the finally block restores the old
        // locale so later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            // This row is found by its R.string.in_in unit after a space, since the test does not
            // set its value.
            String swhc = Host.text(row(edit, R.id.plus_button, " " + edit.getString(R.string.in_in)));
            // The number before the first space is parsed with its comma turned into a point, so a
            // label of 1,25 gives 1.25.
            double value = Double.parseDouble(swhc.substring(0, swhc.indexOf(' ')).replace(',', '.'));
            // The expected label is the value plus 0.1, formatted with DecimalFormat under the
            // German default, so 1,25 must become 1,35.
            assertTrue(longPressPlus(edit, swhc.trim()).startsWith(new DecimalFormat("0.00").format(value + 0.1) + " "));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theMapScreenLeftBeforeItsMapIsReadyOpensTheEditScreenOnReturn() throws Exception {
        FieldsViewController fields = FieldsTest.signInToFields(FieldsTest.growerWithFields("Max", "North Block", "135"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(DetailTest.openDetail(fields, 1)).clickMenuItem(R.id.editField);
        // Brought up without being made visible, which would run the map's pending callback.
        ActivityController<EditFieldLocationViewController> location = Robolectric.buildActivity(EditFieldLocationViewController.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume();
        // The screen is paused and stopped without ever being visible, so it leaves before its map
        // callback has run.
        location.pause().stop();
        // Coming back and becoming visible must still open the edit screen, showing the field's
        // name.
        location.start().resume().visible();
        assertEquals("North Block", ((TextView) row(Host.next(EditFieldViewController.class), R.id.main_text, null).findViewById(R.id.main_text)).getText().toString());
    }

    @Test
    public void aMovedPinOutlastsTheMapScreenBeingRecreated() throws Exception {
        FieldsViewController fields = FieldsTest.signInToFields(FieldsTest.growerWithFields("Ned", "North Block", "135"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(DetailTest.openDetail(fields, 1)).clickMenuItem(R.id.editField);
        // setup() brings the screen all the way to visible, so after the wait below its map is
        // ready and the edit screen has been started.
        ActivityController<EditFieldLocationViewController> location = Robolectric.buildActivity(EditFieldLocationViewController.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Host.waitFor(() -> true);
        // Pressing up leaves the edit screen, and the pin is then moved by a click on the map.
        shadowOf(Host.next(EditFieldViewController.class)).clickMenuItem(android.R.id.home);
        LatLng moved = new LatLng(31.35, -83.4);
        map(location.get()).clickMap(moved);

        // After recreate, location.get() returns the new instance, so each check below reads the
        // new screen's map.
        location.recreate();
        // The new map must hold exactly one marker, at the moved point, and AppDelegate's
        // temporary field must hold the same coordinate.
        Host.waitFor(() -> map(location.get()).getMarkers().size() == 1);
        assertEquals(moved, map(location.get()).getMarkers().get(0).getPosition());
        assertEquals(moved, AppDelegate.getInstance().getTempField().getCoordinate());
        // Nothing further was started, so the recreated screen does not open the edit screen a
        // second time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static GoogleMap map(EditFieldLocationViewController screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void deletedFieldIsGoneFromTheListUnlessTheServerRefuses() throws Exception {
        String email = FieldsTest.growerWithFields("Hope", "North Block", "135", "South Block", "0246");
        FieldsViewController fields = FieldsTest.signInToFields(email);
        DetailViewController detail = DetailTest.openDetail(fields, 1);
        EditFieldViewController edit = openEdit(detail);

        shadowOf(edit).clickMenuItem(R.id.action_delete);
        // Delete asks for confirmation, and the positive button confirms it.
        assertTrue(Host.dialog().contains(edit.getString(R.string.are_you_sure_delete)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Three rows remain, the header plus one field with its empty row; the wait also requires
        // the edit screen to be finishing.
        Host.waitFor(() -> edit.isFinishing() && FieldsTest.rowTexts(FieldsTest.list(fields)).size() == 3);
        // The deleted field's detail screen is closed as well.
        assertTrue(detail.isFinishing());
        assertTrue(FieldsTest.rowTexts(FieldsTest.list(fields)).get(1).startsWith("South Block\n"));
        JSONArray kept = FieldsTest.fieldsAtStandIn();
        assertEquals(1, kept.length());
        assertEquals("South Block", kept.getJSONObject(0).getString("name"));

        // South Block is now at row 1, so this opens its edit screen for the refused delete.
        EditFieldViewController refused = openEdit(DetailTest.openDetail(fields, 1));
        shadowOf(refused).clickMenuItem(R.id.action_delete);
        // An error reply to the confirmed delete must show the connection error and leave the edit
        // screen open.
        Host.answering("{\"error\":\"refused\"}", () -> {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.waitFor(() -> Host.dialog().contains(refused.getString(R.string.connection_error_message)));
        });
        assertFalse(refused.isFinishing());
    }

    @Test
    public void blankNameNoDayNoServerOrARefusalKeepTheFieldAsItWas() throws Exception {
        String email = FieldsTest.growerWithFields("Iris", "North Block", "135");
        FieldsViewController fields = FieldsTest.signInToFields(email);
        EditFieldViewController edit = openEdit(DetailTest.openDetail(fields, 1));

        // A name of only spaces counts as blank and is refused before anything is sent.
        setName(edit, "   ");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(Host.dialog().contains(edit.getString(R.string.please_type_field_name)));

        setName(edit, "Renamed");
        // North Block's days are Monday, Wednesday and Friday; tapping each clears it, leaving no
        // day selected.
        for (int day : new int[]{R.id.Monday, R.id.Wednesday, R.id.Friday}) row(edit, day, null).findViewById(day).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(Host.dialog().contains(edit.getString(R.string.select_at_least_one_event_message)));

        // Neither refused save reached the server, so the kept name and events are still the
        // originals.
        JSONObject kept = FieldsTest.fieldsAtStandIn().getJSONObject(0);
        assertEquals(List.of("North Block", "135"), List.of(kept.getString("name"), kept.getString("weekEvents")));

        // Adding Tuesday makes the form valid, so the failures that follow come only from the
        // server side.
        row(edit, R.id.Tuesday, null).findViewById(R.id.Tuesday).performClick();
        Host.withoutServer(() -> {
            shadowOf(edit).clickMenuItem(R.id.action_save);
            Host.waitFor(() -> Host.dialog().contains(edit.getString(R.string.connection_error_message)));
        });
        assertFalse(edit.isFinishing());
        // After the failed save the list still shows the old name.
        assertTrue(FieldsTest.rowTexts(FieldsTest.list(fields)).get(1).startsWith("North Block\n"));

        // Clearing the dialog record makes the wait below match a dialog raised by this save, not
        // the error dialog left from the no-server attempt.
        ShadowDialog.reset();
        Host.answering("{\"error\":\"refused\"}", () -> {
            shadowOf(edit).clickMenuItem(R.id.action_save);
            Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.dialog().contains(edit.getString(R.string.connection_error_message)));
        });
        assertFalse(edit.isFinishing());
    }
}
