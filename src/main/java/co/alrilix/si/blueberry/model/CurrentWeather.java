/*
 * Plain data holder for the current conditions at one place. Each value stays null until set, so
 * callers must handle a missing reading.
 */
package co.alrilix.si.blueberry.model;

/**
 * Current conditions at a location: summary text, temperature, humidity (%) and wind speed.
 */
public class CurrentWeather {

    String conditions;

    /**
     * Stored exactly as given, with no unit conversion or range check.
     */
    Double  temperature,
            humidity,
            windSpeed;

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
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
}
