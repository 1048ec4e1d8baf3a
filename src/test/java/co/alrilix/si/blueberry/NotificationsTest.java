/*
 * Drives the notifications screen and the grouping done by GetNotifications. Fields are created at
 * the backend through FieldsTest helpers, the app signs in, and the screen is opened from the
 * fields menu and read row by row. One test fixes both the backend's day and the device clock so
 * the day headings are predictable. Another rewrites a loaded message and redraws the list. A
 * third feeds GetNotifications directly and inspects AppDelegate's sections, and the last adds and
 * deletes a field and pulls to refresh.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import co.alrilix.si.blueberry.get.GetNotifications;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.NotificationSection;
import co.alrilix.si.blueberry.model.Notifications;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.view.FieldsViewController;
import co.alrilix.si.blueberry.view.NotificationsViewController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The notifications list: sections by day and field, the bolded keywords, the count, the empty answer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    private static NotificationsViewController openNotifications(FieldsViewController fields) {
        shadowOf(fields).clickMenuItem(R.id.action_notifications);
        NotificationsViewController screen = Host.next(NotificationsViewController.class);
        // The list is read only after the progress bar is gone, which marks the load as finished.
        Host.waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen;
    }

    /** The bold parts of a row's text, trimmed, leaving out empty ones. */
    private static List<String> bold(View row) {
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.main_label)).getText();
        List<String> out = new ArrayList<>();
        // Only BOLD style spans count, in the order getSpans returns them; each part is trimmed
        // and whitespace-only parts are dropped, e.g. a bold " 0.4 in " gives "0.4 in".
        for (StyleSpan s : text.getSpans(0, text.length(), StyleSpan.class)) {
            String part = text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString().trim();
            if (s.getStyle() == Typeface.BOLD && !part.isEmpty()) out.add(part);
        }
        return out;
    }

    @Test
    public void twoFieldsOverTwoDaysAreListedBySectionWithTheirKeywordsBold() throws Exception {
        String email = FieldsTest.growerWithFields("Nina", "North Block", "135", "South Block", "0246");
        LocalDate today = LocalDate.of(2026, 2, 19); // rain fell on Feb 18 and Feb 19
        try {
            // The backend's day is fixed here and set back to null in finally, so later tests use
            // the backend's own day again.
            Host.backend().setToday(today);
            // the phone's clock shows the same day as the server's
            SystemClock.setCurrentTimeMillis(today.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            NotificationsViewController screen = openNotifications(FieldsTest.signInToFields(email));

            List<View> rows = Host.rows(FieldsTest.list(screen));
            List<String> texts = FieldsTest.rowTexts(FieldsTest.list(screen));
            // For each day there is a heading, then for each field a name row, a rain row "R" and
            // a watering row "W", with an empty row between the fields, and a count row at the
            // end: 2 days × 2 fields × 2 rows give the 8 notifications. R and W rows are checked
            // by pattern; all other rows must match exactly.
            String[] heads = {"TODAY - FEB 19, 2026", "North Block", "R", "W", "", "South Block", "R", "W",
                    "YESTERDAY - FEB 18, 2026", "North Block", "R", "W", "", "South Block", "R", "W", "8 notifications listed"};
            assertEquals(heads.length, texts.size());
            for (int i = 0; i < heads.length; i++) {
                if (heads[i].equals("R")) {
                    assertTrue(texts.get(i), texts.get(i).startsWith("A rain event of "));
                    // Word 4 of a rain row plus " in" must be its only bold part, e.g. "A rain
                    // event of 0.4 in …" splits to A, rain, event, of, 0.4, so the bold part is
                    // "0.4 in".
                    assertEquals(List.of(texts.get(i).split(" ")[4] + " in"), bold(rows.get(i)));
                } else if (heads[i].equals("W")) {
                    // A watering row needs at least three bold parts: the instruction ending in
                    // "gal)" that opens the text, the area ": 5.0 ac,", and the text between " by
                    // " and " due ".
                    List<String> bold = bold(rows.get(i));
                    assertTrue(texts.get(i), texts.get(i).startsWith(bold.get(0) + " per event"));
                    assertTrue(bold.get(0), bold.get(0).matches("Irrigate .* gal\\)"));
                    assertEquals(": 5.0 ac,", bold.get(1));
                    assertTrue(texts.get(i), texts.get(i).contains(" by " + bold.get(2) + " due "));
                } else {
                    assertEquals(heads[i], texts.get(i));
                }
            }
        } finally {
            Host.backend().setToday(null);
        }
    }

    @Test
    public void aNoticeWithNeededOnlyBeforeMightIsListedWithoutTheRepeatBold() throws Exception {
        NotificationsViewController screen = openNotifications(FieldsTest.signInToFields(FieldsTest.growerWithFields("Pia", "North Block", "135")));
        String message = "No irrigation is needed today, as rain might come tonight.";
        // Every watering notice in the first section gets the new message; notificationsLoaded
        // then redraws the list from AppDelegate without a new request.
        for (Notifications n : AppDelegate.getInstance().getSectionNotifications().get(0).getNotifications()) {
            if (n.getType().equals("W")) n.setMessage(message);
        }
        screen.notificationsLoaded();

        int row = FieldsTest.rowTexts(FieldsTest.list(screen)).indexOf(message);
        // This message must be listed with no bold part at all.
        assertEquals(List.of(), bold(Host.rows(FieldsTest.list(screen)).get(row)));
    }

    @Test
    public void aNotificationJoinsTheSectionOfItsFieldAndTimeAndEachDateHeadsOneSection() {
        GetNotifications task = new GetNotifications();
        // The two instants are one hour apart, and field 1 arrives twice at the first one.
        Date morning = new Date(1_700_000_000_000L), later = new Date(morning.getTime() + 3_600_000L);
        Object[][] arriving = {{1, morning}, {2, morning}, {1, morning}, {1, later}, {2, later}};
        for (Object[] a : arriving) {
            Notifications n = new Notifications();
            Field field = new Field();
            field.setFieldId((Integer) a[0]);
            n.setField(field);
            n.setDate((Date) a[1]);
            task.setSectionNotifications(n);
        }
        List<String> sections = new ArrayList<>();
        for (NotificationSection s : AppDelegate.getInstance().getSectionNotifications()) {
            sections.add(s.getField().getFieldId() + (s.getDate().equals(morning) ? "@morning" : "@later") + "x" + s.getNotifications().size()
                    + (s.getShouldShowDate() ? " dated" : ""));
        }
        // Sections are keyed by field and time in order of arrival. The second (1, morning) joins
        // the first section, giving x2, while (1, later) opens a new section. Only the first
        // section of each time is marked dated.
        assertEquals(List.of("1@morningx2 dated", "2@morningx1", "1@laterx1 dated", "2@laterx1"), sections);
    }

    @Test
    public void noNotificationsUntilAFieldIsAddedNorOnceItIsDeleted() throws Exception {
        FieldsViewController fields = FieldsTest.signInToFields(FieldsTest.growerWithFields("Opal"));
        NotificationsViewController screen = openNotifications(fields);
        TextView center = screen.findViewById(R.id.center_text);
        // With no fields, the empty message is shown in the visible centre text.
        assertEquals(screen.getString(R.string.no_recent_notifications), center.getText().toString());
        assertEquals(View.VISIBLE, center.getVisibility());

        // The field is added straight at the backend, so the screen learns of it only on refresh.
        FieldsTest.field(AppDelegate.getInstance().getCurrentUser().getUserId(), "Late Block", "135");
        FieldsTest.pullToRefresh(screen);
        Host.waitFor(() -> FieldsTest.list(screen).getAdapter() != null && FieldsTest.rowTexts(FieldsTest.list(screen)).contains("Late Block"));
        assertEquals(View.GONE, center.getVisibility());

        // Deletes the first field the backend lists, the only one here; after a refresh the empty
        // message must show again.
        Host.call("DELETE", "/si/blueberry/api/v1/fields/" + FieldsTest.fieldsAtStandIn().getJSONObject(0).getInt("id"), null);
        FieldsTest.pullToRefresh(screen);
        Host.waitFor(() -> center.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_recent_notifications), center.getText().toString());
    }
}
