/*
 * Mutable row model for the large detail row variant. It carries four plain-text values, a Field,
 * a tag, a settable type that defaults to the list_item_detail_large resource integer, and a
 * tap-feedback flag that starts true.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Field;

public class ListItemDetailLarge
{
    /**
     * No constructor is declared, so everything except type and hideTapEffect stays null until
     * set.
     */
    Integer type = R.integer.list_item_detail_large;
    String firstText;
    String secondText;
    String thirdText;
    String fourthText;
    /**
     * Holds the Field object passed to setField, not a copy of it.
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
