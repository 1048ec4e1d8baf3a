/*
 * Holds one field's cold protection setting together with the range a picker may offer for it. The
 * setters do no range checks, so value can end up outside minValue to maxValue or off the step.
 * With the defaults the threshold 32 lies 12 steps above 20 and 8 below 40.
 */
package co.alrilix.si.blueberry.model;

/**
 * Cold protection alert of a field, in °F: off by default, threshold 32 within 20 to 40, step 1.
 */
public class ColdProtectionAlert {

    /**
     * Independent of value, so switching the alert off keeps the threshold.
     */
    Boolean active = false;

    Double  value       = 32.0,
            minValue    = 20.0,
            maxValue    = 40.0,
            stepValue   = 1.0;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public Double getStepValue() {
        return stepValue;
    }

    public void setStepValue(Double stepValue) {
        this.stepValue = stepValue;
    }
}
