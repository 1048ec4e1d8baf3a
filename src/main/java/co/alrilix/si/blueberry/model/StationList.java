/*
 * Pairs a Station with the extra values one list row needs. stationId here is a String kept apart
 * from the Station's own Integer stationId, so this class does not keep the two in step.
 */
package co.alrilix.si.blueberry.model;

/**
 * One row of the nearest-stations list: the station, its id as text and its distance in miles.
 */
public class StationList {

    Integer index;

    String  stationId,
            description;

    /**
     * Stored as given; nothing here computes it from the station's coordinates.
     */
    Double distance;

    Station station;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }
}
