/*
 * Holds one field's data as a mutable bean: identity and labels, location, soil, irrigation,
 * station, growth stages, schedules and alert settings, with no validation or computation in any
 * setter. Most fields are package-private, so other classes in this package can read and write
 * them directly without going through the accessors. A Field can start empty, from a map
 * coordinate with title and subtitle, or as a copy of another Field; only the first two start with
 * fresh empty lists. The Schedule, SoilType and IrrigationType objects it points to are held by
 * reference, so changes made through any holder show up in every Field that shares them.
 */
package co.alrilix.si.blueberry.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;

public class Field {

    /**
     * type is the only Integer here with a default (0); fieldId, tag and index stay null until
     * set, so unboxing them to int before that throws NullPointerException.
     */
    Integer fieldId,
            tag,
            type = 0,
            index;

    GrowthStage currentStage;

    String  name,
            title,
            subtitle,
            events;

    /**
     * Both lists start empty rather than null, but setStages, setSchedules and the copy
     * constructor replace the reference, so either can become null or a list shared with another
     * Field.
     */
    ArrayList<GrowthStage> stages = new ArrayList<>();
    ArrayList<Schedule> schedules = new ArrayList<>();

    /**
     * Both default to false, yet the copy constructor takes the original's values, so a copy holds
     * null if the original's value was set to null.
     */
    Boolean gridData    = false,
            redownload  = false;

    /**
     * latitude and longitude are kept apart from coordinate: setting either side never updates the
     * other, and the map constructor fills only coordinate, leaving these two null.
     */
    Double  latitude,
            longitude,
            elevation,
            irrRate,
            irrEf,
            area,
            deficitThreshold,
            swhc,
            treeAge;

    /**
     * Private, unlike the other numeric fields, so package code must use their accessors.
     */
    private Double  minPressurizeSystem,
                    distanceBetweenRows,
                    widthOfRows;

    /**
     * Created eagerly, so getColdProtectionAlert returns non-null on a fresh Field until a null is
     * set or copied in.
     */
    ColdProtectionAlert coldProtectionAlert = new ColdProtectionAlert();
    /**
     * The copy constructor does not copy this field, so every copy starts with latestSchedule
     * null; it is also independent of the schedules list, and setting it adds nothing there.
     */
    Schedule latestSchedule;
    IrrigationType irrigationType;
    Station station;
    SoilType soilType;
    /**
     * Private, with a getter and no setter; within this class it is assigned only by the copy
     * constructor, which takes the original's value.
     */
    private Variety variety;
    /**
     * Date is mutable and a copy holds the same instance, so changing it through the getter alters
     * both Fields.
     */
    Date plantingDate;
    /**
     * LatLng from the Maps library is immutable, so a coordinate shared with a copy cannot change
     * under either Field; only setCoordinate swaps it.
     */
    LatLng coordinate;
    WaterConservationMode waterConservationMode;

    public Field() { }

    /**
     * Sets only coordinate, title and subtitle; all other fields keep their initialisers, so the
     * lists are empty, type is 0, both flags are false and everything else is null.
     */
    public Field(LatLng coordinate, String title, String subtitle){
        this.coordinate = coordinate;
        this.title      = title;
        this.subtitle   = subtitle;
    }

    // Copy constructor (lists and nested objects are shared, not cloned)
    public Field(Field originalField) {

        // Copies every field through the getters except latestSchedule; a null originalField
        // throws NullPointerException here, before any value is copied.
        fieldId                 = originalField.getFieldId();
        plantingDate            = originalField.getPlantingDate();
        name                    = originalField.getName();
        title                   = originalField.getTitle();
        subtitle                = originalField.getSubtitle();
        latitude                = originalField.getLatitude();
        longitude               = originalField.getLongitude();
        coordinate              = originalField.getCoordinate();
        elevation               = originalField.getElevation();
        stages                  = originalField.getStages();
        schedules               = originalField.getSchedules();
        irrigationType          = originalField.getIrrigationType();
        irrRate                 = originalField.getIrrRate();
        irrEf                   = originalField.getIrrEf();
        gridData                = originalField.getGridData();
        currentStage            = originalField.getCurrentStage();
        station                 = originalField.getStation();
        tag                     = originalField.getTag();
        soilType                = originalField.getSoilType();
        area                    = originalField.getArea();
        type                    = originalField.getType();
        index                   = originalField.getIndex();
        deficitThreshold        = originalField.getDeficitThreshold();
        swhc                    = originalField.getSwhc();
        events                  = originalField.getEvents();

        treeAge                 = originalField.getTreeAge();
        variety                 = originalField.getVariety();
        waterConservationMode   = originalField.getWaterConservationMode();

        minPressurizeSystem     = originalField.getMinPressurizeSystem();
        distanceBetweenRows     = originalField.getDistanceBetweenRows();
        widthOfRows             = originalField.getWidthOfRows();

        redownload              = originalField.getRedownload();
        coldProtectionAlert     = originalField.getColdProtectionAlert();
    }

    public Schedule getLatestSchedule() { return latestSchedule; }
    public void setLatestSchedule(Schedule latestSchedule) { this.latestSchedule = latestSchedule; }

    public ColdProtectionAlert getColdProtectionAlert() {
        return coldProtectionAlert;
    }
    public void setColdProtectionAlert(ColdProtectionAlert coldProtectionAlert) {
        this.coldProtectionAlert = coldProtectionAlert;
    }


    public Boolean getRedownload() { return redownload; }
    public void setRedownload(Boolean redownload) { this.redownload = redownload; }

    public Variety getVariety() {
        return variety;
    }

    public Integer getFieldId() {
        return fieldId;
    }
    public void setFieldId(Integer fieldId) {
        this.fieldId = fieldId;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public Date getPlantingDate() {
        return plantingDate;
    }
    public void setPlantingDate(Date plantingDate) {
        this.plantingDate = plantingDate;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title ){
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
    public void setCoordinate(LatLng coordinate) {
        this.coordinate = coordinate;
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

    public IrrigationType getIrrigationType() {
        return irrigationType;
    }
    public void setIrrigationType(IrrigationType irrigationType) {
        this.irrigationType = irrigationType;
    }

    public Double getIrrRate() {
        return irrRate;
    }
    public void setIrrRate(Double irrRate) {
        this.irrRate = irrRate;
    }

    public Double getIrrEf() {
        return irrEf;
    }
    public void setIrrEf(Double irrEf) {
        this.irrEf = irrEf;
    }

    public Boolean getGridData() {
        return gridData;
    }
    public void setGridData(Boolean gridData) {
        this.gridData = gridData;
    }

    public GrowthStage getCurrentStage() {
        return currentStage;
    }
    /**
     * Nothing checks that the stage is one of getStages(), so the two can disagree.
     */
    public void setCurrentStage(GrowthStage currentStage) {
        this.currentStage = currentStage;
    }

    public Station getStation() {
        return station;
    }
    public void setStation(Station station) {
        this.station = station;
    }

    public Integer getTag() {
        return tag;
    }
    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public SoilType getSoilType() {
        return soilType;
    }
    public void setSoilType(SoilType soilType) {
        this.soilType = soilType;
    }

    public Double getArea() {
        return area;
    }
    public void setArea(Double area) {
        this.area = area;
    }

    /**
     * Returns 0 on a new Field because of the field default, not null like the other Integer
     * getters.
     */
    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }
    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * Returns the live list, not a copy: adding or removing here changes this Field and any copy
     * made from it.
     */
    public ArrayList<Schedule> getSchedules() {
        return schedules;
    }
    public void setSchedules(ArrayList<Schedule> schedules) {
        this.schedules = schedules;
    }

    public ArrayList<GrowthStage> getStages() {
        return stages;
    }
    /**
     * Replaces the reference only; copies made earlier keep pointing at the previous list.
     */
    public void setStages(ArrayList<GrowthStage> stages) {
        this.stages = stages;
    }

    public Double getDeficitThreshold() {
        return deficitThreshold;
    }
    /**
     * No range check; any Double, including null or a negative value, is stored.
     */
    public void setDeficitThreshold(Double deficitThreshold) {
        this.deficitThreshold = deficitThreshold;
    }

    public Double getSwhc() {
        return swhc;
    }
    /**
     * This value is stored apart from SoilType.swhc, and nothing here keeps the two in sync.
     */
    public void setSwhc(Double swhc) {
        this.swhc = swhc;
    }

    public String getEvents() {
        return events;
    }
    public void setEvents(String events) {
        this.events = events;
    }

    public Double getTreeAge() {
        return treeAge;
    }
    public void setTreeAge(Double treeAge) {
        this.treeAge = treeAge;
    }

    public WaterConservationMode getWaterConservationMode() {
        return waterConservationMode;
    }
    public void setWaterConservationMode(WaterConservationMode waterConservationMode) {
        this.waterConservationMode = waterConservationMode;
    }

    public Double getMinPressurizeSystem() {
        return minPressurizeSystem;
    }
    public void setMinPressurizeSystem(Double minPressurizeSystem) {
        this.minPressurizeSystem = minPressurizeSystem;
    }

    public Double getDistanceBetweenRows() {
        return distanceBetweenRows;
    }
    public void setDistanceBetweenRows(Double distanceBetweenRows) {
        this.distanceBetweenRows = distanceBetweenRows;
    }

    public Double getWidthOfRows() {
        return widthOfRows;
    }
    public void setWidthOfRows(Double widthOfRows) {
        this.widthOfRows = widthOfRows;
    }
}
