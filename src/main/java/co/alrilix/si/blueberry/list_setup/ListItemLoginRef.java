package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a link row on the login screen; the tag tells which link it is. Type and layout
 * are shared static resource ids.
 */
public class ListItemLoginRef {
    private static final Integer type = R.integer.list_item_login_ref;
    private static final Integer layout = R.layout.list_item_login_ref;
    private String text;
    private Integer tag;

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

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
