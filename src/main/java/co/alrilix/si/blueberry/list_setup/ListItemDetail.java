/*
 * Mutable row model for a detail row. It holds four plain-text values, the Field the row refers
 * to, a tag, a settable type that defaults to the list_item_detail resource integer, and a
 * tap-feedback flag that starts true.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Field;

public class ListItemDetail
{
    /**
     * No constructor is declared, so texts, field and tag are null until their setters run, while
     * type and hideTapEffect start with their defaults.
     */
    Integer type = R.integer.list_item_detail;
    String firstText;
    String secondText;
    String thirdText;
    String fourthText;
    /**
     * Keeps a reference to the Field object itself rather than a copy of its values.
     */
    Field field;
    Integer tag;
    Boolean hideTapEffect = true;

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

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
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

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

}
