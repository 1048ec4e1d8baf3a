/*
 * Mutable row model for a contact row. It carries up to five plain-text values, a tag, a settable
 * type that defaults to the list_item_contact resource integer, and a tap-feedback flag that
 * starts false.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemContact
{
    /**
     * No constructor is declared, so the implicit no-argument one leaves all five texts and the
     * tag null until set. Only type and hideTapEffect start with values.
     */
    Integer type = R.integer.list_item_contact;
    String firstText;
    String secondText;
    String thirdText;
    String fourthText;
    String fifthText;
    Integer tag;
    /**
     * Starts false here, whereas detail and profile rows start with true.
     */
    Boolean hideTapEffect = false;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

}
