package co.alrilix.si.blueberry.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Notifications of one field on one date. The list starts empty, not null, and the date header
 * is shown unless shouldShowDate is set false.
 */
public class NotificationSection {

    Date date;

    Field field;

    Boolean shouldShowDate = true;

    ArrayList<Notifications> notifications = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Boolean getShouldShowDate() {
        return shouldShowDate;
    }

    public void setShouldShowDate(Boolean shouldShowDate) {
        this.shouldShowDate = shouldShowDate;
    }

    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notifications> notifications) {
        this.notifications = notifications;
    }
}
