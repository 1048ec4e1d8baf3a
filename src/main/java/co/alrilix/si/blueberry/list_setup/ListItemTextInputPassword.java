/*
 * Describes a password text-input row by a label, a hint and an integer tag. It has the same shape
 * as ListItemTextInputEmail and differs only in the type and layout resource identifiers it
 * reports.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemTextInputPassword {
    /**
     * Static and final, and read through getType() without needing an instance.
     */
    private static final Integer type = R.integer.list_item_text_input_password;
    private static final Integer layout = R.layout.list_item_text_input_password;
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
