/*
 * Drives the add-field flow under Robolectric. A grower is signed in, the location screen is
 * opened from the fields menu, a pin is placed by tap, drag or typed coordinates, and the
 * add-field screen is filled in and saved. Static helpers find rows by text, collect a dialog's
 * edit boxes, idle the main looper so that posted dialogs and clicks run, and hold or release
 * stepper buttons over simulated time; other tests reuse signedIn and row. Assertions read both
 * the screens and the backend's stored fields. Tests that change the station list or the default
 * locale put them back.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.Station;
import co.alrilix.si.blueberry.model.StationList;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.LocationAndDistanceMethods;
import co.alrilix.si.blueberry.util.ValidationMethods;
import co.alrilix.si.blueberry.view.AddFieldViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;
import co.alrilix.si.blueberry.view.SelectFieldLocationViewController;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddFieldTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Signs a fresh grower in and waits until the fields list and the reference data have loaded. */
    static FieldsViewController signedIn(String name) throws Exception {
        LoginViewController login = SignInTest.signIn(Host.grower(name, "secret1"), "secret1");
        Host.waitFor(login::isFinishing);
        FieldsViewController fields = FieldsViewController.getActivityInstance();
        // Both conditions must hold: the stations have loaded and the fields screen's centre text
        // is set, which is taken as the list having finished loading.
        Host.waitFor(() -> AppDelegate.getInstance().getStations().size() > 0
                && ((TextView) fields.findViewById(R.id.center_text)).getText().length() > 0);
        return fields;
    }

    /** The location screen from the fields menu, once its map has placed the pin. */
    static SelectFieldLocationViewController selectLocation(FieldsViewController fields) {
        // Permission is granted before the screen opens so that it can place the pin from the
        // device's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(fields).clickMenuItem(R.id.action_add_field);
        SelectFieldLocationViewController select = Host.next(SelectFieldLocationViewController.class);
        // The single marker is the pin, and waiting for it keeps later clicks from racing the
        // map's setup.
        Host.waitFor(() -> map(select).getMarkers().size() == 1);
        return select;
    }

    /** The add-field screen for a location tapped on the map. */
    static AddFieldViewController addFieldAt(FieldsViewController fields, LatLng at) {
        SelectFieldLocationViewController select = selectLocation(fields);
        // A map tap moves the pin to the tapped point before Next is pressed.
        map(select).clickMap(at);
        shadowOf(select).clickMenuItem(R.id.action_next);
        return Host.next(AddFieldViewController.class);
    }

    static GoogleMap map(SelectFieldLocationViewController screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The position of the first row of a list whose text contains the given text. */
    static int row(ListView list, String text) {
        List<View> rows = Host.rows(list);
        // Only the first match counts. A failure raises an AssertionError that lists the whole
        // list's text.
        for (int i = 0; i < rows.size(); i++) if (Host.text(rows.get(i)).contains(text)) return i;
        throw new AssertionError("no row with " + text + " in\n" + Host.text(list));
    }

    static View rowView(ListView list, String text) {
        return Host.rows(list).get(row(list, text));
    }

    static List<EditText> edits(View view) {
        List<EditText> out = new ArrayList<>();
        if (view instanceof EditText) out.add((EditText) view);
        // Collects boxes depth-first in child order, so index 0 is the first box in the layout.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(edits(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static AlertDialog latestDialog() {
        // Idling first lets a dialog shown through a posted task appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's positive button; the dialog hands the tap on through the main looper. */
    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickPlantingDate(ListView list) {
        // The planting date header is matched in upper case, and its value row is the one directly
        // below it.
        Host.tap(list, row(list, list.getContext().getString(R.string.planting_date).toUpperCase()) + 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March and the list later shows Mar 15, 2020.
        picker.updateDate(2020, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String save(AddFieldViewController add) {
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Returns whatever Host.dialog reports after saving; the tests search that text for
        // validation messages.
        return Host.dialog();
    }

    @Test
    public void addsAFieldFromTheMapToTheList() throws Exception {
        FieldsViewController fields = signedIn("Cora");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(-83.30);
        // The last known GPS fix at 31.25, -83.30 is where the pin must start.
        shadowOf((LocationManager) fields.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SelectFieldLocationViewController select = selectLocation(fields);
        Marker pin = map(select).getMarkers().get(0);
        assertEquals(new LatLng(31.25, -83.30), pin.getPosition());
        // The tap moves the existing pin rather than adding a second marker.
        map(select).clickMap(new LatLng(31.2, -83.25));
        assertEquals(new LatLng(31.2, -83.25), pin.getPosition());

        shadowOf(select).clickMenuItem(R.id.action_next);
        AddFieldViewController add = Host.next(AddFieldViewController.class);
        assertEquals("view_add_field", add.getResources().getResourceEntryName(R.layout.view_add_field));
        ListView list = add.findViewById(R.id.listview);
        ((TextView) Host.rows(list).get(1).findViewById(R.id.main_text)).setText("North Block");
        pickPlantingDate(list);
        assertTrue(Host.text(list).contains("Mar 15, 2020"));
        assertEquals(View.VISIBLE, rowView(list, "Nashville East").findViewById(R.id.disclosure_indicator).getVisibility());

        shadowOf(add).clickMenuItem(R.id.action_save);
        Host.waitFor(add::isFinishing);
        // Saving closes the location screen as well as the add-field screen.
        assertTrue(select.isFinishing());
        ListView fieldList = fields.findViewById(R.id.list);
        Host.waitFor(() -> Host.text(fieldList).contains("North Block"));
        TextView advice = rowView(fieldList, "North Block").findViewById(R.id.third_label);
        // The new row's third line must be either an irrigate advice or the do-not-irrigate text.
        assertTrue(advice.getText().toString(), advice.getText().toString().startsWith(fields.getString(R.string.irrigate))
                || advice.getText().toString().equals(fields.getString(R.string.do_not_irrigate)));

        // Reads the stored field straight from the backend to check what the save sent.
        JSONArray stored = Host.call("GET", "/si/blueberry/api/v1/fields/user/" + AppDelegate.getInstance().getCurrentUser().getUserId(), null).getJSONArray("data");
        assertEquals(1, stored.length());
        JSONObject field = stored.getJSONObject(0);
        assertEquals("North Block", field.getString("name"));
        assertEquals(31.2, field.getDouble("lat"), 1e-9);
        assertEquals(-83.25, field.getDouble("lng"), 1e-9);
        assertTrue(field.getString("plantingDate").startsWith("2020-03-15"));
        assertEquals(101, field.getJSONObject("station").getInt("id"));
        assertEquals("135", field.getString("weekEvents"));
        assertTrue(field.getJSONArray("schedules").length() > 0);
    }

    @Test
    public void thePinStartsAtTheDefaultCentreAndMovesByDragOrTypedCoordinates() throws Exception {
        FieldsViewController fields = signedIn("Dan");
        SelectFieldLocationViewController select = selectLocation(fields);
        GoogleMap map = map(select);
        Marker pin = map.getMarkers().get(0);
        AppDelegate app = AppDelegate.getInstance();
        // With no last known location, the pin starts at AppDelegate's default centre and the map
        // opens in hybrid mode.
        assertEquals(new LatLng(app.getDefaultInitialLatitude(), app.getDefaultInitialLongitude()), pin.getPosition());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

        map.dragMarker(pin, new LatLng(31.4, -83.4));
        // After a drag, the pin's snippet shows the new latitude and the camera centres on the
        // pin.
        assertTrue(pin.getSnippet(), pin.getSnippet().contains("31.4"));
        assertEquals(new LatLng(31.4, -83.4), map.getCameraPosition().target);

        Toolbar bottom = select.findViewById(R.id.toolbarBottom);
        // Pairs 1 and 2 have latitudes beyond 90, and pairs 3 and 4 have longitudes beyond 180.
        // Each of these must be refused with the matching message, and only the last pair moves
        // the pin.
        String[][] typed = {{"95.5", "-83.3"}, {"90.5", "-83.3"}, {"31.3", "-190.5"}, {"31.3", "180.5"}, {"31.35", "-83.36"}};
        String lat = select.getString(R.string.please_inform_a_valid_latitude), lng = select.getString(R.string.please_inform_a_valid_longitude);
        String[] answers = {lat, lat, lng, lng, null};
        for (int i = 0; i < typed.length; i++) {
            bottom.getMenu().performIdentifierAction(R.id.action_custom, 0);
            AlertDialog custom = latestDialog();
            List<EditText> boxes = edits(custom.getWindow().getDecorView());
            boxes.get(0).setText(typed[i][0]);
            boxes.get(1).setText(typed[i][1]);
            press(custom);
            // A null answer means no message is checked for that pair.
            if (answers[i] != null) assertTrue(Host.dialog(), Host.dialog().contains(answers[i]));
        }
        assertEquals(new LatLng(31.35, -83.36), pin.getPosition());
        // Every accepted entry reuses the one pin.
        assertEquals(1, map.getMarkers().size());

        shadowOf(select).clickMenuItem(R.id.action_standard);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        shadowOf(select).clickMenuItem(android.R.id.home);
        assertTrue(select.isFinishing());
        // The standard map type chosen before leaving is still in force when the location screen
        // is opened again.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(selectLocation(fields)).getMapType());
    }

    @Test
    public void typedNumbersWithADecimalCommaAreReadAsDecimals() throws Exception {
        FieldsViewController fields = signedIn("Ida");
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, and the typed boxes must still read
        // them.
        Locale.setDefault(Locale.GERMANY);
        try {
            SelectFieldLocationViewController select = selectLocation(fields);
            ((Toolbar) select.findViewById(R.id.toolbarBottom)).getMenu().performIdentifierAction(R.id.action_custom, 0);
            AlertDialog custom = latestDialog();
            List<EditText> boxes = edits(custom.getWindow().getDecorView());
            boxes.get(0).setText("31,35");
            boxes.get(1).setText("-83,36");
            press(custom);
            assertEquals(new LatLng(31.35, -83.36), map(select).getMarkers().get(0).getPosition());

            shadowOf(select).clickMenuItem(R.id.action_next);
            AddFieldViewController add = Host.next(AddFieldViewController.class);
            ListView list = add.findViewById(R.id.listview);
            Host.tap(list, row(list, " acres"));
            AlertDialog input = latestDialog();
            edits(input.getWindow().getDecorView()).get(0).setText("123");
            // The typed digits 123 must appear as 12,3 under this locale, and the stored area must
            // be 12.3 acres.
            assertEquals("12,3", edits(input.getWindow().getDecorView()).get(0).getText().toString());
            press(input);
            assertEquals(12.3, AppDelegate.getInstance().getTempField().getArea(), 1e-9);

            Host.tap(list, row(list, add.getString(R.string.irrigation_rate).toUpperCase()) + 1);
            input = latestDialog();
            edits(input.getWindow().getDecorView()).get(0).setText("255");
            press(input);
            // 2.55 is raised to the single-line drip's least rate
            assertEquals(10.0, AppDelegate.getInstance().getTempField().getIrrRate(), 1e-9);
        } finally {
            // Restored in finally so that a failed assertion does not leave the German locale in
            // place for later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void savingNeedsANameADateADayAndANearStationOrTheGrid() throws Exception {
        FieldsViewController fields = signedIn("Eve");
        AddFieldViewController add = addFieldAt(fields, new LatLng(31.2, -83.25));
        ListView list = add.findViewById(R.id.listview);
        // With nothing filled in, the first save asks for a name, and each later save reports the
        // next missing item in turn.
        assertTrue(save(add).contains(add.getString(R.string.please_type_field_name)));
        ((TextView) Host.rows(list).get(1).findViewById(R.id.main_text)).setText("West Block");
        assertTrue(save(add).contains(add.getString(R.string.please_select_a_planting_date)));
        pickPlantingDate(list);
        View days = Host.rows(list).get(row(list, "Mon"));
        // After these three taps no event day is selected, as the next save's message shows.
        for (int day : new int[]{R.id.Monday, R.id.Wednesday, R.id.Friday}) days.findViewById(day).performClick();
        assertTrue(save(add).contains(add.getString(R.string.select_at_least_one_event_message)));

        // A bare Field checks the station rule through ValidationMethods directly.
        Field noStation = new Field();
        noStation.setName("West Block");
        noStation.setPlantingDate(new Date());
        noStation.setEvents("1");
        ValidationMethods validation = new ValidationMethods(add);
        assertEquals(add.getString(R.string.please_select_station), validation.validateField(noStation).getMessage());
        noStation.setStation(AppDelegate.getInstance().getStations().get(0));
        assertTrue(validation.validateField(noStation).getValid());

        shadowOf(add).clickMenuItem(android.R.id.home);
        // Backs out of both screens before choosing a second location.
        shadowOf(SelectFieldLocationViewController.getActivityInstance()).clickMenuItem(android.R.id.home);
        // At 36.5, -83.3 the chosen station lies beyond the allowed distance, as the save's
        // message below shows.
        AddFieldViewController far = addFieldAt(fields, new LatLng(36.5, -83.3));
        ListView farList = far.findViewById(R.id.listview);
        ((TextView) Host.rows(farList).get(1).findViewById(R.id.main_text)).setText("Far Block");
        pickPlantingDate(farList);
        int grid = row(farList, far.getString(R.string.national_weather_data_grid));
        // The national grid row is offered here, with its disclosure indicator visible.
        assertEquals(View.VISIBLE, Host.rows(farList).get(grid).findViewById(R.id.disclosure_indicator).getVisibility());
        Host.tap(farList, row(farList, "Nashville East"));
        assertTrue(save(far).contains(far.getString(R.string.field_too_far)));
        // None of the refused saves stored a field.
        assertEquals(0, Host.call("GET", "/si/blueberry/api/v1/fields/user/" + AppDelegate.getInstance().getCurrentUser().getUserId(), null)
                .getJSONArray("data").length());
    }

    @Test
    public void fewerThanFourStationsAreListedAndTheChosenStationsDistanceDecidesTheSave() throws Exception {
        FieldsViewController fields = signedIn("Gus");
        AppDelegate app = AppDelegate.getInstance();
        SelectFieldLocationViewController select = selectLocation(fields);
        map(select).clickMap(new LatLng(31.2, -83.25));
        ArrayList<Station> loaded = app.getStations();
        // With only two stations loaded, both must still be listed.
        app.setStations(new ArrayList<>(loaded.subList(0, 2)));
        shadowOf(select).clickMenuItem(R.id.action_next);
        AddFieldViewController two = Host.next(AddFieldViewController.class);
        String rows = Host.text(two.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("Nashville East") && rows.contains("Tifton Research Farm"));
        shadowOf(two).clickMenuItem(android.R.id.home);
        shadowOf(select).clickMenuItem(android.R.id.home);
        // The full station list is put back before the second location is chosen.
        app.setStations(loaded);

        // Tifton, the nearest station, is about 228 miles away; Douglas, the fourth listed, about 268.
        AddFieldViewController add = addFieldAt(fields, new LatLng(31.4, -87.4));
        ListView list = add.findViewById(R.id.listview);
        ((TextView) Host.rows(list).get(1).findViewById(R.id.main_text)).setText("West Block");
        pickPlantingDate(list);
        // Choosing the nearest station lets the save go through even at this distance.
        Host.tap(list, row(list, "Tifton Research Farm"));
        shadowOf(add).clickMenuItem(R.id.action_save);
        Host.waitFor(add::isFinishing);
        JSONObject field = FieldsTest.fieldsAtStandIn().getJSONObject(0);
        assertEquals(102, field.getJSONObject("station").getInt("id"));
        // The stored field must use the chosen station, id 102, and not the grid.
        assertEquals(false, field.getBoolean("gridData"));
    }

    @Test
    public void aTapBeforeTheDevicesLocationHasPlacedThePinLeavesThePinToIt() throws Exception {
        FieldsViewController fields = signedIn("Hal");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(fields).clickMenuItem(R.id.action_add_field);
        // Brought up without being made visible, which would run the map's and the location's callbacks.
        SelectFieldLocationViewController select = Robolectric.buildActivity(SelectFieldLocationViewController.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume().get();
        GoogleMap map = map(select);
        // Runs at most 50 queued tasks and stops once the map has switched to hybrid, which marks
        // the map as ready.
        for (int i = 0; i < 50 && map.getMapType() != GoogleMap.MAP_TYPE_HYBRID; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(0, map.getMarkers().size());
        // Tapped while no pin exists yet.
        map.clickMap(new LatLng(31.2, -83.25));
        Host.waitFor(() -> map.getMarkers().size() == 1);
        AppDelegate app = AppDelegate.getInstance();
        // Once the pin appears, it sits at the default centre and not at the tapped point.
        assertEquals(new LatLng(app.getDefaultInitialLatitude(), app.getDefaultInitialLongitude()), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void nearestStationsAreSortedByDistanceInMiles() {
        AppDelegate app = AppDelegate.getInstance();
        ArrayList<Station> loaded = app.getStations();
        try {
            ArrayList<Station> stations = new ArrayList<>();
            // Offsets north of 31.0, in degrees. Sorted by distance they give S1 (0.5), S0 (1.0)
            // and S2 (2.0), and getIndex keeps each station's position in the input list.
            double[] north = {1.0, 0.5, 2.0};
            for (int i = 0; i < north.length; i++) {
                Station s = new Station();
                s.setStationId(10 + i);
                s.setName("S" + i);
                s.setLatitude(31.0 + north[i]);
                s.setLongitude(-83.0);
                stations.add(s);
            }
            app.setStations(stations);
            LocationAndDistanceMethods methods = new LocationAndDistanceMethods(RuntimeEnvironment.getApplication());
            ArrayList<StationList> nearest = methods.nearestStations(31.0, -83.0);
            assertEquals(List.of("S1", "S0", "S2"), List.of(nearest.get(0).getDescription(), nearest.get(1).getDescription(), nearest.get(2).getDescription()));
            assertEquals(List.of(1, 0, 2), List.of(nearest.get(0).getIndex(), nearest.get(1).getIndex(), nearest.get(2).getIndex()));
            // one degree of latitude here is about 110.9 km, 68.9 miles
            assertEquals(34.4, nearest.get(0).getDistance(), 0.2);
            assertEquals(68.9, nearest.get(1).getDistance(), 0.3);
            assertEquals(137.8, nearest.get(2).getDistance(), 0.5);

            // setStationSelected returns the entry whose station id matches, here id 12 for S2.
            assertEquals(Integer.valueOf(12), methods.setStationSelected(nearest, stations.get(2)).getStationId());
            Station gone = new Station();
            gone.setStationId(99);
            // An id that is not in the list falls back to the first, nearest entry, station 11.
            assertEquals(Integer.valueOf(11), methods.setStationSelected(nearest, gone).getStationId());
        } finally {
            // The loaded stations are restored for the other tests.
            app.setStations(loaded);
        }
    }

    @Test
    public void steppersStayWithinTheirBoundsAndRepeatWhileHeld() throws Exception {
        FieldsViewController fields = signedIn("Fred");
        AddFieldViewController add = addFieldAt(fields, new LatLng(31.2, -83.25));
        ListView list = add.findViewById(R.id.listview);
        // Plus takes 90 % to 95 %. Pressing it again at 95 % keeps 95 %, the upper bound.
        rowView(list, "90 %").findViewById(R.id.plus_button).performClick();
        rowView(list, "95 %").findViewById(R.id.plus_button).performClick();
        assertTrue(Host.text(list), Host.text(list).contains("95 %"));

        Host.tap(list, row(list, "95 %"));
        AlertDialog input = latestDialog();
        // A typed 10 is shown as 80 %, held to the stepper's lower end.
        edits(input.getWindow().getDecorView()).get(0).setText("10");
        press(input);
        assertTrue(Host.text(list), Host.text(list).contains("80 %"));

        View minus = rowView(list, "5 acres").findViewById(R.id.minus_button);
        // A long click starts the repeat. After one second the area has dropped from 5 to below
        // 4.8, and six more seconds take it to the 0.1 floor.
        minus.performLongClick();
        hold(1);
        assertTrue(area(list) < 4.8);
        hold(6);
        // Releasing stops the repeat, and the extra second shows that the value stays at 0.1.
        release(minus);
        hold(1);
        assertEquals(0.1, area(list), 1e-9);
        // At 0.1 the label reads acre rather than acres.
        View plus = rowView(list, "0.1 acre").findViewById(R.id.plus_button);
        plus.performLongClick();
        hold(1);
        release(plus);
        double held = area(list);
        // One second of holding plus raises the area past 0.3, and after release another second
        // leaves it unchanged.
        assertTrue(held > 0.3);
        hold(1);
        assertEquals(held, area(list), 1e-9);
    }

    /** The area the area stepper shows, in acres. */
    static double area(ListView list) {
        String label = ((TextView) rowView(list, " acre").findViewById(R.id.main_label)).getText().toString();
        // Parses the number before the label's first space, such as 0.1 from 0.1 acre.
        return Double.parseDouble(label.substring(0, label.indexOf(' ')));
    }

    static void hold(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void release(View button) {
        long now = SystemClock.uptimeMillis();
        // An up event ends the hold, and the steps above rely on the stepper to stop repeating
        // when it arrives.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
