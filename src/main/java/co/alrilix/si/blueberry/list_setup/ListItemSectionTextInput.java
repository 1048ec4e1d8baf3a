package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a section header above text inputs; type and layout are shared static resource
 * ids.
 */
public class ListItemSectionTextInput {
    private static final Integer type = R.integer.list_item_section_text_input;
    private static final Integer layout = R.layout.list_item_section_text_input;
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
