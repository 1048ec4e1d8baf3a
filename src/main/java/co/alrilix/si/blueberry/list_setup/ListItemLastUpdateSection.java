/*
 * Holds the last update row's one text line and a tap effect flag. Type and layout are class-wide
 * and read without an instance.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the last update section row; type and layout are shared static resource ids.
 */
public class ListItemLastUpdateSection {
    private static final Integer type = R.integer.list_item_last_update_section;
    private static final Integer layout = R.layout.list_item_last_update_section;
    private String firstText;
    /**
     * Starts true, unlike the about clickable row, so this row has its tap effect hidden unless a
     * caller turns it off.
     */
    private Boolean hideTapEffect = true;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
