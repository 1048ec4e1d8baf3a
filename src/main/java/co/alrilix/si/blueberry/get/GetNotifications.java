/*
 * Loads the current user's notifications into AppDelegate as a flat list of Notifications and as
 * NotificationSection groups keyed by field and date. get creates the DateMethods used for parsing
 * and starts the task. onPostExecute parses each element and passes it to setSectionNotifications
 * before adding it to the flat list. NotificationsViewController, if it has an instance, is then
 * told whether there were notifications, none, or a failure.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.model.NotificationSection;
import co.alrilix.si.blueberry.model.Notifications;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.DateMethods;
import co.alrilix.si.blueberry.util.Format;
import co.alrilix.si.blueberry.util.HTTPDataHandler;
import co.alrilix.si.blueberry.util.URLMethods;
import co.alrilix.si.blueberry.view.NotificationsViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNotifications extends AsyncTask<String, Integer, String> {

    Context mContext;
    DateMethods dateMethods;

    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * dateMethods must be set before execute because onPostExecute uses it for every date; each
     * instance can be executed only once.
     */
    public void get(Context context) {
        mContext = context;
        dateMethods = new DateMethods(context);

        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs off the main thread and needs AppDelegate to hold a user; otherwise getCurrentUser()
        // returns null and this throws.
        String urlString = URLMethods.defaultAppUrl + "/notifications/user/" + appDelegate.getCurrentUser().getUserId();
        HTTPDataHandler handler = new HTTPDataHandler();
        return handler.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String jsonString) {
        if (jsonString != null) {
            try {
                JSONObject mainJson = new JSONObject(jsonString);
                // getJSONArray throws when data is missing or is not an array, so that case
                // reaches the catch and reports failure before the old lists are replaced.
                JSONArray jsonArray = mainJson.getJSONArray("data");

                // Both lists are replaced, so an empty array leaves no notifications.
                appDelegate.setSectionNotifications(new ArrayList<NotificationSection>());
                appDelegate.setNotifications(new ArrayList<Notifications>());
                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Notifications currentNotification = new Notifications();

                        // Each of id, date, description, type and field is required. A missing key
                        // throws, which leaves the lists partly filled and reports failure.
                        currentNotification.setNotificationId(jsonObject.getString("id"));

                        // Dates are parsed with the ISO format, and sections compare these parsed
                        // values, so two notifications share a section only when their dates are
                        // equal.
                        currentNotification.setDate(dateMethods.stringToDate(jsonObject.getString("date"), Format.dateFormatISO));

                        currentNotification.setMessage(jsonObject.getString("description"));

                        currentNotification.setType(jsonObject.getString("type"));

                        JSONObject fieldJson = jsonObject.getJSONObject("field");

                        if (fieldJson != null) {
                            Field currentField = new Field();
                            // The field id arrives as a string and is parsed; a non-numeric id
                            // throws and ends the whole load as a failure.
                            currentField.setFieldId(Integer.parseInt(fieldJson.getString("id")));
                            currentField.setName(fieldJson.getString("name"));
                            currentNotification.setField(currentField);
                        }

                        currentNotification.setType(jsonObject.getString("type"));

                        //Add index
                        currentNotification.setIndex(i);

                        // This call must come after setField and setDate, because grouping reads
                        // the notification's field id and date.
                        setSectionNotifications(currentNotification);

                        appDelegate.getNotifications().add(currentNotification);
                    }
                }

                // Every parsed notification lands in some section, so a non-empty section list
                // means at least one notification was read.
                if (appDelegate.getSectionNotifications().size() > 0) {
                    if (NotificationsViewController.getActivityInstance() != null) {
                        NotificationsViewController.getActivityInstance().notificationsLoaded();
                    }
                } else {
                    if (NotificationsViewController.getActivityInstance() != null) {
                        NotificationsViewController.getActivityInstance().noNotifications();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (NotificationsViewController.getActivityInstance() != null) {
                    NotificationsViewController.getActivityInstance().notificationsFailed();
                }
            }
        } else {
            if (NotificationsViewController.getActivityInstance() != null) {
                NotificationsViewController.getActivityInstance().notificationsFailed();
            }
        }
    }

    /**
     * Adds one notification to the section whose field id and date both equal its own, or appends
     * a new section when none matches, so each field-and-date pair has at most one section. A new
     * section gets shouldShowDate false when an earlier section already has the same date.
     * Example: A (field 1, day D) creates section [A]. B (field 2, D) matches no section but finds
     * D, so it gets a new section with the date hidden. C (field 1, D) then joins [A, C]. The
     * notification's field and date must be non-null.
     */
    public void setSectionNotifications(Notifications notificationToSet) {
        if (appDelegate.getSectionNotifications().size() > 0) {
            Boolean fieldFound = false;
            Boolean sectionDateFound = false;
            // index advances together with i, so set writes the section back at its own position.
            Integer index = 0;

            for (int i = 0; i < appDelegate.getSectionNotifications().size(); i++) {
                NotificationSection currentSection = appDelegate.getSectionNotifications().get(i);

                if (currentSection.getField().getFieldId().equals(notificationToSet.getField().getFieldId()) && currentSection.getDate().equals(notificationToSet.getDate())) {
                    fieldFound = true;

                    currentSection.getNotifications().add(notificationToSet);

                    appDelegate.getSectionNotifications().set(index, currentSection);
                }

                if (currentSection.getDate().equals(notificationToSet.getDate())) {
                    sectionDateFound = true;
                }

                index++;
            }

            if (!fieldFound) {
                NotificationSection newSectionNotification = new NotificationSection();

                newSectionNotification.setDate(notificationToSet.getDate());
                newSectionNotification.setField(notificationToSet.getField());

                newSectionNotification.getNotifications().add(notificationToSet);

                if (sectionDateFound) {
                    newSectionNotification.setShouldShowDate(false);
                }

                appDelegate.getSectionNotifications().add(newSectionNotification);
            }
        } else {
            // The first section is created without the date check, so it keeps the shouldShowDate
            // default that NotificationSection gives it.
            NotificationSection newSectionNotification = new NotificationSection();

            newSectionNotification.setDate(notificationToSet.getDate());
            newSectionNotification.setField(notificationToSet.getField());

            newSectionNotification.getNotifications().add(notificationToSet);

            appDelegate.getSectionNotifications().add(newSectionNotification);
        }
    }
}
