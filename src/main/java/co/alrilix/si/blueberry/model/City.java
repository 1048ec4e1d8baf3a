/*
 * Plain data holder for a city: id, name and coordinates. cityId has only a setter, so it can be
 * stored but not read back through this class.
 */
package co.alrilix.si.blueberry.model;

/**
 * City a station belongs to, with its name and coordinates.
 */
public class City {

    Integer cityId;

    String name;

    /**
     * Boxed Doubles, so both stay null until set.
     */
    Double  latitude,
            longitude;

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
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
}
