/*
 * Holds the state of a list row with two text labels and a stepper value: the current, minimum,
 * default and maximum values, a step, a unit string and a decimals string, all exposed through
 * plain getters and setters. The setters store values as given and do not check that the value
 * stays between minimum and maximum or lands on a step.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemSecondaryLabelStepper {
    String firstText, secondText, unity, decimals;
    /**
     * All five are boxed and start as null, so each must be set before anything unboxes it; for
     * example, reading getStepValue() into a double before setStepValue() has been called throws
     * NullPointerException.
     */
    Double value, minimumValue, defaultValue, maximumValue, stepValue;
    Integer tag;
    /**
     * Android integer resource identifier for the row type, held per instance and replaceable
     * through setType, unlike the static type in the spacer and text-input classes.
     */
    Integer type = R.integer.list_item_secondary_label_stepper;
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

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }



}
