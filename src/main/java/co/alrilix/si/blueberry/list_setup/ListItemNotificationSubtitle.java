package co.alrilix.si.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a notification row whose text can carry styling spans; the type is per instance
 * and can be changed.
 */
public class ListItemNotificationSubtitle {
    Integer type = R.integer.list_item_notification_subtitle;
    SpannableStringBuilder firstText;
    Boolean hideTapEffect = true;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public SpannableStringBuilder getFirstText() {
        return firstText;
    }

    public void setFirstText(SpannableStringBuilder firstText) {
        this.firstText = firstText;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
