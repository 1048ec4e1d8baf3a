package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the week days row; it holds no days itself. The type is per instance and can be
 * changed.
 */
public class ListItemDaysOfWeek {
    Integer type = R.integer.list_item_days_of_week;
    Boolean hideTapEffect = true;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
