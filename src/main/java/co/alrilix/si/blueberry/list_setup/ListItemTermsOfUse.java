package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the terms of use text row; type and layout are shared static resource ids.
 */
public class ListItemTermsOfUse {
    private static final Integer type = R.integer.list_item_terms_of_use;
    private static final Integer layout = R.layout.list_item_terms_of_use;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
