package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a text input row; the tag tells which value the input edits. Type and layout are
 * shared static resource ids.
 */
public class ListItemTextInput {
    private static final Integer type = R.integer.list_item_text_input;
    private static final Integer layout = R.layout.list_item_text_input;
    private String text;
    private String hintText;
    private Integer tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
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
