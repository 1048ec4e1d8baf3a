/*
 * Plain data holder for a weather station, linked by reference to its City and WeatherSource. city
 * and wsource have setters only, so a station can be filled with them but they cannot be read back
 * through this class. index is a separate Integer beside stationId and is not computed from it.
 */
package co.alrilix.si.blueberry.model;

/**
 * Weather station with its position, elevation, city and weather data source.
 */
public class Station {

    Integer stationId,
            index;

    String name;

    /**
     * Boxed Doubles that stay null until set; elevation has no unit fixed in this code.
     */
    Double  latitude,
            longitude,
            elevation;

    City city;
    WeatherSource wsource;

    public Integer getStationId() {
        return stationId;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getElevation() {
        return elevation;
    }

    public void setElevation(Double elevation) {
        this.elevation = elevation;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setWsource(WeatherSource wsource) {
        this.wsource = wsource;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
