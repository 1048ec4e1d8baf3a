/*
 * Runs the forecast screen end to end under Robolectric. Each test starts a fresh process through
 * Host, signs a grower in and stores fields at the backend over HTTP. It then reopens the fields
 * screen so the app loads them, and opens the forecast from its menu. The helpers depend on that
 * order: addField needs AppDelegate's current user, reopen waits for the automatic login and the
 * expected field count, and forecastFromMenu waits for the forecast list to fill. Expected values
 * are read from the same backend the app reads, so the assertions compare the app's output with
 * the server's own JSON.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DrawingMethods;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.ForecastViewController;
import co.alrilix.si.blueberry.view.LoginViewController;
import co.alrilix.si.blueberry.view.SelectFieldForecastViewController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {
    /**
     * Clears AppDelegate and the static screen instances before every test, so fields and a chosen
     * field from one test cannot leak into the next.
     */
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Stores a field for the signed-in grower as the add-field screen sends it. */
    static void addField(String name, double lat, double lng) throws Exception {
        // userId comes from AppDelegate's current user, so a sign-in must come first; with no
        // current user the getUserId call would throw a NullPointerException. All fields get the
        // same settings and differ only in name and position.
        Host.call("POST", "/si/blueberry/api/v1/fields", new JSONObject().put("name", name).put("lat", lat).put("lng", lng)
                .put("plantingDate", "03-15-2020").put("area", 5).put("soilTypeId", 1).put("irrigationTypeId", 1)
                .put("irrigationRate", 24).put("irrigationEf", 90).put("swhc", 0.06).put("pressMin", 2).put("distanceBtwRows", 5)
                .put("widthRows", 3).put("weekEvents", "135").put("waterConservModeId", 1).put("stationId", 101)
                .put("userId", AppDelegate.getInstance().getCurrentUser().getUserId()).put("gridData", false).put("active", true));
    }

    /** Opens the app, which signs in by itself with the stored login, and waits for the fields. */
    static FieldsViewController reopen(int fields) {
        // The fields screen is expected to start the login screen first; Host.next fails unless
        // the next started activity is LoginViewController.
        Host.launch(FieldsViewController.class);
        LoginViewController login = Host.next(LoginViewController.class);
        // The wait ends only when login has finished and exactly the given number of fields is
        // loaded, so a wrong count fails with Host.waitFor's timeout.
        Host.waitFor(() -> login.isFinishing() && AppDelegate.getInstance().getFields().size() == fields);
        // Read from the class's static holder, which Host.newProcess resets to null before each
        // test.
        return FieldsViewController.getActivityInstance();
    }

    /** Opens the forecast from the fields menu; the controller lets the test pause and resume it. */
    static ActivityController<ForecastViewController> forecastFromMenu(FieldsViewController fields) {
        // Under Robolectric the click only records the started intent; the activity is built from
        // that intent below.
        shadowOf(fields).clickMenuItem(R.id.action_forecast);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForecastViewController.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the returned controller keeps this one instance,
        // so a test can drive its lifecycle later.
        ActivityController<ForecastViewController> screen = Robolectric.buildActivity(ForecastViewController.class, intent).setup();
        loaded(screen.get());
        return screen;
    }

    /**
     * Waits for an adapter with more than ten rows, which covers row 9, the row the tests read as
     * the first daily row.
     */
    static void loaded(ForecastViewController screen) {
        ListView list = screen.findViewById(R.id.listview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
    }

    /** The stand-in's first-day maximum for a latitude, as the daily row shows it. */
    static String firstDayMax(double lat, double lng) throws Exception {
        // Reads data.daily.data[0].temperatureMax from the backend answer for the same coordinates
        // the app requests.
        double max = Host.call("GET", "/weather/api/v1/forecast/" + lat + "/" + lng + "/us", null).getJSONObject("data")
                .getJSONObject("daily").getJSONArray("data").getJSONObject(0).getDouble("temperatureMax");
        // Pattern "0" rounds to a whole number with DecimalFormat's default HALF_EVEN mode, e.g.
        // 87.5 gives "88" and 86.5 gives "86"; the row must round the same way to match.
        return new DecimalFormat("0").format(max);
    }

    static String switchTitle(ForecastViewController screen) {
        // The toolbar is found in the decor view by the AppCompat action_bar id; the tests read
        // the selected field's name from the title of its switch item.
        Toolbar bar = screen.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(R.id.action_switch).getTitle().toString();
    }

    @Test
    public void showsTheForecastOfAField() throws Exception {
        AddFieldTest.signedIn("Dora");
        addField("Home Block", 31.3, -83.3);
        ForecastViewController screen = forecastFromMenu(reopen(1)).get();
        ListView list = screen.findViewById(R.id.listview);
        // With a single field, the switch title is that field's name.
        assertEquals("Home Block", switchTitle(screen));
        List<View> rows = Host.rows(list);
        // Row 2 is the current-temperature row; its label is compared with the string resource
        // instead of a fixed text.
        assertEquals(screen.getString(R.string.temperature), ((TextView) rows.get(2).findViewById(R.id.text)).getText().toString());
        String now = ((TextView) rows.get(2).findViewById(R.id.value)).getText().toString();
        // Accepts an optionally negative integer, one space and the f string resource, e.g. "72 "
        // followed by that unit.
        assertTrue(now, now.matches("-?\\d+ " + screen.getString(R.string.f)));
        TextView firstDayMax = rows.get(9).findViewById(R.id.text2);
        // Row 9's second text must equal the backend's first-day maximum, rounded as firstDayMax
        // rounds it.
        assertEquals(firstDayMax(31.3, -83.3), firstDayMax.getText().toString());

        ((TextView) list.findViewById(R.id.main_label)).performClick();
        // Tapping the main label must start an ACTION_VIEW intent; only the https scheme is
        // checked, not the address.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https", web.getData().getScheme());
    }

    @Test
    public void theChosenFieldSurvivesAReloadOfTheFields() throws Exception {
        AddFieldTest.signedIn("Edna");
        addField("South Block", 31.3, -83.3);
        addField("North Block", 34.3, -83.3);
        ActivityController<ForecastViewController> forecast = forecastFromMenu(reopen(2));
        // The field added first is the one the forecast opens with.
        assertEquals("South Block", switchTitle(forecast.get()));

        shadowOf(forecast.get()).clickMenuItem(R.id.action_switch);
        // The forecast is paused while the selection screen is in front and resumed after Done, as
        // Android would do.
        forecast.pause();
        SelectFieldForecastViewController select = Host.next(SelectFieldForecastViewController.class);
        ListView fields = select.findViewById(R.id.listview);
        // Row 1 shows the indicator for the current field; after tapping row 2 the indicator
        // moves, so the list marks the new choice before Done is pressed.
        assertEquals(View.VISIBLE, Host.rows(fields).get(1).findViewById(R.id.disclosure_indicator).getVisibility());
        Host.tap(fields, 2);
        assertEquals(View.GONE, Host.rows(fields).get(1).findViewById(R.id.disclosure_indicator).getVisibility());
        assertEquals(View.VISIBLE, Host.rows(fields).get(2).findViewById(R.id.disclosure_indicator).getVisibility());
        shadowOf(select).clickMenuItem(R.id.action_done);
        // Done must finish the selection screen.
        assertTrue(select.isFinishing());
        forecast.resume();
        ListView list = forecast.get().findViewById(R.id.listview);
        String north = firstDayMax(34.3, -83.3);
        // The title and the first daily maximum can update only after background loading, so both
        // are polled together until they show the north field's values.
        Host.waitFor(() -> switchTitle(forecast.get()).equals("North Block")
                && ((TextView) Host.rows(list).get(9).findViewById(R.id.text2)).getText().toString().equals(north));
        // the hourly markers follow the new field's forecast too
        View hourly = Host.rows(list).get(6);
        // Row 6 holds the hourly markers, whose ids view21 to view38 are looked up by name, e.g.
        // hour 0 uses view21. Each marker's colour must equal gradientTemperatureColor for that
        // hour in AppDelegate's hourly forecast, with the grey flag off.
        DrawingMethods drawing = new DrawingMethods(forecast.get());
        for (int hour = 0; hour < 18; hour++) {
            View marker = hourly.findViewById(forecast.get().getResources().getIdentifier("view" + (21 + hour), "id", forecast.get().getPackageName()));
            assertEquals("hour " + hour, (int) drawing.gradientTemperatureColor(AppDelegate.getInstance().getHourlyForecast().get(hour).getTemperature(), false),
                    ((GradientDrawable) marker.getBackground()).getColor().getDefaultColor());
        }

        // A fresh process clears all in-memory state, so the choice must still be "North Block"
        // after signing in again for the test to pass.
        Host.newProcess();
        ForecastViewController again = forecastFromMenu(reopen(2)).get();
        assertEquals("North Block", switchTitle(again));
    }

    @Test
    public void withNoServerTheForecastFails() throws Exception {
        AddFieldTest.signedIn("Hal");
        addField("Home Block", 31.3, -83.3);
        FieldsViewController fields = reopen(1);
        // The fields were loaded while the server was up, so only the forecast request meets the
        // stopped backend.
        Host.withoutServer(() -> {
            shadowOf(fields).clickMenuItem(R.id.action_forecast);
            // The screen is built with Host.next rather than forecastFromMenu, which would wait
            // for rows that never arrive.
            ForecastViewController screen = Host.next(ForecastViewController.class);
            TextView center = screen.findViewById(R.id.center_text);
            // Waits until the centre text shows the connection error, then the latest dialog must
            // contain the longer error message.
            Host.waitFor(() -> center.getText().toString().equals(screen.getString(R.string.connection_error)));
            assertTrue(Host.dialog(), Host.dialog().contains(screen.getString(R.string.connection_error_message)));
        });
    }

    @Test
    public void colourRulesAndUnitConversions() {
        // Needs only the application context, no screen.
        DrawingMethods drawing = new DrawingMethods(RuntimeEnvironment.getApplication());
        // Inputs are Fahrenheit readings with the grey flag off, each mapped to one fixed colour;
        // the last cases check both clamped ends.
        assertEquals(Color.rgb(155, 62, 202), (int) drawing.gradientTemperatureColor(35.0, false));   // 1 °C
        assertEquals(Color.rgb(255, 149, 0), (int) drawing.gradientTemperatureColor(60.0, false));    // 15 °C
        assertEquals(Color.rgb(255, 104, 0), (int) drawing.gradientTemperatureColor(80.0, false));    // 26 °C
        assertEquals(Color.rgb(255, 49, 58), (int) drawing.gradientTemperatureColor(100.0, false));   // 37 °C
        assertEquals(Color.rgb(255, 0, 113), (int) drawing.gradientTemperatureColor(120.0, false));   // 48 °C, clamped
        assertEquals(Color.rgb(0, 0, 0), (int) drawing.gradientTemperatureColor(-40.0, false));       // clamped at 0
        // With the grey flag on, 80 gives a fixed grey instead of the gradient colour 80 gives
        // above.
        assertEquals(Color.rgb(150, 150, 150), (int) drawing.gradientTemperatureColor(80.0, true));   // forecast grey
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.Black), (int) drawing.gradientRainColor(0.5));

        ConversionMethods conversion = new ConversionMethods(RuntimeEnvironment.getApplication());
        // 20 °C gives 20 × 9/5 + 32 = 68; -40 is where both scales agree, so the reverse
        // conversion returns it unchanged; 1e-9 allows for floating-point error.
        assertEquals(68.0, conversion.celciusToFahrenheit(20.0), 1e-9);
        assertEquals(-40.0, conversion.fahrenheitToCelcius(-40.0), 1e-9);
    }
}
