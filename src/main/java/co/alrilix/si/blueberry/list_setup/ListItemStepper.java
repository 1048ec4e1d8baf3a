/*
 * Holds the state of a stepper row with a single label: the current, minimum, default and maximum
 * values, a step, a unit string and a decimals string. It has the same fields as
 * ListItemSecondaryLabelStepper without the second text, and it likewise stores whatever the
 * setters are given, with no range or step checks.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemStepper {
    String firstText, unity, decimals;
    /**
     * Null until set; code that unboxes them, such as adding value and stepValue, throws
     * NullPointerException if either was never assigned.
     */
    Double value, minimumValue, defaultValue, maximumValue, stepValue;
    /**
     * Null until setTag is called; no default is assigned.
     */
    Integer tag;
    Integer type = R.integer.list_item_stepper;
    /**
     * Starts false but, being boxed, can be set to null through setHideTapEffect.
     */
    Boolean hideTapEffect = false;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getUnity() {
        return unity;
    }

    public void setUnity(String unity) {
        this.unity = unity;
    }

    public Double getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(Double minimumValue) {
        this.minimumValue = minimumValue;
    }

    public Double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Double getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(Double maximumValue) {
        this.maximumValue = maximumValue;
    }

    public Double getStepValue() {
        return stepValue;
    }

    public void setStepValue(Double stepValue) {
        this.stepValue = stepValue;
    }

    public String getDecimals() {
        return decimals;
    }

    public void setDecimals(String decimals) {
        this.decimals = decimals;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }


}
