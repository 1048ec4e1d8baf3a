/*
 * Plain data holder for one water conservation mode. irrigationPer has only a setter, so it can be
 * stored but not read back through this class. index is an Integer set by callers and kept apart
 * from waterConservationModeId.
 */
package co.alrilix.si.blueberry.model;

/**
 * Water conservation mode offered for a field: name, description and irrigation percentage.
 */
public class WaterConservationMode {

    Integer waterConservationModeId,
            irrigationPer,
            index;

    /**
     * Both strings stay null until set.
     */
    String  name,
            desc;

    public Integer getWaterConservationModeId() {
        return waterConservationModeId;
    }

    public void setWaterConservationModeId(Integer waterConservationModeId) {
        this.waterConservationModeId = waterConservationModeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIrrigationPer(Integer irrigationPer) {
        this.irrigationPer = irrigationPer;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
