/*
 * Plain data holder for one hour of forecast. time and timeRange are strings stored beside date,
 * not derived from it, so they can disagree with it if set separately. timeRange and windDirection
 * have setters only, so they can be stored but not read back through this class.
 */
package co.alrilix.si.blueberry.model;

import java.util.Date;

/**
 * One hour of forecast: its date and labels, temperature, rain chance (%) and amount, and wind.
 */
public class HourlyForecast {

    /**
     * The setter stores the Date reference, so later changes to that object show through here.
     */
    Date date;

    String  time,
            timeRange;

    /**
     * Boxed Doubles that stay null until set; windDirection is stored as given with no range
     * check.
     */
    Double  temperature,
            rainProbability,
            rainAmount,
            humidity,
            windSpeed,
            windDirection;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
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

    public Double getHumidity() {
        return humidity;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDirection(Double windDirection) {
        this.windDirection = windDirection;
    }
}
