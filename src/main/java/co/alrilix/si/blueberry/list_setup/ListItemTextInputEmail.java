/*
 * Describes an email text-input row by a label, a hint text and an integer tag, with a static type
 * and layout resource identifier shared by every instance. The instance fields stay null until
 * their setters are called.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemTextInputEmail {
    /**
     * Final and static, so no instance can change its row type.
     */
    private static final Integer type = R.integer.list_item_text_input_email;
    private static final Integer layout = R.layout.list_item_text_input_email;
    private String firstText;
    private String hintText;
    private Integer tag;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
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
