/*
 * Plain data holder for a weather data source. abbrv and address have setters only, so they can be
 * stored but not read back through this class, and every field stays null until set.
 */
package co.alrilix.si.blueberry.model;

/**
 * Source network of a station's weather data: id, name, abbreviation and address.
 */
public class WeatherSource {

    Integer wsourceId;

    String  name,
            abbrv,
            address;

    public Integer getWsourceId() {
        return wsourceId;
    }

    public void setWsourceId(Integer wsourceId) {
        this.wsourceId = wsourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbbrv(String abbrv) {
        this.abbrv = abbrv;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
