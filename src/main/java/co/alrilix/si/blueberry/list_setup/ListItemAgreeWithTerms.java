/*
 * Row model for an agree-with-terms row holding styled SpannableString text and an Integer tag.
 */
package co.alrilix.si.blueberry.list_setup;

import android.text.SpannableString;

import co.alrilix.si.blueberry.R;

public class ListItemAgreeWithTerms
{
    /**
     * Type and layout are static constants shared by every instance and read through static
     * getters, so no object is needed to look them up.
     */
    private static final Integer type = R.integer.list_item_agree_with_terms;
    private static final Integer layout = R.layout.list_item_agree_with_terms;
    private SpannableString text;
    private Integer tag;

    public ListItemAgreeWithTerms()
    {
    }

    public SpannableString getText() {
        return text;
    }

    public void setText(SpannableString text) {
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
