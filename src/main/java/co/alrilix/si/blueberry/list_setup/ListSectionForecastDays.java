/*
 * Holds the texts of a forecast section row: a first text, then second through sixth texts that
 * each have a secondary counterpart, plus the Forecast they describe and an integer tag. Every
 * text is a plain String with its own getter and setter, and none is derived from the Forecast
 * here, so the caller fills them in and keeps them consistent with it. The row type starts at the
 * same resource identifier that ListItemSectionForecastDays reports statically, but here it can be
 * reassigned.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Forecast;

public class ListSectionForecastDays {
    /**
     * Secondary variants exist only for the second to sixth texts, with none for firstText;
     * together with the next line this makes eleven strings, each null until set.
     */
    String firstText, secondText, thirdText, fourthText, secondarySecondText, secondaryThirdText, secondaryFourthText;
    String fifthText, secondaryFifthText, sixthText, secondarySixthText;
    Integer tag;
    /**
     * Changing or replacing this object does not update any of the texts.
     */
    Forecast forecast;
    Integer type = R.integer.list_section_forecast_days;
    /**
     * Starts true, unlike the stepper, header and text-option classes, which start at false, so
     * this row begins with hideTapEffect set unless setHideTapEffect(false) is called.
     */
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

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public String getSecondarySecondText() {
        return secondarySecondText;
    }

    public void setSecondarySecondText(String secondarySecondText) {
        this.secondarySecondText = secondarySecondText;
    }

    public String getSecondaryThirdText() {
        return secondaryThirdText;
    }

    public void setSecondaryThirdText(String secondaryThirdText) {
        this.secondaryThirdText = secondaryThirdText;
    }

    public String getSecondaryFourthText() {
        return secondaryFourthText;
    }

    public void setSecondaryFourthText(String secondaryFourthText) {
        this.secondaryFourthText = secondaryFourthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public String getSecondaryFifthText() {
        return secondaryFifthText;
    }

    public void setSecondaryFifthText(String secondaryFifthText) {
        this.secondaryFifthText = secondaryFifthText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public String getSecondarySixthText() {
        return secondarySixthText;
    }

    public void setSecondarySixthText(String secondarySixthText) {
        this.secondarySixthText = secondarySixthText;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
    }
}
