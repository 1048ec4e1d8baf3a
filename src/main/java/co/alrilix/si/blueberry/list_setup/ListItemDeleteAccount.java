package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the delete account row; type and layout are shared static resource ids.
 */
public class ListItemDeleteAccount {
    private static final Integer type = R.integer.list_item_delete_account;
    private static final Integer layout = R.layout.list_item_delete_account;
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
