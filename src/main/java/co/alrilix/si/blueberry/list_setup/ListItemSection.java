/*
 * Holds the display state of one section header row: its text and whether the tap highlight is
 * hidden. The static getters give every instance the same row type and layout ids.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a section header row; type and layout are shared static resource ids.
 */
public class ListItemSection {
    private static final Integer type = R.integer.list_item_section;
    private static final Integer layout = R.layout.list_item_section;
    private String text;
    /**
     * Starts true, so a header shows no tap highlight unless a caller sets false.
     */
    private Boolean hideTapEffect = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
