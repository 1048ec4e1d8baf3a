/*
 * Plain data holder for one day of forecast, with one getter and setter per value and no logic.
 * The setter stores the Date reference itself, so changing that mutable Date object later changes
 * this forecast's date too.
 */
package co.alrilix.si.blueberry.model;

import java.util.Date;

/**
 * One day of forecast: date, high and low temperature, wind, humidity and rain chance and amount.
 */
public class Forecast {

    Date date;

    /**
     * All six are boxed Doubles that stay null until set; nothing checks that tempMin is at most
     * tempMax or that rainProbability lies in any range.
     */
    Double  tempMax,
            tempMin,
            windSpeed,
            humidity,
            rainProbability,
            rainAmount;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public void setTempMax(Double tempMax) {
        this.tempMax = tempMax;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public void setTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Double getHumidity() {
        return humidity;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    public Double getRainProbability() {
        return rainProbability;
    }

    public void setRainProbability(Double rainProbability) {
        this.rainProbability = rainProbability;
    }

    public Double getRainAmount() {
        return rainAmount;
    }

    public void setRainAmount(Double rainAmount) {
        this.rainAmount = rainAmount;
    }
}
