/*
 * Carries one forecast day as seven ready-made display strings plus the Forecast they belong to,
 * all filled by setters and returned as stored. Nothing ties the strings to the Forecast: changing
 * one leaves the others as they were, and every field is null until set.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Forecast;

/**
 * Row model for one forecast day row with its display strings and forecast; type and layout are
 * shared static resource ids.
 */
public class ListItemForecastDays {
    /**
     * Shared by every instance; getType returns the resource id of the integer resource, not the
     * value it names.
     */
    private static final Integer type = R.integer.list_item_forecast_days;
    private static final Integer layout = R.layout.list_item_forecast_days;
    /**
     * Display strings are stored as given, with no formatting or validation here.
     */
    private String dateText;
    private String tempMaxText;
    private String tempMinText;
    private String humText;
    private String precText;
    private String amountText;
    private String windText;
    /**
     * The setter keeps the caller's Forecast object itself rather than a copy, so later changes
     * made to that object show through getForecast.
     */
    private Forecast forecast;

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getTempMaxText() {
        return tempMaxText;
    }

    public void setTempMaxText(String tempMaxText) {
        this.tempMaxText = tempMaxText;
    }

    public String getTempMinText() {
        return tempMinText;
    }

    public void setTempMinText(String tempMinText) {
        this.tempMinText = tempMinText;
    }

    public String getHumText() {
        return humText;
    }

    public void setHumText(String humText) {
        this.humText = humText;
    }

    public String getPrecText() {
        return precText;
    }

    public void setPrecText(String precText) {
        this.precText = precText;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getWindText() {
        return windText;
    }

    public void setWindText(String windText) {
        this.windText = windText;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
