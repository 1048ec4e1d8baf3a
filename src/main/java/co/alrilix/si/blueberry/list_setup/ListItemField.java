/*
 * Mutable row model for a field row. It holds two plain texts, two styled SpannableStringBuilder
 * texts, the Field it shows, a tag, a settable type that defaults to the list_item_field resource
 * integer, and a tap-feedback flag that starts false.
 */
package co.alrilix.si.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Field;

public class ListItemField
{
    Integer type = R.integer.list_item_field;
    String firstText;
    /**
     * The second and fourth texts are SpannableStringBuilder, so they can carry styling spans,
     * while the first and third are plain String.
     */
    private SpannableStringBuilder secondText;
    String thirdText;
    SpannableStringBuilder fourthText;
    Field field;
    Integer tag;
    /**
     * Starts false, unlike the detail and forecast rows, which start with true.
     */
    Boolean hideTapEffect = false;

    public ListItemField()
    {
    }

    public SpannableStringBuilder getFourthText() {
        return fourthText;
    }

    public void setFourthText(SpannableStringBuilder fourthText) {
        this.fourthText = fourthText;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public SpannableStringBuilder getSecondText() {
        return secondText;
    }

    public void setSecondText(SpannableStringBuilder secondText) {
        this.secondText = secondText;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

}
