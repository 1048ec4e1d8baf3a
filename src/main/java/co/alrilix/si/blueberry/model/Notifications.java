/*
 * Plain data holder for one notification, linked to its Field by reference. notificationId is a
 * String with only a setter, so it can be stored but not read back here.
 */
package co.alrilix.si.blueberry.model;

import java.util.Date;

/**
 * One notification received for a field: id, date, message text and type.
 */
public class Notifications {

    /**
     * Not derived from notificationId or from any list position; it holds only what setIndex
     * stored.
     */
    Integer index;

    String  notificationId,
            message,
            type;

    Date date;

    Field field;

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
