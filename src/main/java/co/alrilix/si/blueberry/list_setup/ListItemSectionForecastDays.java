/*
 * Carries one day's forecast figures for a section row as preformatted texts, each paired with a
 * unit, plus the Forecast object they came from and an integer tag. The row type and layout are
 * static Android resource identifiers shared by every instance, so they are read from the class
 * rather than set per row. The type identifier is the same resource that ListSectionForecastDays
 * starts with.
 */
package co.alrilix.si.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Forecast;

public class ListItemSectionForecastDays {
    /**
     * Static and final with no setter, so every instance reports this same type.
     */
    private static final Integer type = R.integer.list_section_forecast_days;
    private static final Integer layout = R.layout.list_section_forecast_days;
    private String indicatorText;
    private String tempMaxText,tempMaxUnit,tempMinText,tempMinUnit,humText,humUnit;
    private String precText,windText,windUnit;
    /**
     * Unlike the other units, this is a SpannableStringBuilder, so it can carry styled spans; the
     * setter keeps the caller's reference, so later edits to that builder show through
     * getPrecUnit().
     */
    private SpannableStringBuilder precUnit;
    /**
     * Kept alongside the texts; nothing here updates the texts if this Forecast is changed or
     * replaced.
     */
    private Forecast forecast;
    private Integer tag;

    public String getIndicatorText() {
        return indicatorText;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
    }

    public String getTempMaxText() {
        return tempMaxText;
    }

    public void setTempMaxText(String tempMaxText) {
        this.tempMaxText = tempMaxText;
    }

    public String getTempMaxUnit() {
        return tempMaxUnit;
    }

    public void setTempMaxUnit(String tempMaxUnit) {
        this.tempMaxUnit = tempMaxUnit;
    }

    public String getTempMinText() {
        return tempMinText;
    }

    public void setTempMinText(String tempMinText) {
        this.tempMinText = tempMinText;
    }

    public String getTempMinUnit() {
        return tempMinUnit;
    }

    public void setTempMinUnit(String tempMinUnit) {
        this.tempMinUnit = tempMinUnit;
    }

    public String getHumText() {
        return humText;
    }

    public void setHumText(String humText) {
        this.humText = humText;
    }

    public String getHumUnit() {
        return humUnit;
    }

    public void setHumUnit(String humUnit) {
        this.humUnit = humUnit;
    }

    public String getPrecText() {
        return precText;
    }

    public void setPrecText(String precText) {
        this.precText = precText;
    }

    public SpannableStringBuilder getPrecUnit() {
        return precUnit;
    }

    public void setPrecUnit(SpannableStringBuilder precUnit) {
        this.precUnit = precUnit;
    }

    public String getWindText() {
        return windText;
    }

    public void setWindText(String windText) {
        this.windText = windText;
    }

    public String getWindUnit() {
        return windUnit;
    }

    public void setWindUnit(String windUnit) {
        this.windUnit = windUnit;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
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
