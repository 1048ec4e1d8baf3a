/*
 * Holds a tappable row's text, a numeric tag and a tap effect flag. Fields start null except the
 * flag, and setters store values without checks.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a tappable row on the about screen; type and layout are shared static resource
 * ids.
 */
public class ListItemAboutClickable {
    private static final Integer type = R.integer.list_item_about_clickable;
    private static final Integer layout = R.layout.list_item_about_clickable;
    private String text;
    private Integer tag;
    /**
     * Starts false, so the tap effect stays on unless a caller sets this; setting null here is
     * returned as null.
     */
    private Boolean hideTapEffect = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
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
