/*
 * Holds the fields-list tests and the helpers that the detail and edit tests reuse.
 * growerWithFields and field register a grower and its fields with Host.call. signInToFields signs
 * in through SignInTest and waits for the list adapter, and list and rowTexts read the rows. The
 * tests check each row's advice, the duration wording, the rain notice, the update timer's thread
 * count and search. Rows are laid out as an update header followed by each field and an empty row,
 * and every index used here relies on that layout.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.ConversionMethods;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.DescriptionMethods;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.view.DetailViewController;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.LoginViewController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The fields list: each field's advice for the day, the search item and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class FieldsTest {
    /**
     * Plain password for every grower registered here; registration sends its Md5Encrypt hash,
     * while sign-in is given this plain form.
     */
    static final String PASSWORD = "secret1";

    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /** Registers a grower and gives it fields (name, weekly events, in pairs) as the add-field screen sends them. */
    static String growerWithFields(String name, String... namesAndEvents) throws Exception {
        String email = name.toLowerCase() + "." + System.nanoTime() + "@example.org";
        int user = Host.call("POST", "/global/api/v1/users", new JSONObject().put("name", name).put("lastname", "Grower")
                .put("username", email).put("password", new Md5Encrypt().md5(PASSWORD))).getJSONObject("data").getInt("id");
        // Arguments are read as name and events pairs, so an odd count leaves the last name
        // without events and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndEvents.length; i += 2) field(user, namesAndEvents[i], namesAndEvents[i + 1]);
        return email;
    }

    static void field(int user, String name, String events) throws Exception {
        // Every field gets the same location, planting date, 5 acres, irrigation rate 24 and
        // station 101; only the name and weekly events vary, and userId ties the field to the
        // grower.
        Host.call("POST", "/si/blueberry/api/v1/fields", new JSONObject().put("name", name).put("lat", "31.29644")
                .put("lng", "-83.34541").put("plantingDate", "11-15-2023").put("area", 5.0).put("soilTypeId", 1)
                .put("irrigationTypeId", 1).put("irrigationRate", 24).put("irrigationEf", 90).put("pressMin", 2)
                .put("distanceBtwRows", 5).put("widthRows", 3).put("weekEvents", events).put("waterConservModeId", 1)
                .put("userId", user).put("stationId", 101).put("gridData", false).put("active", true).put("freezeTAlert", JSONObject.NULL));
    }

    /** The signed-in grower's fields as the stand-in keeps them. */
    static JSONArray fieldsAtStandIn() throws Exception {
        // Reads the fields of the user AppDelegate holds as current, so a grower must already be
        // signed in.
        return Host.call("GET", "/si/blueberry/api/v1/fields/user/" + AppDelegate.getInstance().getCurrentUser().getUserId(), null)
                .getJSONArray("data");
    }

    /** Signs in through the sign-in screen and waits for the fields list to be loaded. */
    static FieldsViewController signInToFields(String email) {
        LoginViewController login = SignInTest.signIn(email, PASSWORD);
        // The sign-in screen finishes on success; the list screen is then taken from
        // FieldsViewController's static instance, not from an intent.
        Host.waitFor(login::isFinishing);
        FieldsViewController fields = FieldsViewController.getActivityInstance();
        // Waiting for the adapter makes every later row read see the loaded fields.
        Host.waitFor(() -> list(fields).getAdapter() != null);
        return fields;
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    /** The visible text of each row. */
    static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row's text is trimmed, so an empty spacer row reads as an empty string.
        for (View row : Host.rows(list)) out.add(Host.text(row).trim());
        return out;
    }

    /** What the list's pull gesture does: the refresh indicator shows and the screen's listener is told. */
    static void pullToRefresh(Activity screen) throws Exception {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_view);
        // The layout's private mListener field is read by reflection, giving the listener the
        // screen registered so it can be called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The refreshing state is set first, as the gesture would set it, so callers can wait for
        // the screen to clear it when the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The search item's view in the action bar. */
    private static SearchView searchItem(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchItem(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String fourthLine(View row) {
        return ((TextView) row.findViewById(R.id.fourth_label)).getText().toString();
    }

    @Test
    public void listShowsEachFieldWithTodaysAdvice() throws Exception {
        FieldsViewController fields = signInToFields(growerWithFields("Cora", "North Block", "135", "South Block", "0246"));

        List<String> rows = rowTexts(list(fields));
        assertEquals(5, rows.size());
        assertEquals("Updated Just now", rows.get(0));
        JSONArray kept = fieldsAtStandIn();
        // Events 135 show as M W F and 0246 as S T T S: one letter per digit, with 0 as Sunday.
        String[][] expected = {{"North Block", "M\nW\nF"}, {"South Block", "S\nT\nT\nS"}};
        for (int i = 0; i < 2; i++) {
            // A limit of 4 keeps the amount line and the day letters together in lines[3].
            String[] lines = rows.get(1 + 2 * i).split("\n", 4);
            assertEquals(expected[i][0], lines[0]);
            assertEquals("5 acres", lines[1]);
            // The day's advice depends on the schedule, so only its two possible forms are
            // checked.
            assertTrue(lines[2], lines[2].startsWith("Irrigate ") || lines[2].equals("Do not irrigate"));
            // The amount comes from the first schedule of the i-th field in the server's list,
            // which assumes the server lists fields in the screen's order.
            int amount = kept.getJSONObject(i).getJSONArray("schedules").getJSONObject(0).getInt("amount");
            assertEquals("Irrigation amount: " + amount + " gals per event\n" + expected[i][1], lines[3]);
            assertEquals("", rows.get(2 + 2 * i));
        }
    }

    @Test
    public void durationTextFollowsTheScheduleMinutesRoundedUpToFive() {
        Context c = RuntimeEnvironment.getApplication();
        DescriptionMethods description = new DescriptionMethods(c);
        DateMethods dates = new DateMethods(c);
        ConversionMethods conversion = new ConversionMethods(c);
        // Traced cases: 11 rounds to 15 minutes; 58 rounds to 60, shown as 1 hour; 61 rounds to
        // 65, shown as 1 hour and 5 minutes; 1 stays 1 minute; and 7.9 is expected to read as 7
        // minutes.
        String[][] cases = {{"0", "Do not irrigate"}, {"1", "Irrigate 1 minute"}, {"7.9", "Irrigate 7 minutes"},
                {"11", "Irrigate 15 minutes"}, {"58", "Irrigate 1 hour"}, {"61", "Irrigate 1 hour and 5 minutes"},
                {"118", "Irrigate 2 hours"}, {"121", "Irrigate 2 hours and 5 minutes"}};
        for (String[] minutesAndText : cases) {
            // The input text of each case is passed as the assertion message, so a failure names
            // the case.
            Integer minutes = conversion.roundToNextFive(Double.valueOf(minutesAndText[0]));
            int[] hoursMinutes = dates.minutesToHoursMinutes(minutes);
            assertEquals(minutesAndText[0], minutesAndText[1], description.setDescriptionDuration(hoursMinutes[0], hoursMinutes[1]));
        }
    }

    @Test
    public void rainYesterdayReplacesTheAmountUntilADryDayIsPulledIn() throws Exception {
        String email = growerWithFields("Rhea", "Creek Block", "135");
        try {
            // The server's day is set to the day after a rain, so the first field row's fourth
            // line must carry the rain notice instead of the amount.
            Host.backend().setToday(LocalDate.of(2026, 2, 19)); // 1.20 in of rain fell on Feb 18
            FieldsViewController fields = signInToFields(email);
            assertEquals("A rain event of 1.2 in was observed yesterday. Adjust your irrigation as appropriate.",
                    fourthLine(Host.rows(list(fields)).get(1)));

            Host.backend().setToday(LocalDate.of(2026, 1, 3)); // Jan 2 was dry
            // Once the day follows a dry one, a refresh must bring the amount line back.
            pullToRefresh(fields);
            Host.waitFor(() -> fourthLine(Host.rows(list(fields)).get(1)).startsWith("Irrigation amount: "));
            int amount = fieldsAtStandIn().getJSONObject(0).getJSONArray("schedules").getJSONObject(0).getInt("amount");
            assertEquals("Irrigation amount: " + amount + " gals per event", fourthLine(Host.rows(list(fields)).get(1)));
        } finally {
            // Null hands the day back to the server's own clock, so later tests are not affected.
            Host.backend().setToday(null);
        }
    }

    /** The update timers' threads started since the given ones. */
    private static Set<Thread> timersSince(Set<Thread> before) {
        Set<Thread> out = new HashSet<>();
        // java.util.Timer names its threads Timer- plus a number; threads already in before are
        // left out.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-") && !before.contains(t)) out.add(t);
        return out;
    }

    @Test
    public void oneUpdateTimerRunsHoweverOftenTheListLoadsAndNoneOnceTheScreenIsGone() throws Exception {
        String email = growerWithFields("Uma", "North Block", "135");
        // Timer threads already running are recorded first, so only those started by this test are
        // counted.
        Set<Thread> before = timersSince(Set.of());
        // The list screen is built directly and brings up the sign-in screen, which is taken with
        // Host.next and signed in.
        ActivityController<FieldsViewController> screen = Robolectric.buildActivity(FieldsViewController.class).setup();
        SignInTest.signIn(Host.next(LoginViewController.class), email, PASSWORD);
        FieldsViewController fields = screen.get();
        Host.waitFor(() -> list(fields).getAdapter() != null);
        SwipeRefreshLayout refresh = fields.findViewById(R.id.refresh_view);
        // Two refreshes load the list twice more, and each one waits for the indicator to clear
        // before the next.
        for (int i = 0; i < 2; i++) {
            pullToRefresh(fields);
            Host.waitFor(() -> !refresh.isRefreshing());
        }
        // However many loads there are, exactly one new timer thread must be running.
        Host.waitFor(() -> timersSince(before).size() == 1);

        // Destroying the screen must end its timer, leaving no new timer thread.
        screen.pause().stop().destroy();
        Host.waitFor(() -> timersSince(before).isEmpty());
    }

    @Test
    public void searchFiltersTheRowsByNameAsTheUserTypes() throws Exception {
        FieldsViewController fields = signInToFields(growerWithFields("Sam", "North Block", "135", "South Block", "0246",
                "Northeast Patch", "3"));
        SearchView search = searchItem(fields.getWindow().getDecorView());

        // Matching ignores case: NORTH finds North Block and Northeast Patch, giving six rows with
        // the results label at row 1 and the two fields at rows 2 and 4.
        search.setQuery("NORTH", false);
        List<String> rows = rowTexts(list(fields));
        assertEquals("SEARCH RESULTS", rows.get(1));
        assertEquals(List.of("North Block", "Northeast Patch"), List.of(rows.get(2).split("\n")[0], rows.get(4).split("\n")[0]));
        assertEquals(6, rows.size());

        search.setQuery("zz", false);
        // With no match the list holds only the No results row.
        assertEquals(List.of("No results"), rowTexts(list(fields)));

        search.setQuery("", false);
        // An empty query brings back the full list: the header plus three fields, each with its
        // empty row, seven rows in all.
        assertEquals(7, rowTexts(list(fields)).size());

        search.setQuery("east", false);
        // Only Northeast Patch contains east, so row 2 is that field and tapping it opens its
        // detail.
        Host.tap(list(fields), 2);
        DetailViewController detail = Host.next(DetailViewController.class);
        assertEquals("Northeast Patch", detail.getSupportActionBar().getTitle());
    }
}
